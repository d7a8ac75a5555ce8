/*
 * Connects a player view to a VcServer. Each start method records a start time, asks the server to
 * begin, passes it the resources and plays the URL the server builds. The player reports back
 * through onFirstFrameRendered and notifyLoadCompleted, and the VcListener methods let the server
 * read playback statistics from the player. After release both references are null, so every later
 * call does nothing or returns zero or false.
 */
package com.zalnotix.player;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.net.Uri;
import android.os.SystemClock;

import com.zalnotix.player.exo.XMPlayerView;
import com.zalnotix.vc.VcContext;
import com.zalnotix.vc.VcListener;
import com.zalnotix.vc.VcServer;
import com.zalnotix.vc.ui.DebugDialog;
import com.zalnotix.vc.util.LogUtil;

import java.util.List;

final class VcController implements VcListener {
    private static final String TAG = "#VcController";

    private ExoPlayer player;
    private VcServer server;

    private long startTimeMs;

    VcController(ExoPlayer player) {
        this.player = player;
        this.server = new VcServer();

        VcContext.INSTANCE.setPlayerVersion(10358);
    }

    /**
     * The fields are read once into locals, so the rest of the call uses the same references even
     * if release clears the fields meanwhile. The start time is taken before execute, so the cost
     * measured at the first frame includes the server's startup.
     */
    void startPlayback(long startPositionMs, String bohUrl, boolean playWhenReady) {
        XMPlayerView player = this.player;
        VcServer server = this.server;
        if (player != null && server != null) {
            startTimeMs = SystemClock.elapsedRealtime();
            // Resources are added and the player is pointed at the server only when execute
            // returns true.
            if (server.execute(this)) {
                server.appendResource(bohUrl);
                // The player always plays the server's own URL, never bohUrl directly.
                player.setVideoUri(Uri.parse(server.createPlayUrl()), startPositionMs, playWhenReady);
            }
        }
    }

    void startPlaylist(List<String> playlist) {
        XMPlayerView player = this.player;
        VcServer server = this.server;
        if (player != null && server != null) {
            startTimeMs = SystemClock.elapsedRealtime();
            if (server.execute(this)) {
                server.appendResourceList(playlist);
                player.setVideoUri(Uri.parse(server.createPlayUrl()));
            }
        }
    }

    /**
     * Unlike the other start methods, this one adds no resources and returns whether the server
     * accepted the start.
     */
    public boolean startLiveShop() {
        XMPlayerView player = this.player;
        VcServer server = this.server;
        if (player != null && server != null) {
            startTimeMs = SystemClock.elapsedRealtime();
            boolean isSuc = server.liveShopCompleted(this);
            if (isSuc) {
                player.setVideoUri(Uri.parse(server.createPlayUrl()));
            }
            return isSuc;
        }
        LogUtil.e(TAG, "liveShopCompleted 失败");
        return false;
    }

    /**
     * Clearing startTimeMs means a first-frame callback that arrives late reports no start cost.
     */
    void release() {
        if (server != null) {
            server.release();
        }
        server = null;
        player = null;
        startTimeMs = 0;
    }

    /**
     * A positive startTimeMs marks a pending start. Clearing it before computing makes the cost
     * report fire once per start. For example, a start at 10 000 ms elapsed and a first frame at
     * 11 250 ms gives beginPlaySuccess(1250). The server is told about every rendered first frame,
     * timed or not.
     */
    void onFirstFrameRendered() {
        VcServer server = this.server;
        final long startTimeMs = this.startTimeMs;
        if (server != null) {
            if (startTimeMs > 0) {
                this.startTimeMs = 0;
                long startCost = SystemClock.elapsedRealtime() - startTimeMs;
                DebugDialog debugDialog = VcContext.INSTANCE.getDebugDialog();
                if (debugDialog != null) {
                    debugDialog.beginPlaySuccess(startCost);
                }
            }
            server.renderedFirstFrame();
        }
    }

    /**
     * Dropping the pending start time keeps a frame rendered after stop from being timed.
     */
    void stop() {
        if (server != null) {
            startTimeMs = 0;
            server.stop();
        }
    }

    /**
     * After release, these listener getters return 0 or false instead of reaching the player.
     */
    @Override
    public long getBufferedDuration() {
        return player == null ? 0 : player.getBufferedDuration();
    }

    @Override
    public long getRunPlayDuration() {
        return player == null ? 0 : player.getRunPlayDuration();
    }

    @Override
    public int getTotalBufCount() {
        return player == null ? 0 : player.getTotalBufCount();
    }

    @Override
    public long getTotalBufDuration() {
        return player == null ? 0 : player.getTotalBufDuration();
    }

    @Override
    public long getTotalPlayDuration() {
        return player == null ? 0 : player.getTotalPlayDuration();
    }

    @Override
    public boolean isBufferLoading() {
        return player != null && player.isBufferLoading();
    }

    @Override
    public boolean isPlaying() {
        // A play-when-ready flag alone is true while buffering, so this also requires the player
        // to be prepared.
        return player != null && player.isPlaying() && player.isPrepared();
    }

    @Override
    public void onM3u8Error(int errorCode, String errorMsg) {
        LogUtil.e(TAG, "VC源请求资源： " + errorMsg + " 失败");
        if (player != null) {
            // Forwards the server's error code and appends a suffix to its message.
            player.playResourceError(errorCode, errorMsg + " 请求异常");
        }
    }

    void appendResources(List<String> urls) {
        VcServer server = this.server;
        // URLs given before the server has executed are silently dropped.
        if (server != null && server.executed()) {
            server.appendResourceList(urls);
        }
    }

    public void closeAdvance() {
        VcServer server = this.server;
        if (server != null) {
            server.closeAdvanceClient();
        }
    }

    void notifyLoadCompleted(Uri uri) {
        VcServer server = this.server;
        if (server != null) {
            server.loadCompleted(uri);
        }
    }

    void showDebugDialog(FragmentManager fragmentManager) {
        DialogFragment debugDialog = VcContext.INSTANCE.getDebugDialog();
        // The isAdded check keeps the same fragment from being shown a second time.
        if (debugDialog != null && !debugDialog.isAdded()) {
            debugDialog.show(fragmentManager, TAG);
        }
    }

    public boolean canPlayAdvance() {
        VcServer server = this.server;
        return server != null && server.canPlayAdvanceVideo();
    }
}
