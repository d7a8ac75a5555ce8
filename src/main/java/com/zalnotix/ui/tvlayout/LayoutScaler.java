/*
 * Computes how far the real display differs from a design size and scales pixel values by that
 * factor. init stores the display and design sizes in static fields and derives the per-axis and
 * averaged ratios from them. The scale methods only read those ratios, so every result reflects
 * the most recent init call. Direction-free values use the average, while scaleWidth and
 * scaleHeight each use one axis.
 */
package com.zalnotix.ui.tvlayout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 按设计稿尺寸（默认1920x1080）与屏幕实际尺寸的比例缩放像素值。
 * 由 {@link LayoutRadioInitializer} 在进程启动时调用 {@link #init(Context, int, int)} 完成初始化；
 * 初始化之前所有比例都是1。
 */
public final class LayoutScaler {

    /**
     * 屏幕宽 / 设计宽
     */
    public static float RADIO_WIDTH = 1.0f;
    /**
     * 屏幕高 / 设计高
     */
    public static float RADIO_HEIGHT = 1.0f;
    /**
     * 宽高比例的平均值，用于不分方向的尺寸（字号、圆角、间距）
     */
    public static float RADIO_AVERAGE = 1.0f;
    /**
     * 屏幕的实际高度（像素）
     */
    public static int REAL_HEIGHT;

    private static int sScreenWidth;
    private static int sScreenHeight;
    private static float sDesignWidth = 1920;
    private static float sDesignHeight = 1080;

    private LayoutScaler() {
    }

    /**
     * 以当前的设计尺寸（未设置过时为1920x1080）重新计算比例。
     */
    public static void init(Context context) {
        init(context, (int) sDesignWidth, (int) sDesignHeight);
    }

    public static void init(Context context, int designWidth, int designHeight) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full display including system bars; the resource metrics used
        // when no WindowManager is available may be smaller.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        sDesignWidth = designWidth;
        sDesignHeight = designHeight;
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;
        REAL_HEIGHT = dm.heightPixels;
        // Float division, so designWidth and designHeight must be positive; zero would give an
        // infinite ratio. A 1280x720 screen against 1920x1080 gives 0.667 on both axes, while a
        // 1920x1200 screen gives 1.0 for width and 1.111 for height.
        RADIO_WIDTH = sScreenWidth / sDesignWidth;
        RADIO_HEIGHT = sScreenHeight / sDesignHeight;
        // With ratios 1.0 and 1.111 the average is 1.056.
        RADIO_AVERAGE = (RADIO_WIDTH + RADIO_HEIGHT) / 2.0f;
    }

    public static float getScale() {
        return RADIO_AVERAGE;
    }

    public static int scale(int px) {
        // Rounds to the nearest pixel: 30 at ratio 0.667 gives Math.round(20.0) = 20.
        return Math.round(px * RADIO_AVERAGE);
    }

    public static float scale(float px) {
        return px * RADIO_AVERAGE;
    }

    public static float scaleSize(float size) {
        return size * RADIO_AVERAGE;
    }

    public static int scaleWidth(int px) {
        return Math.round(px * RADIO_WIDTH);
    }

    public static int scaleHeight(int px) {
        return Math.round(px * RADIO_HEIGHT);
    }

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }

    public static float getDesignWidth() {
        return sDesignWidth;
    }

    public static float getDesignHeight() {
        return sDesignHeight;
    }
}
