/*
 * Fixed-size, focusable text button that paints a GradientDrawable fill behind its centred text.
 * Gaining or losing focus swaps the fill between two colour resources and, when zoom is enabled,
 * animates the view to 1.1 scale and back over 250 ms. Corner rounding and zoom come from the
 * CButton0 attributes or the public setters. onMeasure sets the drawable's bounds, so it must run
 * before the first draw.
 */
package com.zalnotix.ui.tv.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.common.R;

public class CButton0 extends AppCompatTextView {
    private int cornerRadius = 12;
    private boolean zoomEnabled = true;
    private boolean roundCornerEnabled = false;

    private int textSize;
    private int textColor;

    private GradientDrawable backgroundDrawable;
    private int focusedColor;
    private int unfocusedColor;

    public CButton0(Context context) {
        this(context, null);
    }

    public CButton0(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CButton0(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs before the attributes are read, so both flags keep their field defaults
        // unless the XML sets them.
        initView();
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CButton0, defStyleAttr, 0);
        for (int index = 0, indexCount = ta.getIndexCount(); index < indexCount; index++) {
            int attr = ta.getIndex(index);
            if (attr == R.styleable.CButton0_zoomEnable) {
                zoomEnabled = ta.getBoolean(attr, true);
            } else if (attr == R.styleable.CButton0_roundCornerEnable) {
                roundCornerEnabled = ta.getBoolean(attr, false);
            }
        }
        ta.recycle();
    }

    private void initView() {
        setFocusable(true);
        setGravity(Gravity.CENTER);

        textSize = getResources().getDimensionPixelSize(R.dimen.t_03);
        textColor = getResources().getColor(R.color.c_t01);
        backgroundDrawable = new GradientDrawable();
        focusedColor = getResources().getColor(R.color.c_v01);
        unfocusedColor = getResources().getColor(R.color.c_v01c);
        backgroundDrawable.setColor(unfocusedColor);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(textColor);
        // The compound assignment truncates back to int: with RADIO_AVERAGE at 1.5, 12 becomes 18.
        cornerRadius *= LayoutScaler.RADIO_AVERAGE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is reapplied on every draw, so a setRoundCornerEnable change shows at the
        // next redraw. The setter itself does not request one.
        if (roundCornerEnabled) {
            backgroundDrawable.setCornerRadius(cornerRadius);
        } else {
            backgroundDrawable.setCornerRadius(0);
        }
        // The fill is drawn before super.onDraw so the text lands on top of it.
        backgroundDrawable.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The zoom animates scale about the view's pivot and does not change the measured size.
        if (gainFocus) {
            backgroundDrawable.setColor(focusedColor);
            if (zoomEnabled) {
                animate().scaleX(1.1f).scaleY(1.1f).setDuration(250).start();
            }
        } else {
            backgroundDrawable.setColor(unfocusedColor);
            if (zoomEnabled) {
                animate().scaleX(1.0f).scaleY(1.0f).setDuration(250).start();
            }
        }
    }

    /**
     * The measure specs are ignored: the size is always 960 by 108 scaled by the width and height
     * ratios. The drawable bounds match that size, so the fill covers the whole view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 960 * 108
        int width = (int) (960 * LayoutScaler.RADIO_WIDTH);
        int height = (int) (108 * LayoutScaler.RADIO_HEIGHT);
        setMeasuredDimension(width, height);
        backgroundDrawable.setBounds(0, 0, width, height);
    }

    public void setRoundCornerEnable(boolean enable) {
        roundCornerEnabled = enable;
    }

    public void setZoomEnable(boolean enable) {
        zoomEnabled = enable;
    }
}
