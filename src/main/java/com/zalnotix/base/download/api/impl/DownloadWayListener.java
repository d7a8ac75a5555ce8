/*
 * Callbacks through which a download way reports start, progress, success with the saved file
 * path, or failure with an error code.
 */
package com.zalnotix.base.download.api.impl;

/**
 * 下载方式的过程回调
 */
public interface DownloadWayListener {

    void onStart();

    void onProgress(int progress);

    void onSuccess(String filePath);

    void onFail(String errCode);
}
