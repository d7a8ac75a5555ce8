/*
 * A grid slot that shows a rounded-corner cover image and an optional title, bound from a
 * LayoutPure item. bind keeps the item, shows or hides the title, and schedules the cover load
 * unless lazy loading is on. When lazy loading is on, the cover appears only once refreshImage is
 * called, and callers can use isMostlyVisible to decide when. Detaching from the window clears the
 * Glide request, so a re-attached view needs refreshImage or a new bind to show its cover again.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.data.bean.LayoutPure;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.RoundedCropTransform;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class ItemPureView extends TvRelativeLayout implements Slot2<LayoutPure> {

    protected ImageView coverView;
    private TextView titleView;
    /**
     * Read only by bind; while true, bind sets the title but leaves the cover for refreshImage.
     */
    private boolean lazyLoad;

    /**
     * The last non-null item passed to bind; refreshImage reloads the cover from it.
     */
    private LayoutPure data;

    public ItemPureView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_item_image, this);
        coverView = findViewById(R.id.iv_cover);
        titleView = findViewById(R.id.title);
    }

    public boolean isMostlyVisible() {
        Rect rect = new Rect();
        // Allows 10 pixels of clipping on each axis: with a measured width of 300, a visible width
        // of 290 passes and 289 fails.
        return getGlobalVisibleRect(rect) && rect.width() >= getMeasuredWidth() - 10 && rect.height() >= getMeasuredHeight() - 10;
    }

    public void refreshImage() {
        LayoutPure layoutPure = data;
        if (layoutPure != null) {
            // Does nothing before the first non-null bind, since data is still null.
            loadCover(coverView, layoutPure.url, layoutPure.index);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearImage();
    }


    public void setLazyLoadImgEnable(boolean lazyLoadImgEnable) {
        this.lazyLoad = lazyLoadImgEnable;
    }

    public ItemPureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    @Override
    public void bind(LayoutPure data, int row, int col) {
        // A null item leaves the previous title, cover and stored data unchanged.
        if (data != null) {
            this.data = data;
            if(data.showTitle){
                titleView.setText(data.title);
                titleView.setVisibility(VISIBLE);
            } else {
                titleView.setVisibility(GONE);
            }
            if (!lazyLoad) {
                // The load runs about one frame (16 ms) later and uses the item captured here, not
                // the field, so a second bind posts its own load.
                postDelayed(() -> loadCover(coverView, data.url, data.index), 16);
            }
        }
    }

    @Override
    public void setItemSelected(boolean b) {

    }

    public void setValid(boolean b) {

    }

    @Override
    public String getSlotType() {
        return "pure";
    }

    private void loadCover(ImageView coverView, String img, int index) {
        if (!TextUtils.isEmpty(img) && coverView != null) {
            RequestBuilder<Drawable> mRequestBuilder = GlideUtils.getGlideRequestManager(getContext()).load(img);
            mRequestBuilder.thumbnail(0.1f); //thumb的采样率
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .priority(GlideUtils.getPriority(index))
                    .placeholder(R.drawable.default_bg)
                    .error(R.drawable.default_bg)
                    .centerCrop()
                    .transform(new RoundedCropTransform(getContext(), LayoutScaler.scaleSize(4.0F)));
            mRequestBuilder.apply(requestOptions);
            mRequestBuilder.into(coverView);
        }

    }

    public void clearImage() {
        // Cancels any pending load for the cover view and frees the image it held.
        GlideUtils.getGlideRequestManager(getContext()).clear(coverView);
    }
}
