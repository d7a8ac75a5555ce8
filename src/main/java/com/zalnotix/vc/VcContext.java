/*
 * Holds process-wide settings for the VC component and the state of the current session. init
 * stores the app key, hosts, package name and version code, and fetches a client id once. execute
 * starts a session by stamping its start time and creating fresh player and loader configs.
 * setConfig then pushes server values into those configs and the debug dialog, and stop and
 * release tear the session down. Getters fall back to empty strings or fixed defaults when a value
 * is unset, so callers see defaults after stop.
 */
package com.zalnotix.vc;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lordara.base.app.AppIdManager;
import com.lordara.base.utils.AppUtils;
import com.zalnotix.base.generalness.GeneralnessInitializer;
import com.zalnotix.loader.api.DefaultConfig;
import com.zalnotix.vc.bean.Config;
import com.zalnotix.vc.ui.DebugDialog;
import com.zalnotix.vc.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public enum VcContext {
    INSTANCE;

    private int mPlayerVersion; //播放器版本号
    private int mVersionCode = 0;//应用版本号
    private String mClientId;
    /**
     * Keys of the form index_preUrl recorded by containSwitchHostMsg; only stop clears them.
     */
    private List<String> mSwitchHostList = new ArrayList<>();
    /**
     * elapsedRealtime of the first execute in the session; 0 means none, and both stop and release
     * reset it.
     */
    private long mExecuteTime = 0;
    private PlayTimeConfig mVcConfig;
    private String mResourceId;
    private DefaultConfig mLoaderConfig;

    private DebugDialog mDebugDialog;

    private String mKlHost;
    private String mKlSecondDomain;
    private String mAppKey;
    private String mHost;
    private String mPackageName;
    private String mLastDownloadResource;


    public void init(@NonNull Context context, @NonNull String appKey) {
        // Uses a built-in default host, then the three-argument overload's defaults for klHost and
        // secondDomain.
        init(context, appKey, "entry.service.example");
    }

    public void init(@NonNull Context context, @NonNull String appKey, @NonNull String host) {
        init(context, appKey, host, "entry.service.example", "p2");
    }

    public void init(@NonNull Context context, @NonNull String appKey, @NonNull String host, @NonNull String klHost, @NonNull String secondDomain) {
        // Only the application context is kept and passed on to AppIdManager, AppUtils and
        // GeneralnessInitializer.
        context = context.getApplicationContext();
        synchronized (this) {
            // The client id is fetched once and survives stop and release, so later init calls
            // keep it. The check runs under the lock so concurrent init calls fetch it only once.
            if (TextUtils.isEmpty(mClientId)) {
                mClientId = AppIdManager.getUuid(context);
                LogUtil.d("UUID", mClientId);
            }
        }
        // Unlike the client id, these fields are overwritten on every init call.
        mKlHost = klHost;
        mKlSecondDomain = secondDomain;
        mAppKey = appKey;
        mHost = host;
        mPackageName = context.getPackageName();
        mVersionCode = AppUtils.getVersionCode(context);
        GeneralnessInitializer.getInstance().init(context);
    }

    public void requestResource(@NonNull String appId) {
        mResourceId = appId;
    }

    public void execute() {
        // Keep the first start time when execute is called again within one session.
        if (mExecuteTime == 0) {
            mExecuteTime = SystemClock.elapsedRealtime();
        }
        synchronized (this) {
            if (mDebugDialog == null) {
                mDebugDialog = new DebugDialog();
            }
        }
        // Always replaced with defaults, so values from an earlier setConfig are lost; setConfig
        // has to run after execute.
        mVcConfig = new PlayTimeConfig();
        mLoaderConfig = new DefaultConfig();
    }

    /**
     * 停止
     */
    public void stop() {
        // stop only stops the dialog and keeps the instance; release is what drops it.
        synchronized (this) {
            mVcConfig = null;
            mLoaderConfig = null;
            if (mDebugDialog != null) {
                mDebugDialog.stop();
            }
        }
        mSwitchHostList.clear();
        mExecuteTime = 0;
        mResourceId = null;
    }

    /**
     * 释放资源
     */
    public void release() {
        // release does not touch the configs or the switch-host keys; only stop clears those.
        mExecuteTime = 0;
        mResourceId = null;
        mLastDownloadResource = null;
        synchronized (this) {
            if (mDebugDialog != null) {
                mDebugDialog.release();
            }
            // Dropping the instance lets the next execute build a new dialog.
            mDebugDialog = null;
        }
    }

    /**
     * 返回下载器配置
     */
    @Nullable
    public DefaultConfig getConfig() {
        return mLoaderConfig;
    }

    @Nullable
    public DebugDialog getDebugDialog() {
        return mDebugDialog;
    }

    /**
     * appKey 必须输入才会有该值
     */
    public String getAppKey() {
        return mAppKey == null ? "" : mAppKey;
    }

    public String getHost() {
        return mHost == null ? "" : mHost;
    }

    public String getResourceId() {
        return mResourceId == null ? "" : mResourceId;
    }

    public String getKlHost() {
        return mKlHost == null ? "" : mKlHost;
    }

    /**
     * klSecondDomain 有默认值
     */
    public String getKlSecondDomain() {
        return mKlSecondDomain == null ? "" : mKlSecondDomain;
    }

    public String getPackageName() {
        return mPackageName == null ? "" : mPackageName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getClientId() {
        return mClientId == null ? "" : mClientId;
    }

    /**
     * Milliseconds since the first execute on the elapsedRealtime clock; e.g. a start at 5,000 and
     * a current reading of 12,000 give 7,000. It is 0 before execute or after stop.
     */
    public long getExecuteDuration() {
        if (mExecuteTime != 0) {
            return SystemClock.elapsedRealtime() - mExecuteTime;
        } else {
            return 0;
        }
    }


    @Nullable
    public PlayTimeConfig getVcConfig() {
        return mVcConfig;
    }

    public boolean udpOnly() {
        // Without a config (before execute or after stop) this reports true.
        return mVcConfig == null || mVcConfig.isUdpOnly();
    }

    public long getMaxPoolTime() {
        return mVcConfig == null ? 0 : mVcConfig.getMaxPoolDuration();
    }

    public long getUdpToCdnTime() {
        // Without a config this returns Integer.MAX_VALUE, whereas getMaxPoolTime and
        // getCdnToUdpTime fall back to 0.
        return mVcConfig == null ? Integer.MAX_VALUE : mVcConfig.getUdpToCdnTimeout();
    }

    public long getCdnToUdpTime() {
        return mVcConfig == null ? 0 : mVcConfig.getCdnToUdpTimeout();
    }

    public synchronized void setConfig(Config config) {
        // Values reach only the configs that currently exist, so before execute or after stop a
        // call changes at most the dialog text.
        if (config == null) return;
        if (mVcConfig != null) {
            mVcConfig.applyConfig(config);
        }
        if (mLoaderConfig != null) {
            mLoaderConfig.setTimeout(config.timeOut);
            mLoaderConfig.setMaxTimeoutCount(config.maxRetryCount);
            mLoaderConfig.setMinKBSecond(config.minSpeedKB);
            mLoaderConfig.setMaxLowSpeedCount(config.maxLowSpeedCount);
            mLoaderConfig.setAccelerateReportInterval(config.accelReportInterval);
            mLoaderConfig.setNormalReportInterval(config.reportInterval);
        }
        if (mDebugDialog != null) {
            mDebugDialog.setConfigMsg(getConfigStr());
        }
    }

    public void setPlayerVersion(int version) {
        mPlayerVersion = version;
    }

    public String getConfigStr() {
        // Each field is read once into a local so a concurrent stop that nulls it between the
        // check and the use cannot cause a NullPointerException.
        PlayTimeConfig vcConfig = mVcConfig;
        DefaultConfig loaderConfig = mLoaderConfig;

        StringBuilder sb = new StringBuilder();
        if (vcConfig != null) {
            sb.append(vcConfig.toString()).append("\n");
        }
        if (loaderConfig != null) {
            sb.append(loaderConfig.toString());
        }
        sb.append("\n播放器版本: ").append(mPlayerVersion).append("\n");
        sb.append("VC 版本: ").append(10363).append("\n");
        // If init never ran, mClientId is null and StringBuilder appends the text "null".
        sb.append("UUID: ").append(mClientId);
        return sb.toString();
    }

    /**
     * 已记录过该切换信息时返回 true，否则记录并返回 false
     */
    public synchronized boolean containSwitchHostMsg(int index, String preUrl) {
        // e.g. index 3 and preUrl "u" give "3_u". The first call stores it and returns false, and
        // later calls return true until stop clears the list.
        String msg = index + "_" + preUrl;
        if (mSwitchHostList.contains(msg)) {
            return true;
        } else {
            mSwitchHostList.add(msg);
            return false;
        }
    }

    public void setLastDownloadResource(String lastDownloadResource) {
        mLastDownloadResource = lastDownloadResource;
    }

    @Nullable
    public String getLastDownloadResource() {
        return mLastDownloadResource;
    }
}
