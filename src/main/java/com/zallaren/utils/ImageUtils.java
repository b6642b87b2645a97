/*
 * Displays images through two loaders and saves bitmaps as JPEG files. Plain ImageViews go through
 * Universal Image Loader, and SimpleDraweeViews go through Fresco. The Universal Image Loader path
 * shares cached display options and a listener that stores the loaded URL in each view's tag, so a
 * repeat request for the same URL is skipped. The Fresco helpers replace an empty URI with a fixed
 * fallback image, decode at a bounded size and reuse the view's previous controller. The remaining
 * methods read EXIF rotation, convert drawables and snapshot a view into a bitmap.
 */
package com.zallaren.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zallaren.base.master.MApplication;
import com.zallaren.m.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.status.AppPaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * Holds at most four option sets, keyed by the decimal text of both resource ids joined; for
     * example ids 5 and 7 give the key "57".
     */
    private static LruCache<String, DisplayImageOptions> optionsCache = new LruCache<String, DisplayImageOptions>(4);
    /**
     * One listener shared by every Universal Image Loader call here; it records or clears the URL
     * tag on each view.
     */
    private static ImageLoadingListener loadingListener = new TagUrlImageListener();

    /**
     * 功能： 显示图片
     *
     * @param url     图片地址
     * @param imgView 要显示的imgView
     * @param resId   显示的resId
     */
    public static void displayImage(String url, ImageView imgView, int resId) {
        // The same resource id serves as the loading, empty-URI and failure image.
        displayImageWithOptions(url, imgView, resId, resId);
    }

    /**
     * 功能： 显示图片
     *
     * @param url     图片地址
     * @param imgView 要显示的imgView
     * @param resId   显示的resId
     */
    public static void displayLargeImage(String url, ImageView imgView, int resId) {
        // Appends "!640.640" to the URL; otherwise the same as displayImage.
        displayImageWithOptions(url + "!640.640", imgView, resId, resId);
    }

    /**
     * Displays the image with gallery pipeline impl
     */
    public static void displayFrescoImageSized(String uri, @NonNull SimpleDraweeView draweeView) {
        // "!300.300" is appended only for URIs containing the host text tested here; other URIs
        // load unchanged.
        if (uri.contains("imgcdn.example"))
            displayFrescoImage(uri + "!300.300", draweeView);
        else
            displayFrescoImage(uri, draweeView);
    }

    /**
     * 功能： 显示图片
     *
     * @param url                图片地址
     * @param imgView            要显示的imgView
     * @param defaultImageResId  默认时候显示图片
     * @param emptyUriImageResId URI没有或者是空的时候显示的默认图片
     */
    private static void displayImageWithOptions(String url, ImageView imgView, int defaultImageResId, int emptyUriImageResId) {
        try {
            // An empty URL becomes the text "null", so the loader always receives a non-empty
            // string.
            if (StringUtils.isEmpty(url)) url = "null";
            url.replace("file://", "file:///");
            if (imgView != null) {
                Object obj = imgView.getTag(R.id.tag_url_lacation);
                // The tag holds the URL last loaded into this view; when it equals the requested
                // URL the view is left as is. Failures and cancellations reset the tag to empty,
                // and an empty tag never matches.
                if (obj != null && !StringUtils.isEmpty(obj.toString()) && obj.toString().equals(url)) {
                    //不重新加载图片
                } else {
                    //重新加载
                    ImageLoader.getInstance().displayImage(url, imgView,
                            buildDisplayOptions(defaultImageResId, emptyUriImageResId), loadingListener);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Displays the image with gallery pipeline impl
     */
    public static void displayFrescoThumbnail(String uri, @NonNull SimpleDraweeView draweeView) {
        // Appends "!400.400" before loading through displayFrescoImage.
        displayFrescoImage(uri + "!400.400", draweeView);
    }

    public static void displayCircleImage(String uri, @NonNull SimpleDraweeView draweeView, int placeHolderResID) {
        // An empty URI falls back to a fixed default image URL.
        if (StringUtils.isEmpty(uri)) uri = "http://img05.imgcdn.example//images/bbfa6458-b67c-4659-8285-60ac56d1095d.jpg!100.100";
        if (draweeView != null) {
            // The image is rounded as a circle with a border of width 5 in the half_colorless
            // color and a gray overlay color; BITMAP_ONLY rounds the bitmap itself.
            RoundingParams rounderParam = new RoundingParams();
            rounderParam.setRoundAsCircle(true);
            rounderParam.setCornersRadius(180);
            rounderParam.setBorder(MApplication.getAppContext().getResources().getColor(R.color.half_colorless), 5);
            rounderParam.setOverlayColor(Color.GRAY);
            rounderParam.setRoundingMethod(RoundingParams.RoundingMethod.BITMAP_ONLY);

            // Each call builds a new hierarchy with a 1000 ms fade and replaces the view's
            // existing one.
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(MApplication.getAppContext().getResources())
                    .setRoundingParams(rounderParam).setFadeDuration(1000).build();
            draweeView.setHierarchy(hierarchy);
            // Tap-to-retry lets the user reload after a failure by tapping the view.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setTapToRetryEnabled(true).build();
            draweeView.setController(controller);
        }
    }

    public static DisplayImageOptions buildDisplayOptions(int defaultImageResId, int emptyUriImageResId) {
        // Resource id 0 means none and is replaced by the list item selector before the cache key
        // is built.
        if (defaultImageResId == 0) defaultImageResId = R.drawable.selector_bg_list_item;
        if (emptyUriImageResId == 0) emptyUriImageResId = R.drawable.selector_bg_list_item;

        // On a miss the options are built once and cached; with four slots, the least recently
        // used set is evicted.
        DisplayImageOptions options = optionsCache.get("" + defaultImageResId + emptyUriImageResId);

        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnLoading(defaultImageResId) //等待图片的显示
                    .showImageForEmptyUri(emptyUriImageResId)//空图片的显示
                    .showImageOnFail(emptyUriImageResId)//下载失败的图片显示
                    .bitmapConfig(Bitmap.Config.RGB_565)//RGB565比ARGB8888节省一半的内存占比
                    .resetViewBeforeLoading(false)//加载前不重置imageview
                    .cacheInMemory(true)//缓存至内存
                    .cacheOnDisc(true)//缓存至SD卡
                    .build();//构建完成
            optionsCache.put("" + defaultImageResId + emptyUriImageResId, options);
        }

        return options;
    }

    public static void displayFrescoImage(String uri, @NonNull SimpleDraweeView draweeView) {
        // Empty URIs fall back to the same default image as displayCircleImage, so the empty check
        // in the next method only matters for direct callers.
        if (StringUtils.isEmpty(uri)) uri = "http://img05.imgcdn.example//images/bbfa6458-b67c-4659-8285-60ac56d1095d.jpg!100.100";
        displayFrescoImageWithListener(uri, draweeView, new BaseControllerListener());
    }

    public static void displayFrescoImageWithListener(String uri, @NonNull SimpleDraweeView draweeView, final BaseControllerListener baseControllerListener) {
        // Nothing happens for a null view or an empty URI.
        if (draweeView != null && !StringUtils.isEmpty(uri)) {
            // Asks Fresco to downsample the decode toward 640 dp per side, converted to pixels for
            // this device.
            ResizeOptions resizeOptions_small = new ResizeOptions(CommonUtils.dpToPx(640.0F), CommonUtils.dpToPx(640.0F));
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                    .setResizeOptions(resizeOptions_small)
                    .build();

            // Passing the old controller lets Fresco reuse it rather than allocate a new one.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(draweeView.getController())
                    .setControllerListener(baseControllerListener)
                    .build();

            // FIT_CENTER is set on the view on every call.
            draweeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            draweeView.setController(controller);
        }
    }

    /**
     * Displays a resource /placeholder when triying to load a invalid url
     */
    public static void displayFrescoPlaceholder(String uri, @NonNull SimpleDraweeView draweeView, int placeHolderResID) {
        if (draweeView != null) {
            // The hierarchy is built only on the first call for a view. The tag then records the
            // placeholder id, so later calls keep the first placeholder even when given a
            // different one.
            if (draweeView.getTag(R.id.tag_failed_image_res) == null) {
                Resources res = MApplication.getAppContext().getResources();
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(res)
                        .setPlaceholderImage(res.getDrawable(placeHolderResID), ScalingUtils.ScaleType.FIT_XY)
                        .setFadeDuration(0).build();
                draweeView.setHierarchy(hierarchy);
                draweeView.setTag(R.id.tag_failed_image_res, placeHolderResID);
            }

            // With an empty URI only the placeholder is set up and nothing is loaded.
            if (!StringUtils.isEmpty(uri))
                draweeView.setImageURI(Uri.parse(uri));
        }
    }

    /**
     * Computed once when the class loads, from the external storage root, and ends with a
     * separator.
     */
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "xpl" + File.separator
            + "image" + File.separator;

    /**
     * 保存Bitmap图片文件
     * 
     * @param bitmap
     *            bitmap图片数据
     * @param fileName
     *            文件名
     * @return 图片路径
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        // Saved in the images/ folder under AppPaths.ezgDir at JPEG quality 80.
        String p = AppPaths.ezgDir + "images/" + fileName;
        return saveBitmapAsJpeg(bitmap, p, 80);
    }

    public static String saveBitmapAsJpeg(Bitmap bitmap,String fullFileName,int q){
        // A null bitmap returns an empty string, while file errors return null, so callers can
        // tell the two apart.
        if (bitmap == null) {
            return "";
        }
        
        // Keeps the directory part including the last slash, for example "/a/b/c.jpg" gives
        // "/a/b/", and creates it so the stream can open.
        String dirPath = fullFileName.substring(0, fullFileName.lastIndexOf("/") + 1);
        FileUtils.createDirs(dirPath);
        
        File bitmapFile = new File(fullFileName);
        try {
            FileOutputStream out = new FileOutputStream(bitmapFile);
            // q is the JPEG quality, 0 to 100, as Bitmap.compress takes it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
            out.flush();
            out.close();
            
            return bitmapFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            LogUtils.logError(e);
            return null;
        } catch (IOException e) {
            LogUtils.logError(e);
            return null;
        }
    }
    
    
    /**
     * Drawable转换为Bitmap
     * 
     * @param drawable
     *            图片对象
     * @return Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Only a BitmapDrawable is accepted; any other Drawable throws ClassCastException.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /**
     * 保存Drawable图片文件
     * 
     * @param drawable
     *            Drawable图片数据
     * @param fileName
     *            文件名
     * @return 图片路径
     */
    public static String saveDrawable(Drawable drawable, String fileName) {
        // Follows saveBitmap's path and return rules.
        Bitmap bitmap = drawableToBitmap(drawable);
        return saveBitmap(bitmap, fileName);
    }

    /**
     * 获得图片的旋转角度
     * 
     * @return 旋转角度
     */
    public static int getExifRotation(String path) {
        ExifInterface exif = null;
        try {
            // An unreadable file leaves exif null, so the method returns 0.
            exif = new ExifInterface(path);
        } catch (IOException e) {
        }
        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (ori != -1) {
                // Only the three plain rotation values map to degrees; normal, flipped and
                // transposed orientations and a missing tag all give 0.
                switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    break;
                }
            }
        }
        return 0;
    }

    public static Bitmap captureView(View view) {
        // The drawing cache must be on for getDrawingCache to render the view, and it is switched
        // off again once the bitmap is made.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }
}
