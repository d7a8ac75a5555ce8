/*
 * Runs download events on the looper's thread for one task. The message's what code picks which
 * task callback runs, with arg1 carrying an int argument and obj an object argument. Codes not
 * listed are ignored.
 */
package com.zalnotix.base.download.api.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalnotix.base.download.DownloadTask;
import com.zalnotix.base.download.error.DownloadError;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloadHandler extends Handler {
    /**
     * Held weakly so a pending message does not keep the task reachable; once it is cleared,
     * handleMessage drops every message.
     */
    private WeakReference<DownloadTask> taskRef;

    public DownloadHandler(Looper looper, DownloadTask task) {
        super(looper);
        taskRef = new WeakReference<>(task);
    }

    @Override
    public void handleMessage(Message msg) {
        DownloadTask task = taskRef.get();
        if (task != null) {
            switch (msg.what) {
                case 256:
                    task.onProgress(msg.arg1);
                    break;
                case 258:
                    task.onDownloaded((File) msg.obj, msg.arg1);
                    break;
                case 259:
                    task.onError((DownloadError) msg.obj);
                    break;
                case 260:
                    task.setError((DownloadError) msg.obj);
                    break;
                case 261:
                    task.setMd5((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
