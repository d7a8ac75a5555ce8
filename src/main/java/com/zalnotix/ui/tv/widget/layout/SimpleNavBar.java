/*
 * Focusable navigation item: a frame with one centered TextView whose background and text colors
 * switch between a focused pair and a normal pair taken from resources. It always measures to a
 * fixed design size scaled by LayoutScaler, whatever the parent asks for.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.common.R;

public class SimpleNavBar extends CustomBgFrameLayout {

    /**
     * Static and mutable, so a change applies to every instance at its next measure.
     */
    public static int navWidth = 240, navHeight = 184;

    private int focusedBgColor, normalBgColor;
    private int focusedTextColor, normalTextColor;

    private TextView titleView;

    public SimpleNavBar(@NonNull Context context) {
        super(context);
        init();
    }

    public SimpleNavBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFocusable(true);

        focusedBgColor = getResources().getColor(R.color.c_v01);
        int focused_sub_bg = getResources().getColor(R.color.c_v01b);
        normalBgColor = Color.TRANSPARENT;
        focusedTextColor = getResources().getColor(R.color.c_t01);
        normalTextColor = getResources().getColor(R.color.c_t02);

        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        // The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.t_04));
        addView(titleView);

        // Starts in the normal look. The class does not call setFocusedStyle on focus changes
        // itself, so callers must do it.
        setFocusedStyle(false);
    }

    public void setFocusedStyle(boolean isFocused) {
        if (isFocused) {
            setBackgroundColor(focusedBgColor);
            titleView.setTextColor(focusedTextColor);
        } else {
            setBackgroundColor(normalBgColor);
            titleView.setTextColor(normalTextColor);
        }

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against the incoming specs, not against the fixed size set below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Own size ignores the measure specs, for example 240 × LayoutScaler.RADIO_WIDTH,
        // truncated.
        int realWidth = (int) (navWidth * LayoutScaler.RADIO_WIDTH);
        int realHeight = (int) (navHeight * LayoutScaler.RADIO_HEIGHT);
        setMeasuredDimension(realWidth, realHeight);
    }

    public void setText(String text) {
        titleView.setText(text);
    }
}
