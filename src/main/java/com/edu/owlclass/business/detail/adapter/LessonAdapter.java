/*
 * Binds lesson models to row items that show the name, a play indicator for the lesson flagged as
 * playing, and a free tag. On a focus change it restyles the text, swaps the indicator icon, runs
 * a scale animation, and then hands on to the base adapter, which the keypoint pager's focus
 * listeners rely on. Both text colors are read once per adapter from the application context.
 */
package com.edu.owlclass.business.detail.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.adapter.BaseAdapter;
import com.edu.owlclass.base.adapter.BaseViewHolder;
import com.edu.owlclass.business.detail.model.LessonModel;
import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.ScaleAnimUtils;
import com.lordara.base.app.BaseApplicationLike;

import java.util.List;

/**
 * 视频列表
 */
public class LessonAdapter extends BaseAdapter<LessonModel> {
    private int focusTextColor = ContextCompat.getColor(BaseApplicationLike.getContext(), R.color.color_4E91EE);
    private int normalTextColor = ContextCompat.getColor(BaseApplicationLike.getContext(), R.color.color_8B8B8B);


    public void setLessons(List<LessonModel> lessons) {
        // A null list leaves the current items untouched instead of clearing them.
        if (lessons == null) return;
        super.setItems(lessons);
    }

    @Override
    protected void onItemFocusChanged(BaseViewHolder viewHolder, boolean hasFocus) {
        final View v = viewHolder.itemView;
        LogUtils.logInfo("LessonAdapter", "OnFocusChangeListener: v = " + v + " hasFocuse = " + hasFocus);
        TextView textView = v.findViewById(R.id.tv_name);
        ImageView playIv = v.findViewById(R.id.imgv_play_indicator);
        // Whether the indicator is showing is read from the view itself, as set by the last bind.
        boolean playVisible = playIv.getVisibility() == View.VISIBLE;
        textView.setSelected(hasFocus);
        if (playVisible) {
            playIv.setImageResource(hasFocus ? R.drawable.icon_vip_selected : R.drawable.icon_vip);
        }
        // The playing lesson keeps the highlight color after losing focus; the other items fall
        // back to the normal gray.
        textView.setTextColor(hasFocus || playVisible ? focusTextColor : normalTextColor);
        ScaleAnimUtils.playScaleAnimation(v, hasFocus);
        super.onItemFocusChanged(viewHolder, hasFocus);
    }

    @Override
    protected void bindItem(BaseViewHolder viewHolder, LessonModel lessonModel, int position) {
        if (lessonModel == null) return;
        TextView textView = viewHolder.itemView.findViewById(R.id.tv_name);
        // Text selection follows the item's current focus, so a rebind during a refresh keeps the
        // focused look.
        textView.setSelected(viewHolder.itemView.hasFocus());
        ImageView imgvTag = viewHolder.itemView.findViewById(R.id.imgv_vip_tag);
        View playIndicator = viewHolder.itemView.findViewById(R.id.imgv_play_indicator);
        if (lessonModel.isPlaying()) {
            playIndicator.setVisibility(View.VISIBLE);
            textView.setTextColor(focusTextColor);
        } else {
            playIndicator.setVisibility(View.GONE);
            textView.setTextColor(normalTextColor);
        }
        // In test mode the free tag is hidden for every lesson.
        if (ContentTypes.isTestMode()) {
            imgvTag.setVisibility(View.GONE);
        } else {
            imgvTag.setVisibility(lessonModel.getLessonBean().isFree() ? View.VISIBLE : View.GONE);
        }
        textView.setText(lessonModel.getLessonBean().getName());
    }

    @Override
    protected int getItemHeight() {
        return 90;
    }

    @Override
    protected int getItemWidth() {
        return 422;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview_item_lesson;
    }
}
