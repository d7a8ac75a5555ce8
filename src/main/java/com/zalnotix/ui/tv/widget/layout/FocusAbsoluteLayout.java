/*
 * A TvAbsoluteLayout that hands focus tracking to a FocusManager built for it. Every focus search
 * result is passed through the manager, which may replace it, and each child focus request lets
 * the manager restore the remembered focus. The layout registers itself as the manager's listener;
 * both callbacks are empty here for subclasses to override.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotix.ui.tv.view.FocusManager;
import com.zalnotix.ui.tvlayout.TvAbsoluteLayout;

/**
 * 用 {@link FocusManager} 跟踪焦点进出本布局：焦点从外部进入时回调 onFocusStateChanged(view, true)，
 * 离开时回调 onFocusStateChanged(view, false)；在布局内移动时回调 onFocusChanged(newFocus, oldFocus)。
 */
public class FocusAbsoluteLayout extends TvAbsoluteLayout implements FocusManager.FocusChangeListener {

    private final FocusManager focusManager;

    public FocusAbsoluteLayout(Context context) {
        this(context, null);
    }

    public FocusAbsoluteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created in the two-argument constructor, to which the other delegates, so it is set for
        // every instance.
        focusManager = new FocusManager(this);
        focusManager.addListener(this);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // The default search result is computed first and then given to the manager along with the
        // currently focused view.
        return focusManager.handleFocusSearch(super.focusSearch(focused, direction), focused);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // 只在焦点从外部进入时生效
        focusManager.restoreFocus(focused);
    }

    @Override
    public void onFocusChanged(@Nullable View newFocus, @Nullable View oldFocus) {
    }

    @Override
    public void onFocusStateChanged(View focusItem, boolean focus) {
    }
}
