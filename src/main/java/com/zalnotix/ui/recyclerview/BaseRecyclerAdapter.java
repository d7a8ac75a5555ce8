/*
 * A RecyclerView adapter base that routes clicks and focus changes of item views to one
 * OnItemListener. Subclasses call bindItemView on each bound view, which installs two listeners
 * shared by all items. At event time those map the view back to its ViewHolder through the
 * RecyclerView the adapter is attached to, which is recorded on attach and cleared on detach.
 */
package com.zalnotix.ui.recyclerview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 在 onBindViewHolder 中调用 {@link #bindItemView(View)}，item 的点击和焦点变化就会交给 {@link OnItemListener}。
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    @Nullable
    private OnItemListener onItemListener;
    @Nullable
    private RecyclerView recyclerView;

    /**
     * The listener holds no position; the holder is looked up when the event fires, so a recycled
     * view reports its current holder.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = findViewHolder(v);
            // The event is dropped when no listener is set or the view cannot be resolved to a
            // holder, such as while detached.
            if (onItemListener != null && holder != null) {
                onItemListener.onItemClick(holder, v);
            }
        }
    };

    private final View.OnFocusChangeListener itemFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            RecyclerView.ViewHolder holder = findViewHolder(v);
            if (onItemListener != null && holder != null) {
                onItemListener.onItemFocusChange(holder, v, hasFocus);
            }
        }
    };

    public void setOnItemListener(@Nullable OnItemListener listener) {
        onItemListener = listener;
    }

    /**
     * 给 item 的 View 设置点击和焦点监听。
     */
    protected void bindItemView(@NonNull View itemView) {
        // Replaces any click or focus listener already on the view.
        itemView.setOnClickListener(itemClickListener);
        itemView.setOnFocusChangeListener(itemFocusListener);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the most recent RecyclerView is kept; findViewHolder depends on it.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Nullable
    private RecyclerView.ViewHolder findViewHolder(View view) {
        // findContainingViewHolder walks up from the view, so a child of an item view also
        // resolves to its holder; null before attach or after detach.
        return recyclerView == null ? null : recyclerView.findContainingViewHolder(view);
    }

    /**
     * item 事件监听，按需覆盖。
     */
    public static abstract class OnItemListener {

        /**
         * Empty by default, so a subclass overrides only the callbacks it needs.
         */
        public void onItemClick(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull View itemView) {
        }

        public void onItemFocusChange(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull View itemView, boolean hasFocus) {
        }
    }
}
