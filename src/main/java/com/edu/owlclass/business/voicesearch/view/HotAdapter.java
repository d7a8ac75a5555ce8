/*
 * Lists hot-search words in a RecyclerView, using the same focusable text rows from WordViews as
 * the suggestion list. setData replaces the whole list and redraws it, and each bind copies one
 * keyword into its row. onItemClick forwards a click with the row view and its live position to
 * the inherited listener, if one is set.
 */
package com.edu.owlclass.business.voicesearch.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.owlclass.base.BaseRecyclerAdapter;
import com.edu.owlclass.business.voicesearch.model.HotItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索词列表
 */
public class HotAdapter extends BaseRecyclerAdapter {

    private final List<HotItem> items = new ArrayList<>();

    public void setData(List<HotItem> data) {
        items.clear();
        // Copying into the adapter-owned list keeps the caller's list and the displayed rows
        // independent until setData runs again.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public HotItem getItem(int position) {
        // Valid positions run from 0 to getItemCount()-1; any other value throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return WordViews.createHolder(parent, this::onItemClick);
    }

    /**
     * itemView is the TextView created by WordViews, so for holders from this adapter the cast
     * always succeeds.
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
            // When no listener is set, the click is dropped.
            onItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
        }
    }
}
