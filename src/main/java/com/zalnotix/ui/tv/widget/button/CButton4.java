/*
 * Outline button whose width follows its text. Unfocused, it shows a transparent fill, a 2 px
 * c_v01 stroke and c_v01 text. Focused, it shows a solid c_v01 fill, no stroke and c_t01 text,
 * with an optional 1.1 zoom over 250 ms. onFocusChanged switches these states, onMeasure sizes the
 * view and the drawable from the text, and onDraw paints the drawable with the current corner
 * radius under the text. setBackground recolours only the fill.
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

public class CButton4 extends AppCompatTextView {
    private int cornerRadius = 48;
    private boolean zoomEnabled = true;
    private boolean roundCornerEnabled = false;

    private int textSize;
    private int textColor;

    private GradientDrawable backgroundDrawable;
    private int focusedColor;
    private int unfocusedColor;

    public CButton4(Context context) {
        this(context, null);
    }

    public CButton4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CButton4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The zoom and rounding flags are read after initView, so XML values override the field
        // defaults.
        initView();

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CButton4, defStyleAttr, 0);
        for (int index = 0, indexCount = ta.getIndexCount(); index < indexCount; index++) {
            int attr = ta.getIndex(index);
            if (attr == R.styleable.CButton4_zoomEnable) {
                zoomEnabled = ta.getBoolean(attr, true);
            } else if (attr == R.styleable.CButton4_roundCornerEnable) {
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
        // textColor is loaded here but applied only on focus gain. Until then the text uses
        // unfocusedColor.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        backgroundDrawable = new GradientDrawable();
        focusedColor = getResources().getColor(R.color.c_v01);

        int transparentColor = getResources().getColor(R.color.c_v01c);

        unfocusedColor = getResources().getColor(R.color.c_v01);
        // Both focus colours come from c_v01. The unfocused state differs only through the outline
        // style.
        setTextColor(unfocusedColor);


        // This initial outline must equal the unfocused branch below so the first loss of focus
        // changes nothing visible.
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
            // Focus gain fills with c_v01, removes the border with a zero-width stroke and uses
            // c_t01 for the text.
            setTextColor(textColor);
            backgroundDrawable.setColor(focusedColor);
            backgroundDrawable.setStroke(0, Color.TRANSPARENT);
            if (zoomEnabled) {
                animate().scaleX(1.1f).scaleY(1.1f).setDuration(250).start();
            }
        } else {
            setTextColor(unfocusedColor);
            backgroundDrawable.setColor(Color.TRANSPARENT);
            backgroundDrawable.setStroke(2, unfocusedColor);
            if (zoomEnabled) {
                animate().scaleX(1.0f).scaleY(1.0f).setDuration(250).start();
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text width plus 144 scaled by RADIO_WIDTH: text measuring 300 px at ratio 1.0 gives 444.
        // The height is 96 scaled, whatever the measure specs say.
        int width = (int) (getPaint().measureText(getText().toString()) + 144 * LayoutScaler.RADIO_WIDTH);
        int height = (int) (96 * LayoutScaler.RADIO_HEIGHT);
        setMeasuredDimension(width, height);
        // If the view has focus while being measured, the bounds shrink by 2 px on each side.
        // Otherwise the drawable spans the full measured size.
        if (hasFocus()) {
            backgroundDrawable.setBounds(2, 2, width - 2, height - 2);
        } else {
            backgroundDrawable.setBounds(0, 0, width, height);
        }

    }


    /**
     * This overload takes a colour, not a Drawable, and changes only the fill. The next focus
     * change overwrites it with focusedColor or transparent.
     */
    public void setBackground(int color) {
        backgroundDrawable.setColor(color);
    }

    public void setRoundCornerEnable(boolean enable) {
        roundCornerEnabled = enable;
    }

    public void setZoomEnable(boolean enable) {
        zoomEnabled = enable;
    }
}
