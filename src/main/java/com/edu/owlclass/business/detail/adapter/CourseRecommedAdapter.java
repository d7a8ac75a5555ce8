/*
 * Feeds a RecyclerView of recommended courses: each row shows a rounded, cropped image loaded
 * through Glide and a title, both taken from the item info chosen by action type. Rows are created
 * focusable, and a focus change either goes to the base adapter's focus listener or falls back to
 * selecting the title and running a scale animation registered with the shared FocusHighlighter.
 * Clicks are forwarded to the base adapter's item click listener with the row's current layout
 * position. setItems swaps the whole list and refreshes every row.
 */
package com.edu.owlclass.business.detail.adapter;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.base.BaseRecyclerAdapter;
import com.edu.owlclass.data.CourseRecommendRsp;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.ScaleAnimUtils;
import app.focus.highlight.FocusHighlighter;
import com.zalnotix.ui.tvlayout.LayoutScaler;

import java.util.Collections;
import java.util.List;

public class CourseRecommedAdapter extends BaseRecyclerAdapter {
    /**
     * Starts as an empty list, so getItemCount is 0 until setItems is called.
     */
    List<CourseRecommendRsp.Item> items = Collections.emptyList();
    FocusHighlighter focusManager;
    RequestOptions requestOptions;

    public CourseRecommedAdapter(FocusHighlighter focusManager) {
        this.focusManager = focusManager;
        // Built once and reused for every image load: source data cached on disk, no fade, centre
        // crop, then corners rounded by 4 passed through LayoutScaler.scale.
        requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate().centerCrop().transform(new RoundedCorners((int) LayoutScaler.scale(4.0f)));
    }

    public CourseRecommendRsp.Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VH vh = (VH) holder;
        CourseRecommendRsp.Item item = items.get(position);
        CourseRecommendRsp.ItemInfo itemInfo = item.getItemInfoByActionType();
        String picUrl = "";
        String title = "未知类型";
        // When no info matches, the row still binds: Glide gets an empty url and the title keeps
        // the fixed fallback text.
        if (itemInfo != null) {
            picUrl = itemInfo.pic;
            title = itemInfo.title;
        }
        RequestBuilder<Drawable> requestBuilder = GlideUtils.getGlideRequestManager(holder.itemView.getContext()).load(picUrl);
        requestBuilder.apply(requestOptions);
        requestBuilder.into(vh.imgvPiece);
        vh.tvTitle.setText(title);
        // The layout position is read at click time, so a row that moved since binding still
        // reports where it is now.
        vh.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, vh.getLayoutPosition());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.module_course_recommend_item, null);
        RecyclerView.ViewHolder holder = new VH(view);
        view.setFocusable(true);
        view.setOnFocusChangeListener((v, hasFocus) -> {
            // A focus listener that returns true takes over the effect; when there is no listener
            // or it returns false, the default title selection and scale animation run.
            if (onItemFocusListener == null || !onItemFocusListener.onFocusChange(v, hasFocus)) {
                TextView tvTitle = (TextView) v.findViewById(R.id.recommend_item_tv_title);
                tvTitle.setSelected(hasFocus);
                ObjectAnimator userAnim = ScaleAnimUtils.createScaleAnimator(v, hasFocus);
                // The animator is handed to the highlighter before it starts.
                focusManager.attachAnimator(userAnim);
                userAnim.start();
            }
        });
        return holder;
    }

    public void setItems(List<CourseRecommendRsp.Item> items) {
        // Skips the clear when the current list is empty, which covers the initial empty list;
        // otherwise the previous list object is emptied in place. The new list is stored by
        // reference, not copied.
        if (this.items != null && !this.items.isEmpty()) {
            this.items.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.recommend_item_imgv_piece)
        ImageView imgvPiece;
        @BindView(R.id.recommend_item_tv_title)
        TextView tvTitle;

        VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
