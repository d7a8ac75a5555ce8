/*
 * Draws a focusable, centred text button over two concentric filled circles that pulse without
 * end. A ValueAnimator sweeps a value from 0 to maxFrame and back every 500 ms, setFrame turns
 * each value into circle radii and a view scale, and onDraw paints the circles with the text over
 * them. The animation starts in the constructor and again on attach, and is cancelled on detach.
 * onLayout resets the radii to their resting sizes from the laid-out width.
 */
package com.zalnotix.ui.tv.widget.button;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.zalnotix.ui.common.R;

public class AdButton extends AppCompatTextView {

    // 动效时间
    private static final int FRAME_DURATION = 500;

    // 画笔
    private Paint paint;
    // 动画对象
    private ValueAnimator animator;

    // 环间距
    private int ringGap = 10;

    // 最大帧数
    private int maxFrame = 100;

    // 内环半径
    private int foregroundRadius;
    // 背景环半径
    private int backgroundRadius;

    // 内环颜色
    private int foregroundColor;
    // 背景环颜色
    private int backgroundColor;

    public AdButton(Context context) {
        this(context, null);
    }

    public AdButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int defaultForegroundColor = getResources().getColor(R.color.c_v01);
        int defaultBackgroundColor = getResources().getColor(R.color.c_v01c);
        backgroundColor = defaultBackgroundColor;
        foregroundColor = defaultForegroundColor;

        // Only attributes present in the XML are visited, so a missing one keeps the
        // colour-resource default assigned above.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AdButton, 0, defStyleAttr);
        for (int index = 0, indexCount = ta.getIndexCount(); index < indexCount; index++) {
            int attr = ta.getIndex(index);
            if (attr == R.styleable.AdButton_backgroundColor) {
                backgroundColor = ta.getColor(attr, defaultBackgroundColor);
            } else if (attr == R.styleable.AdButton_foregroundColor) {
                foregroundColor = ta.getColor(attr, defaultForegroundColor);
            }
        }
        ta.recycle();

        setFocusable(true);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setGravity(Gravity.CENTER);
        toggleAnimation(true);
    }

    /**
     * The animator is created once and reused. Repeat settings are reapplied on each call, and
     * start is skipped while it runs, so the constructor and onAttachedToWindow can both call this
     * without a double start. Closing only cancels, which keeps the animator ready for the next
     * attach.
     */
    private void toggleAnimation(boolean isOpen) {
        if (isOpen) {
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0, maxFrame);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setFrame((Float) animation.getAnimatedValue());
                    }
                });
            }
            animator.setRepeatMode(ObjectAnimator.REVERSE);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setDuration(FRAME_DURATION);
            if (!animator.isRunning()) {
                animator.start();
            }
        } else {
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    /**
     * Example with a width of 200 and ringGap 10: frame is 10 / 3 * 2 = 6 in integer arithmetic.
     * At value 0 the inner radius is 90, the outer is 100 and the scale is 1.0. At maxFrame the
     * inner radius grows to 96, the outer shrinks to 94 and the scale reaches 1.14, so the
     * foreground circle then covers the background.
     */
    private void setFrame(float value) {
        float ratio = value / maxFrame;
        float frame = ringGap / 3 * 2;

        foregroundRadius = (int) ((getWidth() / 2 - ringGap) + ratio * frame);
        backgroundRadius = (int) (getWidth() / 2 - ratio * frame);

        float scaleValue = 1 + ratio * 0.14f;
        setScaleX(scaleValue);
        setScaleY(scaleValue);
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        toggleAnimation(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        toggleAnimation(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background circle goes first so the foreground circle lies on top. Both are centred
        // on the view.
        paint.setColor(backgroundColor);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, backgroundRadius, paint);

        paint.setColor(foregroundColor);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, foregroundRadius, paint);

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These are the resting radii, equal to what setFrame gives at value 0: the outer ring
        // fills half the width and the inner sits ringGap inside it.
        backgroundRadius = getWidth() / 2;
        foregroundRadius = getWidth() / 2 - ringGap;
    }

}
