/*
 * Bridges window focus to one optional callback. A global focus listener is added on attach and
 * removed on detach; in between it forwards every focus move in the window, not only those inside
 * this layout. focusSearch lets the same callback replace the system's pick.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zalnotix.ui.tvlayout.TvFrameLayout;

/**
 * Root layout of the screens that move their own focus frame: it tells its callback of every focus
 * change in its window and lets it replace the view that a focus search found.
 */
public class BaseTvFrameLayout extends TvFrameLayout {

    private OnGlobalChangeCallBack callBack;

    /**
     * Kept in a final field so the same object is added and removed; a fresh lambda on each call
     * would never match for removal.
     */
    private final ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener = (oldFocus, newFocus) -> {
        // callBack is read at event time, so setting it after attach still works and a null
        // callback simply ignores the events.
        if (callBack != null) {
            callBack.onFocusChanged(oldFocus, newFocus);
        }
    };

    public BaseTvFrameLayout(Context context) {
        super(context);
    }

    public BaseTvFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTvFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnGlobalChangeCallBack(OnGlobalChangeCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super detaches, while the view is still attached to the tree whose
        // observer holds the listener.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        super.onDetachedFromWindow();
    }

    /**
     * The callback sees the system's choice; a null answer keeps that choice.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        // systemResult may be null when nothing lies in that direction; the callback still sees
        // that null and may supply a view.
        View systemResult = super.focusSearch(focused, direction);
        if (callBack != null) {
            View result = callBack.onFocusSearch(focused, systemResult, direction);
            if (result != null) {
                return result;
            }
        }
        return systemResult;
    }

    public interface OnGlobalChangeCallBack {
        void onFocusChanged(View oldFocus, View newFocus);

        /**
         * Return a view to override the system's pick, or null to keep it.
         */
        View onFocusSearch(View focused, View systemResult, int direction);
    }
}
