/*
 * Callback receiving a response's numeric code, message, data and an extra string.
 */
package app.callback;

public interface ResponseCallback {
    void onResponse(int code, String message, String data, String extra);
}
