/*
 * A TextView that can sweep a LinearGradient shader across its text. The shader is put on the
 * TextView's own paint, so it colors the glyphs drawn by super.onDraw. It is created in
 * onSizeChanged, or in setShimmerEnable once the view has a width. Each onDraw then moves the
 * gradient by a tenth of the width through the shader's local matrix and schedules another frame
 * 50ms later.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShimmerTextView extends TextView {
    private Paint paint;
    private int viewWidth;
    /**
     * Three color stops placed at the start, middle and end of the gradient span.
     */
    private int[] shimmerColors = { 0x220000FF, 0xFF0000FF, 0x220000FF };
    private float[] shimmerPositions = { 0f, 0.5f, 1f };
    /**
     * X translation of the gradient. The gradient covers -viewWidth to 0, so an offset t places it
     * at t - viewWidth to t. For example, width 200 gives steps of 20 up past 400, then a reset to
     * -100.
     */
    private int shimmerOffset;
    private Matrix shaderMatrix;
    private LinearGradient shader;
    //闪光效果开关
    private boolean shimmerEnabled;

    public ShimmerTextView(Context context) {
        super(context);
        initPaint();
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = getPaint();
    }

    /**
     * Only viewWidth is kept from this method. It is refreshed after each layout, and the gradient
     * step and wrap bounds use it.
     */
    private void cacheDimensions() {
        int left = getLeft();
        int top = getTop();
        int right = getRight();
        int bottom = getBottom();

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int scrollX = getScrollX();
        int scrollY = getScrollY();

        viewWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn before the matrix moves, so each translation shows on the following
        // frame.
        super.onDraw(canvas);


        if(shimmerEnabled)
        {
            // The shader only exists once shimmer was enabled with a known size; until then the
            // text draws plain.
            if (shader != null && shaderMatrix != null) {
                shimmerOffset += viewWidth/10;
                if (shimmerOffset > (viewWidth * 2)) {
                    shimmerOffset = -viewWidth / 2;
                }
                shaderMatrix.setTranslate(shimmerOffset, 0);
                shader.setLocalMatrix(shaderMatrix);
                postInvalidateDelayed(50);
            }
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        cacheDimensions();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (shimmerEnabled) {
            // onSizeChanged runs before onLayout on the first layout, so viewWidth can still be 0
            // here; the measured width is used instead.
            if (viewWidth == 0) {
                viewWidth = getMeasuredWidth();
            }

            // While shimmer is on, every size change replaces the shader and matrix with new ones
            // based on the current width.
            shader = new LinearGradient(-viewWidth, 0, 0, 0, shimmerColors, shimmerPositions, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            shaderMatrix = new Matrix();
        }
    }

    /**
     * 设置闪光效果开关
     * @param enable 是否开启闪光效果
     */
    public void setShimmerEnable(boolean enable)
    {   this.shimmerEnabled=enable;
        // A shader is built here only when the view already has a width and none exists yet;
        // otherwise onSizeChanged builds it once the view gets a size.
        if (enable && shader == null && getWidth() > 0) {
            if (viewWidth == 0) {
                viewWidth = getMeasuredWidth();
            }
            shader = new LinearGradient(-viewWidth, 0, 0, 0, shimmerColors, shimmerPositions, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            shaderMatrix = new Matrix();
        }
        invalidate();
        requestLayout();
    }

    /**
     * 设置文字勾边大小
     * @param width 勾边宽度
     */
    public void setTextStroke(int width)
    {
        // The text paint is switched to outline-only, so glyphs are drawn as strokes of the given
        // width instead of filled.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        requestLayout();
        invalidate();
    }
    public void setmShimmerColor(int color)
    {
        String pureColor= String.valueOf(color);
        if(pureColor.length()!=6)
            {throw  new IllegalArgumentException("the color should be pure colour");}

    }

}
