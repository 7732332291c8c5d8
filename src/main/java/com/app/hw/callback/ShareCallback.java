/*
 * Reports the result of a share as cancel, error with a message, or success.
 */
package com.app.hw.callback;

public interface ShareCallback {
    void Cancel();
    void Error(String message);
    void Success();
}
