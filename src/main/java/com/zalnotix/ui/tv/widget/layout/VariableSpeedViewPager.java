/*
 * Abstract TvViewPager whose subclasses supply a scroll duration through getDuration(); the
 * constructor passes null to TvViewPager.
 */
package com.zalnotix.ui.tv.widget.layout;

import com.zalnotix.ui.tvlayout.TvViewPager;

/**
 * 本类主要解决滚动速度和等待时长的问题,
 * 通过重写getDuration(从0开始滚动的时间)
 */

public abstract class VariableSpeedViewPager extends TvViewPager {

    /**
     * @return TvViewPager从0开始滚动到加速滚动的时长值
     */
    public abstract int getDuration();

    protected VariableSpeedViewPager() {
        super(null);
    }

}
