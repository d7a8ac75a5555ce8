/*
 * Adapts a list of lessons to focusable RecyclerView rows that show each lesson's name, and acts
 * as the one click and focus listener for every row. Each bound row carries its view holder as a
 * tag, so the shared callbacks can map a row view back to its adapter position. They then pass
 * that position to whichever optional listeners were set through the two setters.
 */
package com.edu.owlclass.business.player;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.data.bean.LessonBean;

import java.util.List;

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.LessonViewHolder>
        implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Stored as passed in, not copied; getItemCount and binding read it directly.
     */
    List<LessonBean> lessons;
    private OnItemFocusListener focusListener;
    private OnItemClickListener clickListener;

    public LessonAdapter(List<LessonBean> lessons) {
        this.lessons = lessons;
    }

    @Override
    public void onBindViewHolder(LessonViewHolder holder, int position) {
        holder.itemView.setFocusable(true);
        holder.title.setText(lessons.get(position).getName());
        holder.itemView.setOnFocusChangeListener(this);
        holder.itemView.setOnClickListener(this);
        // The tag lets onClick and onFocusChange recover this holder, and so the row's current
        // position, from the view alone.
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            LessonViewHolder holder = (LessonViewHolder) v.getTag();
            // getAdapterPosition gives the row's current place in the adapter, which can differ
            // from the position it was bound at; it is RecyclerView.NO_POSITION (-1) when the row
            // has none.
            clickListener.onItemClick(v, holder.getAdapterPosition());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Mirrors focus into the selected state, so the row's look follows focus even when no
        // focus listener is set.
        v.setSelected(hasFocus);
        if (focusListener != null) {
            LessonViewHolder holder = (LessonViewHolder) v.getTag();
            focusListener.onItemFocus(v, holder.getAdapterPosition(), hasFocus);
        }
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lesson_list_item, null, false);
        return new LessonViewHolder(v);
    }

    public class LessonViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public LessonViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.lesson);
        }
    }

    public void setFocusListener(OnItemFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    interface OnItemFocusListener {
        void onItemFocus(View v, int position, boolean hasFocus);
    }

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
