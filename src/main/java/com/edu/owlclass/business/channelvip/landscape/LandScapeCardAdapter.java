/*
 * Binds each CardModel to a landscape card: name and formatted price as text, and the icon loaded
 * by Glide with center crop. The card has the width and height given at construction, which
 * BaseAdapter scales when inflating the item.
 */
package com.edu.owlclass.business.channelvip.landscape;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.base.adapter.BaseAdapter;
import com.edu.owlclass.base.adapter.BaseViewHolder;
import com.edu.owlclass.business.pay.model.CardModel;
import com.edu.owlclass.utils.DecimalFormatUtils;
import com.edu.owlclass.utils.GlideUtils;

/**
 * One price card: its picture, name and price, at the size given at construction.
 */
class LandScapeCardAdapter extends BaseAdapter<CardModel> {

    private Context context;
    /**
     * Design sizes in the units LayoutScaler converts; LandScapeScreenView passes 300 and 400.
     */
    private int itemWidth;
    private int itemHeight;

    LandScapeCardAdapter(Context context, int itemWidth, int itemHeight) {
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
        return R.layout.item_landscape_card;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, CardModel card, int position) {
        ((TextView) holder.getView(R.id.tv_card_name)).setText(card.name);
        ((TextView) holder.getView(R.id.tv_card_price)).setText(DecimalFormatUtils.formatPrice(card.price));
        // centerCrop fills the image view and trims whichever side of the icon is too long, so
        // icons of other shapes are not letterboxed.
        GlideUtils.getGlideRequestManager(context).load(card.iconUrl)
                .apply(new RequestOptions().centerCrop())
                .into((ImageView) holder.getView(R.id.image));
    }
}
