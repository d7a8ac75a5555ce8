package com.zalnotix.ui.tvlayout;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

/**
 * 可滚动布局里，子 View 的区域需要显示到屏幕上时，由它算出要滚动的距离。
 */
public interface RectOnScreenHandler {

    /**
     * @param parent 可滚动的布局
     * @param rect   子 View 在布局内容中的区域
     * @return 滚动距离，正数向右（下）滚
     */
    int getScrollDelta(@NonNull ViewGroup parent, @NonNull Rect rect);
}
