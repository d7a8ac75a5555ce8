/*
 * Turns a recommendation slot into navigation: handleSlot reads the slot's action type, and
 * handleAction dispatches on it to a launcher that builds an explicit Intent with the target
 * screen's extras and hands it to AppUtils.startActivity. For home-page actions it posts a
 * SwitchHomePageEvent on the default EventBus instead of starting a screen. openActionByType
 * offers a smaller dispatch keyed by a string and a single id. The "all" path also reads and
 * consumes stored subject and version values from SharedPrefs, so its extras depend on what was
 * stored beforehand.
 */
package com.edu.owlclass.utils;

import android.content.Context;
import android.content.Intent;

import com.edu.owlclass.business.ad.AdPlayerActivity;
import com.edu.owlclass.business.buy.BuyActivity;
import com.edu.owlclass.business.course.LiveCDetailActivity;
import com.edu.owlclass.business.course.LiveCListActivity;
import com.edu.owlclass.business.detail.CourseActivity;
import com.edu.owlclass.business.meal.MealActivity;
import com.edu.owlclass.business.sub.SubDetailActivity;
import com.edu.owlclass.business.subject.SubjectActivity;
import com.edu.owlclass.business.usercenter.UserCenterActivity;
import com.edu.owlclass.data.bean.ActionActivity;
import com.edu.owlclass.data.bean.ActionAllSub;
import com.edu.owlclass.data.bean.AllBean;
import com.edu.owlclass.data.bean.Slot;
import com.edu.owlclass.data.bean.SubBean;
import com.edu.owlclass.data.event.SwitchHomePageEvent;
import com.edu.owlclass.report.EventReporter2;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 推荐位（普通）类型、实体Activity工具类
 */

public class SlotUtils {
    /**
     * 根据推荐位跳转到不同的类型需要处理相应参数
     *
     * @param context 上下文
     * @param slot    Slot对象
     * @param type    Slot类型
     */
    private static void handleAction(Context context, Slot slot, String type) {
        // Each case reads only the payload field matching its type; action types not listed here
        // fall through and do nothing.
        switch (type) {
            case "detail":
                if (slot.detail != null) SlotUtils.startCourseActivity(context, slot.detail.getCourseId());
                break;
            case "all":
                SlotUtils.startSubDetailByAll(context, slot.all);
                break;
            case "allSub":
                if (slot.allSub != null) SlotUtils.startSubDetailByAllSub(context, slot.allSub);
                break;
            case "sub":
                SlotUtils.dispatchSubBean(context, slot.sub);
                break;
            case "meal":
                SlotUtils.startMealActivity(context, slot.meal.packageId);
                break;
            case "activity":
                if (slot.activity != null) SlotUtils.startAdPlayerByAction(context, slot.activity);
                break;
            case "subject":
                if (slot.subject != null) SlotUtils.startSubjectActivity(context, slot.subject.getSubjectId());
                break;
            case "channelVip":
                if (slot.channelVip != null){
                    // The channel VIP id and name become the target id and grade name of a
                    // grade-membership purchase screen.
                    startGradeVipPurchase(context,slot.channelVip.getChannelVipId(),slot.channelVip.getChannelVipName());
                }
                break;
            case "userCenter":
                SlotUtils.startUserCenter(context, slot.userCenter.id);
                break;
            case "liveList":
                if (slot.liveList != null){
                    startLiveListActivity(context,slot);
                }
                break;
            case "homePage":
                // Here no activity is started; the event carries type, id and grade to whatever
                // subscriber switches the home page.
                if (slot.homePage != null) {
                    EventBus.getDefault().post(new SwitchHomePageEvent(slot.homePage.type, slot.homePage.id,slot.homePage.grade));
                }
                break;
            case "liveInfo":
                if (slot.homePage != null) {  //有homePage时切换主页，否则跳转直播详情
                    EventBus.getDefault().post(new SwitchHomePageEvent(slot.homePage.type, slot.homePage.id,slot.homePage.grade));
                }else if (slot.liveInfo != null){
                    startLiveInfo(context,slot);
                }
                break;
        }
    }

    /**
     * Opens the live course list with the slot's liveList grade as the "Grade" extra; the caller
     * has already checked liveList for null.
     */
    private static void startLiveListActivity(Context context, Slot slot) {
        Intent liveCourseList = new Intent(context, LiveCListActivity.class);
        liveCourseList.putExtra("Grade", slot.liveList.grade);
        AppUtils.startActivity(context, liveCourseList);
    }

    /**
     * 根据推荐位显示内容
     */
    public static void handleSlot(Context context, Slot slot) {
        if (slot != null) {
            // The debug line is only built when logging is enabled, avoiding the string
            // concatenation otherwise.
            if (Logger.isEnabled())
                Logger.debug("SlotUtils", "id = " + slot.id + " ; actionType = " + slot.actionType + " ; slotType = " + slot.slotType);
            // The value from getActionType, not the logged field, is what selects the branch.
            String type = slot.getActionType();
            handleAction(context, slot, type);
        }
    }

    /**
     * 启动 (MealActivity) 特卖Activity
     */
    public static void startMealActivity(Context context, int packageId) {
        Intent intent = new Intent(context, MealActivity.class);
        intent.putExtra("MealId", packageId);
        AppUtils.startActivity(context, intent);
    }

    /**
     * 启动 (SubjectActivity) 专题Activity
     */
    public static void startSubjectActivity(Context context, int subjectId) {
        Intent intent = new Intent(context, SubjectActivity.class);
        intent.putExtra("subjectId", subjectId);
        AppUtils.startActivity(context, intent);
    }

    /**
     * 启动 (CourseActivity) 点播详情Activity
     */
    public static void startCourseActivity(Context context, int courseId) {
        Intent intent = new Intent(context, CourseActivity.class);
        intent.putExtra("CourseId", courseId);
        AppUtils.startActivity(context, intent);
    }

    /**
     * The live id is sent as an int under the "CourseInfo" key, which is what LiveCDetailActivity
     * receives from both this method and startLiveInfo.
     */
    public static void startLiveCDetailActivity(Context context, int liveId){
        Intent intent = new Intent(context, LiveCDetailActivity.class);
        intent.putExtra("CourseInfo", liveId);
        AppUtils.startActivity(context, intent);
    }



    /**
     * The id means an activity id, course id or live id depending on eventUrl; for example
     * ("detail", 42) opens CourseActivity with CourseId 42, and any other eventUrl does nothing.
     */
    public static void openActionByType(Context context, String eventUrl,int id) {
        switch (eventUrl){
            case "activity":
                startAdPlayerByAction(context,new ActionActivity(id));
                break;
            case "detail":
                startCourseActivity(context,id);
                break;
            case "liveInfo":
                startLiveCDetailActivity(context,id);
                break;
        }
    }

    /**
     * 跳转购买年级会员
     * @param context
     * @param targetId
     * @param gradeName
     */
    private static void startGradeVipPurchase(Context context,int targetId,String gradeName) {
        // Only the grade name and target id vary per call; the title and the remaining numeric
        // arguments are fixed for this purchase type.
        BuyActivity.start(context,"年级会员",gradeName,3,targetId,0);
    }

    /**
     * 启动 (LiveCDetailActivity) 直播详情
     * @param context
     * @param slot
     */
    private static void startLiveInfo(Context context, Slot slot) {
        // Called only after handleAction has checked liveInfo for null.
        startLiveCDetailActivity(context,slot.liveInfo.id);
    }

    /**
     * 启动 (AdPlayerActivity) 视频播放器
     */
    public static void startAdPlayerByAction(Context context, ActionActivity activity) {
        // Same extra key "id" as startAdPlayer, so both paths open the player identically; this
        // one unwraps the id from an ActionActivity.
        Intent intent = new Intent(context, AdPlayerActivity.class);
        intent.putExtra("id", activity.activityId);
        AppUtils.startActivity(context, intent);
    }
    /**
     * 启动 (AdPlayerActivity) 视频播放器
     */
    public static void startAdPlayer(Context context,int activityId) {
        Intent intent = new Intent(context, AdPlayerActivity.class);
        intent.putExtra("id", activityId);
        AppUtils.startActivity(context, intent);
    }

    /**
     * 启动 (SubDetailActivity) 科目详情Activity
     */
    private static void startSubDetailByAllSub(Context context, ActionAllSub subBean) {
        // Grade, subject and title come straight from the payload, unlike startSubDetailByAll,
        // which reads subject and title from stored preferences.
        Intent intent = new Intent(context, SubDetailActivity.class);
        intent.putExtra("SubGrade", subBean.grade);
        intent.putExtra("SubFocus", subBean.subject);
        intent.putExtra("SubTitle", subBean.title);
        AppUtils.startActivity(context, intent);
    }

    /**
     * 启动 (SubDetailActivity) 科目详情Activity
     */
    private static void startSubDetailByAll(Context context, AllBean mAllBean) {
        // The grade is reported before the screen is launched.
        EventReporter2.reportAllGrade(mAllBean.gradeName);
        Intent intent = new Intent(context, SubDetailActivity.class);
        intent.putExtra("SubGrade", mAllBean.grade);

        String subId = SharedPrefs.getInstance().getStringOrEmpty("subject");
        String versionId = SharedPrefs.getInstance().getStringOrEmpty("class_version");
        // The stored subject is used once and then removed: if "subject" holds "5", the first
        // launch focuses 5 and the next one falls back to "0".
        if (!StringUtils.isEmpty(subId)) {
            intent.putExtra("SubFocus", subId);
            SharedPrefs.getInstance().remove("subject");
        }else{
            intent.putExtra("SubFocus", "0");
        }
        // The version is also consumed once, but with no fallback: when it is empty the "SubTitle"
        // extra is left out.
        if (!StringUtils.isEmpty(versionId)) {
            intent.putExtra("SubTitle", versionId);
            SharedPrefs.getInstance().remove("class_version");
        }

        AppUtils.startActivity(context, intent);
    }

    /**
     * 处理科目Sub对象的actionType
     */
    private static void dispatchSubBean(Context context, SubBean subBean) {
        // The sub's id is a meal package id or a course id depending on actionType; other action
        // types neither launch nor report, and each report is sent after its launch.
        if(subBean.actionType.equals("meal")){
            startMealActivity(context,subBean.id);
            EventReporter2.reportSubMeal(subBean);
        }else if(subBean.actionType.equals("detail")){
            startCourseActivity(context,subBean.id);
            EventReporter2.reportSubCourse(subBean);
        }
    }

    /**
     * 启动 (UserCenterActivity) 用户中心
     */
    public static void startUserCenter(Context context, String pos) {
        // The position string is passed through unchanged as the "UserPos" extra.
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("UserPos", pos);
        AppUtils.startActivity(context, intent);
    }
}
