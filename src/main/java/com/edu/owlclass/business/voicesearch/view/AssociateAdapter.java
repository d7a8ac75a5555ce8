/*
 * Shows suggestion words in a RecyclerView, each row a focusable TextView built by WordViews.
 * setData swaps in a new list and redraws every row, and binding puts one keyword into its row. A
 * click travels from the row through onItemClick to the listener held by BaseRecyclerAdapter,
 * together with the row view and its current position.
 */
package com.edu.owlclass.business.voicesearch.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.owlclass.base.BaseRecyclerAdapter;
import com.edu.owlclass.business.voicesearch.model.AssociateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 联想词列表
 */
public class AssociateAdapter extends BaseRecyclerAdapter {

    private final List<AssociateItem> items = new ArrayList<>();

    public void setData(List<AssociateItem> data) {
        items.clear();
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not show until the next setData.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public AssociateItem getItem(int position) {
        // The position must lie in 0..getItemCount()-1; any other value makes ArrayList throw
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return WordViews.createHolder(parent, this::onItemClick);
    }

    /**
     * The cast holds because WordViews makes the TextView itself the holder's itemView.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).keyword);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onItemClick(RecyclerView.ViewHolder holder) {
        if (onItemClickListener != null) {
            // The position is read at click time because a recycled holder may now show a
            // different row than when it was created.
            onItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
        }
    }
}
