/*
 * Implemented by callers of an update check; CheckResultListenerProxy calls onStart, onYes and
 * onNo on it, never onProgress.
 */
package com.lordara.base.version.listener;

import com.lordara.base.version.bean.AppVInfo;

/**
 * 升级检测的回调，在主线程中调用
 */
public interface CheckResultListener {

    void onStart();

    /**
     * 有新版本
     */
    void onYes(AppVInfo info);

    void onProgress(AppVInfo info);

    /**
     * 没有新版本或检测失败
     *
     * @param failType http 状态码（204 为没有新版本）
     */
    void onNo(int failType);
}
