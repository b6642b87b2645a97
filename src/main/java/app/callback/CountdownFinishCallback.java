/*
 * A callback interface with one method; implementers put their reaction to a finished countdown in
 * onFinish.
 */
package app.callback;

/**
 * Told when a running countdown reaches zero, so the screen can load the new state.
 */
public interface CountdownFinishCallback {
    void onFinish();
}
