/*
 * A focusable text button that paints its own GradientDrawable behind the text and switches text,
 * fill and 2-pixel stroke colors between a normal and a focused set. Colors, sizes and the zoom
 * and round-corner switches come from the OrangeCButton4 styleable attributes or their defaults,
 * after which init applies the normal set. onFocusChanged swaps the sets and optionally zooms,
 * onMeasure sizes the view from its text and sets the drawable's bounds, and onDraw paints the
 * drawable before the text.
 */
package com.edu.owlclass.view;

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

import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.LayoutScaler;

public class OrangeCButton4 extends AppCompatTextView {

    private static final int DEFAULT_COLOR = Color.parseColor("#F1C865");
    private boolean zoomEnabled;
    private boolean roundCornerEnabled;
    private int focusTextColor;
    private int normalTextColor;
    private int focusBgColor;
    private int normalBgColor;
    private int focusStrokeColor;
    private int normalStrokeColor;
    private int textSize;
    private int paddingH;
    private int cornerRadius = 48;
    private GradientDrawable background;

    public OrangeCButton4(Context context) {
        this(context, null);
    }

    public OrangeCButton4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrangeCButton4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        zoomEnabled = true;
        roundCornerEnabled = false;

        // Each styleable index fills one field, and a missing attribute falls back to the default
        // given beside it.
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.OrangeCButton4, defStyleAttr, 0
        );
        zoomEnabled = a.getBoolean(9, true);
        roundCornerEnabled = a.getBoolean(4, false);
        focusTextColor = a.getColor(2, DEFAULT_COLOR);
        normalTextColor = a.getColor(8, Color.parseColor("#999999"));
        focusBgColor = a.getColor(0, getResources().getColor(2131034302));
        normalBgColor = a.getColor(6, Color.parseColor("#0FFFFFFF"));
        focusStrokeColor = a.getColor(1, DEFAULT_COLOR);
        normalStrokeColor = a.getColor(7, 0);
        textSize = a.getDimensionPixelSize(5, getResources().getDimensionPixelSize(2131099785));
        paddingH = a.getDimensionPixelSize(3, 72);
        // The TypedArray is recycled before init, which only needs the values already copied into
        // fields.
        a.recycle();
        init();
    }

    private void init(){
        setFocusable(true);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        background = new GradientDrawable();
        setTextColor(normalTextColor);
        background.setColor(normalBgColor);
        background.setStroke(2, normalStrokeColor);
        // Scales the 48-unit radius once, truncated to int by the compound assignment; running
        // init again would scale it a second time.
        cornerRadius *= LayoutScaler.getScale();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is chosen on every draw, so setRoundCornerEnable shows on the next redraw
        // without rebuilding the drawable.
        if(roundCornerEnabled) {
            background.setCornerRadius(cornerRadius);
        }else{
            background.setCornerRadius(0);
        }
        // Painting the background first keeps the text on top.
        background.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if(focused) {
            setTextColor(focusTextColor);
            background.setColor(focusBgColor);
            background.setStroke(2, focusStrokeColor);
            if(zoomEnabled){
                // With zoom enabled the focused button grows to 110% over 250 ms and returns to
                // full size when focus leaves.
                animate().scaleX(1.1f).scaleY(1.1f).setDuration(250).start();
            }
        }else{
            setTextColor(normalTextColor);
            background.setColor(normalBgColor);
            background.setStroke(2, normalStrokeColor);
            if(zoomEnabled){
                animate().scaleX(1f).scaleY(1f).setDuration(250).start();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is text width plus scaled padding on both sides, whatever the parent asks: 100 px
        // of text with the default 72 padding at scale 1 gives 244. Height follows an exact spec,
        // otherwise a scaled 96.
        setMeasuredDimension((int)(getPaint().measureText(getText().toString()) + LayoutScaler.scale(paddingH * 2)),
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ?
                        MeasureSpec.getSize(heightMeasureSpec) : LayoutScaler.scale(96));
        // Bounds are set only here, so the 2-pixel inset for focus takes effect at the next
        // measure pass after a focus change.
        if(hasFocus()) {
            background.setBounds(2, 2, getMeasuredWidth() - 2, getMeasuredHeight() - 2);
        }else{
            background.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * Changes only the drawable's fill color; the next focus change replaces it with the focused
     * or normal color.
     */
    public void setBackground(int color){
        background.setColor(color);
    }

    public void setRoundCornerEnable(boolean enable){
        this.roundCornerEnabled = enable;
    }

    public void setZoomEnable(boolean enable){
        this.zoomEnabled = enable;
    }
}
