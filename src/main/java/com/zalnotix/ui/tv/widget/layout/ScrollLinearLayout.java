/*
 * LinearLayout variant that attaches a TvScroller in its constructor and feeds it focus gains,
 * computeScroll frames and key events; the margin and animation settings pass straight through to
 * the helper.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.zalnotix.ui.tv.view.TvScroller;

public class ScrollLinearLayout extends FocusLinearLayout {

    private TvScroller scrollHelper;

    public ScrollLinearLayout(Context context) {
        this(context, null);
    }

    public ScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollHelper = new TvScroller(context);
        scrollHelper.attachTo(this);
    }

    @Override
    public void onFocusStateChanged(View v, boolean hasFocus) {
        super.onFocusStateChanged(v, hasFocus);
        // Only focus gains reach the helper; a focus loss makes no scroll call.
        if (hasFocus) {
            scrollHelper.scrollToView(v);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        scrollHelper.updateScroll();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Called for every action, down and up, before the children see the key; its return value
        // does not affect the result.
        scrollHelper.handleKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    public void setHScrollOffset(int hScrollOffset) {
        scrollHelper.setMarginX(hScrollOffset);
    }

    public void setVScrollOffset(int vScrollOffset) {
        scrollHelper.setMarginY(vScrollOffset);
    }

    public void setSmoothScrollEnable(boolean smoothScrollEnable) {
        scrollHelper.setAnimated(smoothScrollEnable);
    }
}
