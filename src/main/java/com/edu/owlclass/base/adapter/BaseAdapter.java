/*
 * Generic RecyclerView adapter. setItems replaces the backing list, and onCreateViewHolder
 * inflates the subclass layout at a scaled size and attaches click, long-click and focus listeners
 * to the item. onBindViewHolder hands each item to bindItem. Listener calls report the holder's
 * current adapter position. selectedPosition is only stored here, and it answers getFocusPosition
 * for FocusAdapter.
 */
package com.edu.owlclass.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.tvlayout.LayoutScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器: 条目布局 {@link #getLayoutId()}, 大小 {@link #getItemWidth()} x
 * {@link #getItemHeight()} (按屏幕缩放), 条目的点击和焦点变化交给监听者, 并记录选中位置
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> implements FocusAdapter {

    /**
     * The adapter's own list: callers' lists are copied in and never kept.
     */
    protected List<T> items = new ArrayList<>();
    /**
     * Starts at 0 and changes only through setSelectedPosition, so the focus position is the first
     * item until a caller updates it.
     */
    private int selectedPosition;
    private OnItemClickListener onItemClickListener;
    private OnItemFocusListener onItemFocusListener;

    public void setItems(List<T> items) {
        // Clearing and re-adding keeps the same list instance; the argument must not be null.
        // notifyDataSetChanged then rebinds every visible item.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getFocusPosition() {
        return selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemFocusListener(OnItemFocusListener onItemFocusListener) {
        this.onItemFocusListener = onItemFocusListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, getLayoutId(), getItemWidth(), getItemHeight());
    }

    /**
     * 加载条目布局并设置大小及点击、焦点监听
     */
    protected BaseViewHolder inflateHolder(ViewGroup parent, int layoutId, int width, int height) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Inflating with the parent but without attaching gives the view the parent's type of
        // layout params, so params is non-null here.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Width and height are design sizes, converted by LayoutScaler for the current screen.
        params.width = LayoutScaler.scaleWidth(width);
        params.height = LayoutScaler.scaleHeight(height);
        itemView.setLayoutParams(params);
        final BaseViewHolder holder = new BaseViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time, so the position stays right after
                    // inserts or removals. It is -1 (NO_POSITION) while the holder's position is
                    // pending.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener this returns false, leaving the long press unconsumed.
                return onItemClickListener != null && onItemClickListener.onItemLongClick(v, holder.getAdapterPosition());
            }
        });
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onItemFocusChanged(holder, hasFocus);
            }
        });
        return holder;
    }

    /**
     * 条目焦点变化, 通知 {@link OnItemFocusListener}
     */
    protected void onItemFocusChanged(BaseViewHolder viewHolder, boolean hasFocus) {
        // Subclasses may override this to add focus effects; calling super keeps the listener
        // notified.
        if (onItemFocusListener != null) {
            onItemFocusListener.onItemFocus(viewHolder.itemView, viewHolder.getAdapterPosition(), hasFocus);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, getItem(position), position);
    }

    protected abstract void bindItem(BaseViewHolder holder, T item, int position);

    protected abstract int getLayoutId();

    /**
     * @return 条目宽 (设计尺寸)
     */
    protected abstract int getItemWidth();

    /**
     * @return 条目高 (设计尺寸)
     */
    protected abstract int getItemHeight();

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    public interface OnItemFocusListener {
        void onItemFocus(View view, int position, boolean hasFocus);
    }
}
