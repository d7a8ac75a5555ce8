/*
 * Draws the window's decor view into a new ARGB_8888 bitmap shrunk by scale, scaling the canvas so
 * the view renders at the reduced size.
 */
package com.zalnotix.ui.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

/**
 * 截取窗口当前的画面。
 */
public class ScreenCaptureUtil {

    /**
     * @param scale 截图相对窗口的缩放比例，例如0.3得到宽高都是窗口30%的位图
     */
    @NonNull
    public static Bitmap capture(@NonNull Window window, float scale) {
        View decorView = window.getDecorView();
        // Clamped to at least 1 because createBitmap rejects a zero size, as happens when the view
        // has not been laid out yet.
        int width = Math.max(1, (int) (decorView.getWidth() * scale));
        int height = Math.max(1, (int) (decorView.getHeight() * scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        decorView.draw(canvas);
        return bitmap;
    }
}
