/*
 * Schedules segment downloads ahead of the player and hands finished segments back to it. The
 * player calls loadSegment for each segment; the first call starts a worker that every 100 ms
 * applies any pending seek and then runs requestNextTs, which picks the next segments by remaining
 * buffer budget and routes them by the stage StageChecker reports, through a TsRequester that
 * fills the shared TsPool. loadSegment then waits on that pool for its segment. A jump other than
 * to the current or next index is stored as pendingIndex and applied on the worker thread, which
 * replaces the requester and replans stages.
 */
package com.zalnotix.vc.stage.pool;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.zalnotix.loader.bean.Authority;
import com.zalnotix.vc.EventReporter;
import com.zalnotix.vc.VcContext;
import com.zalnotix.vc.bean.DownloadBean;
import com.zalnotix.vc.bean.TsItem;
import com.zalnotix.vc.bean.UdpResultCode;
import com.zalnotix.vc.player.HostPool;
import com.zalnotix.vc.player.PlaylistCache;
import com.zalnotix.vc.player.StageChecker;
import com.zalnotix.vc.player.StringIndexer;
import com.zalnotix.vc.ui.DebugDialog;
import com.zalnotix.vc.util.LogUtil;
import com.zalnotix.vc.util.StatReporter;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TsSource {

    public interface BufferCallback {
        long getBufferedDuration();

        boolean isBufferLoading();

        void onBufferFull();
    }

    private StageChecker udpLoader;
    private TsPool m3u8Proxy;
    private TsRequester downloader;
    private BufferCallback bufferCallback;
    private HostPool hostStore;
    private StringIndexer fileStore;
    private PlaylistCache tsItemStore;
    private int currentIndex = -1;   //当前播放到第几个ts文件的index
    /**
     * Index the worker fetches from when the requester reports -1; set on first start and on each
     * seek.
     */
    private int downloadIndex = 0;
    /**
     * Seek target written under this object's lock by scheduleIndex and consumed by the worker; -1
     * means none.
     */
    private int pendingIndex = -1;
    private volatile boolean stopped = false;
    private Thread workerThread;
    /**
     * File name of the last segment the player finished loading, used to estimate buffered
     * duration.
     */
    private String currentSegment;

    public TsSource(@NonNull PlaylistCache playlistCache, @NonNull StringIndexer fileStore,
                    @NonNull HostPool hostStore, @NonNull StageChecker udpLoader,
                    @NonNull BufferCallback bufferCallback) {
        this.tsItemStore = playlistCache;
        this.fileStore = fileStore;
        this.hostStore = hostStore;
        this.udpLoader = udpLoader;
        this.m3u8Proxy = new TsPool();
        // The requester and this class share one TsPool, so what it downloads is what loadSegment
        // waits for.
        downloader = new TsRequester(fileStore, hostStore, m3u8Proxy, udpLoader);
        this.bufferCallback = bufferCallback;
    }

    /**
     * Synchronized so concurrent start and loadSegment calls create only one worker; returns true
     * only for the call that created it.
     */
    private synchronized boolean startWorker(int index) {
        if (workerThread == null) {
            downloadIndex = index;
            startDownloadThread();
            return true;
        }
        return false;
    }

    /**
     * One scheduling pass on the worker; it returns without new requests when the budget is spent,
     * when the known last segment is already pooled, or while the newest pooled segment is still
     * downloading.
     */
    private void requestNextTs() {
        long bufferDuration = calcBufferedDuration(bufferCallback.getBufferedDuration());

        DebugDialog debugDialog = VcContext.INSTANCE.getDebugDialog();
        if (debugDialog != null) {
            debugDialog.setBufferedDuration(bufferDuration);
        }

        // Budget left under the pool time cap, e.g. a cap of 30 with 12 buffered leaves 18; zero
        // or less means nothing is requested.
        long remainingDuration = VcContext.INSTANCE.getMaxPoolTime() - bufferDuration;
        if (remainingDuration <= 0) {
            return;
        }

        int maxIndexInPool = downloader.getCurrentIndex();
        int videoMaxIndex = tsItemStore.getEndIndex();
        // A negative end index means the end is unknown, so buffer full is signalled only when the
        // end is known and already in the pool.
        if (videoMaxIndex >= 0 && videoMaxIndex == maxIndexInPool) {
            bufferCallback.onBufferFull();
            LogUtil.d("TsSource", "startRequestTs videoMaxIndex == downloadIndex, return");
            return;
        }

        // While the newest pooled segment is in flight, stage 0 falls back to CDN for it when
        // udpOnly is false and shouldUseCdn agrees, otherwise calls assistDownload; stage 2
        // reports buffering or a start timeout as a stage-two failure.
        if (m3u8Proxy.isRequesting(maxIndexInPool)) {

            int stage = udpLoader.stageOf(maxIndexInPool);
            if (stage == 0) {
                if (!VcContext.INSTANCE.udpOnly() && downloader.shouldUseCdn(bufferDuration)) {
                    DownloadBean ts = m3u8Proxy.getBean(maxIndexInPool);
                    downloader.fallbackToCdn(ts, bufferDuration);
                } else {
                    downloader.assistDownload("isDownloading NORMAL");
                }
            } else if (stage == 2) {

                if (bufferCallback.isBufferLoading()){
                    reportError("UDP加速过程中出现缓冲");
                } else if (udpLoader.isWaitTimeout()) {
                    reportError("UDP起播超时");
                }
            }
            return;
        }

        // Example: newest pooled index 7 gives 8; -1 gives downloadIndex, which is 0 at start or
        // the seek target after resetPool.
        int nextIndex = maxIndexInPool == -1 ? downloadIndex : maxIndexInPool + 1;
        // At most 3 items from nextIndex whose durations fit in the remaining budget.
        List<TsItem> tsList = tsItemStore.getItemsByDuration(nextIndex, 3, remainingDuration);
        if (tsList.isEmpty()) {
            LogUtil.d("TsSource", "startRequestTs tsItemList.isEmpty(), return");
            return;
        }
        if (debugDialog != null) {
            debugDialog.startDownload(tsList);
        }

        TsItem ts = tsList.get(0);
        int stage = udpLoader.stageOf(ts.index);
        // Stage 1 sends only the first item; if requestTs returns false it falls through to the
        // batch request below.
        if (stage == 1) {
           if(downloader.requestTs(ts, bufferDuration)){
               return;
           }
        } else if (stage == 2) {
            // Stage 2 sends the first item over UDP and returns whatever the outcome; any code
            // other than 100 is reported as a failure.
            UdpResultCode resultCode = downloader.requestUdp(ts);

            // 防止在同步请求ＵＤＰ的时候已经停止了。
            if (!stopped && resultCode.resultCode != 100) {
                LogUtil.e("TsSource","udp 起播加速失败， 节点异常");
                reportError("启动UDP加速失败，原因：" + resultCode.resultCode);
            }
            return;
        }
        // Stage 0 items and a declined stage 1 request send the whole list, then call
        // assistDownload.
        downloader.requestTsBatch(tsList, bufferDuration);
        downloader.assistDownload("未下载的 阶段３");
    }

    private void startDownloadThread() {
        LogUtil.d("TsSource", "启动下载器");
        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The seek is taken under the same lock scheduleIndex uses, and pendingIndex is
                // cleared only after resetPool returns.
                while (!stopped) {
                    synchronized (TsSource.this) {
                        if (pendingIndex >= 0) {
                            resetPool(pendingIndex);
                            pendingIndex = -1;
                        }
                    }
                    requestNextTs();
                    try {
                        // An interrupt from stop ends the sleep; the loop then exits on stopped.
                        TimeUnit.MILLISECONDS.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        workerThread.start();
    }

    public int getMaxIndex() {
        // The requester's getSpeed value cut to int, or 0 without a requester.
        return downloader == null ? 0 : (int) downloader.getSpeed();
    }

    public int getDownloadIndex() {
        return downloader == null ? 0 : downloader.getRoute();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<Authority> getAuthorities() {
        return downloader == null ? null : downloader.getRunningAuthorities();
    }

    /**
     * Does nothing when the target is already complete in the pool. Otherwise empties the pool,
     * destroys the old requester, replans stages for up to 25 items from the target and builds a
     * new requester on the same pool, so the next pass fetches from the seek point.
     */
    private void resetPool(int pendingIndex) {
        if (m3u8Proxy.isCompleted(pendingIndex))
            return;

        StatReporter.reportVcSeek();

        downloadIndex = pendingIndex;
        List<TsItem> tsItems = tsItemStore.getItemsByDuration(pendingIndex, 25,
                Long.MAX_VALUE);
        m3u8Proxy.release();
        downloader.destroy();
        udpLoader.planStagesFrom(tsItems, pendingIndex);

        downloader = new TsRequester(fileStore, hostStore, m3u8Proxy, udpLoader);
    }

    public DownloadBean loadSegment(String fileId) {
        if (stopped) {
            return null;
        }

        // A fileId not in the cache returns null without starting the worker.
        TsItem ts = tsItemStore.getItem(fileId);
        if (ts == null) {
            LogUtil.e("TsSource", "缓存逻辑有BUG, 找不到片段：" + fileId);
            return null;
        }
        EventReporter.INSTANCE.tsStart(ts.index, fileId);

        // Must run before currentIndex is updated below, since the jump is measured from the
        // previous segment.
        scheduleIndex(ts.index);
        // The assignment happens on every call; markPending and awaitDownloadQuota run only for
        // the call that started the worker.
        if (startWorker(currentIndex = ts.index)) {
            udpLoader.markPending();
            udpLoader.awaitDownloadQuota();
        }

        // Waits on the shared pool for this segment's file id and index.
        DownloadBean segment = m3u8Proxy.waitForTs(ts.fileId, ts.index);
        return segment;
    }

    public long getPoolDuration() {
        return downloader == null ? 0L : downloader.getBytesLoaded();
    }

    public List<Authority> getPendingAuthorities() {
        return downloader == null ? null : downloader.getAllAuthorities();
    }

    /**
     * Example: with currentIndex 5, a request for 5 or 6 is sequential and leaves pendingIndex
     * alone, while 9 or 2 sets it; before the first load (-1) nothing is scheduled.
     */
    private synchronized void scheduleIndex(int index) {
        if (currentIndex != -1 &&
                index != currentIndex &&
                index != currentIndex + 1) {
            pendingIndex = index;
        }
    }

    public void start() {
        if (stopped) {
            return;
        }

        // Needs segment 0 in the cache; if loadSegment already started the worker, startWorker(0)
        // changes nothing.
        if (tsItemStore.getItemAt(0) == null) {
            LogUtil.e("TsSource", "缓存逻辑有BUG, beginWork 找不到第0个片段");
            return;
        }
        startWorker(0);
    }

    /**
     * Logs and marks stage two failed in the StageChecker.
     */
    private void reportError(String error){
        if (udpLoader != null) {
            LogUtil.e("TsSource", error);
            udpLoader.failStageTwo(error);
        }
    }

    public void onLoadCompleted(Uri uri) {
        if (stopped) {
            return;
        }

        // Removes every slash from the path, e.g. /seg12.ts gives seg12.ts.
        String segment = uri.getPath().replace("/", "");
        LogUtil.d("TsSource", "播放器 loadCompleted: " + segment);
        this.currentSegment = segment;
    }

    public void cancelFrom(int fileIndex) {
        if (downloader != null) {
            downloader.setRoute(fileIndex);
        }
    }

    public InputStream openStream(DownloadBean bean) {
        return downloader == null ? null : downloader.openStream(bean);
    }

    /**
     * Treats a currentIndex of -1 as 0 and lets the pool estimate buffered time from that index,
     * the last completed segment and the duration passed in.
     */
    public long calcBufferedDuration(long duration) {
        int index = Math.max(0, currentIndex);
        return m3u8Proxy.estimateDuration(index, currentSegment, duration);
    }

    public void stop() {
        // Set first so loadSegment, start, onLoadCompleted and the worker loop all see it; the
        // indices are reset after the pool and requester are shut.
        stopped = true;

        if (workerThread != null) {
            workerThread.interrupt();
        }
        m3u8Proxy.close();
        downloader.destroy();
        currentIndex = -1;
        downloadIndex = 0;
        pendingIndex = -1;
        currentSegment = null;
    }
}
