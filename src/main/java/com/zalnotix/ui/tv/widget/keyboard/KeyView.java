/*
 * A focusable text view for one key, with centred text, whose background changes with view state.
 * A focused view shows the filled focus shape. A selected but unfocused view shows CornerDrawable.
 * Any other state shows the normal shape.
 */
package com.zalnotix.ui.tv.widget.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.zalnotix.ui.tvlayout.LayoutScaler;

class KeyView extends AppCompatTextView {

    /**
     * Sizes scale with LayoutScaler.RADIO_AVERAGE; with a value of 1 the stroke is 2px and the
     * shadow 20px.
     */
    private static final int STROKE_WIDTH = (int) (LayoutScaler.RADIO_AVERAGE * 2);
    /**
     * The stroke reuses the normal key fill colour, so the outline in the selected state matches
     * an unfocused key face.
     */
    @ColorInt
    private static final int STROKE_COLOR = KeyboardDrawables.NORMAL_FILL_COLOR;
    @ColorInt
    private static final int SHADOW_COLOR = Color.parseColor("#19000000");
    private static final int SHADOW_SIZE = (int) (LayoutScaler.RADIO_AVERAGE * 20);

    KeyView(Context context) {
        this(context, null);
    }

    KeyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * StateListDrawable uses the first entry whose states all match, so focused wins over
     * selected. The empty state set matches every state, so it must come last or it would hide the
     * other two.
     */
    private StateListDrawable createBackground() {
        Drawable normal = KeyboardDrawables.createNormalDrawable();
        Drawable focused = KeyboardDrawables.createFocusedDrawable();
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_focused}, focused);
        bg.addState(new int[]{android.R.attr.state_selected}, new CornerDrawable());
        bg.addState(new int[]{}, normal);
        return bg;
    }

    KeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundDrawable(createBackground());
        setFocusable(true);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // Text size is in raw pixels and is not scaled by LayoutScaler, unlike the stroke and
        // shadow sizes.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
    }

    /**
     * Lets GradientDrawable paint the stroked rounded rectangle, then fills a corner mark in
     * FOCUS_COLOR over it. With RADIO_AVERAGE of 1 the values are: stroke 2, offset 6, radius 5,
     * straightSize 15, and the arc box from (6,6) to (16,16).
     */
    private static class CornerDrawable extends GradientDrawable {

        private Paint paint;
        private RectF bounds;
        private Path path;

        CornerDrawable() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(KeyboardDrawables.FOCUS_COLOR);
            paint.setStyle(Paint.Style.FILL);
            setStroke(STROKE_WIDTH, STROKE_COLOR);
            setColor(SHADOW_COLOR);
            setCornerRadius(KeyboardDrawables.CORNER_RADIUS);
            int offset = STROKE_WIDTH * 3;//position of radius-circle
            int radius = (int) (KeyboardDrawables.CORNER_RADIUS);
            int straightSize = SHADOW_SIZE - radius;
            bounds = new RectF();
            bounds.set(offset, offset, offset + radius * 2, offset + radius * 2);
            path = new Path();
            path.moveTo(offset, offset + SHADOW_SIZE);
            path.rLineTo(0, straightSize);
            // With forceMoveTo false, the end of the vertical line joins the arc's start on the
            // left of bounds. The arc then sweeps 90 degrees clockwise to its top, so the path
            // stays one connected outline before close().
            path.arcTo(bounds, 180, 90, false);
            path.rLineTo(straightSize, 0);
            path.close();
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            // The path uses fixed coordinates set in the constructor, not getBounds(), so the mark
            // sits at the same spot whatever the key size.
            canvas.drawPath(path, paint);
        }
    }
}
