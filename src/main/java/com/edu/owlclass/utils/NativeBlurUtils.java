/*
 * Passes a bitmap and a radius to a native routine; a no-argument call on the same class runs once
 * when this class loads.
 */
package com.edu.owlclass.utils;

import android.graphics.Bitmap;

import me.kaede.androidjnisample.NativeBlurProcess;

/**
 * Native(NDK)的高斯模糊工具类
 *
 */

public class NativeBlurUtils {
    static {
        NativeBlurProcess.a();
    }

    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        return NativeBlurProcess.a(bitmap, radius);
    }
}
