/*
 * Binds chapter entries into fixed-size item views that show the title, open time, a free marker
 * and a status badge. A focus listener set up when a holder is created scales the item and
 * restyles its badge, time and divider, then restores them when focus leaves. The selected flag of
 * each item follows the base adapter's selected position, so rebinding a recycled view never keeps
 * an old highlight. Badge rules are applied in sequence, and the later rules overwrite the earlier
 * ones.
 */
package com.edu.owlclass.business.course.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.adapter.BaseAdapter;
import com.edu.owlclass.base.adapter.BaseViewHolder;
import com.edu.owlclass.data.LiveCourseDetailResp;
import com.edu.owlclass.utils.ColorUtils;
import com.edu.owlclass.utils.ScaleAnimUtils;
import com.lordara.base.app.BaseApplicationLike;

import java.util.List;

public class ChapterInfoAdapter extends BaseAdapter<LiveCourseDetailResp.ChapterInfo> {
    private
    @ColorInt
    int chapterIdTvFocusColor, chapterIdTvNormalColor;

    public ChapterInfoAdapter() {
        chapterIdTvFocusColor = ContextCompat.getColor(BaseApplicationLike.getContext(), R.color.audio_list_normal_text_color);
        chapterIdTvNormalColor = ContextCompat.getColor(BaseApplicationLike.getContext(), R.color.audio_list_focus_text_color);
    }

    public void setChapters(List<LiveCourseDetailResp.ChapterInfo> chapters) {
        // A null or empty list returns early, so the items already shown stay in place.
        if (chapters == null || chapters.isEmpty()) return;
        super.setItems(chapters);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);

        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // The parent is redrawn while the item's scale changes.
            parent.invalidate();
            ScaleAnimUtils.playScaleAnimation(v, hasFocus);
            TextView tvStatus = v.findViewById(R.id.tv_status);
            TextView tvTime = v.findViewById(R.id.chapter_date);
            View divider = v.findViewById(R.id.divider);
            if (hasFocus) {
                // 记住原背景，失焦时恢复
                if (tvStatus.getTag(R.id.iv_image) == null) {
                    // The background is saved only while the tag is empty, so a second focus
                    // before a blur cannot overwrite it with the focus shape.
                    tvStatus.setTag(R.id.iv_image, tvStatus.getBackground());
                }
                tvStatus.setBackgroundResource(R.drawable.shape_audio_status);

                tvTime.setTextColor(Color.parseColor("#F1F1F1"));
                divider.setBackgroundColor(ColorUtils.getColor(R.color.audio_list_focus_bg_color));
            } else {
                // Puts back the drawable saved on the first focus.
                tvStatus.setBackground((Drawable) tvStatus.getTag(R.id.iv_image));

                tvTime.setTextColor(Color.parseColor("#8cf1f1f1"));
                // Uses the same divider colour that bindItem sets, so a blurred item looks like a
                // freshly bound one.
                divider.setBackgroundColor(Color.parseColor("#2C2B5F"));
            }
            // The base adapter's focus listeners run after the visuals have been updated.
            onItemFocusChanged(holder, hasFocus);

        });
        holder.itemView.setTag(R.id.chapterInfos, "ChapterInfosAdapter");
        return holder;
    }

    @Override
    protected int getItemWidth() {
        // Fixed item size handed to the base adapter; the height is set in getItemHeight below.
        return 422;
    }

    @Override
    protected int getItemHeight() {
        return 134;
    }


    @Override
    protected void bindItem(BaseViewHolder holder, LiveCourseDetailResp.ChapterInfo info, int position) {
        if (info == null) return;
        Log.d("onBindView", "position = " + position);

        // Selection is set on every bind in both directions because views are recycled between
        // positions.
        int selected =getSelectedPosition();
        if(position == selected) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        holder.itemView.findViewById(R.id.chapter_have_sees).setVisibility(info.isFree()? View.VISIBLE: View.GONE);
        ((TextView)holder.itemView.findViewById(R.id.tv_title)).setText(info.name);
        ((TextView)holder.itemView.findViewById(R.id.chapter_date)).setText(info.openTime);
        holder.itemView.findViewById(R.id.divider).setBackgroundColor(Color.parseColor("#2C2B5F"));
        TextView tvStatus = (TextView)holder.itemView.findViewById(R.id.tv_status);
        // Statuses 0 to 2 share the not-live badge, 3 is live and 4 has ended. Any other value
        // sets no badge here, so the view keeps whatever the recycled view last showed unless a
        // rule below applies.
        switch (info.status) {
            case 0:
            case 1:
            case 2:
                tvStatus.setBackgroundResource(R.drawable.shape_audio_status_normal);
                tvStatus.setText("未直播");
                break;
            case 3:
                tvStatus.setBackgroundResource(R.drawable.shape_audio_status_on);
                tvStatus.setText("正在直播");
                break;
            case 4:
                tvStatus.setBackgroundResource(R.drawable.shape_audio_status_over);
                tvStatus.setText("已直播");
                break;
            default:
                break;
        }
        // Playback overrides the status badge.
        if(info.hasPlayback()) {
            tvStatus.setBackgroundResource(R.drawable.shape_audio_status_back);
            tvStatus.setText("查看回放");
        }
        // Checked last, so a chapter that is not live always shows the video badge. For example,
        // status 4 with playback still ends on the video badge.
        if(!info.isLiveChapter()) {
            tvStatus.setBackgroundResource(R.drawable.shape_audio_status_vip);
            tvStatus.setText("播放视频");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lc_item_chapter_view;
    }

    public void setEdgeFlags(boolean isFirstPage, boolean isLastPage) {
    }
}
