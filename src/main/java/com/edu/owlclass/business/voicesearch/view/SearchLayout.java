/*
 * Builds a row of child views from a SearchLayoutAdapter and reports clicks by position, like a
 * small adapter-backed list with no recycling. setAdapter links the adapter back to this layout
 * and builds the children, and after the data changes the adapter's refresh rebuilds them all.
 * Clicks reach the listener from setItemClickListener, which can be set before or after the
 * adapter because it is read only when a click happens.
 */
package com.edu.owlclass.business.voicesearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.tvlayout.TvLinearLayout;

/**
 * 一行由 {@link SearchLayoutAdapter} 生成的词条 (搜索历史), 点击词条时回调其位置
 */
public class SearchLayout extends TvLinearLayout {

    private SearchLayoutAdapter adapter;
    private OnItemClickListener itemClickListener;

    public SearchLayout(Context context) {
        super(context);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 用 adapter 的词条重建这一行
     */
    public void setAdapter(SearchLayoutAdapter adapter) {
        this.adapter = adapter;
        // This back-link is what lets refresh rebuild this row. If the same adapter is later given
        // to another SearchLayout, only that layout is refreshed, and a null adapter throws here.
        adapter.layout = this;
        populate();
    }

    private void populate() {
        // Every rebuild discards all children and asks createView for new ones, so views are never
        // reused between rebuilds.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The loop index is copied to a final local so the lambda can capture it. Each child
            // keeps its build-time index, which stays correct because any change rebuilds every
            // child.
            final int position = i;
            View child = adapter.createView(this, i);
            child.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            });
            addView(child);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public abstract static class SearchLayoutAdapter {
        private SearchLayout layout;

        public abstract int getCount();

        public abstract View createView(ViewGroup container, int position);

        /**
         * 词条变化后重建所在的行
         */
        public void refresh() {
            // Before the adapter is attached to a layout there is no row to rebuild, so refresh
            // does nothing.
            if (layout != null) {
                layout.populate();
            }
        }
    }
}
