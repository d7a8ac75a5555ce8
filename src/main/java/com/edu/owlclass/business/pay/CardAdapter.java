/*
 * RecyclerView adapter that shows a list of CardModel entries as focusable cards with a name, a
 * formatted price and an icon loaded through Glide. The adapter is itself the click and focus
 * listener for every card. Each bound view carries its holder as a tag, so onClick and
 * onFocusChange can recover the adapter position and pass it to the optional ItemClickListener or
 * ItemFocusListener. setCards replaces the whole list and redraws it.
 */
package com.edu.owlclass.business.pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.edu.owlclass.R;
import com.edu.owlclass.business.pay.model.CardModel;
import com.edu.owlclass.utils.DecimalFormatUtils;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> implements View.OnFocusChangeListener, View.OnClickListener {

    private final Activity activity;
    private ItemClickListener itemClickListener;
    private ItemFocusListener itemFocusListener;
    /**
     * The adapter owns this list, and setCards copies into it. Later changes to the caller's list
     * are not shown until setCards is called again.
     */
    private List<CardModel> cards = new ArrayList<>();

    CardAdapter(Activity condition) {
        activity = condition;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        // Every card is made focusable so it can take focus and drive onFocusChange, which the
        // activity uses to request the matching QR code.
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(this);
        // The holder is stored as the tag because the shared listeners receive only the view, and
        // they need the holder to get the adapter position.
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(this);

        CardModel card = getItem(position);
        holder.title.setText(card.name);
        holder.price.setText(DecimalFormatUtils.formatPrice(card.price));

        RequestBuilder<Bitmap> r = GlideUtils.getGlideRequestManager(activity).asBitmap();
        r.load(card.iconUrl);
        r.into(holder.icon);
    }

    /**
     * Returns null for any position outside 0..size-1, for example -1 or cards.size().
     */
    public CardModel getItem(int position) {
        if (cards == null || position < 0 || position > cards.size() - 1) {
            return null;
        } else {
            return cards.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            CardViewHolder holder = (CardViewHolder) v.getTag();
            // getAdapterPosition can be -1 while the item is being removed, and that value is
            // passed to the listener unchanged.
            itemClickListener.onItemClick(v, holder.getAdapterPosition());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The selected state follows focus, so the card's selected styling marks whichever card is
        // focused.
        v.setSelected(hasFocus);
        if (itemFocusListener != null) {
            CardViewHolder holder = (CardViewHolder) v.getTag();
            itemFocusListener.onItemFocusChange(v, holder.getAdapterPosition(), hasFocus);
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_pay_channel, parent, false));
    }

    /**
     * A null list is logged and ignored, and the current cards stay. An empty list clears the
     * cards.
     */
    public void setCards(List<CardModel> cards) {
        if (cards == null) {
            LogUtils.logWarning("CardAdapter", "card list is null");
            return;
        }
        this.cards.clear();
        this.cards.addAll(cards);
        notifyDataSetChanged();
    }

    public void setOnItemFocusListener(CardAdapter.ItemFocusListener listener) {
        this.itemFocusListener = listener;
    }

    public void setOnItemClickListener(CardAdapter.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    interface ItemFocusListener {
        void onItemFocusChange(View item, int position, boolean hasFocus);
    }

    interface ItemClickListener {
        void onItemClick(View item, int position);
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView price;

        CardViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_vip_card_name);
            price = (TextView) view.findViewById(R.id.tv_price);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }

}
