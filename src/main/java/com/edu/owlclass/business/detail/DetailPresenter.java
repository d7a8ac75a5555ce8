/*
 * Drives a course detail screen. selectLesson fetches the course detail, builds the lesson list
 * and hands it to the FocusTracker, then chains the favorite lookup, the saved play record, hot
 * comments, course pictures, the play-list request and the ad slot. Results flow back to the
 * RecommendView, while single comment updates go out as HotCommentEvent posts on the EventBus. The
 * other overridden methods act on the state that this load leaves behind (detailResp, course,
 * lessons, purchased), so they assume selectLesson has already succeeded. Detail, comment,
 * picture, play-list and ad request tags are kept in requestIds so updateFocus can cancel them
 * together, and starRequest allows one star or like request at a time.
 */
package com.edu.owlclass.business.detail;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.edu.owlclass.business.detail.adapter.HotCommentAdapter;
import com.edu.owlclass.business.detail.model.CommentItem;
import com.edu.owlclass.business.detail.model.CommentModel;
import com.edu.owlclass.business.detail.model.CourseModel;
import com.edu.owlclass.business.detail.model.LessonModel;
import com.edu.owlclass.business.detail.model.VodAdModel;
import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.CommentResp;
import com.edu.owlclass.data.CoursepicReq;
import com.edu.owlclass.data.CoursepicResp;
import com.edu.owlclass.data.GlobalParamsResp;
import com.edu.owlclass.data.HomeDetailReq;
import com.edu.owlclass.data.HomeDetailResp;
import com.edu.owlclass.data.HotCommentReq;
import com.edu.owlclass.data.StarReq;
import com.edu.owlclass.data.StarResp;
import com.edu.owlclass.data.VodAdReq;
import com.edu.owlclass.data.VodAdResp;
import com.edu.owlclass.data.bean.LessonBean;
import com.edu.owlclass.data.event.HotCommentEvent;
import com.edu.owlclass.greendao.LessonEntity;
import com.edu.owlclass.greendao.PlayRecordEntity;
import com.edu.owlclass.favorite.FavoriteListCallback;
import com.edu.owlclass.favorite.FavoriteManager;
import com.edu.owlclass.favorite.FavoriteResultCallback;
import com.edu.owlclass.params.GlobalParamsManager;
import com.edu.owlclass.manager.record.PlayRecordCallback;
import com.edu.owlclass.manager.record.PlayRecordManager;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.SharedPrefs;
import com.edu.owlclass.utils.focus.FocusTracker;
import com.google.gson.Gson;
import com.lordara.base.app.BaseApplicationLike;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.callback.base.BaseHttpCallback;
import com.zalnotix.base.http.request.error.HttpError;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DetailPresenter implements DetailView {
    private static final String TAG = "CoursePresenter";
    /**
     * SharedPrefs key under which loadVodAd stores the ad as JSON and from which getVodAd reads it
     * back.
     */
    private static final String VOD_AD_TIP = "VodAdModel";
    RecommendView view;
    /**
     * Tags of outstanding requests; updateFocus cancels each through HttpManager.clearTag and then
     * empties the list. The copy-on-write list lets callbacks add tags while updateFocus iterates.
     */
    private CopyOnWriteArrayList<String> requestIds = new CopyOnWriteArrayList<>();

    /**
     * Set by selectLesson before the request, then replaced with the id carried in the response
     * once it arrives.
     */
    private int courseId;//当前课程id
    private CourseModel course;
    private HomeDetailResp detailResp;
    private List<LessonModel> lessons;
    /**
     * True when the response's buy status is 1 or the user is active or paid; canPlay lets
     * non-free lessons play only while this is set.
     */
    private boolean purchased;
    /**
     * Stays true until loadOnce runs. onDetailLoaded reads it before loadOnce clears it, so only
     * the first load goes through loadHotCommentList.
     */
    private boolean firstLoad = true;
    /**
     * Tag of the star or like request in flight, or null. While it is set, showBuyDialog and
     * toggleLike drop new taps, and every callback resets it.
     */
    private String starRequest;
    /**
     * Vod settings whose course type matched the detail type when initVodInfo last ran; the lookup
     * only runs while this is null.
     */
    private GlobalParamsResp.GVodInfoBean vodInfo;
    private List<GlobalParamsResp.IconInfo> iconList;

    /**
     * Cache for findLastFreeLesson; once a lesson is found it is returned without rescanning.
     */
    private LessonModel lastFreeLesson;

    /**
     * Set from the hot comment response, where 1 means true, and returned by isFavorite.
     */
    private boolean hasHotComment;
    /**
     * Grade passed to loadVodAd, later reported by showContent together with the subject.
     */
    private int gradeId;

    public DetailPresenter(RecommendView view) {
        this.view = view;
    }

    /**
     * Scans every lesson and keeps the last free one; in a key-point course only free lessons
     * flagged as key points count. Example: free lessons at index 0 and 2, where only 0 is a key
     * point, give lesson 0 for a key-point course and lesson 2 otherwise. Returns null when no
     * lesson qualifies.
     */
    private LessonModel findLastFreeLesson() {
        if (lastFreeLesson == null) {
            for (LessonModel model : lessons) {
                LessonBean lessonBean = model.getLessonBean();
                if (lessonBean == null || !lessonBean.isFree()) {
                    continue;
                }
                if (!course.isKeyPoint() || lessonBean.isKeypoint()) {
                    lastFreeLesson = model;
                }
                LogUtils.logInfo(TAG, "getLastFreeLessonModel : " + model);
            }
        }
        return lastFreeLesson;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    /**
     * Restores the saved position after a detail load. The first record returned is applied to the
     * focus tracker and its schedule picks the lesson to show; onDetailLoaded then continues the
     * load chain on both paths.
     */
    private void loadLastPlayRecord() {
        PlayRecordManager.getInstance().queryRecords(courseId, new PlayRecordCallback() {
            @Override
            public void onRecords(List<PlayRecordEntity> records) {
                view.clearComments();
                if (records.size() == 0) {
                    // No record yet, so the first lesson is shown.
                    seekToSchedule(0);
                    onDetailLoaded();
                    return;
                }
                PlayRecordEntity lastRecord = records.get(0);
                view.getFocusTracker().restoreRecord(lastRecord);
                int pos = lastRecord.getSchedule();
                // A schedule of -1 (saved by hideLoading once the last lesson finished) or any
                // index outside the list falls back to the last lesson; for example, 4 lessons
                // with a saved schedule of 9 give 3.
                if (pos == -1 || (pos < 0 || pos >= lessons.size())) {
                    pos = lessons.size() - 1;
                }
                seekToSchedule(pos);
                onDetailLoaded();
            }
        });
    }

    /**
     * Picks the first vod entry whose courseType equals the detail type. Any exception, such as a
     * null param object or list, is printed and leaves vodInfo null, so the lookup runs again on
     * the next call.
     */
    private void initVodInfo() {
        if (vodInfo == null) {
            GlobalParamsResp localConfigResp = GlobalParamsManager.getInstance().getParams();
            try {
                List<GlobalParamsResp.GVodInfoBean> vodInfoBeans = localConfigResp.getVodList();
                for (GlobalParamsResp.GVodInfoBean v : vodInfoBeans) {
                    if (TextUtils.equals(detailResp.getType(), v.courseType)) {
                        vodInfo = v;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils.logInfo(TAG, "initGVodInfo : " + vodInfo);
    }

    /**
     * Asks the view to request the course's play list using the detail's class, course and subject
     * ids; the returned tag joins requestIds so updateFocus can cancel it.
     */
    private void requestPlayUrl() {
        try {
            requestIds.add(view.requestCourseList(
                    1,
                    detailResp.getClassId(),
                    detailResp.getCourseId(),
                    detailResp.getSubject()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only on the first completed load, so course pictures and the play list are fetched once
     * per presenter.
     */
    private void loadOnce() {
        if (!firstLoad) {
            return;
        }
        firstLoad = false;
        loadCoursePics();
        requestPlayUrl();
    }

    /**
     * Refreshes hot comments by posting one HotCommentEvent per parsed comment, instead of handing
     * over the whole list as loadHotCommentList does.
     */
    private void loadHotComments() {
        requestHotComments(new BaseHttpCallback() {
            @Override
            public void onHttpSuccess(String url, Object model) {
                CommentResp resp = (CommentResp) model;
                setHasHotComment(resp.getHasHotComment());
                List<CommentItem> itemList = CommentItem.parseComments(resp);
                for (CommentItem item : itemList) {
                    final HotCommentEvent event = new HotCommentEvent(
                            item.asCommentModel());
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * Re-reads the play record for the current course and applies the first one to the focus
     * tracker. checkBuyPrompt then runs whether or not a record exists.
     */
    private void syncPlayRecord() {
        PlayRecordManager.getInstance().queryRecords(course.getId(), new PlayRecordCallback() {
            @Override
            public void onRecords(List<PlayRecordEntity> records) {
                view.clearComments();
                if (records.size() == 0) {
                    PlayRecordEntity emptyRecord = new PlayRecordEntity();
                    emptyRecord.setLessonList(new ArrayList<LessonEntity>());
                } else {
                    PlayRecordEntity record = records.get(0);
                    view.getFocusTracker().restoreRecord(record);

                }
                checkBuyPrompt();
            }
        });
    }

    /**
     * Returns the ad saved by loadVodAd, or null when nothing is stored or the slot was cleared
     * after a 204 response.
     */
    @Override
    public VodAdModel getVodAd() {
        String data = SharedPrefs.getInstance().getStringOrEmpty(VOD_AD_TIP);
        if (!TextUtils.isEmpty(data)) {
            return new Gson().fromJson(data, VodAdModel.class);
        }
        return null;
    }

    /**
     * Reloads the course detail without rebuilding the lesson list. purchased and course are
     * recomputed and shown, the current position is saved through hideLoading, and the record is
     * synced. Hot comments are fetched in parallel and posted as events.
     */
    @Override
    public void hideAd() {
        requestIds.add(new HomeDetailReq(courseId).execute(new BaseHttpCallback() {
            @Override
            public void onHttpSuccess(String url, Object model) {
                detailResp = (HomeDetailResp) model;
                // 设置是否已购买
                purchased = (detailResp.getBuyStatus() == 1)
                        | (UserManager.getInstance().isActive() || UserManager.getInstance().isPaid());
                course = CourseModel.createFromResp(detailResp);
                view.showCourse(course);
                hideLoading();
                syncPlayRecord();
            }
        }, HomeDetailResp.class));

        requestHotComments(new BaseHttpCallback() {
            @Override
            public void onHttpSuccess(String url, Object model) {
                CommentResp resp = (CommentResp) model;
                setHasHotComment(resp.getHasHotComment());
                List<CommentItem> itemList = CommentItem.parseComments(resp);
                for (CommentItem item : itemList) {
                    final HotCommentEvent event = new HotCommentEvent(
                            item.asCommentModel());
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    @Override
    public List<LessonModel> getRecommendList() {
        return lessons;
    }

    /**
     * Toggles the favorite. The collect event is reported on the IO thread, then the course is
     * removed from or added to favorites depending on its current flag. The flag and the view
     * change only when the manager reports success.
     */
    @Override
    public void showLoading() {
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                EventReporter2.reportCollect(detailResp);
            }
        });
        // 如果是收藏状态，则取消收藏
        if (course.isCollected()) {
            // 取消收藏
            FavoriteManager.getInstance().removeFavorite(courseId, new FavoriteResultCallback() {
                @Override
                public void onResult(boolean success) {
                    if (!success) return;
                    course.setCollected(false);
                    view.showCourse(course);
                }
            });
        } else { // 收藏
            FavoriteManager.getInstance().addFavorite(detailResp, new FavoriteResultCallback() {
                @Override
                public void onResult(boolean success) {
                    if (!success) return;
                    course.setCollected(true);
                    view.showCourse(course);
                }
            });
        }
    }

    /**
     * Resolves vodInfo from the global params on first use; it can still return null when no entry
     * matches the course type.
     */
    @Override
    public GlobalParamsResp.GVodInfoBean getVodInfo() {
        if (vodInfo == null) {
            initVodInfo();
        }
        return vodInfo;
    }

    /**
     * Reports the grade stored by loadVodAd with the course subject; this needs detailResp to be
     * loaded.
     */
    @Override
    public void showContent() {
        EventReporter2.reportGrade(gradeId, detailResp.getSubject());
    }

    /**
     * Saves the play record for the focused lesson. Each lesson with a recorded play time of zero
     * or more becomes a LessonEntity with its position and time. The schedule is the focused
     * index, except that -1 marks a finished last lesson: with 5 lessons, focus at 4 and the
     * tracker's last-finished flag set, -1 is saved. Nothing is saved when course is null or the
     * focus index is negative.
     */
    @Override
    public void hideLoading() {
        FocusTracker focusTracker = view.getFocusTracker();
        int pos = focusTracker.getCurrentIndex();
        if (course == null || pos < 0)
            return;
        SparseArray<Long> scheduleMap = focusTracker.getPlayTimes();
        ArrayList<LessonEntity> lessons = new ArrayList<>();
        int amount = this.lessons.size();
        for (int p = 0; p < amount; p++) {
            Long schedule = scheduleMap.get(p);
            if (schedule != null && schedule >= 0) {
                LessonModel lesson = this.lessons.get(p);
                LessonEntity lessonEntity = new LessonEntity();
                lessonEntity.setPlaytime(String.valueOf(scheduleMap.get(p)));
                lessonEntity.setCourseId(course.getId());
                lessonEntity.setId((long) lesson.getLessonBean().getId());
                lessonEntity.setPos(p);
                lessonEntity.setLesson(lesson.getLessonBean().getName());
                lessons.add(lessonEntity);
            }
        }
        // A focus index past the lesson list skips saving, and the entities built above are
        // dropped.
        if (pos >= this.lessons.size())
            return;
        LessonModel model = this.lessons.get(pos);
        PlayRecordEntity record = new PlayRecordEntity();
        record.setName(course.getCourseName());
        record.setLesson(model.getLessonBean().getName());
        record.setCourseId(course.getId());
        pos = Math.max(0, pos);
        if (this.lessons.size() == pos + 1 && focusTracker.isLastFinished()) {
            pos = -1;
        }
        record.setSchedule(pos);
        record.setThumb(course.getThumb());
        // When no lesson has a play time, the focused lesson is stored with time 0 so the record
        // still lists it. This is skipped when the schedule became -1.
        if (lessons.isEmpty() && pos >= 0) {
            LessonEntity lessonEntity = new LessonEntity();
            lessonEntity.setPlaytime("0");
            lessonEntity.setCourseId(course.getId());
            lessonEntity.setId((long) model.getLessonBean().getId());
            lessonEntity.setPos(pos);
            lessonEntity.setLesson(model.getLessonBean().getName());
            lessons.add(lessonEntity);
        }
        record.setLessonList(lessons);

        PlayRecordManager.getInstance().saveRecord(record, null);
    }

    /**
     * Cancels every tracked request by its tag and forgets the tags.
     */
    @Override
    public void updateFocus() {
        if (requestIds != null) {
            for (String id : requestIds) {
                HttpManager.getInstance().clearTag(id);
            }
            requestIds.clear();
        }
    }

    /**
     * Returns whether the last hot comment response flagged hot comments (value 1).
     */
    @Override
    public boolean isFavorite() {
        return hasHotComment;
    }

    /**
     * Toggles the user's star on the course. Guests are sent to view.refreshComments, a pending
     * star request blocks the tap, and otherwise an add or del request is chosen from canStar. The
     * count and canStar flip only when the response confirms the star status; errors only release
     * starRequest.
     */
    @Override
    public void showBuyDialog() {
        if (!UserManager.getInstance().isLoggedIn()) {
            view.refreshComments();
            return;
        }
        if (!TextUtils.isEmpty(starRequest)) {
            return;
        }

        if (course.isCanStar()) {
            starRequest = new StarReq(course.getId(), "add", 7).execute(new HttpCallback() {
                @Override
                public void onHttpError(String url, int code, HttpError error) {
                    starRequest = null;
                }

                @Override
                public void onHttpSuccess(String url, Object model) {
                    starRequest = null;
                    if (((StarResp) model).isStarStatus()) {
                        int stars = course.getStars();
                        stars += 1;
                        course.setStars(stars);
                        course.setCanStar(false);
                        view.showCourse(course);
                    }
                }
            }, StarResp.class);
        } else {
            starRequest = new StarReq(course.getId(), "del", 7)
                    .execute(new HttpCallback() {
                        @Override
                        public void onHttpError(String url, int code, HttpError error) {
                            starRequest = null;
                        }

                        @Override
                        public void onHttpSuccess(String url, Object model) {
                            starRequest = null;
                            if (((StarResp) model).isStarStatus()) {
                                int stars = course.getStars();
                                stars -= 1;
                                course.setStars(stars);
                                course.setCanStar(true);
                                view.showCourse(course);
                            }
                        }
                    }, StarResp.class);
        }
    }

    /**
     * Applies a completed purchase locally without refetching: the course is marked bought, the
     * current position is saved, and the play record is resynced.
     */
    @Override
    public void startPlay() {
        purchased = true;
        course.setCanBuy(false);
        course.setBuyStatus(1);
        view.showCourse(course);
        hideLoading();
        syncPlayRecord();
    }

    /**
     * Looks up favorites for the course. Exactly one match marks it collected; otherwise the flag
     * is left as it is. It then shows the course and lesson list, starts loadLastPlayRecord (which
     * continues the load chain) and reports the detail status.
     */
    private void loadCollectState() {
        FavoriteManager.getInstance().fetchByCourse(course.getId(), (FavoriteListCallback) favorites -> {
            // 更新收藏状态
            if (favorites.size() == 1) {
                course.setCollected(true);
            }
            view.showCourse(course);
            view.showRecommendList(lessons, course.isKeyPoint());
            loadLastPlayRecord();
            EventReporter2.reportDetailStatus(detailResp, purchased, course.isCollected());
        });
    }

    /**
     * Entry point of the load: fetches the detail for the given id. On success it rebuilds course,
     * purchased and lessons, wires the lessons into the FocusTracker, then starts the favorite
     * lookup chain and the ad request. lessons must be assigned before setupLessonList and
     * loadCollectState, because both read it.
     */
    @Override
    public void selectLesson(int courseId) {
        this.courseId = courseId;
        requestIds.add(new HomeDetailReq(this.courseId).execute(new BaseHttpCallback() {
            @Override
            public void onHttpSuccess(String url, Object model) {
                detailResp = (HomeDetailResp) model;
                // 页面上报
                EventReporter2.reportPage(detailResp);
                course = CourseModel.createFromResp(detailResp);
                DetailPresenter.this.courseId = course.getId();
                // 设置是否已购买
                purchased = (detailResp.getBuyStatus() == 1)
                        | (UserManager.getInstance().isActive() || UserManager.getInstance().isPaid());
                lessons = LessonModel.buildLessons(detailResp);
                setupLessonList();
                loadCollectState();
                loadVodAd(course.getGradeId());
            }
        }, HomeDetailResp.class));
    }


    /**
     * Resets user-specific state locally. Buy status, purchase and favorite are cleared, and a
     * star the user had given (canStar false) is taken off the count: 10 stars with canStar false
     * become 9 with canStar true. In test mode the course stays bought. Hot comments and the play
     * record are then reloaded.
     */
    @Override
    public void refresh() {
        course.setBuyStatus(0);
        purchased = false;
        course.setCollected(false);
        if (!course.isCanStar()) {
            int stars = course.getStars();
            stars -= 1;
            course.setStars(stars);
            course.setCanStar(true);
        }
        if (ContentTypes.isTestMode()) {
            course.setBuyStatus(1);
            purchased = true;
        }
        view.showCourse(course);
        loadHotComments();
        syncPlayRecord();
    }

    @Nullable
    @Override
    public GlobalParamsResp.IconInfo getIconInfo(int type) {
        if (iconList == null) {
            GlobalParamsResp globalParamsResp = GlobalParamsManager.getInstance().getParams();
            iconList = globalParamsResp.getIconList();
        }

        for (GlobalParamsResp.IconInfo iconInfo : iconList) {
            if (iconInfo.type == type) {
                return iconInfo;
            }
        }
        return null;
    }

    /**
     * Negative positions are ignored; otherwise the view is told which lesson index to show.
     */
    private void seekToSchedule(int pos) {
        if (pos < 0)
            return;
        view.showLessonCount(pos);
    }

    /**
     * 请求广告展位
     */
    public void loadVodAd(final int gradeId) {
        // Keeps the grade for showContent, then requests the ad slot for this grade and member.
        this.gradeId = gradeId;
        requestIds.add(new VodAdReq(gradeId, UserManager.getInstance().getMemberId()).execute(new HttpCallback() {
            @Override
            public void onHttpSuccess(final String url, final Object model) {
                // Success handling runs on the IO thread: the three image URLs are serialized to
                // JSON and stored under VOD_AD_TIP for getVodAd.
                BaseApplicationLike.runOnIOThread(new Runnable() {
                    @Override
                    public void run() {
                        VodAdResp resp = (VodAdResp) model;
                        LogUtils.logInfo(TAG, "VodAdReq , VodAdResp = " + resp.toString());

                        VodAdModel vodAdMode = new VodAdModel();
                        vodAdMode.setBtnUrl(resp.getBtnUrl());
                        vodAdMode.setBtnFocusUrl(resp.getBtnFocusUrl());
                        vodAdMode.setBgUrl(resp.getBgUrl());
                        final String jsonAdMode = com.zalnotix.base.reporter.EventReporter2.gson.toJson(vodAdMode);

                        SharedPrefs.getInstance().putString(VOD_AD_TIP, jsonAdMode);

                        LogUtils.logInfo(TAG, "VodAdReq , jsonAdMode = " + jsonAdMode);
                    }
                });
            }

            @Override
            public void onHttpError(final String url, final int i, final HttpError httpError) {
                BaseApplicationLike.runOnIOThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.logInfo(TAG, "VodAdReq , i = " + i + " ; httpError = " + httpError.getMessage());

                        // Only a 204 response clears the stored ad; other errors keep the last
                        // saved one.
                        if (i == 204) {
                            // 清除广告信息
                            SharedPrefs.getInstance().putString(VOD_AD_TIP, "");
                        }
                    }
                });
            }
        }, VodAdResp.class));
    }

    /**
     * 提示购买
     */
    private void checkBuyPrompt() {
        // Assumes the focus position is inside lessons. When no free lesson exists,
        // findLastFreeLesson returns null and nothing is shown. For a guest on a paid lesson, this
        // points at the last free lesson.
        if (!UserManager.getInstance().isLoggedIn() && !lessons.get(view.getFocusTracker().getCurrentIndex()).getLessonBean().isFree()) {
            LessonModel freeLesson = findLastFreeLesson();
            if (freeLesson != null) {
                view.showScore(freeLesson.getIndex());
            }
        }
    }

    /**
     * Continues the chain from loadLastPlayRecord. firstLoad is read here before loadOnce clears
     * it, so the first load hands over the full comment list and later loads post per-comment
     * events. Swapping the two calls would always take the event path.
     */
    private void onDetailLoaded() {
        if (firstLoad) {
            loadHotCommentList();
        } else {
            loadHotComments();
        }
        loadOnce();
    }

    /**
     * Hands the full parsed comment list to view.showCatalog. On failure it shows the adapter's
     * current comments, or an empty list when there is no adapter yet.
     */
    public void loadHotCommentList() {
        requestHotComments(new HttpCallback() {
            @Override
            public void onHttpError(String url, int errorType, HttpError error) {
                HotCommentAdapter hotCommentAdapter = view.getCommentAdapter();
                List commentModels = hotCommentAdapter == null ? Collections.EMPTY_LIST : hotCommentAdapter.getComments();
                view.showCatalog(commentModels);
            }

            @Override
            public void onHttpSuccess(String url, Object model) {
                CommentResp resp = (CommentResp) model;
                setHasHotComment(resp.getHasHotComment());
                List<CommentItem> itemList = CommentItem.parseComments(resp);
                view.showCatalog(itemList);
            }
        });
    }

    /**
     * Resolves vodInfo and registers the lessons with the FocusTracker singleton, along with the
     * rule that decides which lessons may play.
     */
    public void setupLessonList() {
        initVodInfo();
        FocusTracker.FocusCallback callback = new FocusTracker.FocusCallback() {
            @Override
            public boolean canPlay(int pos) {
                // Negative positions never play.
                if (pos < 0)
                    return false;
                // vodInfo is looked up only while null, so it may have been chosen for an earlier
                // course's type. The type is therefore compared with the current detail before
                // every lesson is allowed to play.
                if (vodInfo != null && detailResp != null && TextUtils.equals(vodInfo.courseType, detailResp.getType())) {
                    return true;
                }
                // Otherwise a lesson plays only if it is free or the course is purchased.
                return lessons.get(pos).getLessonBean().isFree() || purchased;
            }

            @Override
            public void onComplete() {
                view.hideRecommend();
            }
        };
        FocusTracker.getInstance().setItems(lessons).setCallback(callback);
    }

    /**
     * Fetches the course pictures and passes their URLs, in response order, to view.showTags. On
     * error an empty list is shown, so the view still receives a list.
     */
    public void loadCoursePics() {
        requestIds.add(new CoursepicReq(detailResp.getCourseId())
                .execute(new HttpCallback() {
                    @Override
                    public void onHttpError(String url, int code, HttpError error) {
                        view.showTags(Collections.<String>emptyList());
                    }

                    @Override
                    public void onHttpSuccess(String url, Object model) {
                        CoursepicResp resp = (CoursepicResp) model;
                        List<String> imageLinks = new ArrayList<>();
                        for (CoursepicResp.Picture p : resp.getList()) {
                            imageLinks.add(p.getPicture());
                        }
                        view.showTags(imageLinks);
                    }
                }, CoursepicResp.class));
    }

    private void setHasHotComment(int hasHotComment_) {
        this.hasHotComment = hasHotComment_ == 1;
    }

    /**
     * Shared by all three hot comment loaders. It reads the course id from detailResp, so it must
     * run after a detail response, and its tag joins requestIds.
     */
    private void requestHotComments(HttpCallback callback) {
        requestIds.add(new HotCommentReq(CommentModel.defaultValue, detailResp.getCourseId())
                .setRequestAssertData(false)
                .execute(callback, CommentResp.class));
    }

    /**
     * Toggles a like on the comment at the given adapter position; positions outside the adapter's
     * comment list are ignored.
     */
    @Override
    public void showLessonIndex(int pos) {
        if (pos >= 0 && pos < view.getCommentAdapter().getComments().size()) {
            toggleLike((CommentModel) view.getCommentAdapter().getItem(pos), pos);
        }
    }

    /**
     * Like toggle for one comment. Guests go to refreshComments, and a request already in flight
     * or a comment id of zero or less drops the tap. Because it shares starRequest with the course
     * star, a pending course star also blocks likes. On a confirmed response the count and canStar
     * flip on the same model, and a HotCommentEvent carries the update.
     */
    private void toggleLike(final CommentModel model, final int pos) {

        if (!UserManager.getInstance().isLoggedIn()) {
            view.refreshComments();
            return;
        }
        if (starRequest != null) {
            return;
        }
        if (model.getCommentId() <= 0)
            return;
        LogUtils.logInfo(TAG, "点赞请求，是否点赞：" + model.isCanStar());

        if (model.isCanStar()) {
            starRequest = new StarReq(model.getCommentId(), "add", CommentModel.defaultValue * 2 - 1)
                    .execute(new HttpCallback() {
                        @Override
                        public void onHttpError(String url, int code, HttpError error) {
                            starRequest = null;
                        }

                        @Override
                        public void onHttpSuccess(String url, Object model_) {
                            starRequest = null;
                            if (((StarResp) model_).isStarStatus()) {
                                int stars = model.getStars();
                                stars += 1;
                                model.setStars(stars);
                                model.setCanStar(false);
                                HotCommentEvent event = new HotCommentEvent(model);
                                EventBus.getDefault().post(event);
                            }
                        }
                    }, StarResp.class);
        } else {
            starRequest = new StarReq(model.getCommentId(), "del", CommentModel.defaultValue * 2 - 1)
                    .execute(new HttpCallback() {
                        @Override
                        public void onHttpError(String url, int code, HttpError error) {
                            starRequest = null;
                        }

                        @Override
                        public void onHttpSuccess(String url, Object model_) {
                            starRequest = null;
                            if (((StarResp) model_).isStarStatus()) {
                                int stars = model.getStars();
                                stars -= 1;
                                model.setStars(stars);
                                model.setCanStar(true);
                                HotCommentEvent event = new HotCommentEvent(model);
                                EventBus.getDefault().post(event);
                            }
                        }
                    }, StarResp.class);
        }
    }
}
