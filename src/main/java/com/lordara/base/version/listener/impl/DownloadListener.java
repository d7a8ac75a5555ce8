/*
 * Receives the download result on the main thread and hands it to HintUpdateListener.showHint,
 * together with the Activity and the version that listener holds.
 */
package com.lordara.base.version.listener.impl;

import android.app.Activity;

import com.lordara.base.version.listener.hint.HintUpdateListener;

import java.io.File;

/**
 * 升级包下载的回调：下载完成后由 HintUpdateListener 展现更新提示
 */
public class DownloadListener {
    private final Activity callerActivity;
    private final HintUpdateListener hintListener;

    public DownloadListener(Activity callerActivity, HintUpdateListener hintListener) {
        this.callerActivity = callerActivity;
        this.hintListener = hintListener;
    }

    public void onStart() {
    }

    public void onSucceed(String path) {
        File apk = new File(path);
        // canCheckUp is true only when the path names an existing regular file.
        hintListener.showHint(callerActivity, hintListener.getAppVInfo(), apk.isFile(), apk);
    }
}
