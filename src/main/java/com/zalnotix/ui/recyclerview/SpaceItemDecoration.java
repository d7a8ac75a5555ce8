/*
 * Item decoration that gives every item the same margins on its four sides, converted once in the
 * constructor from design pixels to screen pixels through LayoutScaler.
 */
package com.zalnotix.ui.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnotix.ui.tvlayout.LayoutScaler;

/**
 * 给每个 item 四周留出间距，值按设计稿像素给出，由 {@link LayoutScaler} 换算。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    /**
     * 左右各 horizontal，上下各 vertical：相邻两个 item 之间的间距是它们的两倍。
     */
    public SpaceItemDecoration(int horizontal, int vertical) {
        this(horizontal, vertical, horizontal, vertical);
    }

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        // Left and right scale with width and top and bottom with height, so margins follow each
        // screen axis separately.
        this.left = LayoutScaler.scaleWidth(left);
        this.top = LayoutScaler.scaleHeight(top);
        this.right = LayoutScaler.scaleWidth(right);
        this.bottom = LayoutScaler.scaleHeight(bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The first and last items get the same margins too, so the list edges get a single
        // margin.
        outRect.set(left, top, right, bottom);
    }
}
