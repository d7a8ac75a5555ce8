/*
 * A PlayerView that builds its ExoPlayer lazily on the first setVideoUri. The player uses an
 * XMLoadControl, adaptive track selection, and an HTTP data source whose user agent carries the
 * app label. Each URI becomes an HLS or a progressive media source. Load completions, errors,
 * state changes, the first rendered frame and surface lifecycle events are passed to empty
 * protected hooks for a subclass to override. Keep-screen-on is switched by the playback calls and
 * by state changes. release drops the player and its factories, and the next setVideoUri builds a
 * fresh player.
 */
package com.zalnotix.player.exo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.zalnotix.vc.util.LogUtil;

import java.io.IOException;

public class XMPlayerView extends PlayerView implements SurfaceHolder.Callback
        , TextureView.SurfaceTextureListener {
    private static final String TAG = "XMExoPlayerView";
    /**
     * Static, so every view in the process shares one bandwidth estimate. Both the player and the
     * data sources use it.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    private Context mContext;
    private Handler mMainHandler;

    private XMLoadControl mXmLoadControl;
    private DataSource.Factory mDataSourceFactory;
    private SimpleExoPlayer mPlayer;

    //视频的路径
    private Uri mUri;

    public XMPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public XMPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XMPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Keeps the application context, so the player and factories built from it do not hold a
        // reference to the view's Activity.
        this.mContext = context.getApplicationContext();
        // A Handler built with no looper uses the constructing thread's looper, and media source
        // events are delivered there.
        mMainHandler = new Handler();
    }

    private DataSource.Factory buildDataSourceFactory() {
        // The default factory opens local, asset and content URIs itself and hands http and https
        // URIs to the HTTP factory built below.
        return new DefaultDataSourceFactory(mContext, BANDWIDTH_METER,
                buildHttpDataSourceFactory(BANDWIDTH_METER));
    }

    private MediaSource buildMediaSource(Uri uri) {
        // The type is inferred from the URI, so a path ending in .m3u8 becomes HLS and one ending
        // in .mp4 becomes TYPE_OTHER. DASH or SmoothStreaming URIs throw out of setVideoUri.
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mDataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mDataSourceFactory)
                        .createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private void initExoPlayer() {
        View surfaceView = getVideoSurfaceView();
        // Without a video surface view no player is built, and setVideoUri then returns early.
        if (surfaceView == null || mContext == null) {
            return;
        }

        if (surfaceView instanceof SurfaceView) {
            ((SurfaceView) surfaceView).getHolder().addCallback(this);
        } else if (surfaceView instanceof TextureView) {
            ((TextureView) surfaceView).setSurfaceTextureListener(this);
        }

        // Uses a control given through setXmLoadControl if one was set before this point. release
        // clears it, so a custom control must be set again after each release.
        if (mXmLoadControl == null) {
            mXmLoadControl = new XMLoadControl();
        }
        // Must exist before buildMediaSource runs, which setVideoUri calls right after this
        // method.
        mDataSourceFactory = buildDataSourceFactory();

        mPlayer = new SimpleExoPlayer.Builder(mContext, new DefaultRenderersFactory(mContext,
                DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)).setTrackSelector(new DefaultTrackSelector(new AdaptiveTrackSelection.Factory()))
                .setBandwidthMeter(BANDWIDTH_METER).setLoadControl(mXmLoadControl).build();
        // The vc timers read position and buffer from their own threads; ExoPlayer 2.9 only
        // warned about that, as this keeps it doing.
        mPlayer.setThrowsWhenUsingWrongThread(false);
        // Binds the player to PlayerView's surface and controls.
        setPlayer(mPlayer);

        // One listener object serves both the video callbacks and the player callbacks.
        PlayerEventListener listener = new PlayerEventListener();
        mPlayer.addVideoListener(listener);
        mPlayer.addListener(listener);
    }

    /**
     * Returns a new DataSource factory.
     *
     * @param bandwidthMeter The bandwidth meter passed to the factory.
     * @return A new DataSource factory.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        PackageManager manager = mContext.getPackageManager();
        String name;
        ApplicationInfo applicationInfo;
        try {
            // Any failure while reading the label is printed and the user agent is built with an
            // empty name.
            applicationInfo = manager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            name = (String) manager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            e.printStackTrace();
            name = "";
        }
        String userAgent = Util.getUserAgent(mContext, name);
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While an ad plays, every key takes the normal path.
        if (mPlayer != null && mPlayer.isPlayingAd()) {
            return super.dispatchKeyEvent(event);
        }
        // D-pad and Enter keys are reported as handled without calling super, so PlayerView's own
        // controls never receive them.
        return isDpadKey(event.getKeyCode()) || super.dispatchKeyEvent(event);
    }


    /**
     * Called when a playback error occurs.
     */
    protected void playerError(ExoPlaybackException e) {

    }

    /**
     * Called when the value returned from either
     * {@link Player#getPlayWhenReady()} or {@link Player#getPlaybackState()} changes.
     *
     * @param playWhenReady Whether playback will proceed when ready.
     * @param playbackState One of the {@code STATE} constants defined in the {@link Player}
     */
    protected void playerStateChanged(boolean playWhenReady, int playbackState) {

    }

    /**
     * Called when the first frame has rendered
     */
    protected void renderedFirstFrame() {

    }

    /**
     * Called when the downloading complete
     */
    protected void loadCompleted(Uri uri) {

    }


    /**
     * Surface 创建时调用
     */
    protected void surfaceCreated() {

    }


    /**
     * Surface 销毁时调用
     */
    protected void surfaceDestroyed() {

    }

    /**
     * 获取缓冲时长
     */
    public long getBufferedDuration() {
        // Gives milliseconds buffered ahead of the position, clamped at zero. For example,
        // buffered position 42 000 and content position 30 000 give 12 000.
        return mPlayer != null ? Math.max(0, mPlayer.getBufferedPosition() - mPlayer.getContentPosition()) : 0;
    }

    public long getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }


    public boolean isPlaying() {
        // Reports only the intent to play, which stays true while buffering or not yet prepared.
        return mPlayer != null && mPlayer.getPlayWhenReady();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceCreated();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceDestroyed();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceDestroyed();
    }


    /**
     * 停止播放
     */
    public void pause() {
        setKeepScreenOn(false);
        if (mPlayer != null) {
            // Keeps the player prepared and the position held, so playback can resume by setting
            // play-when-ready again.
            mPlayer.setPlayWhenReady(false);
        }
    }


    /**
     * 停止播放，播放器保留，可再次设置播放地址
     */
    public void stop() {
        setKeepScreenOn(false);
        if (mPlayer != null) {
            // The instance survives, so a later setVideoUri can prepare it again without a
            // rebuild.
            mPlayer.stop();
        }
    }


    /**
     * 释放
     */
    public void release() {
        setKeepScreenOn(false);
        if (mPlayer != null) {
            mPlayer.release();
            // With the player null, every getter returns 0 or false until setVideoUri builds a new
            // one.
            mPlayer = null;
        }
        mUri = null;
        mDataSourceFactory = null;
        mXmLoadControl = null;
    }


    public void seekTo(long pos) {
        if (mPlayer != null) {
            mPlayer.seekTo(pos);
        }
    }

    public void setVideoPath(String path) {
        setVideoPath(path, 0);
    }

    public void setVideoPath(String path, long pos) {
        setVideoPath(path, pos, true);
    }


    public void setVideoPath(String path, long pos, boolean start) {
        setVideoUri(Uri.parse(path), pos, start);
    }

    public void setVideoUri(Uri uri) {
        setVideoUri(uri, true);
    }

    public void setVideoUri(Uri uri, boolean start) {
        setVideoUri(uri, 0, start);
    }

    public void setVideoUri(Uri uri, long pos, boolean start) {

        if (uri == null) {
            return;
        }

        // Stored before the player is built, so the URI is kept even if initialization finds no
        // surface.
        mUri = uri;

        if (mPlayer == null) {
            //初始化player
            initExoPlayer();
            if (mPlayer == null) {
                return;
            }
        }

        // Set before prepare, so playback starts as soon as the player becomes ready.
        mPlayer.setPlayWhenReady(start);

        // The seek happens before prepare, and resetPosition is !hasPos so the seek position is
        // kept. For example, pos 15000 gives seekTo(15000) then prepare(source, false, false)
        // starting at 15 s, while pos 0 gives prepare(source, true, false) from the default start.
        boolean hasPos = pos > 0;
        if (hasPos) {
            mPlayer.seekTo(pos);
        }

        MediaSource mediaSource = buildMediaSource(uri);
        // A fresh listener on the constructor thread's handler is attached to each new source.
        mediaSource.addEventListener(mMainHandler, new MediaSourceLoadListener());

        mPlayer.prepare(mediaSource, !hasPos, false);

        setKeepScreenOn(true);

    }


    /**
     * Read only when initExoPlayer runs, so it has no effect on a player that is already built.
     */
    public void setXmLoadControl(XMLoadControl builder) {
        this.mXmLoadControl = builder;
    }


    private class MediaSourceLoadListener implements MediaSourceEventListener {

        @Override
        public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                                  LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                                    LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            // Runs for every finished load of the source, so each playlist and segment request
            // reaches the hook with its own URI.
            loadCompleted(loadEventInfo.dataSpec.uri);
        }

        @Override
        public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                                   LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                                LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error,
                                boolean wasCanceled) {

        }

        @Override
        public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        }

        @Override
        public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId
                , MediaLoadData mediaLoadData) {

        }

    }


    private class PlayerEventListener implements Player.EventListener, VideoListener {

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            LogUtil.d(TAG, "onPlayerError: " + error);
            // The screen may turn off after an error, and only then does the subclass hook run.
            setKeepScreenOn(false);
            playerError(error);
        }

        @Override
        public void onRenderedFirstFrame() {
            renderedFirstFrame();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            LogUtil.d(TAG, "onPlayerStateChanged: " + playbackState);
            // Only playing-while-ready and ended change the flag. Buffering, idle and a paused
            // ready state leave it as it was.
            if (playWhenReady && playbackState == Player.STATE_READY) {
                setKeepScreenOn(true);
            } else if (playbackState == Player.STATE_ENDED) {
                setKeepScreenOn(false);
            }
            playerStateChanged(playWhenReady, playbackState);

        }
    }


    @SuppressLint("InlinedApi")
    private boolean isDpadKey(int keyCode) {
        // Enter is grouped with the D-pad codes, so it is swallowed too.
        return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
    }

}
