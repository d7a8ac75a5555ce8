/*
 * Wraps one local VcHttpServer for callers: execute creates it through an HttpServerFactory, and
 * stop or release shut it down. The append methods and createPlayUrl forward to the server and
 * throw IllegalArgumentException before execute. stop keeps the server's advance client so
 * liveShopCompleted can start a new server with it as the main client; release also frees that
 * client and the shared context and HTTP resources. Lifecycle methods are synchronized, while the
 * query helpers copy mHttpServer into a local first.
 */
package com.zalnotix.vc;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalnotix.vc.player.PlayerClient;
import com.zalnotix.vc.util.LogUtil;
import com.zalnotix.vc.util.OkHttpUtil;

import java.io.File;
import java.util.List;

public class VcServer {

    private static final String TAG = "VcServer";

    private HttpServerFactory mHttpServerFactory;
    /**
     * Set only by a stop without stopAll, and read by liveShopCompleted.
     */
    private PlayerClient mAdvanceClient;
    private VcHttpServer mHttpServer;

    /**
     * The global context and reporters stop first. With stopAll true, the advance client is
     * released too; with false, it is saved before the server stops.
     */
    private void destroy(boolean stopAll) {
        VcContext.INSTANCE.stop();
        EventReporter.INSTANCE.stop();
        if (mHttpServerFactory != null) {
            mHttpServerFactory.release();
        }
        if (mHttpServer != null) {
            if (stopAll) {
                mHttpServer.stopAll();
            } else {
                mAdvanceClient = mHttpServer.getAdvanceClient();
                mHttpServer.stop();
            }
        }
        mHttpServerFactory = null;
        mHttpServer = null;
    }

    public synchronized void appendResource(@NonNull String resource) {
        if (mHttpServer == null) {
            throw new IllegalArgumentException("please execute first");
        }
        mHttpServer.appendUrl(resource.trim());
    }

    public synchronized void appendResourceList(@NonNull List<String> resourceList) {
        if (mHttpServer == null) {
            throw new IllegalArgumentException("please execute first");
        }
        mHttpServer.appendResources(resourceList);
    }

    public boolean canPlayAdvanceVideo() {
        VcHttpServer httpServer = mHttpServer;
        return httpServer != null && httpServer.isAdvanceReady();
    }

    public void closeAdvanceClient() {
        VcHttpServer httpServer = mHttpServer;
        if (httpServer != null) {
            httpServer.releaseAdvance();
        }
    }

    public synchronized String createPlayUrl() {
        if (mHttpServer == null) {
            throw new IllegalArgumentException("please execute first");
        }
        return "http://127.0.0.1:" + mHttpServer.getPort() + File.separator + "vc=" + System.currentTimeMillis() + ".m3u8";
    }

    public boolean execute(@NonNull VcListener listener) {
        LogUtil.d(TAG, "启动服务");
        return execute(null, listener);
    }

    public boolean executed() {
        return mHttpServer != null;
    }

    /**
     * Returns false when no advance client was kept by an earlier stop, or when the new server
     * cannot be created.
     */
    public boolean liveShopCompleted(VcListener listener) {
        PlayerClient advanceClient = mAdvanceClient;
        if (advanceClient != null) {
            LogUtil.d(TAG, "liveShopCompleted 启动服务");
            if (execute(advanceClient, listener)) {
                return true;
            }
        }
        LogUtil.e(TAG, "liveShopCompleted mAdvanceClient 为空");
        return false;
    }

    public void loadCompleted(Uri startUri) {
        VcHttpServer httpServer = mHttpServer;
        if (httpServer != null) {
            httpServer.loadUri(startUri);
        }
    }

    public synchronized void release() {
        LogUtil.d(TAG, "release");
        destroy(true);
        VcContext.INSTANCE.release();
        OkHttpUtil.INSTANCE.release();
    }

    public void renderedFirstFrame() {
        VcHttpServer httpServer = mHttpServer;
        if (httpServer != null) {
            httpServer.notifyFirstFrame();
        }
    }

    public synchronized void stop() {
        LogUtil.d(TAG, "stop");
        destroy(false);
    }

    /**
     * Requires an app key from init, otherwise it throws. Any running server and factory are
     * released first, so the caller's listener is attached only to the new server.
     */
    private synchronized boolean execute(PlayerClient advanceClient, @NonNull VcListener listener) {
        if (TextUtils.isEmpty(VcContext.INSTANCE.getAppKey())) {
            throw new IllegalArgumentException("Please init first");
        }
        // 先停止旧的服务
        if (mHttpServer != null) {
            mHttpServer.stop();
            mHttpServer = null;
        }
        if (mHttpServerFactory != null) {
            mHttpServerFactory.release();
            mHttpServerFactory = null;
        }

        // 开启新的HTTP服务
        mHttpServerFactory = new HttpServerFactory();
        mHttpServer = mHttpServerFactory.createServer(listener);
        if (mHttpServer == null) {
            LogUtil.e(TAG, "服务启动失败");
            mHttpServerFactory = null;
            return false;
        }

        // A kept advance client becomes the new server's main client, reporting resets to that
        // server and events to the caller's listener.
        if (advanceClient != null) {
            advanceClient.setResetListener(mHttpServer);
            advanceClient.setListener(listener);
            mHttpServer.setClient(advanceClient);
        }
        VcContext.INSTANCE.execute();
        EventReporter.INSTANCE.execute();
        return true;
    }

}
