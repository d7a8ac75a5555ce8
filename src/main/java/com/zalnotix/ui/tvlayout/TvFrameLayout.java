/*
 * FrameLayout that hands decoration drawing, child registration and focus handling to a
 * DecorationHelper created in init(). StrokeTextView extends it, so the children it adds also pass
 * through the helper. Decorations are painted after the standard draw pass and so appear above
 * children. Focus search uses FrameLayout's result and then the helper's adjustment.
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

public class TvFrameLayout extends FrameLayout implements DecorableLayout {
    
    //把具體实现抽离出来，使用依赖注入的方式实现代码共享
    private DecorationHelper mImplHelper;
    
    public TvFrameLayout(Context context) {
        super(context);
        init();
    }
    
    public TvFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // In the layout editor, inflation through this constructor sets up LayoutScaler so
        // previews can scale.
        if (isInEditMode()) {
            LayoutScaler.init(context);
        }
    }
    
    public TvFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The helper's check lets decoration drawables trigger a redraw of this view when they
        // invalidate.
        return super.verifyDrawable(who) || mImplHelper.verifyDecoration(who);
    }
    
    @Override
    public void draw(Canvas canvas) {
        // super.draw comes first so decorations cover the children rather than being covered by
        // them.
        super.draw(canvas);
        mImplHelper.drawDecoration(canvas);
    }
    
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The helper sees each child before it is attached; every addView overload ends in this
        // one.
        mImplHelper.onViewAdded(child, index, params);
        super.addView(child, index, params);
    }
    
    public void closeSelectedWhenGainFocus() {
        mImplHelper.closeSelected();
    }
    
    @Override
    public View focusSearch(View focused, int direction) {
        View defResult = super.focusSearch(focused, direction);
        // The helper receives the default target, possibly null, and returns the view that
        // actually gets focus.
        return mImplHelper.adjustFocusSearch(focused, direction, defResult);
    }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The helper reacts only after the superclass has updated the focus state.
        mImplHelper.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
    
    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        mImplHelper.setOnFocusSearchListener(listener);
    }
}
