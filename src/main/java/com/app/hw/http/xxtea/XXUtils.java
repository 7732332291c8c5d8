/*
 * Reads the clock once so "t" and the key inside "o" use the same time, and returns them as a new
 * map.
 */
package com.app.hw.http.xxtea;

import java.util.HashMap;
import java.util.Map;

public class XXUtils {
    public static Map<String, String> getXXTEAMap(Map<String, String> params){
        String t = SignatureKeyUtil.getCurrentTime();

        String o = SignatureKeyUtil.getOByXXTea(params, t);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("t", t);
        hashMap.put("o", o);
        return hashMap;
    }
}
