/*
 * Focusable frame with one stretched ImageView that shows one of two drawables, picked by focus
 * state. Callers switch them with updateDrawable; each setter refreshes the image only when its
 * drawable matches the current focus state.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tv.view.Marker;

/**
 * Description : 导航栏类
 */

public class ImageNavBar extends TvFrameLayout implements Marker {

    private ImageView imageView;
    private Drawable unFocusDrawable,focusDrawable;

    public ImageNavBar(Context context) {
        super(context);
        initView();
    }

    /**
     * Every constructor ends here. The image starts with the unfocused drawable, which is null
     * until it is set.
     */
    private void initView() {
        setFocusable(true);
        imageView = new ImageView(getContext());
        // Stretches the drawable to the frame on both axes, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
        updateDrawable(false);
    }

    /**
     * Nothing in this class calls this on a focus change, so the caller must pass the focus state.
     */
    public void updateDrawable(boolean focus) {
        if (focus) {
            imageView.setImageDrawable(focusDrawable);
        } else {
            imageView.setImageDrawable(unFocusDrawable);
        }
    }

    public void setFocusDrawable(Drawable focusDrawable) {
        this.focusDrawable = focusDrawable;
        if(hasFocus()){
            imageView.setImageDrawable(focusDrawable);
        }
    }

    public void setUnFocusDrawable(Drawable unFocusDrawable) {
        this.unFocusDrawable = unFocusDrawable;
        if(!hasFocus()){
            imageView.setImageDrawable(unFocusDrawable);
        }
    }

    public void setSelectedDrawable(Drawable drawable){
        
    }

    public ImageNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImageNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
