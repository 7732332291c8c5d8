/*
 * Builds a signed request map, encrypts it with XXUtils and then decodes t and o by hand, showing
 * that the receiving side can recover every parameter and check the sign again. The sign is
 * computed over the map before encryption. t holds the current Unix time in seconds, and the key
 * is the MD5 hex of SignatureKeyUtil.SIGNATURE followed by t, so the key is different every
 * second.
 */
package com.app.hw.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.app.hw.http.util.SignUtils;
import com.app.hw.http.xxtea.SignatureKeyUtil;
import com.app.hw.http.xxtea.XXUtils;

import org.junit.Test;
import org.xxtea.XXTEA;

import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/** A request's t/o/sign, read back the way the stand-in server reads them. */
public class SignUtilsTest {

    @Test
    public void xxteaRequestDecodesAndItsSignRecomputes() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("username", "ana maria");
        map.put("pass", SignUtils.MD5("secret"));
        map.put("role_name", "Rồng & Lửa=1");
        // A null value never reaches the decoded text, which is why level is removed before the
        // two maps are compared.
        map.put("level", null);
        map.put("sign", SignUtils.getSignParams(map));
        assertEquals("5ebe2294ecd0e0f08eab7690d2a6ee69", map.get("pass"));

        Map<String, String> sent = XXUtils.getXXTEAMap(map);
        assertEquals(2, sent.size());
        String t = sent.get("t");
        assertTrue(Math.abs(Long.parseLong(t) - System.currentTimeMillis() / 1000) < 5);
        byte[] key = SignUtils.MD5(SignatureKeyUtil.SIGNATURE + t).getBytes(UTF_8);
        String plain = new String(XXTEA.decrypt(Base64.getDecoder().decode(sent.get("o")), key), UTF_8);

        Map<String, String> read = new HashMap<>();
        // role_name contains & and =, and it comes back whole only because values are URL-encoded
        // before encryption; each pair is split at its first '='.
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            read.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        map.remove("level");
        assertEquals(map, read);
        assertEquals(read.get("sign"), SignUtils.getSignParams(read));
        // Changing any one field must change the sign that is recomputed.
        read.put("username", "someone else");
        assertNotEquals(read.get("sign"), SignUtils.getSignParams(read));
    }
}
