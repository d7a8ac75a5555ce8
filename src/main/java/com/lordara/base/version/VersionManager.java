/*
 * Singleton that connects the app to an update service through a bound IVService interface and
 * holds work back until the binding is up. init() has to run first: it keeps the application
 * context, reports a finished upgrade on an IO thread and registers a receiver for a per-package
 * kill action. checkUpdateWithListener and startDownload run their task at once when bound;
 * otherwise they queue it in pendingTasks and bind, and onServiceConnected drains the queue.
 * Shutdown goes through a broadcast: killSelf sends it, KillReceiver catches it, and killService
 * cancels, unbinds and asks the service to stop itself.
 */
package com.lordara.base.version;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.AppUtils2;
import com.lordara.base.utils.ProcessUtils;
import com.lordara.base.utils.SystemPropUtils;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.CheckResultListener;
import com.lordara.base.version.listener.CheckResultListenerProxy;
import com.lordara.base.version.listener.VListenerProxy;
import com.lordara.base.version.listener.hint.HintUpdateListener;
import com.lordara.base.version.listener.impl.DownloadListener;
import com.lordara.base.version.udp.VersionReporter;
import com.lordara.base.version.udp.event.UpdateSuccess;
import com.lordara.base.version.utils.ApkFileUtils;
import com.lordara.base.version.utils.VersionRecorder;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public class VersionManager {
    @SuppressLint("StaticFieldLeak")
    private static volatile VersionManager instance;
    private volatile IVService service;
    private volatile Context context;
    private volatile boolean bound;
    private volatile boolean initialized;
    /**
     * Tasks waiting for the binding; the copy-on-write list lets other threads add entries while
     * onServiceConnected iterates, and the list is cleared after the loop.
     */
    private volatile CopyOnWriteArrayList<Runnable> pendingTasks = new CopyOnWriteArrayList<>();

    private VersionManager() {
    }

    private boolean bindVService() {
        try {
            boolean isMobile = BaseApplicationLike.getApplicationHelper().isMobile();
            String linkinVersion = SystemPropUtils.get("ro.linkin.version");
            boolean isLinkin = !TextUtils.isEmpty(linkinVersion);
            // The main-process service variant is chosen only when the app is not mobile and the
            // system property is empty; every other case uses VService.
            boolean isMainProcess = !isMobile && !isLinkin;
            Logger.debug("VManager", "try bind vservice , 是否移动端 : " + isMobile + " 是否讯码固件 : " + isLinkin + " 是否在主进程中启动升级服务 : " + isMainProcess);
            Intent intent = new Intent(context, isMainProcess ? VServiceOnMainProcess.class : VService.class);
            intent.putExtra("isV", false);
            // The service is started before it is bound, so it keeps running after unbind until it
            // stops itself; any exception here makes the method return false.
            context.startService(intent);
            return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static VersionManager getInstance() {
        // Double-checked locking; the instance field is volatile, so a fully built object is
        // visible to other threads.
        if (instance == null) {
            synchronized (VersionManager.class) {
                if (instance == null) {
                    instance = new VersionManager();
                }
            }
        }
        return instance;
    }

    private void unbindVService() {
        try {
            context.unbindService(connection);
            // bound is cleared only when unbindService does not throw.
            bound = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private volatile ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug("VManager", "VService connected.");
            // bound is set before the queued tasks run, so their own service checks pass; the
            // tasks run on the thread that delivers this callback.
            VersionManager.this.service = IVService.Stub.asInterface(service);
            bound = true;
            for (Runnable task : pendingTasks) {
                task.run();
            }
            pendingTasks.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug("VManager", "VService disconnected.");
            VersionManager.this.service = null;
            bound = false;
        }
    };

    public void sendKillBroadcast() {
        // The action carries the package name and matches the string KillReceiver builds, so only
        // this app's receiver reacts.
        Intent broadcast = new Intent("com.lordara.base.VSERVICE.ACTION_KILL_MYSELF_" + BaseApplicationLike.getContext().getPackageName());
        BaseApplicationLike.getContext().sendBroadcast(broadcast);
    }

    class KillReceiver extends BroadcastReceiver {
        public String action;

        public KillReceiver(Context context) {
            action = "com.lordara.base.VSERVICE.ACTION_KILL_MYSELF_" + context.getPackageName();
        }

        public String getAction() {
            return action;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.info("VManager", "VManagerBR action : " + action);
            if (TextUtils.equals(action, this.action)) {
                killService();
            }
        }
    }

    /**
     * 当应用升级后统计升级成功
     */
    private void reportUpdateSuccess(Context context) {
        // Example: last recorded version 10 and installed 11 reports UpdateSuccess and saves 11;
        // an equal or lower installed version reports nothing, and saving keeps the next init from
        // reporting again.
        int fVersion = VersionRecorder.getLastVersion(context);
        int tVersion = AppUtils2.getVersionCode(context);
        if (tVersion > fVersion) {
            UpdateSuccess monitor = new UpdateSuccess();
            VersionReporter.getInstance().report(context, monitor, fVersion, tVersion);
            VersionRecorder.saveLastVersion(context, tVersion);
        }
    }

    public boolean isVProcess(@NonNull Context context) {
        // True when the current process name contains ":v".
        return ProcessUtils.getProcessName(context).contains(":v");
    }

    public void killService() {
        // Cancels first while the binding is still up; if service is null, the killMySelf call
        // throws, the exception is caught and printed, and the finally block still clears the
        // reference.
        cancelCheck();
        try {
            unbindVService();
            service.killMySelf();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            service = null;
        }
    }

    public void killSelf() {
        sendKillBroadcast();
    }

    public synchronized void startVService() {
        if (null == context) {
            return;
        }
        try {
            // Always starts VService with isV true, unlike bindVService, which may pick the
            // main-process variant; does nothing before init.
            Intent intent = new Intent(context, VService.class);
            intent.putExtra("isV", true);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public VersionManager init(@NonNull Context context) {
        // Keeps the application context rather than the one passed in, so the singleton does not
        // hold an Activity.
        this.context = context.getApplicationContext();
        //在子线程中执行
        BaseApplicationLike.runOnIOThread(true, new Runnable() {
            @Override
            public void run() {
                reportUpdateSuccess(VersionManager.this.context);
            }
        });
        KillReceiver receiver = new KillReceiver(this.context);
        this.context.registerReceiver(receiver, new IntentFilter(receiver.getAction()));
        initialized = true;
        return this;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @NonNull
    private Runnable createCheckTask(final CheckResultListener listener) {
        return new Runnable() {
            @Override
            public void run() {
                // A first attempt that throws (a null service after a disconnect, or a
                // RemoteException) queues one more attempt and rebinds; that attempt only prints
                // its failure, so this does not loop.
                try {
                    performCheck();
                } catch (Exception e) {
                    pendingTasks.add(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                performCheck();
                            } catch (Exception innerException) {
                                innerException.printStackTrace();
                            }
                        }
                    });
                    bindVService();
                }
            }

            private void performCheck() throws RemoteException {
                // Wraps the caller's listener in a CheckResultListenerProxy before it is passed to
                // the service.
                service.check(new CheckResultListenerProxy(context, listener), false);
            }
        };
    }

    public void cancelCheck() {
        if (this.context == null) {
            return;
        }
        // When not bound, cancelling is a no-op and nothing is queued.
        if (service == null || !bound) {
            return;
        }
        try {
            service.cancel();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测版本更新
     *
     * @param activity 入参activity
     */
    public void checkUpdate(@NonNull Activity activity) {
        checkUpdateWithListener(new HintUpdateListener(activity));
    }

    /**
     * 检测版本更新
     *
     * @param listener 升级检测回调接口
     */
    public void checkUpdateWithListener(final CheckResultListener listener) {
        // Before init, the check is dropped with a warning and the listener is never called.
        if (context == null) {
            Logger.warn("VManager", "check : context is null！");
            return;
        }
        //在子线程中执行
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                // Queued if not bound, otherwise run directly on this IO thread.
                Runnable task = createCheckTask(listener);
                if (service == null || !bound) {
                    pendingTasks.add(task);
                    bindVService();
                    return;
                }
                task.run();
            }
        }, true);
    }

    public synchronized void startDownload(final DownloadListener listener, final AppVInfo info) {
        if (context == null || info == null) {
            return;
        }

        // An APK already downloaded for this info skips the service: onStart and then onSucceed
        // with its path run on the UI thread, and nothing at all happens when listener is null.
        File localApk = ApkFileUtils.getDownloadedApk(context, info);
        if (localApk != null) {
            if (listener != null) {
                final String path = localApk.getAbsolutePath();
                BaseApplicationLike.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                        listener.onSucceed(path);
                    }
                });
            }
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    service.start(new VListenerProxy(context, listener), info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        // Same queue-or-run rule as the check task, except this runs on the caller's thread while
        // holding the manager's lock.
        if (service == null || !bound) {
            pendingTasks.add(task);
            bindVService();
            return;
        }
        task.run();
    }
}
