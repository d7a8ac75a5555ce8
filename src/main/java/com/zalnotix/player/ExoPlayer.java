/*
 * Extends XMPlayerView so that URLs starting with "vc" or "vd" are played through a VcController
 * and other URLs through the base player, and turns player state changes into EventListener
 * callbacks for prepared, numbered events, errors and completion. A PlayerHandler holds the player
 * weakly and runs progress updates and resource errors on its looper thread. DefaultProgressUtil
 * counts buffering and play time; it is started on the first READY state and destroyed in
 * stopDownload. Holding left or right builds up a target position that is sought on key release.
 * reset() clears every per-playback flag and runs before each new source and on stop, completion
 * and release.
 */
package com.zalnotix.player;

import android.app.FragmentManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.zalnotix.player.exo.XMPlayerView;
import com.zalnotix.vc.VcContext;
import com.zalnotix.vc.ui.DebugDialog;
import com.zalnotix.vc.util.DefaultProgressUtil;
import com.zalnotix.vc.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class ExoPlayer extends XMPlayerView implements DefaultProgressUtil.ProgressListener {

    private static final String TAG = "#ExoPlayer";

    /**
     * Base seek pace in seconds; getSeekStepPos multiplies it by the number of whole 10-minute
     * blocks in the duration, with a minimum of one.
     */
    private static final int DEFAULT_SEEK_PACE = 5;

    /**
     * The what codes that handle() dispatches on.
     */
    private static final int MSG_UPDATE_PROGRESS = 0x1001;
    private static final int MSG_RESOURCE_ERROR = 0x1004;

    private DefaultProgressUtil mProgressUtil;

    private VcController mVcController;

    private PlayerHandler mHandler;
    /**
     * A copy-on-write set lets listeners be added or removed while a callback loop is iterating,
     * and the same listener added twice is only notified once.
     */
    private final CopyOnWriteArraySet<EventListener> mEventListeners;

    /**
     * 开始按键的时间
     */
    private long mKeyDownTime = 0L;

    /**
     * The target position built up while a seek key is held; 0 means no target is pending.
     */
    private long mKeyDownPosition;
    /**
     * The last position passed to seekTo; the next key seek starts from it once and then clears
     * it.
     */
    private long mSeekPosition;

    /**
     * True while the matching direction key is down; isSeeking() uses them to hold back progress
     * events.
     */
    private boolean isBackWarding = false;
    private boolean isForWarding = false;
    /**
     * Set on the first READY state of a source so that onPrepared fires once; reset() and
     * surfaceDestroyed clear it.
     */
    private boolean isPrepared = false;

    /**
     * True while a counted buffering stall is open, so that bufStart and bufEnd on the progress
     * tracker stay paired.
     */
    private boolean isBufferLoading = false;
    /**
     * Set by seekTo and cleared on READY, so that buffering caused by a seek is not counted as a
     * stall.
     */
    private boolean isPlayerDownloading = false;

    /**
     * isShopLive marks playback from a live-shop playlist; isShopLiveCompleted marks the gap after
     * one item ended while the next is being started.
     */
    private boolean isShopLive = false;
    private boolean isShopLiveCompleted = false;

    public ExoPlayer(Context context) {
        this(context, null);
    }

    public ExoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHandler = new PlayerHandler(this);
        mEventListeners = new CopyOnWriteArraySet<>();
        mProgressUtil = new DefaultProgressUtil();
    }

    @Override
    protected void surfaceCreated() {

    }

    @Override
    protected void surfaceDestroyed() {
        // Stopping here means nothing keeps playing without a surface; clearing isPrepared lets
        // onPrepared fire again once playback resumes.
        super.stop();
        isPrepared = false;
        if (mVcController != null) {
            mVcController.closeAdvance();
        }
        stopDownload("surfaceDestroyed");
    }

    public void addEventListener(@NonNull EventListener listener) {
        mEventListeners.add(listener);
    }

    /**
     * The weak reference keeps queued messages from holding the view in memory; once the player is
     * collected, its messages are dropped.
     */
    private static class PlayerHandler extends Handler {

        private WeakReference<ExoPlayer> playerRef;

        PlayerHandler(ExoPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            ExoPlayer player = playerRef.get();
            if (player != null) {
                player.handle(msg);
            }
        }
    }

    private void handle(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_PROGRESS:
                handleUpdateProgress();
                break;
            case MSG_RESOURCE_ERROR:
                // A resource error has no ExoPlaybackException, so it passes position 0 and
                // errorCode -1, which matches none of the typed cases in exoError, and the code
                // from arg1 is kept.
                exoError(0, -1, msg.arg1, (String) msg.obj, null);
                break;
        }
    }

    /**
     * 进度
     */
    @Override
    public void updateProgress() {
        // Posting through the handler makes the progress work run on the handler's looper thread
        // rather than in the caller.
        mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    /**
     * Emits event 101 with the position only when prepared, no key seek is in progress, and both
     * the duration and the position are positive.
     */
    void handleUpdateProgress() {
        if (!isPrepared) {
            return;
        }
        long currentPosition = getCurrentPosition();
        // After playback moves on with no key target pending, the earlier seekTo position is
        // dropped, so the next key seek starts from the live position.
        if (mKeyDownPosition == 0 && currentPosition > 0) {
            mSeekPosition = 0;
        }
        long duration = getDuration();
        if (!isSeeking() && duration > 0 && currentPosition > 0) {
            for (EventListener listener : mEventListeners) {
                listener.onEvent(101, currentPosition);
            }
        }
    }


    /*************************************** Advance Control ********************************************/

    public void setShopLivePath(List<String> items) {
        // The filtered list is used only to check that at least one item has a vc/vd prefix.
        List<String> vcItems = VcUrlUtil.filterVcUrls(items);
        if (vcItems == null || vcItems.isEmpty()) {
            LogUtil.e(TAG, "播放链接列表为空");
            return;
        }
        if (mVcController == null) {
            mVcController = new VcController(this);
        }
        // Items are appended only to a running shop-live playlist that is prepared or between
        // items; in every other case playback restarts with a new playlist.
        if (isShopLive && (isPrepared || isShopLiveCompleted)) {
            mVcController.appendResources(items);
        } else {
            // reset() clears isShopLive, so the flag has to be set again after it.
            reset();
            stopDownload("setShopLivePath");
            isShopLive = true;
            mVcController.startPlaylist(items);
        }
    }

    /************************************** Player Control *******************************************/

    @Override
    public void setVideoPath(String path, long startPosition) {
        setVideoPath(path, startPosition, true);
    }

    @Override
    public void setVideoPath(String path, long startPosition, boolean autoAddToResPlayer) {
        playResource(startPosition, path, autoAddToResPlayer);
    }

    /**
     * Clears the state and downloads of the previous source before the new one starts, so that
     * flags and counters do not carry over.
     */
    private void playResource(final long startPosition, String url, boolean autoAddToResPlayer) {
        reset();
        stopDownload("playResource");

        // Throws NullPointerException for a null or blank URL and otherwise continues with the
        // trimmed URL.
        url = VcUrlUtil.requireNonEmptyUrl(url);
        LogUtil.d(TAG, "播放器播放视频，position " + startPosition + "  url " + url);
        // A vc/vd URL reuses the existing controller, creating one only if there is none.
        if (VcUrlUtil.isVcUrl(url)) {
            LogUtil.d(TAG, "is vc Url " + url);

            if (mVcController == null) {
                mVcController = new VcController(this);
            }
            mVcController.startPlayback(startPosition, url, autoAddToResPlayer);
        } else {
            LogUtil.d(TAG, "is original Url " + url);
            // Releasing the controller makes a null mVcController mean plain playback, which the
            // first-frame, load and buffer-timer paths rely on.
            if (mVcController != null) {
                mVcController.release();
                mVcController = null;
            }
            super.setVideoPath(url, startPosition, autoAddToResPlayer);
        }
    }

    /**
     * 缓冲开始
     */
    void bufferStart() {
        // Emits event 104 on every buffering state, whether or not the stall is counted.
        for (EventListener listener : mEventListeners) {
            listener.onEvent(104, getCurrentPosition());
        }
        // With more than 1000 buffered the state is only logged. A stall is counted only once
        // prepared, only if none is already open, and never after a seek.
        if (super.getBufferedDuration() > 1000) {
            LogUtil.d(TAG, "播放器绘制缓冲");

        } else if (isPrepared && !isBufferLoading && !isPlayerDownloading) {
            LogUtil.d(TAG, "播放器缓冲");
            isBufferLoading = true;
            mProgressUtil.bufStart();
        }
    }

    /**
     * 缓冲结束
     */
    void bufferEnd() {
        // Emits event 105 on every READY, and closes the progress tracker's stall only if
        // bufferStart opened one.
        for (EventListener listener : mEventListeners) {
            listener.onEvent(105, getCurrentPosition());
        }
        if (isPrepared && isBufferLoading) {
            LogUtil.d(TAG, "播放器缓冲结束");

            mProgressUtil.bufEnd();
            isBufferLoading = false;
        }
    }

    /**
     * 播放准备
     */
    public void prepared() {
        // Repeated READY states, such as after a buffering stall, do not notify listeners again or
        // restart the timer.
        if (isPrepared) {
            return;
        }
        isPrepared = true;

        LogUtil.d(TAG, "onPrepared CurrentPosition " + getCurrentPosition() + ", Duration " + getDuration());

        for (EventListener listener : mEventListeners) {
            listener.onPrepared();
        }

        // The flag tells the progress tracker whether VC playback is active, and the player
        // receives its updateProgress callbacks.
        mProgressUtil.startCheckBufferTimer(mVcController != null, ExoPlayer.this);
    }

    /**
     * READY clears the seek and between-items flags before prepared() and bufferEnd() run. ENDED
     * either continues a shop-live playlist or reports completion.
     */
    @Override
    protected void playerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                break;
            case Player.STATE_BUFFERING:
                bufferStart();
                break;
            case Player.STATE_READY:
                if (isPlayerDownloading) {
                    isPlayerDownloading = false;
                }
                if (isShopLiveCompleted) {
                    isShopLiveCompleted = false;
                }
                prepared();
                bufferEnd();
                break;
            case Player.STATE_ENDED:
                LogUtil.d(TAG, "onCompletion CurPos: " + getCurrentPosition());
                if (isShopLive) {
                    // Short-circuiting means liveShopCompleted only runs when the controller
                    // exists and can play further, and failure at either step is reported as an
                    // error.
                    if (!checkPlayAdvance() || !liveShopCompleted()) {
                        liveShopCompletedError();
                    }
                } else {
                    completed();
                }
                break;
        }
    }


    private boolean checkPlayAdvance() {
        return mVcController != null && mVcController.canPlayAdvance();
    }

    /**
     * Only reached after checkPlayAdvance succeeded, so mVcController is not null here.
     */
    private boolean liveShopCompleted() {
        reset();
        // Setting this makes setShopLivePath append to the playlist, not restart it, while the
        // next item is loading.
        isShopLiveCompleted = true;

        stopDownload("liveShopCompleted");
        super.stop();

        isShopLive = true;
        return mVcController.startLiveShop();
    }

    /**
     * Reports errorCode -2 with code 199; no ExoPlaybackException exists, so the type switch in
     * exoError is skipped.
     */
    private void liveShopCompletedError() {
        reset();
        stopDownload("liveShopCompletedError");
        super.stop();
        exoError(getCurrentPosition(), -2, 199, "直播购物视频切换失败", null);
    }

    final void playResourceError(int code, String msg) {
        // The code goes into arg1, which is the field handle() reads; the message makes the error
        // reach listeners on the handler thread.
        mHandler.obtainMessage(MSG_RESOURCE_ERROR, code, code, msg).sendToTarget();
    }

    @Override
    protected void playerError(final ExoPlaybackException error) {
        LogUtil.d(TAG, "onError CurPos：" + getDuration(), error);
        exoError(getCurrentPosition(), error.type, 195, "播放器错误", error);
    }

    /**
     * For the three ExoPlaybackException types, the given code is replaced (source 198, renderer
     * 197, unexpected 196) and the nested exception is added to the debug text; any other
     * errorCode keeps the caller's code and leaves the text empty.
     */
    private void exoError(long currentPosition, int errorCode, int code, String msg, ExoPlaybackException error) {
        LogUtil.e(TAG, "onError currentPosition: " + currentPosition + " msg: " + msg, error);

        StringBuilder tag = new StringBuilder();

        // The typed cases dereference error. They are reached only from playerError, where
        // errorCode is error.type; the other callers pass -1 or -2 with a null error.
        switch (errorCode) {
            case ExoPlaybackException.TYPE_SOURCE:
                code = 198;
                tag.append(error.getSourceException());
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                code = 197;
                tag.append(error.getRendererException());
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                code = 196;
                tag.append(error.getUnexpectedException());
                break;
        }

        for (EventListener listener : mEventListeners) {
            listener.onError(currentPosition, errorCode, code, msg, error);
        }

        // When a debug dialog is registered, it shows the same error as plain text.
        DebugDialog debugDialog = VcContext.INSTANCE.getDebugDialog();
        if (null != debugDialog) {
            debugDialog.setErrorMsg("onError\n" +
                    "errorCode: " + errorCode + "\n" +
                    "msg: " + msg + "\n" +
                    "throwable: " + tag.toString());
        }
    }

    @Override
    protected void renderedFirstFrame() {
        if (mVcController != null) {
            mVcController.onFirstFrameRendered();
        }
    }

    @Override
    protected void loadCompleted(Uri uri) {
        if (mVcController != null) {
            mVcController.notifyLoadCompleted(uri);
        }
    }

    /**
     * 播放完成
     */
    private void completed() {
        // Position and duration are read before reset and stop, so listeners get the values from
        // the moment playback ended.
        long currentPosition = getCurrentPosition();
        long duration = getDuration();
        reset();
        super.stop();
        for (EventListener listener : mEventListeners) {
            listener.onCompleted(currentPosition, duration);
        }
        stopDownload("completed");
    }

    /**
     * Resets only the per-playback fields. The controller, the progress tracker, pending handler
     * messages and the listeners stay as they are.
     */
    private void reset() {
        mKeyDownTime = 0L;
        mKeyDownPosition = 0L;
        mSeekPosition = 0L;
        isBackWarding = false;
        isForWarding = false;
        isPrepared = false;
        isBufferLoading = false;
        isPlayerDownloading = false;
        isShopLive = false;
        isShopLiveCompleted = false;
    }

    @Override
    public void seekTo(long position) {
        long duration = getDuration();
        // A target at or past a known duration counts as completion; with duration 60000,
        // seekTo(60000) stops playback and fires onCompleted instead of seeking.
        if (duration > 0 && position >= duration) {
            super.stop();
            completed();
            return;
        }
        LogUtil.d(TAG, "seekTo: " + position);
        mSeekPosition = position;
        // Marks the buffering that follows as seek-driven until the next READY, so bufferStart
        // does not count it as a stall.
        isPlayerDownloading = true;
        super.seekTo(position);
    }

    /**
     * Runs on release of a left or right key. It waits until neither direction is held, then emits
     * event 103 and seeks to the built-up target.
     */
    private void seekToPos() {
        if (isBackWarding || isForWarding) {
            return;
        }
        // Clearing the press time makes the next hold start again with the base step.
        mKeyDownTime = 0;

        final long currentPosition = getCurrentPosition();
        for (EventListener listener : mEventListeners) {
            listener.onEvent(103, currentPosition);
        }
        long pos = mKeyDownPosition;
        if (pos == currentPosition) {
            return;
        }
        // A target of 0 means nothing is pending. A target equal to the current position returns
        // earlier without seeking or clearing the target.
        if (pos > 0) {
            seekTo(pos);
            mKeyDownPosition = 0;
        }
    }

    /**
     * The position of the buffer's end: the current position plus the buffered length ahead of it.
     */
    public long getBufferedPosition() {
        return getCurrentPosition() + getBufferedDuration();
    }

    /**
     * 是否在缓冲下载
     */
    @Override
    public boolean playerDownloading() {
        return isPlayerDownloading;
    }

    /**
     * isPrepared 是否缓冲完成
     */
    public boolean isPrepared() {
        return isPrepared;
    }

    /**
     * 是否在缓冲
     */
    public boolean isBufferLoading() {
        // Reports only counted stalls; buffering after a seek is left out by the
        // isPlayerDownloading check.
        return isPrepared && isBufferLoading && !isPlayerDownloading;
    }

    private boolean isSeeking() {
        return isBackWarding || isForWarding;
    }

    /**
     * The base player stops first, then the controller downloads and the progress tracker, and the
     * flags reset last.
     */
    @Override
    public void stop() {
        super.stop();
        stopDownload("stop");
        reset();
    }

    /**
     * The label is only logged. The controller is stopped but kept, and the progress tracker is
     * destroyed until the next prepared() restarts it.
     */
    public void stopDownload(String from) {
        LogUtil.d(TAG, "stopDownload where: " + from);
        if (mVcController != null) {
            mVcController.stop();
        }
        mProgressUtil.destroy();
    }

    @Override
    public void release() {
        super.release();
        destroy();
    }

    /**
     * Unlike stop(), this releases and drops the controller and removes queued handler messages,
     * so no progress or error events arrive after release.
     */
    private void destroy() {

        if (mVcController != null) {
            mVcController.release();
            mVcController = null;
        }
        mProgressUtil.destroy();
        mHandler.removeCallbacksAndMessages(null);
        reset();
    }

    /************************************ KeyHandler   ******************************************/

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key-up handling is tried first, then key-down; a key that neither handles returns false.
        int keyCode = event.getKeyCode();
        boolean isChanged = actionUp(event, keyCode);
        if (!isChanged) {
            isChanged = actionDown(event, keyCode);
        }
        return isChanged;
    }

    /**
     * Holding a key sends repeated ACTION_DOWN events, and each one calls seek, so the target
     * moves further the longer the key is held.
     */
    private boolean actionDown(KeyEvent event, int keyCode) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD) {
                isBackWarding = true;
                seek(false);
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    || keyCode == KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD) {
                isForWarding = true;
                seek(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Center, enter and play/pause emit 107 when playing and 106 otherwise, without changing
     * playback themselves. Up emits 108 and down emits 109.
     */
    private boolean actionUp(KeyEvent event, int keyCode) {
        if (event.getAction() == KeyEvent.ACTION_UP) {

            if (keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                int type;
                if (isPlaying()) {
                    type = 107;
                } else {
                    type = 106;
                }
                for (EventListener listener : mEventListeners) {
                    listener.onEvent(type, getCurrentPosition());
                }

                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                for (EventListener listener : mEventListeners) {
                    listener.onEvent(108, getCurrentPosition());
                }
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                for (EventListener listener : mEventListeners) {
                    listener.onEvent(109, getCurrentPosition());
                }
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD) {
                isBackWarding = false;
                // With no known duration the release is not consumed and no seek happens.
                if (getDuration() <= 0) {
                    return false;// not seek
                }
                seekToPos();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    || keyCode == KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD) {
                isForWarding = false;
                if (getDuration() <= 0) {
                    return false;// not seek
                }
                seekToPos();
                return true;
            }
        }
        return false;
    }

    /**
     * Emits event 102 with the current position and the new target; nothing is sought until the
     * key is released.
     */
    private void seek(boolean isForWarding) {
        if (getDuration() <= 0) {
            return;
        }
        final long currentPosition = getCurrentPosition();
        long duration = getDuration();
        long step = getSeekStepPos(duration);
        // The target builds from the pending key target, or from the current position when there
        // is none.
        long startPos = mKeyDownPosition;
        if (startPos == 0) {
            startPos = currentPosition;
        }
        // A position from an earlier seekTo takes priority once. Without it, a key press made
        // before the seek finishes would start from the old playback position.
        long pos = mSeekPosition;
        if (pos != 0) {
            mSeekPosition = 0;
            startPos = pos;
        }
        // Forward is capped at the duration. Backward stops at 1, not 0, because 0 means no
        // pending target and seekToPos would skip it. Example: 10-minute video at 30000, first
        // right press, step 5000, target 35000.
        if (isForWarding) {
            if (duration > 0) {
                startPos = Math.min(duration, startPos + step);
            }
        } else {
            startPos = Math.max(1, startPos - step);
        }
        mKeyDownPosition = startPos;
        for (EventListener listener : mEventListeners) {
            listener.onEvent(102, currentPosition, startPos);
        }
    }

    /**
     * The first press of a hold returns pace × 1000 ms and records the press time. Later repeats
     * return the milliseconds held × pace, so the step grows over the hold.
     */
    private long getSeekStepPos(long duration) {
        // Integer division counts whole 10-minute blocks. For a 25-minute video, 1500000 / 600000
        // = 2, so pace = 10, the first step is 10000 ms, and 300 ms into the hold the step is 3000
        // ms.
        float pace = DEFAULT_SEEK_PACE * Math.max(1, duration / (10 * 60 * 1000));
        long step = (long) (1.f * pace * 1000);
        long currentTime = SystemClock.uptimeMillis();
        if (mKeyDownTime == 0) {
            mKeyDownTime = currentTime;
        } else {
            step = (long) ((currentTime - mKeyDownTime) * pace);
        }
        return step;
    }

    /**
     * 移除监听
     *
     * @param listener {@link EventListener}
     */
    public void removeEventListener(EventListener listener) {
        mEventListeners.remove(listener);
    }

    /**
     * These statistics come from the progress tracker, which stopDownload and destroy reset with
     * destroy().
     */
    public long getTotalPlayDuration() {
        return mProgressUtil.getTotalPlayDuration();
    }

    public long getRunPlayDuration() {
        return mProgressUtil.getRunPlayDuration();
    }

    public int getTotalBufCount() {
        return mProgressUtil.getTotalBufferCount();
    }

    public long getTotalBufDuration() {
        return mProgressUtil.getTotalBufferDuration();
    }

    @Keep
    public static class SimpleEventListener implements EventListener {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onEvent(int eventName, long... params) {

        }

        @Override
        public void onError(long currentPosition, int type, int errCode, final String msg, ExoPlaybackException throwable) {

        }

        @Override
        public void onCompleted(long currentPosition, long totalDuration) {

        }
    }

    public void showDebugDialog(FragmentManager manager) {
        // The debug dialog is only available on the VC playback path.
        if (mVcController != null) {
            mVcController.showDebugDialog(manager);
        }
    }
}
