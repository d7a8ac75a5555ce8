/*
 * Drives a comment list laid out as one header row, one row per comment, then an optional footer
 * row. The header opens the mobile download screen. Comment rows are built either as a plain user
 * comment or as a comment with a teacher reply, chosen by each comment's own type. The footer
 * calls the listener set through setMoreClickListener. Every row is focusable, and the layout
 * position of the last focused row is kept in focusIndex for callers. setComments replaces the
 * data and decides whether the footer exists.
 */
package com.edu.owlclass.business.detail.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.base.BaseRecyclerAdapter;
import com.edu.owlclass.base.OnItemClickListener;
import com.edu.owlclass.business.detail.model.CommentItem;
import com.edu.owlclass.business.detail.model.CommentModel;
import com.edu.owlclass.business.detail.model.ReplyModel;
import com.edu.owlclass.business.download.DownloadMobileActivity;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.FormatUtils;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.ScaleAnimUtils;
import com.edu.owlclass.view.CircleCropTransform;
import com.lordara.base.app.BaseApplicationLike;

import java.util.ArrayList;
import java.util.List;

public class HotCommentAdapter extends BaseRecyclerAdapter {
    /**
     * Read when the footer holder is created, not when it is bound, so it must be set before the
     * footer first appears; a later change does not reach an existing footer.
     */
    View.OnClickListener moreClickListener;
    /**
     * Looked up at click time, so it may be set after rows are bound; it receives the comment
     * index, not the layout position.
     */
    private OnItemClickListener itemClickListener;
    /**
     * When true, one footer row is added to the count; setComments turns it on exactly when the
     * new list is non-empty.
     */
    private boolean showFooter;
    /**
     * Layout position of the last row that gained focus, with the header at 0; stays -1 until a
     * row is focused and is not reset when focus leaves.
     */
    private int focusIndex = -1;
    /**
     * Owned by the adapter; setComments copies elements into it rather than keeping the caller's
     * list.
     */
    List<CommentItem> comments = new ArrayList<>();

    /**
     * Shared by every avatar load: the default background shows while loading and on error, there
     * is no fade, the source is cached on disk, and a centre crop is followed by a circular crop.
     */
    private RequestOptions requestOptions = new RequestOptions().dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.DATA).error(R.drawable.module_bg_hot_default)
            .placeholder(R.drawable.module_bg_hot_default)
            .centerCrop().transform(new CircleCropTransform(BaseApplicationLike.getContext()));

    /**
     * Star-count text color when the comment can still be starred; normalColor is used otherwise.
     */
    private int selectedColor = Color.parseColor("#FFFFFF");
    private int normalColor = Color.parseColor("#FFCD21");

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * Takes a comment index, which is the layout position minus 1.
     */
    public CommentItem getItem(int position) {
        return comments.get(position);
    }

    @Override
    public int getItemCount() {
        // Header plus comments plus the footer when shown: 3 comments with the footer on give 5
        // rows, and 0 comments with the footer off give only the header.
        return showFooter ? comments.size() + 2 : comments.size() + 1;
    }

    // 2：头部，3：底部“查看更多”，其余为评论自身的类型
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 2;
        } else if (position > comments.size()) {
            // Any position past the last comment is the footer: with 3 comments, position 4
            // returns 3.
            return 3;
        } else {
            // Subtract 1 because the header holds position 0; the two comment types handled below
            // are 513 (plain) and 514 (with teacher reply).
            return comments.get(position - 1).getType();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position; the header (type 2) needs no per-position
        // binding, so no case matches it.
        int type = getItemViewType(position);
        switch (type) {
            case 513:
                // position - 1 turns the layout position into the comment index.
                bindUserView((UserVH) holder, position - 1);
                break;
            case 514:
                bindTeacherView((UserTeacherVH) holder, position - 1);
                break;
            case 3:
                TextView textView = holder.itemView.findViewById(R.id.item_tv_more);
                textView.setText("查看更多评论");
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 513:
                View view1 = View.inflate(parent.getContext(), R.layout.module_item_user, null);
                RecyclerView.ViewHolder holder1 = new UserVH(view1);
                view1.setFocusable(true);
                // Every focus change invalidates the RecyclerView so it redraws; gaining focus
                // records this row's layout position.
                view1.setOnFocusChangeListener((view, hasFocus) -> {
                    parent.invalidate();
                    if (hasFocus) {
                        focusIndex = holder1.getLayoutPosition();
                    }
                });
                return holder1;
            case 514:
                View view2 = View.inflate(parent.getContext(), R.layout.module_item_user_teacher, null);
                RecyclerView.ViewHolder holder2 = new UserTeacherVH(view2);
                view2.setFocusable(true);
                // Same focus handling as the plain comment row.
                view2.setOnFocusChangeListener((view, hasFocus) -> {
                    parent.invalidate();
                    if (hasFocus) {
                        focusIndex = holder2.getLayoutPosition();
                    }
                });
                return holder2;
            case 2:
                View view = View.inflate(parent.getContext(), R.layout.module_item_comment, null);
                // The header gets an anonymous holder because it has no fields to bind.
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
                };
                view.setFocusable(true);
                view.setOnFocusChangeListener((view0, hasFocus) -> {
                    parent.invalidate();
                    // On focus the indicator switches to its highlighted background and scales up;
                    // both revert when focus leaves.
                    View indicator = view0.findViewById(R.id.cmt_layout_indicator);
                    indicator.setBackgroundResource(hasFocus ? R.drawable.module_path_bg_download : R.drawable.module_path_bg_download_def);
                    ScaleAnimUtils.playScaleAnimation(indicator, hasFocus);
                    if (hasFocus) {
                        focusIndex = holder.getLayoutPosition();
                    }
                    LogUtils.logInfo("HotCommentAdapter", "头部获取焦点 mFocusItemIndex = " + focusIndex);
                });

                // 点击头部，跳转到手机下载页
                view.setOnClickListener(v -> {
                    Intent intent = new Intent(v.getContext(), DownloadMobileActivity.class);
                    v.getContext().startActivity(intent);
                    EventReporter2.reportDownloadMobileClick();
                });
                return holder;
            default:
                // Reached for the footer type 3; the footer receives the more-click listener here,
                // at creation time.
                if (showFooter) {
                    View footer = View.inflate(parent.getContext(), R.layout.module_item_more, null);
                    footer.setFocusable(true);
                    footer.setOnFocusChangeListener((view3, hasFocus) -> {
                        parent.invalidate();
                    });
                    footer.setOnClickListener(moreClickListener);
                    return new RecyclerView.ViewHolder(footer) {
                    };
                }
                return null;
        }
    }

    /**
     * Returns -1 until a row has been focused; otherwise the result is a layout position that
     * counts the header.
     */
    public int getFocusIndex() {
        return focusIndex;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void bindUserView(UserVH vh, int position) {
        CommentModel comment = comments.get(position).asCommentModel();
        // The avatar goes through Glide with the shared circular options; the date and star count
        // are formatted through FormatUtils.
        RequestBuilder<Drawable> glideBuilder = GlideUtils.getGlideRequestManager(vh.itemView.getContext()).load(comment.getHeadPic());
        glideBuilder.apply(requestOptions);
        glideBuilder.into(vh.imgvAvatar);
        vh.tvCommentUserName.setText(comment.getUserName());
        vh.tvCommentDate.setText(FormatUtils.formatTimestamp(comment.getTimestamp()));
        vh.tvCommentContent.setText(comment.getContent());
        vh.tvCommentStars.setText(FormatUtils.formatCountWan(comment.getStars()));
        // The star layout is selected when the comment can no longer be starred, the reverse of
        // canStar.
        vh.layoutCommentStar.setSelected(!comment.isCanStar());
        vh.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // Subtracts 1 at click time, turning the current layout position into a comment
                // index for the listener.
                itemClickListener.onItemClick(v, vh.getLayoutPosition() - 1);
            }
        });
        bindStar(vh.tvCommentStars, vh.imgvStar, comment.isCanStar());
    }

    private void bindTeacherView(UserTeacherVH vh, int position) {
        // Fills the shared comment views first, then the reply views; the comment needs at least
        // one reply, and only the first reply is shown.
        bindUserView(vh, position);
        CommentModel commentModel = comments.get(position).asCommentModel();
        ReplyModel replyModel = (ReplyModel) commentModel.getReplies().get(0);
        vh.tvTeacherContent.setText(replyModel.getContent());
        vh.tvTeacherDate.setText(FormatUtils.formatTimestamp(replyModel.getTimestamp()));
        vh.tvTeacherUserName.setText(replyModel.getUserName() + ":");
    }

    private void bindStar(TextView tvStar, ImageView imgvStar, boolean canStar) {
        // canStar true gives selectedColor with the module_ic_star icon; false gives normalColor
        // with the default star icon.
        tvStar.setTextColor(canStar ? selectedColor : normalColor);
        int imageId = canStar ? R.drawable.module_ic_star : R.drawable.module_ic_comment_star_def;
        imgvStar.setImageResource(imageId);
    }

    public void setComments(@NonNull List<CommentItem> comments) {
        setLoading(false);
        // With an empty list the footer is dropped, so only the header row remains.
        if (comments.isEmpty()) {
            this.setShowFooter(false);
        } else {
            this.setShowFooter(true);
        }
        // The elements are copied into the adapter's own list, then every row is refreshed.
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        // 暂不处理加载状态
    }

    public void setMoreClickListener(View.OnClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public List<CommentItem> getComments() {
        // Returns the internal list itself, not a copy; changing it without notifying the adapter
        // leaves rows out of date.
        return comments;
    }

    /**
     * Holds the seven views of a plain comment row, filled in by ButterKnife in the constructor.
     */
    static class UserVH extends RecyclerView.ViewHolder {
        @BindView(R.id.item_imgv_avatar)
        ImageView imgvAvatar;
        @BindView(R.id.item_tv_comment_username)
        TextView tvCommentUserName;
        @BindView(R.id.item_tv_comment_date)
        TextView tvCommentDate;
        @BindView(R.id.item_tv_comment_content)
        TextView tvCommentContent;
        @BindView(R.id.item_tv_comment_stars)
        TextView tvCommentStars;
        @BindView(R.id.item_comment_star)
        View layoutCommentStar;
        @BindView(R.id.item_imgv_star)
        ImageView imgvStar;

        UserVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class UserTeacherVH extends UserVH {
        @BindView(R.id.item_tv_teacher_date)
        TextView tvTeacherDate;
        @BindView(R.id.item_tv_teacher_username)
        TextView tvTeacherUserName;
        @BindView(R.id.item_tv_teacher_content)
        TextView tvTeacherContent;

        UserTeacherVH(View itemView) {
            // ButterKnife.bind in the parent constructor receives this subclass instance, so the
            // teacher reply views are bound there too.
            super(itemView);
        }
    }
}
