/*
 * FrameLayout that hands decoration drawing, child registration and focus handling to a
 * DecorationHelper created for this view in init(). Decorations are drawn after the normal draw
 * pass, so they sit above the children. verifyDrawable accepts decoration drawables, so their
 * invalidations redraw this layout. focusSearch lets FrameLayout choose a target first and then
 * lets the helper replace it.
 */
package com.zalnotix.ui.tvlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TvAbsoluteLayout extends FrameLayout implements DecorableLayout {
    //把具體实现抽离出来，使用依赖注入的方式实现代码共享
    private DecorationHelper mImplHelper;
    
    public TvAbsoluteLayout(Context context) {
        super(context);
        init();
    }
    
    public TvAbsoluteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Only the XML-inflation constructor initialises LayoutScaler in edit mode, so
        // layout-editor previews have scale values.
        if (isInEditMode()) {
            LayoutScaler.init(context);
        }
    }
    
    public TvAbsoluteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init() {
        mImplHelper = new DecorationHelper(this);
    }
    
    @Override
    public void addDecoration(@NonNull Drawable drawable) {
        mImplHelper.addDecoration(drawable);
    }
    
    public void removeDecoration(@NonNull Drawable drawable) {
        mImplHelper.removeDecoration(drawable);
    }
    
    public void removeAllDecoration() {
        mImplHelper.removeAllDecoration();
    }
    
    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Without the helper check, invalidateDrawable from a decoration would be ignored, because
        // a View only redraws for drawables it verifies.
        return super.verifyDrawable(who) || mImplHelper.verifyDecoration(who);
    }
    
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        mImplHelper.drawDecoration(canvas);
    }
    
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The helper sees each child, with the caller's index and params, before FrameLayout
        // attaches it.
        mImplHelper.onViewAdded(child, index, params);
        super.addView(child, index, params);
    }
    
    public void closeSelectedWhenGainFocus() {
        mImplHelper.closeSelected();
    }
    
    @Override
    public View focusSearch(View focused, int direction) {
        // FrameLayout's choice may be null; the helper's return value is where focus actually
        // goes.
        View defResult = super.focusSearch(focused, direction);
        return mImplHelper.adjustFocusSearch(focused, direction, defResult);
    }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The helper is notified after the superclass has updated its focus state.
        mImplHelper.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
    
    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        mImplHelper.setOnFocusSearchListener(listener);
    }
    
    /**
     * These layout params are fixed at zero width and height, and the protected constructor limits
     * creation to this package and subclasses.
     */
    public static class AbsoluteLayoutParams extends LayoutParams {
        
        protected AbsoluteLayoutParams() {
            super(0, 0);
        }
    }
}
