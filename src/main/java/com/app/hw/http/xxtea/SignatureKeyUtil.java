/*
 * Encrypts a parameter map into a Base64 string for request signing. getOByXXTea flattens the map
 * with SignUtils.getSafeSign and derives a per-call key as the MD5 of SIGNATURE followed by a time
 * string. It then runs XXTEA over the UTF-8 bytes: bytes are packed into little-endian ints with
 * the byte count appended, the key is forced to 16 bytes and packed into four ints, the block is
 * mixed in place, and the ints are unpacked without dropping the length word. The caller must keep
 * the same time string with the result, as the key depends on it.
 */
package com.app.hw.http.xxtea;

import com.app.hw.http.util.SignUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class SignatureKeyUtil {
    private static final int DELTA = -1640531527;
    /**
     * Not final and read on every getSignatureKey call, so reassigning it changes every later key.
     */
    public static String SIGNATURE = "YOUR_SIGNATURE_PART_1YOUR_SIGNATURE_PART_2";
    public static final String SIGNATURE_1 = "YOUR_SIGNATURE_PART_1";
    public static final String SIGNATURE_2 = "YOUR_SIGNATURE_PART_2";

    // XXTEA mixing function
    private static int MX(int sum, int y, int z, int p, int e, int[] k) {
        // (p & 3) ^ e picks one of four key words, so k must hold at least four ints, which fixKey
        // guarantees by always yielding 16 bytes.
        return ((sum ^ y) + (k[(p & 3) ^ e] ^ z)) ^ (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)));
    }

    private static final byte[] encrypt(String data, String key) {
        try {
            // Returns null only if UTF-8 is unsupported; encryptToBase64String passes that null on
            // instead of encoding.
            return encrypt(data.getBytes("UTF-8"), key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    private static final String encryptToBase64String(String data, String key) {
        byte[] encrypt = encrypt(data, key);
        return encrypt == null ? null : Base64.encode(encrypt);
    }

    // Pads or truncates the key to 16 bytes
    private static byte[] fixKey(byte[] key) {
        // A longer key keeps only its first 16 bytes; a 5-byte key is copied and its last 11 bytes
        // stay zero.
        if (key.length == 16) {
            return key;
        }
        byte[] res = new byte[16];
        if (key.length < 16) {
            System.arraycopy(key, 0, res, 0, key.length);
        } else {
            System.arraycopy(key, 0, res, 0, 16);
        }
        return res;
    }

    public static String getCurrentTime() {
        // Whole seconds since the epoch as decimal text, e.g. 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getOByXXTea(Map<String, String> map, String time) {
        return encryptToBase64String(mapToSafeSign(map), getSignatureKey(time));
    }

    public static String getSignatureKey(String time) {
        return SignUtils.MD5(SIGNATURE + time);
    }

    private static String mapToSafeSign(Map<String, String> map) {
        return SignUtils.getSafeSign(map);
    }

    // Unpacks little-endian ints into bytes; with includeLength the last int holds the byte count
    private static byte[] toByteArray(int[] data, boolean includeLength) {
        int n = data.length << 2;
        if (includeLength) {
            int m = data[data.length - 1];
            int max = n - 4;
            n -= 7;
            // Accepts a stored length only within the last word's span: with 3 ints, n is 12, so m
            // must lie from 5 to 8.
            if (m < n || m > max) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            // (i & 3) << 3 yields shifts 0, 8, 16 and 24, so byte i comes from int i/4, low byte
            // first.
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }

    // Packs bytes into little-endian ints; with includeLength the byte count is appended
    private static int[] toIntArray(byte[] data, boolean includeLength) {
        int n;
        if ((data.length & 3) == 0) {
            n = data.length >>> 2;
        } else {
            // Rounds up: 5 bytes need 2 ints, and with includeLength a third int holds 5.
            n = (data.length >>> 2) + 1;
        }
        int[] result = includeLength ? new int[n + 1] : new int[n];
        if (includeLength) {
            result[n] = data.length;
        }
        for (int i = 0; i < data.length; i++) {
            // & 255 keeps a negative byte from sign-extending into the higher bytes of the int.
            result[i >>> 2] |= (data[i] & 255) << ((i & 3) << 3);
        }
        return result;
    }

    private static final byte[] encrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }
        // Output is unpacked with includeLength false, so the length word stays in the ciphertext:
        // 5 input bytes become 3 ints, hence 12 output bytes.
        return toByteArray(encrypt(toIntArray(data, true), toIntArray(fixKey(key), false)), false);
    }

    // XXTEA block encryption in place
    private static int[] encrypt(int[] v, int[] k) {
        int n;
        int len = v.length;
        int length = len - 1;
        // With the appended length word, any non-empty input reaches here with at least 2 ints.
        if (len < 2) {
            return v;
        }
        // Fewer ints get more rounds, e.g. 3 ints give 52/3 + 6 = 23 rounds.
        int q = 52 / len + 6;
        int sum = 0;
        int z = v[length];
        while (true) {
            int i = q - 1;
            if (q <= 0) {
                return v;
            }
            // sum grows by DELTA each round and wraps on int overflow; bits 2 and 3 of sum choose
            // e.
            sum += DELTA;
            int e = (sum >>> 2) & 3;
            int p = 0;
            while (true) {
                n = length;
                if (p >= length) {
                    break;
                }
                // Each word is mixed with the next, still unmixed word y and the word z just
                // updated before it.
                int y = v[p + 1];
                z = v[p] + MX(sum, y, z, p, e, k);
                v[p] = z;
                p++;
                length = n;
            }
            int y2 = v[0];
            // The last word wraps around to v[0], which already changed this round; p equals n
            // here for the key index.
            z = v[n] + MX(sum, y2, z, p, e, k);
            v[n] = z;
            length = n;
            q = i;
        }
    }
}
