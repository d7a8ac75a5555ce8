/*
 * Prepares one small bitmap in the constructor. run then calls NativeBlurProcess.a on it with the
 * radius, on a new thread named BlurTask, and posts the returned bitmap to the callback through a
 * main-looper Handler. The static block calls NativeBlurProcess.a() once, when the class loads.
 */
package com.lordara.ui.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import me.kaede.androidjnisample.NativeBlurProcess;

/**
 * One blur for {@link BlurHelper}: the source is scaled down on the caller's thread (so the caller
 * may reuse its bitmap at once), blurred on a worker thread, and delivered on the main thread.
 */
public class BlurTask implements Runnable {

    static {
        NativeBlurProcess.a();
    }

    public interface BlurCallback {
        void onBlur(Bitmap bitmap);
    }

    private final Bitmap bitmap;
    private final int radius;
    private final BlurCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    BlurTask(Bitmap source, int radius, int width, int height, int color, int sampling, BlurCallback callback) {
        // Example: a 1920x1080 source with width and height 0 and sampling 6 is scaled to 320x180.
        // A sampling of 0 or less is treated as 1, and each side is kept at least 1 pixel.
        int w = width > 0 ? width : source.getWidth();
        int h = height > 0 ? height : source.getHeight();
        int factor = Math.max(sampling, 1);
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(w / factor, 1), Math.max(h / factor, 1), true);
        if (color != 0) {
            // The scaled bitmap may be immutable, and a Canvas needs a mutable one, so it is first
            // copied as ARGB_8888.
            if (!scaled.isMutable()) {
                scaled = scaled.copy(Bitmap.Config.ARGB_8888, true);
            }
            new Canvas(scaled).drawColor(color);
        }
        this.bitmap = scaled;
        this.radius = radius;
        this.callback = callback;
    }

    void execute() {
        new Thread(this, "BlurTask").start();
    }

    @Override
    public void run() {
        final Bitmap blurred = NativeBlurProcess.a(bitmap, radius);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBlur(blurred);
            }
        });
    }
}
