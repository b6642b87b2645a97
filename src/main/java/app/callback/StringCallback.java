/*
 * Callback that passes a single string value to the listener.
 */
package app.callback;

public interface StringCallback {
    void onValue(String value);
}
