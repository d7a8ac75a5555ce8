/*
 * Resolves playlist URLs on one background worker and feeds the parsed segment lists into the
 * shared PlaylistCache. enqueue puts URLs in a bounded queue; the worker takes each, fetches it
 * with retries through M3u8Request and, on a valid response, stores config, stage plan, manifest
 * index, host pool and segments. Readers call getSegmentUrl or getSegmentUrlAt, which poll until
 * the cache holds segments and then build a playlist from it. The worker stops once a response
 * sets endList or destroy is called, and callback.onError fires only while the cache is still
 * empty.
 */
package com.zalnotix.vc.hls.m3u8;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalnotix.vc.VcContext;
import com.zalnotix.vc.bean.Host;
import com.zalnotix.vc.bean.request.ResourceResp;
import com.zalnotix.vc.player.HostPool;
import com.zalnotix.vc.player.PlaylistCache;
import com.zalnotix.vc.player.StageChecker;
import com.zalnotix.vc.player.StringIndexer;
import com.zalnotix.vc.util.HlsUtil;
import com.zalnotix.vc.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 负责获取配置下来的m3u8地址、此次点播的资源m3u8文件和每个ts文件的m3u8(如果存在的话)
 */

public class M3u8SourceProxy implements M3u8Source {

    /**
     * Holds at most 10 pending URLs; enqueue skips a URL already waiting and offer drops one when
     * the queue is full.
     */
    private BlockingQueue<String> urlQueue = new ArrayBlockingQueue<>(10);

    private Thread thread;

    private M3u8Callback callback;
    private PlaylistCache tsItemStore;
    private StringIndexer indexResolver;
    private HostPool hostResolver;
    private StageChecker fileStore;
    /**
     * Overwritten by each applied response and read at the top of the worker loop; once true the
     * worker returns.
     */
    private boolean endList = false;
    /**
     * Volatile because destroy runs on another thread while the worker and the polling readers
     * check it between steps.
     */
    private volatile boolean destroyed = false;

    public M3u8SourceProxy(@NonNull PlaylistCache playlistCache, @NonNull StringIndexer indexResolver,
                           @NonNull HostPool hostResolver, @NonNull StageChecker fileStore,
                           @NonNull M3u8Callback callback) {
        this.tsItemStore = playlistCache;
        this.indexResolver = indexResolver;
        this.hostResolver = hostResolver;
        this.fileStore = fileStore;
        this.callback = callback;


        // The worker starts at construction, so enqueue can be called right away.
        startWorker();
    }

    public interface M3u8Callback {
        void onError(int errorCode, String url);
    }

    @Override
    public void destroy() {
        // The flag is set before the interrupt so the worker, woken from take or sleep, sees it
        // and leaves its loop.
        destroyed = true;
        thread.interrupt();
        urlQueue.clear();
        endList = false;
    }

    @NonNull
    private M3u8Result fetchM3u8(String requestUrl) {
        // The URL form picks the request path once, and every attempt uses it.
        boolean isVdRequest = HlsUtil.isVdFileId(requestUrl);
        M3u8Request request = new M3u8Request();
        M3u8Result result = new M3u8Result();
        int repeat = 0;
        while (null == result.resp) {
            if (destroyed) {
                // 1001 tells the worker the fetch ended because of destroy.
                result.code = 1001;
                return result;
            }

            if (repeat > 10) {
                return result;
            }

            if (repeat > 0) {
                try {
                    // An interrupt only ends this wait; destroyed is checked at the top of the
                    // next pass, after this attempt.
                    TimeUnit.SECONDS.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            result = isVdRequest ? request.fetchPlaylist(requestUrl) :
                    request.requestResource(requestUrl);
            repeat++;
        }

        // Reached only with a non-null resp; an exhausted retry returns earlier without applying
        // anything.
        applyResult(requestUrl, result);
        return result;
    }

    private void startWorker() {

        thread = new Thread(new Runnable() {
            @Override
            public void run() {

                while (!destroyed) {
                    try {
                        // 不存在二级m3u8文件，说明已经下载了所有片段的地址，直接下载片段即可
                        if (endList) {
                            LogUtil.d("DefaultM3u8SourceProxy", "endList, 完成片段的请求");
                            return;
                        }

                        // Blocks until a URL is queued; destroy's interrupt ends the wait through
                        // InterruptedException.
                        String url = urlQueue.take();
                        if (!destroyed) {
                            VcContext.INSTANCE.requestResource(url);
                            M3u8Result m3u8Result = fetchM3u8(url);

                            // Errors are reported only while the cache is empty, so a failing
                            // later URL is silent once segments exist; a 400 or 404 still reports
                            // here because its code is not 200.
                            if (!(m3u8Result.code == 200 && m3u8Result.resp != null) && tsItemStore.isEmpty()) {
                                callback.onError(m3u8Result.code, url);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        thread.start();
    }


    private M3u8Result applyResult(String rawUrl, @NonNull M3u8Result result) {
        // Skips null, invalid and post-destroy responses, leaving the cache untouched.
        if (!destroyed && null != result.resp && result.resp.isValid()) {
            applyResponse(rawUrl, result.resp);
        }
        return result;
    }

    /**
     * Stage planning must see the cache before this response's segments are added, so only the
     * first applied response plans stages.
     */
    private void applyResponse(String rawUrl, ResourceResp data) {
        // 缓存基础配置信息
        VcContext.INSTANCE.setConfig(data.cfg);

        // 只有初次传递的M3u8，才会走到这里。
        if (tsItemStore.isEmpty()) {
            fileStore.planStages(data.fileList);
        }
        endList = data.endList;
        // 缓存文件资源信息
        final int manifestId = indexResolver.getOrAddIndex(rawUrl);
        // Each batch of segments is stored with an index for its source URL and a pool id for its
        // host list.
        final int hostPoolId = hostResolver.getOrAddPool(extractHosts(data.hostList));

        tsItemStore.addResources(manifestId,hostPoolId,data);
    }

    /**
     * Returns null for a null or empty list, otherwise the host strings in order without null
     * entries; a list of only nulls gives an empty list.
     */
    private List<String> extractHosts(List<Host> list) {
        if (null == list || list.isEmpty()) {
            return null;
        }

        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Host host = list.get(i);
            if (null != host) {
                result.add(host.host);
            }
        }
        return result;
    }

    @Override
    public void enqueue(@NonNull String url) {
        if (!destroyed && !TextUtils.isEmpty(url)) {
            // A URL already waiting is not queued twice; offer returns false without blocking when
            // all 10 slots are taken.
            if (!urlQueue.contains(url)) {
                urlQueue.offer(url);
            }
        }
    }

    @Override
    public String getSegmentUrl(int startIndex) {
        if (destroyed) {
            return null;
        }
        // Blocks the caller, polling every 50 ms, until the worker stores the first segments or
        // destroy is called; if no fetch ever succeeds the wait lasts until destroy.
        while (tsItemStore.isEmpty()) {
            try {
                TimeUnit.MILLISECONDS.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (destroyed) {
                return null;
            }
        }

        return tsItemStore.buildPlaylist(startIndex);
    }

    @Override
    public String getSegmentUrlAt(int startIndex, int maxIndex) {
        // Same wait as getSegmentUrl, then passes the start index and the second argument to
        // buildPlaylistFrom.
        if (destroyed || tsItemStore == null) {
            return null;
        }

        while (tsItemStore.isEmpty()) {
            try {
                TimeUnit.MILLISECONDS.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (destroyed) {
                return null;
            }
        }

        return tsItemStore.buildPlaylistFrom(startIndex, maxIndex);
    }
}
