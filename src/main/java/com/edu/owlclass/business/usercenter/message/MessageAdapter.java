/*
 * Backs the message list in a RecyclerView, binding each MessageItem to a MessageItemView together
 * with one delete-mode flag shared by all rows. The fragment replaces the whole list with
 * setItems, removes single entries by id, and toggles delete mode, which rebinds every row.
 * markItemRead changes the model and, when that row is on screen, updates its view directly
 * instead of notifying a change. It uses the RecyclerView passed to the constructor to find the
 * bound holder.
 */
package com.edu.owlclass.business.usercenter.message;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.edu.owlclass.view.MessageItemView;
import com.zalnotix.ui.recyclerview.BaseRecyclerAdapter;
import com.zalnotix.ui.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class MessageAdapter extends BaseRecyclerAdapter<MessageAdapter.MessageItemViewHolder> {
    private List<MessageItem> items = new ArrayList<>();
    private boolean deleteMode;
    /**
     * Used only by markItemRead to reach the holder that currently shows a position.
     */
    private RecyclerView recyclerView;

    MessageAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public MessageItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int pos) {
        return new MessageItemViewHolder(new MessageItemView(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageItemViewHolder holder, int i) {
        MessageItem item = items.get(i);
        holder.itemView.bindItem(item.getTitle(), item.getSubtitle(), item.getTime(), item.isOffline(), item.isRead());
        // Every bind reapplies the shared flag, so setDeleteMode only needs a full refresh.
        holder.itemView.setDeleteMode(deleteMode);
        bindItemView(holder.itemView);
    }

    @Nullable
    MessageItem getItemAt(int i) {
        if (i >= 0 && i < items.size()) {
            return items.get(i);
        }
        return null;
    }

    void markItemRead(int id) {
        if (items.isEmpty()) {
            return;
        }
        int pos = -1;
        MessageItem item;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            if (item.getId() == id) {
                // An item that is already read ends the search with pos still -1, so nothing is
                // redrawn.
                if (!item.isRead()) {
                    item.setRead(true);
                    pos = i;
                }
                break;
            }
        }
        if (pos >= 0) {
            // Returns null when the row is not laid out; that row picks up the read state from the
            // model at its next bind.
            MessageItemViewHolder viewHolder = (MessageItemViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
            if (viewHolder != null) {
                viewHolder.itemView.setHasRead(true);
            }
        }
    }

    void setDeleteMode(boolean enabled) {
        deleteMode = enabled;
        notifyDataSetChanged();
    }

    void setItems(Collection<MessageItem> data) {
        items.clear();
        // Null or empty input leaves the list empty but still refreshes the view.
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    void removeItemById(int id) {
        if (items.isEmpty()) {
            return;
        }
        int pos = -1;
        // Only the first item with a matching id is removed.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            items.remove(pos);
            // notifyItemRemoved lets the other rows keep their views instead of rebinding all of
            // them.
            notifyItemRemoved(pos);
        }
    }

    void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    static class MessageItemViewHolder extends BaseViewHolder {
        /**
         * Keeps the typed view so callers can use its methods without casting.
         */
        MessageItemView itemView;

        MessageItemViewHolder(MessageItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
