/*
 * ConstraintLayout that hands decoration drawing, child registration and focus handling to a
 * DecorationHelper built in init(). Decorations are painted after the normal draw pass, so they
 * appear above children. focusSearch takes ConstraintLayout's result and lets the helper
 * substitute another view.
 */
package com.zalnotix.ui.tvlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TvConstraintLayout extends ConstraintLayout implements DecorableLayout {
    
    private DecorationHelper decorationHelper;
    
    public TvConstraintLayout(Context context) {
        this(context, null);
    }
    
    public TvConstraintLayout(Context context, AttributeSet attrs) {
        // The one-argument constructor passes null attributes here, so edit-mode scaler setup runs
        // for both of these constructors, after init() has created the helper.
        this(context, attrs, 0);
        if (isInEditMode()) {
            LayoutScaler.init(context);
        }
    }
    
    public TvConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init() {
        decorationHelper = new DecorationHelper(this);
    }
    
    @Override
    public void addDecoration(@NonNull Drawable drawable) {
        decorationHelper.addDecoration(drawable);
    }
    
    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // The helper's check lets invalidations from decoration drawables trigger a redraw of this
        // view.
        return super.verifyDrawable(who) || decorationHelper.verifyDecoration(who);
    }
    
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        decorationHelper.drawDecoration(canvas);
    }
    
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The helper registers each child before ConstraintLayout adds it.
        decorationHelper.onViewAdded(child, index, params);
        super.addView(child, index, params);
    }
    
    @Override
    public View focusSearch(View focused, int direction) {
        View defResult = super.focusSearch(focused, direction);
        // The default target, possibly null, is passed to the helper, and its answer decides where
        // focus moves.
        return decorationHelper.adjustFocusSearch(focused, direction, defResult);
    }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        decorationHelper.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
    
    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        decorationHelper.setOnFocusSearchListener(listener);
    }
}
