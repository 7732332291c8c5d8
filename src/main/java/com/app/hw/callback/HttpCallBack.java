/*
 * Result callback for requests; a failure carries a code, for example one of the two constants
 * below.
 */
package com.app.hw.callback;

public interface HttpCallBack {
    int ERROR_CODE_DATA = -1;
    int ERROR_CODE_NET = -2;

    void onFail(int code);
    void onSuccess();
}
