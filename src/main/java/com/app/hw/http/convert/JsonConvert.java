/*
 * Turns an OkHttp response into a T. The body is read once as text, then returned as it is or
 * passed to Convert.fromJson with the class stored at construction.
 */
package com.app.hw.http.convert;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Parses a response body into the given class with Convert's Gson; a String target gets the body
 * text as is. An empty body gives null.
 */
public class JsonConvert<T> {
    private final Class<T> clazz;

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // string() reads the whole body and closes it, so the same response cannot be converted a
        // second time.
        String text = body.string();
        if (clazz == String.class) {
            return clazz.cast(text);
        }
        return Convert.fromJson(text, clazz);
    }
}
