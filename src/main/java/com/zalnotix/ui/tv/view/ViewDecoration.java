/*
 * A Drawable that draws a wrapped drawable around the view last set as focused, enlarged by the
 * wrapped drawable's own padding. Each draw works out the rectangle again from the view's focused
 * rect, its place in the container, and its scale and translation. The decoration therefore
 * follows layout changes and animation whenever the container redraws. Alpha and colour filter are
 * passed straight to the wrapped drawable.
 */
package com.zalnotix.ui.tv.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import app.focus.util.FocusUtils;

/**
 * 抽象一个 View衍生的内容(如动画 背景 光标 等),可跟随 View的大小变化而变化
 */
public class ViewDecoration extends Drawable {

    protected View focusedView;

    protected final Rect focusedRect = new Rect();

    protected final Rect padding = new Rect();

    protected Drawable decorDrawable;

    protected ViewGroup container;

    public ViewDecoration(@NonNull Drawable decorDrawable, @NonNull ViewGroup container) {
        this.decorDrawable = decorDrawable;
        this.container = container;

        // Padding is read only once, so later padding changes in decorDrawable are ignored.
        decorDrawable.getPadding(padding);
    }


    public void setFocusedView(@Nullable View v) {
        focusedView = v;

        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        if (focusedView == null) {
            return;
        }

        // A view removed from the container is dropped, and nothing is drawn until a new view is
        // set.
        if (!FocusUtils.isDescendant(focusedView,container)) {
            focusedView = null;
            return;
        }

        focusedView.getFocusedRect(focusedRect);

        container.offsetDescendantRectToMyCoords(focusedView, focusedRect);

        FocusUtils.scaleRect(focusedRect, focusedView.getScaleX(), focusedView.getScaleY());

        // offsetDescendantRectToMyCoords uses layout positions and ignores translation, so the
        // view's translation is added separately here.
        focusedRect.offset((int) focusedView.getTranslationX(),
                (int) focusedView.getTranslationY());

        // Example: padding 10 on each side turns (100,100,200,160) into (90,90,210,170).
        focusedRect.left -= padding.left;
        focusedRect.top -= padding.top;
        focusedRect.right += padding.right;
        focusedRect.bottom += padding.bottom;
        decorDrawable.setBounds(focusedRect);
        decorDrawable.draw(canvas);

    }

    @Override
    public int getOpacity() {
        return decorDrawable.getOpacity();
    }

    @Override
    public void invalidateSelf() {
        // Uses the bounds from the last draw, so only the old decoration area is redrawn; before
        // any draw those bounds are empty.
        container.invalidate(decorDrawable.getBounds());

    }

    @Keep
    @Override
    public void setAlpha(int alpha) {
        decorDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        decorDrawable.setColorFilter(colorFilter);
    }
}
