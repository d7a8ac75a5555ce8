/*
 * Shows the item list held by the FocusTracker singleton as a focusable menu of titles. The
 * adapter itself listens for focus and clicks on every row. Each row carries its holder as a tag,
 * so the callbacks can look up its current adapter position and pass it to the optional listeners.
 * The item count and the bound data are read from the tracker on each call, so its list must be
 * changed before the adapter is notified.
 */
package com.edu.owlclass.business.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.utils.focus.FocusTracker;
import com.edu.owlclass.utils.focus.ListItem;

import java.util.List;

public class VideoMenuAdapter extends RecyclerView.Adapter<VideoMenuAdapter.MenuViewHolder> implements View.OnFocusChangeListener, View.OnClickListener {
    private OnItemFocusListener focusListener;
    private OnItemClickListener clickListener;

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        // Listeners and the tag are set again on every bind, since a recycled view may now show a
        // different position.
        List<ListItem> list = FocusTracker.getInstance().getItems();
        ListItem listItem = list.get(position);
        holder.itemView.setFocusable(true);
        holder.titleView.setText(listItem.getName());
        holder.itemView.setOnFocusChangeListener(this);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        List<ListItem> list = FocusTracker.getInstance().getItems();
        // A tracker with no list gives an empty menu.
        if (list == null) return 0;
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            MenuViewHolder menuViewHolder = (MenuViewHolder) v.getTag();
            clickListener.onItemClick(v, menuViewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The selected state follows focus even when no focus listener is set.
        v.setSelected(hasFocus);
        if (focusListener != null) {
            MenuViewHolder menuViewHolder = (MenuViewHolder) v.getTag();
            focusListener.onItemFocus(v, menuViewHolder.getAdapterPosition(), hasFocus);
        }
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }

    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent ignores the layout params of the item's root. The extra tag
        // marks the view as a menu item under its own key, apart from the holder tag.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_video_menu_item, null, false);
        itemView.setTag(R.id.view_tag, "video_menu");
        return new MenuViewHolder(itemView);
    }

    public void setFocusListener(OnItemFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemFocusListener {
        void onItemFocus(View view, int pos, boolean hasFocus);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

}
