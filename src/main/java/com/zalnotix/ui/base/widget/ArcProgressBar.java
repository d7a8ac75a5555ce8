/*
 * A ProgressBar that draws a determinate arc itself: a white stroke starting at 12 o'clock and
 * sweeping clockwise in proportion to progress over max. The stroke width is kept both in a field
 * and in the paint, so onDraw can inset the oval by it.
 */
package com.zalnotix.ui.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 圆弧进度条：从12点方向顺时针画出 progress / max 的圆弧。
 */
public class ArcProgressBar extends ProgressBar {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int arcWidth = 10;

    public ArcProgressBar(Context context) {
        super(context);
        init();
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setIndeterminate(false);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStrokeWidth(arcWidth);
    }

    /**
     * @param width 圆弧的线宽（像素）
     */
    public void setArcWidth(int width) {
        arcWidth = width;
        // Both the field read by onDraw and the paint are updated before the redraw, so inset and
        // stroke stay in step.
        arcPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the whole
        // stroke inside the padding.
        float half = arcWidth / 2f;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // Example: progress 25 of max 100 gives 90 degrees; max 0 gives no sweep rather than a
        // division by zero.
        float sweep = getMax() > 0 ? 360f * getProgress() / getMax() : 0;
        // Angle 0 points right and angles grow clockwise, so -90 is the top of the oval.
        canvas.drawArc(oval, -90, sweep, false, arcPaint);
    }
}
