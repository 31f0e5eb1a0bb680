/*
 * One-method callback, onFinished, taking no arguments and returning nothing.
 */
package app.sync;

public interface CompletionCallback {
    void onFinished();
}
