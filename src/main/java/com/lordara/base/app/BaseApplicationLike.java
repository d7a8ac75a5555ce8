/*
 * Acts as the hot-patch framework's application delegate: it boots the shared infrastructure and
 * watches activity lifecycles for the whole app. onBaseContextAttached installs MultiDex and
 * publishes the static instance and Application. onCreate then runs init, which sets up the hot
 * patch, the crash handler, the helper returned by initApplicationListener and the network and
 * reporting configuration, then download, push and debug services according to the process name.
 * Static getters fall back to BaseApplication while sInstance or sApplication is still null. The
 * lifecycle callbacks, registered only in the main process, keep the activity list, a foreground
 * counter and the current activity, and report page exposure.
 */
package com.lordara.base.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.lordara.base.LinkinInitializer;
import com.lordara.base.debug.CrashHandler;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.hotpatch.HotPatchManager;
import com.lordara.base.host.check_mos_host.CheckMosHostAty;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.BuildUtils;
import com.lordara.base.utils.MetaDataUtils;
import com.lordara.base.utils.ProcessUtils;
import com.lordara.base.utils.StringCipher;
import com.lordara.base.utils.SystemPropUtils;
import com.lordara.base.utils.ThreadPools;
import com.lordara.base.utils.prefs.SharedPrefsWrapper;
import com.lordara.base.utils.prefs.SpManager;
import com.lordara.base.version.VersionManager;
import com.lordara.base.version.download.VersionDownloader;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.zalnotix.base.download.Downloader;
import com.zalnotix.base.generalness.GeneralnessInitializer;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.api.dispatch.key.HostPatchConfig;
import com.zalnotix.base.http.request.presenter.RequestBuilder;
import com.zalnotix.base.push.PushClient;
import com.zalnotix.base.push.bean.PushBuilder;
import com.zalnotix.base.reporter.EventReporter2;
import com.zalnotix.base.reporter.bean.EventReporterConfig;
import com.zalnotix.base.reporter.config.ReporterConfig;
import com.zalnotix.base.reporter.duration.AppOnLineDurationManager;
import com.zalnotix.base.uimonitor.UiMonitor;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public abstract class BaseApplicationLike extends DefaultApplicationLike implements Application.ActivityLifecycleCallbacks {

    public static final String SP_BASE = "SP_BASE";

    private static final String TAG = "BaseApplicationLike";

    /**
     * Both are assigned in onBaseContextAttached; until then they are null and the static getters
     * below delegate to BaseApplication instead.
     */
    protected static BaseApplicationLike sInstance = null;
    protected static Application sApplication = null;
    /**
     * Set from AppUtils.isDebuggable during init; isDebug reads it only once sApplication is
     * non-null.
     */
    private static boolean sIsDebug = false;
    private static BaseApplicationHelper sApplicationHelper;
    private static String sHotpatchVersion;
    /**
     * Rewritten by reportPage from the helper's canReportPage answer and starts as true before any
     * activity has been reported.
     */
    private static boolean sIsReportPage = true;

    /**
     * Copy-on-write list, so clearActivities can iterate while lifecycle callbacks add or remove
     * entries without a ConcurrentModificationException.
     */
    private static CopyOnWriteArrayList<Activity> sActivities = new CopyOnWriteArrayList<>();
    /**
     * Resumed minus paused activities; above zero means the app is in the foreground, and
     * mCheckAppBackgroundTask clamps any negative value back to 0.
     */
    private static volatile int mForegroundCount = 0;
    /**
     * Weak reference, so remembering the last resumed activity does not keep it alive after it is
     * destroyed.
     */
    private WeakReference<Activity> mCurrAty;
    private PushBuilder mPushBuilder;
    /**
     * Cleared by the first onActivityCreated, so the key request runs once per process.
     */
    private volatile boolean mIsFirst = true;
    /**
     * Set in onActivityStarted and consumed by the next resume, so a page is reported once per
     * start rather than on every resume, for example after a dialog paused it.
     */
    private boolean mCanReportPage;

    public BaseApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag
            , long applicationStartElapsedTime
            , long applicationStartMillisTime
            , Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag
                , applicationStartElapsedTime
                , applicationStartMillisTime
                , tinkerResultIntent);
    }

    public static BaseApplicationLike getInstance() {
        return sInstance;
    }

    /**
     * @return 全局Application，未初始化时取BaseApplication的
     */
    public static Application getContext() {
        // Before onBaseContextAttached has run, the Application comes from BaseApplication.
        if (sApplication == null) return BaseApplication.getContext();
        return sApplication;
    }

    public static synchronized SpManager getSpMangager() {
        return AppUtils.getSpManager(getContext());
    }

    public static synchronized SharedPrefsWrapper getSpBase() {
        // Prefs file named by SP_BASE, opened in private mode through the shared SpManager.
        return getSpMangager().getSharedPrefs(getContext(), SP_BASE,
                Context.MODE_PRIVATE, false);
    }

    public static boolean isDebug() {
        return sApplication != null ? sIsDebug : BaseApplication.isDebug();
    }

    /**
     * 程序是否在前台
     *
     * @return true 则在前台，反之在后台
     */
    public static boolean isForeground() {
        boolean initOk = sInstance != null;
        return initOk ? mForegroundCount > 0 : BaseApplication.isForeground();
    }

    public static boolean isReportPage() {
        boolean initOk = sInstance != null;
        return initOk ? sIsReportPage : BaseApplication.isReportPage();
    }

    /**
     * activity清空
     */
    public static synchronized void clearActivities() {
        // If this delegate was never attached, clearing is left to BaseApplication's own activity
        // list.
        if (sInstance == null) {
            BaseApplication.clearActivities();
            return;
        }
        // Only activities not already finishing get finish(); the list is emptied right away
        // instead of waiting for the destroy callbacks.
        for (Activity activity : sActivities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivities.clear();
    }

    /**
     * 杀死当前进程
     *
     * @param isRestart 是否是重启
     */
    @SuppressWarnings("WeakerAccess")
    public static void killCurrProcess(boolean isRestart) {
        // Order matters: report, finish activities and notify the reporter first, and schedule the
        // restart alarm before killProcess, because nothing after killProcess runs.
        AppOnLineDurationManager.getInstance().reportPoint("进程杀掉");
        clearActivities();
        EventReporter2.getInstance().onKillProcess();
        if (isRestart) {
            restartApp();
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * @return 该方法返回热补丁版本号
     */
    public static String getHotpatchVersion() {
        return sHotpatchVersion;
    }

    /**
     * @return Application监听者
     */
    public static BaseApplicationHelper getApplicationHelper() {
        BaseApplicationHelper helper = sApplicationHelper == null ? BaseApplication.getApplicationHelper() : sApplicationHelper;
        return helper;
    }

    /**
     * 切换host
     *
     * @param hostStatus host状态
     */
    public static void changeHostStatus(final int hostStatus) {
        // The kill broadcast and callback go out immediately. On the IO thread the new host status is
        // stored, then after 1000 ms the process is killed and rescheduled to start about 1 s
        // later.
        VersionManager.getInstance().sendKillBroadcast();
        // The helper here comes from BaseApplication.getApplicationHelper, not from
        // sApplicationHelper.
        BaseApplication.getApplicationHelper().onAppKilled(hostStatus);
        runOnIOThread(new Runnable() {
            @Override
            public void run() {
                HttpManager.getInstance().setHostStatus(hostStatus);
                // The sleep occupies an IO-pool worker for that second, not the UI thread.
                SystemClock.sleep(1000);
                clearActivities();
                killCurrProcess(true);
            }
        });
    }

    /**
     * 缓存线程池
     */
    public static ExecutorService getCacheThreadPool() {
        return ThreadPools.getCachePool();
    }

    /**
     * IO线程池
     */
    public static ExecutorService getIOThreadPool() {
        return ThreadPools.getIOPool();
    }

    /**
     * 单线程池
     */
    public static ExecutorService getSingleThreadPool() {
        return ThreadPools.getSinglePool();
    }

    /**
     * handler
     */
    public static Handler getHandler() {
        return ThreadPools.getHandler();
    }

    /***
     * UI线程中执行Runnable
     *
     * @param runnable runnable
     */
    public static void runOnUiThread(Runnable runnable) {
        ThreadPools.runOnUi(runnable);
    }

    /**
     * 子线程中执行Runnable，不指定是否为低优先级
     *
     * @param runnable runnable
     */
    @SuppressWarnings("SameParameterValue")
    public static Future<?> runOnCacheThread(Runnable runnable) {
        return ThreadPools.runOnCache(runnable);
    }

    /**
     * 子线程中执行Runnable，不指定是否为低优先级
     *
     * @param runnable runnable
     */
    public static Future<?> runOnIOThread(Runnable runnable) {
        return ThreadPools.runOnIO(runnable);
    }

    /**
     * 子线程中执行Runnable，不指定是否为低优先级
     *
     * @param runnable runnable
     */
    public static Future<?> runOnSingleThread(Runnable runnable) {
        return ThreadPools.runOnSingle(runnable);
    }

    /**
     * 延迟执行Runnable
     *
     * @param runnable runnable
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        ThreadPools.postDelayed(runnable, delayMillis);
    }

    /**
     * 子线程中执行Runnable
     *
     * @param isLowPriority 低优先级
     * @param runnable      runnable
     */
    @SuppressWarnings("SameParameterValue")
    public static void runOnCacheThread(boolean isLowPriority, Runnable runnable) {
        ThreadPools.runOnCache(isLowPriority, runnable);
    }

    /**
     * 子线程中执行Runnable
     *
     * @param runnable      runnable
     * @param isLowPriority 低优先级
     */
    public static void runOnIOThread(Runnable runnable, boolean isLowPriority) {
        // The boolean comes after the Runnable here; runOnIOThread(boolean, Runnable) below calls
        // a different ThreadPools overload.
        ThreadPools.runOnIO(runnable, isLowPriority);
    }

    /**
     * 子线程中执行Runnable
     *
     * @param isLowPriority 低优先级
     * @param runnable      runnable
     */
    public static void runOnSingleThread(boolean isLowPriority, Runnable runnable) {
        ThreadPools.runOnSingle(isLowPriority, runnable);
    }

    /**
     * 子线程中执行Runnable
     *
     * @param isLowPriority 低优先级
     * @param runnable      runnable
     */
    public static void runOnIOThread(boolean isLowPriority, Runnable runnable) {
        ThreadPools.runOnIO(isLowPriority, runnable);
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        Logger.info(TAG, activity.getLocalClassName() + " : onActivityCreated()");
        // Only the first created activity in the process starts the key request.
        if (mIsFirst) {
            mIsFirst = false;
            runOnCacheThread(new Runnable() {
                @Override
                public void run() {
                    // Raises the priority of the cache thread that runs the key request, so it is
                    // not starved by background work.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                    HttpManager.getInstance().requestKey(null);
                }
            });
        }
        sActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.info(TAG, activity.getLocalClassName() + " : onActivityStarted");
        // Arms a single page report for the next onActivityResumed.
        mCanReportPage = true;
        CheckMosHostAty.checkHost(activity);
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        Logger.info(TAG, activity.getLocalClassName() + " : onActivityResumed");
        mCurrAty = new WeakReference<>(activity);
        mForegroundCount++;
        // Cancels a pending background check. Example: A pauses (count 1 to 0, check posted for
        // +500 ms), B resumes at +100 ms (count 0 to 1, check removed), so the app never counts as
        // backgrounded.
        getHandler().removeCallbacks(mCheckAppBackgroundTask);
        if (mCanReportPage) {
            mCanReportPage = false;
            reportPage(activity);
        }
        // Runs at low priority on the IO pool. mPushBuilder is null here if initPushService has
        // not run yet or returned early.
        runOnIOThread(new Runnable() {
            @Override
            public void run() {
                AppOnLineDurationManager.getInstance().markAppStart();
                showHotPatchDialog(HotPatchManager.forceHotPatch, activity);
                // 重新初始化推送服务
                PushClient.getInstance().init(getContext(), mPushBuilder);
            }
        }, true);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.info(TAG, activity.getLocalClassName() + " : onActivityPaused");
        mForegroundCount--;
        Logger.info(TAG, "mForegroundCount : " + mForegroundCount);
        // A 500 ms grace period lets the next activity resume before the app is treated as
        // backgrounded.
        postDelayed(mCheckAppBackgroundTask, 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.info(TAG, activity.getLocalClassName() + " : onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.info(TAG, activity.getLocalClassName() + " : onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.info(TAG, activity.getLocalClassName() + " : onActivityDestroyed()");
        // Keeps sActivities limited to activities that are not yet destroyed, so clearActivities
        // does not touch them.
        sActivities.remove(activity);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed before any later code can need classes from secondary dex files.
        MultiDex.install(base);
        sInstance = this;
        // The statics are published here so the getters already work while onCreate and init run.
        sApplication = getApplication();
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
        // UiMonitor is started only when sIsDebug is true, so it is stopped under the same
        // condition.
        if (sIsDebug) UiMonitor.stop();
        super.onTerminate();
    }

    @Nullable
    public Activity getCurrAty() {
        // Null when no activity has resumed yet or when the last one has been collected.
        return mCurrAty == null ? null : mCurrAty.get();
    }

    /**
     * 启动基础配置前初始化热补丁
     *
     * @return 热补丁版本号
     */
    public abstract String initHotPatch();

    /**
     * Empty hook; called only at the end of init and only in the main process.
     */
    protected void runOnce() {
    }

    /**
     * @return Application监听者
     */
    public abstract BaseApplicationHelper initApplicationListener();

    /**
     * 启动基础配置
     */
    private void init() {
        Logger.info(TAG, "init base configure start ...");
        final Application application = sApplication;
        final BaseApplicationLike instance = sInstance;
        // 注册热补丁
        sHotpatchVersion = initHotPatch();
        if (!TextUtils.isEmpty(sHotpatchVersion)) {
            HotPatchManager.init(instance);
            // 网络请求中带上热补丁版本号
            HostPatchConfig.getFlags(sHotpatchVersion);
        }
        // 注册系统异常捕获器
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.INSTANCE);
        sIsDebug = AppUtils.isDebuggable(application);
        // initApplicationListener must return non-null, because every later step dereferences
        // sApplicationHelper.
        sApplicationHelper = initApplicationListener();
        sApplicationHelper.initUuid();
        AppUtils.crashReportDisabled = !sApplicationHelper.isCrashReportEnabled();
        final String packageName = application.getPackageName();
        final String processName = ProcessUtils.getProcessName(application);
        // Example: package "a.b" with process "a.b:v" gives isVProcess; "a.b" gives isMainProcess;
        // any other process, such as "a.b:x", gets neither and runs only the common setup and
        // initGen.
        final String vProcess = packageName + ":v";
        final boolean isMainProcess = TextUtils.equals(packageName, processName);
        final boolean isVProcess = TextUtils.equals(vProcess, processName);
        BuildUtils.setLaunchFlags(sApplicationHelper.getLaunchFlags());
        // Called for its side effect of creating the SpManager early on the calling thread.
        getSpMangager();
        // The IMEI setup runs on a low-priority IO thread so it does not block onCreate.
        runOnIOThread(new Runnable() {
            @Override
            public void run() {
                initImei(isMainProcess || isVProcess);
            }
        }, true);
        CheckMosHostAty.checkHost((Activity) null);

        // 构建网络配置
        final RequestBuilder requestBuilder = sApplicationHelper.createRequestBuilder();
        // initGen runs in every process, before the process-specific branches that depend on
        // HttpManager being initialised.
        initGen(requestBuilder, application);
        Logger.info(TAG, "init base configure end ...");
        // 下载和自动升级
        if (isMainProcess || isVProcess) {
            initDownload(application, isMainProcess);
        }
        if (isMainProcess) {
            initOther(requestBuilder, application);
            // Lifecycle callbacks exist only in the main process, so elsewhere mForegroundCount
            // stays 0 and sActivities stays empty.
            application.registerActivityLifecycleCallbacks(sInstance);
            // 数据监控和线程状态监控
            initDebugService(application);
            Logger.info(TAG, "init base runOnce...");
            runOnce();
        }
    }

    /**
     * 初始化线程状态监控
     */
    private void initDebugService(Application application) {
        if (sApplicationHelper.isReportEnabled()) {
            // Online-duration tracking starts only when the helper enables reporting, keyed by the
            // reporter's event id.
            AppOnLineDurationManager.getInstance().init(EventReporter2.getInstance().getEventId());
        }
        if (sIsDebug) {
            UiMonitor.init(application).start();
        }
    }

    /**
     * 初始化下载
     */
    private void initDownload(Application application, boolean isMainProcess) {
        Downloader.init(application);
        VersionDownloader.init(application);
        // Silent version updates are considered only in the main process; the :v process gets the
        // downloaders alone.
        if (isMainProcess) {
            initUpdateService(application);
        }
    }

    /**
     * 初始化事件统计、网络请求等
     */
    private void initGen(RequestBuilder requestBuilder, Application application) {
        HttpManager.getInstance().init(application);
        HttpManager.getInstance().setRetryCodes(sApplicationHelper.getRetryCodes());
        // timeout holds the host status: 2 selects the test domain; otherwise a test build uses
        // the fixed test host, and any other case uses the production domain.
        final int timeout = requestBuilder.getHostStatus();
        String domainName = timeout == 2 ? requestBuilder.getTestDomainName() :
                BuildUtils.isTestEnvironment() ? "test-api.example" : requestBuilder.getDomainName();
        // 统计
        EventReporterConfig reporterConfig = new EventReporterConfig(
                sIsDebug ? 5 * 1000L : 0, sHotpatchVersion, !sApplicationHelper.isCrashReportEnabled()
                , requestBuilder.isEnableHostFilter(), domainName, (short) sApplicationHelper.getAppStartEventId(), sApplicationHelper.isLogEnabled());
        ReporterConfig.setReportPage(sApplicationHelper.requireReportPage());
        // 自定义统计上报地址和端口
        String[] preloadKeys = sApplicationHelper.getPreloadKeys();
        // The first element is the host and the second is parsed as the port; for example {"h",
        // "8080"} gives host "h" and port 8080. An empty array keeps the reporter defaults.
        if (preloadKeys.length > 0) {
            EventReporter2.getInstance().setHostAndPort(preloadKeys[0], Integer.parseInt(preloadKeys[1]));
        }
        GeneralnessInitializer.getInstance().init(application, requestBuilder, reporterConfig);
    }

    /**
     * 主进程或:v进程中初始化IMEI相关配置
     */
    private void initImei(boolean isMainOrVProcess) {
        if (isMainOrVProcess) {
            // Runs on the IO thread, so the HTTP logger and the channel are set only after init
            // has returned.
            sApplicationHelper.initHttpLogger();
            if (sApplicationHelper.isCrashReportEnabled()) {
                // The reporter channel is read from the SP_PERMISSION_IMEI key in the SP_BASE
                // prefs.
                EventReporter2.getInstance().setChannel(getSpBase().getString("SP_PERMISSION_IMEI"));
            }
        }
    }

    /**
     * 初始化其他配置
     */
    private void initOther(final RequestBuilder requestBuilder, final Application application) {
        runOnIOThread(new Runnable() {
            @Override
            public void run() {
                // Background priority keeps this bundle of startup work behind UI and foreground
                // threads.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // 预先获取uuid
                AppIdManager.getUuid(application);
                // 统计相关
                sApplicationHelper.initReporter();
                // 推送服务
                initPushService(requestBuilder, application);
                // 热补丁生效事件上报
                reportHotPatchEffect();
                if (sApplicationHelper.isUpdateCheckEnabled()) {
                    try {
                        // A failure here is printed and swallowed, so it never reaches the crash
                        // handler set in init.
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
    private void initPushService(RequestBuilder requestBuilder, Application application) {
        // Either early return leaves mPushBuilder null, so the re-init in onActivityResumed gets a
        // null builder.
        if (sApplicationHelper.getPushHandler() == null) return;
        String pushPrefix = MetaDataUtils.getString(application, StringCipher.crypt(false, "4ApTqO5YPJs22ibnXTYHIw==", 48), "");
        if (TextUtils.isEmpty(pushPrefix)) return;
        final int hostStatus = HttpManager.getInstance().getHostStatus();
        final String host = hostStatus == 2 ?
                requestBuilder.getTestDomainName() : requestBuilder.getDomainName();
        final String offlineHost = SystemPropUtils.get("ro.mos.host", null);
        // Example: prefix "p" with domain "d.com" gives push host "p.d.com"; if host filtering is
        // on and the "ro.mos.host" system property is non-empty, that value replaces the domain.
        final String confHost = requestBuilder.isEnableHostFilter() && !TextUtils.isEmpty(offlineHost)
                ? offlineHost : host;
        mPushBuilder = new PushBuilder()
                // 推送域名
                .setPushHost(new StringBuilder().append(pushPrefix).append(".").append(confHost).toString())
                // 推送appId
                .setPushId(MetaDataUtils.getMetaData(application, "PUSH_ID", 0))
                .setPushMsgHandler(sApplicationHelper.getPushHandler())
                .setOffline(hostStatus == 1);
        // 初始化推送服务
        PushClient.getInstance().init(application, mPushBuilder);
    }

    /**
     * 下载管理
     */
    private void initUpdateService(Application application) {
        if (sApplicationHelper.isSilentUpdate()) {
            VersionManager.getInstance().init(application);
        }
    }

    /**
     * 应用被杀死时重启自己
     */
    private static void restartApp() {
        Context context = getContext();
        String packageName = context.getPackageName();
        // An implicit action of the package name plus ".RESTART", limited to this package; request
        // code 0 and flags 0 mean repeated calls reuse the same PendingIntent.
        Intent intent = new Intent(packageName + ".RESTART");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(packageName);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // A wall-clock wakeup alarm fires 1000 ms later and relaunches the restart activity
            // after the process has died.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, pendingIntent);
        }
    }

    /**
     * Posted 500 ms after each pause; if no activity is resumed by then, the app counts as
     * backgrounded, the exit point is reported and the reporter config is reset.
     */
    private Runnable mCheckAppBackgroundTask = new Runnable() {
        @Override
        public void run() {
            if (mForegroundCount <= 0) {
                // Clamps the count back to 0 in case pauses outnumbered resumes.
                mForegroundCount = 0;
                runOnIOThread(new Runnable() {
                    @Override
                    public void run() {
                        AppOnLineDurationManager.getInstance().reportPoint("退出应用");
                    }
                });
                ReporterConfig.reset();
                Logger.error(TAG, "app is background!");
            }
        }
    };

    /**
     * 上报热补丁生效事件
     */
    private void reportHotPatchEffect() {
        // The flag is cleared after reporting, so each successful patch is reported once.
        if (HotPatchManager.getPrefs().getBoolean("SP_HOTPATCH_IS_SUCCESS")) {
            HotPatchManager.reportEffect(2);
            HotPatchManager.getPrefs().putBoolean("SP_HOTPATCH_IS_SUCCESS", false);
        }
    }

    /**
     * 全局上报页面
     *
     * @param activity activity
     */
    private void reportPage(@NonNull Activity activity) {
        String title;
        try {
            // If canReportPage throws, the title is left alone and sIsReportPage keeps its
            // previous value.
            sIsReportPage = getApplicationHelper().canReportPage(activity);
        } catch (Exception e) {
            return;
        }
        Logger.warn(TAG, "当前页面是否属于页面曝光黑名单：" + !sIsReportPage);
        if (sIsReportPage) {
            // 未继承BaseActivity时在主线程抛出异常
            if (!(activity instanceof BaseActivity)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        throw new ClassCastException("This Activity is not extends com.lordara.base.app.BaseActivity.");
                    }
                });
            }
            // The title becomes pageName + "*" + JSON of the page params; for example "home" with
            // {id=1} gives home*{"id":1}, and an empty page name gives a title that starts with
            // "*".
            BaseActivity atyBase = (BaseActivity) activity;
            String pageName = atyBase.getPageName();
            StringBuilder sb = new StringBuilder(TextUtils.isEmpty(pageName) ? "" : pageName);
            Map<String, Object> pageParams = atyBase.getPageParams();
            String jsonOfPageParams;
            try {
                jsonOfPageParams = EventReporter2.gson.toJson(pageParams);
            } catch (Exception e) {
                // A serialisation failure leaves the title as the page name followed by "*" alone.
                jsonOfPageParams = "";
                e.printStackTrace();
            }
            sb.append("*");
            sb.append(jsonOfPageParams);
            title = sb.toString();
        } else {
            try {
                title = activity.getTitle().toString();
            } catch (Exception e) {
                // Used when the title cannot be read, such as when getTitle returns null and
                // toString throws.
                title = activity.getLocalClassName();
            }
        }
        Logger.debug(TAG, "aty title = " + title);
        // Both branches write the result back as the activity title, so page information travels
        // in the title.
        activity.setTitle(title);
    }

    /**
     * 显示热补丁更新弹窗
     *
     * @param isForce  是否弹窗
     * @param activity An Activity as a context;
     */
    public void showHotPatchDialog(boolean isForce, final Activity activity) {
        // Called from an IO thread in onActivityResumed; the dialog itself is posted to the UI
        // thread, and the activity stays strongly held until it runs.
        if (!isForce) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.warn("HotPatchManager_Tinker", "It's force hotpatch, then it will show force hotpatch dialog!");
                sApplicationHelper.tryShowHotPatchDialog(activity);
            }
        });
    }

}
