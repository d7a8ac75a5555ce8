/*
 * Contract for layouts that accept Drawables to draw over their children.
 */
package com.zalnotix.ui.tvlayout;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

/**
 * 可以在子 View 之上绘制装饰 Drawable 的布局。
 */
public interface DecorableLayout {

    void addDecoration(@NonNull Drawable drawable);
}
