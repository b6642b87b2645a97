/*
 * Callback with three outcomes: an error with its IOException, a plain message, or a success
 * result.
 */
package app.callback;

import java.io.IOException;

public interface ResultCallback {
    void onError(IOException exception, String message);

    void onMessage(String message);

    void onSuccess(String result);
}
