/*
 * Adapts the base arc progress bar to TV layouts by multiplying each width passed to setArcWidth
 * by LayoutScaler.RADIO_AVERAGE. The constructors pass straight through to the base class.
 */
package com.zalnotix.ui.tv.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.base.widget.ArcProgressBar;

public class TvArcProgressBar extends ArcProgressBar {

    public TvArcProgressBar(Context context) {
        super(context);
    }

    @Override
    public void setArcWidth(int width) {
        // The product is truncated to int: with a factor of 1.5, a width of 5 becomes 7.
        super.setArcWidth((int) (width * LayoutScaler.RADIO_AVERAGE));
    }

    public TvArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
