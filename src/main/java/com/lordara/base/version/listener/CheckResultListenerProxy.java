/*
 * Is the binder object the update service calls back into. Each call is posted to a Handler on the
 * context's main looper, so the wrapped listener runs on the main thread in the order the calls
 * arrived. A null listener turns every callback into a no-op.
 */
package com.lordara.base.version.listener;

import android.content.Context;
import android.os.Handler;

import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.widget.VersionDialog;

/**
 * 把升级服务的检测结果转到调用方的 CheckResultListener，并切到主线程
 */
public class CheckResultListenerProxy extends ICheckResultListener.Stub {
    private final Handler handler;
    private final CheckResultListener listener;

    public CheckResultListenerProxy(Context context, CheckResultListener listener) {
        // The main looper is taken here, so the proxy may be built on any thread.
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
    public void onNo(final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNo(code);
                }
            }
        });
    }

    @Override
    public void onYes(final AppVInfo info) {
        // 版本弹窗显示最近一次检测到的版本
        VersionDialog.versionName = info.versionName;
        VersionDialog.downloadUrl = info.url;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onYes(info);
                }
            }
        });
    }
}
