/*
 * Schedules download tasks with at most maxConcurrent, set to 3, running at once. tasks maps
 * normalized URLs to their DownloadTask so that createTask can reuse a task and cancelTask can
 * find one. waitingQueue holds tasks not yet started, and runningTasks holds those handed to the
 * executor. submit puts a task at the tail, or a high-priority one at the head after evicting a
 * running task, and then schedule drops finished tasks and starts a waiting one. initialize must
 * run before tasks are created, since each new task receives its context and HTTP client.
 */
package com.zalnotix.base.download.api.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.MetaDataUtils;
import com.lordara.base.utils.ProcessUtils;
import com.lordara.base.utils.StringCipher;
import com.zalnotix.base.download.DownloadTask;
import com.zalnotix.base.download.core.DownloadDelegate;
import com.zalnotix.base.download.core.DownloadManager;
import com.zalnotix.base.download.util.DownloadUtils;
import com.zalnotix.base.http.internal.client.HttpClientConfigurator;
import com.zalnotix.base.http.internal.client.HttpClientHolder;
import com.zalnotix.p2p.P2PManager;
import com.zalnotix.p2p.P2PParams;

import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 下载管理，负责下载任务的调度
 */
public class DownloadManagerImpl implements DownloadManager {

    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private final Set<DownloadTask> runningTasks = new CopyOnWriteArraySet<>();
    private final Queue<DownloadTask> waitingQueue = new ConcurrentLinkedQueue<>();
    private Context context;
    private OkHttpClient httpClient;
    private String downloadDir;
    private int maxConcurrent = 3;

    /**
     * CopyOnWriteArraySet iterates over a snapshot, so removing entries inside the loop is
     * allowed. A finished task leaves both the running set and the URL map.
     */
    private void removeFinished() {
        for (DownloadTask task : runningTasks) {
            Logger.debug("FileDownloader", task.getUrl() + " is " + task.getFilePath());
            if (task.isFinished()) {
                runningTasks.remove(task);
                tasks.remove(task.getUrl());
                Logger.debug("FileDownloader", task.getUrl() + " removed ");
            }
        }
    }

    @Nullable
    private DownloadTask evictRunningTask() {
        DownloadTask reuseTask = null;
        // Evicts only when every slot is taken. The set iterates in insertion order, so the
        // earliest added task is removed from both collections and paused. It is returned for
        // re-queueing only when its type is 2; any other type is simply dropped.
        if (runningTasks.size() >= maxConcurrent) {
            for (DownloadTask task : runningTasks) {
                runningTasks.remove(task);
                tasks.remove(task.getUrl());
                task.pause();
                if (task.getType() == 2) {
                    reuseTask = task;
                }
                break;
            }
        }
        return reuseTask;
    }

    private void initP2P() {
        // Sharing is turned on only in the app's main process, the one whose process name equals
        // the package name.
        P2PManager.INSTANCE.isShare(TextUtils.equals(context.getPackageName(), ProcessUtils.getProcessName(context)));
        P2PManager.INSTANCE.init(context);
    }

    private void initClient() {
        // The client is built once; a later initialize keeps the first one.
        if (httpClient != null) {
            return;
        }
        //如果没有配置 OkHttp，则使用默认配置
        try {
            OkHttpClient.Builder builder = HttpClientHolder.getInstance().getClient().newBuilder();
            HttpClientConfigurator.configure(builder, false, true);
            httpClient = builder
                    .retryOnConnectionFailure(true)
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .readTimeout(5000L, TimeUnit.MILLISECONDS).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startNextWaiting() {
        // Starts at most one waiting task per call. For example, 1 of 3 running with 2 waiting
        // becomes 2 running and 1 waiting, so each schedule call fills only one free slot.
        if (runningTasks.size() < maxConcurrent) {
            DownloadTask next = waitingQueue.poll();
            if(next != null){
                runningTasks.add(next);
                AppUtils.EXECUTOR.execute(next);
                Logger.debug("FileDownloader", next.getUrl() + " start ");
            }
        }
    }

    @Override
    public void initialize(@NonNull Context context) {
        initialize(context, "");
    }

    @Override
    public void schedule() {
        removeFinished();
        startNextWaiting();
        Logger.debug("FileDownloader", "WaitingQueue：" + waitingQueue);
        Logger.debug("FileDownloader", "waiting size = " + waitingQueue.size() + ", running size = " + runningTasks.size() + "/" + maxConcurrent);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void initialize(@NonNull Context context, @Nullable String downloadDir) {
        this.context = context.getApplicationContext();
        // A null or empty directory keeps the previous one. That is how the one-argument
        // initialize leaves the directory unchanged, which is still null on a first call.
        this.downloadDir = TextUtils.isEmpty(downloadDir) ? this.downloadDir : downloadDir;
        initClient();
        initP2P();
        final String key = StringCipher.crypt(false, "EPDttpuCW53Myk7ekCcGCw==", 48);
        final String storedValue = MetaDataUtils.getString(this.context, key, "");
        if (TextUtils.isEmpty(storedValue)) {
            return;
        }
    }

    @NonNull
    private DownloadTask obtainTask(@NonNull String url, P2PParams params, String fileName) {
        // An existing task for the URL is reused only if reusableTask accepts it; otherwise a new
        // task replaces the map entry. Either way, the URL, P2P params and file name are
        // reapplied.
        DownloadTask task = reusableTask(params, tasks.get(url));
        if (task == null) {
            task = new DownloadTask(context, httpClient);
            tasks.put(url, task);
        }
        task.setUrl(url);
        task.setP2pParams(params);
        task.setFileName(fileName);
        return task;
    }

    @Override
    public DownloadTask createTask(@NonNull String url, P2PParams params, String fileName) {
        url = DownloadUtils.normalizeUrl(url);
        return obtainTask(url, params, fileName);
    }

    @Override
    public void cancelTask(String url) {
        if (!TextUtils.isEmpty(DownloadUtils.normalizeUrl(url))) {
            DownloadTask task = tasks.get(DownloadUtils.normalizeUrl(url));
            if (task != null) {
                task.cancel();
            }
        }
    }

    @Override
    public void submit(DownloadDelegate task) {
        //高优先级任务可添加到队头
        final boolean shareTask = task.getType() == 2;
        // A task is high priority when P2P is enabled and its type is not 2, or when it is a share
        // task of type 2.
        final boolean isP2PHighTask = task.isP2pEnabled() && !shareTask;
        final boolean isHttpHighTask = task.isShareTask() && shareTask;
        if (isP2PHighTask || isHttpHighTask) {
            //若该任务此时还未执行，则将其移到队头位置。
            if (!runningTasks.contains(task.getTask())) {
                //找出要替换的运行中任务
                DownloadTask old = evictRunningTask();
                reorderQueue(task.getTask(), old);
            }
        } else {
            //普通任务排到队尾
            if (!waitingQueue.contains(task.getTask()) && !runningTasks.contains(task.getTask())) {
                waitingQueue.add(task.getTask());
            }
        }
        schedule();
    }

    @Override
    public String getDownloadDir() {
        return downloadDir;
    }

    /**
     * @param last 被替换下来的运行中任务
     */
    private synchronized void reorderQueue(DownloadTask task, DownloadTask last) {
        final Queue<DownloadTask> newQueue = new ConcurrentLinkedQueue<>();
        //若该任务此时还未执行，则将其移到队头位置。
        if (waitingQueue.contains(task)) {
            waitingQueue.remove(task);
        }
        task.setPriority(0);
        newQueue.add(task);
        //被替换的任务重新排队
        if (last != null && !newQueue.contains(last)) {
            last.setPriority(0);
            newQueue.add(last);
            tasks.put(last.getUrl(), last);
        }
        //补充后续任务
        newQueue.addAll(waitingQueue);
        waitingQueue.clear();
        waitingQueue.addAll(newQueue);
        newQueue.clear();
    }

    //类型与参数匹配时才复用已有任务
    private DownloadTask reusableTask(P2PParams params, DownloadTask task) {
        if (task == null) {
            return null;
        }
        // A type 2 task is reused only when params are given and their fileId equals its tag; a
        // task of any other type is reused only when params is null. For example, a stored type 2
        // task tagged f1 is reused for params with fileId f1, while the same URL with null params
        // gets a new task.
        if (task.getType() == 2
                ? params == null || !TextUtils.equals(params.fileId, task.getTag()) : params != null) {
            return null;
        }
        return task;
    }
}
