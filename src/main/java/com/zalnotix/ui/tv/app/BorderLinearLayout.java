/*
 * A TvLinearLayout that, while its normal flag is false, paints a resource colour over its whole
 * area after the superclass draws, then a translucent white stroke around its bounds. setNormal
 * changes the flag and invalidates so the next draw uses it. The flag starts false, so the fill
 * and border show until setNormal(true) is called.
 */
package com.zalnotix.ui.tv.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.common.R;

/**
 * 非 normal 状态下绘制背景色和半透明描边
 */
public class BorderLinearLayout extends TvLinearLayout {


    private GradientDrawable borderDrawable;
    /**
     * Unscaled width; it is multiplied by LayoutScaler.RADIO_AVERAGE only once, in initBorder, so
     * a later change would not reach the drawable.
     */
    private int strokeWidth = 12;
    private boolean normal;

    public BorderLinearLayout(Context context) {
        super(context);
        initBorder();
    }

    public BorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBorder();
    }

    private void initBorder() {
        // Without this the layout skips onDraw, and neither the fill nor the border would appear.
        setWillNotDraw(false);
        borderDrawable = new GradientDrawable();
        borderDrawable.setStroke((int) (strokeWidth * LayoutScaler.RADIO_AVERAGE), Color.parseColor("#1CFFFFFF"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!normal) {
            canvas.drawColor(getResources().getColor(R.color.c_v02c));
            // Bounds are set again on every draw so the stroke follows the current size.
            borderDrawable.setBounds(0, 0, getWidth(), getHeight());
            borderDrawable.draw(canvas);
        }
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
        invalidate();
    }


}
