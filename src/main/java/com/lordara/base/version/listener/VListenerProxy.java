/*
 * Is the IVListener binder a caller hands to the update service. Each callback is posted to the
 * context's main looper, so DownloadListener runs on the main thread. A null listener makes both
 * callbacks no-ops.
 */
package com.lordara.base.version.listener;

import android.content.Context;
import android.os.Handler;

import com.lordara.base.version.listener.impl.DownloadListener;

/**
 * 把升级服务的下载回调转到调用方的 DownloadListener，并切到主线程
 */
public class VListenerProxy extends IVListener.Stub {
    private final Handler handler;
    private final DownloadListener listener;

    public VListenerProxy(Context context, DownloadListener listener) {
        this.handler = new Handler(context.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void onStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
    }

    @Override
    public void onSucceed(final String path) {
        // The path is passed on unchanged, even when it is null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSucceed(path);
                }
            }
        });
    }
}
