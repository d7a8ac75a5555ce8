/*
 * Unchanged ViewPager; with only a context constructor it is created in code, not from XML.
 */
package com.zalnotix.ui.tvlayout;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * Tv 布局系列的 ViewPager。
 */
public class TvViewPager extends ViewPager {

    public TvViewPager(Context context) {
        super(context);
    }
}
