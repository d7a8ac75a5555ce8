package me.kaede.androidjnisample;

import android.graphics.Bitmap;

/**
 * Stand-in for the native (NDK) blur library that the app calls through NativeBlurProcess
 * (com.edu.owlclass.utils.NativeBlurUtils, com.lordara.ui.blur.BlurTask): the same two calls, the
 * blur done in Java as a box blur run across the rows and then down the columns.
 */
public class NativeBlurProcess {

    /**
     * Loads the native library in the real one; the Java blur needs nothing loaded.
     */
    public static void a() {
    }

    /**
     * Returns a blurred copy of bitmap (the source is left as it is); a radius below 1 gives an
     * unblurred copy.
     */
    public static Bitmap a(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius >= 1) {
            int[] rows = new int[pixels.length];
            boxBlur(pixels, rows, width, height, radius, true);
            boxBlur(rows, pixels, width, height, radius, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Each output pixel is the mean of the 2 * radius + 1 pixels around it along a row (across) or
     * a column; beyond the ends the end pixel counts again.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean across) {
        int lines = across ? height : width;
        int length = across ? width : height;
        int step = across ? 1 : width;
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = across ? line * width : line;
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = src[base + clamp(k, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[base + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                int out = src[base + clamp(i - radius, length) * step];
                int in = src[base + clamp(i + radius + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : index >= length ? length - 1 : index;
    }
}
