/*
 * A TvViewPager with only a context constructor and no behaviour of its own.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.content.Context;

import com.zalnotix.ui.tvlayout.TvViewPager;

/**
 * 书页式的 ViewPager，翻页效果由 PageTransformer 提供（见 NavPagerLayout）。
 */
public class ScrapViewPager extends TvViewPager {

    public ScrapViewPager(Context context) {
        super(context);
    }
}
