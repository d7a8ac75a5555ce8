/*
 * Renders one entry of a home menu row, either as an icon pair or as a text title, and animates
 * the entry between a wide collapsed form and a square expanded form. setItem loads the three
 * image URLs through Glide and resets the entry to collapsed and unhighlighted. After that,
 * setHighlighted, setSelected and selectAndUnfocus pick a background, and refreshState swaps which
 * icon is visible. buildLayoutParams must run before setExpanded, because both the target size and
 * the animation read the scaled size it stores in itemLayoutParams. The focused, selected and
 * expanded flags live in this class's fields, and the overridden isFocused and setSelected read
 * and write those fields.
 */
package com.edu.owlclass.view.homemenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.R;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;
import com.zalnotix.ui.tvlayout.TvScaleAdapter;

class HomeMenuItemView extends TvRelativeLayout {

    private HomeMenuItem item;

    private boolean focused;

    private boolean selected;

    /**
     * True while the item shows only its thumb image at square size; every setItem call resets it
     * to false.
     */
    private boolean expanded;

    private ImageView iconView;     //未选中的图标

    private ImageView iconLightView; //选中的图标

    private ImageView checkView;     //展开后的图标

    private View focusView; //有子菜单时显示

    private TextView titleView;

    private LinearLayout.LayoutParams itemLayoutParams;

    /**
     * Created on first use and reused for every resize, so each new range replaces the previous
     * one.
     */
    private ValueAnimator sizeAnimator;

    HomeMenuItemView(Context context) {
        this(context, null);
    }

    HomeMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    HomeMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view never takes focus or clicks itself; its state changes arrive only through the
        // public setters below.
        setFocusable(false);
        setClickable(false);
        LayoutInflater.from(context).inflate(2131361863, this);
        iconView = findViewById(R.id.icon);
        iconLightView = findViewById(2131230966);
        checkView = findViewById(2131231246);
        focusView = findViewById(2131230758);
        titleView = findViewById(R.id.title);
    }

    /**
     * True only when a non-null item has a non-empty child list; this drives the visibility of
     * focusView.
     */
    public boolean hasSubItems() {
        return item != null && item.items != null && !item.items.isEmpty();
    }

    public HomeMenuItem getItem() {
        return item;
    }

    private boolean isEmptyText(String text) {
        return text == null || text.length() == 0;
    }

    public void setItem(HomeMenuItem item) {
        this.item = item;
        expanded = false;
        if (Logger.isEnabled()) {
            log("displayView item = " + (item != null ? this.item.toString() : "is null"));
        }
        refreshViews();
        setHighlighted(false);
    }

    /**
     * Highlighting sets both flags together and un-highlighting clears both, so an item that was
     * only selected also loses its selection here.
     */
    public void setHighlighted(boolean highlighted) {
        this.focused = highlighted;
        selected = highlighted;
        setBackgroundResource(highlighted ? 2131165706 : 0);
        refreshState();
    }

    /**
     * Returns the highlight flag rather than real Android focus, so callers see the state set by
     * setHighlighted and selectAndUnfocus.
     */
    @Override
    public boolean isFocused() {
        return this.focused;
    }

    /**
     * Stores selection in this class's own field and swaps the background; refreshState then shows
     * the light icon while the item is selected.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        setBackgroundResource(this.selected ? 2131165707 : 0);
        refreshState();
    }

    /**
     * In the expanded case, this overwrites the background that setSelected has just applied, so
     * an expanded item gets its own selected background.
     */
    public void selectAndUnfocus() {
        this.focused = false;
        setSelected(true);
        if (expanded) {
            setBackgroundResource(this.selected ? 2131165708 : 0);
        }
    }

    /**
     * Has no effect on text-only items (any of the three URLs empty); their title stays as
     * refreshViews left it.
     */
    private void refreshState() {
        if (hasImage()) {
            if (expanded) {
                titleView.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                iconLightView.setVisibility(View.GONE);
                checkView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
                checkView.setVisibility(View.GONE);
                iconView.setVisibility(selected ? View.GONE : View.VISIBLE);
                iconLightView.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Hides every child, starts loading all three images, then reveals either the normal icon or
     * the title. A null item leaves the views untouched.
     */
    private void refreshViews() {
        if (item != null) {
            focusView.setVisibility(hasSubItems() ? View.VISIBLE : View.GONE);
            iconView.setVisibility(View.GONE);
            iconLightView.setVisibility(View.GONE);
            checkView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            titleView.setText(item.title);
            loadImage(iconView, item.icon);
            loadImage(iconLightView, item.iconLight);
            loadImage(checkView, item.thumb);
            if (hasImage()) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * All three URLs must be present. For example, an item with icon and iconLight but no thumb
     * falls back to showing its title.
     */
    private boolean hasImage() {
        return item != null && !isEmptyText(item.icon) && !isEmptyText(item.iconLight) && !isEmptyText(item.thumb);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Repeating the current state returns early, so no animation is restarted. Expanding animates
     * the width from its current value to the scaled height, which gives a square; collapsing
     * animates back to the scaled width. Before scaling, that is 220 to 77 and back, with the
     * height held at 77.
     */
    public void setExpanded(boolean expanded) {
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        iconView.setVisibility(View.GONE);
        iconLightView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        checkView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        int oldSize = getLayoutParams() != null ? getLayoutParams().width : 0;
        int newSize;
        if (this.expanded) {
            newSize = itemLayoutParams.height;
            focusView.setVisibility(View.GONE);
            setBackgroundResource(selected ? 2131165708 : 0);
        } else {
            newSize = itemLayoutParams.width;
            if (hasImage()) {
                iconLightView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.VISIBLE);
            }
            focusView.setVisibility(hasSubItems() ? View.VISIBLE : View.GONE);
            // Reapplies the selected background and lets refreshState choose between the normal
            // and light icon, which corrects the light icon made visible just above.
            setSelected(selected);
        }
        animateSize(oldSize, newSize);
    }

    /**
     * Each frame writes the animated width to both icons and to this view and pins every height to
     * the stored item height. Re-setting the params is what makes the new size take effect.
     */
    private void animateSize(int fromSize, int toSize) {
        if (sizeAnimator == null) {
            sizeAnimator = new ValueAnimator();
            sizeAnimator.setDuration(200);
            sizeAnimator.setInterpolator(new AccelerateInterpolator());
            sizeAnimator.addUpdateListener(animation -> {
                int val = (int) animation.getAnimatedValue();
                log("valueAnimator val = " + val);
                if (iconView.getLayoutParams() != null) {
                    ViewGroup.LayoutParams params = iconView.getLayoutParams();
                    params.width = val;
                    params.height = itemLayoutParams.height;
                    iconView.setLayoutParams(params);
                    log("mIconView width = " + val);
                }

                if (iconLightView.getLayoutParams() != null) {
                    ViewGroup.LayoutParams params = iconLightView.getLayoutParams();
                    params.width = val;
                    params.height = itemLayoutParams.height;
                    iconLightView.setLayoutParams(params);
                    log("mIconLightView width = " + val);
                }

                if (getLayoutParams() != null) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.width = val;
                    params.height = itemLayoutParams.height;
                    setLayoutParams(params);
                }
            });
        }
        sizeAnimator.setIntValues(fromSize, toSize);
        // Posting defers the start to the view's message queue, so it runs after the caller's
        // visibility changes.
        post(() -> sizeAnimator.start());
    }

    /**
     * A null target is ignored, and an empty URL hides the target instead of loading anything.
     */
    private void loadImage(ImageView imageView, String imgUrl) {
        if (imageView == null) {
            return;
        }
        if (isEmptyText(imgUrl)) {
            imageView.setVisibility(View.GONE);
            return;
        }

        // The hosting activity is used only while it is not destroyed; otherwise the request goes
        // through the application context.
        ContextWrapper context = BaseApplicationLike.getContext();
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if(!activity.isDestroyed()) {
                context = activity;
            }
        }
        com.bumptech.glide.RequestBuilder<Drawable> builder = GlideUtils.getGlideRequestManager(context).load(imgUrl);

        // Decodes at the ImageView's current width and height, and caches only the source data on
        // disk.
        builder.apply(new com.bumptech.glide.request.RequestOptions().priority(Priority.IMMEDIATE).disallowHardwareConfig().centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).override(imageView.getWidth(), imageView.getHeight()));
        builder.into(imageView);
    }

    public void log(String content) {
        Logger.debug("HomeMenuItemView", content);
    }

    /**
     * Returns the params the parent should use and keeps a scaled copy in itemLayoutParams.
     * setExpanded and animateSize read their sizes from that copy, so later edits to the returned
     * object do not reach them.
     */
    public ViewGroup.LayoutParams buildLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(220, 77);
        params.bottomMargin = 35;
        params.leftMargin = 10;
        params.rightMargin = 10;
        TvScaleAdapter.getInstance().adjust(params);
        itemLayoutParams = new LinearLayout.LayoutParams(params);
        if (Logger.isEnabled()) {
            log("adjust Width = " + itemLayoutParams.width + " ; Height = " + itemLayoutParams.height);
        }
        return params;
    }
}
