/*
 * Builds a focusable frame with an inflated icon-and-text row over a GradientDrawable drawn in
 * onDraw. Unfocused, the button has a transparent fill, a 2px border and text all in one color.
 * When it takes focus, the text takes a second color and the border gives way to a solid fill. The
 * constructor runs initView first, then reads the XML attributes, then shows the unfocused icon
 * and the text. onFocusChanged swaps the colors and icon and can scale the view. onLayout sizes
 * the drawable, inset while focused, and onDraw sets its corner radius each time.
 */
package com.zalnotix.ui.tv.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.common.R;

/**
 * <p> 效果：无焦边框，获焦填充，图标，圆角
 * <p> 默认边框圆角大小 42px
 * <p> 可设置属性：
 * <p> zoomEnable：默认 true，是否需要获焦缩放动画
 * <p> roundCornerEnable：默认 false，是否需要开启圆角，默认圆角大小为 42px
 * <p> focusDrawable：图标
 * <p> unFocusDrawable：图标
 * <p> text：文字
 */

public class IconButton2 extends TvFrameLayout {

    /**
     * Base value for cornerRadius; initView scales it once by LayoutScaler.RADIO_AVERAGE.
     */
    private boolean zoomEnable = true;
    private boolean roundCornerEnable = false;
    private int cornerRadius = 42;
    private GradientDrawable background;
    private int focusFillColor;
    private int unFocusFillColor;
    private int textColor;

    private Drawable focusDrawable;
    private Drawable unFocusDrawable;
    private String text;

    private ImageView iconView;
    private TextView textView;

    public IconButton2(Context context) {
        this(context, null);
    }

    private void initView() {
        setFocusable(true);
        // Lets the frame's onDraw run, since ViewGroups skip it by default; without it nothing
        // behind the children is painted.
        setWillNotDraw(false);

        // The compound assignment narrows the product back to int: a ratio of 1.5 turns 42 into
        // 63.
        cornerRadius *= LayoutScaler.RADIO_AVERAGE;
        textColor = getResources().getColor(R.color.c_t01);

        background = new GradientDrawable();
        focusFillColor = getResources().getColor(R.color.c_v01);
        // The unfocused color serves for both the border and the text.
        unFocusFillColor = getResources().getColor(R.color.c_t02);

        // This is the unfocused look, applied before any focus event.
        background.setColor(Color.TRANSPARENT);
        background.setStroke(2, unFocusFillColor);


        // The cast fails unless the layout's root is a TvLinearLayout. The row is inflated
        // unattached and added at its content width and the full frame height.
        LinearLayout view = (TvLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_iconbutton, this, false);
        addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // Both ids must exist in the layout, because the setters use these views without null
        // checks.
        iconView = view.findViewById(R.id.icon);
        textView = view.findViewById(R.id.text);
        textView.setTextColor(unFocusFillColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (roundCornerEnable) {
            background.setCornerRadius(cornerRadius);
        } else {
            background.setCornerRadius(0);
        }

        // The drawable is painted before super.onDraw, so anything super.onDraw draws ends up
        // above it.
        background.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (focused) {
            textView.setTextColor(textColor);
            background.setColor(focusFillColor);
            // Zero width removes the border for the focused, filled state.
            background.setStroke(0, 0);
            // Grows to 110% over 250 ms; the unfocused branch returns it to 100%.
            if (zoomEnable) {
                animate().scaleX(1.1f)
                        .scaleY(1.1f)
                        .setDuration(250)
                        .start();
            }

            // With no focus icon set, the current icon stays.
            if (focusDrawable != null) {
                iconView.setImageDrawable(focusDrawable);
            }

        } else {
            textView.setTextColor(unFocusFillColor);
            background.setColor(Color.TRANSPARENT);
            // Puts back the 2px border in the unfocused color along with the transparent fill.
            background.setStroke(2, unFocusFillColor);
            if (zoomEnable) {
                animate().scaleX(1f)
                        .scaleY(1f)
                        .setDuration(250)
                        .start();
            }

            if (unFocusDrawable != null) {
                iconView.setImageDrawable(unFocusDrawable);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The inset follows focus when layout runs: a focused 300 by 120 view gets bounds from
        // (2,2) to (298,118).
        if (hasFocus()) {
            background.setBounds(2, 2, getWidth() - 2, getHeight() - 2);
        } else {
            background.setBounds(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Swaps the icon now only if focus is inside this view; otherwise it waits for the next focus
     * gain.
     */
    public void setFocusDrawable(Drawable focusDrawable) {
        this.focusDrawable = focusDrawable;
        if (hasFocus()) {
            iconView.setImageDrawable(focusDrawable);
        }
    }

    public void setRoundCornerEnable(boolean roundCornerEnable) {
        this.roundCornerEnable = roundCornerEnable;
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(this.text);
    }

    /**
     * Applied immediately only while nothing in the view has focus.
     */
    public void setUnFocusDrawable(Drawable unFocusDrawable) {
        this.unFocusDrawable = unFocusDrawable;
        if (!hasFocus()) {
            iconView.setImageDrawable(unFocusDrawable);
        }
    }

    public void setZoomEnable(boolean zoomEnable) {
        this.zoomEnable = zoomEnable;
    }

    public IconButton2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();

        TypedArray attr = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.IconButton2, defStyleAttr, 0);
        for (int i = 0, n = attr.getIndexCount(); i < n; i++) {
            int index = attr.getIndex(i);
            if (index == R.styleable.IconButton2_zoomEnable) {
                // The true fallback applies only when a present attribute cannot be read as a
                // boolean.
                zoomEnable = attr.getBoolean(index, true);

            } else if (index == R.styleable.IconButton2_roundCornerEnable) {
                roundCornerEnable = attr.getBoolean(index, false);

            } else if (index == R.styleable.IconButton2_focusDrawable) {
                focusDrawable = attr.getDrawable(index);

            } else if (index == R.styleable.IconButton2_unFocusDrawable) {
                unFocusDrawable = attr.getDrawable(index);

            } else if (index == R.styleable.IconButton2_text) {
                text = attr.getString(index);
            }
        }

        // The TypedArray has to be recycled once its values have been read.
        attr.recycle();

        // Shows the unfocused icon, or no image if none was set, along with the parsed text, after
        // all attributes are read.
        iconView.setImageDrawable(unFocusDrawable);
        textView.setText(text);

    }

}
