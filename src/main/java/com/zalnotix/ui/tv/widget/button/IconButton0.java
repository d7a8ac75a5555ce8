/*
 * Builds a focusable frame holding an inflated icon-and-text row, with a GradientDrawable fill
 * painted behind it in onDraw. initView creates the fill in the unfocused color and inflates the
 * child views. The constructor then reads the XML attributes and shows the unfocused icon and the
 * text. onFocusChanged switches the fill color and the icon, and can scale the view. onLayout
 * keeps the fill sized to the whole view, and onDraw applies the corner radius on each pass.
 */
package com.zalnotix.ui.tv.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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
 * <p> 效果：获焦，填充，图标，圆角
 * <p> 默认边框圆角大小 42px
 * <p> 可设置属性：
 * <p> zoomEnable：默认 false，是否需要获焦缩放动画
 * <p> roundCornerEnable：默认 false，是否需要开启圆角，默认圆角大小为 42px
 * <p> focusDrawable：图标
 * <p> unFocusDrawable：图标
 * <p> text：文字
 */

public class IconButton0 extends TvFrameLayout {

    /**
     * Stays false unless the XML attribute or setZoomEnable turns it on.
     */
    private boolean zoomEnable;
    private boolean roundCornerEnable;
    private int textColor;
    /**
     * Base value; initView scales it once by LayoutScaler.RADIO_AVERAGE.
     */
    private int cornerRadius = 42;
    private GradientDrawable background;
    private int focusFillColor;
    private int unFocusFillColor;

    /**
     * Each icon is kept for later focus changes; a null one leaves the current icon in place when
     * focus changes.
     */
    private Drawable focusDrawable;
    private Drawable unFocusDrawable;
    private String text;

    private ImageView iconView;
    private TextView textView;

    public IconButton0(Context context) {
        this(context, null);
    }

    private void initView() {
        setFocusable(true);
        // A ViewGroup skips its own onDraw by default, and without this call the background fill
        // would never be painted.
        setWillNotDraw(false);

        // The compound assignment turns the scaled product back into an int, so with a ratio of
        // 1.5 the 42 becomes 63.
        cornerRadius *= LayoutScaler.RADIO_AVERAGE;
        textColor = getResources().getColor(R.color.c_t01);

        background = new GradientDrawable();
        focusFillColor = getResources().getColor(R.color.c_v01);
        unFocusFillColor = getResources().getColor(R.color.c_v01c);
        background.setColor(unFocusFillColor);

        // The cast requires the layout's root to be a TvLinearLayout, or it throws a
        // ClassCastException. The row is inflated without attaching so that it can be added with
        // explicit params: its content width and the full frame height.
        LinearLayout view = (TvLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_iconbutton, this, false);
        addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // Both lookups need the layout to hold views with these ids; the setters below use them
        // without null checks.
        iconView = view.findViewById(R.id.icon);
        textView = view.findViewById(R.id.text);
        textView.setTextColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (roundCornerEnable) {
            background.setCornerRadius(cornerRadius);
        } else {
            background.setCornerRadius(0);
        }

        // The fill is painted before super.onDraw, so anything super.onDraw paints goes on top of
        // it.
        background.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (focused) {
            // The focused and unfocused states differ only in fill color, with no border, plus the
            // optional 1.1x scale over 250 ms and the icon swap.
            background.setColor(focusFillColor);
            if (zoomEnable) {
                animate().scaleX(1.1f)
                        .scaleY(1.1f)
                        .setDuration(250)
                        .start();
            }

            if (focusDrawable != null) {
                iconView.setImageDrawable(focusDrawable);
            }

        } else {
            background.setColor(unFocusFillColor);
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

        // The bounds are refreshed on every layout pass, so the fill follows size changes.
        background.setBounds(0, 0, getWidth(), getHeight());
    }

    /**
     * The new icon shows at once only while this view or a child has focus; otherwise it waits for
     * the next focus gain.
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
     * Shows at once only when nothing in this view has focus.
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

    public IconButton0(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconButton0(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();

        TypedArray attr = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.IconButton0, defStyleAttr, 0);
        for (int i = 0, n = attr.getIndexCount(); i < n; i++) {
            int index = attr.getIndex(i);
            if (index == R.styleable.IconButton0_zoomEnable) {
                // The default of true is used only if an attribute that is present cannot be read
                // as a boolean; without the attribute, the field stays false.
                zoomEnable = attr.getBoolean(index, true);

            } else if (index == R.styleable.IconButton0_roundCornerEnable) {
                roundCornerEnable = attr.getBoolean(index, false);

            } else if (index == R.styleable.IconButton0_focusDrawable) {
                focusDrawable = attr.getDrawable(index);

            } else if (index == R.styleable.IconButton0_unFocusDrawable) {
                unFocusDrawable = attr.getDrawable(index);

            } else if (index == R.styleable.IconButton0_text) {
                text = attr.getString(index);
            }
        }

        // The TypedArray has to be recycled once its values have been read.
        attr.recycle();

        // Runs after the attributes are parsed, so the start state shows the unfocused icon; if
        // none was given, this sets a null image.
        iconView.setImageDrawable(unFocusDrawable);
        textView.setText(text);

    }

}
