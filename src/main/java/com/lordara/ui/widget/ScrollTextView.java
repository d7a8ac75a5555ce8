/*
 * Draws one line of text that scrolls horizontally forever, unless centering is on and the text
 * fits, in which case it is drawn once in the middle. Each scrolling frame moves the canvas by
 * scrollOffset, advances it by speedLevel pixels, and schedules the next frame 9ms later.
 * setDirection sets resetPending so the next frame restarts from the entry edge.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向滚动显示文字的View
 * 滚动方向：0为向右，其他为向左
 */
public class ScrollTextView extends View {

    /**
     * Current x translation of the text in pixels; it grows when direction is 0 and shrinks
     * otherwise.
     */
    private int scrollOffset;
    private String text = "";
    private Paint textPaint;
    private Rect textBounds;
    private int direction = 0;

    /**
     * Pixel size given straight to the paint on each draw.
     */
    private int textSize = 20;
    private int textColor = Color.WHITE;
    private boolean centerText;
    /**
     * Set by setDirection and consumed on the next scrolling frame, which moves the text back to
     * the edge it enters from.
     */
    private boolean resetPending = false;
    //滚动速度等级
    private int speedLevel = 1;

    public ScrollTextView(Context context) {
        super(context);
        initObjects();
    }

    private void initObjects() {
        textBounds = new Rect();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Both edges fade at full strength; this has a visible effect only when horizontal fading
     * edges are enabled on the view.
     */
    @Override
    protected float getRightFadingEdgeStrength() {
        return 1;
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        return 1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // text is empty until setText is called.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // Scrolling happens unless centering is requested and the text fits. The centered branch
        // does not post another frame, so that text stays still.
        if (!centerText || (centerText && textBounds.width() >= getWidth())) {
            canvas.save();

            // For rightward scrolling the text starts just off the left edge and wraps when it
            // passes the right edge. For example, 100px of text in a 300px view goes from -100 up
            // to 300, then back to -100.
            if (direction == 0) {
                if (resetPending) {
                    scrollOffset = -textBounds.width();
                    resetPending = false;
                }
                if (scrollOffset >= getWidth()) {
                    scrollOffset = -textBounds.width();
                }
                canvas.translate(scrollOffset, 0);
                scrollOffset += speedLevel;
            } else {
                if (resetPending) {
                    scrollOffset = getWidth();
                    resetPending = false;
                }
                if (scrollOffset <= -textBounds.width()) {
                    scrollOffset = getWidth();
                }
                canvas.translate(scrollOffset, 0);
                scrollOffset -= speedLevel;
            }
            canvas.drawText(text, 0, (getHeight() / 2) + (textBounds.height() / 2), textPaint);

            canvas.restore();
            // Keeps the frame loop going about every 9ms for as long as the text scrolls.
            postInvalidateDelayed(9);
        } else {
            canvas.drawText(text, (getWidth() - textBounds.width()) / 2, (getHeight() / 2) + (textBounds.height() / 2), textPaint);
        }
    }

    /**
     * 设置滚动方向
     *
     * @param direction 0代表向右滚动，其他代表向左
     */
    public void setDirection(int direction) {
        this.direction = direction;
        resetPending = true;
    }

    /**
     * 设置滚动速度
     *
     * @param levelNo 速度等级
     */
    public void setSpeedLevel(int levelNo) {
        this.speedLevel = levelNo;
    }


    /**
     * 设置滚动区域文字内容
     */
    public void setText(String text) {
        // None of these setters invalidates: scrolling text picks up the change on its next frame,
        // but centered text waits for some other redraw.
        this.text = text;
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * 设置文字字号
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initObjects();
    }
}
