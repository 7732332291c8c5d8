package com.app.hw.callback;

public interface WarnCallBack {
    /**
     * Receives the result of a warning: 0 (the only value sent) means the flow may go on.
     */
    void onChange(int result);
}
