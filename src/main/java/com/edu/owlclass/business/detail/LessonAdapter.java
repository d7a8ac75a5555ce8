/*
 * Deprecated list adapter that binds LessonBean items into the item_lessson layout. Each item
 * shows the lesson title and a free badge and is scaled as it gains or loses focus.
 */
package com.edu.owlclass.business.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.adapter.BaseAdapter;
import com.edu.owlclass.base.adapter.BaseViewHolder;
import com.edu.owlclass.data.bean.LessonBean;

import java.util.List;

import app.focus.animation.FocusScaler;

/**
 * 选集列表adapter
 */
@Deprecated
public class LessonAdapter extends BaseAdapter<LessonBean> {

    /**
     * A null list is ignored and the current items stay.
     */
    public void setLessons(List<LessonBean> lessonEntities) {
        if (lessonEntities == null) return;
        super.setItems(lessonEntities);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // On each focus change the parent is invalidated, the item is highlighted or restored
        // through FocusScaler, and the change is forwarded to the base onItemFocusChanged.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                parent.invalidate();
                FocusScaler.setHighlighted(v, hasFocus);
                LessonAdapter.this.onItemFocusChanged(holder, hasFocus);
            }
        });
        return holder;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, LessonBean data, int position) {
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        ImageView ivFree = (ImageView) holder.getView(R.id.iv_free);
        // A null item leaves the recycled views showing whatever was bound to them before.
        if (data != null) {
            ivFree.setVisibility(data.isFree() ? View.VISIBLE : View.GONE);
            tvTitle.setText(data.getName());
        }
    }

    /**
     * Fixed item size, width 140 and height 400, in whatever units BaseAdapter applies.
     */
    @Override
    protected int getItemWidth() {
        return 140;
    }

    @Override
    protected int getItemHeight() {
        return 400;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_lessson;
    }
}
