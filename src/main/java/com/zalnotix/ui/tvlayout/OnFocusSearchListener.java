package com.zalnotix.ui.tvlayout;

import android.support.annotation.Nullable;
import android.view.View;

/**
 * 焦点查找监听：可以改变布局默认找到的下一个焦点。
 */
public interface OnFocusSearchListener {

    /**
     * @param focused   当前焦点
     * @param direction 查找方向
     * @param next      默认查找的结果，可能为null
     * @return 最终的焦点目标；返回null表示焦点不移动
     */
    @Nullable
    View onFocusSearch(@Nullable View focused, int direction, @Nullable View next);
}
