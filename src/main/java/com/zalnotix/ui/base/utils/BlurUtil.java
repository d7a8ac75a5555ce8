/*
 * Blurs a bitmap by copying its pixels into an int array, running a horizontal box-average pass
 * into a scratch array and then a vertical pass back into the first array, and writing the result
 * into a new ARGB_8888 bitmap; the source bitmap is only read.
 */
package com.zalnotix.ui.base.utils;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

/**
 * 位图模糊：横竖两遍半径为 radius 的均值模糊。
 */
public class BlurUtil {

    /**
     * @return 新的模糊位图，原图不变
     */
    @NonNull
    public static Bitmap blur(@NonNull Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // A radius of zero or less skips both passes, so an unblurred copy is returned.
        if (radius > 0) {
            int[] temp = new int[w * h];
            boxBlur(pixels, temp, w, h, radius, true);
            boxBlur(temp, pixels, w, h, radius, false);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only in-range pixels: with r = 2
                // the first pixel averages 3 values, not 5.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha in 0..255 so opaque pixels don't sum as
                    // negative.
                    a += p >>> 24;
                    red += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
