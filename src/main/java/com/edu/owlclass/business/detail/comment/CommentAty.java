/*
 * Shows a course's comments in a vertical list, loads more pages on demand, and lets a logged-in
 * user add or remove a star on a comment. initData reads the course passed in by start and sends
 * the first page request; its callback builds the list view once, while a reload after login only
 * replaces the adapter data. Each comment request's tag is kept in pendingRequests so onDestroy
 * can cancel it. The comments field keeps the loaded items, so clicks, paging cursors and star
 * updates can index into it.
 */
package com.edu.owlclass.business.detail.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.business.detail.adapter.CommentAdapter;
import com.edu.owlclass.business.detail.model.CommentItem;
import com.edu.owlclass.business.detail.model.CommentModel;
import com.edu.owlclass.business.detail.model.CourseModel;
import com.edu.owlclass.business.download.DownloadMobileActivity;
import com.edu.owlclass.business.login.LoginFragmen;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.CommentReq;
import com.edu.owlclass.data.CommentResp;
import com.edu.owlclass.data.StarReq;
import com.edu.owlclass.data.StarResp;
import com.edu.owlclass.data.event.HotCommentEvent;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.LogUtils;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.utils.ActivityUtils;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.callback.base.BaseHttpCallback;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.recyclerview.FocusDispatcher;
import com.zalnotix.ui.recyclerview.RangeRectOnScreenHandler;
import com.zalnotix.ui.tvlayout.LayoutScaler;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommentAty extends UiActivity {
    @BindView(R.id.progress_bar)
    View mLoadingView;
    /**
     * Null until a first-page request succeeds; loadMoreComments adds each new page here as well
     * as to the adapter.
     */
    private List<CommentItem> comments;
    /**
     * Tags returned by every CommentReq.execute call, cleared through HttpManager in onDestroy;
     * copy-on-write so iterating while callbacks add tags does not fail.
     */
    private CopyOnWriteArrayList<String> pendingRequests = new CopyOnWriteArrayList<>();
    private CourseModel course;
    private int courseId;

    /**
     * Tag of the star request in flight, or null; while non-null, toggleStar ignores new clicks,
     * so only one star change runs at a time.
     */
    private String pendingStarRequest;
    private CommentAdapter adapter;
    EnhanceRecyclerView recyclerView;
    /**
     * Set by countHotComments from the last starred-type item's timestamp and sent as the last
     * argument of the next page request; 0 when there is none.
     */
    private long cursorId;
    /**
     * Reused on every onDrawOver call instead of allocating a new Rect per frame.
     */
    private Rect focusRect = new Rect();
    /**
     * True from the start of a page request until its callback runs, so repeated load-more
     * triggers send only one request.
     */
    private AtomicBoolean loadingMore = new AtomicBoolean(false);

    /**
     * Reloads the first page into the existing adapter without rebuilding the view, so it needs
     * setupRecyclerView to have run first; failures are ignored.
     */
    private void loadComments() {
        pendingRequests.add(new CommentReq(CommentModel.defaultValue,
                0, 10, courseId, 0L)
                .execute(new BaseHttpCallback() {
                    @Override
                    public void onHttpSuccess(String requestTag, Object responseData) {
                        setAdapterData(comments = CommentItem.parseComments((CommentResp) responseData));
                    }
                }, CommentResp.class));
    }

    /**
     * 加载评论，失败时也展示已有数据
     */
    private void loadCommentsWithFallback() {
        pendingRequests.add(new CommentReq(CommentModel.defaultValue,
                0, 10, courseId, 0L)
                .execute(new HttpCallback() {
                    @Override
                    public void onHttpError(String tag, int httpCode, final HttpError error) {


                        // On failure, whatever is already in comments is shown; on a first load
                        // that is null, which showComments turns into an empty list and the
                        // no-data view.
                        showComments(comments);
                    }

                    @Override
                    public void onHttpSuccess(String requestTag, Object responseData) {
                        final CommentResp resp = (CommentResp) responseData;
                        comments = CommentItem.parseComments(resp);
                        showComments(comments);


                    }
                }, CommentResp.class));
    }

    /**
     * Hides the spinner from the loading layout and builds the list, substituting an empty list
     * for null.
     */
    private void showComments(List<CommentItem> items) {
        mLoadingView.setVisibility(View.GONE);
        setupRecyclerView((items != null) ? items : Collections.<CommentItem>emptyList());
    }

    /**
     * Inflates the comment layout and adds it on top of the loading layout, so each call adds
     * another view; wires focus handling, image pausing, focus drawing, paging, clicks and the
     * empty state.
     */
    private void setupRecyclerView(@NonNull List<CommentItem> items) {
        View contentView = View.inflate(this, R.layout.aty_comment, null);
        recyclerView = contentView.findViewById(R.id.recyclerview);
        recyclerView.setAnimation(null);
        EnhanceLinearLayoutManager emlm = new EnhanceLinearLayoutManager(this, EnhanceLinearLayoutManager.VERTICAL, false);
        emlm.setRectOnScreenHandler(new RangeRectOnScreenHandler(LayoutScaler.scale(120), LayoutScaler.scale(810)));
        emlm.limitFocusSearchInterval(150L);
        emlm.setFocusDispatcher(new FocusDispatcher() {

            @Override
            public int getFocusPosition(@NonNull RecyclerView recyclerView) {

                // Chooses the row to focus after the data changes. With 5 rows, an index of 2 is
                // returned as is, an index of 4 (the last row) falls back to 0, and any negative
                // index is returned as -1.
                int focusItem = adapter.getFocusIndex();
                LogUtils.logInfo("CommentAty", "getFocusPositionAfterItemChanged focusItem = " + focusItem);
                if (focusItem < 0) {
                    focusItem = -1;
                }
                if (focusItem < (recyclerView.getAdapter().getItemCount() - 1)) {
                    LogUtils.logInfo("CommentAty", "getFocusPositionAfterItemChanged = " + focusItem);
                    return focusItem;
                } else {
                    return 0;
                }
            }
        });
        RecyclerView.OnScrollListener imageLoader = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image loads pause while the list moves and resume once it is idle, so
                // scrolling is not slowed by image decoding.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GlideUtils.getGlideRequestManager(recyclerView.getContext()).resumeRequests();
                } else {
                    GlideUtils.getGlideRequestManager(recyclerView.getContext()).pauseRequests();
                }
            }
        };
        recyclerView.addOnScrollListener(imageLoader);
        recyclerView.setLayoutManager(emlm);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private final Drawable focusDrawable = getResources().getDrawable(R.drawable.focusdrawable4r);
            private final Drawable blankDrawable = getResources().getDrawable(android.R.color.transparent);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a scaled 32-unit gap below every row and no other offset.
                outRect.set(0, 0, 0, LayoutScaler.scale(32));
            }

            @Override
            public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                final Drawable drawable;
                int focusItem = adapter.getFocusIndex();
                LogUtils.logInfo("CommentAty", "onDrawOver mCommentAdapter.getFocusItem = " + focusItem);
                // The focus frame is transparent while the adapter's focus index is 0 or negative,
                // and the visible frame is drawn only for later rows.
                if (focusItem <= 0) {
                    drawable = blankDrawable;
                } else {
                    drawable = focusDrawable;
                }

                View focusedChild = parent.findFocus();
                // Nothing is drawn when no child of the list has focus.
                if (focusedChild == null) {
                    return;
                }

                focusRect.setEmpty();
                drawable.getPadding(focusRect);

                // Grows the focused child's box by the drawable's padding on each side, then pulls
                // each edge in by 1 pixel, so the frame sits around the row instead of over it.
                focusRect.set(focusedChild.getLeft() - focusRect.left + 1,
                        focusedChild.getTop() - focusRect.top + 1,
                        focusedChild.getRight() + focusRect.right - 1,
                        focusedChild.getBottom() + focusRect.bottom - 1);

                drawable.setBounds(focusRect);
                drawable.draw(canvas);
            }

        });
        adapter = new CommentAdapter();
        adapter.setComments(items);
        recyclerView.setAdapter(adapter);

        adapter.setLoadMoreListener((loadMoreView) -> {
            // Skips the request while one is in flight or once the adapter reports no more data;
            // the event report runs on the IO thread so the UI thread is not blocked.
            if (loadingMore.get()) {
                LogUtils.logError("CommentAty", "正在请求更多中。。。");
                return;
            }
            if (adapter.isNoMore()) {
                LogUtils.logError("CommentAty", "没有更多评论。。。");
                return;
            }
            BaseApplicationLike.runOnIOThread(() -> {
                EventReporter2.reportLoadMoreComments(course.getCourseName());
            });

            loadMoreComments();
        });

        adapter.setItemClickListener((view, position) -> {
            onItemClick(position);

        });
        adapter.setHeaderClickListener((view) -> {
            DownloadMobileActivity.start(view.getContext());
            BaseApplicationLike.runOnIOThread(() -> EventReporter2.reportCommentDownload(course));
        });


        // The no-data view is only turned on here and is never hidden again.
        if (items.isEmpty()) {
            View noDataView = contentView.findViewById(R.id.ll_comment_nodata);
            noDataView.setVisibility(View.VISIBLE);
        }
        addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Focus is requested after the view is attached so key navigation starts in the list.
        contentView.requestFocus();
    }

    /**
     * Null means the page failed, which marks the adapter as having no more pages; an empty list
     * is appended as usual.
     */
    private void appendComments(List<CommentItem> models) {
        if (models == null) {
            adapter.setNoMore(true);
        } else {
            adapter.appendComments(models);
        }
    }

    private void setAdapterData(List<CommentItem> models) {

        adapter.setComments(models);
    }

    /**
     * Counts items of the two starred types and records the timestamp of the last one in cursorId.
     * If there is no such item, the call on null throws, is caught, and cursorId becomes 0. With
     * items of types 513, 1, 514, the count is 2 and cursorId comes from the third item.
     */
    private int countHotComments() {
        int starCount = 0;
        CommentItem lastStar = null;
        for (CommentItem item : comments) {
            int itemType = item.getType();
            if (itemType == 513 || itemType == 514) {
                lastStar = item;
                ++starCount;
            }
        }
        try {
            cursorId = lastStar.asCommentModel().getTimestamp();
        } catch (Exception e) {
            e.printStackTrace();
            cursorId = 0;
        }
        return starCount;
    }

    /**
     * Sends the starred count as the second argument and cursorId as the last; countHotComments
     * runs while the request is built, so cursorId is set before it is passed.
     */
    public void loadMoreComments() {
        loadingMore.set(true);
        pendingRequests.add(new CommentReq(CommentModel.defaultValue,
                countHotComments(),
                10,
                courseId,
                cursorId)
                .execute(new HttpCallback() {
                    @Override
                    public void onHttpError(String requestTag, int httpCode, final HttpError error) {
                        // Any error ends paging for good, because the no-more flag is never
                        // cleared.
                        appendComments(null);
                        loadingMore.set(false);

                    }

                    @Override
                    public void onHttpSuccess(String requestTag, Object responseData) {
                        final CommentResp resp = (CommentResp) responseData;

                        List<CommentItem> comments = CommentItem.parseComments(resp);
                        // Added to the activity's list as well, so later positions and cursor
                        // counts include the new page.
                        CommentAty.this.comments.addAll(comments);
                        appendComments(comments);
                        loadingMore.set(false);


                    }
                }, CommentResp.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_content_loading;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mLoadingView.setVisibility(View.VISIBLE);
        // The activity must be started through start, or the extra is missing and course is null.
        this.course = (CourseModel) getIntent().getSerializableExtra("CourseModel");
        this.courseId = course.getId();

        loadCommentsWithFallback();

    }


    /**
     * Packs the course under the same key initData reads.
     */
    public static void start(@NonNull Context context, @NonNull CourseModel model) {

        Intent intent = new Intent(context, CommentAty.class);
        intent.putExtra("CourseModel", model);
        ActivityUtils.startActivity(context, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (pendingRequests != null) {
            // Cancels each comment request by tag so no callback touches views after the activity
            // is gone; the star request's tag is not in this list.
            for (String tag : pendingRequests) {
                HttpManager.getInstance().clearTag(tag);
            }
        }

    }

    public void onItemClick(int position) {
        // Out-of-range positions are dropped, and so are all clicks before comments has loaded,
        // because comments.size() needs a list.
        if (position >= 0 && position < comments.size()) {
            toggleStar((CommentModel) comments.get(position), position);
        }

    }

    private void toggleStar(final CommentModel model, final int position) {

        // A logged-out user gets the login dialog instead, and the click is not replayed after
        // login.
        if (!UserManager.getInstance().isLoggedIn()) {
            requireLoginThenLoad();
            return;
        }
        // A request with no tag yet or a non-positive comment id is ignored.
        if (pendingStarRequest != null) {
            //已经有请求在执行
            return;
        }
        //评论Id错误
        if (model.getCommentId() <= 0) {

            return;
        }


        // The current canStar flag chooses between "add" and "del"; local counts change only when
        // the server reports success through isStarStatus.
        if (model.isCanStar()) {
            pendingStarRequest = new StarReq(model.getCommentId(), "add",
                    CommentModel.defaultValue * 2 - 1)
                    .execute(new HttpCallback() {
                        @Override
                        public void onHttpError(String tag, int httpCode, HttpError error) {
                            pendingStarRequest = null;

                        }

                        @Override
                        public void onHttpSuccess(String tag, Object data) {
                            pendingStarRequest = null;

                            boolean result = ((StarResp) data).isStarStatus();
                            if (result) {
                                int starCount = model.getStars();

                                model.setStars(starCount + 1);
                                model.setCanStar(false);
                                notifyHotComment(position);

                            }

                        }
                    }, StarResp.class);
        } else {
            pendingStarRequest = new StarReq(model.getCommentId(), "del",
                    CommentModel.defaultValue * 2 - 1)
                    .execute(new HttpCallback() {
                        @Override
                        public void onHttpError(String tag, int httpCode, HttpError error) {
                            pendingStarRequest = null;

                        }

                        @Override
                        public void onHttpSuccess(String tag, Object data) {
                            pendingStarRequest = null;

                            boolean result = ((StarResp) data).isStarStatus();
                            if (result) {
                                int starCount = model.getStars();
                                model.setStars(starCount - 1);
                                model.setCanStar(true);
                                notifyHotComment(position);
                            }

                        }
                    }, StarResp.class);

        }


    }

    /**
     * The adapter row is one past the comments index, so comments[0] is row 1; the event carries
     * the updated model to other subscribers.
     */
    private void notifyHotComment(int position) {
        adapter.notifyItemChanged(position + 1);
        EventBus.getDefault().post(new HotCommentEvent(comments.get(position).asCommentModel()));
    }

    /**
     * Shows the login dialog; when it closes with a logged-in user, the first page is reloaded so
     * the star states match that user.
     */
    public void requireLoginThenLoad() {
        LoginFragmen f = LoginFragmen.newInstance();
        f.setOnDismissListener(() -> {
            if (UserManager.getInstance().isLoggedIn()) {
                loadComments();
            }
        });
        f.show(getSupportFragmentManager(), "login");
    }

    /**
     * Supplies the course's grade and name as page parameters.
     */
    @Override
    public Map<String, Object> getPageParams() {
        Map<String, Object> eventMap = new HashMap<>(2);
        eventMap.put("年级", course.getGrade());
        eventMap.put("课程", course.getCourseName());
        return eventMap;
    }

}
