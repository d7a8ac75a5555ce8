/*
 * Runs the course detail screen for a TV remote. It loads the course detail through a presenter,
 * favourite status through FavoriteManager, and playback progress, then shows the lessons as a
 * grid. The flags dataReady and detailLoaded are both checked through MSG_CHECK_DATA on the
 * handler before the loading view is hidden and focus is placed. D-pad keys are routed from the
 * header buttons into the grid, and scrolling swaps the full detail panel for a compact title bar.
 * A paid lesson opened without purchase goes to the pay page and resumes in onActivityResult;
 * purchase state also arrives as a BuyEvent over EventBus.
 */
package com.edu.owlclass.business.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.base.adapter.BaseAdapter;
import com.edu.owlclass.business.channelvip.ChannelVipActivity;
import com.edu.owlclass.business.channelvip.model.PayModel;
import com.edu.owlclass.business.detail.model.LessonModel;
import com.edu.owlclass.business.player.PlayerActivity;
import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.data.HomeDetailResp;
import com.edu.owlclass.data.bean.LessonBean;
import com.edu.owlclass.data.event.BuyEvent;
import com.edu.owlclass.data.event.PlayEvent;
import com.edu.owlclass.greendao.CollectEntity;
import com.edu.owlclass.favorite.FavoriteListCallback;
import com.edu.owlclass.favorite.FavoriteManager;
import com.edu.owlclass.favorite.FavoriteResultCallback;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.DecimalFormatUtils;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.ResourceUtils;
import com.edu.owlclass.utils.RoundedCropTransform;
import com.edu.owlclass.utils.StyledString;
import com.edu.owlclass.view.DetailScrollView;
import com.edu.owlclass.view.DrawableFocusView;
import com.edu.owlclass.view.FocusBorderDecoration;
import com.zalnotix.ui.tv.widget.layout.VariableGridLayoutManager;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DetailActivity extends UiActivity implements ScheduleView, BaseAdapter.OnItemClickListener, BaseAdapter.OnItemFocusListener, DetailScrollView.OnScrollListener {

    private static final String TAG = "DetailActivity";
    /**
     * Message codes handled in handleMessage. Callback results are posted as these messages so
     * that view updates run through the activity's handler and not inside the callbacks.
     */
    private static final int MSG_UPDATE_COLLECT_STATE = 2001;
    private static final int MSG_RESTORE_FOCUS = 2002;
    private static final int MSG_CHECK_DATA = 2003;
    private static final int MSG_COLLECT = 2004;
    /**
     * Assigned only in setPresenter, so initData's loadSchedule call depends on the presenter
     * having registered itself when it was constructed or started.
     */
    private SchedulePresenter controller;
    @BindView(R.id.tv_lessonName)
    TextView lessonName;
    @BindView(R.id.tv_lessonDesc)
    TextView videoDesc;
    @BindView(R.id.parent)
    TvRelativeLayout parent;
    @BindView(R.id.loadingLayout)
    TvLinearLayout loadingView;
    @BindView(R.id.tv_speaker)
    TextView tvSpeaker;
    @BindView(R.id.tv_total_num)
    TextView tvTotalNum;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.detailView)
    TvRelativeLayout detailView;
    @BindView(R.id.mScrollView)
    DetailScrollView mScrollView;
    @BindView(R.id.iv_lessonCover)
    ImageView lessonCover;
    @BindView(R.id.ll_lessonList)
    TvRelativeLayout lessonContainer;
    @BindView(R.id.mFocusView)
    DrawableFocusView mFocusView;
    @BindView(R.id.view_title)
    TvRelativeLayout titleView;
    @BindView(R.id.bt_lessonDesc)
    TextView btLessonDesc;
    @BindView(R.id.iv_title_anim)
    ImageView ivTitleAnim;
    @BindView(R.id.iv_grade_anim_normal)
    ImageView ivGradeAnim;
    @BindView(R.id.bt_play)
    ImageView btPlay;
    @BindView(R.id.bt_collect)
    ImageView btCollect;
    @BindView(R.id.bt_buy)
    ImageView btBuy;
    @BindView(R.id.title_tv_lessonName)
    TextView titleLessonName;
    @BindView(R.id.title_tv_price)
    TextView titlePrice;

    /**
     * Copy of the detail response's lesson list; every lesson position in this class, including
     * playIndex and pendingLessonPos, indexes into it.
     */
    private ArrayList<LessonBean> lessons = new ArrayList<>();
    /**
     * Built by initLessonList or initKeyPointList; it stays null when the course has no lessons,
     * which handleDownKey checks before using it.
     */
    private RecyclerView lessonList;
    private LessonAdapter lessonAdapter;
    private KeyPointAdapter keyPointAdapter;
    private HomeDetailResp detailResp;
    private int courseId;
    private int lessonId;
    /**
     * Shared with FocusBorderDecoration in both grid builders.
     */
    private Rect itemRect = new Rect();
    private int playIndex = -2; // 上次播放的列表进度：-2 未看过，>=0 看过
    /**
     * Values of zero or more are grid positions written by onItemFocus; -3 marks the buy button.
     */
    private int focusIndex; // 焦点位置：-1 “播放/继续”按钮，-2 “收藏”按钮
    private View focusedView; // 获取焦点的view
    private boolean collected; // 当前课程是否被收藏
    private boolean bought = false;
    private boolean dataReady = false; // 当前页面数据是否准备完成
    private boolean detailLoaded = false; // 详情数据是否加载成功
    /**
     * Updated on every key press, not only up or down, so a left or right press stops
     * onScrollChanged from toggling the title until the next vertical key.
     */
    private int lastKeyCode = KeyEvent.KEYCODE_DPAD_DOWN;
    private int pendingLessonPos = -1; // 请求购买pending的课程
    private boolean titleHidden = true; // 标题是否完全隐藏
    private boolean detailVisible = true; // 详情是否完全显示
    /**
     * Scaled pixel thresholds. The title appears only while moving down past 450, and it hides
     * only while moving up to 510 or less. In unscaled units, a position of 480 therefore keeps
     * whichever state the last direction produced.
     */
    private int titleShowOffset = LayoutScaler.scale(450); // 显示标题的滚动距离
    private int titleHideOffset = LayoutScaler.scale(510); // 隐藏标题的滚动距离

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    /**
     * Overrides dispatchKeyEvent.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys pass straight through while loading, and also before any button or grid item has
        // reported focus, because both helpers dereference focusedView.
        if (loadingView.getVisibility() == View.VISIBLE || this.focusedView == null) {
            return super.dispatchKeyEvent(event);
        }

        // Only key-down events are inspected, so key-up events can never be consumed here.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            lastKeyCode = event.getKeyCode();

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (handleDownKey()) return true;
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (isBlockedRightKey()) return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * From the description button, a down press goes back to the action button recorded in
     * focusIndex. The description button never changes focusIndex, so this is the button focused
     * last. The press is consumed even when focusIndex is a grid position. From an action button,
     * a down press moves to the grid's first attached child, if there is one.
     */
    private boolean handleDownKey() {
        if (focusedView.getId() == R.id.bt_lesson_desc) {
            if (focusIndex == -1) {
                btPlay.requestFocus(); // 焦点在播放按钮上
            } else if (focusIndex == -2) {
                btCollect.requestFocus(); // 焦点在收藏按钮上
            } else if (focusIndex == -3) {
                btBuy.requestFocus(); // 焦点在购买按钮上
            }
            return true;
        } else if (focusedView.getId() == R.id.bt_play || focusedView.getId() == R.id.bt_collect || focusedView.getId() == R.id.bt_buy) {
            if (lessonList != null && lessonList.getChildCount() > 0) {
                lessonList.getLayoutManager().getChildAt(0).requestFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * Consumes a right press inside the grid when the finder finds nothing or finds an item that
     * is not the next adapter position. For example, going from position 3 to position 7 gives a
     * difference of 4, so the press is blocked and focus stays in the row.
     */
    private boolean isBlockedRightKey() {
        if (focusedView != null && focusedView.getParent() != null && focusedView.getParent() instanceof RecyclerView) {
            // 焦点在课时列表上，阻止向右移动焦点
            View nextView = FocusFinder.getInstance().findNextFocus((ViewGroup) focusedView.getParent(), focusedView, View.FOCUS_RIGHT);
            if (nextView == null) {
                return true;
            } else {
                int index1 = lessonList.getChildAdapterPosition(focusedView);
                int index2 = lessonList.getChildAdapterPosition(nextView);
                if (index2 - index1 != 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Out-of-range positions are ignored so that lessons.get cannot throw.
        if (position < 0 || position >= lessons.size()) {
            return;
        }
        playLesson(position);
        LessonBean bean = lessons.get(position);
        EventReporter2.reportLessonDetailClick(bean.getName(), bean.isFree());
    }

    /**
     * Overrides onItemLongClick.
     */
    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }

    /**
     * Overrides onItemFocus.
     */
    @Override
    public void onItemFocus(View focusedView, int position, boolean hasFocus) {
        // Only a gain of focus is recorded; a loss leaves the previous view and index in place.
        if (hasFocus) {
            this.focusedView = focusedView;
            focusIndex = position;
        }
    }

    /**
     * Overrides initData.
     */
    @Override
    protected void initData(Bundle bundle) {
        // Balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // A missing extra reads as 0. A lessonId of 0 means no specific lesson was requested, so
        // showSchedule supplies the progress instead.
        courseId = getIntent().getIntExtra("CourseId", 0);
        lessonId = getIntent().getIntExtra("LESSON_ID",0);

        FavoriteManager.getInstance().fetchByCourse(courseId, new FavoriteListCallback() {
            @Override
            public void onResult(List<CollectEntity> list) {
                // Any stored entry for this course counts as collected. The button is updated
                // through the handler and not directly from the callback.
                DetailActivity.this.collected = (!list.isEmpty());
                handler.sendEmptyMessage(MSG_UPDATE_COLLECT_STATE);
            }
        });

        new SchedulePresenterImpl(this, courseId).start();

        mScrollView.setOnScrollListener(this);

        controller.loadSchedule(courseId);
    }

    /**
     * Overrides showSchedule.
     */
    @Override
    public void showSchedule(int schedule) {
        // 指定了课时ID时，由课时ID确定播放进度
        if (lessonId > 0) {
            // With a lesson id, readiness is set instead by setPlayIndexByLessonId when the detail
            // arrives. Without one, showDetail still calls that method with 0, which marks the
            // data ready and leaves playIndex alone unless a lesson's id is 0.
            return;
        }
        playIndex = schedule;
        dataReady = true;
        handler.sendEmptyMessage(MSG_CHECK_DATA);
    }

    /**
     * Scans the whole list, so the last matching lesson wins. With no match, playIndex keeps its
     * earlier value. Either way, the data is marked ready and a readiness check is queued.
     */
    public void setPlayIndexByLessonId(int playLessonId, List<LessonBean> lesson){
        for (int i =0;i<lesson.size();i++){
            if(lesson.get(i).getId()==playLessonId){
                playIndex = i;
            }
        }
        dataReady = true;
        handler.sendEmptyMessage(MSG_CHECK_DATA);
    }

    /**
     * Builds a plain four-column grid. The layout is frozen so that the grid does not scroll by
     * itself and moves only with the outer DetailScrollView. Children are not clipped so that the
     * focus border can draw past item bounds. The padding is in raw pixels.
     */
    private void initLessonList(List<LessonBean> lessonList) {
        mFocusView.setDrawable(R.drawable.top_focus);

        GridLayoutManager layoutManager = new VariableGridLayoutManager(this, 4);
        this.lessonList = new RecyclerView(this);
        this.lessonList.setLayoutManager(layoutManager);
        this.lessonList.setLayoutFrozen(true);
        this.lessonList.setClipToPadding(false);
        this.lessonList.setClipChildren(false);
        ViewGroup.LayoutParams prams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.lessonList.setPadding(30, 0, 0, 50);
        this.lessonList.addItemDecoration(new FocusBorderDecoration(this, itemRect));

        this.lessonContainer.addView(this.lessonList, prams);

        LayoutScaler.scale(70);
        this.lessonContainer.getTop();

        lessonAdapter = new LessonAdapter();
        lessonAdapter.setOnItemFocusListener(this);
        lessonAdapter.setOnItemClickListener(this);
        this.lessonList.setAdapter(lessonAdapter);
        lessonAdapter.setLessons(lessonList);
    }

    /**
     * Builds the key-point grid on 20 spans, where each model gives its own width. An item with
     * span 5 fills a quarter of a row, and one with span 20 fills the whole row. The rest of the
     * setup matches initLessonList.
     */
    private void initKeyPointList(HomeDetailResp resp) {
        List<LessonModel> lessons = LessonModel.buildSpannedLessons(resp);
        keyPointAdapter = new KeyPointAdapter();
        keyPointAdapter.setOnItemFocusListener(this);
        keyPointAdapter.setOnItemClickListener(this);
        keyPointAdapter.setLessons(lessons);

        mFocusView.setDrawable(R.drawable.top_focus);

        GridLayoutManager layoutManager = new VariableGridLayoutManager(this, 20);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The cast requires every item in keyPointAdapter to be a LessonModel.
                return ((LessonModel) keyPointAdapter.getItem(position)).getSpanSize();
            }
        });

        this.lessonList = new RecyclerView(this);
        this.lessonList.setLayoutManager(layoutManager);
        this.lessonList.setLayoutFrozen(true);
        this.lessonList.setClipToPadding(false);
        this.lessonList.setClipChildren(false);
        ViewGroup.LayoutParams prams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.lessonList.setPadding(30, 0, 0, 50);
        this.lessonList.addItemDecoration(new FocusBorderDecoration(this, itemRect));

        this.lessonContainer.addView(this.lessonList, prams);

        LayoutScaler.scale(70);
        this.lessonContainer.getTop();

        this.lessonList.setAdapter(keyPointAdapter);
    }

    /**
     * Status 0 makes the buy button active. Any other status disables the button and shows the
     * free-to-study image if bought, or the buy image otherwise.
     */
    private void updateBuyButton(int buyStatus) {
        if (buyStatus == 0) {
            this.btBuy.setFocusable(true);
            this.btBuy.setClickable(true);
            this.btBuy.setBackgroundResource(R.drawable.bt_buy);
        } else {
            this.btBuy.setFocusable(false);
            this.btBuy.setClickable(false);
            int resId = bought ? R.drawable.free_to_study : R.drawable.buy;
            this.btBuy.setBackgroundResource(resId);
        }
    }

    /**
     * Grade 0 is shown as grade 1, so grade 3 loads "detail_grade_3" and grade 0 loads
     * "detail_grade_1". The same drawable id goes to both image views, and each cast requires the
     * resource to be an AnimationDrawable.
     */
    private void startGradeAnim() {
        int grade = SessionManager.getGrade();
        int gradeBg = grade == 0 ? 1 : grade;
        String resName = "detail_grade_" + gradeBg;
        int id = ResourceUtils.getDrawableId(resName);
        ivGradeAnim.setImageResource(id);
        AnimationDrawable animation = (AnimationDrawable) ivGradeAnim.getDrawable();
        if (animation != null) {
            animation.start();
        }
        ivTitleAnim.setImageResource(id);
        animation = (AnimationDrawable) ivTitleAnim.getDrawable();
        if (animation != null) {
            animation.start();
        }
    }

    /**
     * Chooses the lesson for the play button. With 10 lessons, a playIndex of -2 plays index 0 and
     * 4 plays index 4. Values of 12 or -1 both fall to the last branch and play index 9.
     */
    private void playCurrentLesson() {
        if (lessons.size() > 0) {
            int target;
            if (playIndex == -2) {
                // 没看过，播放第一集
                target = 0;
            } else if (playIndex >= 0 && playIndex < lessons.size()) {
                // 播放记录有效
                target = playIndex;
            } else {
                // 播放记录结束，播放最后一集
                target = lessons.size() - 1;
            }
            EventReporter2.reportPlayButtonClick(detailResp, lessons.get(target));
            playLesson(target);
        }
    }

    /**
     * A paid lesson without purchase is remembered in pendingLessonPos, and its position becomes
     * the pay intent. Otherwise the player opens with the whole detail response, the start
     * position and the purchase flag.
     */
    private void playLesson(int pos) {
        LogUtils.logInfo(TAG, "playLesson pos = " + pos);
        if (!lessons.get(pos).isFree() && !bought) {
            LogUtils.logInfo(TAG, "playLesson not free, pos = " + pos);
            pendingLessonPos = pos;
            openPayPage(pos);
            return;
        }

        Intent intent = new Intent(this, PlayerActivity.class);

        intent.putExtra("DetailResp", detailResp);
        intent.putExtra("LessonPos", pos); // 进入课程播放页面，默认选中pos位置课程列表position
        intent.putExtra("IsBuy", bought);
        startActivity(intent);
    }

    /**
     * Overrides onActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 100 is treated as a completed purchase. Because bought is now true, the
        // pending lesson replays and goes straight to the player.
        if (resultCode == 100) {
            bought = true;
            if (pendingLessonPos >= 0) {
                playLesson(pendingLessonPos);
            }
        }

        // Cleared after every result, so a cancelled payment does not replay the lesson later.
        pendingLessonPos = -1;
    }

    /**
     * Overrides handleMessage; each message code maps to exactly one helper.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_COLLECT_STATE:
                updateCollectButton();
                break;
            case MSG_RESTORE_FOCUS:
                restoreFocus();
                break;
            case MSG_CHECK_DATA:
                checkDataReady();
                break;
            case MSG_COLLECT:
                toggleCollect();
                break;
        }
    }

    private void restoreFocus() {
        // The history item must be within the item count and have an attached child at that index;
        // otherwise focus falls back to the play button. The focus request is posted so that it
        // runs after the grid's pending layout.
        if (playIndex >= lessonList.getLayoutManager().getItemCount() || lessonList.getLayoutManager().getChildAt(playIndex) == null) {
            LogUtils.logInfo(TAG, "can not focus history item");
            btPlay.requestFocus();
            return;
        }
        final View item = lessonList.getLayoutManager().findViewByPosition(playIndex);
        if (item != null) {
            item.post(new Runnable() {
                @Override
                public void run() {
                    item.requestFocus();
                }
            });
        }
    }

    /**
     * Bound to the four header buttons; the description button shows the full introduction in a
     * dialog.
     */
    @OnClick({R.id.bt_lessonDesc, R.id.bt_play, R.id.bt_collect, R.id.bt_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_lesson_desc:
                DescDialog dialog = new DescDialog(this, getResources().getString(R.string.detail_desc_title), detailResp.getIntroduce());
                dialog.show();
                break;
            case R.id.bt_play:
                playCurrentLesson();
                break;
            case R.id.bt_collect:
                // Removing the queued message before resending debounces the button. Three presses
                // within 300 ms result in one toggle, 300 ms after the last press.
                handler.removeMessages(MSG_COLLECT);
                handler.sendEmptyMessageDelayed(MSG_COLLECT, 300);
                break;
            case R.id.bt_buy:
                EventReporter2.reportBuyClick(detailResp);
                openPayPage(-2);
                break;
        }
    }

    /**
     * Flips collected only in the success callback. A failed add or remove leaves the flag, the
     * button image and the reports unchanged.
     */
    private void toggleCollect() {
        if (collected) {
            FavoriteManager.getInstance().removeFavorite(detailResp.getCourseId(), new FavoriteResultCallback() {
                @Override
                public void onResult(boolean result) {
                    if (!result) {
                        return;
                    }
                    EventReporter2.reportCancelCollect(detailResp);
                    collected = false;
                    handler.sendEmptyMessage(MSG_UPDATE_COLLECT_STATE);
                }
            });
        } else {
            FavoriteManager.getInstance().addFavorite(detailResp, new FavoriteResultCallback() {
                @Override
                public void onResult(boolean result) {
                    if (!result) {
                        return;
                    }

                    EventReporter2.reportCollect(detailResp);
                    collected = true;
                    handler.sendEmptyMessage(MSG_UPDATE_COLLECT_STATE);
                }
            });
        }
    }

    /**
     * Bound to the same four header buttons as onClick.
     */
    @OnFocusChange({R.id.bt_lessonDesc, R.id.bt_play, R.id.bt_collect, R.id.bt_buy})
    public void onFocusChange(View view, boolean hasFocus) {
        // Header focus hides the grid's focus frame and scrolls back to the top, which also drives
        // onScrollChanged. The description button falls to the default case, so focusIndex keeps
        // the last action button for handleDownKey.
        if (hasFocus) {
            focusedView = view;
            mFocusView.setVisibility(View.GONE);
            mScrollView.scrollTo(0, 0);

            switch (view.getId()) {
                case R.id.bt_play:
                    focusIndex = -1;
                    break;
                case R.id.bt_collect:
                    focusIndex = -2;
                    break;
                case R.id.bt_buy:
                    focusIndex = -3;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the main thread. It stores the progress reported by the player so that the next
     * play-button press resumes there.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPlayEvent(PlayEvent event) {
        playIndex = event.schedule;
        String lessonName = event.lesson;
    }

    /**
     * Buy types 1 and 3 are the course and channel types set in openPayPage. Only status 1 counts
     * as bought, and the raw status also picks the button state.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onBuyEvent(BuyEvent event) {
        if (event.buyType == 1 || event.buyType == 3) {
            bought = event.buyStatus == 1;
            updateBuyButton(event.buyStatus);
        }
    }

    private void updateCollectButton() {
        if (collected) {
            btCollect.setBackgroundResource(R.drawable.collected);
        } else {
            btCollect.setBackgroundResource(R.drawable.collect);
        }
    }

    /**
     * Queued from showSchedule, setPlayIndexByLessonId and showDetail, so it can run more than
     * once. It acts only when both flags are set, and focus is placed again on each such run. A
     * saved position waits 500 ms before focus is restored; otherwise the play button takes focus.
     */
    private void checkDataReady() {
        if (!dataReady || !detailLoaded) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (playIndex >= 0) {
            handler.sendEmptyMessageDelayed(MSG_RESTORE_FOCUS, 500);
        } else {
            btPlay.requestFocus();
        }
    }

    /**
     * fillAfter keeps the final alpha of 0 once the animation ends, until another animation
     * replaces it.
     */
    public void fadeOut(final View v, long durationMillis) {
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(durationMillis);
        anim.setFillAfter(true);
        anim.setRepeatCount(0);
        v.startAnimation(anim);
    }

    /**
     * Overrides onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logInfo(TAG, "onResume");
        // Skipped until the detail has loaded, so the first report comes from showDetail.
        if(this.detailResp != null){
            EventReporter2.reportDetailStatus(this.detailResp, this.detailResp.isCanPlay(), collected);
        }
    }

    /**
     * Overrides setPresenter; stores the presenter that initData and onDestroy use.
     */
    @Override
    public void setPresenter(SchedulePresenter controller) {
        this.controller = controller;
    }

    /**
     * Overrides showDetail.
     */
    @Override
    public void showDetail(HomeDetailResp detailResp) {
        LogUtils.logInfo(TAG, "updateDetailView");
        // A null response only logs, leaving detailLoaded false, so the loading view stays up.
        if (detailResp != null) {
            detailLoaded = true;
            this.detailResp = detailResp;

            EventReporter2.reportDetailStatus(this.detailResp, this.detailResp.isCanPlay(), collected);

            // The course counts as bought if the response allows play, or if the user is free or
            // active.
            bought = detailResp.isCanPlay();
            bought |= UserManager.getInstance().isFree() || UserManager.getInstance().isActive();

            updateBuyState(detailResp.getBuyStatus(), detailResp.isCanBuy());

            RequestBuilder<Bitmap> glide = GlideUtils.getGlideRequestManager(this).asBitmap();
            glide.load(this.detailResp.getCoverPic());
            // Caches the source data on disk and shows bg while loading and on error. Centre crop
            // is applied before the scaled 4 px corner rounding.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.bg).error(R.drawable.bg).centerCrop().transform(new RoundedCropTransform(this, (int) LayoutScaler.scale(4.0F)));
            glide.apply(options);
            glide.into(lessonCover);

            StyledString styledName;
            String bookVersion;
            String name = detailResp.getName();
            // A book version is added in full-width parentheses and resized on its own through
            // StyledString. Both the main name and the title-bar name get the same text.
            if (TextUtils.isEmpty(this.detailResp.getBookVersion())) {
                lessonName.setText(name);
                titleLessonName.setText(name);
            } else {
                bookVersion = "（" + this.detailResp.getBookVersion() + "）";
                name += bookVersion;
                styledName = new StyledString(name);
                styledName.selectText(bookVersion);
                styledName.setRelativeSize((int) LayoutScaler.scale(36.0F));
                lessonName.setText(styledName);
                titleLessonName.setText(styledName);
            }
            lessonName.setSingleLine();
            // The length check includes any book version, and -1 makes the marquee repeat without
            // end. The marquee runs only while the view is selected.
            if (name.length() > 15) {
                lessonName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                lessonName.setMarqueeRepeatLimit(-1);
                lessonName.setSelected(true);
            }

            tvSpeaker.setText(String.format("主讲：%s", this.detailResp.getSpeaker()));
            tvTotalNum.setText(String.format("课时数：%s", this.detailResp.getTotal()));
            tvSource.setText(String.format("来源：%s", this.detailResp.getSource()));
            String desc = this.detailResp.getIntroduce();
            // An introduction longer than 110 characters is cut to 110 and gets "......", and the
            // more button is shown. Newlines are removed after the cut, so they count toward the
            // 110.
            if (desc.length() > 110) {
                btLessonDesc.setVisibility(View.VISIBLE);
                desc = desc.substring(0, 110) + "......";
            } else {
                btLessonDesc.setVisibility(View.GONE);
            }
            desc = desc.replace("\n", "");
            videoDesc.setText(desc.trim());
            // Formats the price and validity days. The raw price number is then selected and
            // resized inside that text for both price views.
            bookVersion = String.format("￥%s元/%s天",
                    DecimalFormatUtils.formatPrice(this.detailResp.getPrice()),
                    this.detailResp.getValidity());
            styledName = new StyledString(bookVersion);
            styledName.selectText("" + this.detailResp.getPrice());
            styledName.setRelativeSize((int) LayoutScaler.scale(40.0F));
            tvPrice.setText(styledName);
            titlePrice.setText(styledName);

            // Without a lesson list, lessons keeps its earlier contents and setPlayIndexByLessonId
            // is not called.
            if (this.detailResp.getLesson() != null) {
                lessons.clear();
                lessons.addAll(this.detailResp.getLesson());
                //将播放索引调整到开始为正确播放位置
                setPlayIndexByLessonId(lessonId, this.detailResp.getLesson());
            }

            // With no lessons, no grid is built, so lessonList stays null and focus moves to the
            // collect button.
            if (lessons.isEmpty()) {
                //没课程
                btPlay.setFocusable(false);
                btCollect.requestFocus();
            } else if (!detailResp.isKeyPoint()) {
                initLessonList(lessons);
            } else {
                initKeyPointList(detailResp);
            }

            startGradeAnim();
            // Marks the detail side ready; focus is placed only once the schedule side is ready
            // too.
            handler.sendEmptyMessage(MSG_CHECK_DATA);
        } else {
            LogUtils.logInfo(TAG, "HomeDetailResp == NULL");
        }
    }

    /**
     * canBuy takes priority over buyStatus; only when buying is not allowed does the status choose
     * the button state.
     */
    private void updateBuyState(int buyStatus, boolean canBuy) {
        if (canBuy) {
            this.btBuy.setFocusable(true);
            this.btBuy.setClickable(true);
            this.btBuy.setBackgroundResource(R.drawable.bt_buy);
        } else {
            updateBuyButton(buyStatus);
        }
    }

    public void fadeIn(final View v, long durationMillis) {
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);

        anim.setDuration(durationMillis);
        anim.setFillAfter(true);
        anim.setRepeatCount(0);
        v.startAnimation(anim);
    }

    /**
     * Overrides onScrollChanged. The direction comes from the last key pressed, not from t minus
     * oldt. The two flags stop repeated scroll callbacks from restarting the fades. For example,
     * after a down press, t = 460 (unscaled, past 450) hides the detail and shows the title. A
     * later up press with t = 500 (at most 510) reverses both.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        LogUtils.logInfo(TAG, "newt = " + t + ", oldt = " + oldt);

        if (lastKeyCode == KeyEvent.KEYCODE_DPAD_DOWN && t >= titleShowOffset) {
            if (detailVisible) {
                detailVisible = false;
                LogUtils.logInfo(TAG, "detailView startGoneAnim");
                detailView.setVisibility(View.INVISIBLE);
                fadeOut(detailView, 800);
            }
            if (titleHidden) {
                titleHidden = false;
                LogUtils.logInfo(TAG, "titleView startAppearAnim");
                titleView.setVisibility(View.VISIBLE);
                fadeIn(titleView, 800);
            }
        } else if (lastKeyCode == KeyEvent.KEYCODE_DPAD_UP && t <= titleHideOffset) {
            if (!titleHidden) {
                titleHidden = true;
                LogUtils.logInfo(TAG, "titleView startGoneAnim");
                titleView.setVisibility(View.GONE);
                fadeOut(titleView, 500);
            }
            if (!detailVisible) {
                detailVisible = true;
                LogUtils.logInfo(TAG, "detailView startAppearAnim");
                detailView.setVisibility(View.VISIBLE);
                fadeIn(detailView, 800);
            }
        }
    }

    /**
     * Overrides onDestroy. It stops both frame animations, unregisters from EventBus and stops the
     * presenter before the base class finishes.
     */
    @Override
    protected void onDestroy() {
        AnimationDrawable animation = (AnimationDrawable) ivGradeAnim.getDrawable();
        if (animation != null) {
            animation.stop();
        }
        ivGradeAnim = null;

        animation = (AnimationDrawable) ivTitleAnim.getDrawable();
        if (animation != null) {
            animation.stop();
        }
        ivTitleAnim = null;


        EventBus.getDefault().unregister(this);
        controller.stop();

        super.onDestroy();
    }

    /**
     * 打开支付页面
     */
    private void openPayPage(int payLessonIntent) {
        // Does nothing until the detail has loaded. A priced course is bought as type 1 with its
        // course id, title and source. Otherwise the channel is bought as type 3 with its channel
        // id. The pay intent is a lesson position, or -2 from the buy button, and the result comes
        // back through onActivityResult with request code 0.
        if (detailResp == null) {
            return;
        }
        Intent intent = new Intent(this, ChannelVipActivity.class);
        PayModel model = new PayModel();
        if (detailResp.isPrice()) {
            model.setId(detailResp.getCourseId());
            model.setBuyType(1);

            model.setTitle(detailResp.getName());
            model.setSource(detailResp.getSource());
            model.setPayIntent(payLessonIntent);
        } else {
            model.setId(detailResp.getChannelId());
            model.setBuyType(3);
            model.setPayIntent(payLessonIntent);
        }
        intent.putExtra("PAY_MODEL", model);
        startActivityForResult(intent, 0);
    }
}
