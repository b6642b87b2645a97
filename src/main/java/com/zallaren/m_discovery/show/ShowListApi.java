/*
 * Static entry points for show-list and image-upload requests. fetchShowList and fetchShowListRaw
 * request the same list, but only fetchShowList attaches ApiListCallback, so only its items pass
 * through splitShareImages. Uploads report back through a HandlerApiCallback bound to the caller's
 * handler and request code.
 */
package com.zallaren.m_discovery.show;

import android.os.Handler;

import com.zallaren.entity.ShowListInfo;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.StringUtils;

import java.util.List;

public class ShowListApi {

	
	/**
	 * 请求晒单列表，需要处理返回的列表解析
	 * @param url
	 * @param handler
	 * @param requestCode
	 * @param listTag
	 */
    public static void fetchShowList(String url, Handler handler, int requestCode, String listTag
    ) {
        NetworkRequests.sendRequest(url, handler, requestCode, ShowListInfo.class, listTag, new ApiListCallback());
    }
    
	/**
	 * 请求晒单列表，不处理返回的列表解析
	 * @param url
	 * @param handler
	 * @param requestCode
	 * @param listTag
	 */
    public static void fetchShowListRaw(String url, Handler handler, int requestCode, String listTag
    ) {
        NetworkRequests.getRequest(url, handler, requestCode, ShowListInfo.class, listTag);
    }

    public static void uploadFiles(String[] imgArr, Handler handler, int requestCode, String dialog, String loadKey) {
        HttpUtils.uploadImages("api/FileUpload/PostFiles", imgArr, new HandlerApiCallback(handler, requestCode), dialog, loadKey);
    }

    /**
     * Changes the list in place: a null or empty list is left alone, and items whose share image
     * text is empty by StringUtils.isEmpty keep their current shareImages.
     */
    public static void splitShareImages(List<ShowListInfo> shares) {
        if (shares != null && shares.size() != 0) {
            for (int i = 0; i < shares.size(); i++) {
                String imgUrl = shares.get(i).getShareImage();// %E2%88%9E
                LogUtils.logError("..." + imgUrl);
                if (!StringUtils.isEmpty(imgUrl)) {
                    // Example: "a.jpg∞b.jpg" gives ["a.jpg", "b.jpg"], and text without the ∞
                    // character gives a one-element array.
                    String[] imgList = imgUrl.split("∞");
                    shares.get(i).setShareImages(imgList);
                }
            }
        }
    }

}
