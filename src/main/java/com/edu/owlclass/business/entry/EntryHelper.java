/*
 * Turns an incoming launch Intent into an Intent for one of the app's screens, and keeps the
 * cached splash ("StartApp") response in SharedPrefs. resolveIntent picks the target activity from
 * the "type" extra and copies selected extras under the target's key names. requestStartApp
 * fetches a fresh response and compares its version with the cached one the caller passes in. When
 * the version differs, it stores the new JSON, preloads the new picture with Glide and schedules
 * deletion of the old picture's downloaded file. getCachedStartAppResp reads back what
 * requestStartApp writes; an empty stored string means nothing is cached.
 */
package com.edu.owlclass.business.entry;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.edu.owlclass.business.all.AllActivity;
import com.edu.owlclass.business.course.LiveCDetailActivity;
import com.edu.owlclass.business.detail.CourseActivity;
import com.edu.owlclass.business.home.HomeActivity;
import com.edu.owlclass.business.meal.MealActivity;
import com.edu.owlclass.business.sub.SubDetailActivity;
import com.edu.owlclass.business.subject.SubjectActivity;
import com.edu.owlclass.business.usercenter.UserCenterActivity;
import com.edu.owlclass.business.voicesearch.SearchActivity;
import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.data.StartAppReq;
import com.edu.owlclass.data.StartAppResp;
import com.edu.owlclass.utils.SharedPrefs;
import com.google.gson.Gson;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.TaskScheduler;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import java.io.File;

/**
 * Entry Helper
 */
public class EntryHelper {

    /**
     * Created eagerly when the class loads, and shared by every caller through getInstance.
     */
    private static final EntryHelper instance = new EntryHelper();

    private EntryHelper() {
    }

    public static EntryHelper getInstance() {
        return instance;
    }

    /**
     * Returns null when the intent is null, when "type" is empty or unknown, or when an id-based
     * type has an id of 0 or less, so callers must handle a null result.
     */
    public Intent resolveIntent(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }

        String pageType = intent.getStringExtra("type");

        if (Logger.isEnabled()) {
            log("pageType = " + pageType);
        }

        Intent resolveIntent;
        if (!TextUtils.isEmpty(pageType)) {
            switch (pageType) {
                case "all":
                    resolveIntent = new Intent(context, AllActivity.class);
                    // The source, subject and class_version extras are forwarded only when source
                    // equals "yuyin", ignoring case; otherwise AllActivity is opened with no
                    // extras.
                    if ("yuyin".equalsIgnoreCase(intent.getStringExtra("source"))) {
                        resolveIntent.putExtra("source", intent.getStringExtra("source"));
                        resolveIntent.putExtra("subject", intent.getStringExtra("subject"));
                        resolveIntent.putExtra("class_version", intent.getStringExtra("class_version"));

                    }
                    break;
                case "subject":
                    resolveIntent = new Intent(context, SubjectActivity.class);
                    // The hasExtra check means a missing subjectId leaves the extra absent instead
                    // of forwarding the -1 default.
                    if (intent.hasExtra("subjectId")) {
                        resolveIntent.putExtra("subjectId", intent.getIntExtra("subjectId", -1));
                    }
                    break;
                case "meal":
                    // A missing "id" reads as 0, fails the check below, and makes the whole method
                    // return null rather than open an empty screen.
                    int mealId = intent.getIntExtra("id", 0);

                    if (Logger.isEnabled()) {
                        log("SubActivity mealId = " + mealId);
                    }

                    if (mealId > 0) {
                        resolveIntent = new Intent(context, MealActivity.class);
                        resolveIntent.putExtra("MealId", mealId);
                    } else {
                        return null;
                    }
                    break;
                case "detail":
                    int courseId = intent.getIntExtra("id", 0);

                    if (Logger.isEnabled()) {
                        log("SubActivity courseId = " + courseId);
                    }

                    if (courseId > 0) {
                        resolveIntent = new Intent(context, CourseActivity.class);
                        resolveIntent.putExtra("CourseId", courseId);
                    } else {
                        return null;
                    }
                    break;
                case "liveDetail":
                    int cId = intent.getIntExtra("id", 0);
                    // The live course id is forwarded under the key "CourseInfo" as an int, and
                    // SkipHome defaults to false when absent.
                    boolean skipHome = intent.getBooleanExtra("SkipHome", false);

                    if (Logger.isEnabled()) {
                        log("LiveCDetailActivity cId = " + cId);
                    }

                    if (cId > 0) {
                        resolveIntent = new Intent(context, LiveCDetailActivity.class);
                        resolveIntent.putExtra("CourseInfo", cId);
                        resolveIntent.putExtra("SkipHome", skipHome);
                    } else {
                        return null;
                    }
                    break;
                case "sub":
                    int subGrade = intent.getIntExtra("grade", 0);
                    String subFocus = intent.getStringExtra("pos");

                    // A missing or non-positive grade falls back to the session grade; for
                    // example, grade=0 becomes SessionManager.getGrade().
                    if (subGrade <= 0) {
                        subGrade = SessionManager.getGrade();
                    }

                    if (Logger.isEnabled()) {
                        log("SubActivity grade = " + subGrade + ", focus" + subFocus);
                    }
                    resolveIntent = new Intent(context, SubDetailActivity.class);
                    resolveIntent.putExtra("SubGrade", subGrade);
                    resolveIntent.putExtra("SubFocus", subFocus);
                    // The sub-detail title comes from the incoming class_version extra.
                    resolveIntent.putExtra("SubTitle", intent.getStringExtra("class_version"));
                    break;
                case "user":
                    String userPos = intent.getStringExtra("pos");

                    if (Logger.isEnabled()) {
                        log("UserCenterActivity tab = " + userPos);
                    }

                    resolveIntent = new Intent(context, UserCenterActivity.class);
                    resolveIntent.putExtra("UserPos", userPos);
                    break;
                case "home":
                    resolveIntent = new Intent(context, HomeActivity.class);
                    // As with subjectId, the Grade extra is set only when the caller supplied
                    // "grade", so -1 is never forwarded for a missing value.
                    if (intent.hasExtra("grade")) {
                        resolveIntent.putExtra("Grade", intent.getIntExtra("grade", -1));
                    }
                    break;
                case "search":
                    String key = intent.getStringExtra("key");//获取搜索关键字
                    resolveIntent = new Intent(context, SearchActivity.class);
                    resolveIntent.putExtra("key", key);
                    break;
                default:
                    resolveIntent = null;
                    break;
            }
        } else {
            resolveIntent = null;
        }
        return resolveIntent;
    }

    /**
     * Returns null when nothing was stored or when requestStartApp cleared the entry to an empty
     * string.
     */
    public StartAppResp getCachedStartAppResp() {
        String str = SharedPrefs.getInstance().getString("StartApp", "");
        if (!TextUtils.isEmpty(str)) {
            return new Gson().fromJson(str, StartAppResp.class);
        }
        return null;
    }

    /**
     * 请求成功且版本有变化：缓存数据和图片，然后删除之前缓存的图片
     * <p>
     * 无数据或返回204：清空启动页缓存信息
     */
    public void requestStartApp(final StartAppResp cachedResp) {
        // The result arrives asynchronously through the callback, so the caller's current splash
        // is not affected; a newly stored response is picked up on the next launch.
        new StartAppReq().execute(new HttpCallback() {
            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                if (Logger.isEnabled()) {
                    log("StartAppReq ! s = " + s + " ; i = " + i + " ; httpError = " + httpError.toString());
                }

                // 204 没请求到数据
                if (i == 204) {
                    //清空启动页缓存数据
                    SharedPrefs.getInstance().putString("StartApp", "");
                }
            }

            @Override
            public void onHttpSuccess(String s, Object o) {
                StartAppResp newStartAppResp = (StartAppResp) o;

                // A response with no picture URL is treated like no data, and the else branch
                // clears the cache.
                if (newStartAppResp != null && !TextUtils.isEmpty(newStartAppResp.picUrl)) {
                    if (Logger.isEnabled()) {
                        log("StartAppResp = " + newStartAppResp.toString());
                    }

                    // -1 stands in for "no cache". With no cached response, any new version other
                    // than -1 is stored. With cached version 3, a new version 3 changes nothing,
                    // while version 4 overwrites the cache and replaces the picture.
                    int cachedVersion = cachedResp != null ? cachedResp.version : -1;
                    if (newStartAppResp.version != cachedVersion) {
                        //替换缓存数据，供下次加载，已存在则替换，否则直接保存
                        SharedPrefs.getInstance().putString("StartApp", new Gson()
                                .toJson(newStartAppResp));

                        //缓存图片（缓存本次图片）
                        Glide.with(BaseApplicationLike.getContext()).load(newStartAppResp.picUrl).preload();
                        //删除cached图片
                        if (cachedResp != null) {
                            // Deletion of the old picture is delayed by 10000 in the scheduler, so
                            // it happens after the new picture's preload has started.
                            TaskScheduler.getInstance().schedule(new TaskScheduler.Task() {
                                @Override
                                protected void doTask() {
                                    // downloadOnly resolves the local file Glide holds for the old
                                    // URL, so deleting that file removes the previous splash
                                    // picture from disk.
                                    Glide.with(BaseApplicationLike.getContext()).downloadOnly().load(cachedResp.picUrl)
                                         .into(new SimpleTarget<File>() {
                                             @Override
                                             public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                                                 // File.delete returns false when nothing was
                                                 // removed, and only a successful delete is logged.
                                                 if (resource != null && resource.delete()) {
                                                     if (Logger.isEnabled()) {
                                                         log("StartAppResp \u7f13\u5b58\u56fe\u7247\u5220\u9664\u6210\u529f!");
                                                     }
                                                 }
                                             }
                                         });
                                }
                            }, 10000);
                        }
                    }
                } else {//无数据，下次不显示
                    // An empty string is the "no splash" marker that getCachedStartAppResp checks.
                    SharedPrefs.getInstance().putString("StartApp", "");
                }
            }
        }, StartAppResp.class);
    }

    private void log(String msg) {
        Logger.debug("EntryHelper", msg);
    }
}
