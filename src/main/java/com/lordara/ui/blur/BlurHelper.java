/*
 * Entry point for a blur. It builds a BlurTask, whose constructor does the down-scaling and
 * tinting right away on the calling thread, and then starts that task's worker thread.
 */
package com.lordara.ui.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 模糊工具: blurs a bitmap off the main thread and hands the result to the callback on the main
 * thread.
 */
public class BlurHelper {

    /**
     * @param radius   blur radius, in pixels of the down-sampled bitmap
     * @param width    size to blur at before down-sampling; 0 takes the bitmap's own width
     * @param height   likewise for the height
     * @param color    colour laid over the bitmap before blurring; 0 lays none
     * @param sampling down-sampling factor: 6 blurs a sixth of the width and height
     */
    public static void blur(Context context, Bitmap bitmap, int radius, int width, int height, int color,
                            int sampling, BlurTask.BlurCallback callback) {
        // Callable from any thread; only the step after scaling runs on the worker, and the result
        // comes back through BlurTask's own main-thread handler.
        new BlurTask(bitmap, radius, width, height, color, sampling, callback).execute();
    }
}
