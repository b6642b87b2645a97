/*
 * Builds and starts the intents for taking and cropping photos. takePhoto creates the target
 * folder, names a new file after the current time in milliseconds, and starts the camera with a
 * shareable uri for that file so the camera can write to it. The caller keeps the returned File
 * and reads the picture when code 151 comes back. createCropIntent converts a file uri the same
 * way before building its intent. getShareableUri chooses a plain file uri or a FileProvider
 * content uri by SDK level.
 */
package com.zallaren.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Builds the photo intents: the camera writes its picture to a new file in a given folder and
 * replies with request code 151; the cropper returns the cropped bitmap as the "data" extra.
 */
public class CropIntentFactory {

    /**
     * The request code of the camera's reply, which the callers' onActivityResult match (151).
     */
    private static final int REQUEST_TAKE_PHOTO = 151;

    /**
     * Starts the camera for a picture saved into dirPath; returns that file, or null when no camera
     * app can be opened.
     */
    public static File takePhoto(Activity activity, String dirPath) {
        // Only a path is created here; the file has no content until the camera reports success.
        File file = createPhotoFile(dirPath);
        try {
            activity.startActivityForResult(createCameraIntent(activity, file), REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("打开相机失败");
            // Null tells the caller that no picture will arrive under code 151.
            return null;
        }
        return file;
    }

    /**
     * Same as takePhoto(Activity, String), with the reply going to the fragment.
     */
    public static File takePhoto(Fragment fragment, String dirPath) {
        File file = createPhotoFile(dirPath);
        try {
            // The fragment must be attached, since its activity supplies the context for the
            // provider uri.
            fragment.startActivityForResult(createCameraIntent(fragment.getActivity(), file), REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("打开相机失败");
            return null;
        }
        return file;
    }

    /**
     * The system cropper's intent for the image at uri; the caller adds the aspect and output size
     * extras and starts it.
     */
    public static Intent createCropIntent(Activity activity, Uri uri) {
        // From Android 7 a file of the app's own is handed over through the file provider.
        if ("file".equals(uri.getScheme())) {
            uri = getShareableUri(activity, new File(uri.getPath()));
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop is passed as the string "true", and return-data asks for the cropped bitmap inside
        // the reply intent itself.
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        // Lets the cropper read a provider content uri that was converted above.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static File createPhotoFile(String dirPath) {
        FileUtils.createDirs(dirPath);
        // Named by the millisecond clock, e.g. a time of 1000 gives 1000.jpg, so two calls in the
        // same millisecond produce the same name.
        return new File(dirPath, System.currentTimeMillis() + ".jpg");
    }

    private static Intent createCameraIntent(Context context, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getShareableUri(context, file));
        // Write permission lets the camera save into the provider uri; read permission is granted
        // as well.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * A file uri up to Android 6; from Android 7, which forbids handing file uris to other apps, a
     * content uri of the app's file provider (declared in the manifest).
     */
    private static Uri getShareableUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority must match the provider declared in the manifest, e.g. package a.b
            // gives a.b.fileprovider.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
