/*
 * Static helpers: one returns a resized copy of a bitmap, the other paints a colour over an
 * existing bitmap in place.
 */
package com.edu.owlclass.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.ColorInt;

/**
 * 位图工具
 */
public class BitmapUtils {

    /**
     * 按比例缩放位图, 返回新的位图
     */
    public static Bitmap scaleBitmap(Bitmap source, float scaleRatio) {
        // Each side is rounded and clamped to at least 1 pixel, because createScaledBitmap rejects
        // zero sizes. For example, 1920x1080 at 0.1 gives 192x108, and a 10 px side at 0.01 rounds
        // to 0 and becomes 1.
        int width = Math.max(1, Math.round(source.getWidth() * scaleRatio));
        int height = Math.max(1, Math.round(source.getHeight() * scaleRatio));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * 在位图上覆盖一层颜色 (可带透明度)
     */
    public static void drawColor(Bitmap bitmap, @ColorInt int color) {
        // Canvas needs a mutable bitmap. drawColor blends over the existing pixels, so a
        // translucent colour tints rather than replaces.
        new Canvas(bitmap).drawColor(color);
    }
}
