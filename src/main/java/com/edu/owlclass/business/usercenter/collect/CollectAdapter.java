/*
 * Holds the saved courses shown in the collect list and turns changes to that list into
 * RecyclerView updates. setEntities diffs a new list against the current one by course id,
 * removeByCourseId drops one row, and clear empties the list. setDeleteMode sets a flag that every
 * bound item view receives. Callers' elements are copied into the adapter's own list; the caller's
 * list object is not kept.
 */
package com.edu.owlclass.business.usercenter.collect;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.edu.owlclass.greendao.CollectEntity;
import com.edu.owlclass.view.UserCenterItemView;
import com.zalnotix.ui.recyclerview.BaseRecyclerAdapter;
import com.zalnotix.ui.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

class CollectAdapter extends BaseRecyclerAdapter<CollectAdapter.CollectViewHolder> {

    /**
     * Changed in place and never reassigned, so the alias taken in setEntities is the same object
     * as this field.
     */
    private List<CollectEntity> entities = new ArrayList<>();

    /**
     * Applied to every row on bind, and changed only through setDeleteMode, which rebinds all
     * rows.
     */
    private boolean deleteMode;

    CollectAdapter(RecyclerView recyclerView) {

    }

    @Override
    public void onBindViewHolder(@NonNull CollectViewHolder holder, int position) {
        // Each bind sets both the thumbnail and the current deleteMode flag, so a recycled view is
        // given this row's values every time.
        CollectEntity entity = entities.get(position);
        UserCenterItemView itemView = holder.itemView;
        itemView.setRadius(4);
        itemView.setData(entity.getThumb(), null);
        itemView.setDeleteMode(deleteMode);
        bindItemView(itemView);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @NonNull
    @Override
    public CollectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        Context context = parent.getContext();
        UserCenterItemView view = new UserCenterItemView(context);
        return new CollectViewHolder(view);
    }

    static class CollectViewHolder extends BaseViewHolder {

        UserCenterItemView itemView;

        CollectViewHolder(UserCenterItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        // A full refresh is used because the flag affects every visible row, not one position.
        notifyDataSetChanged();
    }

    /**
     * Returns null for any index outside 0..size-1 instead of throwing, for example -1 or size.
     */
    @Nullable
    CollectEntity getEntity(int position) {
        if (position >= 0 && position < entities.size()) {
            return entities.get(position);
        }

        return null;
    }

    /**
     * A null or empty list clears all rows with a full refresh. A non-empty list is diffed, so
     * only changed rows are updated.
     */
    void setEntities(List<CollectEntity> entities) {
        if (entities != null && !entities.isEmpty()) {
            // Same object as the field, so the diff must be computed before the clear below;
            // otherwise both sides would read the new contents.
            List<CollectEntity> oldEntities = this.entities;
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldEntities.size();
                }

                @Override
                public int getNewListSize() {
                    // Inside the callback, entities is the method parameter, which shadows the
                    // field.
                    return entities.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    CollectEntity oldItem = oldEntities.get(oldItemPosition);
                    CollectEntity newItem = entities.get(newItemPosition);
                    // Rows are matched by course id. An entity with the same id keeps its identity
                    // and is rebound only when equals reports a difference.
                    return oldItem.getCourseId() == newItem.getCourseId();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    CollectEntity oldItem = oldEntities.get(oldItemPosition);
                    CollectEntity newItem = entities.get(newItemPosition);
                    return oldItem.equals(newItem);
                }
            }, false);
            // The contents are swapped only after the diff exists. Updates are dispatched after
            // the swap, so the adapter already reports the new size when they arrive.
            this.entities.clear();
            this.entities.addAll(entities);
            result.dispatchUpdatesTo(this);
        } else {
            this.entities.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first row with the given course id; an id that is not present changes
     * nothing. Example: ids [7, 9, 7] with courseId 7 removes index 0 and notifies a removal at 0.
     */
    void removeByCourseId(long courseId) {
        if (!entities.isEmpty()) {
            int position = -1;
            for (int i = 0; i < entities.size(); i++) {
                CollectEntity entity = entities.get(i);
                if (entity.getCourseId() == courseId) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                entities.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    void clear() {
        this.entities.clear();
        notifyDataSetChanged();
    }
}
