/*
 * Runs update checks and apk downloads for a bound client; onBind returns one binder whose methods
 * run on binder threads. check keeps at most one UpdateRequest alive and replaces any earlier one,
 * and cancel reaches that same request. start passes the version straight to VersionDownloader.
 * killMySelf stops the service, and also ends the process when the process name contains ":v".
 */
package com.lordara.base.version;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.ProcessUtils;
import com.lordara.base.version.bean.AppInfo;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.download.VersionDownloader;
import com.lordara.base.version.listener.ICheckResultListener;
import com.lordara.base.version.listener.IVListener;

/**
 * 升级服务，运行在 :v 进程（VServiceOnMainProcess 为主进程中的同一服务）；VersionManager 绑定后调用
 */
public class VService extends Service {
    /**
     * The single live check, written and cancelled only while holding the VService monitor, so
     * check and cancel from concurrent binder threads cannot interleave.
     */
    private UpdateRequest request;

    private final IVService.Stub binder = new IVService.Stub() {
        @Override
        public void check(ICheckResultListener listener, boolean silent) {
            synchronized (VService.this) {
                // 同时只保留一个检测请求
                if (request != null) {
                    request.cancel();
                }
                // The new request is stored only after start() returns. A cancel arriving in the
                // meantime waits on the lock, so it cannot miss the request.
                request = new UpdateRequest(VService.this, new AppInfo(VService.this), listener).start();
            }
        }

        @Override
        public void cancel() {
            synchronized (VService.this) {
                if (request != null) {
                    request.cancel();
                }
            }
        }

        @Override
        public void start(IVListener listener, AppVInfo info) {
            VersionDownloader.download(info, listener);
        }

        @Override
        public void killMySelf() {
            Logger.info("VManager", "VService kill myself");
            stopSelf();
            // 只结束单独的 :v 进程
            if (ProcessUtils.getProcessName(VService.this).contains(":v")) {
                Process.killProcess(Process.myPid());
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
