/*
 * Wraps one shared OkHttp client for JSON requests, image uploads and file downloads, and adds
 * helpers for a loading dialog and a load-state panel. getClient builds the client and the shared
 * headers lazily. It must run before execute, downloadFile or cancelRequests, because they read
 * those static fields directly. Each request sent through execute prefixes the relative URL with
 * the request_url_release string resource and is tagged so that cancelRequests can find it. Its
 * reply goes to JsonCallback. Downloads report back through a Handler message built by sendResult.
 */
package com.zallaren.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.base.master.MApplication;
import com.zallaren.m.R;
import com.zallaren.view.loading.LoadingDialog;
import com.zallaren.view.loading.LoadingView;

import app.callback.ResultCallback;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 功能：封装okhttp框架来实现
 */
public class HttpUtils {
    /**
     * Content type for every JSON body built here; the PNG type below is applied to each uploaded
     * file whatever its actual format.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png");
    /**
     * Created once by getClient and shared by every call; null until getClient runs.
     */
    private static OkHttpClient httpClient;
    /**
     * Header set attached to each request built by execute, built once by initHeaders.
     */
    private static Headers headers;
    /**
     * One dialog shared across activities; dismissLoadingDialog sets it back to null so the next
     * showLoadingDialog builds a new one.
     */
    private static LoadingDialog loadingDialog;

    /**
     * 获取 get.
     */
    public static void get(String url, final ResultCallback callback, String tag) {
        // GET carries no body, so null is passed and execute leaves it null.
        execute("GET", null, url, callback, tag);
    }

    /**
     * 获取 okhttpclient.
     *
     * @return the instance of okhttpclient
     */
    public static synchronized OkHttpClient getClient() {
        // synchronized keeps concurrent first calls from building two clients; the connect, read
        // and write timeouts are each 80000 ms, that is 80 seconds.
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(80000L, TimeUnit.MILLISECONDS);
            builder.readTimeout(80000L, TimeUnit.MILLISECONDS);
            builder.writeTimeout(80000L, TimeUnit.MILLISECONDS);
            httpClient = builder.build();
        }
        // Headers are prepared here too, so one getClient call readies both shared fields.
        initHeaders();

        return httpClient;
    }

    //初始化头部
    private static void initHeaders() {
        // Built only once and holds a single ClientId entry.
        if (headers == null) {
            Headers.Builder m_builder = new Headers.Builder();
            Headers.Builder builder = new Headers.Builder();
            builder.add("ClientId", "XPL__APP");
            headers = builder.build();
        }
    }

    /**
     * 功能： showLoading
     *
     * @param activity
     */
    public static void showLoading(Activity activity) {
        showLoadingDialog(activity, "加载中...");
    }


    /**
     * Post.
     */
    public static void post(String url, HashMap<String, Object> params, final ResultCallback callback, String tag) {
        // A null map is sent as an empty JSON object; for example null gives the body {} and a map
        // with id 3 gives {"id":3}.
        if (params == null) {
            params = new HashMap<>();
        }
        JSONObject object = new JSONObject(params);
        RequestBody body = RequestBody.create(HttpUtils.JSON_MEDIA_TYPE, object.toString());
        LogUtils.logError("post:  :" + object.toString());
        execute("POST", body, url, callback, tag);
    }

    /**
     * 上传图片
     *
     * @param path 图片路径，遇到空路径即停止
     * @param type 上传图片的类型
     */
    public static void uploadImages(String url, String[] path, final ResultCallback callback, String type, String tag) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Stops at the first null or empty path, so ["a.png", "", "b.png"] uploads only a.png;
        // each file is sent as a part named img.
        for (String str_img : path) {
            if (StringUtils.isEmpty(str_img)) break;
            File f = new File(str_img);
            builder.addFormDataPart("img", f.getName(), RequestBody.create(PNG_MEDIA_TYPE, f));
        }
        // The type field is appended after the images in the same multipart form.
        builder.addFormDataPart("type_img", type);
        MultipartBody requestBody = builder.build();
        execute("POST", requestBody, url, callback, tag);
    }

    public static void showNoDataState(View view_parent) {
        // Fills the load-state panel under the given view with the no-data text and icon, with the
        // spinner hidden.
        showLoadState(null, view_parent, view_parent.getContext().getResources().getString(R.string.no_data),
                view_parent.getResources().getDrawable(R.drawable.ic_load_no_data), null, false, false);
    }

    /**
     * Same as post but sent with the PUT method.
     */
    public static void put(String url, HashMap<String, Object> params, final ResultCallback callback, String tag) {
        if (params == null) {
            params = new HashMap<>();
        }
        JSONObject object = new JSONObject(params);
        RequestBody body = RequestBody.create(HttpUtils.JSON_MEDIA_TYPE, object.toString());
        LogUtils.logError("put:  :" + object.toString());
        execute("PUT", body, url, callback, tag);
    }


    public static void showNoDataState(Activity activity) {
        showLoadState(activity, null, activity.getResources().getString(R.string.no_data),
                activity.getResources().getDrawable(R.drawable.ic_load_no_data), null, false, false);
    }
    /**
     * flag is used as the HTTP method. With null params no body is built, and execute then
     * supplies {} for any method other than GET. OkHttp rejects a body on GET, so a GET sent here
     * needs null params.
     */
    public static void sendRequest(final String url, HashMap<String, Object> params, final ResultCallback callback, final String flag, final String tag) {
        RequestBody body = null;
        if (params != null) {
            JSONObject object = new JSONObject(params);
            body = RequestBody.create(JSON_MEDIA_TYPE, object.toString());
            LogUtils.logError("paramas:" + object.toString());
        }
        execute(flag, body, url, callback, tag);
    }

    /**
     * Shows the loading text with the spinner and no icon, in the activity or the given view.
     */
    public static void showLoadingState(Activity active) {
        showLoadState(active, null, active.getResources().getString(R.string.loading_data), null, null, true, false);
    }
    public static void showLoadingState(View view_parent) {
        showLoadState(null, view_parent, view_parent.getResources().getString(R.string.loading_data), null, null, true, false);
    }
    /**
     * Execute.
     */
    private static void execute(String method, RequestBody requestBody, String url, final ResultCallback callback, String tag) {
        // Checked before anything is built; with no network the callback gets a message and no
        // call is queued.
        if (isNetworkUnavailable(MApplication.getAppContext())) {
            if (callback != null) callback.onMessage("网络不可用 !");
            return;
        }
        // OkHttp requires a body for POST and PUT, so any non-GET request without one gets an
        // empty JSON object.
        if (!method.equals("GET") && requestBody == null) {
            JSONObject object = new JSONObject();
            requestBody = RequestBody.create(JSON_MEDIA_TYPE, object.toString());
        }

        Request.Builder builder = new Request.Builder();
        // cancelRequests matches calls by this tag.
        builder.tag(tag);//Tag设置
        // url is a path relative to the request_url_release resource and is appended with no
        // separator added.
        builder.url(MApplication.getAppContext().getString(R.string.request_url_release) + url);
        builder.method(method, requestBody);
        // Replaces all headers with the shared set from initHeaders.
        builder.headers(headers);
        Request request = builder.build();
        LogUtils.logInfo("laoclUrl: " + MApplication.getAppContext().getString(R.string.request_url_release) + url);

        // Asynchronous; JsonCallback runs on an OkHttp worker thread, not the UI thread.
        httpClient.newCall(request).enqueue(new JsonCallback(url, callback, tag));
    }

    /**
     * 下载文件
     */
    public static void downloadFile(String url, final int what, final Handler handler, String tag) {
        // The local name is the last path segment of the URL, so two URLs ending in the same name
        // share one local file.
        String savePath = CommonUtils.getSavePath(getFileName(url));
        if (StringUtils.isEmpty(savePath)) {
            sendResult(handler, what, false, "SD卡或系统内存异常！", 200);
        } else {
            File file = new File(savePath);
            // An existing file counts as finished and is reported as success at once, with no
            // network call.
            if (file.exists()) {
                sendResult(handler, what, true, file.getAbsolutePath(), 200);
            } else {
                Request.Builder builder = new Request.Builder();
                builder.tag(tag);
                // Unlike execute, the URL is used as given, with no base prefix and no shared
                // headers.
                builder.url(url);
                Request request = builder.build();
                httpClient.newCall(request).enqueue(new FileDownloadCallback(handler, what, file));
            }
        }
    }
    /**
     * 获取下载文件名称
     */
    public static String getFileName(String url) {
        int index = url.lastIndexOf("/");
        if (index >= 0) {
            url = url.substring(index + 1, url.length());
        }
        return url;
    }

    /**
     * 功能： 取消带有该tag的所有请求
     */
    public static void cancelRequests(Object tag) {
        // Both queued and running calls are scanned; tag must be non-null, and calls whose own tag
        // is null never match.
        for (Call call : httpClient.dispatcher().queuedCalls())
            if (tag.equals(call.request().tag())) call.cancel();
        for (Call call : httpClient.dispatcher().runningCalls())
            if (tag.equals(call.request().tag())) call.cancel();
    }


    public static boolean isNetworkUnavailable(Context context) {
        //获得一个连接管理器
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获得正在活动的网络信息
        NetworkInfo ni = cm.getActiveNetworkInfo();
        //判断是否为空
        if (ni == null || !ni.isAvailable()) {
            // No active network, or an active one reported unavailable, counts as unavailable.
            return true;
        }
        return false;
    }

    /**
     * 功能： 返回处理
     *
     * @param handler       Handler
     * @param what          消息码
     * @param success       请求是否成功
     * @param obj           请求后的结果对象
     * @param sendDelayTime 延迟发送时间
     */
    public static void sendResult(Handler handler, int what, boolean success, Object obj, final int sendDelayTime) {
        // Without a handler the result is dropped.
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = success ? 1001 : 1002;//1001 成功，1002 失败
        // A null obj leaves the message's obj as obtainMessage returned it.
        if (obj != null) msg.obj = obj;
        // Every caller in this code passes 200, so the message arrives 200 ms later.
        handler.sendMessageDelayed(msg, sendDelayTime);
    }

    public static void showLoadingDialog(Activity activity, String msg) {
        if (activity == null) return;
        // An existing dialog is reused even if it was built for another activity; only its message
        // and dismiss listener change.
        if (loadingDialog == null) loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(msg);
        // The listener clears the static field when the dialog is dismissed.
        loadingDialog.setOnDismissListener(new LoadingDismissListener());
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.close();
            // Cleared so a later showLoadingDialog creates a new dialog for its own activity.
            loadingDialog = null;
        }
    }

    /**
     * 功能： 加载数据状态
     *
     * @param activity   所在Activity
     * @param view       所在根view
     * @param msg        提示信息
     * @param drawable   图片信息
     * @param isLoading  是否是加载状态
     */
    public static void showLoadState(Activity activity, View view, String msg, Drawable drawable,
                                     View.OnClickListener listener, boolean isLoading, boolean isFixedTop) {
        View vv = null;
        // The activity is searched when given, otherwise the view; one of the two must be
        // non-null.
        if (activity != null) {
            vv = activity.findViewById(R.id.ll_load_state);
        } else {
            vv = view.findViewById(R.id.ll_load_state);
        }
        if (vv != null) {
            // A non-null tag means the panel holds an extra first child; it is removed and the tag
            // cleared to restore the base layout.
            if (vv.getTag() != null) {
                //先要恢复原状态
                ((LinearLayout) vv).removeViewAt(0);
                vv.setTag(null);
            }

            final TextView tv = (TextView) vv.findViewById(R.id.txt_msg);
            final LoadingView loadingView = (LoadingView) vv.findViewById(R.id.loading_progress);
            vv.setVisibility(View.VISIBLE);
            // The drawable is drawn above the text; passing null removes any earlier icon.
            tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            tv.setText(msg);
            tv.setVisibility(View.VISIBLE);
            // The spinner shows only in the loading state.
            loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    public static void hideLoadState(View view_parent) {
        View vv = view_parent.findViewById(R.id.ll_load_state);
        // Only a visible panel is changed, and its spinner is hidden along with it.
        if (vv != null && vv.getVisibility() == View.VISIBLE) {
            final LoadingView loadingView = (LoadingView) vv.findViewById(R.id.loading_progress);
            loadingView.setVisibility(View.GONE);
            vv.setVisibility(View.GONE);
        }
    }

    public static void hideLoadState(Activity activity) {
        View vv = activity.findViewById(R.id.ll_load_state);
        // Same rule as the view version: only a visible panel is hidden.
        if (vv != null && vv.getVisibility() == View.VISIBLE) {
            final LoadingView loadingView = (LoadingView) vv.findViewById(R.id.loading_progress);
            loadingView.setVisibility(View.GONE);
            vv.setVisibility(View.GONE);
        }
    }

}
