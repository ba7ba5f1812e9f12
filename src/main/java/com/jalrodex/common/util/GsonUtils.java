/*
 * Hands out one Gson, created with the class and returned by getGson() on every call.
 */
package com.jalrodex.common.util;

import com.google.gson.Gson;

/**
 * One shared Gson.
 */
public class GsonUtils {

    private static final GsonUtils instance = new GsonUtils();

    private final Gson gson = new Gson();

    /**
     * Private, so instance is the only one.
     */
    private GsonUtils() {
    }

    public static GsonUtils getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
