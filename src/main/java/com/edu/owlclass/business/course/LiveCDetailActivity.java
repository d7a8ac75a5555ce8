/*
 * Shows a live course's detail screen on a TV. The activity asks a presenter for the course id in
 * the launching intent, then fills the header, price, buttons, chapter pages, intro images and buy
 * panel from the one LiveCourseDetailResp it keeps. Button clicks, chapter clicks and pushed
 * events for user info, payment and live state all work from that stored detail. They open a live
 * room, a playback, a dialog or a sign-up, and several of them ask the presenter for the detail
 * again so the whole screen redraws. The scroll view's callbacks are routed here to snap the page,
 * swap the video for a still image, steer focus and report which sections came into view.
 */
package com.edu.owlclass.business.course;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.business.buy.BuyTipActivity;
import com.edu.owlclass.business.course.adapter.ChapterPagerAdapter;
import com.edu.owlclass.business.course.view.LiveCourseBuyDialog;
import com.edu.owlclass.business.course.view.LiveCourseConsultDialog;
import com.edu.owlclass.business.detail.model.LessonModel;
import com.edu.owlclass.business.download.DownloadMobileActivity;
import com.edu.owlclass.business.home.HomeActivity;
import com.edu.owlclass.business.live.RoomActivity;
import com.edu.owlclass.business.live.RoomsActivity;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.BuyQrcodeResp;
import com.edu.owlclass.data.LiveCourseDetailResp;
import com.edu.owlclass.data.LiveRoomsResp;
import com.edu.owlclass.data.QrCheckReq;
import com.edu.owlclass.data.QrCheckResp;
import com.edu.owlclass.data.bean.LessonBean;
import com.edu.owlclass.data.event.LiveStatePushEvent;
import com.edu.owlclass.data.event.PayStatusEvent;
import com.edu.owlclass.data.event.UserInfoUpdateEvent;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.ScaleAnimUtils;
import com.edu.owlclass.utils.SlotUtils;
import com.edu.owlclass.utils.ViewUtils;
import com.edu.owlclass.utils.focus.FocusTracker;
import com.edu.owlclass.view.HorizontalNavigationView;
import com.edu.owlclass.view.PictureRotaryView;
import com.edu.owlclass.view.Toaster;
import com.edu.owlclass.view.buyintro.BuyIntroLayout;
import com.edu.owlclass.view.buyintro.BuyQrView;
import com.edu.owlclass.view.courseintro.CourseIntroLayout;
import com.edu.owlclass.view.homebar.HomeBarLayout;
import com.edu.owlclass.view.listview.CourseRecommendListView;
import com.edu.owlclass.R;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;
import com.zalnotix.ui.tvlayout.TvScrollView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * handleIntent calls presenter right after the presenter is constructed, so the presenter field
 * must already be set through setPresenter by then.
 */
public class LiveCDetailActivity extends UiActivity implements LiveCDetailView {

    private static final String TAG = "LiveCDetailActivity";
    /**
     * Intent extra keys read by handleIntent: an int course id, and a flag that makes back also
     * open the home screen.
     */
    private static final String EXTRA_COURSE_INFO = "CourseInfo";
    private static final String EXTRA_SKIP_HOME = "SkipHome";

    /**
     * ButterKnife fills these views. initData already uses several of them, so binding has to
     * happen before initData runs.
     */
    @BindView(R.id.contentPanel)
    TvRelativeLayout mContentPanel;
    @BindView(R.id.mCourseScrollView)
    TvScrollView mCourseScrollView;
    @BindView(R.id.mHomeBarLayout)
    HomeBarLayout mHomeBarLayout;
    @BindView(R.id.tv_price)
    TextView coursePrice;
    @BindView(R.id.live_course_detail_name)
    TextView courseName;
    @BindView(R.id.live_course_detail_desc)
    TextView courseIntro;
    @BindView(R.id.live_course_detail_teacher_img)
    ImageView teacherImg;
    @BindView(R.id.live_course_detail_teacher_name)
    TextView teacherName;
    @BindView(R.id.live_course_detail_teacher_title)
    TextView teacherNameTip;
    @BindView(R.id.tv_course_open_time)
    TextView openTimeTxt;
    @BindView(R.id.tv_course_hours)
    TextView courseHours;
    @BindView(R.id.tv_preferential_tip)
    TextView preferentialTip;
    @BindView(R.id.tv_preferential_price)
    TextView preferentialPrice;
    @BindView(R.id.btn_consult)
    TextView consultBtn;
    @BindView(R.id.btn_download)
    TextView downloadBtn;
    @BindView(R.id.btn_buy)
    TextView buyBtn;
    @BindView(R.id.btn_audition)
    TextView auditionBtn;
    @BindView(R.id.chapter_tab_layout)
    HorizontalNavigationView mChapterTab;
    @BindView(R.id.live_course_immor_pictures)
    PictureRotaryView pictureRotaryView;
    @BindView(R.id.cl_course_intro)
    CourseIntroLayout introduceLayout;
    @BindView(R.id.rv_course_recommend_list)
    CourseRecommendListView rvCourseRecommendList;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.mLoadingTxt)
    TextView loadingTxt;
    @BindView(R.id.mLoadingProgressBar)
    View loadingProgressBar;
    /**
     * One page of chapter items per tab in mChapterTab. The two are kept in step in both
     * directions by setupChapterPager.
     */
    @BindView(R.id.vp_chapter)
    ViewPager chapterPager;
    @BindView(R.id.chapter_layout)
    TvLinearLayout chapterLayout;
    @BindView(R.id.v_line_live)
    View dividerLive;
    @BindView(R.id.course_buy_layout)
    BuyIntroLayout buyIntroLayout;
    /**
     * Clicking it enters full screen. It also takes focus after each detail load and when full
     * screen is left, so focus always returns to the top of the page.
     */
    @BindView(R.id.v_space)
    View spaceView;
    /**
     * Still image shown in place of the video whenever the scroll view is not at the top.
     */
    @BindView(R.id.iv_space)
    ImageView spaceViewImg;
    /**
     * Its height sets the scroll snap threshold, and focus moving up from inside it is sent to the
     * home bar.
     */
    @BindView(R.id.rl_course_detail)
    View courseLayout;

    /**
     * Created once and kept; each reload only hands it the new chapter list.
     */
    ChapterPagerAdapter chapterAdapter;

    LiveCDetailPresenter presenter;

    /**
     * buyDialog is set to null on dismiss, so the next show builds a fresh one. consultDialog
     * survives pauses and is dropped only by reloadCourse.
     */
    LiveCourseBuyDialog buyDialog;
    LiveCourseConsultDialog consultDialog;

    /**
     * The normal parameters are the picture view's own layout parameters and the full ones are
     * screen-sized. enterFullScreen and exitFullScreen swap between them.
     */
    RelativeLayout.LayoutParams normalLayoutParams;
    RelativeLayout.LayoutParams fullLayoutParams;

    /**
     * True from a finger lift until the next touch down. Only while it is true does
     * scheduleScrollSnap queue the snap task.
     */
    boolean touchReleased;
    /**
     * Top of the last rect passed to computeScrollOffset, used to tell the focus direction and to
     * ignore repeated calls for the same rect.
     */
    int lastRectTop;
    /**
     * Course id from the intent, reused by every later reload of the detail.
     */
    int courseId;
    boolean skipHome;

    /**
     * Last detail the presenter delivered, possibly null. Most handlers read it, and some check it
     * for null first.
     */
    LiveCourseDetailResp courseDetail;

    /**
     * Last qrcode reported by the buy dialog, kept so a payment push can be matched against its
     * id.
     */
    BuyQrcodeResp buyQrcode;

    @Override
    protected int getLayoutId() {
        return 2131361832;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // onDestroy unregisters this. The @Subscribe methods below receive user info, payment and
        // live state events while registered.
        EventBus.getDefault().register(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getResources().getDrawable(2131165554);

        // 初始化窗口大小
        normalLayoutParams = (RelativeLayout.LayoutParams) pictureRotaryView.getLayoutParams();
        // Full screen means the picture view covers the scaled screen width and height.
        fullLayoutParams = new RelativeLayout.LayoutParams(LayoutScaler.getScreenWidth(), LayoutScaler.getScreenHeight());

        mHomeBarLayout.setDplusReporterFrom(getDplusReporterFrom());
        // Scroll changes, child-rect scrolling and focus search of the scroll view are all handled
        // by methods of this activity.
        mCourseScrollView.getViewTreeObserver().addOnScrollChangedListener(this::onScrollChanged);
        mCourseScrollView.setChildRectOnScreenHandler(this::computeScrollOffset);
        mCourseScrollView.setOnFocusSearchListener(this::resolveFocusSearch);
        mCourseScrollView.setVerticalScrollBarEnabled(false);

        // Init presenter
        new LiveCDetailPresenterImpl(this).start();

        // Handle intent
        handleIntent(getIntent());
    }

    /**
     * The loading view is visible from handleIntent until a non-null detail arrives. With a null
     * detail it stays up showing a no-data text, so dispatchKeyEvent keeps blocking keys.
     */
    private boolean isLoading() {
        return loadingView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void setPresenter(LiveCDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A null detail leaves the loading view in place, with its text changed and the spinner
     * hidden. A non-null detail fills the header at once, while chapters, intro images and the buy
     * panel are queued on handler instead of running inline.
     */
    @Override
    public void showCourseDetail(LiveCourseDetailResp courseDetail) {
        this.courseDetail = courseDetail;
        if (courseDetail != null) {
            EventReporter2.reportCourseShow(this.courseDetail.grade, this.courseDetail.subject, this.courseDetail.cid, this.courseDetail.title, this.courseDetail.teacher == null ? "" :this.courseDetail.teacher.name);
            pictureRotaryView.setVideoAndPictures(this.courseDetail.playUrl, this.courseDetail.coverList);

            courseName.setText(this.courseDetail.title);
            courseName.setSelected(true);
            courseIntro.setText(this.courseDetail.intro);
            if (this.courseDetail.teacher != null) {
                if (!TextUtils.isEmpty(this.courseDetail.teacher.photo)) {
                    loadTeacherImage(this.courseDetail.teacher.photo, teacherImg);
                }
                teacherName.setText(this.courseDetail.teacher.name);
                teacherNameTip.setText(this.courseDetail.teacher.title);
            } else {
                teacherImg.setVisibility(View.INVISIBLE);
                teacherName.setVisibility(View.INVISIBLE);
                teacherNameTip.setVisibility(View.INVISIBLE);
            }
            openTimeTxt.setText(this.courseDetail.openTime);
            // Placeholder count; setupChapterTabs overwrites it with the real chapter count once
            // the chapters are built.
            courseHours.setText("课时数: " + 0 + "章节");
            updatePriceText();
            updateBuyBtnState();
            updateButtons();
            handler.post(this::updateChapters);
            handler.post(this::updateIntroList);
            handler.post(this::updateBuyIntro);
            // Each load starts with focus on the space view and the page scrolled to the top,
            // where the video is shown.
            spaceView.requestFocus();
            mCourseScrollView.scrollTo(0, 0);
            loadingView.setVisibility(View.GONE);
        } else {
            loadingTxt.setText("暂无数据");
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Course type 3 is the case that updatePriceText shows as free. For it, or with no detail, the
     * buy panel is hidden.
     */
    private void updateBuyIntro() {
        if (courseDetail == null || courseDetail.type == 3) {
            buyIntroLayout.setVisibility(View.GONE);
            return;
        }
        buyIntroLayout.setBuyQrCallBack(createBuyQrCallback());
        buyIntroLayout.bindBuyInfo(20, courseDetail.cid, courseDetail.grade, courseDetail.buyBitmap, courseDetail.title);
    }

    /**
     * A null or empty chapter list counts as all lived, which makes updateButtons hide both buy
     * and audition. Null entries are skipped.
     */
    private boolean isAllChaptersLived() {
        if (courseDetail == null || courseDetail.chapterList == null || courseDetail.chapterList.isEmpty()) {
            return true;
        }
        for (LiveCourseDetailResp.ChapterInfo chapterInfo : courseDetail.chapterList) {
            if (chapterInfo != null && !chapterInfo.isLived()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only if some non-null chapter is both free and not yet lived. A null or empty list
     * gives false.
     */
    private boolean hasFreeUnlivedChapter() {
        if (courseDetail == null || courseDetail.chapterList == null || courseDetail.chapterList.isEmpty()) {
            return false;
        }
        for (LiveCourseDetailResp.ChapterInfo chapterInfo : courseDetail.chapterList) {
            if (chapterInfo != null) {
                if (chapterInfo.isFree() && !chapterInfo.isLived()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks run in order. If all chapters are lived, both buttons are hidden. Type 3 shows
     * exactly one of buy or audition, depending on whether a chapter is signed up. Other types
     * only touch audition, which is hidden when the course is bought by a logged-in user, when a
     * chapter is signed up, or when no free unlived chapter is left. Example: a paid, unbought
     * course with no sign-up and one free upcoming chapter shows audition.
     */
    private void updateButtons() {
        if (courseDetail != null) {
            if (isAllChaptersLived()) {
                buyBtn.setVisibility(View.GONE);
                auditionBtn.setVisibility(View.GONE);
            } else if (courseDetail.type == 3) {
                buyBtn.setVisibility(courseDetail.hasSignUpChapter() ? View.VISIBLE : View.GONE);
                auditionBtn.setVisibility(!courseDetail.hasSignUpChapter() ? View.VISIBLE : View.GONE);
                updateBuyBtnState();
            } else if ((courseDetail.hasBuy() && UserManager.getInstance().isLoggedIn())
                    || courseDetail.hasSignUpChapter()
                    || !hasFreeUnlivedChapter()) {
                auditionBtn.setVisibility(View.GONE);
            } else {
                auditionBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The adapter page size 8 matches the size used to group the tabs in updateChapters. The page
     * listener moves the tab, and tab selection or click moves the page. selectPage skips
     * setCurrentItem when the pager is already on that position.
     */
    private void setupChapterPager(ArrayList<LiveCourseDetailResp.ChapterInfo> chapterList) {
        mChapterTab.setFocusDrShow(false);
        chapterPager.setOffscreenPageLimit(1);
        if (chapterAdapter == null) {
            chapterAdapter = new ChapterPagerAdapter(8, createChapterClickListener());
        }
        chapterAdapter.setChapters(chapterList);
        chapterPager.setAdapter(chapterAdapter);
        chapterAdapter.notifyDataSetChanged();
        chapterPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mChapterTab.setSelectItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mChapterTab.setItemSelectedListener(new HorizontalNavigationView.ItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onItemClick(int position) {
                selectPage(position);
            }

            private void selectPage(int position) {
                if (chapterPager.getCurrentItem() != position) {
                    chapterPager.setCurrentItem(position);
                }
            }
        });
    }

    /**
     * Splits the chapters into ranges of pageSize. Example with 19 chapters and size 8: the loop
     * adds 1-8, then 9-16, then finds 3 left and adds 17-19 and stops. With 16 chapters it adds
     * 1-8 and 9-16, then 0 are left and the top test stops the loop. With 5 chapters the else
     * branch adds 1-5.
     */
    private boolean setupChapterTabs(ArrayList<LiveCourseDetailResp.ChapterInfo> chapters, int pageSize) {
        List<HorizontalNavigationView.TabItem> items = new ArrayList<>();
        int totalCount = chapters.size();
        courseHours.setText("课时数: " + totalCount + "章节");
        if (totalCount >= pageSize) {
            int start = 0;
            while (true) {
                if (totalCount - start < pageSize) {
                    break;
                }
                items.add(createChapterTab(start + 1, start + pageSize));
                start += pageSize;
                if (totalCount - start < pageSize && totalCount - start > 0) {
                    items.add(createChapterTab(start + 1, totalCount));
                    break;
                }
            }
        } else {
            items.add(createChapterTab(1, totalCount));
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chapterPager.getLayoutParams();
        // The pager height depends on the total chapter count, not on how many fall in the current
        // page.
        if (totalCount > 4) {
            lp.height = (int) LayoutScaler.scale(360);
        } else {
            lp.height = (int) LayoutScaler.scale(190);
        }
        chapterPager.setLayoutParams(lp);
        if (items.isEmpty()) {
            return false;
        }
        mChapterTab.setItemTitle(items);
        return true;
    }

    /**
     * A single-chapter range is titled with its number alone. For example (17, 17) gives "17" and
     * (9, 16) gives "9-16". The unfocused background drawable depends on whether the design size
     * is 854 by 480.
     */
    private HorizontalNavigationView.TabItem createChapterTab(int from, int to) {
        HorizontalNavigationView.TabItem tab = new HorizontalNavigationView.TabItem();
        String chapterSection = String.format("%d-%d", from, to);
        tab.setTitle(from == to ? String.valueOf(from) : chapterSection, (int) LayoutScaler.scale(28.0F), Gravity.CENTER);
        tab.setBackground(android.R.color.transparent, LayoutScaler.getDesignWidth() == 854.0F && LayoutScaler.getDesignHeight() == 480.0F ? 2131165304 : 2131165303, 2131165302);
        tab.setTextColors(false, false, ContextCompat.getColor(BaseApplicationLike.getContext(), 2131034114), ContextCompat.getColor(BaseApplicationLike.getContext(), 2131034116), ContextCompat.getColor(BaseApplicationLike.getContext(), 2131034115));
        tab.setPadding(0, 0, 0);
        tab.setSize(LayoutScaler.scaleWidth(90), LayoutScaler.scale(50));
        // 修改章节之间的间距
        tab.setMargin(0, 0, LayoutScaler.scaleWidth(15), 0);
        return tab;
    }

    /**
     * Expects courseDetail to be non-null; without a teacher the teacher fields stay empty. The
     * room uses the current chapter fields, with countdown -1 and an empty cover.
     */
    private LiveRoomsResp.RoomInfo buildRoomInfo() {
        LiveRoomsResp.RoomInfo info = new LiveRoomsResp.RoomInfo();
        info.title = courseDetail.title;
        info.status = courseDetail.chapterStatus;
        info.chapter = courseDetail.chapterName;
        info.chapterIntro = courseDetail.chapterDesc;
        info.cid = courseDetail.chapterId;
        info.counselQr = courseDetail.counselQr;
        info.countdown = -1;
        info.cover = "";
        info.grade = courseDetail.grade;
        info.openTime = courseDetail.chapterOpenTime;
        info.teacher = new LiveRoomsResp.Teacher();
        if (courseDetail.teacher != null) {
            info.teacher.name = courseDetail.teacher.name;
            info.teacher.photo = courseDetail.teacher.photo;
            info.teacher.title = courseDetail.teacher.title;
        }
        info.remain = courseDetail.remain;
        info.subject = courseDetail.subject;
        if (Logger.isDebugEnabled()) {
            logDebug("Room_Info = " + info.toString());
        }
        return info;
    }

    /**
     * Only called with a non-null detail. A discount shows a label chosen by type 1 or 2, the
     * discount price, and the original price struck through. Type 3 without a discount shows the
     * free text and hides the original price. Any other case shows the plain price under the
     * original-price label.
     */
    private void updatePriceText() {
        preferentialTip.setVisibility(View.VISIBLE);
        coursePrice.setVisibility(View.VISIBLE);
        if (courseDetail.isDiscount) {
            if (courseDetail.type == 1) {
                preferentialTip.setText("优惠价: ");
                preferentialPrice.setText(String.valueOf(courseDetail.disCountPrice));
            } else if (courseDetail.type == 2) {
                preferentialTip.setText("体验价: ");
                preferentialPrice.setText(String.valueOf(courseDetail.disCountPrice));
            }
            coursePrice.setText("课程原价: " + courseDetail.price);
            coursePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (courseDetail.type == 3) {
            preferentialTip.setText("");
            preferentialPrice.setText("免费");
            coursePrice.setVisibility(View.GONE);
        } else {
            preferentialTip.setText("课程原价: ");
            preferentialPrice.setText(String.valueOf(courseDetail.price));
            coursePrice.setVisibility(View.GONE);
        }
    }

    /**
     * A bought course closes any buy dialog, and its background depends on chapterStatus 1, the
     * same value that makes a buy click enter the room. With remain 0 the course is treated as
     * sold out. Focus moves to consult before buy loses focusability, so focus is not left on a
     * view that can no longer hold it.
     */
    private void updateBuyBtnState() {
        if (courseDetail != null) {
            if (courseDetail.hasBuy()) {
                dismissBuyDialog();
                if (courseDetail.chapterStatus == 1) {
                    buyBtn.setBackgroundResource(2131165480);
                } else {
                    buyBtn.setBackgroundResource(2131165478);
                }
            } else if (courseDetail.remain != 0) {
                buyBtn.setBackgroundResource(2131165465);
            } else {
                consultBtn.requestFocus();
                buyBtn.setFocusable(false);
                buyBtn.setBackgroundResource(2131165675);
                dismissBuyDialog();
            }
        }
    }

    private ChapterPagerAdapter.ChapterClickListener createChapterClickListener() {
        // A logged-out user only gets a login prompt and the user center. A null chapter does
        // nothing, not even the click report that every other logged-in click sends.
        return info -> {
            if (Logger.isDebugEnabled()) {
                logDebug(info == null ? "is null " : info.toString()+" isBuy = "+courseDetail.hasBuy()+" ; type = "+courseDetail.type);
            }
            if (!UserManager.getInstance().isLoggedIn()) {
                Toaster.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
                SlotUtils.startUserCenter(this, "user");
            } else if (info != null) {
                // A free, unlived chapter is rejected with a sign-up prompt unless the course is
                // bought or signed up. Every other combination goes on to the checks below.
                if (courseDetail.hasBuy() || courseDetail.hasSignUpChapter() || !info.isFree() || info.isLived()) {
                    // Reached only by free chapters or bought courses. A paid chapter of an
                    // unbought course falls to the buy button instead.
                    if (info.isFree() || courseDetail.hasBuy()) {
                        if (info.isLived()) {
                            // A lived chapter plays only if it has a URL, and, for a live chapter,
                            // a playback too. Example: bought, lived, URL set, a live chapter
                            // without playback gives the "playback uploading" toast.
                            if (TextUtils.isEmpty(info.chapterUrl) || (!info.hasPlayback() && info.isLiveChapter())) {
                                if (info.isLiveChapter()) {
                                    Toaster.makeText(this, "视频回放上传中，请稍等", Toast.LENGTH_LONG).show();
                                } else {
                                    Toaster.makeText(this, "视频尚未上传，请稍等", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                playPlayback(info);
                            }
                        } else if (info.nonLive()) {
                            Toaster.makeText(this, "该直播尚未开始，请稍等", Toast.LENGTH_LONG).show();
                        } else if (info.isLiveing()) {
                            enterRoom();
                        }
                    } else if (!courseDetail.hasBuy()) {
                        // Reuses the buy button's own click path, so the same remain and bought
                        // checks apply.
                        buyBtn.callOnClick();
                    }
                } else {
                    Toaster.makeText(this, "请先报名课程", Toast.LENGTH_LONG).show();
                }
                EventReporter2.reportChapterClick(courseDetail.grade, courseDetail.subject, courseDetail.cid, courseDetail.title, courseDetail.teacher == null ? "" : courseDetail.teacher.name, info.name, info.getStatusName());
            }
        };
    }

    /**
     * Wraps the one chapter as a single free lesson at index 0. The started intent carries no
     * extras, so the chapter reaches the playback screen only through FocusTracker.
     */
    private void playPlayback(LiveCourseDetailResp.ChapterInfo info) {
        ArrayList<LessonModel> lessonModels = new ArrayList<>();
        LessonBean bean = new LessonBean();
        bean.setFree(true);
        bean.setName(info.name);
        bean.setType(0);
        bean.setUrl(info.chapterUrl);
        LessonModel model = new LessonModel();
        model.setLessonBean(bean);
        model.setIndex(0);
        model.setPlaying(false);
        lessonModels.add(model);
        FocusTracker.reset();
        FocusTracker.getInstance().setItems(lessonModels);
        startActivity(new Intent(this, LiveCPlayBackActivity.class));
    }

    /**
     * A sideways move out of a TvLinearLayout to a view that is not one makes resolveFocusSearch
     * return null for that move.
     */
    private boolean isTvLayoutBoundary(View focused, View next) {
        return focused instanceof TvLinearLayout && !(next instanceof TvLinearLayout);
    }

    @OnFocusChange({
            R.id.btn_download,
            R.id.btn_consult,
            R.id.btn_buy,
            R.id.btn_audition
    })
    public void onFocusChange(View view, boolean isFocus) {
        switch (view.getId()) {
            case R.id.btn_buy:
            case R.id.btn_consult:
            case R.id.btn_download:
            case R.id.btn_audition:
                ScaleAnimUtils.playScaleAnimation(view, isFocus);
                break;
        }
    }

    @OnClick({
            R.id.btn_consult,
            R.id.btn_buy,
            R.id.v_space,
            R.id.btn_download,
            R.id.btn_audition
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_consult:
                showConsultDialog();
                if (courseDetail != null) {
                    EventReporter2.reportConsultClick(courseDetail.grade, courseDetail.subject, courseDetail.cid, courseDetail.title, courseDetail.teacher == null ? "" : courseDetail.teacher.name);
                }
                break;
            case R.id.btn_buy:
                if (courseDetail != null) {
                    if (courseDetail.hasBuy()) {
                        if (courseDetail.chapterStatus == 1) {
                            enterRoom();
                        } else {
                            openRoomsList();
                        }
                    } else if (courseDetail.remain != 0) {
                        showBuyDialog();
                        EventReporter2.reportBuyClick(courseDetail.grade, courseDetail.subject, courseDetail.cid, courseDetail.title, courseDetail.teacher == null ? "" : courseDetail.teacher.name);
                    }
                }
                break;
            case R.id.btn_download:
                startActivity(new Intent(this, DownloadMobileActivity.class));
                if (courseDetail != null) {
                    EventReporter2.reportDownloadClick(courseDetail.grade, courseDetail.subject, courseDetail.cid, courseDetail.title, courseDetail.teacher == null ? "" : courseDetail.teacher.name);
                }
                break;
            case R.id.btn_audition:
                requestAudition();
                break;
            case R.id.v_space:
                enterFullScreen();
                break;
        }
    }

    private void openRoomsList() {
        Intent intent = new Intent(this, RoomsActivity.class);
        startActivity(intent);
    }

    /**
     * Built once with the detail of that moment. reloadCourse drops it so the next show uses the
     * new detail.
     */
    private void showConsultDialog() {
        if (consultDialog == null) {
            consultDialog = new LiveCourseConsultDialog(this, courseDetail);
        }
        consultDialog.show();
    }

    /**
     * Rebuilt when missing or when the existing dialog reports it needs a rebuild.
     */
    private void showBuyDialog() {
        if (buyDialog == null) {
            createBuyDialog();
        } else if (buyDialog.needsRebuild()) {
            createBuyDialog();
        }
        buyDialog.show();
    }

    private void createBuyDialog() {
        buyDialog = new LiveCourseBuyDialog(this, courseDetail);
        // The stored qrcode is what onPayStatusEvent compares against the pushed payment id.
        buyDialog.setQrcodeCallback(qrcode -> {
            buyQrcode = qrcode;
        });
    }

    private void enterRoom() {
        LiveRoomsResp.RoomInfo info = buildRoomInfo();
        RoomActivity.launch(info);
        EventReporter2.reportRoomEnter();
    }

    /**
     * Clears the field after dismissing, unlike dismissConsultDialog, so the next showBuyDialog
     * always builds a new dialog.
     */
    private void dismissBuyDialog() {
        if (buyDialog != null) {
            buyDialog.dismiss();
            buyDialog = null;
        }
    }

    private void dismissConsultDialog() {
        if (consultDialog != null) {
            consultDialog.dismiss();
        }
    }

    /**
     * Signs up with the course id, or with -1 when no detail is loaded. A logged-out user is sent
     * to the user center instead. The click is reported in both cases.
     */
    private void requestAudition() {
        if (UserManager.getInstance().isLoggedIn()) {
            presenter.signUp(courseDetail != null ? courseDetail.cid : -1);
        } else {
            SlotUtils.startUserCenter(this, "user");
        }
        if (courseDetail != null) {
            EventReporter2.reportAuditionClick(courseDetail.grade, courseDetail.subject, courseDetail.cid, courseDetail.title, courseDetail.teacher == null ? "" : courseDetail.teacher.name);
        }
    }

    @Override
    public void showSignUpResult(boolean isSuccess, String resultStr) {
        if (isSuccess) {
            courseDetail.isSignStatus = 1;
            updateButtons();
        }
        EventReporter2.reportSignUp(courseDetail.grade, courseDetail.subject, courseDetail.cid, courseDetail.title, courseDetail.teacher == null ? "" : courseDetail.teacher.name, isSuccess ? "报名成功" : "报名失败");
        Toaster.makeText(this, resultStr, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUserInfoChange(UserInfoUpdateEvent event) {
        reloadCourse();
    }

    /**
     * With no intro list the layout's visibility is left as it was.
     */
    private void updateIntroList() {
        if (courseDetail != null && courseDetail.introList != null && !courseDetail.introList.isEmpty()) {
            ArrayList<String> introList = new ArrayList<>();
            for (LiveCourseDetailResp.CourseInfo info : courseDetail.introList) {
                introList.add(info.url);
            }
            if (!introList.isEmpty()) {
                introduceLayout.setIntroList(introList);
                introduceLayout.setVisibility(View.VISIBLE);
            } else {
                introduceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chapter tabs, pager and the recommend list are set up only when tab building succeeds.
     * Otherwise the whole chapter block is hidden.
     */
    private void updateChapters() {
        boolean isSuccess = false;
        if (courseDetail != null && courseDetail.chapterList != null && !courseDetail.chapterList.isEmpty()) {
            isSuccess = setupChapterTabs(courseDetail.chapterList, 8);
        }
        if (isSuccess) {
            setupChapterPager(courseDetail.chapterList);
            mChapterTab.setSelectItem(0);
            chapterLayout.setVisibility(View.VISIBLE);
            rvCourseRecommendList.loadData(courseDetail.title, 2, courseDetail.grade, courseDetail.cid, courseDetail.subject);
        } else {
            chapterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The consult dialog holds the old detail, so it is dropped before the new request. The
     * loading view is not shown again, so keys stay active during a reload.
     */
    private void reloadCourse() {
        if (presenter != null) {
            if (consultDialog != null) {
                consultDialog.dismiss();
                consultDialog = null;
            }
            presenter.requestCourseDetail(courseId);
        }
    }

    /**
     * While the loading view is up, every key but back is swallowed, so a course whose detail
     * never comes can still be left. In full screen every key-down is consumed and only back
     * leaves full screen.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (Logger.isDebugEnabled()) {
            logDebug("dispatchKeyEvent !");
        }
        if (isLoading() && !isBackKey(event)) {
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFullScreen()) {
                if (isBackKey(event)) {
                    exitFullScreen();
                }
                return true;
            } else if (isBackKey(event)) {
                // Back also opens the home screen here, and the event still goes on to super.
                if (skipHome) {
                    startActivity(new Intent(this, HomeActivity.class));
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isFullScreen()) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                exitFullScreen();
            }
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchReleased = false;
                break;
            case MotionEvent.ACTION_UP:
                touchReleased = true;
                scheduleScrollSnap();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back, backslash and escape are all treated as back.
     */
    private boolean isBackKey(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_BACKSLASH || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE;
    }

    /**
     * The state lives in a view tag. Any value other than "Full", including no tag, counts as
     * normal.
     */
    private boolean isFullScreen() {
        return "Full".equals(pictureRotaryView.getTag(2131231116));
    }

    private void enterFullScreen() {
        pictureRotaryView.setTag(2131231116, "Full");
        pictureRotaryView.setLayoutParams(fullLayoutParams);
    }

    private void exitFullScreen() {
        pictureRotaryView.setTag(2131231116, "normal");
        pictureRotaryView.setLayoutParams(normalLayoutParams);
        spaceView.requestFocus();
    }

    /**
     * Called on finger lift and on every scroll change. Each call cancels the pending snap, and a
     * new one is queued only after release, so the snap runs 200 ms after the last scroll change
     * following a lift.
     */
    private void scheduleScrollSnap() {
        handler.removeCallbacks(scrollSnapTask);
        if (touchReleased) {
            handler.postDelayed(scrollSnapTask, 200);
        }
    }

    /**
     * Cached once the course layout has a height: that height plus a scaled 60. Example: a height
     * of 500 and a scale of 1 give 560. It stays -1 until the layout is measured.
     */
    private int computeScrollThreshold() {
        if (courseLayoutOffset == -1 && courseLayout.getHeight() > 0) {
            courseLayoutOffset = courseLayout.getHeight() + (int) LayoutScaler.scale(60);
        }
        return courseLayoutOffset;
    }

    /**
     * Example with threshold 560: scrollY 200 is under 280 and snaps to 0, while 400 snaps to 560.
     * Exactly 280, or 560 and beyond, stays put. With threshold -1, -1 / 2 is 0 in integer math,
     * so no non-negative scroll moves.
     */
    private Runnable scrollSnapTask = () -> {
        int scrollY = mCourseScrollView.getScrollY();
        int threshold = computeScrollThreshold();
        int position = -1;
        if (scrollY < threshold / 2) {
            position = 0;
        } else if (scrollY > threshold / 2 && scrollY < threshold) {
            position = threshold;
        }
        if (position != -1) {
            mCourseScrollView.scrollTo(0, position);
        }
    };

    /**
     * The qrcode result is ignored here, and check results go to onQrCheckResult.
     */
    private BuyQrView.ResultListener createBuyQrCallback() {
        return new BuyQrView.ResultListener() {
            @Override
            public void onQrcodeResult(BuyQrcodeResp qrcodeResp) {

            }

            @Override
            public void onCheckResult(QrCheckResp checkResp) {
                onQrCheckResult(checkResp);
            }
        };
    }

    /**
     * Reached from the buy panel and from checkQrCode after a payment push. Only "success" acts:
     * it marks the course bought locally, asks for the detail again, and opens BuyTipActivity when
     * a consult qrcode is present.
     */
    private void onQrCheckResult(QrCheckResp checkResp) {
        if ("success".equals(checkResp.status)) {
            courseDetail.isBuy = 1;
            presenter.requestCourseDetail(courseId);
            if (!TextUtils.isEmpty(checkResp.consultQr)) {
                Intent intent = new Intent(this, BuyTipActivity.class);
                intent.putExtra("consultQr", checkResp.consultQr);
                startActivity(intent);
            }
        }
    }

    private int courseLayoutOffset = -1;
    /**
     * Runs 1 second after the last scroll change and reports each section that is mostly on
     * screen. The first and last children of the intro layout stand for its first screen and its
     * whole list.
     */
    private Runnable exposureTask = () -> {
        if (ViewUtils.isMostlyVisible(rvCourseRecommendList)) {
            rvCourseRecommendList.reportItemsShown();
            if (Logger.isDebugEnabled()) {
                logDebug("曝光-推荐内容信息 !");
            }
        }
        if (ViewUtils.isMostlyVisible(buyIntroLayout)) {
            EventReporter2.reportCourseExposure(courseDetail.title, courseDetail.subject, courseDetail.grade);
            if (Logger.isDebugEnabled()) {
                logDebug("曝光-购买信息 !");
            }
        }
        if (ViewUtils.isMostlyVisible(introduceLayout.getChildAt(0))) {
            EventReporter2.reportExposure("首屏");
            if (Logger.isDebugEnabled()) {
                logDebug("曝光-课程介绍首屏 !");
            }
        }
        if (ViewUtils.isMostlyVisible(introduceLayout.getChildAt(introduceLayout.getChildCount() - 1))) {
            EventReporter2.reportExposure("全部");
            if (Logger.isDebugEnabled()) {
                logDebug("曝光-课程介绍全部 !");
            }
        }
    };
    /**
     * Any non-zero scroll replaces the video with the still image, pauses it, puts the title in
     * the home bar and shows the divider. Returning to 0 reverses all of this and plays again.
     */
    public void onScrollChanged() {
        scheduleScrollSnap();
        if (mCourseScrollView.getScrollY() != 0) {
            spaceViewImg.setVisibility(View.VISIBLE);
            pictureRotaryView.setVisibility(View.GONE);
            pictureRotaryView.pauseVideo();
            if (courseDetail!=null)
            mHomeBarLayout.setTitle(courseDetail.title);
            dividerLive.setVisibility(View.VISIBLE);
        } else {
            spaceViewImg.setVisibility(View.GONE);
            dividerLive.setVisibility(View.GONE);
            pictureRotaryView.setVisibility(View.VISIBLE);
            pictureRotaryView.playVideo();
            mHomeBarLayout.setTitle("");
        }
        handler.removeCallbacks(exposureTask);
        handler.postDelayed(exposureTask, 1000);
    }

    /**
     * A reused activity reloads with the new intent's id and returns to the top.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        mCourseScrollView.scrollTo(0, 0);
    }

    /**
     * Both dialogs are closed, but only the buy dialog is cleared, so a consult dialog can be
     * shown again after resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissBuyDialog();
        dismissConsultDialog();
        if (pictureRotaryView != null) {
            pictureRotaryView.pauseVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pictureRotaryView != null) {
            pictureRotaryView.playVideo();
        }
    }

    /**
     * Acts only while a buy dialog exists and the stored qrcode id is non-empty and equal to the
     * pushed one. The dialog is marked paid, then the server check decides the result. Pushes for
     * any other qrcode are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPayStatusEvent(PayStatusEvent event) {
        LogUtils.logInfo(TAG, "qrId = "+event.qrId);
        if (buyQrcode!=null && buyDialog!=null){
            LogUtils.logInfo(TAG, "QrcodeId = "+buyQrcode.getQrcodeId());
            if (!TextUtils.isEmpty(buyQrcode.getQrcodeId()) && buyQrcode.getQrcodeId().equals(event.qrId)) {
                buyDialog.markPaid();
                checkQrCode(buyQrcode.getQrcodeId());
            }
        }
    }

    /**
     * A successful check goes through the same path as the buy panel's result. Any HTTP error
     * closes the buy dialog.
     */
    private void checkQrCode(String qrId) {
        new QrCheckReq(qrId).execute(new HttpCallback() {
            @Override
            public void onHttpSuccess(String path, Object resp) {
                onQrCheckResult((QrCheckResp) resp);
            }

            @Override
            public void onHttpError(String path, int errorCode, HttpError error) {
                dismissBuyDialog();
            }
        }, QrCheckResp.class);
    }

    /**
     * Reloads only on a live start or end for the detail's current chapter id, not its course id.
     * Other states are ignored, and so is any event that arrives before a detail is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLiveStatePushEvent(LiveStatePushEvent event) {
        if (courseDetail == null) {
            return;
        }
        if (Logger.isDebugEnabled()) {
            logDebug("LiveStatePushEvent cid " + event.state.cid + " ; mResp.cid = " + courseDetail.chapterId);
        }
        if ((event.state.isLiveStart() || event.state.isLiveOver()) && event.state.cid == courseDetail.chapterId) {
            reloadCourse();
        }
    }

    /**
     * A missing course extra gives -1, and the request is still sent with it. The loading view
     * shown here blocks every key but back until showCourseDetail hides it.
     */
    private void handleIntent(Intent intent) {
        courseId = intent.getIntExtra(EXTRA_COURSE_INFO, -1);
        skipHome = intent.getBooleanExtra(EXTRA_SKIP_HOME, false);
        loadingView.setVisibility(View.VISIBLE);
        presenter.requestCourseDetail(courseId);
    }

    /**
     * Loads the photo circle-cropped and sized to the view's current width and height.
     */
    private void loadTeacherImage(final String url, final ImageView view) {
        RequestBuilder<Drawable> drawableTypeRequest = GlideUtils.getGlideRequestManager(this)
                .load(url);
        drawableTypeRequest.apply(new RequestOptions().circleCrop()
                .override(view.getWidth(), view.getHeight()));
        drawableTypeRequest.into(view);
    }

    private void logDebug(String msg) {
        LogUtils.logInfo(TAG, msg);
    }

    /**
     * Adjusts the default focus result for each direction. Down from a horizontal scroll view onto
     * a TvLinearLayout goes to the chapter page for the current tab instead. Left and right moves
     * that leave a TvLinearLayout for a view that is not one become null.
     */
    public View resolveFocusSearch(@Nullable View focused, int direction, @Nullable View superResult) {
        if (Logger.isDebugEnabled()) {
            logDebug("onFocusSearch focused = " + (focused != null ? focused.getClass().getSimpleName() : "is null !") + " ; superResult = " + (superResult != null ? superResult.getClass().getSimpleName() : "is null !"));
        }
        switch (direction) {
            case View.FOCUS_DOWN:
                if (focused instanceof HorizontalScrollView && superResult instanceof TvLinearLayout) {
                    superResult = chapterAdapter.getPageView(mChapterTab.getCurrentPosition());
                }
                break;
            case View.FOCUS_UP:
                // 焦点位于课程详情区域内时，移到首页栏的第一个子视图
                if (ViewUtils.isDescendantOf(focused, courseLayout)) {
                    superResult = mHomeBarLayout.getChildAt(0);
                }
                break;
            case View.FOCUS_LEFT:
                if (isTvLayoutBoundary(focused, superResult)) {
                    superResult = null;
                }
                break;
            case View.FOCUS_RIGHT:
                if (isTvLayoutBoundary(focused, superResult)) {
                    superResult = null;
                }
                break;
        }
        return superResult;
    }

    /**
     * Returns how far the scroll view should scroll for the rect of the newly focused child. The
     * same top as the last call gives 0. A rect above the middle scrolls back to the top.
     */
    public int computeScrollOffset(@NonNull ViewGroup parent, @NonNull Rect rect) {
        if (lastRectTop == rect.top) {
            return 0;
        }
        int deltaY = rect.top - lastRectTop;
        lastRectTop = rect.top;
        int currentScroll = mCourseScrollView.getScrollY();
        int parentHeight = mCourseScrollView.getHeight();
        int visibleTop = parentHeight / 2;
        if (rect.top < visibleTop) {
            return -currentScroll;
        }
        // Centres the rect in the view. Example: view height 1000, so the middle is 500. A rect
        // from 700 to 800 gives 350 + 400 - 500 = 250, which from scroll 0 is a delta of 250.
        int requestScroll = rect.top / 2 + rect.bottom / 2 - visibleTop;
        int deltaScroll = requestScroll - currentScroll;
        int scrollStart = computeScrollThreshold();
        if (Logger.isDebugEnabled()) {
            logDebug("scrollStart = " + scrollStart + " ; scrollY = " + currentScroll + " ; scrollOffset = " + deltaScroll);
        }
        if (deltaY > 0) { // 向下跑路
            // Moving down with the target above the threshold, the page either stays or moves by
            // the threshold. Continuing the example with threshold 560, 250 is under 280, so 0 is
            // returned. Moving up to such a target goes back to the top.
            if (requestScroll < scrollStart) {
                if (deltaScroll < scrollStart / 2) {
                    return 0;
                } else {
                    return scrollStart;
                }
            }
        } else if (deltaY < 0) { // 向上跑路
            if (requestScroll < scrollStart) {
                return -currentScroll;
            }
        }
        return deltaScroll;
    }
}
