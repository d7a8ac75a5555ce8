/*
 * Stacks three layers in a frame: a centre-cropped cover image, a single-line hint strip at the
 * bottom, and a full-size delete mask on top. setData loads the cover through Glide with the
 * default picture as placeholder and error image, rounds its corners when setRadius was called
 * first, and shows the hint strip only for non-empty text. setDeleteMode toggles the mask and
 * records the flag that isDeleteMode returns.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.RoundedCropTransform;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

/**
 * Card of the user-centre lists (favourites, play records, orders): a cover picture, an optional
 * hint line at its foot, and a delete mark shown in delete mode.
 */
public class UserCenterItemView extends TvFrameLayout {

    private final ImageView imageView;
    private final TextView hintView;
    private final TextView deleteView;
    /**
     * 0 by default, meaning no rounding; only setData reads it.
     */
    private int radius;
    private boolean deleteMode;

    public UserCenterItemView(Context context) {
        this(context, null);
    }

    public UserCenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setClickable(true);
        // Fixed card size of 270 by 360 design pixels scaled to the screen; a parent that adds the
        // card with its own params replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutScaler.scaleWidth(270), LayoutScaler.scaleHeight(360)));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Shown until setData delivers a cover.
        imageView.setImageResource(R.drawable.default_bg);
        addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setSingleLine();
        hintView.setBackgroundResource(R.color.views_card_hint_bg);
        hintView.setTextColor(getResources().getColor(R.color.views_nav_text_selected));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutScaler.scale(26));
        // Hidden until setData receives non-empty hint text.
        hintView.setVisibility(GONE);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50);
        // Bottom gravity keeps the strip at the foot of the cover, which fills the frame beneath
        // it.
        hintParams.gravity = Gravity.BOTTOM;
        addView(hintView, hintParams);

        deleteView = new TextView(context);
        deleteView.setText(R.string.views_delete);
        deleteView.setGravity(Gravity.CENTER);
        deleteView.setTextColor(getResources().getColor(R.color.views_nav_text_selected));
        deleteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutScaler.scale(36));
        deleteView.setBackgroundResource(R.color.views_delete_mask);
        deleteView.setVisibility(GONE);
        // Added last, so when visible the mask covers both the cover and the hint strip.
        addView(deleteView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param radius corner radius of the cover, design pixels; used by the next setData
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setData(String url, String hint) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_bg)
                .error(R.drawable.default_bg)
                .centerCrop();
        // The radius is scaled with scaleSize before the transform is built; for example
        // setRadius(8) and then setData rounds by LayoutScaler.scaleSize(8) pixels. A later
        // setRadius does not change a cover that is already loaded.
        if (radius > 0) {
            options = options.transform(new RoundedCropTransform(getContext(), LayoutScaler.scaleSize(radius)));
        }
        // Loads into imageView asynchronously; a failing load shows default_bg.
        GlideUtils.getGlideRequestManager(getContext()).load(url).apply(options).into(imageView);
        hintView.setText(hint);
        // TextUtils.isEmpty treats both null and zero-length text as empty, so either hides the
        // strip.
        hintView.setVisibility(TextUtils.isEmpty(hint) ? GONE : VISIBLE);
    }

    /**
     * @param textSize design pixels
     */
    public void setHintTextStyle(int textSize, int textColor) {
        // The size is scaled the same way as the constructor's default of 26; textColor is a
        // colour value, not a resource id.
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutScaler.scale(textSize));
        hintView.setTextColor(textColor);
    }

    public void setDeleteMode(boolean deleteMode) {
        // The flag and the mask's visibility are updated together, so isDeleteMode matches what is
        // on screen.
        this.deleteMode = deleteMode;
        deleteView.setVisibility(deleteMode ? VISIBLE : GONE);
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }
}
