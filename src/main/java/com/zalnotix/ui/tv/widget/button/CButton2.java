/*
 * Fixed-size outline button. Unfocused, it shows a transparent fill with a 2 px stroke and text in
 * c_v01. Focused, it switches to a solid c_v01 fill with no stroke and c_t01 text, and optionally
 * scales to 1.1 over 250 ms. onFocusChanged swaps between these two states. onMeasure sets the
 * drawable bounds, and onDraw applies the corner radius and paints the drawable under the text.
 */
package com.zalnotix.ui.tv.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.common.R;

public class CButton2 extends AppCompatTextView {
    private int cornerRadius = 18;
    private boolean zoomEnabled = true;
    private boolean roundCornerEnabled = false;

    private int textSize;
    private int textColor;

    private GradientDrawable backgroundDrawable;
    private int focusedColor;
    private int unfocusedColor;

    public CButton2(Context context) {
        this(context, null);
    }

    public CButton2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The attribute loop follows initView, so XML values override the field defaults for zoom
        // and rounding.
        initView();

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CButton2, defStyleAttr, 0);
        for (int index = 0, indexCount = ta.getIndexCount(); index < indexCount; index++) {
            int attr = ta.getIndex(index);
            if (attr == R.styleable.CButton2_zoomEnable) {
                zoomEnabled = ta.getBoolean(attr, true);
            } else if (attr == R.styleable.CButton2_roundCornerEnable) {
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
        // textColor holds c_t01, but it is applied only when focus is gained. Until then the text
        // uses unfocusedColor.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        backgroundDrawable = new GradientDrawable();
        focusedColor = getResources().getColor(R.color.c_v01);

        int transparentColor = getResources().getColor(R.color.c_v01c);

        unfocusedColor = getResources().getColor(R.color.c_v01);
        // focusedColor and unfocusedColor both come from c_v01. The unfocused state is told apart
        // by the outline style, not by a different colour.
        setTextColor(unfocusedColor);


        // This starting look must match the unfocused branch of onFocusChanged, or the first loss
        // of focus would visibly change an unfocused button. The 2 px stroke is not scaled.
        backgroundDrawable.setColor(Color.TRANSPARENT);
        backgroundDrawable.setStroke(2, unfocusedColor);
        cornerRadius *= LayoutScaler.RADIO_AVERAGE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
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
        if (gainFocus) {
            // Focus gain inverts the outline: the text takes c_t01, the fill becomes c_v01 and a
            // zero-width stroke removes the border.
            setTextColor(textColor);
            backgroundDrawable.setColor(focusedColor);
            backgroundDrawable.setStroke(0, Color.TRANSPARENT);
            if (zoomEnabled) {
                animate().scaleX(1.1f).scaleY(1.1f).setDuration(250).start();
            }
        } else {
            // Focus loss restores exactly the state set in initView.
            setTextColor(unfocusedColor);
            backgroundDrawable.setColor(Color.TRANSPARENT);
            backgroundDrawable.setStroke(2, unfocusedColor);
            if (zoomEnabled) {
                animate().scaleX(1.0f).scaleY(1.0f).setDuration(250).start();
            }
        }

    }

    /**
     * Width and height are always 420 and 108 scaled by the ratios, whatever the measure specs
     * say.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 420 --- 108
        int width = (int) (420 * LayoutScaler.RADIO_WIDTH);
        int height = (int) (108 * LayoutScaler.RADIO_HEIGHT);
        setMeasuredDimension(width, height);
        // Focus is checked only at measure time. If the view is focused then, the bounds are inset
        // 2 px on each side: at ratio 1, 420 by 108 gives bounds from 2,2 to 418,106.
        if (hasFocus()) {
            backgroundDrawable.setBounds(2, 2, width - 2, height - 2);
        } else {
            backgroundDrawable.setBounds(0, 0, width, height);
        }

    }


    public void setRoundCornerEnable(boolean enable) {
        roundCornerEnabled = enable;
    }

    public void setZoomEnable(boolean enable) {
        zoomEnabled = enable;
    }
}
