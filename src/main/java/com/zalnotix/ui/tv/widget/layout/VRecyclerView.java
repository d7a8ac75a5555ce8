/*
 * A RecyclerView that builds its own FocusManager and reports changes of the focused item to
 * listeners. Focus searches and child focus requests reach the manager after the framework handles
 * them. The manager's focus-change callback is narrowed to direct children before the deprecated
 * single listener, then the listener list, is told. Scrolling a child rectangle into view uses the
 * scrollImmediate flag instead of the caller's argument.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import app.focus.util.FocusUtils;
import com.zalnotix.ui.tv.view.FocusManager;

import java.util.List;

public class VRecyclerView extends RecyclerView implements FocusManager.FocusChangeListener {
    private boolean scrollImmediate = false;
    private FocusManager focusHelper;
    private List<FocusChangedListener> focusListeners;
    private FocusChangedListener focusChangedListener;

    public VRecyclerView(Context context) {
        super(context);
        init();
    }

    public VRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor runs this, so the manager is built around this view and has this view
     * registered as its listener.
     */
    private void init() {
        focusHelper = new FocusManager(this);
        focusHelper.addListener(this);
    }

    @Override
    public void onFocusChanged(View newView, View oldView) {
        // Nothing is reported unless both results are non-null and differ; listeners then receive
        // the new child first and the old one second.
        View old = FocusUtils.findDirectChild(VRecyclerView.this, oldView);
        View cur = FocusUtils.findDirectChild(VRecyclerView.this, newView);
        if (old != null && cur != null && old != cur) {
            if (focusChangedListener != null) {
                focusChangedListener.onFocusChanged(cur, old);
            }
            dispatchFocusChanged(cur, old);
        }
    }

    @Override
    public void onFocusStateChanged(View v, boolean hasFocus) {
        // do nothing
    }

    /**
     * Null entries are skipped and the size is read once before the loop.
     */
    public void dispatchFocusChanged(@NonNull View cur, @NonNull View old) {
        if (focusListeners != null) {
            int size = focusListeners.size();
            for (int i = 0; i < size; i++) {
                FocusChangedListener listener = focusListeners.get(i);
                if (listener != null) {
                    listener.onFocusChanged(cur, old);
                }
            }
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View nextFocus = super.focusSearch(focused, direction);
        // The manager sees the search result alongside the focused view, and the result is
        // returned unchanged.
        focusHelper.handleFocusSearch(nextFocus, focused);
        return nextFocus;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        focusHelper.restoreFocus(focused);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        // The layout manager receives scrollImmediate, false by default, in place of the caller's
        // immediate value.
        return super.requestChildRectangleOnScreen(child, rect, this.scrollImmediate);
    }


    public void setCacheFocusPositionEnable(boolean enable) {
        focusHelper.setRememberLastFocus(enable);
    }


    @Deprecated
    public void setFocusedChildChangeListener(FocusChangedListener listener) {
        this.focusChangedListener = listener;
    }

    public void setScrollImmediate(boolean scrollImmediate) {
        this.scrollImmediate = scrollImmediate;
    }

    /**
     * An observer to watch for changes in the focused child of this {@link RecyclerView}.
     */
    public interface FocusChangedListener {
        /**
         * Called when a focused child changes.
         *
         * @param newFocused The new focused child.
         * @param oldFocused The old focused child.
         */
        void onFocusChanged(@NonNull View newFocused, @NonNull View oldFocused);
    }

}
