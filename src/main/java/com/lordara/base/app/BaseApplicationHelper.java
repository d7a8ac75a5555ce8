/*
 * Holds the app-wide start-up logic that an application subclass customizes: overridable hooks
 * with defaults (feature switches, uuid stores, update settings, a report blacklist, activity and
 * service pits) plus package-private init steps that hand those hooks to shared managers. initUuid
 * schedules log and debug receiver registration on an IO thread and gives the uuid generator,
 * reporter and read-writers to AppIdManager. initReporter sets up report control and a broadcast
 * receiver, and initHttpLogger applies a stored switch to download and http logging. Each instance
 * keeps two pieces of state: the registered broadcast receiver and the current hot-patch dialog,
 * both replaced on each new registration or show.
 */
package com.lordara.base.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.lordara.base.R;
import com.lordara.base.app.broadcast_receiver.BaseBroadcastReceiver;
import com.lordara.base.debug.DebugReceiver;
import com.lordara.base.debug.logger.LogReceiver;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.pit.activity.base.ActivityPit;
import com.lordara.base.pit.service.base.ServicePit;
import com.lordara.base.utils.BuildUtils;
import com.lordara.base.utils.MetaDataUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.ProcessUtils;
import com.lordara.base.version.UpdateRequest;
import com.zalnotix.base.download.Downloader;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.request.presenter.RequestBuilder;
import com.zalnotix.base.push.bean.PushMsgHandler;
import com.zalnotix.base.reporter.EventReporter2;
import com.zalnotix.base.reporter.ReportControlBroadcast;
import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.base.reporter.bean.ActionReportPage;
import com.zalnotix.base.reporter.bean.ReportControlRsp;

import java.util.HashMap;

/**
 * Desc：APP全局初始化抽出来的逻辑
 */
public abstract class BaseApplicationHelper {

    /**
     * Log tag used by canReportPage when a page is refused.
     */
    private static final String TAG = "#BaseApplicationHelper";

    /**
     * Listens for time ticks, connectivity changes and the report control action;
     * registerTimeReceiver unregisters the previous one before creating a new one, so this helper
     * keeps only one live registration.
     */
    private BaseBroadcastReceiver receiver;//广播接收器

    /**
     * Last dialog built by showHotPatchDialog; tryShowHotPatchDialog sets it to null when no
     * usable activity exists.
     */
    private Dialog hotPatchDialog;

    public boolean isSilentUpdate() {
        return false;
    }

    /**
     * 是否为移动端（移动端及讯码固件的升级服务在 :v 进程中运行）
     */
    public boolean isMobile() {
        return false;
    }

    /**
     * 升级检测无新版本时是否结束升级服务
     */
    public boolean isAutoKillVService() {
        return false;
    }

    /**
     * 返回{@link IAppId.IReadWriteUuid} 类型的自定义实现类的数组，可以为空
     */
    @Nullable
    protected IAppId.IReadWriteUuid[] getUuidReadWriters() {
        return null;
    }

    /**
     * 返回自定义的 uuid 生成器，可以为空
     */
    @Nullable
    protected IAppId.IUuidGeneration createUuidGeneration() {
        return null;
    }

    /**
     * 返回值为 {@link IAppId.IUuidReporter} 接口的实现类对象，用于上报 uuid 的读取来源
     */
    @Nullable
    protected IAppId.IUuidReporter getUuidReporter() {
        // By default this delegates to createUuidReporter, which reports the read source on an IO
        // thread once the network is connected; override to return a different reporter or null.
        return createUuidReporter();
    }

    public boolean isUpgradeEnabled() {
        return true;
    }

    protected boolean isUpdateCheckEnabled() {
        return true;
    }

    /**
     * 预加载
     *
     * @return string array
     */
    public String[] getPreloadKeys() {
        return new String[0];
    }

    protected int getLaunchFlags() {
        return -1;
    }

    public abstract boolean isDevMode();

    public boolean isLogEnabled() {
        return false;
    }

    public boolean isCrashReportEnabled() {
        return false;
    }

    public boolean isReportEnabled() {
        return true;
    }

    /**
     * @return true 时请求上报控制信息，否则直接发送默认的上报控制信息
     */
    public boolean shouldReportAppStart() {
        return true;
    }

    public boolean isPushEnabled() {
        return false;
    }

    /**
     * app切换 前后台变化回调
     */
    public void onAppStateChanged(int state) {

    }

    /**
     * 切换host后应用被杀死（重启）前回调
     *
     * @param hostStatus 新的host状态
     */
    public void onAppKilled(int hostStatus) {

    }

    //**-----------API-----------**

    /**
     * 供给公共模块，创建对应渠道 PageReport 对象
     */
    public abstract ActionReportPage createReportPage();

    /**
     * Push接口对外
     */
    public abstract PushMsgHandler getPushHandler();

    /**
     * 创建 RequestBuilder 子类 对象
     *
     * @return request builder 对象
     */
    protected abstract RequestBuilder createRequestBuilder();

    //-----------默认自定义页面栈管理------------
    public ActivityPit[] getActivityCallbacks() {
        return null;
    }

    public ActivityPit[] getActivityInterceptors() {
        return null;
    }

    public ActivityPit[] getActivityRegistry() {
        return null;
    }

    public ServicePit[] getServiceCallbacks() {
        return null;
    }

    /**
     * 更新配置
     *
     * @return server config
     */
    public UpdateRequest.ServerConfig getUpdateConfig() {
        // A fresh config object is built on every call through createUpdateConfig, so callers
        // never share one instance.
        return createUpdateConfig();
    }


//**********************************************************************************************************************
//                初始化方法 ，请不要随意调用
//**********************************************************************************************************************

    /**
     * 每次启动 初始化Uuid 场景
     */
    void initUuid() {
        // Runs asynchronously, so receiver registration does not delay start-up, and the
        // AppIdManager setup below does not wait for it to finish.
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                initLogging();
            }
        });

        //设置uuid生成器
        AppIdManager.setUuidGeneration(createUuidGeneration());

        //设置uuid上报器
        AppIdManager.setUuidReporter(getUuidReporter());

        // A null array adds no stores; otherwise each store is added in array order.
        IAppId.IReadWriteUuid[] stores = getUuidReadWriters();

        if (stores != null) {
            for (IAppId.IReadWriteUuid store : stores) {
                AppIdManager.addReadWriteUuid(store);
            }
        }
    }

    /**
     * 每次启动 初始化动态日志和调试 场景
     */
    @WorkerThread
    protected void initLogging() {
        // Each registration has its own try block, so a failure in the log receiver still lets the
        // debug receiver register.
        try {
            //动态日志方式 初始化
            LogReceiver.register(getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //动态调试方式 初始化
            DebugReceiver.register(getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 每次启动 初始化上报器 场景
     */
    void initReporter() {
        // Report control is initialised before registering the receiver, which also listens for
        // ReportControlBroadcast's intent action; the branch below then either requests control or
        // broadcasts a default ReportControlRsp directly.
        ReportControlBroadcast.init(getAppContext());
        registerTimeReceiver(getAppContext());
        if (shouldReportAppStart()) {
            ReportControlBroadcast.requestControl();
        } else {
            ReportControlBroadcast.sendControlBroadcast(new ReportControlRsp());
        }
    }

    /**
     * 初始化 http 日志开关 场景
     */
    void initHttpLogger() {
        // A single stored flag, SP_HTTP_LOGGER, drives both the downloader switch and the http
        // logger.
        boolean isLogger = BaseApplicationLike.getSpBase().getBoolean("SP_HTTP_LOGGER");
        Downloader.setEnabled(isLogger);
        HttpManager.getInstance().setOpenHttpLogger(isLogger);
    }

    //**********************************************************************************************************************
    //                typical method 默认实现 ，可以进行重写
    //**********************************************************************************************************************

    @Nullable
    protected String[] getUpdateKeys() {
        return null;
    }

    protected int[] getRetryCodes() {
        // The default is an array of three zeros.
        return new int[3];
    }

    protected Dialog createHotPatchDialog(@NonNull final Activity activity) {
        // The dialog is not cancelable, so the positive button is the only way out; it dismisses
        // the dialog when the activity is still alive and then always calls killCurrProcess(true),
        // because a failed dismiss is caught and does not stop the kill.
        return new AlertDialog.Builder(activity).setTitle(R.string.base_hotpatch_dialog_title)
                .setMessage(R.string.base_hotpatch_dialog_msg)
                .setPositiveButton(R.string.base_hotpatch_dialog_btn_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (!activity.isFinishing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        BaseApplicationLike.killCurrProcess(true);
                    }
                })
                .setCancelable(false)
                .create();
    }

    protected void showHotPatchDialog(@Nullable Activity activity) {
        // A missing or finishing activity gets no dialog, and the previous dialog field is left
        // untouched.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Any existing dialog is dismissed if showing and then dropped, so at most one hot-patch
        // dialog from this helper is on screen.
        if (null != hotPatchDialog) {
            if (hotPatchDialog.isShowing()) {
                try {
                    hotPatchDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            hotPatchDialog = null;
        }
        hotPatchDialog = createHotPatchDialog(activity);

        // Finishing state is checked again after the dialog is built, before calling show.
        if (!activity.isFinishing()) {
            hotPatchDialog.show();
        }
    }

    /**
     * Activity 为空或已关闭（finish）时，使用前台Activity
     */
    protected void tryShowHotPatchDialog(@Nullable Activity activity) {
        // Uses the given activity when it is alive, otherwise the current activity from
        // BaseApplicationLike while the app is in the foreground (null is handled by
        // showHotPatchDialog); in the background nothing is shown, the field is cleared and an
        // error is logged.
        if (activity != null && !activity.isFinishing()) {
            showHotPatchDialog(activity);
        } else if (BaseApplicationLike.isForeground()) {
            showHotPatchDialog(BaseApplicationLike.getInstance().getCurrAty());
        } else {
            hotPatchDialog = null;
            Logger.error("HotPatchManager_Tinker",
                    "It's force hotpatch, then it will not show hotpatch dialog，because of activity == null || activity.isFinishing() ! Activity = " + (activity == null ? "null" : activity.getLocalClassName()));
        }
    }

    //**********************************************************************************************************************
    //                base method，基础提供的方法使用
    //**********************************************************************************************************************

    public BaseApplicationHelper() {

    }

    private void unregisterTimeReceiver(Context context) {
        // Exceptions are swallowed, for example when the receiver was never registered with this
        // context.
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 前台当前页面是否可以上报检测
     *
     * @param aty activity 实例
     * @return true 可以
     */
    public boolean canReportPage(Activity aty) {
        // Matching uses isInstance, so subclasses of listed classes are refused too: if the list
        // holds a base activity class and aty extends it, the result is false. A null or empty
        // list, or a null aty (isInstance(null) is false), yields true.
        Class[] list = getReportBlacklist();
        if (list != null && list.length > 0) {
            for (Class cls : list) {
                if (cls.isInstance(aty)) {
                    Logger.error(TAG, "It can not report this page when it is " + cls
                                                                                      .getSimpleName() + " in the report page black list");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 不进行页面上报的 activity 黑名单
     */
    protected Class[] getReportBlacklist() {
        return null;
    }

    public Context getAppContext() {
        // Comes from BaseApplication's static context rather than a stored field.
        return BaseApplication.getContext();
    }

    private IAppId.IUuidReporter createUuidReporter() {
        return new IAppId.IUuidReporter() {
            @Override
            public void reportReadUuid(@Nullable final String source) {
                // Reporting happens off the calling thread, so reportReadUuid returns at once even
                // while the device is offline.
                BaseApplicationLike.runOnIOThread(true, new Runnable() {

                    //等待网络可用后再上报
                    private void waitAndReport() {
                        // Polls every 2000 ms with no limit, so the background task waits
                        // indefinitely while the network stays disconnected.
                        while (!NetworkUtils.isConnected(getAppContext())) {
                            SystemClock.sleep(2000);
                        }
                        reportRead();
                    }

                    //发送上报uuid来源的信息
                    private void reportRead() {
                        // Reports only when EventReporter2 has an event id greater than zero;
                        // otherwise the read source is dropped. The extra map holds one entry,
                        // "from", set to source, which may be null.
                        if (EventReporter2.getInstance().getEventId() > 0) {
                            HashMap<String, Object> hashMap = new HashMap<>(1);
                            hashMap.put("from", source);
                            new UDPEvent(EventReporter2.getInstance().getEventId()).addActionName("AppId读取")
                                    .addExtObj(hashMap)
                                    .setReporterVersion(3)
                                    .setLogTag("AppIdReporter").report();
                        }
                    }

                    @Override
                    public void run() {
                        //只在主进程中上报
                        String processName = ProcessUtils.getProcessName(getAppContext());
                        // The process name is compared with the package name, so only the main
                        // process reports; other processes skip it.
                        if (TextUtils.equals(getAppContext().getPackageName(), processName)) {
                            waitAndReport();
                        }
                    }
                });
            }
        };
    }

    /**
     * 创建基础更新配置
     * @return server config
     */
    private UpdateRequest.ServerConfig createUpdateConfig() {
        // Backup hosts come from getUpdateKeys (null by default); the domain and second-level name
        // depend on BuildUtils.isHwChannel, and https is turned off.
        UpdateRequest.ServerConfig config = new UpdateRequest.ServerConfig();
        config.setBackupHosts(getUpdateKeys());
        config.setApi("v2/update/app");
        config.setDomainName(BuildUtils.isHwChannel() ? "api.example" : HttpManager.getInstance()
                                                                        .getDomainName());
        config.setSecondDomainName(BuildUtils.isHwChannel() ? "hwapk" : "up");
        config.setHttps(false);
        return config;
    }

    private void registerTimeReceiver(Context context) {
        //注册时间、网络变化及上报控制广播
        unregisterTimeReceiver(context);
        // A new receiver instance is created on every call and stored in the field for later
        // unregistering.
        receiver = new BaseBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(ReportControlBroadcast.getIntentAction());
        context.registerReceiver(receiver, filter);
    }

    //----------------------------------------

    public int getAppStartEventId() {
        // Reads the manifest meta-data value, defaulting to 0. When it is zero or negative, an
        // exception is posted to the UI thread instead of thrown here, so the caller still gets
        // the non-positive id back and the crash comes later on the main thread.
        int eventId = MetaDataUtils.getMetaData(
                getAppContext(), "APP_START_EVENT_ID", 0);
        if (eventId <= 0) {
            BaseApplicationLike.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    throw new NullPointerException("The APP_START_EVENT_ID must not be null , you must set APP_START_EVENT_ID in AndroidManifest! ");
                }
            });
        }
        return eventId;
    }

    public ActionReportPage requireReportPage() {
        // As with the event id, a null page is still returned to the caller while the
        // NullPointerException is posted to the UI thread.
        final ActionReportPage page = createReportPage();
        if (null == page) {
            BaseApplicationLike.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    throw new NullPointerException("The actionReportPage can't be null. You have to implement initReportPage in BaseApplication. ");
                }
            });
        }
        return page;
    }
}
