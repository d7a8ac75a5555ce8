/*
 * Draws a focusable, centred text button whose look is carried by a GradientDrawable painted
 * behind the text in onDraw. initView sets up the unfocused look: transparent fill, a 2px border
 * and text in the unfocused text color. onFocusChanged swaps that for a solid fill with no border,
 * and can scale the view up or back down. onMeasure sizes the view from the text width and sets
 * the drawable's bounds, while onDraw applies the corner radius on every frame. Attributes from
 * XML are read after initView, so they override the field defaults.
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

/**
 * <p> 效果 ：无焦边框，获焦填充
 * <p> 可设置属性：
 * <p> zoomEnable：默认 true，是否需要获焦放大缩小动画
 * <p> roundCornerEnable：默认 false，是否需要开启圆角，默认圆角大小为 48px
 */
public class CButton5 extends AppCompatTextView {

    private int textSize;
    private boolean zoomEnable = true;
    private boolean roundCornerEnable = false;
    private int focusTextColor;
    private int unFocusTextColor;
    /**
     * Base value; initView scales it once by LayoutScaler.RADIO_AVERAGE.
     */
    private int cornerRadius = 48;
    /**
     * Created in initView and shared by onDraw, onFocusChanged and onMeasure, so initView must run
     * before any of them.
     */
    private GradientDrawable background;
    private int focusFillColor;

    public CButton5(Context context) {
        this(context, null);
    }

    /**
     * Text size and colors come from resources, and the unfocused colors are applied here so the
     * button looks unfocused before any focus event.
     */
    private void initView() {
        setFocusable(true);
        setGravity(Gravity.CENTER);

        textSize = getResources().getDimensionPixelSize(R.dimen.t_04);
        focusTextColor = getResources().getColor(R.color.c_t01);

        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        background = new GradientDrawable();
        focusFillColor = getResources().getColor(R.color.c_v01);
        getResources().getColor(R.color.c_v01c);
        unFocusTextColor = getResources().getColor(R.color.c_t02);
        setTextColor(unFocusTextColor);

        background.setColor(Color.TRANSPARENT);
        background.setStroke(2, unFocusTextColor);

        // The compound assignment converts the scaled product back to int and drops any fraction,
        // so with a ratio of 1.5 the 48 becomes 72.
        cornerRadius *= LayoutScaler.RADIO_AVERAGE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is set again on every draw, so a change to roundCornerEnable shows up at the
        // next redraw.
        if (roundCornerEnable) {
            background.setCornerRadius(cornerRadius);
        } else {
            background.setCornerRadius(0);
        }

        // The background is drawn before super.onDraw so the text is painted over the fill.
        background.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (focused) {
            setTextColor(focusTextColor);
            background.setColor(focusFillColor);
            // A stroke width of 0 removes the border while the button is focused.
            background.setStroke(0, 0);

            if (zoomEnable) {
                // Grows the view to 110% over 250 ms, and the unfocused branch animates it back to
                // 100%.
                animate().scaleX(1.1f)
                        .scaleY(1.1f)
                        .setDuration(250)
                        .start();
            }

        } else {
            setTextColor(unFocusTextColor);
            background.setColor(Color.TRANSPARENT);
            background.setStroke(2, unFocusTextColor);

            if (zoomEnable) {
                animate().scaleX(1f)
                        .scaleY(1f)
                        .setDuration(250)
                        .start();
            }

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the size depends only on the text and the scale
        // ratios: with ratios of 1 and a text width of 100, the button is 244 by 108.
        float textWidth = getPaint().measureText(getText().toString());
        int buttonWidth = (int) (144 * LayoutScaler.RADIO_WIDTH + textWidth);
        setMeasuredDimension(buttonWidth, (int) (108 * LayoutScaler.RADIO_HEIGHT));

        // The bounds depend on the focus state when measure runs; if focused, they are inset 2px
        // on each side.
        if (hasFocus()) {
            background.setBounds(2, 2, buttonWidth - 2, (int)(108 * LayoutScaler.RADIO_HEIGHT) - 2);
        } else {
            background.setBounds(0, 0, buttonWidth, (int) (108 * LayoutScaler.RADIO_HEIGHT));
        }
    }

    /**
     * Only updates the flag, which onDraw reads on its next pass.
     */
    public void setRoundCornerEnable(boolean enable) {
        roundCornerEnable = enable;
    }

    public void setZoomEnable(boolean enable) {
        zoomEnable = enable;
    }

    public CButton5(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CButton5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs before the attributes are read, so background exists and the XML flags overwrite
        // the field defaults.
        initView();

        TypedArray attr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CButton5, defStyleAttr, 0);
        for (int i = 0, n = attr.getIndexCount(); i < n; i++) {
            int index = attr.getIndex(i);
            if (index == R.styleable.CButton5_zoomEnable) {
                // Only attributes present in the XML are visited, so a missing one keeps the
                // field's default.
                zoomEnable = attr.getBoolean(index, true);

            } else if (index == R.styleable.CButton5_roundCornerEnable) {
                roundCornerEnable = attr.getBoolean(index, false);
            }
        }

        // The TypedArray has to be recycled once its values have been read.
        attr.recycle();
    }

}
