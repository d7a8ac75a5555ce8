/*
 * ListView subclass with no added behaviour; the two forwarded constructors cover creation in code
 * and from XML.
 */
package com.zalnotix.ui.tvlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Tv 布局系列的 ListView。
 */
public class TvListView extends ListView {

    public TvListView(Context context) {
        super(context);
    }

    public TvListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
