/*
 * A ProgressBar drawn as a row of circles across the padded width: as many bubbles as fit are
 * drawn, vertically centred, with the first share of them lit white in proportion to progress over
 * max and the rest drawn translucent.
 */
package com.zalnotix.ui.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 气泡进度条：一排直径 bubbleSize、间隔 bubbleGap 的圆点，按 progress / max 从左到右点亮。
 */
public class BubbleProgressBar extends ProgressBar {

    /**
     * Diameter and gap in raw pixels, readable and writable by subclasses.
     */
    protected int bubbleSize = 10;
    protected int bubbleGap = 2;

    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleProgressBar(Context context) {
        super(context);
        init();
    }

    public BubbleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setIndeterminate(false);
        onPaint.setColor(Color.WHITE);
        offPaint.setColor(Color.parseColor("#4DFFFFFF"));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int step = bubbleSize + bubbleGap;
        // Nothing is drawn when not even one bubble fits, or when the step is not positive and
        // would break the division below.
        if (step <= 0 || available < bubbleSize) {
            return;
        }
        // The last bubble needs no trailing gap: available 100, size 10, gap 2 gives (100 + 2) /
        // 12 = 8 bubbles, using 94 pixels.
        int count = (available + bubbleGap) / step;
        // Integer division rounds down, so a bubble lights only once its full share is reached: 8
        // bubbles at progress 50 of 100 light 4.
        int lit = getMax() > 0 ? count * getProgress() / getMax() : 0;
        float radius = bubbleSize / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + i * step + radius;
            canvas.drawCircle(cx, cy, radius, i < lit ? onPaint : offPaint);
        }
    }
}
