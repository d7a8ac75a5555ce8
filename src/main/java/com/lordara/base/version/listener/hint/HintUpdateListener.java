/*
 * Chains a check into a download and then a prompt. onYes stores the new version and asks
 * VersionManager to download it, handing over a DownloadListener that points back at this object.
 * When the download succeeds, showHint runs with the stored info and the downloaded file.
 * Subclasses can override showHint; the default shows a VersionDialog unless the Activity is
 * finishing.
 */
package com.lordara.base.version.listener.hint;

import android.app.Activity;
import android.content.Context;

import com.lordara.base.version.VersionManager;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.CheckResultListener;
import com.lordara.base.version.listener.impl.DownloadListener;
import com.lordara.base.version.widget.VersionDialog;

import java.io.File;

/**
 * 以 Activity 为上下文的升级检测回调：有新版本时下载升级包，下载完成后展现更新提示
 */
public class HintUpdateListener implements CheckResultListener {
    protected Context mApplicationContext;
    private Activity callerActivity;
    /**
     * Holds the last version passed to onYes or the constructor; DownloadListener reads it through
     * getAppVInfo when the download succeeds.
     */
    private AppVInfo appVInfo;

    public HintUpdateListener(Activity callerActivity) {
        this(callerActivity, null);
    }

    public HintUpdateListener(Activity callerActivity, AppVInfo appVInfo) {
        this.callerActivity = callerActivity;
        this.mApplicationContext = callerActivity.getApplicationContext();
        if (appVInfo != null) {
            setAppVInfo(appVInfo);
        }
    }

    public void setAppVInfo(AppVInfo info) {
        this.appVInfo = info;
    }

    public AppVInfo getAppVInfo() {
        return appVInfo;
    }

    /**
     * 展现更新提示，默认为版本弹窗
     *
     * @param canCheckUp 升级包可用
     * @param zipFile    下载好的升级包
     */
    public void showHint(Activity callerActivity, AppVInfo info, boolean canCheckUp, File zipFile) {
        // A finishing Activity gets no dialog, and the download result is then simply dropped.
        if (!callerActivity.isFinishing()) {
            new VersionDialog(callerActivity).show();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onYes(AppVInfo info) {
        setAppVInfo(info);
        VersionManager.getInstance().startDownload(new DownloadListener(callerActivity, this), info);
    }

    @Override
    public void onProgress(AppVInfo info) {
    }

    @Override
    public void onNo(int failType) {
    }
}
