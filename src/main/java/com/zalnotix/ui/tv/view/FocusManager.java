/*
 * Tracks focus leaving and re-entering one container and relays both to registered listeners. The
 * host passes each focus-search result through handleFocusSearch. When the result lies outside the
 * container, pendingFocus is set, the origin's child index may be saved, and listeners get a lost
 * state for the origin. restoreFocus, called when focus comes back, clears the flag and reports a
 * gained state on the remembered child or the given default. It does nothing while the flag is
 * already clear.
 */
package com.zalnotix.ui.tv.view;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.focus.util.FocusUtils;

/**
 * 跟踪焦点进出容器，并可记住容器内最后获得焦点的子 View
 */
public class FocusManager {

    private boolean rememberLastFocus;

    private List<FocusChangeListener> listeners;

    /**
     * Starts true, so a restoreFocus before any search still reports focus.
     */
    private boolean pendingFocus = true;

    private int lastFocusIndex = -1;

    private ViewGroup container;


    public FocusManager(ViewGroup container) {
        this.container = container;
    }

    public void setRememberLastFocus(boolean rememberOldFocus) {
        this.rememberLastFocus = rememberOldFocus;
    }

    public View handleFocusSearch(View searchResult, View origin) {

        // Change events are sent only while focus is inside. When the target leaves the container,
        // listeners get newFocus null together with the origin.
        if (!pendingFocus && searchResult != null && searchResult != origin) {
            if (FocusUtils.isInGroup(searchResult, container)) {
                notifyFocusChanged(searchResult, origin);
            } else {
                notifyFocusChanged(null, origin);
            }
        }

        // A null result, meaning no view in that direction, counts as staying inside.
        if (searchResult == null || FocusUtils.isInGroup(searchResult, container)) {
            pendingFocus = false;
        } else {
            pendingFocus = true;
            if (rememberLastFocus) {
                // indexOfChild looks only at direct children, so an origin nested deeper gives -1,
                // and restoreFocus then finds no child and falls back to the default.
                lastFocusIndex = container.indexOfChild(origin);
            }
            notifyFocusState(origin, false);
        }

        return searchResult;
    }

    public void restoreFocus(View defaultChild) {

        if (rememberLastFocus) {
            if (!pendingFocus) {
                return;
            }
            pendingFocus = false;
            // ViewGroup.getChildAt returns null for an out-of-range index such as the initial -1,
            // so the default branch covers the case where nothing was remembered.
            View child = container.getChildAt(lastFocusIndex);
            if (child != null) {
                child.requestFocus();
                notifyFocusChanged(child, null);
                notifyFocusState(child, true);
            } else {
                // Here defaultChild is only reported; unlike the remembered child, no requestFocus
                // is made on it.
                notifyFocusChanged(defaultChild, null);
                notifyFocusState(defaultChild, true);
            }

        } else {
            if (!pendingFocus) {
                return;
            }
            pendingFocus = false;
            notifyFocusChanged(defaultChild, null);
            notifyFocusState(defaultChild, true);

        }
    }

    public void notifyFocusChanged(View searchResult, View origin) {

        if (null != listeners) {

            // The count is read before the loop, so a listener added during a callback is not
            // called in that round.
            final int count = listeners.size();

            for (int i = 0; i < count; i++) {
                final FocusChangeListener listener = listeners.get(i);
                if (null != listener) {
                    listener.onFocusChanged(searchResult, origin);
                }
            }
        }
    }

    public void notifyFocusState(View focusedView, boolean hasFocus) {

        if (null != listeners) {

            final int count = listeners.size();

            for (int i = 0; i < count; i++) {
                final FocusChangeListener listener = listeners.get(i);
                if (null != listener) {
                    listener.onFocusStateChanged(focusedView, hasFocus);
                }
            }
        }
    }

    public void addListener(FocusChangeListener listener) {
        if (null == listeners) {
            listeners = new ArrayList<>();
        }
        // Duplicates are not filtered, so a listener added twice gets each event twice.
        listeners.add(listener);
    }


    /**
     * 焦点改变监听
     */
    public interface FocusChangeListener{
        void onFocusChanged(@Nullable View newFocus, @Nullable View oldFocus);
        void onFocusStateChanged(View focusItem, boolean focus);
    }

}
