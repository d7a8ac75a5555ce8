/*
 * Lays out lessons as a grid with two cell sizes, picked from each lesson's span size. Each cell
 * scales and highlights when focused, and shows the lesson name, a lock icon and a type label.
 * setLessons hands the list to the base adapter. getItemViewType and onCreateViewHolder share the
 * two view-type numbers, and bindItem fills either kind of holder the same way.
 */
package com.edu.owlclass.business.detail;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.focus.animation.FocusScaler;

import com.edu.owlclass.R;
import com.edu.owlclass.base.adapter.BaseAdapter;
import com.edu.owlclass.base.adapter.BaseViewHolder;
import com.edu.owlclass.business.detail.model.LessonModel;

import java.util.List;

@Deprecated
public class KeyPointAdapter extends BaseAdapter<LessonModel> {

    /**
     * A null list is ignored, so the items already shown stay in place.
     */
    public void setLessons(List<LessonModel> lessons) {
        if (lessons == null) {
            return;
        }
        super.setItems(lessons);
    }

    @Override
    public int getItemViewType(int position) {
        int spanCount = getItem(position).getSpanSize();
        // Span sizes 5 and 20 map to type 0, the base adapter's default cell. Any other span size,
        // for example 10, maps to type 1.
        return spanCount == 5 || spanCount == 20 ? 0 : 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final BaseViewHolder viewHolder;
        if (viewType == 0) {
            viewHolder = super.onCreateViewHolder(viewGroup, viewType);
        } else {
            // Type 1 cells inflate the same layout at a fixed width of 240 instead of the width
            // returned by getItemWidth, and keep the height of 140.
            viewHolder = inflateHolder(viewGroup, R.layout.lesson_item, 240, getItemHeight());
        }
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The parent is invalidated on every focus change so it redraws together with the
                // scale highlight, then subclasses hear of the change through onItemFocusChanged.
                viewGroup.invalidate();
                FocusScaler.setHighlighted(view, b);
                onItemFocusChanged(viewHolder, b);
            }
        });
        return viewHolder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lesson_item;
    }

    @Override
    protected int getItemWidth() {
        return 400;
    }

    @Override
    protected int getItemHeight() {
        return 140;
    }


    @Override
    protected void bindItem(BaseViewHolder holder, LessonModel item, int position) {
        TextView tvLessonName = (TextView) holder.getView(R.id.name);
        ImageView imgLock = (ImageView) holder.getView(R.id.img_lock);
        TextView tvLessonType = (TextView) holder.getView(R.id.tv_lesson_type);

        if (item != null) {
            // The lock icon is shown when the lesson is free and hidden otherwise.
            imgLock.setVisibility(item.getLessonBean().isFree() ? View.VISIBLE : View.GONE);
            tvLessonName.setText(item.getLessonBean().getName());

            // Lesson type 1 gets the key-point label and its colour. Every other type, unknown
            // ones included, gets the example-problem label and the second colour.
            if (item.getLessonBean().getType() == 1) {
                tvLessonType.setText("知识重点");
                tvLessonType.setTextColor(Color.parseColor("#9f5afd"));
            } else {
                tvLessonType.setText("例题");
                tvLessonType.setTextColor(Color.parseColor("#cea9ff"));
            }

        }
    }
}
