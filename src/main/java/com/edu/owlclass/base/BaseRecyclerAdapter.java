/*
 * RecyclerView adapter base that only stores item click and focus listeners for subclasses to
 * call; nothing here wires them to views.
 */
package com.edu.owlclass.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 带条目点击监听的 RecyclerView 适配器
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected OnItemClickListener onItemClickListener;
    protected OnItemFocusListener onItemFocusListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemFocusListener(OnItemFocusListener onItemFocusListener) {
        this.onItemFocusListener = onItemFocusListener;
    }

    /**
     * Returning true tells the caller that the listener already handled the focus change itself.
     */
    public interface OnItemFocusListener {
        /**
         * @return true 焦点变化已自行处理
         */
        boolean onFocusChange(View itemView, boolean hasFocus);
    }
}
