/*
 * Adapter for a focus-driven comment list. Position 0 is a header, positions 1 to the comment
 * count hold comments, and one footer row follows while hasMore is set. getItemViewType maps
 * positions to view types, onCreateViewHolder builds each type with its own focus and click
 * wiring, and onBindViewHolder fills it; the teacher-reply binding reuses the plain comment
 * binding. Every focused item records its layout position in focusIndex, and comment items call
 * the load-more listener when focus reaches the last four rows. setComments replaces the list,
 * while appendComments extends it or marks the end.
 */
package com.edu.owlclass.business.detail.adapter;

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

public class CommentAdapter extends BaseRecyclerAdapter {

    /**
     * Layout position of the last focused row, or -1 before any focus. It counts the header, so
     * list entry i sits at position i + 1.
     */
    private volatile int focusIndex = -1;
    private List<CommentItem> comments = new ArrayList<>();
    /**
     * Read when the footer holder is created and whenever a comment near the end gains focus, so
     * it has to be set before the list is shown.
     */
    private View.OnClickListener loadMoreListener;
    /**
     * Built once in the constructor and shared by every avatar load.
     */
    private RequestOptions avatarOptions;

    private int selectedStarColor;
    private int unselectedStarColor;
    private OnItemClickListener itemClickListener;
    /**
     * True adds the footer row to the item count.
     */
    private boolean hasMore;
    /**
     * Only changes the footer hint text. appendComments sets it when it receives null, and
     * setComments resets it.
     */
    private boolean noMore;
    /**
     * Read only when the header holder is created, so setting it later does not change a header
     * that already exists.
     */
    private View.OnClickListener headerClickListener;

    public CommentAdapter() {
        avatarOptions = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.ic_user_default)
                .error(R.drawable.ic_user_default)
                .centerCrop()
                .transform(new CircleCropTransform(BaseApplicationLike.getContext()));
        selectedStarColor = Color.parseColor("#FFFFFF");
        unselectedStarColor = Color.parseColor("#FFCD21");
    }

    // View types: 2 header, 3 footer, 513 user comment, 514 user comment with teacher reply
    @Override
    public int getItemCount() {
        // Example: 10 comments with hasMore give 12 rows (header, 10 comments, footer); without
        // hasMore there are 11.
        return hasMore ? comments.size() + 2 : comments.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 2;
        }
        //可能有底部
        if (position > comments.size()) {
            // Any position past the last comment is the footer, which exists only when hasMore
            // added the extra row.
            return 3;
        }
        // Position 1 is the first comment, so the list index is one less. The item itself decides
        // between the plain type and the teacher-reply type.
        return comments.get(position - 1).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 513:
                // Bind helpers receive the list index, not the adapter position.
                bindUserComment((UserVH) holder, position - 1);
                break;
            case 2:
                // The header has no data to bind.
                break;
            case 3:
                TextView tvHint = (TextView) holder.itemView.findViewById(R.id.hint);
                // The footer is bound hidden and not focusable, so only its hint text follows the
                // noMore flag.
                holder.itemView.setFocusable(false);
                holder.itemView.setVisibility(View.GONE);
                if (isNoMore()) {
                    tvHint.setText("已无更多评论");
                } else {
                    tvHint.setText("加载更多评论");
                }
                break;
            case 514:
                bindTeacherComment((UserTeacherVH) holder, position - 1);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView;
        switch (viewType) {
            case 513:
                itemView = View.inflate(parent.getContext(), R.layout.layout_recycler_item_comment, null);
                final UserVH userVH = new UserVH(itemView);
                holder = userVH;
                itemView.setFocusable(true);
                itemView.setOnFocusChangeListener((v, hasFocus) -> {
                    parent.invalidate();
                    if (hasFocus) {
                        // getLayoutPosition is read when focus arrives, so the index stays correct
                        // after rows are inserted above.
                        focusIndex = userVH.getLayoutPosition();
                        loadMoreIfNearEnd(v);
                    }
                });
                break;
            case 2:
                itemView = View.inflate(parent.getContext(), R.layout.layout_recycler_item_header, null);
                holder = new RecyclerView.ViewHolder(itemView) {
                };
                itemView.setFocusable(true);
                itemView.setOnFocusChangeListener((v, hasFocus) -> {
                    parent.invalidate();
                    View vheader = v.findViewById(R.id.comment_header_background);
                    // Header focus swaps the background drawable and plays the scale animation in
                    // the matching direction.
                    if (hasFocus) {
                        vheader.setBackgroundResource(R.drawable.bg_course_header_focused);
                    } else {
                        vheader.setBackgroundResource(R.drawable.bg_course_header_normal);
                    }
                    ScaleAnimUtils.playScaleAnimation(vheader, hasFocus);

                    if (hasFocus) {
                        focusIndex = holder.getLayoutPosition();
                    }
                    LogUtils.logInfo("CommentAdapter", "头部获取焦点 mFocusItemIndex = " + focusIndex);
                });
                // 头部点击事件
                if (headerClickListener != null) {
                    itemView.setOnClickListener(headerClickListener);
                } else {
                    // Without a custom listener, clicking the header opens the mobile download
                    // screen and reports the click.
                    itemView.setOnClickListener(v -> {
                        DownloadMobileActivity.start(v.getContext());
                        EventReporter2.reportDownloadMobileClick();
                    });
                }
                break;
            case 514:
                itemView = View.inflate(parent.getContext(), R.layout.layout_recycler_item_comment_teacher, null);
                final UserTeacherVH viewHolder = new UserTeacherVH(itemView);
                holder = viewHolder;
                itemView.setFocusable(true);
                itemView.setOnFocusChangeListener((v, hasFocus) -> {
                    parent.invalidate();
                    if (hasFocus) {
                        focusIndex = viewHolder.getLayoutPosition();
                        loadMoreIfNearEnd(v);
                    }
                });
                break;
            case 3:
                itemView = View.inflate(parent.getContext(), R.layout.layout_recycler_item_footer, null);
                holder = new RecyclerView.ViewHolder(itemView) {
                };
                itemView.setFocusable(true);
                itemView.setOnFocusChangeListener((v, hasFocus) -> {
                    parent.invalidate();
                    if (hasFocus) {
                        focusIndex = holder.getLayoutPosition();
                    }
                });
                // The listener in effect when the footer is created stays attached to that footer.
                itemView.setOnClickListener(loadMoreListener);
                break;
            default:
                // A view type outside the four known ones yields no holder.
                holder = null;
                break;
        }
        return holder;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setComments(@NonNull List<CommentItem> comments) {
        // A new list always clears the end flag. An empty list also drops the footer, because
        // hasMore becomes false.
        setNoMore(false);
        if (comments.isEmpty()) {
            setHasMore(false);
        } else {
            setHasMore(true);
        }
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    private void loadMoreIfNearEnd(View v) {
        // Example: 12 rows give a threshold of 8, so focusing positions 8 to 11 calls the
        // listener. Each such focus calls it again.
        if (focusIndex >= getItemCount() - 4) {
            loadMoreListener.onClick(v);
        }
    }

    public void setLoadMoreListener(View.OnClickListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * 用户评论绑定
     */
    private void bindUserComment(UserVH holder, int position) {
        CommentModel commentModel = comments.get(position).asCommentModel();

        // The avatar loads through Glide with the shared options: a default picture while loading
        // and on error, and a circular crop.
        RequestBuilder<Drawable> requestBuilder = GlideUtils.getGlideRequestManager(holder.itemView.getContext()).load(commentModel.getHeadPic());
        requestBuilder.apply(avatarOptions);
        requestBuilder.into(holder.imgvAvatar);

        holder.tvCommentUserName.setText(commentModel.getUserName());
        holder.tvCommentDate.setText(FormatUtils.formatTimestamp(commentModel.getTimestamp()));
        holder.tvCommentContent.setText(commentModel.getContent());
        holder.tvCommentStars.setText(FormatUtils.formatCountWan(commentModel.getStars()));
        // The star layout is marked selected when the comment can no longer be starred.
        holder.layoutCommentStar.setSelected(!commentModel.isCanStar());
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // One is subtracted for the header, and the position is read at click time, so the
                // listener gets the current list index.
                itemClickListener.onItemClick(v, holder.getLayoutPosition() - 1);
            }
        });
        // isCanStar picks the text colour and icon through updateStarView.
        updateStarView(holder.tvCommentStars, holder.imgvStar, commentModel.isCanStar());

    }

    /**
     * 评论点赞，取消点赞绑定
     */
    private void updateStarView(TextView tv, ImageView imgv, boolean isStar) {
        // True selects the pressed icon with selectedStarColor; false selects the normal icon with
        // unselectedStarColor.
        int starColor = isStar ? selectedStarColor : unselectedStarColor;
        int starRes = isStar ? R.drawable.ic_comment_star_press : R.drawable.ic_comment_star_normal;
        tv.setTextColor(starColor);
        imgv.setImageResource(starRes);
    }

    /**
     * 教师回复评论绑定
     */
    private void bindTeacherComment(UserTeacherVH holder, int position) {
        bindUserComment(holder, position);
        // A teacher-type comment must carry at least one reply, because the first reply is read
        // without a check.
        ReplyModel replyModel = comments.get(position).asCommentModel().getReplies().get(0);//老师回复
        holder.tvTeacherContent.setText(replyModel.getContent());
        holder.tvTeacherDate.setText(FormatUtils.formatTimestamp(replyModel.getTimestamp()));
        // A colon is appended to the teacher's name, ahead of the reply text.
        holder.tvTeacherUserName.setText(replyModel.getUserName() + ":");
    }

    /**
     * 用户评论 ViewHolder
     */
    static class UserVH extends RecyclerView.ViewHolder {
        @BindView(R.id.imgv_avatar)
        ImageView imgvAvatar;
        @BindView(R.id.tv_comment_user_name)
        TextView tvCommentUserName;
        @BindView(R.id.tv_comment_date)
        TextView tvCommentDate;
        @BindView(R.id.tv_comment_content)
        TextView tvCommentContent;
        @BindView(R.id.tv_comment_stars)
        TextView tvCommentStars;
        @BindView(R.id.layout_comment_star)
        View layoutCommentStar;
        @BindView(R.id.imgv_star)
        ImageView imgvStar;

        UserVH(View itemView) {
            super(itemView);
            // ButterKnife.bind looks up the binding for the runtime class, so a UserTeacherVH also
            // gets its teacher fields through this call.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 教师回复评论 ViewHolder
     */
    static class UserTeacherVH extends UserVH {
        @BindView(R.id.tv_teacher_user_name)
        TextView tvTeacherUserName;
        @BindView(R.id.tv_teacher_date)
        TextView tvTeacherDate;
        @BindView(R.id.tv_teacher_content)
        TextView tvTeacherContent;

        UserTeacherVH(View itemView) {
            // No second bind is needed; the superclass constructor's bind already fills the
            // teacher fields.
            super(itemView);
        }
    }

    public boolean isNoMore() {
        return noMore;
    }

    public void setHeaderClickListener(View.OnClickListener onClickListener) {
        this.headerClickListener = onClickListener;
    }

    /**
     * 加载更多评论
     */
    public void appendComments(List<CommentItem> commentItems) {
        if (commentItems != null) {
            // The count is taken before adding. Example: 10 comments with hasMore give 12, and the
            // new items are inserted from position 11, just ahead of the footer.
            int position = getItemCount();
            comments.addAll(commentItems);
            notifyItemRangeInserted(position - 1, commentItems.size());
        } else {
            // A null batch marks the end, and the whole list is refreshed so the footer text
            // changes.
            setNoMore(true);
            notifyDataSetChanged();
        }
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }


}
