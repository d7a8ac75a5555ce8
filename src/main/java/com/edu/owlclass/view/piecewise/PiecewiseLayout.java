/*
 * Frame layout from the TV layout library whose constructors pass straight to the superclass, and
 * which accepts a PiecewiseAdapter through setPiecewiseAdapter.
 */
package com.edu.owlclass.view.piecewise;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class PiecewiseLayout extends TvFrameLayout {

    /**
     * Used when the view is built in code; the attribute variants are used for XML inflation.
     */
    public PiecewiseLayout(Context context) {
        super(context);
    }

    public PiecewiseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PiecewiseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPiecewiseAdapter(PiecewiseAdapter adapter) {

    }
}
