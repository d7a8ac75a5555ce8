/*
 * Layout manager that, for a NavLayout in scroll mode 0, sets its margins so the child being
 * brought on screen is centered, before the superclass call runs.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class NavLayoutManager extends VariableLinearLayoutManager {

    public NavLayoutManager(Context context) {
        super(context);
    }

    public NavLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NavLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {

        if (parent instanceof NavLayout) {
            if (((NavLayout) parent).getScrollMode() == 0) {
                // Integer halves: a 1920-wide parent and a 300-wide child give 960 - 150 = 810.
                // Other parents and modes keep the margins already set.
                setHorizontalMargin(parent.getWidth() / 2 - child.getWidth() / 2);
                setVerticalMargin(parent.getHeight() / 2 - child.getHeight() / 2);
            }

        }

        return super.requestChildRectangleOnScreen(parent, child, rect, immediate);
    }
}
