package com.app.hw.callback;

public interface WarnCallBack {
    /**
     * Receives the updated total as a plain int on each change.
     */
    void onChange(int mTotal);
}
