/*
 * Turns an AppVInfo into a download task for the apk and relays the task's start and success to an
 * IVListener. init must run first, because download reads the stored context for both the file
 * name and the package name. The task is named by ApkFileUtils.getApkName and given the md5 and
 * package name. It uses P2P only when DownloadUtils accepts info.p2p.
 */
package com.lordara.base.version.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.RemoteException;

import com.lordara.base.debug.logger.Logger;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.IVListener;
import com.lordara.base.version.utils.ApkFileUtils;
import com.zalnotix.base.download.DownloadListener;
import com.zalnotix.base.download.DownloadTask;
import com.zalnotix.base.download.Downloader;
import com.zalnotix.base.download.error.DownloadError;
import com.zalnotix.base.download.util.DownloadUtils;

import java.io.File;

/**
 * 下载升级包（P2P 可用时先用 P2P），md5 或包名校验通过后回调
 */
public class VersionDownloader {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context context) {
        VersionDownloader.context = context.getApplicationContext();
    }

    public static void download(AppVInfo info, final IVListener listener) {
        DownloadTask task = Downloader.createTask(info.url, info.p2p, ApkFileUtils.getApkName(context, info));
        task.setP2pEnabled(DownloadUtils.isValidParams(info.p2p));
        task.setPackageName(context.getPackageName());
        task.setMd5(info.md5);
        task.setListener(new DownloadListener() {
            @Override
            public void onSuccess(DownloadTask task, File file, boolean fromCache, int way) {
                try {
                    // A RemoteException here means the listener's side could not be reached; it is
                    // only printed.
                    listener.onSucceed(file.getAbsolutePath());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(DownloadTask task, String type, DownloadError error, boolean fromCache) {
                Logger.error("VManager", "download apk fail : " + type + " " + error.getMessage());
            }

            @Override
            public void onProgress(DownloadTask task, int progress) {
            }

            @Override
            public void onStart(DownloadTask task, String extra) {
                try {
                    listener.onStart();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        task.start();
    }
}
