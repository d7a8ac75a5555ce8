/*
 * Owns a fixed set of UdpLoader workers and the AuthorityPool and DownloadPool they share, and
 * turns download requests into jobs for idle workers. A request reserves an Authority for the
 * host, takes a loader from the idle queue and submits the job. If a step fails, the Authority is
 * returned and an int result code from the bottom of the class is given back. A loader reports
 * taskFinish when its job completes or is stopped, which puts it back in the idle queue. After
 * release every field is null, so requests that pass their argument checks return DESTROYED.
 */
package com.zalnotix.loader.api;

import com.zalnotix.loader.AuthorityPool;
import com.zalnotix.loader.DownloadPool;
import com.zalnotix.loader.LoaderCallback;
import com.zalnotix.loader.UdpLoader;
import com.zalnotix.loader.bean.Authority;
import com.zalnotix.loader.bean.DownloadItem;
import com.zalnotix.loader.bean.Host;
import com.zalnotix.loader.bean.LoadBean;
import com.zalnotix.loader.util.LogUtil2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class LoaderClient implements LoaderCallback {

    /**
     * Called by a loader after it finishes or is stopped, including a stop issued while it was
     * idle.
     */
    @Override
    public void taskFinish(int loaderId) {
        recycleLoader(loaderId);
    }

    /**
     * Checks run in order. No queue (client released) gives DESTROYED, and no idle loader gives
     * LOADER_BUSY. Then loadedLength must lie in [0, fileLength); for example, fileLength 1000
     * with loadedLength 1000 gives OFFSET_ERROR. The emptiness check keeps take from blocking
     * inside this synchronized method.
     */
    private synchronized int load(String fileId, int fileLength, Authority authority, int loadedLength, HostListener listener, EventListener eventListener) {
        BlockingQueue<UdpLoader> queue = mWaitLoaderQueue;
        if (queue == null) {
            LogUtil2.error(TAG, "queue == null 没有可分配的下载线程: " + fileId);
            return DESTROYED;
        }
        if (queue.isEmpty()) {
            LogUtil2.error(TAG, "queue.isEmpty() 没有可分配的下载线程: " + fileId);
            return LOADER_BUSY;
        }
        if (loadedLength >= 0 && loadedLength < fileLength) {
            try {
                UdpLoader loader = queue.take();
                loader.submitTask(fileId, fileLength, authority, loadedLength, listener, eventListener);
                return SUCCESS;
            } catch (InterruptedException e) {
                LogUtil2.errorWithCause(TAG, "分配线程 InterruptedException", e);
                return DESTROYED;
            }
        } else {
            return OFFSET_ERROR;
        }
    }

    /**
     * Re-queues the loader with this id unless it is already waiting. stopAllLoader also stops
     * idle loaders, which then report taskFinish, so without the contains check they would be
     * queued twice.
     */
    private synchronized void recycleLoader(int loadId) {
        BlockingQueue<UdpLoader> wait = mWaitLoaderQueue;
        List<UdpLoader> list = mLoadList;
        if (wait == null || list == null) {
            return;
        }
        for (UdpLoader loader : list) {
            if (loader == null) {
                continue;
            }
            if (loader.getId() != loadId) {
                continue;
            }
            if (!wait.contains(loader)) {
                wait.offer(loader);
            }
        }
    }

    private void releaseLoader() {
        List<UdpLoader> list = mLoadList;
        if (list != null) {
            for (UdpLoader loader : list) {
                if (loader != null) {
                    loader.release();
                }
            }
        }
    }

    /**
     * Reserves the host's Authority before asking for a loader and tags it with the subscribe way
     * which. A null Authority means the host is already in use. Any result other than SUCCESS
     * gives the Authority back, so the host is free again.
     */
    private int request(String fileId, int fileLength, Host host, int loadedLength, int which, HostListener hostListener, EventListener eventListener) {
        AuthorityPool pool = mAuthorityPool;
        if (pool == null || host == null) {
            return DESTROYED;
        }
        Authority authority = pool.obtainAuthority(host.ip, host.port);
        if (authority == null) {
            LogUtil2.error(TAG, "节点已被占用: " + fileId);
            return HOST_BUSY;
        }
        authority.mSubscribeWay = which;
        int result = load(fileId, fileLength, authority, loadedLength, hostListener, eventListener);
        if (result != SUCCESS) {
            pool.release(authority);
        }
        return result;
    }

    public List<Authority> getAllAuthorityList() {
        AuthorityPool pool = mAuthorityPool;
        if (pool == null) {
            return null;
        }
        return pool.getActiveAuthorities();
    }

    /**
     * Returns the completed bytes of the DownloadPool item for fileId, or null when the client is
     * released or no such item exists.
     */
    public byte[] getCompletedData(String fileId) {
        DownloadPool pool = mDownloadPool;
        if (pool != null) {
            DownloadItem item = pool.findByFileId(fileId);
            if (item != null) {
                return item.getCompletedByte();
            }
        }
        return null;
    }

    @Override
    public ConfigListener getConfig() {
        return mConfig;
    }

    public List<Authority> getRunningAuthorityList() {
        AuthorityPool pool = mAuthorityPool;
        return pool == null ? null : pool.getUsedAuthorities();
    }

    /**
     * Returns false for a null host or after release; otherwise asks the pool whether that ip and
     * port is in use.
     */
    public boolean isHostBusy(Host host) {
        if (host == null) {
            return false;
        }
        AuthorityPool pool = mAuthorityPool;
        return pool != null && pool.isUsed(host.ip, host.port);
    }

    public void openLog(boolean open) {
        LogUtil2.setEnabled(open);
    }

    /**
     * Clears both pools, ends every loader thread, then drops all references including the
     * configuration.
     */
    public void release() {
        AuthorityPool pool = mAuthorityPool;
        if (pool != null) {
            pool.clear();
        }
        DownloadPool poll = mDownloadPool;
        if (poll != null) {
            poll.clear();
        }
        releaseLoader();
        mConfig = null;
        mWaitLoaderQueue = null;
        mAuthorityPool = null;
        mDownloadPool = null;
        mLoadList = null;
    }

    public void setLoaderConfig(ConfigListener listener) {
        if(listener != null){
            mConfig = listener;
        }
    }

    /**
     * Stops every loader, idle or busy; each reports taskFinish and so ends up in the idle queue.
     */
    public void stopAllLoader() {
        List<UdpLoader> list = mLoadList;
        if (list != null) {
            for (UdpLoader loader : list) {
                if (loader != null) {
                    loader.stop();
                }
            }
        }
    }

    /**
     * Matches on each loader's current job, so every loader working on fileId is stopped,
     * including the several a bloated request can start.
     */
    public void stopLoader(String fileId) {
        List<UdpLoader> list = mLoadList;
        if (list != null) {
            for (UdpLoader loader : list) {
                if (loader != null) {
                    LoadBean bean = loader.getCurrent();
                    if (bean != null) {
                        if (bean.mFileId.equals(fileId)) {
                            loader.stop();
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts from offset 0 with subscribe way 0. Unlike udpRequest, it does not reject a fileId
     * the DownloadPool already holds, so it can add a loader to a file already there.
     */
    public int udpAssistRequest(String fileId, int fileLength, Host host, HostListener hostListener, EventListener eventListener) {
        if (mDownloadPool == null) {
            return DESTROYED;
        }
        int loadedLength = 0;
        return request(fileId, fileLength, host, loadedLength, 0, hostListener, eventListener);
    }

    /**
     * Requests the same file from each host in turn. Until one request succeeds, hosts are tried
     * with way 1 and result2 records the latest outcome. After the first success, the remaining
     * hosts are tried with way 2 until one succeeds. For hosts A, B, C where A is busy and B
     * succeeds, C is tried with way 2 and SUCCESS is returned whatever C gives.
     */
    public int udpBloatedRequest(String fileId, int fileLength, List<Host> hosts, HostListener hostListener, EventListener eventListener) {
        if (hosts == null || hosts.isEmpty()) {
            return HOST_LENGTH_ERROR;
        }
        DownloadPool pool = mDownloadPool;
        if (pool == null) {
            return DESTROYED;
        }
        if (pool.containsFileId(fileId)) {
            LogUtil2.error(TAG, fileId + " 已经在下载过程中，无需启动线程加速下载");
            return REPEAT_LOAD;
        }
        int result = SUCCESS;
        int result2 = DESTROYED;
        int which = 1;
        for (int i = 0; i < hosts.size(); i++) {
            result = request(fileId, fileLength, hosts.get(i), 0, which, hostListener, eventListener);
            if (which == 1) {
                result2 = result;
                if (result == SUCCESS) {
                    which = 2;
                }
            } else {
                if (result == SUCCESS) {
                    break;
                }
            }
        }
        return result2;
    }

    public int udpRequest(String fileId, int fileLength, Host host, HostListener hostListener, EventListener eventListener) {
        int loadedLength = 0;
        return udpRequest(fileId, fileLength, host, loadedLength, hostListener, eventListener);
    }

    /**
     * Rejects a fileId the DownloadPool already holds, then requests with subscribe way 0.
     */
    public int udpRequest(String fileId, int fileLength, Host host, int loadedLength, HostListener hostListener, EventListener eventListener) {
        int unlimited = 0;
        DownloadPool pool = mDownloadPool;
        if (pool == null) {
            return DESTROYED;
        }
        if (pool.containsFileId(fileId)) {
            LogUtil2.error(TAG, fileId + " 已经在下载过程中，无需启动线程下载");
            return REPEAT_LOAD;
        }
        return request(fileId, fileLength, host, loadedLength, unlimited, hostListener, eventListener);
    }

    /**
     * Creates loadCount loaders with ids 0 to loadCount-1, each starting its own thread and
     * waiting idle in the queue. A loadCount below 1 makes ArrayBlockingQueue throw
     * IllegalArgumentException.
     */
    public LoaderClient(String appKey, String appSecret, int loadCount) {
        AuthorityPool authorityPool = new AuthorityPool();
        DownloadPool downloadPool = new DownloadPool();
        List<UdpLoader> loaders = new ArrayList<>();
        BlockingQueue<UdpLoader> loaderQueue = new ArrayBlockingQueue<>(loadCount);
        for (int i = 0; i < loadCount; i++) {
            UdpLoader loader = new UdpLoader(i, appKey, appSecret, authorityPool, downloadPool, this);
            loaderQueue.offer(loader);
            loaders.add(loader);
        }
        mAuthorityPool = authorityPool;
        mDownloadPool = downloadPool;
        mLoadList = loaders;
        mWaitLoaderQueue = loaderQueue;
    }

    private ConfigListener mConfig = new DefaultConfig();
    private AuthorityPool mAuthorityPool;
    private DownloadPool mDownloadPool;
    private List<UdpLoader> mLoadList;
    private BlockingQueue<UdpLoader> mWaitLoaderQueue;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadResult {
    }

    private static final String TAG = "LoaderClient";
    /**
     * Result codes of the request methods. SUCCESS means a loader was handed the job, not that the
     * download finished.
     */
    public static final int SUCCESS = 1;
    public static final int HOST_LENGTH_ERROR = 2;
    public static final int HOST_BUSY = 3;
    public static final int LOADER_BUSY = 4;
    public static final int REPEAT_LOAD = 5;
    public static final int DESTROYED = 6;
    public static final int OFFSET_ERROR = 7;
}
