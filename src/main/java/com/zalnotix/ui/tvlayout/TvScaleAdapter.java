/*
 * Rewrites a LayoutParams object in place from design units to screen pixels, reading the current
 * LayoutScaler ratios. One shared instance records every object it has converted, and adjust
 * returns at once for an object it has already seen.
 */
package com.zalnotix.ui.tvlayout;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 把按设计稿写的 LayoutParams（宽高、外边距）按 {@link LayoutScaler} 的比例换算成屏幕像素。
 * 同一个 LayoutParams 对象只换算一次，子 View 被移除后再用原来的参数加回时不会被重复放大。
 */
public class TvScaleAdapter {

    private static final TvScaleAdapter INSTANCE = new TvScaleAdapter();

    /**
     * Weak keys let a LayoutParams object drop out of the set once nothing else references it, so
     * the record never keeps parameters alive.
     */
    private final Set<ViewGroup.LayoutParams> adjusted =
            Collections.newSetFromMap(new WeakHashMap<ViewGroup.LayoutParams, Boolean>());

    public static TvScaleAdapter getInstance() {
        return INSTANCE;
    }

    /**
     * MATCH_PARENT、WRAP_CONTENT 保持不变；水平方向用宽比例，竖直方向用高比例。
     */
    public void adjust(@NonNull ViewGroup.LayoutParams params) {
        if (!adjusted.add(params)) {
            return;
        }
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so only positive sizes are scaled.
        // For example, width 300 on a 1280-wide screen becomes round(300 x 0.667) = 200.
        if (params.width > 0) {
            params.width = LayoutScaler.scaleWidth(params.width);
        }
        if (params.height > 0) {
            params.height = LayoutScaler.scaleHeight(params.height);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
            // Margins are scaled whatever their sign, so negative margins change by the same
            // ratio.
            lp.leftMargin = LayoutScaler.scaleWidth(lp.leftMargin);
            lp.rightMargin = LayoutScaler.scaleWidth(lp.rightMargin);
            lp.topMargin = LayoutScaler.scaleHeight(lp.topMargin);
            lp.bottomMargin = LayoutScaler.scaleHeight(lp.bottomMargin);
        }
    }
}
