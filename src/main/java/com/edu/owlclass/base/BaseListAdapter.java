/*
 * ListView adapter over a list the caller owns. getView reuses or inflates a row, records it as
 * the current row, then calls bindItem, whose findView calls look up controls in that row.
 */
package com.edu.owlclass.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 适配器: 条目布局 {@link #getLayoutId()}, 在 {@link #bindItem(Object, int)} 中用
 * {@link #findView(int)} 找当前条目的控件
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> list;
    private View itemView;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem still needs a non-null list for any position below
        // getCount.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they do not stay the same for an item across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        }
        // findView refers to the right row only while bindItem runs; outside it, the last bound
        // row answers.
        itemView = convertView;
        bindItem(getItem(position), position);
        return convertView;
    }

    protected View findView(int id) {
        return itemView.findViewById(id);
    }

    protected abstract void bindItem(T bean, int position);

    protected abstract int getLayoutId();
}
