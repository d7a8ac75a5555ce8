/*
 * Fills a PrevItemDialog.PrevItemAdapter from a list that starts empty, and setData replaces that
 * list wholesale. The caller's list is copied into the adapter's own list, not stored.
 */
package com.edu.owlclass.business.home;

import android.content.Context;

import com.edu.owlclass.data.bean.PrevItem;
import com.edu.owlclass.view.PrevItemDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 可预览的布局版本列表（每行显示版本的生效时间），条目同 {@link PrevItemDialog} 的列表
 */
public class PrevTimeAdapter extends PrevItemDialog.PrevItemAdapter {

    public PrevTimeAdapter(Context context) {
        super(context, new ArrayList<PrevItem>());
    }

    public void setData(List<PrevItem> items) {
        list.clear();
        list.addAll(items);
        // The whole list changed, so every row is redrawn.
        notifyDataSetChanged();
    }
}
