/*
 * Fixes all four fading-edge strengths at 1, the top of the 0–1 range, so edges fade at full
 * length even when the content cannot scroll further that way; fading edges still have to be
 * enabled on the view before anything is drawn.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 四边渐隐强度始终为最大的RecyclerView
 */
public class PulleyView extends RecyclerView {

    public PulleyView(Context context) {
        super(context);
    }

    public PulleyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 1;
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 1;
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        return 1;
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return 1;
    }
}
