/*
 * Adds no behaviour to GridView; the three constructors only forward to it, keeping creation in
 * code, from XML and with a style attribute available.
 */
package com.zalnotix.ui.tvlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Tv 布局系列的 GridView。
 */
public class TvGridView extends GridView {

    public TvGridView(Context context) {
        super(context);
    }

    public TvGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
