/*
 * Keeps playback and buffering statistics for one player session. bufStart and bufEnd bracket each
 * buffering interval, counting it, adding its elapsed-realtime length to a total and reporting it
 * through StatReporter and EventReporter. startCheckBufferTimer clears every counter and starts a
 * TimerUtil that polls the listener every 100 ms. While the player is playing and not downloading,
 * updateVideoProgress adds the uptime between polls to the total and run play times and asks the
 * listener to refresh progress. destroy reports any open buffering interval, stops the timer and
 * zeroes all state, so the object can be started again.
 */
package com.zalnotix.vc.util;

import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.zalnotix.vc.EventReporter;
import com.zalnotix.vc.VcContext;
import com.zalnotix.vc.ui.DebugDialog;

/**
 * 默认的进度统计
 */
public class DefaultProgressUtil {
    private static final String TAG = "#DefaultProgressUtil";
    /**
     * Passed as the timer period, which TimerUtil hands to Handler.postDelayed, so the listener is
     * polled once every 100 ms.
     */
    private static final int DEFAULT_TIMER_DURATION = 100;
    private TimerUtil mTimer;

    /**
     * Set only by bufStart, bufEnd, destroy and reset; the timer task's local variable of the same
     * name does not touch it.
     */
    private boolean isBuffering = false;
    private long mBufferStartTime;
    private long mTotalPlayDuration;
    /**
     * Play time since the poll last saw the player downloading; it is zeroed whenever the listener
     * reports downloading.
     */
    private long mRunPlayDuration;
    private int mTotalBufferCount;
    private long mTotalBufferDuration;
    /**
     * Uptime of the previous poll that saw playback; 0 means there is no baseline, so the next
     * poll adds nothing.
     */
    private long mLastTotalPlayCheckTime;

    public long getTotalPlayDuration() {
        return mTotalPlayDuration;
    }

    public long getRunPlayDuration() {
        return mRunPlayDuration;
    }

    public int getTotalBufferCount() {
        return mTotalBufferCount;
    }

    public long getTotalBufferDuration() {
        return mTotalBufferDuration;
    }

    public void bufStart() {
        // A second bufStart before bufEnd is ignored, so one stall is counted and timed once.
        if (isBuffering) {
            return;
        }
        isBuffering = true;
        mBufferStartTime = SystemClock.elapsedRealtime();
        mTotalBufferCount++;

        EventReporter.INSTANCE.playerBufStart();
    }

    public void bufEnd() {
        // A bufEnd with no open interval, or after reset cleared the start time, does nothing.
        if (!isBuffering || mBufferStartTime <= 0) {
            return;
        }
        // For example, a start at 5000 ms and an end at 5750 ms add 750 ms to the total and report
        // 750.
        long bufDuration = SystemClock.elapsedRealtime() - mBufferStartTime;
        isBuffering = false;

        mTotalBufferDuration += bufDuration;
        StatReporter.reportBufferEvent(bufDuration, "播放器缓冲");

        EventReporter.INSTANCE.playerBufStop();
    }

    private void closeTimer() {
        if (mTimer != null) {
            mTimer.stop();
        }
        mTimer = null;
    }

    private void reset() {
        isBuffering = false;
        mBufferStartTime = 0;
        mTotalPlayDuration = 0;
        mRunPlayDuration = 0;
        mTotalBufferCount = 0;
        mTotalBufferDuration = 0;
        mLastTotalPlayCheckTime = 0;
    }

    public void destroy() {
        LogUtil.d(TAG, "destroy");
        // An interval still open at shutdown is reported with its own reason but not added to the
        // totals, since reset clears them next.
        if (isBuffering && mBufferStartTime > 0) {
            long bufDuration = SystemClock.elapsedRealtime() - mBufferStartTime;
            isBuffering = false;
            mBufferStartTime = 0;
            StatReporter.reportBufferEvent(bufDuration, "退出下载器");
        }
        closeTimer();
        reset();
    }

    public void startCheckBufferTimer(final boolean showDebug, @NonNull final ProgressListener listener) {
        // Starting again discards the old timer and all counters, so two timers never update the
        // same fields.
        closeTimer();
        reset();
        mTimer = new TimerUtil();
        mTimer.schedule(new Runnable() {
            @Override
            public void run() {
                final boolean isPlaying = listener.isPlaying();
                // This local shadows the field of the same name.
                boolean isBuffering = listener.playerDownloading();
                long now = SystemClock.uptimeMillis();
                // While downloading, the baseline and run time are cleared and the poll returns
                // before the debug dialog update.
                if (isBuffering) {
                    mLastTotalPlayCheckTime = 0;
                    mRunPlayDuration = 0;
                    return;
                } else {
                    if (isPlaying) {
                        updateVideoProgress(now, listener);
                    } else {
                        // Clearing the baseline on pause keeps the paused span out of the next
                        // delta once playback resumes.
                        mLastTotalPlayCheckTime = 0;
                    }
                }
                if (showDebug) {
                    updateDebugDialog(listener.getCurrentPosition());
                }
            }
        }, DEFAULT_TIMER_DURATION, 0, -1);

    }

    /**
     * Copies the current counters and the listener's position into the debug dialog, if one
     * exists.
     */
    private void updateDebugDialog(long mServerPeriod) {
        DebugDialog debugDialog = VcContext.INSTANCE.getDebugDialog();
        if (debugDialog == null) {
            return;
        }
        debugDialog.setTotalPlayDuration(getTotalPlayDuration());
        debugDialog.setRunPlayDuration(getRunPlayDuration());
        debugDialog.setBufferCount(getTotalBufferCount());
        debugDialog.setBufferDuration(getTotalBufferDuration());
        debugDialog.setCurrentPosition(mServerPeriod);
    }

    private void updateVideoProgress(long now, ProgressListener listener) {
        // For example, a previous poll at 10000 and now at 10100 give a delta of 100, added to
        // both totals; the first poll after a reset or pause only records the baseline.
        long delta = mLastTotalPlayCheckTime > 0 ? now - mLastTotalPlayCheckTime : 0;
        if (mLastTotalPlayCheckTime > 0) {
            mTotalPlayDuration += delta;
        }
        mLastTotalPlayCheckTime = now;

        // This reads the field set by bufStart, so between bufStart and bufEnd the run time stays
        // 0 and the listener is not asked to update.
        if (isBuffering) {
            mRunPlayDuration = 0;
        } else {
            mRunPlayDuration += delta;
            listener.updateProgress();
        }
    }

    @Keep
    public interface ProgressListener {

        /**
         * 更新当前视频进度
         */
        void updateProgress();

        /**
         * 播放器正在下载
         */
        boolean playerDownloading();

        /**
         * 播放器是否正在播放
         */
        boolean isPlaying();

        /**
         * 获取当前播放的时间
         *
         * @return 毫秒
         */
        long getCurrentPosition();


        /**
         * 获取当前缓存时间
         *
         * @return 毫秒
         */
        long getBufferedDuration();
    }

}
