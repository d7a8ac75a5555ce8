/*
 * ViewFlipper that loads push_up_in and push_up_out as its default animations and fills its
 * children from a small adapter. The overridden setters only delegate to ViewFlipper, so later
 * calls replace those defaults.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.content.Context;
import android.support.annotation.AnimRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.zalnotix.ui.common.R;

/**
 *类名：TextFlipper <br/>
 * 功能简述：轮询文字的ViewFlipper<br/>
 */
public class TextFlipper extends ViewFlipper {
    public TextFlipper(Context context) {
        super(context);
        initAnimations();
    }

    public TextFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    private void initAnimations() {
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out));
    }

    /**
     * 提供轮播的子View
     */
    public abstract static class TextFlipperAdapter<VH extends View> {
        public abstract int getCount();

        /**
         * Called once per position by setAdapter, with this flipper as the parent.
         */
        public abstract VH createView(ViewGroup parent, int position);
    }

    /**
     * 设置适配器
     */
    public void setAdapter(TextFlipperAdapter adapter) {
        // Appends one view per position without removing existing children, so a second call adds
        // the views again; a count of 0 adds nothing. Flipping still needs startFlipping() or
        // autoStart.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addView(adapter.createView(this, i));
        }
    }

    @Override
    public void setFlipInterval(int milliseconds) {
        // Only delegates; ViewFlipper's default interval applies until this is called.
        super.setFlipInterval(milliseconds);
    }

    @Override
    public void setInAnimation(Context context, @AnimRes int resourceID) {
        super.setInAnimation(context, resourceID);
    }

    @Override
    public void setOutAnimation(Context context, @AnimRes int resourceID) {
        super.setOutAnimation(context, resourceID);
    }

    @Override
    public void setInAnimation(Animation inAnimation) {
        super.setInAnimation(inAnimation);
    }

    @Override
    public void setOutAnimation(Animation outAnimation) {
        super.setOutAnimation(outAnimation);
    }
}
