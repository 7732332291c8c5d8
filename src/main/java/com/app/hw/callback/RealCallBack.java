/*
 * Single callback that reports success together with a boolean isEmpty flag.
 */
package com.app.hw.callback;

public interface RealCallBack {
    void onRealSuccess(boolean isEmpty);
}
