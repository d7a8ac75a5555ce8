/*
 * A text bubble that paints a filled callout shape behind centered text: a rectangle with a
 * downward-pointing triangle on its bottom edge. The triangle's tip sits at centerX, which callers
 * set so the arrow points at a target. setCenterX invalidates the view, and onDraw rebuilds the
 * path from the current size and centerX on every draw. Bottom padding equal to the arrow height
 * keeps the text centered inside the rectangular part.
 */
package com.zalnotix.ui.tv.widget.combination;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.common.R;

public class EpiHintView extends AppCompatTextView {

    private int bgColor;
    private int textColor;
    private int textSize;

    /**
     * Height of the triangle, also used as its half-width, so the arrow base spans 2 *
     * arrowHeight.
     */
    private int arrowHeight;

    private Path path;
    private Paint paint;

    /**
     * Horizontal tip position in view coordinates; it is 0 until setCenterX is called.
     */
    private int centerX;

    public EpiHintView(Context context) {
        super(context);
        initView();
    }

    public EpiHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        setGravity(Gravity.CENTER);

        textSize = getResources().getDimensionPixelSize(R.dimen.t_06);
        textColor = getResources().getColor(R.color.c_t02);
        bgColor = getResources().getColor(R.color.c_v02a);

        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);

        // view attr
        setTextColor(textColor);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // 18 scaled by LayoutScaler.RADIO_AVERAGE, truncated; the same value is reused as bottom
        // padding so the text centers above the arrow.
        arrowHeight = (int) (18 * LayoutScaler.RADIO_AVERAGE);
        setPadding(0, 0, 0, arrowHeight);
    }

    private void updatePath() {

        path.reset();

        // Traces the outline from the top-left corner down to the rectangle's bottom, right to the
        // triangle's left corner, down to the tip at full height, back up, and across to the right
        // edge and the top-right corner. E.g. height 118, arrowHeight 18 and centerX 160 give a
        // tip at (160, 118) and a base from x 142 to 178 at y 100.
        path.moveTo(0, 0);
        path.lineTo(0, getHeight() - arrowHeight);
        path.lineTo(centerX - arrowHeight, getHeight() - arrowHeight);
        path.lineTo(centerX, getHeight());
        path.lineTo(centerX + arrowHeight, getHeight() - arrowHeight);
        path.lineTo(getWidth(), getHeight() - arrowHeight);
        path.lineTo(getWidth(), 0);
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw so it follows size changes and new centerX values; the
        // shape is drawn before super.onDraw so the text sits on top.
        updatePath();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always 320 x 118 scaled by the LayoutScaler factors, whatever the parent's specs.
        setMeasuredDimension((int) (320 * LayoutScaler.RADIO_WIDTH), (int) (118 * LayoutScaler.RADIO_HEIGHT));
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
        invalidate();
    }
}
