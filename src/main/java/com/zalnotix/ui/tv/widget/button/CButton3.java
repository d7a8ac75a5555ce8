/*
 * Focusable text button whose width follows its text, with a GradientDrawable fill behind the
 * centred label. Focus swaps the fill between the c_v01 and c_v01c colours and, when zoom is
 * enabled, scales the view to 1.1 and back over 250 ms. Rounding and zoom come from the CButton3
 * attributes or the setters. onMeasure sizes both the view and the drawable, so it must precede
 * drawing.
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

public class CButton3 extends AppCompatTextView {
    private int cornerRadius = 48;
    private boolean zoomEnabled = true;
    private boolean roundCornerEnabled = false;

    private int textSize;
    private int textColor;

    private GradientDrawable backgroundDrawable;
    private int focusedColor;
    private int unfocusedColor;

    public CButton3(Context context) {
        this(context, null);
    }

    public CButton3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CButton3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initView fixes the text size, colours and scaled radius. The attribute loop then
        // overrides only the zoom and rounding flags given in XML.
        initView();

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CButton3, defStyleAttr, 0);
        for (int index = 0, indexCount = ta.getIndexCount(); index < indexCount; index++) {
            int attr = ta.getIndex(index);
            if (attr == R.styleable.CButton3_zoomEnable) {
                zoomEnabled = ta.getBoolean(attr, true);
            } else if (attr == R.styleable.CButton3_roundCornerEnable) {
                roundCornerEnabled = ta.getBoolean(attr, false);
            }

        }
        ta.recycle();
    }

    private void initView() {
        setFocusable(true);
        setGravity(Gravity.CENTER);

        textSize = getResources().getDimensionPixelSize(R.dimen.t_04);
        textColor = getResources().getColor(R.color.c_t01);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(textColor);

        backgroundDrawable = new GradientDrawable();
        focusedColor = getResources().getColor(R.color.c_v01);
        unfocusedColor = getResources().getColor(R.color.c_v01c);
        backgroundDrawable.setColor(unfocusedColor);
        // The int radius is scaled in place and truncated, for example 48 at a factor of 1.5 gives
        // 72.
        cornerRadius *= LayoutScaler.RADIO_AVERAGE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The flag is read on every draw, so a setter change takes effect at the next redraw.
        if (roundCornerEnabled) {
            backgroundDrawable.setCornerRadius(cornerRadius);
        } else {
            backgroundDrawable.setCornerRadius(0);
        }
        backgroundDrawable.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Only the fill colour changes with focus. The text colour stays c_t01 in both states.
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width tracks the current text: measured width plus 144 scaled by RADIO_WIDTH. For
        // example, text measuring 200 px at ratio 1.0 gives 344, and empty text gives only the 144
        // margin. The height is fixed at 96 scaled, and the measure specs are ignored.
        int width = (int) (getPaint().measureText(getText().toString()) + 144 * LayoutScaler.RADIO_WIDTH);
        int height = (int) (96 * LayoutScaler.RADIO_HEIGHT);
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
