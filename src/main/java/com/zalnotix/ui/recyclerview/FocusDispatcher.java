/*
 * Hook that picks which item position takes focus when the list relayouts after a data change;
 * this base version always returns NO_POSITION, and subclasses override getFocusPosition to choose
 * another.
 */
package com.zalnotix.ui.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

/**
 * 列表数据变化（增加、删除、刷新）后重新布局时，若列表持有焦点，决定焦点交给哪个位置。
 * 由 EnhanceLinearLayoutManager / EnhanceGridLayoutManager 的 setFocusDispatcher 设置。
 */
public class FocusDispatcher {

    /**
     * @return 要获得焦点的 item 位置；默认返回 {@link RecyclerView#NO_POSITION}，即由 RecyclerView 自己恢复焦点
     */
    public int getFocusPosition(@NonNull RecyclerView recyclerView) {
        return RecyclerView.NO_POSITION;
    }
}
