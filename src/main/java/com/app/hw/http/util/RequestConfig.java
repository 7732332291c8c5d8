/*
 * Constant settings returned fresh on every call; the class holds no state, so any instance gives
 * the same three values.
 */
package com.app.hw.http.util;

import com.lzy.okgo.cache.CacheMode;

/**
 * Global OkGo settings: nothing is cached, and a timed-out request is retried up to three times.
 */
public class RequestConfig {
    public long getCacheTime() {
        return -1;
    }

    public int getRetryCount() {
        return 3;
    }

    public CacheMode getCacheMode() {
        return CacheMode.NO_CACHE;
    }
}
