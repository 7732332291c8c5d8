/*
 * Gson instances are thread-safe, so the single static one, built at class load, is shared by
 * every caller.
 */
package com.app.hw.http.convert;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson used to print JSON for reading: pretty printed, nulls kept.
 */
public class JsonConvertor {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    public static Gson getInstance() {
        return GSON;
    }
}
