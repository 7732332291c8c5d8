/*
 * Callback pair that reports either a failure with a code and message, or success.
 */
package com.app.hw.callback;

public interface CallBack {
    void onFail(int code,String msg);
    void onSuccess();
}
