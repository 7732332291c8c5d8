/*
 * Gives the app one static entry point for JSON: the fromJson and toJson overloads forward to a
 * single shared Gson held in GsonHolder. The two formatJson methods parse JSON into a tree and
 * re-serialize it through JsonConvertor.getInstance(). Callers never build their own Gson here, so
 * changing the shared instance changes every conversion that goes through these methods.
 */
package com.app.hw.http.convert;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * <p>描述：json工具类，统一方便扩展</p>
 * 这里使用 Gson 实现
  */
public class Convert {
    private static Gson create() {
        return GsonHolder.gson;
    }

    /**
     * The Gson is built when this nested class is first initialized, which the JVM does once,
     * under its class-initialization lock, on the first create() call.
     */
    public static class GsonHolder {
        private static Gson gson = new Gson();

        private GsonHolder() {
        }
    }

    //格式化Json串，解析失败时原样返回
    public static String formatJson(String json) {
        try {
            JsonElement je = new JsonParser().parse(json);
            return JsonConvertor.getInstance().toJson(je);
        } catch (Exception e) {
        }
        return json;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, classOfT);
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    public static String formatJson(Object src) {
        String json = "";
        try {
            // Serializes src with the shared Gson first, then parses that text back into a tree so
            // JsonConvertor can re-emit it.
            JsonElement je = new JsonParser().parse(toJson(src));
            Gson gson = JsonConvertor.getInstance();
            json = gson.toJson(je);
        } catch (Exception e) {
            // Unlike formatJson(String), a failure here returns the exception message instead of
            // the input, so callers may receive error text in place of JSON.
            json = e.getMessage();
        }
        return json;
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }
}
