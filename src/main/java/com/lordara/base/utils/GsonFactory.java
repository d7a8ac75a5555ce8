/*
 * Returns a new, default-configured Gson on every call; nothing is cached.
 */
package com.lordara.base.utils;

import com.google.gson.Gson;

/**
 * Gson 实例
 */
public class GsonFactory {

    public static Gson create() {
        return new Gson();
    }
}
