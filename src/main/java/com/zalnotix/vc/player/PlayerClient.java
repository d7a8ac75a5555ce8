/*
 * Ties one player url to the loaders that fetch its m3u8 playlists and ts segments. The
 * constructor creates the shared state (playlist cache, url indexer, host pool, stage checker);
 * the first load builds an M3u8SourceProxy and a TsSource over that same state, and every load
 * queues the playlist url. Most queries delegate to the TsSource and return null or 0 until load
 * has run. The client is also the loaders' callback, forwarding errors and buffer queries to the
 * VcListener and buffer-full to the ResetListener; release marks it destroyed, clears the shared
 * state and shuts down both loaders.
 */
package com.zalnotix.vc.player;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.zalnotix.loader.bean.Authority;
import com.zalnotix.vc.VcListener;
import com.zalnotix.vc.bean.DownloadBean;
import com.zalnotix.vc.util.LogUtil;
import com.zalnotix.vc.hls.m3u8.M3u8Source;
import com.zalnotix.vc.hls.m3u8.M3u8SourceProxy;
import com.zalnotix.vc.stage.pool.TsSource;

import java.io.InputStream;
import java.util.List;

/**
 * 播放器的下载器，主要用于调度 M3u8Source 解析 m3u8，Ts 的下载
 */
public class PlayerClient implements M3u8SourceProxy.M3u8Callback, TsSource.BufferCallback {

    private PlaylistCache playlistCache;
    private TsSource mediaLoader;
    private M3u8Source m3u8Loader;
    /**
     * 播放器中解析出来的播放资源，数据索引器
     */
    private StringIndexer urlIndexes;
    /**
     * 节点池，用来合并缓存节点
     */
    private HostPool hostPool;
    private VcListener listener;
    /**
     * 停止状态
     */
    private volatile boolean destroyed = false;
    /**
     * 播放器传过来的原始的 url
     */
    private String playerUrl;

    private ResetListener resetListener;
    private StageChecker playStats;

    public PlayerClient(@NonNull String url) {
        super();

        LogUtil.d("PlayerClient", "创建视频: " + url + " 的下载器");

        playlistCache = new PlaylistCache();
        urlIndexes = new StringIndexer();
        hostPool = new HostPool();
        playStats = new StageChecker();
        playerUrl = url;
    }

    public void load(@NonNull String playUrl) {
        if (destroyed) {
            return;
        }

        // Creation is locked so concurrent load calls build only one loader of each kind; the
        // enqueue below runs outside the lock on every call.
        synchronized (this) {
            if (m3u8Loader == null) {
                m3u8Loader = new M3u8SourceProxy(playlistCache, urlIndexes, hostPool, playStats, this);
            }
            if (mediaLoader == null) {
                mediaLoader = new TsSource(playlistCache, urlIndexes, hostPool, playStats, this);
            }
        }
        // 开始播放
        m3u8Loader.enqueue(playUrl);
    }

    public DownloadBean getDownloadBean(String url) {
        // Null when released or before the first load.
        if (destroyed || mediaLoader == null) { return null; }

        return mediaLoader.loadSegment(url);
    }

    /**
     * Sets destroyed first so new calls bail out, clears the shared structures the loaders read,
     * then stops the loaders under the same lock used to create them.
     */
    public void release() {
        destroyed = true;

        playlistCache.clear();
        urlIndexes.clear();
        hostPool.clear();
        playStats.cancel();

        synchronized (this) {
            if (m3u8Loader != null) {
                m3u8Loader.destroy();
            }
            if (mediaLoader != null) {
                mediaLoader.stop();
            }
        }
    }

    public List<Authority> getAuthorityList() {
        return mediaLoader == null ? null : mediaLoader.getAuthorities();
    }

    public long getDuration() {
        return mediaLoader == null ? 0 : mediaLoader.getPoolDuration();
    }

    public int getSegmentCount() {
        return mediaLoader == null ? 0 : mediaLoader.getMaxIndex();
    }

    public int getSegmentIndex() {
        return mediaLoader == null ? 0 : mediaLoader.getDownloadIndex();
    }

    public PlaylistCache getPlaylistCache() {
        return playlistCache;
    }

    public String getPlayerUrl() {
        return playerUrl;
    }

    public List<Authority> getAuthorities() {
        return mediaLoader == null ? null : mediaLoader.getPendingAuthorities();
    }

    // 设置播放器进度到 ts 缓存
    public void setStartUri(Uri uri) {
        if (mediaLoader != null) {
            mediaLoader.onLoadCompleted(uri);
        }
    }

    public void setListener(@NonNull VcListener listener) {
        this.listener = listener;
    }

    public long getOffsetOf(long currentPosition) {
        return mediaLoader == null ?  0 : mediaLoader.calcBufferedDuration(currentPosition);
    }

    @Override
    public long getBufferedDuration() {
        // With no listener set, reports zero buffered and not loading.
        return listener == null ? 0 : listener.getBufferedDuration();
    }

    @Override
    public boolean isBufferLoading() {
        return listener != null && listener.isBufferLoading();
    }

    public void stopReporting() {
        if(playStats != null) {
            playStats.resetStageTwoOnly();
        }
    }

    public void stopLoading() {
        if (mediaLoader != null) {
            mediaLoader.start();
        }
    }

    /**
     * The master case asks the playlist loader for slot 0; otherwise it passes the TsSource's
     * current index and 3. Null when released or before load.
     */
    public String getM3u8Playlist(boolean isMaster) {
        if (destroyed || m3u8Loader == null || mediaLoader == null) {
            return null;
        }

        if (isMaster) {
            return m3u8Loader.getSegmentUrl(0);
        }

        return m3u8Loader.getSegmentUrlAt(mediaLoader.getCurrentIndex(), 3);
    }

    /**
     * 监听缓存满了，下载器回调到 播放器 playClient 的 reset 事件
     */
    public interface ResetListener {
        void onReset();
    }

    public void setResetListener(@NonNull ResetListener resetListener) {
        this.resetListener = resetListener;
    }

    public InputStream openStream(DownloadBean bean) {
        return mediaLoader == null ? null : mediaLoader.openStream(bean);
    }

    /**
     * Sets the value that getSegmentIndex returns (the requester's route).
     */
    public void selectIndex(int index) {
        if (mediaLoader != null) {
            mediaLoader.cancelFrom(index);
        }
    }

    @Override
    public void onError(int errCode, String description) {
        // Dropped when no VcListener is set.
        if (listener != null) { listener.onM3u8Error(errCode, description); }
    }

    @Override
    public void onBufferFull() {
        // Called back by TsSource when its buffer fills; nothing happens without a ResetListener.
        if (resetListener != null) {
            resetListener.onReset();
        }
    }
}
