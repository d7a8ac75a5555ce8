/*
 * Redirects focus entering this layout to the one child chosen through setView, instead of running
 * the usual descendant search.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotix.ui.tvlayout.TvLinearLayout;

public class FindFocusLinearLayout extends TvLinearLayout {

    private View focusView;

    public FindFocusLinearLayout(Context context) {
        super(context);
    }

    public FindFocusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {

        if (focusView != null) {
            focusView.requestFocus();
        }

        // Returns true whether or not a view is set, so the default descendant search never runs.
        return true;
    }

    public void setView(View view) {
        this.focusView = view;
    }

}
