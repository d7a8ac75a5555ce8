/*
 * Detects buffering by polling the video's playback position: a pool task sleeps for a fixed
 * interval, reads the position and posts a check to the view, where an unchanged position is
 * treated as buffering start and a changed one as buffering end. onInfo drops repeats of the
 * buffering and first-frame codes, then passes each code to the MediaPlayer.OnInfoListener on the
 * main thread. startCheckBuffer always cancels any running task first, so at most one polling task
 * exists. cancelCheckBuffer interrupts the task and, if buffering start was the last code sent,
 * sends a matching buffering end. The polling thread and the view thread share mIsCheck and
 * mLastInfoCode.
 */
package com.zalnotix.base.generalness.video.check_buffer_monitor;

import android.media.MediaPlayer;

import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.ThreadPools;
import com.zalnotix.base.generalness.video.XMVideoView;
import com.zalnotix.base.generalness.video.XMVideoViewHelper;
import com.zalnotix.base.http.api.report.ErrorReporter;

import java.util.concurrent.Future;

/**
 * 缓冲监测器
 * <p>
 * mIsCheck 为 false 时暂停缓冲监测，监测线程继续运行。
 */
public class CheckBufferMonitor {

    private static final String TAG = "XMVideoView_CheckBufferMonitor";
    /**
     * Poll interval in milliseconds; a negative value is kept and then blocks startCheckBuffer.
     */
    private volatile long mCheckBufferDuration;
    private CheckBufferListener mCheckBufferListener;
    private Future<?> mCheckBufferFuture;
    private volatile boolean mIsCheck;
    /**
     * Last buffering or first-frame code passed on, used to drop repeats; 0 means none has been
     * sent yet.
     */
    private volatile int mLastInfoCode;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    /**
     * Created once and reused for every callback; each call overwrites its code before running or
     * posting it.
     */
    private OnInfoListenerTask mOnInfoListenerTask;
    private XMVideoView mVideoView;
    private MediaPlayer mMediaPlayer;

    public CheckBufferMonitor(XMVideoView xmVideoView, MediaPlayer mediaPlayer, long checkBufferDuration, CheckBufferListener checkBufferListener, MediaPlayer.OnInfoListener onInfoListener) {
        mVideoView = xmVideoView;
        mMediaPlayer = mediaPlayer;
        // 0 becomes a 200 ms default.
        mCheckBufferDuration = checkBufferDuration == 0 ? 200 : checkBufferDuration;
        mCheckBufferListener = checkBufferListener;
        mOnInfoListener = onInfoListener;
    }


    /**
     * 开启发送当前帧，判断缓冲
     */
    public synchronized void startCheckBuffer() {
        // Also resets mLastInfoCode and closes an open buffering start before the new run begins.
        cancelCheckBuffer();
        if (isStartAble()) {
            Logger.info(TAG, "---------startCheckBuffer-----------");
            // 上一次收到的info
            mLastInfoCode = 0;
            mIsCheck = true;
            mCheckBufferFuture = ThreadPools.submit(new CheckBufferTask(mCheckBufferDuration));
        } else {
            Logger.info(TAG, "---------CheckBuffer is not init, can't start-----------");
        }
    }

    /**
     * 停止发送当前帧，判断缓冲
     */
    public synchronized void cancelCheckBuffer() {
        if (mCheckBufferFuture != null) {
            Logger.info(TAG, "---------cancelCheckBuffer-----------");
            // The interrupt makes sleepThread return true, which ends CheckBufferTask's loop.
            mCheckBufferFuture.cancel(true);
            mCheckBufferFuture = null;
        }
        // Closes an open buffering start so the listener is not left in the buffering state after
        // polling stops.
        if (mLastInfoCode == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END);
        }
        mLastInfoCode = 0;
        mIsCheck = false;
    }

    /**
     * Pauses or resumes position checks without touching the running task; on resume the task
     * compares against the position read before the pause.
     */
    public synchronized void setCheck(boolean check) {
        mIsCheck = check;
    }


    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }


    /**
     * 是否可以开启监听
     */
    private boolean isStartAble() {
        Logger.info(TAG, "mCheckBufferDuration = " + mCheckBufferDuration + " mCheckBufferListener = " + mCheckBufferListener + " mOnInfoListener = " + mOnInfoListener);
        // Requires a positive interval and at least one of the two listeners.
        return mCheckBufferDuration > 0 && (mCheckBufferListener != null || mOnInfoListener != null);
    }

    public synchronized void onInfo(int infoCode) {
        boolean saveLastOne = infoCode == MediaPlayer.MEDIA_INFO_BUFFERING_END || infoCode == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START;
        // 缓冲开始、结束及首帧渲染只在变化时回调
        boolean allNotify = saveLastOne || infoCode == MediaPlayer.MEDIA_INFO_BUFFERING_START;
        if (allNotify) {
            Logger.info(TAG, "checkBufferListener.onInfo before infoCode =  " + infoCode + " lastInfo = " + mLastInfoCode);
            // Example: START then START again, so the second is dropped; START then END, so both
            // pass.
            if (mLastInfoCode == infoCode) {
                return;
            }
            mLastInfoCode = infoCode;
            Logger.info(TAG, "checkBufferListener.onInfo after : " + infoCode);
        }

        // Codes other than these three are always forwarded, including repeats.
        onInfoCallback(infoCode);
    }


    private void onInfoCallback(int infoCode) {
        if (mOnInfoListenerTask == null) {
            mOnInfoListenerTask = new OnInfoListenerTask();
        }
        mOnInfoListenerTask.mInfoCode = infoCode;
        // 在主线程内回调
        if (ErrorReporter.isMainThread()) {
            mOnInfoListenerTask.run();
        } else {
            mVideoView.post(mOnInfoListenerTask);
        }
    }


    /**
     * 监听任务
     */
    class CheckBufferTask implements Runnable {

        private final long DURATION;
        private BufferListenerTask mBufferListenerTask;

        public CheckBufferTask(long duration) {
            DURATION = duration;
            mBufferListenerTask = new BufferListenerTask();
        }

        @Override
        public void run() {
            // Starts at 0, so a first reading of 0 counts as unchanged and reports buffering
            // start.
            int lastPosition = 0;
            // Runs until the sleep is interrupted by cancelCheckBuffer's cancel(true).
            while (XMVideoViewHelper.sleepThread(DURATION) == false) {

                // Paused: keeps sleeping without reading the position or posting anything.
                if (!mIsCheck) {
                    continue;
                }

                // Only checked once polling is active; a null view ends the task for good.
                if (mVideoView == null) {
                    return;
                }
                int currentPosition = mVideoView.getCurrentPosition();
                // The same BufferListenerTask instance is refilled and posted on each tick, so it
                // runs on the view's thread.
                mVideoView.post(mBufferListenerTask.setPosition(currentPosition, lastPosition));

                lastPosition = currentPosition;

            }
        }

        /**
         * Position监听任务
         */
        class BufferListenerTask implements Runnable {

            int mPosition;
            int mLastPosition;

            @Override
            public void run() {
                // A negative position produces neither a position callback nor an info code.
                if (mPosition < 0) {
                    // 位置无效时不处理
                    return;
                }
                Logger.debug(TAG, "currPosition : " + mPosition + " lastPosition : " + mLastPosition);
                if (mCheckBufferListener != null) {
                    Logger.info(TAG, "checkBufferListener.currPosition : " + mPosition);
                    mCheckBufferListener.currPosition(mPosition);
                }
                // Example: last 1200, now 1200, so BUFFERING_START; the next tick at 1400 sends
                // BUFFERING_END; onInfo drops repeats between them.
                onInfo(mLastPosition == mPosition ? MediaPlayer.MEDIA_INFO_BUFFERING_START : MediaPlayer.MEDIA_INFO_BUFFERING_END);
            }

            BufferListenerTask setPosition(int position, int lastPosition) {
                mPosition = position;
                mLastPosition = lastPosition;
                return this;
            }
        }
    }

    /**
     * InfoListener提供切换onInfo
     */
    class OnInfoListenerTask implements Runnable {

        int mInfoCode;

        @Override
        public void run() {
            if (mOnInfoListener != null) {
                // The extra argument is always 0.
                mOnInfoListener.onInfo(mMediaPlayer, mInfoCode, 0);
            }
        }
    }

    /**
     * Gets each polled position of zero or more, on the view's thread.
     */
    public interface CheckBufferListener {

        void currPosition(int position);
    }
}
