/*
 * Draws outlined text by stacking two text views in one frame: a plain TextView for the fill and,
 * added after it so it paints on top, a Stroke view that renders the same glyphs as outlines. The
 * setters forward each value to the child or children that need it, so both layers keep the same
 * text and pixel size and line up at the frame's top-left. The three-argument constructor reads
 * the StrokeTextView attributes, creates both children, and then replays the values through the
 * setters, which only work once the children exist.
 */
package com.zalnotix.ui.tv.widget.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.common.R;

public class StrokeTextView extends TvFrameLayout {

    /**
     * Outline layer; it is added second, so it draws over textView.
     */
    private Stroke stroke;
    private TextView textView;

    /**
     * These hold attribute values and are used only in the constructor; an attribute missing from
     * XML leaves its field at null or 0, so textColor 0 is fully transparent.
     */
    private String text;
    private int textColor;
    private int strokeColor;
    private int textSize;
    private int strokeWidth;


    public void setStrokeColor(int strokeColor) {
        stroke.setStrokeColor(strokeColor);
    }

    public void setStrokeWidth(int strokeWidth) {
        // The width is multiplied by LayoutScaler.RADIO_AVERAGE before the stroke view stores it,
        // so callers pass unscaled values.
        stroke.setStrokeWidth((int) (strokeWidth * LayoutScaler.RADIO_AVERAGE));
    }

    public void setText(String text) {
        textView.setText(text);
        stroke.setText(text);
    }

    /**
     * Only the fill layer changes here; the outline colour comes from setStrokeColor and is
     * applied in Stroke.onDraw.
     */
    public void setTextColor(@ColorInt int textColor) {
        textView.setTextColor(textColor);
    }

    /**
     * Both layers take the same size in raw pixels so their glyph metrics match; an argument of 24
     * means 24 px, not sp.
     */
    public void setTextSize(float textSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        stroke.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.StrokeTextView, defStyleAttr, 0);
        int indexCount = typedArray.getIndexCount();
        // Only attributes actually present are visited, so the fallbacks below apply only when a
        // present value cannot be resolved.
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.StrokeTextView_strokeColor) {
                strokeColor = typedArray.getColor(index, 0x00000000);
            } else if (index == R.styleable.StrokeTextView_strokeWith) {
                // The fallback is 1 px: applyDimension with COMPLEX_UNIT_PX returns its value
                // unchanged.
                strokeWidth = typedArray.getDimensionPixelSize(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1, getResources().getDisplayMetrics()));
            } else if (index == R.styleable.StrokeTextView_textColor) {
                textColor = typedArray.getColor(index, 0xFF000000);
            } else if (index == R.styleable.StrokeTextView_textSize) {
                textSize = typedArray.getDimensionPixelSize(index, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics()));
            } else if (index == R.styleable.StrokeTextView_text) {
                text = typedArray.getString(index);
            }
        }
        // A TypedArray must be recycled once read.
        typedArray.recycle();

        textView = new TextView(context);
        addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        stroke = new Stroke(context);
        addView(stroke, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // This runs after both addView calls because the setters dereference textView and stroke;
        // the XML stroke width is scaled here by setStrokeWidth.
        setTextSize(textSize);
        setTextColor(textColor);
        setStrokeColor(strokeColor);
        setStrokeWidth(strokeWidth);
        setText(text);
    }

    public static class Stroke extends AppCompatTextView {

        private int strokeColor;
        private int strokeWidth;

        public Stroke(Context context) {
            super(context);
        }

        public Stroke(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            TextPaint paint = getPaint();
            // TextView draws with the paint from getPaint, so setting the width and STROKE style
            // before super.onDraw turns the glyphs into outlines, and setTextColor supplies the
            // outline colour.
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            setTextColor(strokeColor);
            super.onDraw(canvas);
        }

        /**
         * This only stores the value, which takes effect on the next onDraw; nothing here requests
         * a redraw.
         */
        public void setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
        }

        public void setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }
    }
}
