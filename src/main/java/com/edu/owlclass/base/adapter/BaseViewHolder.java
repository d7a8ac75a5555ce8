/*
 * ViewHolder that caches child views by id, so repeated binds skip findViewById.
 */
package com.edu.owlclass.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 条目中的控件, 找到后缓存
     */
    public View getView(int id) {
        View view = views.get(id);
        // A missing id stores null, which get reads as a miss, so an absent view is searched for
        // again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
