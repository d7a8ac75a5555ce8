/*
 * A pluggable download method: startDownload reports through a DownloadWayListener and cancel
 * stops it, while tryUseLocalFile can end early with an existing file.
 */
package com.zalnotix.base.download.core;

import com.zalnotix.base.download.api.impl.DownloadWayListener;
import com.zalnotix.base.download.downloader.DownloadListener;

import java.io.File;

/**
 * 一种下载方式（http 或 P2P）
 */
public interface DownloadWay {

    void startDownload(DownloadWayListener listener);

    void cancel();

    /**
     * 本地已有可用文件时直接使用；不做本地检测的方式返回 false
     */
    default boolean tryUseLocalFile(File saveFile, DownloadListener listener) {
        return false;
    }
}
