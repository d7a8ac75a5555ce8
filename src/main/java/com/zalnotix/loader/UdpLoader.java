/*
 * Runs one download job at a time on a worker thread started in the constructor. submitTask resets
 * any previous job and puts a single LoadBean in a one-slot queue. The worker blocks in takeTask,
 * records that bean as loadingBean, and calls doLoad repeatedly until finishLoad, stop or a new
 * submission clears it. doLoad gets a DownloadItem from the shared DownloadPool, a cached
 * UdpClient and a DownloadTask, and gives the task a HostReplacer that swaps the job's Authority
 * through the shared AuthorityPool. stop and finishLoad call LoaderCallback.taskFinish so the
 * owner can hand this loader another job, and release ends the thread.
 */
package com.zalnotix.loader;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zalnotix.loader.api.ConfigListener;
import com.zalnotix.loader.api.EventListener;
import com.zalnotix.loader.api.HostListener;
import com.zalnotix.loader.bean.Authority;
import com.zalnotix.loader.bean.DownloadItem;
import com.zalnotix.loader.bean.Host;
import com.zalnotix.loader.bean.LoadBean;
import com.zalnotix.loader.util.LogUtil2;
import com.zalnotix.loader.util.UdpClient;

import java.net.SocketException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * udpLoader的工作方式：
 * - 初始从任务队列取出任务
 * - 完成任务
 * - 换下一个任务
 * - 每次切任务都要丢弃当前未完成的任务
 */
public class UdpLoader {

    private int loaderId;
    private String appKey;
    private String appSecret;

    private AuthorityPool authorityPool;
    private DownloadPool downloadPool;


    private Thread workerThread;
    /**
     * Holds at most one pending job. submitTask clears it before offering, so the offer always has
     * room and an older job that was never taken is dropped.
     */
    private BlockingQueue<LoadBean> taskQueue = new ArrayBlockingQueue<>(1);
    private LoaderCallback loaderListener;

    //当前loader是否被销毁
    private volatile boolean released = false;

    /**
     * Created lazily by obtainSocket and reused across doLoad calls. stop and release close it, so
     * the next job opens a fresh one.
     */
    private UdpClient socket;


    //当前的下载任务，在以下情况会被终止
    //1 loader销毁
    //2 停止当前下载任务或提交了新任务
    private DownloadTask loadTask;

    private LoadBean currentBean; //记录loader加载机等待到的任务
    private LoadBean loadingBean; //记录loader正在执行的任务

    /**
     * The worker starts at once. While not released, it blocks for a job when loadingBean is null
     * and otherwise runs doLoad. A doLoad that returns without clearing loadingBean is therefore
     * simply run again.
     */
    public UdpLoader(int loaderId, String appKey,
                     String appSecret,
                     AuthorityPool authorityPool,
                     DownloadPool downloadPool,
                     LoaderCallback listener) {
        this.loaderId = loaderId;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.authorityPool = authorityPool;
        this.downloadPool = downloadPool;
        this.loaderListener = listener;
        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!released) {
                    LoadBean task = loadingBean;
                    if (task == null) {
                        takeTask();
                    } else {
                        doLoad(task);
                    }
                }
            }
        });
        workerThread.start();
    }

    /**
     * Drops both job records and stops the running DownloadTask. loadTask is nulled first so that
     * the next doLoad builds a new DownloadTask. The job's Authority is not returned to the pool
     * here; stop and finishLoad do that.
     */
    private void resetTask() {
        currentBean = null;
        loadingBean = null;
        DownloadTask task = loadTask;
        loadTask = null;
        if (task != null) {
            task.stop();
        }
    }

    /**
     * Blocks until submitTask offers a job, then sets loadingBean so the next loop pass calls
     * doLoad. When release interrupts the wait, loadingBean stays null and the loop re-checks
     * released.
     */
    private void takeTask() {
        try {
            LogUtil2.debug(TAG, "Loader_" + loaderId + " waitTask");
            LoadBean task = taskQueue.take();
            loadingBean = task;
            EventListener listener = task.mEventListener;
            if (listener != null) {
                listener.loadStart(loaderId, task.mAuthority, task.mFileId);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return loaderId;
    }

    /**
     * released is set before the interrupt so the woken worker leaves its loop. The pools and
     * callback are then nulled, which makes an in-progress doLoad return at its null check.
     */
    public void release() {
        LogUtil2.debug(TAG, "Loader_" + loaderId + " release");
        released = true;
        Thread thread = workerThread;
        workerThread = null;
        if (thread != null) {
            thread.interrupt();
        }
        resetTask();
        authorityPool = null;
        downloadPool = null;
        loaderListener = null;
        taskQueue.clear();
        loadTask = null;
        if (socket != null) {
            socket.close();
        }
        socket = null;
    }

    //释放之前使用的节点和不对齐的数据
    public void stop() {
        // Uses currentBean to return the job's Authority and recycle its partial data, then resets
        // state and reports taskFinish. It reports taskFinish even when no job was set.
        LogUtil2.debug(TAG, "Loader_" + loaderId + " stop");
        LoadBean bean = currentBean;
        if (bean != null) {
            if (authorityPool != null) {
                //释放掉当前任务占用的节点
                authorityPool.release(bean.mAuthority);
            }
            if (downloadPool != null) {
                //在正在下载的DownloadItem中，回收未对齐的数据
                downloadPool.recycleByFileId(bean.mFileId);
            }
        }
        resetTask();
        if (loaderListener != null) {
            loaderListener.taskFinish(loaderId);
        }
        if (socket != null) {
            socket.close();
        }
        socket = null;
    }

    //清除之前的缓存，保存为当前最新任务
    public synchronized void submitTask(String fileId, int fileLength, Authority authority, int loadedLength, HostListener listener, EventListener eventListener) {
        resetTask();
        taskQueue.clear();
        // Invalid input leaves the loader with no job and no taskFinish call, so it stays out of
        // LoaderClient's idle queue until stopped.
        if (TextUtils.isEmpty(fileId) || fileLength <= 0) {
            LogUtil2.debug(TAG, "Loader_" + loaderId + " new task is invalid");
            return;
        }
        LoadBean bean = new LoadBean(fileId, fileLength, authority, loadedLength, listener, eventListener);
        LogUtil2.debug(TAG, "Loader_" + loaderId + " offer new task " + bean.toString());
        currentBean = bean;
        taskQueue.offer(bean);
    }


    private void doLoad(final LoadBean bean) {
        // Fields are copied to locals because release may null them from another thread. If any is
        // already null the loader is being released, so the method just returns.
        final LoaderCallback callback = loaderListener;
        final AuthorityPool pool = authorityPool;
        final DownloadPool downloadPool = this.downloadPool;
        if (callback == null || pool == null || downloadPool == null) {
            return;
        }
        ConfigListener listener = callback.getConfig();
        // The item is requested from bean.mLoadFrom using the configured packet and page lengths.
        // A null item returns with loadingBean still set, so the worker calls doLoad again.
        DownloadItem item = downloadPool.obtainItem(bean.mFileId, bean.mFileLength, bean.mLoadFrom, listener.getPacketLength(), listener.getPageLength());
        if (item == null) {
            LogUtil2.error(TAG, "Loader_" + loaderId + " downloadItem is null");
            return;
        }
        if (item.isComplete()) {
            finishLoad(pool, downloadPool, bean, item);
            return;
        }
        UdpClient socket = obtainSocket(listener);
        // Retries socket creation until it succeeds, and leaves early once stop or a new
        // submitTask has replaced currentBean.
        while (socket == null) {
            socket = obtainSocket(listener);
            //socket创建失败，马上去判断是否要中断
            if (!bean.equals(currentBean)) {
                return;
            }
        }
        SystemClock.elapsedRealtime();
        // One DownloadTask serves every doLoad pass of the same job; resetTask clears it so a new
        // job gets a new one.
        DownloadTask task = loadTask;
        if (task == null) {
            task = new DownloadTask(
                    loaderId,
                    appKey,
                    appSecret,
                    bean.mEventListener);
            loadTask = task;
        }
        int result = task.download(socket, listener, item, bean.mAuthority, new HostReplacer() {
            @Override
            public Authority replace(final String fileId, final Authority badAuthority, String reason) {
                LogUtil2.error(TAG, "Loader_" + loaderId + " 使用节点超时，更换节点");
                Host host = bean.mHostListener.replaceHost(loaderId, fileId, badAuthority.mIp, badAuthority.mPort, reason);
                if (host == null || host.invalid()) {
                    return null;
                }
                if (!host.ip.equals(badAuthority.mIp)
                        || host.port != badAuthority.mPort) {
                    Authority newAuthority = pool.obtainAuthority(host.ip, host.port);
                    if (newAuthority == null) {
                        return null;
                    }
                    newAuthority.mSubscribeWay = badAuthority.mSubscribeWay;
                    return switchAuthority(pool, badAuthority, newAuthority);
                }
                return null;
            }
        });
        // Result 2 completes the job, and result 1 only logs a cancellation. Whenever loadingBean
        // is still set afterwards, the worker loop calls doLoad again.
        if (result == 2) {
            //下载完成
            LogUtil2.error(TAG, "Loader_" + loaderId + " 任务完成, downloadItem: " + item.getFileId());
            finishLoad(pool, downloadPool, bean, item);
        } else if (result == 1) {
            //下载终止
            LogUtil2.error(TAG, "Loader_" + loaderId + " 任务取消");
        }
    }

    /**
     * Clears both job records so the worker returns to takeTask, then gives the Authority back.
     * taskFinish is reported before loadSuccess, and item.getData is read before recycleItem
     * returns the item to the pool.
     */
    private void finishLoad(AuthorityPool pool,
                            DownloadPool downloadPool,
                            LoadBean bean, DownloadItem item) {
        EventListener listener = bean.mEventListener;
        LoaderCallback callback = loaderListener;
        //任务完成
        currentBean = null;
        loadingBean = null;
        pool.release(bean.mAuthority);
        if (callback != null) {
            callback.taskFinish(loaderId);
        }
        if (listener != null) {
            listener.loadSuccess(loaderId, bean.mAuthority, bean.mFileId, item.getData());
        }
        downloadPool.recycleItem(item);
    }

    /**
     * Returns the cached socket, or creates one with the configured timeout narrowed to int. On
     * SocketException it returns null and caches nothing, and doLoad's loop retries.
     */
    private UdpClient obtainSocket(ConfigListener listener) {
        UdpClient udp = socket;
        if (udp == null) {
            try {
                udp = new UdpClient((int) listener.getSocketTimeout());
                socket = udp;
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return udp;
    }


    public synchronized LoadBean getCurrent() {
        return currentBean;
    }

    /**
     * If the job ended while the new node was being obtained, the new Authority goes back to the
     * pool. The null return tells the DownloadTask that nothing changed.
     */
    private Authority switchAuthority(AuthorityPool pool, Authority badAuthority, Authority newAuthority) {
        LoadBean current = currentBean;
        LoadBean task = loadingBean;
        if (current == null || task == null) {
            //任务已经结束，归还刚取得的新节点
            pool.release(newAuthority);
            return null;
        }
        //释放掉上一次使用的节点
        pool.release(badAuthority);
        //更新正在执行的任务使用的节点
        task.mAuthority = newAuthority;
        //等待到的任务与正在执行的任务相同时，同步更新它的节点
        if (current.mFileId.equals(task.mFileId)) {
            current.mAuthority = newAuthority;
        }
        return newAuthority;
    }

    private static final String TAG = "UdpLoader";
}
