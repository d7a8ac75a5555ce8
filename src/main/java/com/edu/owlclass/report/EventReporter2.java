/*
 * Turns user actions and screen states into named analytics events. Each public method builds a
 * parameter map for one event and hands it to report(). report() adds a channel tag, refreshes the
 * shared common data (user id, paid flag, grade) through fillCommonData(), sends a UDPEvent tagged
 * with startEventId, and logs the result. The common data lives in one static ActionReportPage
 * that is refilled on every send, so all events read and overwrite the same map. The attach
 * methods instead give a video view its own reporter, and a static flag can suppress the QR-login
 * event until logout clears it.
 */
package com.edu.owlclass.report;

import android.text.TextUtils;

import com.edu.owlclass.business.ad.model.AdModel;
import com.edu.owlclass.business.detail.model.CourseModel;
import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.HomeDetailResp;
import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.data.bean.LessonBean;
import com.edu.owlclass.data.bean.OrderBean;
import com.edu.owlclass.data.bean.SubBean;
import com.edu.owlclass.greendao.CollectEntity;
import com.edu.owlclass.greendao.PlayRecordEntity;
import com.edu.owlclass.utils.DecimalFormatUtils;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.NoNullHashMap;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.utils.MetaDataUtils;
import com.lordara.base.utils.AppUtils2;
import com.zalnotix.base.generalness.video.XMVideoView;
import com.zalnotix.base.generalness.video.bean.XMVideoViewReporter;
import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.base.reporter.bean.ActionReportPage;

import java.util.HashMap;
import java.util.Map;

public class EventReporter2 {
    /**
     * Looked up once, at class load, under the APP_START_EVENT_ID key with 0x1101 passed as the
     * default argument. The result is narrowed to a short because UDPEvent and XMVideoViewReporter
     * take it in that form. Narrowing keeps only the low 16 bits; 0x1101 is 4353, which fits
     * unchanged.
     */
    public final static short startEventId = MetaDataUtils.getMetaData(BaseApplicationLike.getContext(), "APP_START_EVENT_ID", 0x1101).shortValue();
    /**
     * Gates reportQrLoginSuccess. Only setQrLoginReported can set it to true, and reportLogout
     * sets it back to false.
     */
    private static boolean qrLoginReported = false;

    /**
     * Chosen once from the version code, so every yes/no value in one run uses the same language.
     * With version code 300, 300 % 100 is 0, so the Chinese label is used. With 301 the remainder
     * is 1, so "yes" is used.
     */
    public static final String yesText = (AppUtils2.getVersionCode(BaseApplicationLike.getContext()) % 100) == 0 ? "是" : "yes";
    /**
     * Always paired with yesText by the same version-code test. Methods such as reportMessageClick
     * and reportDetailStatus use fixed Chinese labels instead, so they do not follow this switch.
     */
    public static final String noText = (AppUtils2.getVersionCode(BaseApplicationLike.getContext()) % 100) == 0 ? "否" : "no";

    /**
     * Read once at class load. The upgrade and about-page events therefore report the version that
     * is running, not one installed later in the same process.
     */
    public static final String currentVersion = AppUtils2.getVersionName(BaseApplicationLike.getContext());

    /**
     * Holds the common map that fillCommonData rewrites and report copies for each event. It must
     * be declared above the static block, because static initializers run in text order. If the
     * block came first, fillCommonData would find this field still null.
     */
    private static final ActionReportPage reportPage = new ActionReportPage(null);

    static {
        // Fills the common map as soon as the class loads. This way getReportPage callers see sn,
        // pay and grade even before the first event is sent.
        fillCommonData();
    }

    /**
     * Takes ownership of params: it adds the channel entry into the caller's map, replacing any
     * channel value the caller set. The params map is then passed on to the event as is, not
     * copied, so callers build a new map per event and do not reuse it.
     */
    protected static void report(String actionName, HashMap<String, Object> params) {
        params.put("channel", "comm");

        // fillCommonData() runs on every send, so sn, pay and grade reflect the login and grade
        // state at send time, not at class load. The event is written later, on the reporter's
        // thread, so it gets a copy of the shared map.
        new UDPEvent(startEventId).addActionName(actionName).addCommonData(new HashMap<>(fillCommonData())).addExtObj(params).setReporterVersion(3).report();

        // The log reads the shared common map directly, not the copy that was attached to the
        // event.
        LogUtils.logInfo("DplusReporter", "[" + actionName + "]:" + params + " ; CommonData = [" + reportPage.getCommon().toString() + "]");
    }

    /**
     * Returns the shared instance, not a copy. Entries put into its common map go out with every
     * later event. The exceptions are sn, pay and grade, which fillCommonData overwrites on each
     * send.
     */
    public static ActionReportPage getReportPage() {
        return reportPage;
    }

    /**
     * Sends the splash page name when the right key is pressed.
     */
    public static void reportSplashRightKey(String page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("启动页名称", page);
        report("启动页-点击-右键", params);
    }

    /**
     * Same parameters as reportSplashRightKey, but under the OK-key action.
     */
    public static void reportSplashOk(String pageName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("启动页名称", pageName);
        report("启动页-点击-OK键", params);
    }

    /**
     * When no user info is found, both user keys are still sent with blank values. Every instance
     * of this event therefore carries the same key set.
     */
    public static void reportKeepLogin() {
        HashMap<String, Object> params = new HashMap<>();
        UserInfoResp userInfoResp = getUserInfo();
        if (userInfoResp == null) {
            params.put("用户名", "");
            params.put("会员昵称", "");
        } else {
            params.put("用户名", userInfoResp.userName);
            params.put("会员昵称", userInfoResp.name);
        }
        report("个人中心-点击-保持登录", params);
    }

    /**
     * Clears the QR-login flag before sending, so the next QR login after this logout is reported
     * again. The user fields are read here, before any logout work the caller does afterwards.
     */
    public static void reportLogout() {
        qrLoginReported = false;
        HashMap<String, Object> params = new HashMap<>();
        UserInfoResp userInfoResp = getUserInfo();
        if (userInfoResp == null) {
            params.put("用户名", "");
            params.put("会员昵称", "");
        } else {
            params.put("用户名", userInfoResp.userName);
            params.put("会员昵称", userInfoResp.name);
        }
        report("个人中心-点击-退出登录", params);
    }

    /**
     * Same user fields as reportLogout, but it leaves the QR-login flag unchanged.
     */
    public static void reportLogoutConfirm() {
        HashMap<String, Object> params = new HashMap<>();
        UserInfoResp userInfoResp = getUserInfo();
        if (userInfoResp == null) {
            params.put("用户名", "");
            params.put("会员昵称", "");
        } else {
            params.put("用户名", userInfoResp.userName);
            params.put("会员昵称", userInfoResp.name);
        }
        report("个人中心-点击-确认退出", params);
    }

    /**
     * Unlike the other user events, this one is dropped entirely when no user info is found, and
     * only a log line records the miss. The member label depends on status == 1 alone. For
     * example, status 0 or 2 both produce the non-member label.
     */
    public static void reportLoginSuccess() {
        UserInfoResp userInfoResp = getUserInfo();
        if (userInfoResp == null) {
            LogUtils.logInfo("DplusReporter", "登录成功 上报失败，未找到用户数据");
            return;
        }
        String userName = userInfoResp.userName;
        String name = userInfoResp.name;
        String memberText = userInfoResp.status == 1 ? "会员" : "非会员";
        HashMap<String, Object> params = new HashMap<>();
        params.put("用户名", userName);
        params.put("微信名", name);
        params.put("是否会员", memberText);
        report("登录成功", params);
    }

    /**
     * Sends only the action name; the event carries just the channel tag and the common data.
     */
    public static void reportSimpleEvent(String actionName) {
        report(actionName, new HashMap<String, Object>());
    }

    public static void reportMenuClick() {
        report("播放页-点击-菜单键", new HashMap<String, Object>());
    }

    /**
     * The no-argument overload sends the play-page lesson action. The (int, int) overload further
     * down sends a different, lesson-list action with index and course id.
     */
    public static void reportLessonClick() {
        report("播放页-点击-课时", new HashMap<String, Object>());
    }

    /**
     * The free flag uses the version-dependent yesText/noText rather than a fixed label.
     */
    public static void reportLessonDetailClick(String name, boolean isFree) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("课时名称", name);
        params.put("是否免费", isFree ? yesText : noText);
        report("详情页-点击-课时", params);
    }

    /**
     * The only way to set the flag to true. Callers set it after a QR login has been reported so
     * that reportQrLoginSuccess stays silent until reportLogout clears it.
     */
    public static void setQrLoginReported(boolean qrLoginReported) {
        EventReporter2.qrLoginReported = qrLoginReported;
    }

    /**
     * Sends nothing while the flag is true, and never sets the flag itself. Calling it twice with
     * the flag false sends two events.
     */
    public static void reportQrLoginSuccess() {
        if (!qrLoginReported) {
            HashMap<String, Object> params = new HashMap<>();
            UserInfoResp userInfoResp = getUserInfo();
            if (userInfoResp == null) {
                params.put("用户名", "");
                params.put("会员昵称", "");
            } else {
                params.put("用户名", userInfoResp.userName);
                params.put("会员昵称", userInfoResp.name);
            }
            report("个人中心-状态-扫二维码登录成功", params);
        }
    }

    /**
     * Login state here comes from whether user info exists, not from UserManager.isLoggedIn, which
     * the play events use.
     */
    public static void reportLoginStatus() {
        HashMap<String, Object> params = new HashMap<>();
        UserInfoResp userInfoResp = getUserInfo();
        if (userInfoResp == null) {
            params.put("登录状态", "未登录");
            params.put("用户名", "");
            params.put("会员昵称", "");
        } else {
            params.put("登录状态", "已登录");
            params.put("用户名", userInfoResp.userName);
            params.put("会员昵称", userInfoResp.name);
        }
        report("个人中心-状态-登录状态", params);
    }

    public static void reportPhoneLogin() {
        report("个人中心-手机登录", new HashMap<String, Object>());
    }

    /**
     * Course fields come from detail and the free flag from lessonBean; the price is passed
     * through DecimalFormatUtils.formatPrice. User fields are filled only when isLoggedIn is true,
     * and otherwise sent blank so the keys are always present. The member flag here comes from
     * isActive, while the common pay field comes from isPaid.
     */
    public static void reportPlayStart(HomeDetailResp detail, LessonBean lessonBean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("课程名称", detail.getName());
        params.put("来源", detail.getFrom());
        params.put("年级", detail.getClassName());
        params.put("科目", detail.getSubject());
        params.put("课程类别", detail.getType());
        params.put("教材版本", detail.getBookVersion());
        params.put("价格", DecimalFormatUtils.formatPrice(detail.getPrice()));
        params.put("课时名称", lessonBean.getName());
        params.put("是否免费", lessonBean.isFree() ? yesText : noText);
        if (UserManager.getInstance().isLoggedIn()) {
            params.put("用户名", getUserInfo().userName);
            params.put("是否会员", UserManager.getInstance().isActive() ? yesText : noText);
        } else {
            params.put("用户名", "");
            params.put("是否会员", "");
        }
        report("播放页-状态-开始播放", params);
    }

    /**
     * A null ad drops the event. Only the ad title is sent.
     */
    public static void reportActivityPlayStart(AdModel ad) {
        if (ad == null) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("活动名称", ad.title);
        report("活动页-状态-开始播放", params);
    }

    /**
     * Carries the same course, lesson and user fields as reportPlayStart, plus the caller's reason
     * string unchanged.
     */
    public static void reportPlayError(HomeDetailResp detail, LessonBean lessonBean, String reason) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("课程名称", detail.getName());
        params.put("来源", detail.getFrom());
        params.put("年级", detail.getClassName());
        params.put("科目", detail.getSubject());
        params.put("课程类别", detail.getType());
        params.put("教材版本", detail.getBookVersion());
        params.put("价格", DecimalFormatUtils.formatPrice(detail.getPrice()));
        params.put("课时名称", lessonBean.getName());
        params.put("是否免费", lessonBean.isFree() ? yesText : noText);
        params.put("原因", reason);
        if (UserManager.getInstance().isLoggedIn()) {
            params.put("用户名", getUserInfo().userName);
            params.put("是否会员", UserManager.getInstance().isActive() ? yesText : noText);
        } else {
            params.put("用户名", "");
            params.put("是否会员", "");
        }
        report("播放页-状态-播放异常", params);
    }

    public static void reportActivityPlayError(AdModel ad, String reason) {
        if (ad == null) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("活动名称", ad.title);
        params.put("原因", reason);
        report("活动页-状态-播放异常", params);
    }

    /**
     * Same fields as reportPlayStart plus playDuration, stored as an Integer. The unit is whatever
     * the caller measured, since no conversion happens here.
     */
    public static void reportPlayExit(HomeDetailResp detail, LessonBean lessonBean, int playDuration) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("课程名称", detail.getName());
        params.put("来源", detail.getFrom());
        params.put("年级", detail.getClassName());
        params.put("科目", detail.getSubject());
        params.put("课程类别", detail.getType());
        params.put("教材版本", detail.getBookVersion());
        params.put("价格", DecimalFormatUtils.formatPrice(detail.getPrice()));
        params.put("课时名称", lessonBean.getName());
        params.put("是否免费", lessonBean.isFree() ? yesText : noText);
        params.put("播放时长", playDuration);
        if (UserManager.getInstance().isLoggedIn()) {
            params.put("用户名", getUserInfo().userName);
            params.put("是否会员", UserManager.getInstance().isActive() ? yesText : noText);
        } else {
            params.put("用户名", "");
            params.put("是否会员", "");
        }
        report("播放页-状态-退出播放", params);
    }

    /**
     * Null ad drops the event, as in the other activity-page play methods.
     */
    public static void reportActivityPlayExit(AdModel ad, int playDuration) {
        if (ad == null) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("活动名称", ad.title);
        params.put("播放时长", playDuration);
        report("活动页-状态-退出播放", params);
    }

    public static void reportLiveChatEnter() {
        report("直播页-点击-进入聊天室", new HashMap<String, Object>());
    }

    /**
     * The id is sent as a string, for example 42 becomes "42". The read flag uses fixed Chinese
     * labels regardless of the version-code switch.
     */
    public static void reportMessageClick(int id, String name, boolean read) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("消息ID", String.valueOf(id));
        params.put("消息名称", name);
        params.put("是否已读", read ? "是" : "否");
        report("个人中心-点击-我的消息", params);
    }

    /**
     * The action name is built from the caller's page name. For example, a page name of 首页 gives
     * "首页-点击-顶部操作栏", so each page becomes a separate action.
     */
    public static void reportTopBarClick(String pageName, String funcName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("功能按钮", funcName);
        report(pageName + "-点击-顶部操作栏", params);
    }

    /**
     * Grade is sent as the caller's text, not an id.
     */
    public static void reportTopicLoaded(String grade, String topicName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("年级", grade);
        params.put("专题名称", topicName);
        report("专题页-状态-加载完成", params);
    }

    /**
     * Adds the clicked lesson's name to the topic-page fields.
     */
    public static void reportTopicLessonClick(String grade, String topicName, String lessonName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("年级", grade);
        params.put("专题名称", topicName);
        params.put("课程名称", lessonName);
        report("专题页-点击-课程", params);
    }

    /**
     * Does not send an event. It installs a reporter on the view that carries the ad title and
     * startEventId, and returns without doing anything if either argument is null. These entries
     * never pass through report(), so this class adds no channel tag or common data to them.
     */
    public static void attachAdVideoReporter(AdModel ad, XMVideoView videoView) {
        if (ad == null || videoView == null) return;
        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("视频标题", ad.title);
        videoView.setXMVideoViewReporter(new XMVideoViewReporter("视频中断率", null, extraMap, startEventId));
    }

    /**
     * Only videoView is null-checked; detail and lessonBean are read directly. The map is a
     * NoNullHashMap rather than a HashMap, and unlike the play events it has no price or user
     * fields.
     */
    public static void attachVideoReporter(HomeDetailResp detail, LessonBean lessonBean, XMVideoView videoView) {
        if (videoView == null) return;
        NoNullHashMap extraMap = new NoNullHashMap();
        extraMap.put("课程名称", detail.getName());
        extraMap.put("来源", detail.getFrom());
        extraMap.put("年级", detail.getClassName());
        extraMap.put("科目", detail.getSubject());
        extraMap.put("课程类别", detail.getType());
        extraMap.put("教材版本", detail.getBookVersion());
        extraMap.put("课时名称", lessonBean.getName());
        extraMap.put("是否免费", lessonBean.isFree() ? yesText : noText);
        videoView.setXMVideoViewReporter(new XMVideoViewReporter("视频中断率", null, extraMap, startEventId));
    }

    /**
     * Sends only the name of the played-course record that was clicked.
     */
    public static void reportHistoryClick(PlayRecordEntity record) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("课程名称", record.getName());
        report("学习历史-点击-坑位", params);
    }

    /**
     * Same shape as reportHistoryClick, for a favourites record.
     */
    public static void reportCollectClick(CollectEntity record) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("课程名称", record.getName());
        report("收藏追课-点击-坑位", params);
    }

    /**
     * Type 2 selects the package action with name, source, grade and total. Every other type, for
     * example 1, falls to the course action and sends only the name.
     */
    public static void reportOrderClick(OrderBean item) {
        HashMap<String, Object> params = new HashMap<>();
        if (item.type == 2) { //套餐
            params.put("套餐名称", item.name);
            params.put("来源", item.source);
            params.put("年级", item.grade);
            params.put("价格", item.total);
            report("我的购买-点击-套餐", params);
        } else {
            params.put("课程名称", item.name);
            report("我的购买-点击-课程", params);
        }
    }

    /**
     * Sends the activity name once the activity page has loaded.
     */
    public static void reportActivityLoaded(String activity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("活动名称", activity);
        report("活动页-状态-加载完成", params);
    }

    /**
     * The 2 is only an initial-capacity hint for the two entries set here; report() still adds
     * channel afterwards.
     */
    public static void reportCommentDownload(CourseModel courseModel) {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("年级", courseModel.getGrade());
        params.put("课程", courseModel.getCourseName());
        report("评论列表页-点击-手机下载", params);
    }

    public static void reportCardClick(String name, String cardName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("购买内容", name);
        params.put("卡名称", cardName);
        report("购买页-点击-卡坑位", params);
    }

    public static void reportPurchaseLoaded(String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("购买内容", content);
        report("购买页-状态-加载完成", params);
    }

    public static void reportAdExposure(int lessonId, String lessonName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("年级", lessonId);
        params.put("科目", lessonName);
        report("详情页-曝光-视频后置广告", params);
    }

    /**
     * The paid and collected booleans map to fixed status labels, not to yesText/noText.
     */
    public static void reportDetailStatus(HomeDetailResp detail, boolean paid, boolean collected) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("课程名称", detail.getName());
        params.put("来源", detail.getFrom());
        params.put("年级", detail.getClassName());
        params.put("科目", detail.getSubject());
        params.put("课程类别", detail.getType());
        params.put("教材版本", detail.getBookVersion());
        params.put("价格", DecimalFormatUtils.formatPrice(detail.getPrice()));
        params.put("收藏状态", collected ? "已收藏" : "未收藏");
        params.put("购买状态", paid ? "已购买" : "未购买");
        report("详情页-状态-详情状态", params);
    }

    /**
     * Course and lesson fields only; unlike the play-state events there are no user fields.
     */
    public static void reportPlayButtonClick(HomeDetailResp detail, LessonBean lessonBean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("课程名称", detail.getName());
        params.put("来源", detail.getFrom());
        params.put("年级", detail.getClassName());
        params.put("科目", detail.getSubject());
        params.put("课程类别", detail.getType());
        params.put("教材版本", detail.getBookVersion());
        params.put("价格", DecimalFormatUtils.formatPrice(detail.getPrice()));
        params.put("课时名称", lessonBean.getName());
        params.put("是否免费", lessonBean.isFree() ? yesText : noText);
        report("详情页-点击-播放按钮", params);
    }

    /**
     * Course-detail overload; a null detail drops the event. The live-course and package overloads
     * below send different actions.
     */
    public static void reportBuyClick(HomeDetailResp detail) {
        if (detail == null) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("课程名称", detail.getName());
        params.put("来源", detail.getFrom());
        params.put("年级", detail.getClassName());
        params.put("科目", detail.getSubject());
        params.put("课程类别", detail.getType());
        params.put("教材版本", detail.getBookVersion());
        params.put("价格", DecimalFormatUtils.formatPrice(detail.getPrice()));
        report("详情页-点击-购买按钮", params);
    }

    /**
     * Null detail drops the event; fields match reportBuyClick(detail).
     */
    public static void reportCollect(HomeDetailResp detail) {
        if (detail == null) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("课程名称", detail.getName());
        params.put("来源", detail.getFrom());
        params.put("年级", detail.getClassName());
        params.put("科目", detail.getSubject());
        params.put("课程类别", detail.getType());
        params.put("教材版本", detail.getBookVersion());
        params.put("价格", DecimalFormatUtils.formatPrice(detail.getPrice()));
        report("详情页-点击-收藏", params);
    }

    /**
     * Same fields as reportCollect, under the cancel action.
     */
    public static void reportCancelCollect(HomeDetailResp detail) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("课程名称", detail.getName());
        params.put("来源", detail.getFrom());
        params.put("年级", detail.getClassName());
        params.put("科目", detail.getSubject());
        params.put("课程类别", detail.getType());
        params.put("教材版本", detail.getBookVersion());
        params.put("价格", DecimalFormatUtils.formatPrice(detail.getPrice()));
        report("详情页-点击-取消收藏", params);
    }

    /**
     * The result is stored as a Boolean object, not as yesText/noText. The four board versions are
     * sent as the caller passes them.
     */
    public static void reportDeviceActivation(boolean result, String androidVersion, String linuxVersion, String powerVersion, String ultrasoundVersion) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("状态", result);
        params.put("Android-board", androidVersion);
        params.put("Liunx-board", linuxVersion);
        params.put("Uitrasound_board", ultrasoundVersion);
        params.put("Power_board", powerVersion);
        report("小胖设备激活", params);
    }

    /**
     * Maps the type code to a content-type label. "meal" gives the package label and "lesson" the
     * lesson label. Anything else, including null (equals is called on the literal, so null cannot
     * throw), gives the course label.
     */
    public static void reportSearchResult(String type, String name) {
        HashMap<String, Object> params = new HashMap<>();
        if ("meal".equals(type)) {
            params.put("内容类型", "套餐");
        } else if ("lesson".equals(type)) {
            params.put("内容类型", "课时");
        } else {
            params.put("内容类型", "课程");
        }
        params.put("内容名称", name);
        report("搜索页-点击-搜索结果", params);
    }

    /**
     * The second argument is sent under the type key, not as a page name in the action.
     */
    public static void reportSearch(String keyword, String pageName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("关键字", keyword);
        params.put("类型", pageName);
        report("搜索页-点击-搜索", params);
    }

    /**
     * Sends both the running version, captured at class load, and the offered version.
     */
    public static void reportUpgradeConfirm(String upgradVersion) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("当前版本号", currentVersion);
        params.put("新版本的版本号", upgradVersion);
        report("升级页-点击-确认升级", params);
    }

    /**
     * Same fields as reportUpgradeConfirm, under the cancel action.
     */
    public static void reportCancelUpgrade(String upgradVersion) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("当前版本号", currentVersion);
        params.put("新版本的版本号", upgradVersion);
        report("升级页-点击-取消升级", params);
    }

    /**
     * Exposure event with no parameters of its own.
     */
    public static void reportUpgradeExposure() {
        report("曝光-升级页", new HashMap<String, Object>());
    }

    /**
     * Sends only the running version captured at class load.
     */
    public static void reportCheckUpdate() {
        HashMap<String, Object> params = new HashMap<>();

        params.put("当前版本号", currentVersion);
        report("关于我们-点击-检查更新", params);
    }

    /**
     * Sends the focused personal-centre page name.
     */
    public static void reportPersonalPage(String page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("页面名称", page);
        report("个人中心-焦点-页面", params);
    }

    /**
     * The grade name is sent under a generic content key.
     */
    public static void reportGradeSelectClick(String gradeName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("内容", gradeName);
        report("选择年级页-点击-按钮", params);
    }

    /**
     * The grade goes out as the numeric id, unlike reportAllGrade, which sends a name.
     */
    public static void reportGrade(int gradeId, String subject) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("年级", gradeId);
        params.put("科目", subject);
        report("详情页-状态-年级科目", params);
    }

    /**
     * Detail-page load event; a null detail drops it, and the fields match reportCollect.
     */
    public static void reportPage(HomeDetailResp detail) {
        if (detail == null) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("课程名称", detail.getName());
        params.put("来源", detail.getFrom());
        params.put("年级", detail.getClassName());
        params.put("科目", detail.getSubject());
        params.put("课程类别", detail.getType());
        params.put("教材版本", detail.getBookVersion());
        params.put("价格", DecimalFormatUtils.formatPrice(detail.getPrice()));
        report("详情页-状态-加载完成", params);
    }

    /**
     * Index and course id are sent as Integers.
     */
    public static void reportLessonClick(int lessonIndex, int courseId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("课时序号", lessonIndex);
        params.put("课程ID", courseId);
        report("播放页-点击-课时列表", params);
    }

    /**
     * Sends the course name when more comments are requested.
     */
    public static void reportLoadMoreComments(String courseName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("课程", courseName);
        report("评论列表页-点击-加载更多", params);
    }

    /**
     * Event with no parameters of its own.
     */
    public static void reportDownloadMobileClick() {
        report("详情页-点击-手机下载", new HashMap<String, Object>());
    }

    /**
     * Event with no parameters of its own.
     */
    public static void reportExitDialogShow() {
        report("详情页-曝光-退出弹窗", new HashMap<String, Object>());
    }

    /**
     * Sends the pressed button and the dialog content text.
     */
    public static void reportExitDialogClick(String button, String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("按钮", button);
        params.put("内容", content);
        report("详情页-点击-退出弹窗", params);
    }

    /**
     * Same three fields as reportRecommendClick; only the action differs, exposure versus click.
     */
    public static void reportRecommendShow(String courseName, String recommendName, String from) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("课程名称", courseName);
        params.put("推荐内容", recommendName);
        params.put("来源", from);
        report("详情页-曝光-推荐", params);
    }

    /**
     * Fields match reportRecommendShow, under the click action.
     */
    public static void reportRecommendClick(String courseName, String recommendName, String from) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("课程名称", courseName);
        params.put("推荐内容", recommendName);
        params.put("来源", from);
        report("详情页-点击-推荐", params);
    }

    /**
     * Sends the grade name chosen in the all-categories view.
     */
    public static void reportAllGrade(String gradeName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("年级", gradeName);
        report("全部分类-点击-年级", params);
    }

    /**
     * Package click: sends title, grade and subject from the SubBean.
     */
    public static void reportSubMeal(SubBean sub) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("套餐名称", sub.title);
        params.put("年级", sub.grade);
        params.put("科目", sub.subject);
        report("分类-点击-套餐", params);
    }

    /**
     * Course click: the same SubBean fields as reportSubMeal plus the book version.
     */
    public static void reportSubCourse(SubBean sub) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("课程名称", sub.title);
        params.put("年级", sub.grade);
        params.put("科目", sub.subject);
        params.put("教材版本", sub.bookVersion);
        report("分类-点击-课程", params);
    }

    /**
     * The tab name is sent under the subject key.
     */
    public static void reportSubTab(String grade, String tabName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("年级", grade);
        params.put("科目", tabName);
        report("科目详情页-焦点-科目", params);
    }

    /**
     * Duration is a long here, while the other play-duration events take an int.
     */
    public static void reportPlayDuration(int lessonIndex, long playDuration) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("课时序号", lessonIndex);
        params.put("播放时长", playDuration);
        report("直播回放页-状态-播放时长", params);
    }

    /**
     * Builds a new map on every call, so callers such as reportChapterClick can add their own keys
     * without affecting other events.
     */
    private static HashMap<String, Object> liveCourseParams(int grade, String subject, int cid, String title, String teacher) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("年级", grade);
        params.put("科目", subject);
        params.put("课程ID", cid);
        params.put("课程名称", title);
        params.put("主讲老师", teacher);
        return params;
    }

    /**
     * Live-course load event carrying just the shared five fields.
     */
    public static void reportCourseShow(int grade, String subject, int cid, String title, String teacher) {
        report("直播详情页-状态-加载完成", liveCourseParams(grade, subject, cid, title, teacher));
    }

    /**
     * Adds the chapter name and status to the shared live-course fields.
     */
    public static void reportChapterClick(int grade, String subject, int cid, String title, String teacher, String chapter, String status) {
        HashMap<String, Object> params = liveCourseParams(grade, subject, cid, title, teacher);
        params.put("章节名称", chapter);
        params.put("章节状态", status);
        report("直播详情页-点击-章节", params);
    }

    /**
     * Shared live-course fields, under the consult action.
     */
    public static void reportConsultClick(int grade, String subject, int cid, String title, String teacher) {
        report("直播详情页-点击-咨询", liveCourseParams(grade, subject, cid, title, teacher));
    }

    /**
     * Live-course overload of reportBuyClick; sends the shared five fields.
     */
    public static void reportBuyClick(int grade, String subject, int cid, String title, String teacher) {
        report("直播详情页-点击-购买", liveCourseParams(grade, subject, cid, title, teacher));
    }

    /**
     * Shared live-course fields, under the live-course phone-download action.
     */
    public static void reportDownloadClick(int grade, String subject, int cid, String title, String teacher) {
        report("直播详情页-点击-手机下载", liveCourseParams(grade, subject, cid, title, teacher));
    }

    /**
     * Shared live-course fields, under the audition action.
     */
    public static void reportAuditionClick(int grade, String subject, int cid, String title, String teacher) {
        report("直播详情页-点击-试听", liveCourseParams(grade, subject, cid, title, teacher));
    }

    /**
     * Adds the caller's result text to the shared live-course fields.
     */
    public static void reportSignUp(int grade, String subject, int cid, String title, String teacher, String result) {
        HashMap<String, Object> params = liveCourseParams(grade, subject, cid, title, teacher);
        params.put("结果", result);
        report("直播详情页-状态-报名", params);
    }

    /**
     * Event with no parameters of its own.
     */
    public static void reportRoomEnter() {
        report("直播详情页-点击-进入直播间", new HashMap<String, Object>());
    }

    /**
     * The grade is sent as an Integer, as in liveCourseParams.
     */
    public static void reportCourseExposure(String title, String subject, int grade) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("课程名称", title);
        params.put("科目", subject);
        params.put("年级", grade);
        report("直播详情页-曝光-课程", params);
    }

    /**
     * Sends the exposed area name.
     */
    public static void reportExposure(String area) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("区域", area);
        report("直播详情页-曝光-区域", params);
    }

    /**
     * Like reportTopBarClick, the page name becomes part of the action, so each page reports under
     * its own tab-focus action.
     */
    public static void reportTabSelect(String pageName, String tabName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("标签", tabName);
        report(pageName + "-焦点-标签", params);
    }

    /**
     * The page name becomes part of the action; the tab, course and teacher go in params.
     */
    public static void reportCourseClick(String pageName, String tabName, String courseName, String teacher) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("标签", tabName);
        params.put("课程名称", courseName);
        params.put("主讲老师", teacher);
        report(pageName + "-点击-课程", params);
    }

    /**
     * Sends the room title and chapter of the submitted answer.
     */
    public static void reportAnswerSubmit(String roomTitle, String chapter) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("直播间", roomTitle);
        params.put("章节", chapter);
        report("直播页-点击-提交答案", params);
    }

    /**
     * The buy status is the caller's text, not a boolean label.
     */
    public static void reportMealDetail(String name, String source, String grade, String buyStatus) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("套餐名称", name);
        params.put("来源", source);
        params.put("年级", grade);
        params.put("购买状态", buyStatus);
        report("套餐页-状态-加载完成", params);
    }

    /**
     * Package-page overload of reportBuyClick, identified by name, source and grade.
     */
    public static void reportBuyClick(String name, String source, String grade) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("套餐名称", name);
        params.put("来源", source);
        params.put("年级", grade);
        report("套餐页-点击-购买", params);
    }

    /**
     * The gift flag uses the version-dependent yesText/noText.
     */
    public static void reportMealItemClick(String mealName, String source, String courseName, boolean isGift, String bookVersion) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("套餐名称", mealName);
        params.put("来源", source);
        params.put("课程名称", courseName);
        params.put("是否赠送", isGift ? yesText : noText);
        params.put("教材版本", bookVersion);
        report("套餐页-点击-课程", params);
    }

    /**
     * Type, name and state are all the caller's strings, sent unchanged.
     */
    public static void reportBuyPageShow(String type, String name, String state) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("购买类型", type);
        params.put("购买内容", name);
        params.put("状态", state);
        report("购买页-曝光-购买页", params);
    }

    /**
     * The id and grade are sent as Integers.
     */
    public static void reportBuySuccess(String type, String name, int id, int grade) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("购买类型", type);
        params.put("购买内容", name);
        params.put("ID", id);
        params.put("年级", grade);
        report("购买页-状态-购买成功", params);
    }

    /**
     * Same keys as reportBuySuccess under a different action; the parameter order differs, but key
     * order is not kept in a HashMap anyway.
     */
    public static void reportFreeTrialPurchase(int id, String type, int grade, String name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ID", id);
        params.put("购买类型", type);
        params.put("年级", grade);
        params.put("购买内容", name);
        report("购买页-状态-免费试看购买成功", params);
    }

    /**
     * Event with no parameters of its own.
     */
    public static void reportPayPageShown() {
        report("支付页-曝光-支付页", new HashMap<String, Object>());
    }

    /**
     * The price is formatted from the price argument, not from detail.getPrice(). The course type
     * field is not sent here.
     */
    public static void reportCoursePaid(HomeDetailResp detail, String channel, String orderNum, double price) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("课程名称", detail.getName());
        params.put("来源", detail.getFrom());
        params.put("年级", detail.getClassName());
        params.put("科目", detail.getSubject());
        params.put("教材版本", detail.getBookVersion());
        params.put("价格", DecimalFormatUtils.formatPrice(price));
        params.put("支付方式", channel);
        params.put("订单号", orderNum);
        report("支付页-状态-课程支付成功", params);
    }

    /**
     * The price is already a string and is sent without formatPrice.
     */
    public static void reportMealPaid(String name, String source, String price, String channel, String orderNum) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("套餐名称", name);
        params.put("来源", source);
        params.put("价格", price);
        params.put("支付方式", channel);
        params.put("订单号", orderNum);
        report("支付页-状态-套餐支付成功", params);
    }

    /**
     * Same two fields as reportFirstFillingExposure, under the click action.
     */
    public static void reportFirstFillingClick(String grade, String name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("年级", grade);
        params.put("名称", name);
        report("首页-点击-首充", params);
    }

    /**
     * Same two fields as reportFirstFillingClick, under the exposure action.
     */
    public static void reportFirstFillingExposure(String grade, String name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("年级", grade);
        params.put("名称", name);
        report("首页-曝光-首充", params);
    }

    /**
     * May return null; the user events above check for that, and the play events call it only
     * after isLoggedIn is true.
     */
    protected static UserInfoResp getUserInfo() {
        return UserManager.getInstance().getUserInfo();
    }

    /**
     * Overwrites the three keys in place on each call and returns the live shared map. report()
     * copies it before sending. Other keys already in the map are left as they are.
     */
    private static Map<String, Object> fillCommonData() {
        reportPage.getCommon().put("sn", SessionManager.getUserId());
        reportPage.getCommon().put("pay", UserManager.getInstance().isPaid() ? yesText : noText);

        String grade = SessionManager.getGradeName();
        // TextUtils.isEmpty treats both null and a zero-length name as missing, so grade always
        // has a value.
        reportPage.getCommon().put("grade", TextUtils.isEmpty(grade) ? "无年级信息" : grade);
        return reportPage.getCommon();
    }
}
