/*
 * Infers buffering from playback progress. A pooled background task samples the video view's
 * position once per interval and posts each sample to the view. There, an unchanged position is
 * reported as MEDIA_INFO_BUFFERING_START and a changed one as MEDIA_INFO_BUFFERING_END. Reports
 * pass through onInfo, which drops repeats of the last buffering or rendering code, and reach the
 * OnInfoListener on the main thread. The poller and callers share the volatile monitoring and
 * lastInfo fields. startCheckBuffer begins sampling, setMonitoring pauses and resumes it, and
 * cancelCheckBuffer stops it.
 */
package com.zalnotix.base.generalness.video.buffer;

import android.media.MediaPlayer;

import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.ThreadPools;
import com.zalnotix.base.generalness.video.PlayerErrors;
import com.zalnotix.base.generalness.video.XMVideoView;
import com.zalnotix.base.http.api.report.ErrorReporter;

import java.util.concurrent.Future;

/**
 * 定时检查播放进度，进度不变时视为缓冲开始，进度变化时视为缓冲结束
 */
public class VideoCheckBufferMonitor {
    private static final String TAG = "XMVideoView_CheckBufferMonitor";

    private MediaPlayer player;
    private XMVideoView videoView;
    private volatile long checkDuration;
    private MediaPlayer.OnInfoListener onInfoListener;
    private CheckBufferListener checkBufferListener;

    private volatile boolean monitoring;
    private volatile int lastInfo;
    private Future<?> checkFuture;
    private InfoDispatcher infoDispatcher;

    public VideoCheckBufferMonitor(XMVideoView videoView, MediaPlayer player, long checkDuration,
                                   CheckBufferListener checkBufferListener,
                                   MediaPlayer.OnInfoListener onInfoListener) {
        this.videoView = videoView;
        this.player = player;
        // Zero falls back to a 200 ms interval; a negative value is kept and makes
        // isCheckBufferEnabled return false.
        this.checkDuration = checkDuration == 0 ? 200 : checkDuration;
        this.checkBufferListener = checkBufferListener;
        this.onInfoListener = onInfoListener;
    }

    public interface CheckBufferListener {
        void onPosition(int position);
    }

    private boolean isCheckBufferEnabled() {
        Logger.info(TAG, "mCheckBufferDuration = " + checkDuration + " mCheckBufferListener = "
                + checkBufferListener + " mOnInfoListener = " + onInfoListener);
        // Polling is started only with a positive interval and at least one of the two listeners
        // there to receive results.
        return checkDuration > 0 && (checkBufferListener != null || onInfoListener != null);
    }

    public synchronized void cancelCheckBuffer() {
        if (checkFuture != null) {
            Logger.info(TAG, "---------cancelCheckBuffer-----------");
            checkFuture.cancel(true);
            checkFuture = null;
        }
        // Closes an open buffering episode so listeners are not left in a stalled state after
        // sampling stops; resetting lastInfo afterwards lets the next run report from scratch.
        if (lastInfo == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END);
        }
        lastInfo = 0;
        monitoring = false;
    }

    public synchronized void startCheckBuffer() {
        // Cancelling first keeps at most one poller per monitor, since an old future would
        // otherwise keep sampling alongside the new one.
        cancelCheckBuffer();
        if (isCheckBufferEnabled()) {
            Logger.info(TAG, "---------startCheckBuffer-----------");
            lastInfo = 0;
            monitoring = true;
            checkFuture = ThreadPools.submit(new PositionPoller(checkDuration));
        } else Logger.info(TAG, "---------CheckBuffer is not init, can't start-----------");
    }

    class PositionPoller implements Runnable {
        private final long duration;
        private PositionReporter reporter;

        public PositionPoller(long duration) {
            this.duration = duration;
            this.reporter = new PositionReporter();
        }

        @Override
        public void run() {
            // Starts at 0, so a first sample of 0 reads as no progress and reports buffering
            // start.
            int lastPosition = 0;
            // Sleeps one interval per pass and exits once sleepUninterruptibly returns true; while
            // monitoring is false the loop keeps waiting without sampling, so setMonitoring can
            // resume it.
            while (!PlayerErrors.sleepUninterruptibly(this.duration)) {
                if (!monitoring)
                    continue;

                if (videoView == null)
                    break;

                int currPosition = videoView.getCurrentPosition();
                // The position is read on the pool thread but judged on the view's thread: samples
                // 1000 then 1000 yield BUFFERING_START, and a later 1200 yields BUFFERING_END. The
                // same reporter is reused, so a post that has not yet run delivers the last pair
                // set.
                videoView.post(this.reporter.setPositions(currPosition, lastPosition));
                lastPosition = currPosition;
            }
        }

        class PositionReporter implements Runnable {
            int position;
            int lastPosition;

            PositionReporter setPositions(int position, int lastPosition) {
                this.position = position;
                this.lastPosition = lastPosition;
                return this;
            }

            @Override
            public void run() {
                // Negative positions are ignored entirely: no listener call and no info code.
                if (position < 0)
                    return;
                Logger.debug(TAG, "currPosition : " + position + " lastPosition : " + lastPosition);

                if (checkBufferListener != null) {
                    Logger.info(TAG, "checkBufferListener.currPosition : " + position);
                    checkBufferListener.onPosition(position);
                }
                onInfo(lastPosition == position ? MediaPlayer.MEDIA_INFO_BUFFERING_START : MediaPlayer.MEDIA_INFO_BUFFERING_END);
            }
        }
    }

    private void dispatchInfo(int infoCode) {
        // One dispatcher is created lazily and reused, with its code overwritten on each call.
        if (infoDispatcher == null)
            infoDispatcher = new InfoDispatcher();

        infoDispatcher.infoCode = infoCode;
        // Runs inline when already on the main thread, otherwise hops there through the view.
        if (ErrorReporter.isMainThread())
            infoDispatcher.run();
        else videoView.post(infoDispatcher);
    }

    public synchronized void setMonitoring(boolean monitoring) {
        this.monitoring = monitoring;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public synchronized void onInfo(int infoCode) {
        if (infoCode == MediaPlayer.MEDIA_INFO_BUFFERING_END
                || infoCode == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
                || infoCode == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            Logger.info(TAG, "checkBufferListener.onInfo before infoCode =  " + infoCode + " lastInfo = " + lastInfo);
            // Only the three buffering and rendering codes are deduplicated: START, START, END
            // dispatches START and END once each. Any other code is always dispatched and leaves
            // lastInfo untouched.
            if (lastInfo == infoCode)
                return;

            lastInfo = infoCode;
            Logger.info(TAG, "checkBufferListener.onInfo after : " + infoCode);
        }
        dispatchInfo(infoCode);
    }

    class InfoDispatcher implements Runnable {
        int infoCode;

        @Override
        public void run() {
            if (onInfoListener != null)
                onInfoListener.onInfo(player, infoCode, 0);
        }
    }
}
