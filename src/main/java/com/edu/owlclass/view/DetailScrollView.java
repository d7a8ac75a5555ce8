/*
 * ScrollView that forwards every scroll change, after its own handling, to one optional listener
 * as the new x and y followed by the old x and y.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view of the course detail page that reports each scroll to its OnScrollListener.
 */
public class DetailScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public DetailScrollView(Context context) {
        super(context);
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener the view scrolls like a plain ScrollView.
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the previous
     * ones.
     */
    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
