/*
 * LinearLayout that hands decoration drawing, child registration and focus handling to a
 * DecorationHelper created in init(). Decorations are painted after LinearLayout's own draw, so
 * they cover children. focusSearch takes LinearLayout's choice and lets the helper return a
 * different view.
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
import android.widget.LinearLayout;

public class TvLinearLayout extends LinearLayout implements DecorableLayout {
    
    //把具體实现抽离出来，使用依赖注入的方式实现代码共享
    private DecorationHelper mImplHelper;
    
    public TvLinearLayout(Context context) {
        super(context);
        init();
    }
    
    public TvLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Only inflation from XML in the layout editor initialises LayoutScaler here, so previews
        // have scale values.
        if (isInEditMode()) {
            LayoutScaler.init(context);
        }
    }
    
    public TvLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The helper's check lets decoration drawables redraw this view when they invalidate.
        return super.verifyDrawable(who) || mImplHelper.verifyDecoration(who);
    }
    
    @Override
    public void draw(Canvas canvas) {
        // Drawing super first puts decorations above the children.
        super.draw(canvas);
        mImplHelper.drawDecoration(canvas);
    }
    
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The helper is told about each child before LinearLayout attaches it; the other addView
        // overloads all end here.
        mImplHelper.onViewAdded(child, index, params);
        super.addView(child, index, params);
    }
    
    public void closeSelectedWhenGainFocus() {
        mImplHelper.closeSelected();
    }
    
    @Override
    public View focusSearch(View focused, int direction) {
        View defResult = super.focusSearch(focused, direction);
        // The default target may be null; whatever the helper returns is where focus goes.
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
