/*
 * RelativeLayout that hands decoration drawing, child registration and focus handling to a
 * DecorationHelper created in init(). Decorations are painted after RelativeLayout's own draw, so
 * they lie on top of children. focusSearch takes RelativeLayout's result and lets the helper
 * choose a different view.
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
import android.widget.RelativeLayout;

public class TvRelativeLayout extends RelativeLayout implements DecorableLayout {
    
    //把具體实现抽离出来，使用依赖注入的方式实现代码共享
    private DecorationHelper mImplHelper;
    
    public TvRelativeLayout(Context context) {
        super(context);
        init();
    }
    
    public TvRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Only inflation from XML inside the layout editor initialises LayoutScaler here, so
        // previews scale.
        if (isInEditMode()) {
            LayoutScaler.init(context);
        }
    }
    
    public TvRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Decoration drawables pass this check through the helper, so their invalidations redraw
        // this layout.
        return super.verifyDrawable(who) || mImplHelper.verifyDecoration(who);
    }
    
    @Override
    public void draw(Canvas canvas) {
        // Drawing super first keeps decorations above the child views.
        super.draw(canvas);
        mImplHelper.drawDecoration(canvas);
    }
    
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The helper registers each child before RelativeLayout attaches it; the other addView
        // overloads all end in this one.
        mImplHelper.onViewAdded(child, index, params);
        super.addView(child, index, params);
    }
    
    public void closeSelectedWhenGainFocus() {
        mImplHelper.closeSelected();
    }
    
    @Override
    public View focusSearch(View focused, int direction) {
        View defResult = super.focusSearch(focused, direction);
        // The helper gets the default target, which may be null, and its result is where focus
        // moves.
        return mImplHelper.adjustFocusSearch(focused, direction, defResult);
    }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The helper runs after the superclass has updated the focus state.
        mImplHelper.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
    
    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        mImplHelper.setOnFocusSearchListener(listener);
    }
}
