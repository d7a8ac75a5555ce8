/*
 * Plays audio through one Android MediaPlayer. Control calls (set URI, open, start, pause, stop,
 * seek, release) become tasks submitted to mSingleThreadPool, so they run one after another off
 * the caller's thread. mCurrentState records what the player has actually reached, and
 * mTargetState records what callers last asked for, so a start() or seekTo() issued before
 * preparation ends is applied in onPrepared. setVideoURI queues SetUriTask, which stores the URI
 * and headers and calls openVideo; OpenVideoTask then builds or resets the MediaPlayer and calls
 * prepareAsync, and onPrepared replays the pending seek and start. Errors are filtered, reported
 * as a UDP event and passed to an optional client listener, while an optional
 * CheckBufferMonitorMusic is started on prepare and switched on and off by start, pause and stop.
 */
package com.zalnotix.base.generalness.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.lordara.base.debug.logger.d;
import com.lordara.base.utils.aa;
import com.lordara.base.utils.l;
import com.zalnotix.base.generalness.video.XMVideoViewHelper;
import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.base.reporter.a_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * The object registers itself on the MediaPlayer for prepared, buffering and completion callbacks,
 * and through mErrorListener and mInfoListener for errors and info; it registers the seek-complete
 * callback only in onPrepared.
 */
public class XMMusicPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

    // all possible internal states
    public static final int STATE_ERROR = -1;
    /**
     * isInPlaybackState treats ERROR, IDLE and PREPARING as states where the MediaPlayer must not
     * be queried; every other state allows calls on it.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_STOP = 6;
    private static final String TAG = "XMMusicPlayer";
    // mCurrentState is the player's current state.
    // mTargetState is the state that a method caller intends to reach.
    // For instance, regardless the player's current state,
    // calling pause() intends to bring the object to a target state
    // of STATE_PAUSED.
    private ExecutorService mSingleThreadPool = aa.c();
    /**
     * Null until OpenVideoTask creates it, and set back to null by release(boolean) and
     * stopPlayback, so every use first goes through a null check or isInPlaybackState.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Set by onBufferingUpdate and reset to 0 when a new source is opened.
     */
    private int mCurrentBufferPercentage;
    private int mSeekWhenPrepared;  // recording the seek position while preparing
    /**
     * Cached by getAudioSessionId; 0 means no ID has been fetched yet.
     */
    private int mAudioSession;
    /**
     * Read only in OpenVideoTask, so a change takes effect at the next open.
     */
    private int mStreamType = AudioManager.STREAM_MUSIC;
    /**
     * Written from the executor thread and from MediaPlayer callbacks, and read by getters on the
     * caller's thread.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;


    // re-open the sources
    private Uri mUri;
    /**
     * Passed with the URI to setDataSource on every open, including reopen through resume().
     */
    private Map<String, String> mHeaders;

    /**
     * Client listeners; a null listener means that event is simply not forwarded.
     */
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    /**
     * Both default to this object, so failures raised by SetUriTask and OpenVideoTask go through
     * onError below, just as MediaPlayer errors do, and reach the client only through
     * mOnErrorListener.
     */
    private MediaPlayer.OnErrorListener mErrorListener = this;
    private MediaPlayer.OnInfoListener mInfoListener = this;
    /**
     * The client's own error listener, which onError calls after it filters and reports the error.
     */
    private MediaPlayer.OnErrorListener mOnErrorListener;
    /**
     * Gets info events directly only while no buffer monitor exists; otherwise it is handed to the
     * monitor.
     */
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;


    private Context mContext;

    /**
     * Each operation keeps the Future of its last submission, so a new request cancels the
     * previous one of the same kind if it is still queued; releaseAllActionTask cancels them all
     * and drops the cached tasks.
     */
    private Future<?> mPauseFuture;
    private Callable mPauseTask;

    private Future<?> mStartFuture;
    private Callable mStartTask;

    private Future<?> mStopFuture;
    private Callable mStopTask;

    private Future<?> mStopPlaybackFuture;
    private Runnable mStopPlaybackTask;

    private Future<?> mOpenVideoFuture;
    private Callable mOpenVideoTask;

    /**
     * One SetUriTask is reused; its fields are overwritten before each resubmission.
     */
    private Future<?> mSetUriFuture;
    private SetUriTask mSetUriTask;

    private Future<?> mSeekFuture;
    private SeekTask mSeekTask;

    /**
     * Created by setCheckBufferMonitor; all access goes through wrappers that swallow exceptions.
     */
    private CheckBufferMonitorMusic mCheckBufferMonitor;

    // 播放错误事件数据Map
    private Map<String, Object> mPlayErrorEventMap;

    public XMMusicPlayer(Context context) {
        init(context);
    }

    /**
     * 线程池使用单线程池，保证所有任务按顺序执行
     */
    public void setSingleThreadPool(ExecutorService pool) {
        // Ordering of tasks relies on this executor running one task at a time; tasks already
        // submitted stay on the executor they were given to.
        mSingleThreadPool = pool;
    }

    public ExecutorService getSingleThreadPool() {
        return mSingleThreadPool;
    }

    private void init(Context context) {
        // Keeps the application context rather than the one passed in, so the player holds no
        // reference to a shorter-lived context.
        mContext = context.getApplicationContext();
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    public void setVideoPath(String path) {
        // The string is parsed with Uri.parse and no check-URI or headers are given.
        setVideoURI(Uri.parse(path));
    }

    public void setVideoPath(String path, String checkPath) {
        // Both strings are parsed; the check URI is stored in SetUriTask along with the play URI.
        setVideoURI(Uri.parse(path), Uri.parse(checkPath));
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setVideoURI(Uri playUri, Uri checkUri) {
        setVideoURI(playUri, checkUri, null);
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null, null);
    }

    /**
     * 上报多媒体播放器播放失败事件
     *
     * @param mUri                 播放地址
     * @param framework_err        framework错误码
     * @param impl_err             过滤后回调的错误码
     * @param frameworkErrMsg      framework信息
     * @param implErrMsg           出错的具体信息
     * @param currentStateFlagName 当前状态的名称
     * @param targetStateFlagName  目标状态的名称
     * @return 上报的Map
     */
    private static Map<String, Object> reportPlayErrorEvent(String mUri, int framework_err, int impl_err, String
            frameworkErrMsg, String implErrMsg, String
                                                                    currentStateFlagName, String
                                                                    targetStateFlagName) {
        // 检查上报服务的事件ID
        if (a_2.i().h() <= 0) {
            // Returns null without sending anything when the event ID is zero or negative; the
            // caller then logs the two messages instead.
            l.d(TAG, "上报XMMusicPlayer播放器-播放失败事件,无法上报，事件ID为null");
            return null;
        }

        // Capacity 7 matches the seven entries put below.
        Map<String, Object> map = new HashMap<>(7);
        map.put("多媒体资源", mUri);
        map.put("framework_err", framework_err);
        map.put("impl_err", impl_err);
        map.put("framework_err_msg", frameworkErrMsg);
        map.put("impl_err_msg", implErrMsg);
        map.put("播放器当前状态", currentStateFlagName);
        map.put("播放器目标状态", targetStateFlagName);
        // The event uses the same ID that was checked, carries the map as extra data and is sent
        // over UDP only.
        new UDPEvent(a_2.i().h())
                .addActionName("XMMusicPlayer播放器-播放失败")
                .setReporterVersion(3)
                .setAddDefaultCommon(true)
                .addExtObj(map)
                .setOnlyUdpReport(true)
                .report();
        // The returned map lets the caller log exactly what was sent.
        return map;
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        setVideoURI(uri, null, headers);
    }

    /**
     * @see android.media.AudioManager
     */
    public void setStreamType(int streamtype) {
        // Stored only; the new stream type is applied when OpenVideoTask next opens a source.
        mStreamType = streamtype;
    }

    public void stop() {
        // cancel(true) drops a stop that is still queued, or interrupts one that is running, so
        // repeated calls leave a single pending stop.
        if (mStopFuture != null) {
            mStopFuture.cancel(true);
        }
        // The task is built once and reused until releaseAllActionTask clears it.
        if (mStopTask == null) {
            mStopTask = new Callable() {
                @Override
                public Object call() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                    logState("stop");
                    // The MediaPlayer is stopped only if it is playing, but STATE_STOP is recorded
                    // for any playable state, such as PAUSED or PREPARED.
                    if (isInPlaybackState()) {
                        try {
                            if (mMediaPlayer.isPlaying()) {
                                mMediaPlayer.stop();
                            }
                            mCurrentState = STATE_STOP;
                            setBufferMonitorCheckStatus(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The target is set even when the player is not ready, so a stop issued during
                    // preparation keeps onPrepared from starting playback.
                    mTargetState = STATE_STOP;
                    return null;
                }
            };
        }
        mStopFuture = mSingleThreadPool.submit(mStopTask);
    }

    /**
     * Unlike stop(), this tears down the MediaPlayer and ends in IDLE, but keeps mUri and
     * mHeaders, so resume() can reopen the same source.
     */
    public void stopPlayback() {
        if (mStopPlaybackFuture != null) {
            mStopPlaybackFuture.cancel(true);
        }
        mStopPlaybackTask = mStopPlaybackTask == null ? new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                logState("stopPlayback");
                // Stop, reset and release are wrapped one by one, so a failure in one step still
                // lets the later steps run and the field be cleared.
                if (mMediaPlayer != null) {
                    try {
                        mMediaPlayer.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mCurrentState = STATE_STOP;
                    setBufferMonitorCheckStatus(false);
                    try {
                        mMediaPlayer.reset();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mMediaPlayer.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mMediaPlayer = null;
                    mCurrentState = STATE_IDLE;
                    mTargetState = STATE_IDLE;
                }
            }
        } : mStopPlaybackTask;
        mStopPlaybackFuture = mSingleThreadPool.submit(mStopPlaybackTask);
    }

    /**
     * A new task is built for each call so that it captures this URI; an open that is still queued
     * for an older URI is cancelled.
     */
    private void openVideo(Uri playUri) {
        if (mOpenVideoFuture != null) {
            mOpenVideoFuture.cancel(true);
        }
        mOpenVideoTask = new OpenVideoTask(playUri);
        mOpenVideoFuture = mSingleThreadPool.submit(mOpenVideoTask);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(mp);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // PREPARED is set before the client listener runs, so the listener already sees
        // isInPlaybackState() as true.
        logState("onPrepared");
        mCurrentState = STATE_PREPARED;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mMediaPlayer);
        }
        logState("OnSeekCompleteListener");
        mp.setOnSeekCompleteListener(this);
        // Zero means no pending seek, so a seek to position 0 made before preparation is not
        // replayed; the seek is queued before start(), so on the single executor it runs first.
        if (mSeekWhenPrepared != 0) {
            seekTo(mSeekWhenPrepared);
        }
        // Playback starts only if a caller asked for it while the source was loading or before it
        // was opened.
        if (mTargetState == STATE_PLAYING) {
            start();
        }
        // The buffer monitor begins checking only once a prepared source exists.
        startCheckBuffer();
    }

    /**
     * Cancels an earlier set-URI request that has not yet run. Example: setVideoURI(A) then
     * setVideoURI(B) in quick succession: A's future is cancelled if still queued, and the shared
     * task now holds B, so only B is opened.
     */
    public void setVideoURI(Uri playUri, Uri checkUri, Map<String, String> headers) {
        if (mSetUriFuture != null) {
            mSetUriFuture.cancel(true);
        }
        if (mSetUriTask == null) {
            mSetUriTask = new SetUriTask(playUri, checkUri, headers);
        } else {
            mSetUriTask.playUri = playUri;
            mSetUriTask.checkUri = checkUri;
            mSetUriTask.headers = headers;
        }
        mSetUriFuture = mSingleThreadPool.submit(mSetUriTask);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The buffer check is stopped first so it does not report a stall once playback has ended.
        logState("onCompletion");
        cancelCheckBuffer();
        mCurrentState = STATE_PLAYBACK_COMPLETED;
        // Both states are set, so a later onPrepared does not auto-start; COMPLETED still counts
        // as playable, so start() can play again.
        mTargetState = STATE_PLAYBACK_COMPLETED;

        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mMediaPlayer);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        d.b(TAG, " what = " + what + " extra = " + extra);

        // Info goes either to the monitor, which holds the client listener, or straight to the
        // client, never to both; true is always returned.
        if (mCheckBufferMonitor != null) {
            mCheckBufferMonitor.onInfo(what);
        } else if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(mp, what, extra);
        }

        return true;
    }

    private void logState(String prefix) {
        d.b(TAG + "_LogState", "[" + prefix + "]" + "currentState = " + getStateMsg(mCurrentState) + " targetState = "
                + getStateMsg(mTargetState));
    }

    @Override
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {

        // Buffer checking is cancelled for every error, including those ignored just below.
        logState("onError");

        cancelCheckBuffer();

        if (mUri != null) {
            d.d(TAG, "playUri = " + mUri.toString());
        }

        d.d(TAG, "Error: " + framework_err + "," + impl_err);

        // 忽略 implErr == 0 && (frameworkErr == -1 || frameworkErr == -38) 的错误，不回调 onError
        if (impl_err == 0 && (framework_err == -1 || framework_err == -38)) {
            d.d(TAG, "错误码 implErr == 0 && (frameworkErr == -1 || frameworkErr == -38)，忽略本次错误，不回调失败！");
            // Returning true tells MediaPlayer the error was handled, so it does not go on to call
            // onCompletion.
            return true;
        }

        // 出错的具体信息
        String frameworkErrMsg = getErrorCodeMsg(framework_err);
        String implErrMsg = getErrorCodeMsg(impl_err);

        try {

            // 上报播放失败事件
            reportPlayErrorEvent(framework_err, impl_err, frameworkErrMsg, implErrMsg);

            // 100 equals MediaPlayer.MEDIA_ERROR_SERVER_DIED; release() queues a full release on
            // the executor, which later sets both states to IDLE and clears mUri.
            if (impl_err == 100 || framework_err == 100) {
                release();
            }
            // Both states become ERROR, so isInPlaybackState() is false and getters return their
            // fallback values until the next open.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            /* If an error handler has been supplied, use it and finish. */
            if (mOnErrorListener != null) {
                // If the client listener returns true, handling ends here; otherwise only a log
                // message is written.
                if (mOnErrorListener.onError(mMediaPlayer, framework_err, impl_err)) {
                    return true;
                }
            }
            // 200 equals MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK; every other
            // code gets the generic message.
            String error = framework_err == 200 ? "This audio isn\\'t valid for streaming to this device." : "Can" +
                    "\\'t play this audio.";
            d.e(TAG, "It's error : " + error + " \n " + "framework_err : " + framework_err + " \n " + "impl_err :" +
                    " " + impl_err);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whatever path is taken, including an exception, the error counts as handled.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent runs from 0 to 100 as given by MediaPlayer.
        mCurrentBufferPercentage = percent;
    }

    public String getErrorCodeMsg(int errorCode) {
        return XMVideoViewHelper.getErrorCodeMsg(errorCode);
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        this.mOnSeekCompleteListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        this.mOnCompletionListener = l;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        this.mOnPreparedListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        this.mOnInfoListener = listener;
        // The existing monitor is updated too, so info events reach the new listener at once.
        if (mCheckBufferMonitor != null) {
            mCheckBufferMonitor.setOnInfoListener(listener);
        }
    }

    public void releaseAll() {
        // The release runs inline on the pool thread, behind any tasks already queued, so its
        // effect is the same as release().
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                logState("releaseAll");
                releaseByThread(false);
            }
        });
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }


    private void reportPlayErrorEvent(int framework_err, int impl_err, String frameworkErrMsg, String implErrMsg) {
        // Cleared first so that the finally block can tell whether a report was produced; if mUri
        // is null, toString() throws, the exception is caught and the messages are logged instead.
        mPlayErrorEventMap = null;
        try {
            mPlayErrorEventMap = reportPlayErrorEvent(mUri.toString(), framework_err, impl_err, frameworkErrMsg,
                    implErrMsg, getStateMsg(mCurrentState), getStateMsg(mTargetState));
            if (mPlayErrorEventMap != null) {
                StringBuilder str = new StringBuilder("XMMusicPlayer播放器-播放失败事件: ");
                for (String key : mPlayErrorEventMap.keySet()) {
                    str.append("\n").append(key).append(" : ").append(mPlayErrorEventMap.get(key));
                }
                d.d(TAG, "XMMusicPlayer播放器-播放失败事件: " + str.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mPlayErrorEventMap == null) {
                // 上报失败时输出错误信息
                d.d(TAG, implErrMsg);
                d.d(TAG, frameworkErrMsg);
            }
        }
    }


    /**
     * With clearTargetState false, a start() requested earlier still applies once the source is
     * reopened, as in suspend() and OpenVideoTask.
     */
    private void release(boolean clearTargetState) {
        mCurrentState = STATE_IDLE;
        if (clearTargetState) {
            mTargetState = STATE_IDLE;
        }
        if (mMediaPlayer != null) {
            // Each step is wrapped separately so the player is always released and the field
            // nulled, even if stop or reset throws.
            try {
                mMediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mMediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mMediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaPlayer = null;
        }
    }

    public void release() {
        releaseByThread(true);
    }

    public void releaseByThread(boolean isAsync) {
        // Clearing mUri makes any OpenVideoTask that runs later, such as one from resume(), return
        // without opening anything.
        Runnable mReleaseTask = new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                logState("release");
                mUri = null;
                // Pending action tasks are cancelled before the player is released, so no queued
                // start or seek runs against a new, empty state.
                releaseAllActionTask();
                release(true);
                cancelCheckBuffer();
            }
        };
        // With false the task runs on the calling thread; releaseAll uses this because it is
        // already running on the pool thread.
        if (isAsync) {
            mSingleThreadPool.execute(mReleaseTask);
        } else {
            mReleaseTask.run();
        }
    }

    public void start() {
        if (mStartFuture != null) {
            mStartFuture.cancel(true);
        }
        if (mStartTask == null) {
            mStartTask = new Callable() {
                @Override
                public Object call() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                    logState("start");
                    // If the player is not ready, only the target is recorded, and onPrepared
                    // calls start() again.
                    if (isInPlaybackState()) {
                        try {
                            if (!mMediaPlayer.isPlaying()) {
                                mMediaPlayer.start();
                                mCurrentState = STATE_PLAYING;
                            }
                            // The buffer check is re-enabled even when the player was already
                            // playing.
                            setBufferMonitorCheckStatus(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mTargetState = STATE_PLAYING;
                    return null;
                }
            };
        }
        mStartFuture = mSingleThreadPool.submit(mStartTask);
    }

    public void pause() {
        if (mPauseFuture != null) {
            mPauseFuture.cancel(true);
        }
        if (mPauseTask == null) {
            mPauseTask = new Callable() {
                @Override
                public Object call() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                    logState("pause");
                    // PAUSED is recorded for any playable state, even when the MediaPlayer was not
                    // playing.
                    if (isInPlaybackState()) {
                        try {
                            if (mMediaPlayer.isPlaying()) {
                                mMediaPlayer.pause();
                            }
                            mCurrentState = STATE_PAUSED;
                            setBufferMonitorCheckStatus(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mTargetState = STATE_PAUSED;
                    return null;
                }
            };
        }
        mPauseFuture = mSingleThreadPool.submit(mPauseTask);
    }

    public void suspend() {
        mSingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Releases the player but keeps mUri and the target state, so resume() reopens the
                // source and onPrepared restarts it if the target was PLAYING.
                release(false);
            }
        });
    }

    public void resume() {
        // Reopens mUri; after release() it is null and the open task does nothing.
        openVideo(mUri);
    }

    /**
     * Read directly on the caller's thread, not through the executor; -1 means no duration is
     * available or the call failed.
     */
    public int getDuration() {
        if (isInPlaybackState()) {
            try {
                return mMediaPlayer.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns 0 when the player is not ready or the call throws.
     */
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            try {
                return mMediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public void seekTo(int msec) {
        if (mSeekFuture != null) {
            mSeekFuture.cancel(true);
        }
        // Reuses one task and overwrites its position. Example: seekTo(1000) then seekTo(5000); if
        // the first is still queued it is cancelled, and the shared task now holds 5000.
        if (mSeekTask == null) {
            mSeekTask = new SeekTask();
        }
        mSeekTask.setMsec(msec);
        mSeekFuture = mSingleThreadPool.submit(mSeekTask);
    }

    public boolean isPlaying() {
        // Uses the recorded state rather than MediaPlayer.isPlaying(), so it reflects the last
        // completed task.
        return isInPlaybackState() && mCurrentState == STATE_PLAYING;
    }

    public int getBufferPercentage() {
        if (mMediaPlayer != null) {
            return mCurrentBufferPercentage;
        }
        return 0;
    }

    public boolean isInPlaybackState() {
        // True for PREPARED, PLAYING, PAUSED, PLAYBACK_COMPLETED and STOP, and only while a
        // MediaPlayer exists.
        return (mMediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }

    public int getAudioSessionId() {
        // A short-lived MediaPlayer is created only to obtain a session ID and is released at
        // once; the ID is cached for later calls.
        if (mAudioSession == 0) {
            MediaPlayer foo = new MediaPlayer();
            mAudioSession = foo.getAudioSessionId();
            foo.release();
        }
        return mAudioSession;
    }

    /**
     * Cancels and forgets the futures for stop, start, seek, pause, open and stopPlayback; set-URI
     * requests are left alone.
     */
    public void releaseAllActionTask() {
        if (mStopFuture != null) {
            mStopFuture.cancel(true);
            mStopFuture = null;
        }
        if (mStartFuture != null) {
            mStartFuture.cancel(true);
            mStartFuture = null;
        }
        if (mSeekFuture != null) {
            mSeekFuture.cancel(true);
            mSeekFuture = null;
        }
        if (mPauseFuture != null) {
            mPauseFuture.cancel(true);
            mPauseFuture = null;
        }
        if (mOpenVideoFuture != null) {
            mOpenVideoFuture.cancel(true);
            mOpenVideoFuture = null;
        }

        if (mStopPlaybackFuture != null) {
            mStopPlaybackFuture.cancel(true);
            mStopPlaybackFuture = null;
        }

        // Dropping the cached tasks makes the next call of each operation build a fresh one.
        mStopTask = null;
        mStartTask = null;
        mSeekTask = null;
        mPauseTask = null;
        mOpenVideoTask = null;
        mStopPlaybackTask = null;
    }

    public void setCheckBufferMonitor(long bufferTime, CheckBufferMonitorMusic.CheckBufferListener listener) {
        cancelCheckBuffer();
        // A new monitor is built only for a non-negative time; it is given the current
        // mMediaPlayer, which may still be null if no source has been opened.
        if (bufferTime >= 0) {
            mCheckBufferMonitor = new CheckBufferMonitorMusic(this, mMediaPlayer, bufferTime, listener,
                    mOnInfoListener);
        } else {
            d.e(TAG, "---------CheckBuffer can't start , because of duration < 0!-----------");
        }
    }

    private void startCheckBuffer() {
        // Exceptions from the monitor are swallowed so they never break playback control.
        try {
            if (mCheckBufferMonitor != null) {
                mCheckBufferMonitor.startCheckBuffer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelCheckBuffer() {
        try {
            if (mCheckBufferMonitor != null) {
                mCheckBufferMonitor.cancelCheckBuffer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBufferMonitorCheckStatus(boolean check) {
        try {
            if (mCheckBufferMonitor != null) {
                mCheckBufferMonitor.setCheck(check);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a state constant to its name for logging.
     */
    static String getStateMsg(int paramInt) {
        String str;
        switch (paramInt) {
            case STATE_ERROR:
                str = "STATE_ERROR";
                break;
            // The switch matches by value, so the position of default does not matter; any value
            // not listed, such as 9, yields "STATE_IDLE", as does STATE_IDLE itself.
            default:
                str = "STATE_IDLE";
                break;
            case STATE_PREPARING:
                str = "STATE_PREPARING";
                break;
            case STATE_PREPARED:
                str = "STATE_PREPARED";
                break;
            case STATE_PLAYING:
                str = "STATE_PLAYING";
                break;
            case STATE_PAUSED:
                str = "STATE_PAUSED";
                break;
            case STATE_PLAYBACK_COMPLETED:
                str = "STATE_PLAYBACK_COMPLETED";
                break;
            case STATE_STOP:
                str = "STATE_STOP";
        }
        return str;
    }

    /**
     * Seeks at once when the player is playable; otherwise it keeps the position in
     * mSeekWhenPrepared for onPrepared to replay.
     */
    private class SeekTask implements Callable {
        private int mMsec;

        public void setMsec(int msec) {
            this.mMsec = msec;
        }

        @Override
        public Object call() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
            logState("seekTo");
            if (isInPlaybackState()) {
                try {
                    mMediaPlayer.seekTo(mMsec);
                    // A successful seek clears the pending position so onPrepared does not repeat
                    // it.
                    mSeekWhenPrepared = 0;
                } catch (Exception e) {
                    // If the seek fails, the position is kept and retried after the next
                    // preparation.
                    mSeekWhenPrepared = mMsec;
                    e.printStackTrace();
                }
            } else {
                mSeekWhenPrepared = mMsec;
            }
            return null;
        }
    }

    class OpenVideoTask implements Callable {


        private Uri mPlayUri;

        OpenVideoTask(Uri playUri) {
            this.mPlayUri = playUri;
        }

        @Override
        public Object call() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
            // mUri is null after release(), so an open queued before the release does nothing.
            if (mUri == null) {
                logState("it 's not do openVideo " + "mPlayUri = " + mPlayUri);
                return null;
            }
            try {
                logState("openVideo");
                // An existing player is reused: it is stopped if playable and reset, then it keeps
                // the listeners it was given when created.
                if (mMediaPlayer != null) {
                    if (isInPlaybackState()) {
                        mMediaPlayer.stop();
                    }
                    mMediaPlayer.reset();
                    mCurrentState = STATE_IDLE;
                } else {
                    // The new player gets this object as listener for every callback except
                    // seek-complete, which is added in onPrepared.
                    release(false);
                    // we shouldn't clear the target state, because somebody
                    // migh have called start() previously
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setOnPreparedListener(XMMusicPlayer.this);
                    mMediaPlayer.setOnBufferingUpdateListener(XMMusicPlayer.this);
                    mMediaPlayer.setOnCompletionListener(XMMusicPlayer.this);
                    mMediaPlayer.setOnErrorListener(mErrorListener);
                    mMediaPlayer.setOnInfoListener(mInfoListener);
                }

                cancelCheckBuffer();
                mMediaPlayer.setScreenOnWhilePlaying(true);

                mMediaPlayer.setAudioStreamType(mStreamType);
                // we don't set the target state here either, but preserve the
                // target state that was there before.
                mCurrentBufferPercentage = 0;
                // The task's own URI is used, together with the current headers.
                mMediaPlayer.setDataSource(mContext, mPlayUri,
                        mHeaders);
                mMediaPlayer.prepareAsync();
                // PREPARING keeps getters and actions away from the player until onPrepared sets
                // PREPARED.
                mCurrentState = STATE_PREPARING;
            } catch (Exception ex) {
                Log.w(TAG, "openVideo , Unable to open content: " + mUri, ex);
                mCurrentState = STATE_ERROR;
                mTargetState = STATE_ERROR;
                aa.a(new Runnable() {
                    @Override
                    public void run() {
                        // The error is passed on only if mUri still equals this task's URI, so a
                        // failure for a source that was replaced is not reported.
                        Uri uri = mUri;
                        if (uri != null && TextUtils.equals(uri.toString(),
                                mPlayUri.toString())) {
                            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                        }
                    }
                });
            }
            return null;
        }
    }

    private class SetUriTask implements Callable {

        Uri playUri;
        Uri checkUri;
        Map<String, String> headers;

        SetUriTask(Uri playUri, Uri checkUri, Map<String, String> headers) {
            this.playUri = playUri;
            this.checkUri = checkUri;
            this.headers = headers;
        }

        @Override
        public Object call() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
            d.b(TAG, "playUri = " + this.playUri);
            // A null or empty URI leaves mUri unchanged and reports MEDIA_ERROR_UNKNOWN through
            // onError.
            if (this.playUri == null || TextUtils.isEmpty(playUri.toString())) {
                // 资源地址无效时回调错误
                aa.a(new Runnable() {
                    @Override
                    public void run() {
                        mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                });
                return null;
            }

            // mUri and mHeaders are replaced before the open, so resume() and error reports refer
            // to the new source.
            mUri = this.playUri;
            mHeaders = headers;
            // A seek left over from the previous source is dropped.
            mSeekWhenPrepared = 0;
            openVideo(mUri);
            return null;
        }
    }
}
