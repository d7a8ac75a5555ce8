/*
 * The window background is one GradientDrawable kept in a field, so later color and radius changes
 * repaint that same background.
 */
package com.zalnotix.ui.base.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.Window;

import com.zalnotix.ui.tvlayout.LayoutScaler;

/**
 * 无标题的对话框，窗口背景是一个圆角矩形：颜色由 {@link #setBackgroundColor(int)} 设置（默认透明），
 * 圆角大小由 {@link #setSize(int)} 设置。
 */
public class BaseDialog extends android.app.Dialog {

    private final GradientDrawable background = new GradientDrawable();

    public BaseDialog(@NonNull Context context) {
        super(context);
        // Must run before any content view is set, which is why it sits in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent in ARGB.
        background.setColor(0);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * @param size 窗口背景的圆角半径（设计稿像素）
     */
    public void setSize(int size) {
        // LayoutScaler.scale turns the design value into the radius that is applied.
        background.setCornerRadius(LayoutScaler.scale(size));
    }

    public void setBackgroundColor(@ColorInt int color) {
        background.setColor(color);
    }
}
