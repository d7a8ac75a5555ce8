package com.zalnotix.ui.tv.widget.layout;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;

import app.focus.decoration.Decoration;

/**
 * A view implementing this interface can decorate the focus state of its children
 * with a {@link Decoration}.
 */
public interface ChildFocusDecoratable {

    /**
     * Set a {@link Decoration} for this view's children.
     */
    void setChildFocusDecorator(@NonNull Decoration childFocusDecorator);

    /**
     * Enable or disable drawing the focused child's decoration, true to enable.
     */
    void setDrawChildFocusDecoratorEnable(boolean enable);

    public static class DefaultFocusDecorator implements FocusMarker {

        public void decorate(View child, Rect padding) {
            throw null;
        }
    }

    public interface FocusMarker {

    }

    /**
     * Implements the nested FocusChangeListener below, not FocusManager.FocusChangeListener.
     */
    public static class ScrollHelper implements FocusChangeListener {

    }

    /**
     * Implements the nested Callback interface declared below.
     */
    public static class DefaultCallback implements Callback {

    }

    public static interface FocusChangeListener {

    }

    public interface Callback {

    }

}
