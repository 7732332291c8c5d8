/*
 * Receives a payment outcome: success, failure with a code and message, or a request to contact
 * service.
 */
package com.app.hw.callback;

public interface GoogleCallBack {
    void onPaySuccess();
    void onPayFailure(int code,String message);
    void onContactService();
}
