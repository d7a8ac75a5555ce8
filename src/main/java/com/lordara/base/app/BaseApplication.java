/*
 * Base Application that sets up shared services once per process and then follows every activity's
 * lifecycle to keep app-wide state. onCreate runs init, which checks whether this is the main
 * process or the ":v" process and starts HTTP, reporting, downloads, push and debug tools for the
 * matching process. The lifecycle callbacks keep a list of live activities, a weak reference to
 * the resumed one, and a foreground counter that decides when the app has gone to the background.
 * Each static getter falls back to BaseApplicationLike while sInstance is null, which is the case
 * until attachBaseContext runs on an instance of this class.
 */
package com.lordara.base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lordara.base.LinkinInitializer;
import com.lordara.base.debug.CrashHandler;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.host.check_mos_host.CheckMosHostAty;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.BuildUtils;
import com.lordara.base.utils.MetaDataUtils;
import com.lordara.base.utils.ProcessUtils;
import com.lordara.base.utils.StringCipher;
import com.lordara.base.utils.SystemPropUtils;
import com.lordara.base.utils.prefs.SharedPrefsWrapper;
import com.lordara.base.utils.prefs.SpManager;
import com.lordara.base.version.VersionManager;
import com.lordara.base.version.download.VersionDownloader;
import com.zalnotix.base.download.Downloader;
import com.zalnotix.base.generalness.GeneralnessInitializer;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.request.presenter.RequestBuilder;
import com.zalnotix.base.push.PushClient;
import com.zalnotix.base.push.bean.PushBuilder;
import com.zalnotix.base.reporter.EventReporter2;
import com.zalnotix.base.reporter.bean.EventReporterConfig;
import com.zalnotix.base.reporter.duration.AppOnLineDurationManager;
import com.zalnotix.base.reporter.config.ReporterConfig;
import com.zalnotix.base.uimonitor.UiMonitor;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subclasses only have to supply the helper; lifecycle callbacks are registered on this same
 * object in the main process alone, so the activity tracking below stays empty in other processes.
 */
public abstract class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "BaseApplication";
    /**
     * application实体引用
     */
    private static BaseApplication sInstance;
    /**
     * 是否处于调试模式
     */
    private static boolean sIsDebug;
    /**
     * 是否能进行页面上报
     */
    private static boolean sIsReportPage = true;
    /**
     * 栈内所有Activity
     */
    private static CopyOnWriteArrayList<Activity> sActivities = new CopyOnWriteArrayList<>();
    /**
     * 全局的ApplicationHelper
     */
    private static BaseApplicationHelper sApplicationHelper;
    /**
     * Number of resumed activities minus paused ones; it is only read and written on lifecycle
     * callbacks and the handler task, and a value above zero means the app is in the foreground.
     */
    private static volatile int mForegroundCount = 0;
    /**
     * Weak, so a destroyed activity held here can still be garbage-collected; getCurrAty then
     * returns null.
     */
    private WeakReference<Activity> mCurrAty;
    /**
     * Set on create and on start, and cleared after one report on resume, so a pause and resume
     * without a stop does not report the page again.
     */
    private boolean mCanReportPage;

    /**
     * Makes sure the key request in onActivityCreated runs only for the first activity created in
     * this process.
     */
    private volatile boolean mIsFirst = true;
    /**
     * Stays null until initPushService finishes on the IO thread, so onActivityResumed may pass
     * null to PushClient before that.
     */
    private PushBuilder mPushBuilder;

    /**
     * Prefers the helper built in init and otherwise falls back to the one held by
     * BaseApplicationLike.
     */
    public static BaseApplicationHelper getApplicationHelper() {
        if (sApplicationHelper == null) {
            return BaseApplicationLike.getApplicationHelper();
        }
        return sApplicationHelper;
    }

    public static Application getContext() {
        if (sInstance == null) {
            return BaseApplicationLike.getContext();
        }
        return sInstance;
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public static boolean isDebug() {
        if (sInstance == null) {
            return BaseApplicationLike.isDebug();
        }
        return sIsDebug;
    }

    /**
     * The answer comes from the resume/pause counter, so an activity switch counts as foreground
     * for the 500 ms grace period handled by mCheckAppBackgroundTask.
     */
    public static boolean isForeground() {
        if (sInstance == null) {
            return BaseApplicationLike.isForeground();
        }
        return mForegroundCount > 0;
    }

    public static boolean isReportPage() {
        if (sInstance == null) {
            return BaseApplicationLike.isReportPage();
        }
        return sIsReportPage;
    }

    public static void changeHostStatus(int status) {
        BaseApplicationLike.changeHostStatus(status);
    }

    public static void killCurrProcess(boolean killThisTask) {
        BaseApplicationLike.killCurrProcess(killThisTask);
    }

    /**
     * 清除缓存的Activity
     */
    public static synchronized void clearActivities() {
        // The copy-on-write list lets this loop keep going while onActivityDestroyed removes
        // entries as the finished activities are torn down.
        if (sInstance == null) {
            BaseApplicationLike.clearActivities();
            return;
        }
        for (Activity activity : sActivities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivities.clear();
    }

    /**
     * Opens the "SP_BASE" preferences through the shared SpManager with mode 0, which is used for
     * values such as the stored channel read in initImei.
     */
    public static synchronized SharedPrefsWrapper getSpBase() {
        SpManager spMangager = getSpMangager();
        return spMangager.getSharedPrefs(getContext(), "SP_BASE", 0, false);
    }

    public static synchronized SpManager getSpMangager() {
        return AppUtils.getSpManager(getContext());
    }

    protected void runOnce() {
        /*
         * 主进程初始化完成后调用，子类可重写
         */
    }

    public abstract BaseApplicationHelper initApplicationListener();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here, before onCreate, so the static getters and init can use this instance right
        // away.
        sInstance = this;
    }

    @Nullable
    public Activity getCurrAty() {
        return mCurrAty == null ? null : mCurrAty.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.info(TAG, activity.getLocalClassName() + " : onActivityCreated()");
        // A check-and-set on a volatile flag that all lifecycle callbacks, which run on the main
        // thread, go through; the key is requested off the main thread but at foreground priority.
        if (mIsFirst) {
            mIsFirst = false;
            BaseApplicationLike.runOnCacheThread(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                    HttpManager.getInstance().requestKey(null);
                }
            });
        }
        // Marks that the next resume should report this page.
        mCanReportPage = true;
        sActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.info(TAG, activity.getLocalClassName() + " : onActivityDestroyed()");
        sActivities.remove(activity);
    }

    /**
     * Posted 500 ms after each pause and removed by each resume. Example: going from A to B pauses
     * A (count 1 to 0) and resumes B (0 to 1) within the delay, so nothing runs; pressing Home
     * leaves the count at 0 and the task then reports the exit.
     */
    private Runnable mCheckAppBackgroundTask = new Runnable() {
        @Override
        public void run() {
            // The count is reset to 0 here, so a value that has dropped below zero does not carry
            // over into the next foreground session.
            if (mForegroundCount <= 0) {
                // app后台
                mForegroundCount = 0;
                BaseApplicationLike.runOnIOThread(new Runnable() {
                    @Override
                    public void run() {
                        AppOnLineDurationManager.getInstance().reportPoint("退出应用");
                    }
                });
                // Reporter settings are reset on every background transition.
                ReporterConfig.reset();
                Logger.error(TAG, "app is background!");
            }
        }
    };

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.info(TAG, activity.getLocalClassName() + " : onActivityPaused");
        mForegroundCount--;
        Logger.info(TAG, "mForegroundCount : " + mForegroundCount);
        // The background check is put off rather than run now, so the next activity has time to
        // resume.
        BaseApplicationLike.postDelayed(mCheckAppBackgroundTask, 500);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.info(TAG, activity.getLocalClassName() + " : onActivityResumed");

        // Replaced on every resume, so it always points at the latest resumed activity.
        mCurrAty = new WeakReference<>(activity);

        // app进入前台
        mForegroundCount++;
        // Cancels any pending background check, because the app is visible again.
        BaseApplicationLike.getHandler().removeCallbacks(mCheckAppBackgroundTask);

        // Only the first resume after a create or start reports the page, and the flag is cleared
        // before reporting.
        if (mCanReportPage) {
            mCanReportPage = false;
            reportPage(activity);
        }
        // Runs on every resume: it marks the app start for online-duration tracking and
        // re-initialises push with whatever builder exists at the time.
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                AppOnLineDurationManager.getInstance().markAppStart();
                PushClient.getInstance().init(BaseApplication.getContext(), mPushBuilder);
            }
        }, true);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.info(TAG, activity.getLocalClassName() + " : onActivitySaveInstanceState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.info(TAG, activity.getLocalClassName() + " : onActivityStarted");
        // Checks the host on every start; init does the same once with a null activity.
        CheckMosHostAty.checkHost(activity);
        mCanReportPage = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.info(TAG, activity.getLocalClassName() + " : onActivityStopped");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.info(TAG, "onLowMemory.........");
    }

    @Override
    public void onTerminate() {
        // Stops the UI monitor only in debug builds, matching initDebugService, which starts it
        // only then.
        if (sIsDebug) {
            UiMonitor.stop();
        }
        super.onTerminate();
    }

    private void init() {
        Logger.info(TAG, "init base configure start ...");
        // The handler is installed as the default, so it catches crashes on every thread.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.INSTANCE);
        // sInstance was set in attachBaseContext, so it is not null here.
        BaseApplication application = sInstance;
        sIsDebug = AppUtils.isDebuggable(application);
        // The subclass must return a non-null helper, because it is called on the next line and
        // everywhere after.
        sApplicationHelper = initApplicationListener();
        sApplicationHelper.initUuid();
        AppUtils.crashReportDisabled = !sApplicationHelper.isCrashReportEnabled();

        // The main process name equals the package name; the other one handled here is the package
        // name plus ":v", e.g. "com.app:v" for package "com.app".
        String pkgName = application.getPackageName();
        final String currProcessName = ProcessUtils.getProcessName(application);
        String vProcessName = pkgName + ":v";
        final boolean isMainProcess = TextUtils.equals(pkgName, currProcessName);
        boolean isVProcess = TextUtils.equals(vProcessName, currProcessName);

        // Launch flags are stored before any module that reads BuildUtils is started.
        BuildUtils.setLaunchFlags(sApplicationHelper.getLaunchFlags());

        // Called only to create the SpManager early; the return value is not used.
        getSpMangager();

        // Runs in every process, but initImei acts only when the flag is true, that is in the main
        // or ":v" process.
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                initImei(isMainProcess || isVProcess);
            }
        }, true);


        // Host check with no activity, done once at startup before the request setup.
        CheckMosHostAty.checkHost(null);

        // The same builder is passed to initGen and initOther, so both pick their domain from one
        // configuration.
        RequestBuilder builder = sApplicationHelper.createRequestBuilder();

        //初始化generalness
        initGen(builder, application);

        Logger.info(TAG, "init base configure end ...");

        //初始化下载&&更新，主进程,v进程
        if (isMainProcess || isVProcess) {
            initDownload(application, isMainProcess);
        }
        if (isMainProcess) {
            initOther(builder, application);

            // Lifecycle callbacks, and with them foreground tracking and page reporting, are
            // registered only in the main process.
            registerActivityLifecycleCallbacks(application);

            //这里初始化Debug信息
            initDebugService(application);

            Logger.info(TAG, "init base runOnce...");
            runOnce();
        }
    }

    /**
     * When the flag is true, sets up HTTP logging and, if reporting is enabled, uses the string
     * stored under "SP_PERMISSION_IMEI" as the event reporter's channel.
     */
    private void initImei(boolean isMainProcess) {
        if (isMainProcess) {
            sApplicationHelper.initHttpLogger();
            if (sApplicationHelper.isReportEnabled()) {
                SharedPrefsWrapper spBase = getSpBase();
                String channel = spBase.getString("SP_PERMISSION_IMEI");
                EventReporter2.getInstance().setChannel(channel);
            }
        }
    }

    /**
     * 最前面运行的初始化
     */
    private void initGen(RequestBuilder builder, BaseApplication application) {
        HttpManager instance = HttpManager.getInstance();

        instance.init(application);
        sApplicationHelper.getRetryCodes();
        // The retry codes come from the helper and are applied to the shared HttpManager right
        // after it is initialised.
        HttpManager.getInstance().setRetryCodes(sApplicationHelper.getRetryCodes());

        //设置gen env
        String domain;
        // Host status 2 picks the test domain; otherwise the HW channel gets a fixed host, and all
        // others use the builder's production domain.
        if (builder.getHostStatus() == 2) {
            domain = builder.getTestDomainName();
        } else if (BuildUtils.isHwChannel()) {
            domain = "api.example";
        } else {
            domain = builder.getDomainName();
        }
        // The first argument is 5000 in debug builds and 0 otherwise, and crash reporting is
        // turned off when the helper disables it.
        EventReporterConfig eventReporterConfig = new EventReporterConfig(sIsDebug ? 5000L : 0L, "",
                !sApplicationHelper.isCrashReportEnabled(), builder.isEnableHostFilter(), domain,
                (short) sApplicationHelper.getAppStartEventId(), sApplicationHelper.isLogEnabled());
        //判断是否上报page
        ReporterConfig.setReportPage(sApplicationHelper.requireReportPage());

        // When preload keys exist, element 0 is the event host and element 1 must be a decimal
        // port, or parseInt throws and init stops here.
        String[] params = sApplicationHelper.getPreloadKeys();
        if (params.length > 0) {
            String eventHost = params[0];
            EventReporter2.getInstance().setHostAndPort(eventHost, Integer.parseInt(params[1]));
        }
        GeneralnessInitializer.getInstance().init(application, builder, eventReporterConfig);
    }

    /**
     * 再次配置其它模块
     */
    private void initOther(final RequestBuilder builder, final BaseApplication application) {
        // Everything below runs on the IO thread at background priority, so the UUID, reporter,
        // push and link setup finish after onCreate has returned.
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                AppIdManager.getUuid(application);
                sApplicationHelper.initReporter();

                // Fills in mPushBuilder, which later resumes reuse.
                BaseApplication.this.initPushService(builder, application);
                if (sApplicationHelper.isUpdateCheckEnabled()) {
                    try {
                        // Errors from this initialiser are logged and ignored, so they do not stop
                        // the rest of this background task.
                        LinkinInitializer.init(application);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 初始化推送服务
     */
    private void initPushService(RequestBuilder builder, BaseApplication application) {
        // Push is skipped entirely when the helper has no message handler or the manifest metadata
        // gives no host prefix.
        if (sApplicationHelper.getPushHandler() == null) {
            return;
        }

        String host = MetaDataUtils.getString(application, StringCipher.crypt(false, "4ApTqO5YPJs22ibnXTYHIw==", 48), "");

        if (TextUtils.isEmpty(host)) {
            return;
        }
        // Reads the host status from HttpManager again here rather than from the builder as
        // initGen does; status 2 picks the test domain and status 1 marks push as offline.
        int hostStatus = HttpManager.getInstance().getHostStatus();
        final String domain;
        if (hostStatus == 2) {
            domain = builder.getTestDomainName();
        } else {
            domain = builder.getDomainName();
        }
        // With host filtering on and the system property "ro.mos.host" set, that value replaces
        // the domain. Example: prefix "push" and domain "example.com" give "push.example.com".
        String mosHost = SystemPropUtils.get("ro.mos.host", null);
        host = new StringBuilder(host).append(".").append(!builder.isEnableHostFilter() || TextUtils.isEmpty(mosHost)
                ? domain : mosHost).toString();
        mPushBuilder = new PushBuilder()
                .setPushHost(host)
                .setPushId(MetaDataUtils.getMetaData(application, "PUSH_ID", 0))
                .setPushMsgHandler(sApplicationHelper.getPushHandler())
                .setOffline(hostStatus == 1);
        PushClient.getInstance().init(application, mPushBuilder);
    }

    /**
     * Version management starts only when the helper asks for silent updates.
     */
    private void initUpdateService(BaseApplication application) {
        if (sApplicationHelper.isSilentUpdate()) {
            //只允许线上版本开启更新
            VersionManager.getInstance().init(application);
        }
    }

    /**
     * Downloaders run in both the main and the ":v" process; the update service only in the main
     * one.
     */
    private void initDownload(BaseApplication application, boolean isMainProcess) {
        Downloader.init(application);
        VersionDownloader.init(application);
        if (isMainProcess) {
            initUpdateService(application);
        }
    }

    /**
     * Online-duration tracking is set up with the reporter's event id only when reporting is
     * enabled.
     */
    private void initDebugService(BaseApplication application) {
        if (sApplicationHelper.isReportEnabled()) {
            AppOnLineDurationManager.getInstance().init(EventReporter2.getInstance().getEventId());
        }

        if (sIsDebug) {
            UiMonitor.init(application).start();
        }
    }

    /**
     * 上报页面
     */
    private void reportPage(@NonNull Activity activity) {
        //判断上报数据是否在黑名单之内
        try {
            // If the helper throws, the method returns and neither sIsReportPage's update nor the
            // title change takes place.
            BaseApplicationHelper applicationHelper = getApplicationHelper();
            sIsReportPage = applicationHelper.canReportPage(activity);
        } catch (Exception e) {
            return;
        }

        // 如果这个Activity不在黑名单内，上报。否则不上报
        Logger.verbose(TAG, "当前页面是否属于页面曝光黑名单：" + !sIsReportPage);
        String pageTitle;
        if (sIsReportPage) {
            if (!(activity instanceof BaseActivity)) {
                //强制要求
                BaseApplicationLike.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        throw new ClassCastException("This Activity is not extends com.lordara.base.app.BaseActivity.");
                    }
                });
            }
            BaseActivity baseActivity = (BaseActivity) activity;
            String title = baseActivity.getPageName();
            // For allowed pages the title becomes the page name, a "*" and the page parameters as
            // JSON. Example: name "Home" with params {id=3} gives "Home*{"id":3}", and a failed
            // conversion leaves "Home*".
            StringBuilder stringBuilder = new StringBuilder(TextUtils.isEmpty(title) ? "" : title);
            Map<String, Object> map = baseActivity.getPageParams();
            String otherInfo;
            try {
                otherInfo = EventReporter2.gson.toJson(map);
            } catch (Exception e) {
                e.printStackTrace();
                otherInfo = "";
            }
            pageTitle = stringBuilder.append("*").append(otherInfo).toString();
        } else {
            try {
                // Pages that are not reported keep their own title, or the local class name if
                // reading the title throws.
                pageTitle = activity.getTitle().toString();
            } catch (Exception e) {
                pageTitle = activity.getLocalClassName();
            }
        }
        Logger.debug(TAG, "aty title = " + pageTitle);
        // The composed text is written back as the activity's title, which is how the page
        // information reaches the activity.
        activity.setTitle(pageTitle);
    }

}
