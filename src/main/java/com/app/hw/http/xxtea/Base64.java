/*
 * Delegates to android.util.Base64; NO_WRAP drops the line breaks and trailing newline added by
 * default.
 */
package com.app.hw.http.xxtea;

/**
 * Standard Base64 (RFC 4648 alphabet, "=" padding, no line breaks).
 */
public class Base64 {
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
