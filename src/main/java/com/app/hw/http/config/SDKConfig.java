/*
 * Holds a default duration of 30 * 1000 = 30000 milliseconds.
 */
package com.app.hw.http.config;

public class SDKConfig {

    /**
     * 毫秒
     */
    public static final long DEFAULT_MILLISECONDS = 30 * 1000;
}
