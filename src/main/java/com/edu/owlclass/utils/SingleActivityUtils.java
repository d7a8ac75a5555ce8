/*
 * Keeps at most one live instance of each listed screen: addActivity records a new activity as a
 * weak reference and finishes an earlier recorded instance with the same simple class name, while
 * removeActivity drops the entry for a specific instance. Whether a screen is listed is decided by
 * comparing simple class names against the fixed class array. The list is shared static state,
 * created lazily on the first qualifying add, and removeActivity does nothing before that. Entries
 * whose referents have been cleared are skipped but never pruned.
 */
package com.edu.owlclass.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.edu.owlclass.business.ad.AdPlayerActivity;
import com.edu.owlclass.business.buy.BuyActivity;
import com.edu.owlclass.business.course.LiveCDetailActivity;
import com.edu.owlclass.business.course.LiveCListActivity;
import com.edu.owlclass.business.detail.CourseActivity;
import com.edu.owlclass.business.entry.StartActivity;
import com.edu.owlclass.business.meal.MealActivity;
import com.edu.owlclass.business.sub.SubDetailActivity;
import com.edu.owlclass.business.subject.SubjectActivity;
import com.edu.owlclass.business.usercenter.UserCenterActivity;
import com.edu.owlclass.business.voicesearch.SearchActivity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 单实例Activity工具类，避免大量重复实例
 */

public class SingleActivityUtils {
    //单实例Activity界面
    private static final Class[] singleActivityClasses = new Class[]{
            CourseActivity.class, SubDetailActivity.class,LiveCDetailActivity.class,LiveCListActivity.class,
            SearchActivity.class, UserCenterActivity.class, MealActivity.class, AdPlayerActivity.class,
            SubjectActivity.class, BuyActivity.class, StartActivity.class
    };
    //已打开的单实例Activity的弱引用对象列表
    private static List<WeakReference<Activity>> activityList;

    /**
     * 添加当前Activity对象到SingleActivity对象列表并finish相同的界面
     * @param activity Activity
     */
    public static void addActivity(Activity activity){
        try {
            if (isSingleActivity(activity)) {
                // A CopyOnWriteArrayList is used because the loops below remove entries while
                // iterating; its iterator walks a snapshot, so removal cannot raise
                // ConcurrentModificationException.
                if (activityList == null) activityList = new CopyOnWriteArrayList<>();
                for (WeakReference<Activity> reference : activityList) {
                    // This check only runs inside the loop, so when the list is empty a finishing
                    // activity is still added below.
                    if (activity.isFinishing()) {
                        LogUtils.logInfo("SingleActivityUtils","add activity is finishing : "+ activity.getClass().getSimpleName());
                        return;
                    }
                    Activity ac = reference.get();
                    // Cleared references are skipped and left in the list.
                    if (ac == null) continue;
                    //finish相同Activity
                    String sign = ac.getClass().getSimpleName();
                    // Matching is by simple name, so two classes with the same simple name in
                    // different packages count as the same screen.
                    if(TextUtils.equals(sign, activity.getClass().getSimpleName())){
                        LogUtils.logInfo("SingleActivityUtils","add finish activity : "+ sign);
                        activityList.remove(reference);
                        ac.finish();
                        // Only the first match is finished, which is enough because each add
                        // replaces the previous instance of that screen.
                        break;
                    }
                }
                // The new instance is recorded only after the old one is finished, so it becomes
                // the one a later add will replace.
                activityList.add(new WeakReference(activity));
            }
        }catch (Exception e){
            // Any exception is swallowed, and the activity may then not be recorded.
            e.printStackTrace();
        }
    }

    /**
     * 判断是否为单实例Activity
     * @param activity Activity
     * @return 是否为单实例Activity
     */
    public static boolean isSingleActivity(Activity activity){
        boolean isSignleActivity = false;
        for (Class cls : singleActivityClasses) {
            if(TextUtils.equals(cls.getSimpleName(), activity.getClass().getSimpleName())){
                isSignleActivity = true;
                break;
            }
        }

        return isSignleActivity;
    }


    /**
     * 移除指定Activity对象
     * @param activity Activity
     */
    public static void removeActivity(Activity activity){
        try {
            if (activityList != null && isSingleActivity(activity)) {
                for (WeakReference<Activity> reference : activityList) {
                    Activity ac = reference.get();
                    if (ac == null) continue;
                    // Identity comparison, so another instance of the same class is left
                    // untouched.
                    if (ac == activity) {
                        activityList.remove(reference);
                        LogUtils.logInfo("SingleActivityUtils","remove activity : "+ ac.getClass().getSimpleName());
                        return;
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
