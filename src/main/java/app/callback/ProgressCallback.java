/*
 * Callback reporting progress as current out of total, plus a done flag.
 */
package app.callback;

public interface ProgressCallback {
    void onProgress(int current, int total, boolean done);
}
