/*
 * Draws one drawable at a rect set by moveTo, and nothing shows until that rect is non-empty. The
 * view never takes focus, so it can lie over focusable items without taking keys from them.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.edu.owlclass.R;

/**
 * Focus frame drawn over a screen: a drawable placed at the rect of the focused item, given in
 * this view's coordinates. It is not focusable itself.
 */
public class DrawableFocusView extends View {

    private Drawable drawable;
    /**
     * Copied from the caller on each move, so the caller may reuse its Rect; it starts empty.
     */
    private final Rect focusRect = new Rect();

    public DrawableFocusView(Context context) {
        this(context, null);
    }

    public DrawableFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        drawable = ContextCompat.getDrawable(context, R.drawable.views_focus_frame);
    }

    public void setDrawable(int drawableRes) {
        drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        // Redraws at the current rect with the new resource.
        invalidate();
    }

    /**
     * Shows the frame around the given rect.
     */
    public void moveTo(Rect rect) {
        focusRect.set(rect);
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable != null && !focusRect.isEmpty()) {
            // Bounds are reset on every draw because a new drawable or a new rect may have been
            // set since the last one.
            drawable.setBounds(focusRect);
            drawable.draw(canvas);
        }
    }
}
