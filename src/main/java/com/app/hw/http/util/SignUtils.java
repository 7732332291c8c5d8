/*
 * Static helpers that build request strings: a sorted, URL-encoded query string, an MD5 signature
 * over the sorted raw values plus the shared key, lowercase hex MD5, and Base64 text. Both
 * builders copy the input into a TreeMap for key order, so the input map's own order never matters
 * and the map itself is not changed. getSafeSign and getSignParams do the work; formDataConnect
 * and getPaySignInfo return their results unchanged.
 */
package com.app.hw.http.util;

import com.app.hw.http.xxtea.Base64;
import com.app.hw.http.xxtea.SignatureKeyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request formats (the stand-in server reads the same):
 * <ul>
 * <li>MD5(s): 32 lowercase hex characters of MD5 over the UTF-8 bytes of s.</li>
 * <li>getSafeSign(map), the plaintext inside the xxtea "o" field, and formDataConnect(map): the
 * entries sorted by key, null values skipped, each as key=URLEncoder.encode(value, "UTF-8"),
 * joined with "&amp;" (application/x-www-form-urlencoded).</li>
 * <li>getSignParams(map), the "sign" field, and getPaySignInfo(map): MD5 of (the entries sorted by
 * key, the key "sign" and null values skipped, each as key=value with the raw value, joined with
 * "&amp;") + SignatureKeyUtil.SIGNATURE.</li>
 * <li>encode(s): standard Base64 (RFC 4648, "=" padding) of the UTF-8 bytes of s.</li>
 * <li>xxtea transport: form fields t (unix seconds) and o = Base64(XXTEA(utf8(getSafeSign(map)),
 * first 16 bytes of utf8(MD5(SIGNATURE + t)))).</li>
 * </ul>
 */
public class SignUtils {

    public static String MD5(String s) {
        try {
            // Every Java platform must provide MD5, so the catch below is not expected to run.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 so that %02x always prints two
                // digits: byte -1 gives "ff" and byte 10 gives "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The decimal integer in s (surrounding blanks allowed), or 0 when s is null or not one. */
    public static int strToNumber(String s) {
        try {
            // " 42 " gives 42. A null s throws NullPointerException, and "12a" or "2147483648"
            // (past int range) throw NumberFormatException; both are RuntimeExceptions and give 0.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String getSafeSign(Map<String, String> map) {
        StringBuilder out = new StringBuilder();
        try {
            // The TreeMap copy sorts keys in natural String order and throws NullPointerException
            // on a null key. An empty map gives "".
            for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
                if (entry.getValue() != null) {
                    // The "&" goes before every entry except the first, judged by the builder
                    // still being empty. Example: {b: "x y", a: "1"} gives "a=1&b=x+y", since
                    // URLEncoder writes a space as "+".
                    out.append(out.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    public static String formDataConnect(Map<String, String> map) {
        return getSafeSign(map);
    }

    public static String getSignParams(Map<String, String> map) {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            // Leaving out "sign" means a map that already carries its sign field hashes the same
            // as before it was added.
            if (!"sign".equals(entry.getKey()) && entry.getValue() != null) {
                // Values are raw here, not URL-encoded as in getSafeSign. Example: {b: "x y", a:
                // "1", sign: "z"} hashes "a=1&b=x y" followed by SIGNATURE.
                out.append(out.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return MD5(out + SignatureKeyUtil.SIGNATURE);
    }

    public static String getPaySignInfo(Map<String, String> map) {
        return getSignParams(map);
    }

    public static String encode(String s) {
        return Base64.encode(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The role name as sent in a request: a null name is sent as "". The map (the request filled
     * so far) is left unchanged.
     */
    public static String handleRoleName(Map<String, String> map, String roleName) {
        return roleName == null ? "" : roleName;
    }
}
