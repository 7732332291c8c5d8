/*
 * Single callback that passes an integer state and a message back to the caller.
 */
package com.app.hw.callback;

public interface GoogleCheckCallBack {
    void onCallBack(int state,String message);
}
