/*
 * A plain RecyclerView.ViewHolder with no state of its own, usable as the holder type for
 * BaseRecyclerAdapter subclasses.
 */
package com.zalnotix.ui.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * {@link BaseRecyclerAdapter} 使用的 ViewHolder。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
