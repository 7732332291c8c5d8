/*
 * Holds the advertising id in one public static field that other classes read and write directly.
 */
package com.app.hw.utils;

public class GPSAdidClient {
    /** The advertising id, filled by AdvertisingThread; empty until then. */
    public static String GAID = "";
}
