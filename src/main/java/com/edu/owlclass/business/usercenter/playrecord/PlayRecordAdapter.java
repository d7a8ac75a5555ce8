/*
 * Shows play records as UserCenterItemView cells in a RecyclerView and applies one shared
 * delete-mode flag to every cell it binds. setRecords replaces the list through a DiffUtil pass
 * that matches items by course id. Removing by course id and clearing notify the adapter directly.
 * getRecord gives click handlers a bounds-checked lookup by adapter position.
 */
package com.edu.owlclass.business.usercenter.playrecord;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.edu.owlclass.greendao.PlayRecordEntity;
import com.edu.owlclass.view.UserCenterItemView;
import com.zalnotix.ui.recyclerview.BaseRecyclerAdapter;
import com.zalnotix.ui.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

class PlayRecordAdapter extends BaseRecyclerAdapter<PlayRecordAdapter.PlayRecordViewHolder> {

    /**
     * List owned by the adapter; setRecords copies entries into it and does not keep the caller's
     * list.
     */
    private List<PlayRecordEntity> records = new ArrayList<>();
    /**
     * 是否处于删除模式
     */
    private boolean deleteMode;

    PlayRecordAdapter(RecyclerView recyclerView) {
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PlayRecordViewHolder holder, int position) {
        PlayRecordEntity record = records.get(position);
        UserCenterItemView userCenterItem = holder.userCenterItem;
        userCenterItem.setRadius(4);
        // A schedule of -1 selects a fixed label; any other value shows the lesson text.
        String recordState = record.getSchedule() == -1 ? "已看完" : record.getLesson();
        userCenterItem.setData(record.getThumb(), recordState);
        userCenterItem.setDeleteMode(deleteMode);
        bindItemView(userCenterItem);
    }

    @NonNull
    @Override
    public PlayRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlayRecordViewHolder(new UserCenterItemView(parent.getContext()));
    }

    static class PlayRecordViewHolder extends BaseViewHolder {

        UserCenterItemView userCenterItem;

        PlayRecordViewHolder(UserCenterItemView itemView) {
            super(itemView);
            this.userCenterItem = itemView;
        }
    }

    /**
     * Rebinds every item through notifyDataSetChanged so each cell picks up the new flag in
     * onBindViewHolder.
     */
    void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    @Nullable
    PlayRecordEntity getRecord(int position) {
        // Returns null for an out-of-range position, including -1 from getAdapterPosition while an
        // item is not bound, so callers must check for null.
        if (position < 0 || position >= records.size()) {
            return null;
        }
        return records.get(position);
    }

    void setRecords(List<PlayRecordEntity> history) {
        // A null or empty list skips diffing and clears everything with one full refresh.
        if (history == null || history.isEmpty()) {
            this.records.clear();
            notifyDataSetChanged();
            return;
        }
        final List<PlayRecordEntity> newRecords = history;
        // oldRecords is the same list object as records, so the diff must run before the clear and
        // addAll below; clearing first would make the old list read as empty.
        final List<PlayRecordEntity> oldRecords = this.records;
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldRecords.size();
            }

            @Override
            public int getNewListSize() {
                return newRecords.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Items are matched by course id, so a changed record for the same course is
                // reported as a change, not as a removal plus an insertion.
                return oldRecords.get(oldItemPosition).getCourseId() ==
                        newRecords.get(newItemPosition).getCourseId();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Content comparison depends on PlayRecordEntity.equals.
                return oldRecords.get(oldItemPosition).equals(
                        newRecords.get(newItemPosition)
                );
            }
        }, false);
        this.records.clear();
        this.records.addAll(newRecords);
        // Updates are dispatched after the list is replaced, so the resulting notify calls match
        // the new item count.
        result.dispatchUpdatesTo(this);
    }

    /**
     * Removes only the first record whose course id matches and notifies just that position; if
     * nothing matches, the list is left unchanged.
     */
    void removeRecordByCourseId(long courseId) {
        if (records.isEmpty()) {
            return;
        }
        int removePosition = -1;
        for (int position = 0; position < records.size(); position++) {
            if (records.get(position).getCourseId() == courseId) {
                removePosition = position;
                break;
            }
        }
        if (removePosition >= 0) {
            records.remove(removePosition);
            notifyItemRemoved(removePosition);
        }
    }

    void clearRecords() {
        records.clear();
        notifyDataSetChanged();
    }
}
