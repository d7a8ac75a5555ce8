/*
 * Enum singleton that forwards init, download, share and cancel to P2PDownloader.INSTANCE.
 */
package com.zalnotix.p2p;

import android.content.Context;

/**
 * 应用一侧的 P2P 入口，把任务交给 P2P 引擎（P2PDownloader）
 */
public enum P2PManager {
    INSTANCE;

    /** 本进程是否共享已下载的文件 */
    private volatile boolean share;

    public void init(Context context) {
        P2PDownloader.INSTANCE.init(context);
    }

    public void isShare(boolean share) {
        // Despite its name this is a setter, and executeShare reads the value on each call.
        this.share = share;
    }

    public void executeTask(P2PTask task, IP2PListener listener) {
        P2PDownloader.INSTANCE.download(task, listener);
    }

    public void executeShare(P2PTask task) {
        // While share is false, which is its default, the task is dropped without notice.
        if (share) {
            P2PDownloader.INSTANCE.share(task);
        }
    }

    public void cancel(P2PTask task) {
        P2PDownloader.INSTANCE.cancel(task);
    }
}
