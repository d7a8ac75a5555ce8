/*
 * Feeds a RecyclerView with ChannelVipBean rows. Each row is a newly built UserCenterVipItemView
 * that receives the bean's picture, status and expire values. setItems replaces the backing list
 * in one of two ways: it clears the list with a full refresh, or it diffs the old rows against the
 * new ones so only changed rows are notified. getItemAt gives bounds-checked access to the current
 * rows.
 */
package com.edu.owlclass.business.usercenter.userinfo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.view.ViewGroup;

import com.edu.owlclass.data.bean.ChannelVipBean;
import com.edu.owlclass.view.UserCenterVipItemView;
import com.zalnotix.ui.recyclerview.BaseViewHolder;
import com.zalnotix.ui.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

class ChannelVipAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * Backing rows; setItems refills this same list object in place and never keeps the caller's
     * list.
     */
    private List<ChannelVipBean> vipList = new ArrayList<>();

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        UserCenterVipItemView itemView = new UserCenterVipItemView(parent.getContext());
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        this.bindItemView(holder.itemView);
        ChannelVipBean data = vipList.get(position);
        ((UserCenterVipItemView)holder.itemView).setVipInfo(data.picture, data.status, data.expire);
    }

    @Override
    public int getItemCount() {
        return vipList.size();
    }

    void setItems(@Nullable List<ChannelVipBean> newList) {
        // A null or empty list skips diffing: the rows are cleared and every bound view is
        // refreshed at once.
        if (newList == null || newList.isEmpty()) {
            vipList.clear();
            this.notifyDataSetChanged();
        } else {
            // oldList is the same object as vipList, so the diff must be computed before vipList
            // is cleared below. Clearing first would make the old size read 0, and every row would
            // look inserted.
            final List<ChannelVipBean> oldList = vipList;
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldList.size();
                }

                @Override
                public int getNewListSize() {
                    return newList.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // Rows pair up by getId. A paired row is reported as changed only when equals
                    // says the two beans differ.
                    return oldList.get(oldItemPosition).getId()
                            == newList.get(newItemPosition).getId();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
                }
            });
            vipList.clear();
            vipList.addAll(newList);
            diffResult.dispatchUpdatesTo(this);
        }
    }

    /**
     * Returns null for any position outside 0..size-1 instead of throwing.
     */
    ChannelVipBean getItemAt(int position) {
        if (position >= 0 && position < getItemCount()) {
            return vipList.get(position);
        }
        return null;
    }

}
