/*
 * Runs the on-demand course detail page. initData reads the course and lesson ids, registers for
 * bus events, resets the shared FocusTracker, wires the player and lists, and asks DetailPresenter
 * for the course. The presenter then calls back through RecommendView to fill the header, the
 * lesson pager, pictures and comments, and to start a lesson. Playback goes through playLesson,
 * which falls back to the buy dialog; the lesson to play after buying waits in pendingLesson until
 * a PayResultEvent arrives. Full screen moves the video container between its header slot and the
 * root frame, and dispatchKeyEvent routes keys to match.
 */
package com.edu.owlclass.business.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.business.buy.BuyDialogFragment;
import com.edu.owlclass.business.detail.adapter.CoursePagerAdapter;
import com.edu.owlclass.business.detail.adapter.HotCommentAdapter;
import com.edu.owlclass.business.detail.adapter.KeypointPagerAdapter;
import com.edu.owlclass.business.detail.adapter.PicAdapter;
import com.edu.owlclass.business.detail.comment.CommentAty;
import com.edu.owlclass.business.detail.model.CommentItem;
import com.edu.owlclass.business.detail.model.CommentModel;
import com.edu.owlclass.business.detail.model.CourseModel;
import com.edu.owlclass.business.detail.model.LessonModel;
import com.edu.owlclass.business.detail.model.VodAdModel;
import com.edu.owlclass.business.detail.view.LessonController;
import com.edu.owlclass.business.detail.view.LessonXMPlayer;
import com.edu.owlclass.business.login.LoginFragmen;
import com.edu.owlclass.data.GlobalParamsResp;
import com.edu.owlclass.data.ExitResp;
import com.edu.owlclass.data.event.HotCommentEvent;
import com.edu.owlclass.data.event.LessonClickEvent;
import com.edu.owlclass.data.event.LoginEvent;
import com.edu.owlclass.data.event.LogoutEvent;
import com.edu.owlclass.data.event.PayResultEvent;
import com.edu.owlclass.exit.ExitDialogInfoManager;
import com.edu.owlclass.greendao.LessonEntity;
import com.edu.owlclass.greendao.PlayRecordEntity;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.focus.FocusTracker;
import com.edu.owlclass.view.VodDetailExitDialog;
import com.edu.owlclass.view.listview.CourseRecommendListView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.zalnotix.player.EventListener;
import com.zalnotix.ui.recyclerview.SpaceItemDecoration;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 点播课程详情页: 课程信息, 小窗播放 (确定键全屏), 课时/知识重点分页, 课程图片, 热门评论, 相关推荐。
 * 数据由 {@link DetailPresenter} 加载, 本页实现 {@link RecommendView}。
 * 入参: "CourseId" 课程id, "LESSON_ID" 进入后选中的课时id (可选)。
 */
public class CourseActivity extends UiActivity implements RecommendView {
    private static final String TAG = "CourseActivity";
    /**
     * Items per pager page: lessons in the normal list, and key points when the presenter asks for
     * that layout.
     */
    private static final int LESSON_PAGE_SIZE = 8;
    private static final int KEYPOINT_PAGE_SIZE = 4;

    @BindView(R.id.parent)
    FrameLayout parent;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.video_container)
    FrameLayout videoContainer;
    @BindView(R.id.video_view)
    LessonXMPlayer mPlayer;
    @BindView(R.id.media_controller)
    LessonController mMediaController;
    @BindView(R.id.video_bg)
    ImageView vodAdView;
    @BindView(R.id.bt_enter)
    ImageView vodAdButton;
    @BindView(R.id.tv_course_title)
    TextView tvCourseName;
    @BindView(R.id.tv_speaker)
    TextView tvSpeaker;
    @BindView(R.id.tv_total_num)
    TextView tvTotalNum;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.video_desc)
    TextView tvDesc;
    @BindView(R.id.bt_lesson_desc)
    TextView btDesc;
    @BindView(R.id.tv_star_count)
    TextView tvStarCount;
    @BindView(R.id.layout_star)
    TextView btStar;
    @BindView(R.id.bt_collect)
    TextView btCollect;
    @BindView(R.id.bt_buy)
    TextView btBuy;
    @BindView(R.id.lesson_pager)
    ViewPager lessonPager;
    @BindView(R.id.rv_pic_list)
    EnhanceRecyclerView picList;
    @BindView(R.id.rv_comment_list)
    EnhanceRecyclerView commentList;
    @BindView(R.id.recommend_list)
    CourseRecommendListView recommendListView;

    private DetailPresenter presenter;
    private CourseModel course;
    private CoursePagerAdapter pagerAdapter;
    private PicAdapter picAdapter;
    private HotCommentAdapter commentAdapter;
    private int courseId;
    private int lessonId;//进入时指定的课时id, 用过一次后清零
    private int pendingLesson = -1;//等待购买后播放的课时
    /**
     * True while videoContainer sits in parent; enterFullScreen and exitFullScreen check it, so
     * neither runs twice.
     */
    private boolean fullScreen;
    /**
     * Set in onPause when a prepared player is stopped, so onResume knows to start the current
     * lesson again.
     */
    private boolean stoppedOnPause;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // lessonId 0 means no lesson was chosen, and showLessonCount then applies no override.
        courseId = getIntent().getIntExtra("CourseId", 0);
        lessonId = getIntent().getIntExtra("LESSON_ID", 0);
        // Registered here and unregistered in onDestroy; the @Subscribe methods below run on the
        // main thread.
        EventBus.getDefault().register(this);
        // 新课程开始新的播放列表, 不沿用上个课程的进度
        FocusTracker.reset();
        // The player and lists are set up before the presenter is created, so its callbacks find
        // the pic and comment adapters ready.
        initPlayer();
        initLists();
        presenter = new DetailPresenter(this);
        presenter.selectLesson(courseId);
        // Asks for the exit-dialog info early; until it is there, onBackPressed takes the plain
        // back path.
        ExitDialogInfoManager.getInstance().requestVodInfo();
    }

    private void initPlayer() {
        // In the small window the player does not take key events, so focus can move over the
        // page; enterFullScreen turns interception on.
        mPlayer.setInterceptKeyEvent(false);
        mPlayer.addEventListener(new EventListener() {
            @Override
            public void onPrepared() {
                mMediaController.hideLoading();
                hideVodAd();
            }

            @Override
            public void onEvent(int what, long... args) {
                switch (what) {
                    // 101 passes args[0] as the position, and 102 shows the title bar and passes
                    // args[1]; both take the duration from the player.
                    case 101:
                        mMediaController.updateProgress((int) args[0], mPlayer.getDuration());
                        break;
                    case 102:
                        mMediaController.showTitleBar();
                        mMediaController.updateProgress((int) args[1], mPlayer.getDuration());
                        break;
                    case 104:
                        mMediaController.showLoading();
                        break;
                    case 105:
                        mMediaController.hideLoading();
                        break;
                    // 106 first tries resumePlayback. If the player cannot resume, it starts the
                    // current lesson through playLesson, which may open the buy dialog.
                    case 106:
                        if (!mPlayer.resumePlayback()) {
                            playLesson(FocusTracker.getInstance().getCurrentIndex());
                        }
                        hideVodAd();
                        mMediaController.hideTitleBar();
                        break;
                    // 107 pauses and saves progress, then shows the title bar and the ad overlay
                    // if the presenter has an ad.
                    case 107:
                        mPlayer.pause();
                        mPlayer.saveProgress();
                        mMediaController.showTitleBar();
                        showVodAd();
                        break;
                    case 108:
                        mMediaController.showTitleBar();
                        break;
                    case 109:
                        mMediaController.hideTitleBar();
                        break;
                }
            }

            @Override
            public void onError(long position, int errorType, int code, String message, ExoPlaybackException exception) {
                LogUtils.logInfo(TAG, "video error " + message);
            }

            @Override
            public void onCompleted(long current, long duration) {
                // 看完的课时清除进度 (最后一节看完时由 FocusTracker 回调 hideRecommend), 再播下一节
                mPlayer.saveProgress();
                // With 8 lessons and current index 7, next is 8, which is not below 8, so nothing
                // more plays.
                int next = FocusTracker.getInstance().getCurrentIndex() + 1;
                if (next < FocusTracker.getInstance().getItems().size()) {
                    playLesson(next);
                }
            }
        });
        // Clicking the small video enters full screen; clicking the ad button opens the buy dialog
        // for the current lesson.
        videoContainer.setOnClickListener(v -> enterFullScreen());
        vodAdButton.setOnFocusChangeListener((v, hasFocus) -> loadVodAdButton(hasFocus));
        vodAdButton.setOnClickListener(v -> openBuyDialog(FocusTracker.getInstance().getCurrentIndex()));
    }

    private void initLists() {
        picAdapter = new PicAdapter();
        // Starts with an empty list so the adapter has data before showTags arrives.
        picAdapter.setPictures(Collections.<String>emptyList());
        picList.setLayoutManager(new EnhanceLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        picList.addItemDecoration(new SpaceItemDecoration(0, 0, 30, 0));
        picList.setAdapter(picAdapter);

        commentAdapter = new HotCommentAdapter();
        // course is null until showCourse runs, so the more-comments and description buttons do
        // nothing before the course has loaded.
        commentAdapter.setMoreClickListener(v -> {
            if (course != null) {
                CommentAty.start(this, course);
            }
        });
        commentAdapter.setItemClickListener((view, position) -> presenter.showLessonIndex(position));
        commentList.setLayoutManager(new EnhanceLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentList.setAdapter(commentAdapter);

        btCollect.setOnClickListener(v -> presenter.showLoading());
        btStar.setOnClickListener(v -> presenter.showBuyDialog());
        btBuy.setOnClickListener(v -> openBuyDialog(FocusTracker.getInstance().getCurrentIndex()));
        btDesc.setOnClickListener(v -> {
            if (course != null) {
                new DescDialog(this, getString(R.string.detail_desc_title), course.getIntroduce()).show();
            }
        });
    }

    /**
     * 播放课时; 不能播放 (未购买的收费课时) 时打开购买弹窗
     */
    private void playLesson(int index) {
        // When the player refuses the index, openBuyDialog records it as pendingLesson so it can
        // play after payment.
        if (!startLesson(index)) {
            LogUtils.logInfo(TAG, "lesson can not play: " + index);
            openBuyDialog(index);
        }
    }

    /**
     * 小窗播放课时并在课时列表中标出
     *
     * @return 是否能播放
     */
    private boolean startLesson(int index) {
        // Requires pagerAdapter, which showRecommendList creates, so the lesson list must have
        // arrived first.
        if (!mPlayer.playLesson(index)) {
            return false;
        }
        mMediaController.showLoading();
        pagerAdapter.updateSelection(index, index);
        // The pager moves to the page pageOf returns for this index, and that item is redrawn as
        // selected.
        lessonPager.setCurrentItem(pagerAdapter.pageOf(index));
        pagerAdapter.refreshPageItem(index);
        return true;
    }

    private void openBuyDialog(int lessonIndex) {
        // Does nothing before the course loads or while a dialog tagged buy is showing. A second
        // press therefore keeps the first dialog and its pendingLesson.
        if (course == null || getSupportFragmentManager().findFragmentByTag("buy") != null) {
            return;
        }
        pendingLesson = lessonIndex;
        // The new buy picture is preferred; an empty one falls back to getBuyBitmap.
        BuyDialogFragment.newInstance(1, course.getId(), course.getGradeId(),
                TextUtils.isEmpty(course.getNewBuyPic()) ? course.getBuyBitmap() : course.getNewBuyPic(),
                course.getCourseName()).show(getSupportFragmentManager(), "buy");
    }

    private void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        fullScreen = true;
        ((ViewGroup) videoContainer.getParent()).removeView(videoContainer);
        parent.addView(videoContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayer.setInterceptKeyEvent(true);
        mMediaController.showTitleBar();
    }

    private void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        mMediaController.hideEpisodeList();
        mPlayer.setInterceptKeyEvent(false);
        parent.removeView(videoContainer);
        ViewGroup header = findViewById(R.id.video);
        // Put back at index 0 of the header, so it is drawn beneath the header's other children.
        header.addView(videoContainer, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Focus returns to the small video so the remote stays on it.
        videoContainer.requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Outside full screen, keys follow normal focus handling.
        if (!fullScreen) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        // Back acts on key up only, but both down and up are consumed, so the activity never sees
        // back in full screen. The first press closes the episode list if it is open; the next one
        // exits full screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (mMediaController.isEpisodeListShown()) {
                    mMediaController.dismissEpisodeList();
                    mPlayer.setInterceptKeyEvent(true);
                } else {
                    exitFullScreen();
                }
            }
            return true;
        }
        // Menu toggles the episode list on key down. While the list is visible, the player stops
        // intercepting keys so the list can take them.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                boolean visible = mMediaController.toggleEpisodeList();
                mPlayer.setInterceptKeyEvent(!visible);
            }
            return true;
        }
        if (mMediaController.isEpisodeListShown()) {
            return super.dispatchKeyEvent(event);
        }
        // The player gets the key first; keys it leaves unhandled fall through to the normal
        // dispatch.
        return mPlayer.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Without exit info, back behaves normally. Otherwise the exit dialog decides, and only
        // its back choice finishes the page.
        ExitResp.VodInfoBean vodInfo = ExitDialogInfoManager.getInstance().getVodInfo();
        if (vodInfo == null) {
            super.onBackPressed();
            return;
        }
        VodDetailExitDialog dialog = new VodDetailExitDialog(this, vodInfo);
        dialog.setListener(new VodDetailExitDialog.ExitListener() {
            @Override
            protected void onBack() {
                finish();
            }

            @Override
            public void onWatchMore() {
            }
        });
        dialog.show();
    }

    private void showVodAd() {
        VodAdModel ad = presenter.getVodAd();
        // An ad without a background picture is not shown at all.
        if (ad == null || TextUtils.isEmpty(ad.getBgUrl())) {
            return;
        }
        vodAdView.setVisibility(View.VISIBLE);
        GlideUtils.getGlideRequestManager(this).load(ad.getBgUrl()).into(vodAdView);
        vodAdButton.setVisibility(View.VISIBLE);
        // The button picture matches its current focus; later focus changes go through the
        // listener set in initPlayer.
        loadVodAdButton(vodAdButton.hasFocus());
    }

    private void loadVodAdButton(boolean hasFocus) {
        VodAdModel ad = presenter.getVodAd();
        if (ad != null) {
            GlideUtils.getGlideRequestManager(this).load(hasFocus ? ad.getBtnFocusUrl() : ad.getBtnUrl()).into(vodAdButton);
        }
    }

    private void hideVodAd() {
        vodAdView.setVisibility(View.GONE);
        vodAdButton.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLessonClick(LessonClickEvent event) {
        int index = event.getIndex();
        // 正在播放的课时: 进入全屏
        if (FocusTracker.getInstance().getCurrentIndex() == index && mPlayer.isPlaying()) {
            enterFullScreen();
            return;
        }
        playLesson(index);
    }

    /**
     * 评论的点赞变化 (本页、全部评论页或重新加载): 更新热门评论中的同一条
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onHotCommentEvent(HotCommentEvent event) {
        CommentModel model = event.mCommentModel;
        List<CommentItem> comments = commentAdapter.getComments();
        for (int i = 0; i < comments.size(); i++) {
            // Comments are matched by id, and only the first match is replaced.
            if (comments.get(i).asCommentModel().getCommentId() == model.getCommentId()) {
                comments.set(i, model);
                // 第0行是头部
                commentAdapter.notifyItemChanged(i + 1);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPayResult(PayResultEvent event) {
        // Only a success from the course buy dialog starts playback. Any other result still clears
        // pendingLesson, so a later payment cannot start a stale lesson.
        if (event.isPaySuccess && event.type == PayResultEvent.PayResultFromType.FROM_VOD_DETAIL_BUY_DIALOG) {
            presenter.startPlay();
            // pendingLesson stays -1 when the buy dialog was not opened through openBuyDialog.
            if (pendingLesson >= 0) {
                playLesson(pendingLesson);
            }
        }
        pendingLesson = -1;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginEvent(LoginEvent event) {
        presenter.hideAd();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLogoutEvent(LogoutEvent event) {
        presenter.refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Progress is saved before stopping. stoppedOnPause records whether a prepared video
        // should be restarted on resume.
        mPlayer.saveProgress();
        presenter.hideLoading();
        stoppedOnPause = mPlayer.isPrepared();
        mPlayer.stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (stoppedOnPause) {
            stoppedOnPause = false;
            // Restarts the lesson FocusTracker holds; if it can no longer play, the buy dialog
            // opens.
            playLesson(FocusTracker.getInstance().getCurrentIndex());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no bus event reaches the page while the player is being released.
        EventBus.getDefault().unregister(this);
        presenter.updateFocus();
        mPlayer.release();
        super.onDestroy();
    }

    // ---------------- RecommendView ----------------

    @Override
    public void showCourse(CourseModel model) {
        course = model;
        loadingView.setVisibility(View.GONE);
        String name = model.getCourseName();
        // Name N with version V shows N（V）; the recommendation list gets the bare name.
        if (!TextUtils.isEmpty(model.getBookversion())) {
            name += "（" + model.getBookversion() + "）";
        }
        tvCourseName.setText(name);
        tvSpeaker.setText(String.format("主讲：%s", model.getSpeaker()));
        tvTotalNum.setText(String.format("课时数：%s", model.getLessonCount()));
        tvSource.setText(String.format("来源：%s", model.getSource()));
        tvDesc.setText(model.getIntroduce());
        tvStarCount.setText(String.valueOf(model.getStars()));
        // The star button shows as selected once starring is no longer allowed.
        btStar.setSelected(!model.isCanStar());
        btCollect.setSelected(model.isCollected());
        btCollect.setText(model.isCollected() ? "已收藏" : "收藏");
        recommendListView.setCourseName(model.getCourseName());
        // The icon type is BOUGHT when buyStatus is 1, else BUY_NO_FOCUS when the course can be
        // bought, else UN_BOUGHT. With no icon info, the buy button keeps its current text and
        // state.
        GlobalParamsResp.IconInfo buyInfo = presenter.getIconInfo(model.getBuyStatus() == 1
                ? GlobalParamsResp.IconInfo.Type.BOUGHT
                : model.isCanBuy() ? GlobalParamsResp.IconInfo.Type.BUY_NO_FOCUS : GlobalParamsResp.IconInfo.Type.UN_BOUGHT);
        if (buyInfo != null) {
            btBuy.setText(buyInfo.text);
            btBuy.setEnabled(buyInfo.canBuy());
        }
    }

    /**
     * 最后一节看完: 退出全屏
     */
    @Override
    public void hideRecommend() {
        exitFullScreen();
    }

    @Override
    public String getRecommendTitle(int recType, int courseId, int position, String defaultTitle) {
        return defaultTitle;
    }

    /**
     * 定位到播放记录的课时并播放; 进入时指定了课时id则定位到该课时
     */
    @Override
    public void showLessonCount(int pos) {
        List<LessonModel> lessons = presenter.getRecommendList();
        // A lessonId passed at start overrides pos once; if several lessons match, the last one
        // wins. It is then cleared so later calls use the presenter's position.
        if (lessonId > 0) {
            for (LessonModel lesson : lessons) {
                if (lesson.getId() == lessonId) {
                    pos = lesson.getIndex();
                }
            }
            lessonId = 0;
        }
        // Out-of-range positions, including -1, start nothing. startLesson is used here, so a
        // lesson that cannot play does not open the buy dialog.
        if (pos >= 0 && pos < lessons.size()) {
            startLesson(pos);
        }
    }

    /**
     * 游客停在收费课时: 改到最后一个免费课时
     */
    @Override
    public void showScore(int index) {
        // Takes the same path as showLessonCount, so a pending lessonId still overrides the index.
        showLessonCount(index);
    }

    @Override
    public void showTags(List<String> tags) {
        picAdapter.setPictures(tags);
        // The picture row is hidden when there are no pictures.
        picList.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showCatalog(@Nullable List<CommentItem> list) {
        // null becomes an empty list, so onHotCommentEvent always has a list to search.
        commentAdapter.setComments(list == null ? new ArrayList<CommentItem>() : list);
    }

    /**
     * 恢复播放记录之前: 清空播放列表的进度, 当前课时不变（没有记录时保持当前课时）
     */
    @Override
    public void clearComments() {
        PlayRecordEntity empty = new PlayRecordEntity();
        empty.setCourseId(courseId);
        // Keeps the current index, raising -1 to 0, and passes an empty lesson list.
        empty.setSchedule(Math.max(0, FocusTracker.getInstance().getCurrentIndex()));
        empty.setLessonList(new ArrayList<LessonEntity>());
        FocusTracker.getInstance().restoreRecord(empty);
    }

    /**
     * 游客点赞或评分: 先登录, 登录后 {@link #onLoginEvent} 重新加载
     */
    @Override
    public void refreshComments() {
        // The tag check stops a second login dialog from opening over the first.
        if (getSupportFragmentManager().findFragmentByTag("login") == null) {
            LoginFragmen.newInstance().show(getSupportFragmentManager(), "login");
        }
    }

    @Override
    public void showRecommendList(List<LessonModel> list, boolean isRecommend) {
        // A new adapter is made on every call, so the pager's selection starts over; startLesson
        // marks the playing lesson again.
        pagerAdapter = isRecommend ? new KeypointPagerAdapter(KEYPOINT_PAGE_SIZE) : new CoursePagerAdapter(LESSON_PAGE_SIZE);
        pagerAdapter.setLessons(list);
        lessonPager.setAdapter(pagerAdapter);
    }

    @Override
    public HotCommentAdapter getCommentAdapter() {
        return commentAdapter;
    }

    @Override
    public FocusTracker getFocusTracker() {
        return FocusTracker.getInstance();
    }

    @Override
    public String requestCourseList(int type, int classId, int courseId, String subject) {
        // Before the course loads, an empty name is passed.
        return recommendListView.loadData(course == null ? "" : course.getCourseName(), type, classId, courseId, subject);
    }
}
