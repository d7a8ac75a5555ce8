/*
 * Binds each meal to a fixed-size cell in a horizontal list: the item size given to the
 * constructor is reported back to the base adapter, and binding shows or hides the gift badge and
 * loads the meal picture with rounded corners.
 */
package com.edu.owlclass.business.meal.landscape;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.base.adapter.BaseAdapter;
import com.edu.owlclass.base.adapter.BaseViewHolder;
import com.edu.owlclass.data.bean.MealBean;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.RoundedCropTransform;
import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.LayoutScaler;

class LandScapeMealAdapter extends BaseAdapter<MealBean> {

    private Context context;

    private int itemWidth;
    private int itemHeight;

    /**
     * Width and height are kept exactly as passed; LandScapeScreenView passes its unscaled design
     * size, 270 by 360.
     */
    LandScapeMealAdapter(Context context, int itemWidth, int itemHeight) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    protected int getItemHeight() {
        return itemHeight;
    }

    @Override
    protected int getItemWidth() {
        return itemWidth;
    }

    @Override
    protected int getLayoutId() {
        return 2131361941;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, MealBean bean, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.image);
        ImageView ivFree = (ImageView) holder.getView(2131230933);
        // Holders are reused, so the badge visibility must be set on every bind for both cases;
        // GONE for a non-gift meal frees its space rather than only hiding it.
        ivFree.setVisibility(bean.isGift ? View.VISIBLE : View.GONE);
        // The picture loads as a bitmap and shows a placeholder until it arrives, with corners
        // rounded by a radius of LayoutScaler.scaleSize(4).
        GlideUtils.getGlideRequestManager(context).asBitmap().load(bean.pic)
                .apply(new RequestOptions()
                        .placeholder(2131165283)
                        .centerCrop()
                        .transform(new RoundedCropTransform(context, LayoutScaler.scaleSize(4.0F))))
                .into(imageView);
    }
}
