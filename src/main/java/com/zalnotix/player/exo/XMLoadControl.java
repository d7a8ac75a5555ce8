package com.zalnotix.player.exo;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.Util;
import com.zalnotix.vc.util.LogUtil;

/**
 * A {@link LoadControl} that implements time and size based thresholds for controlling when
 * buffering should start or end.
 * <p>
 * The thresholds are configurable on the {@code XMLoadControl}.
 */
public class XMLoadControl implements LoadControl {

    /**
     * The default minimum duration of media that the player will attempt to ensure is buffered at all
     * times, in milliseconds.
     */
    public static final int DEFAULT_MIN_BUFFER_MS = 50000;

    /**
     * The default maximum duration of media that the player will attempt to buffer, in milliseconds.
     */
    public static final int DEFAULT_MAX_BUFFER_MS = 60000;

    /**
     * The default duration of media that must be buffered for playback to start or resume following a
     * user action such as a seek, in milliseconds.
     */
    public static final int DEFAULT_BUFFER_FOR_PLAYBACK_MS = 1000;

    /**
     * The default duration of media that must be buffered for playback to resume after a rebuffer, in
     * milliseconds. A rebuffer is defined to be caused by buffer depletion rather than a user action.
     */
    public static final int DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000;

    /**
     * The default target buffer size in bytes. A value of {@link C#LENGTH_UNSET} results in the
     * player calculating an appropriate buffer size using information about the renderers being used.
     */
    public static final int DEFAULT_TARGET_BUFFER_BYTES = C.LENGTH_UNSET;

    /**
     * The default value for {@link #prioritizeTimeOverSizeThresholds}.
     */
    public static final boolean DEFAULT_PRIORITIZE_TIME_OVER_SIZE_THRESHOLDS = true;

    private final DefaultAllocator allocator;

    private final long minBufferUs;
    private final long maxBufferUs;
    private final long bufferForPlaybackUs;
    private final long bufferForPlaybackAfterRebufferUs;
    /**
     * This is the configured byte target. C.LENGTH_UNSET means it is computed from the selected
     * tracks in onTracksSelected.
     */
    private final int targetBufferBytesOverwrite;
    private final boolean prioritizeTimeOverSizeThresholds;
    private final PriorityTaskManager priorityTaskManager;

    /**
     * This is the effective byte target. It is 0 until tracks are selected, so before then any
     * allocation counts as reaching it.
     */
    private int targetBufferSize;
    private boolean isBuffering;

    private static final String TAG = "XMLoadControl";

    public XMLoadControl() {
        this(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE));
    }

    public XMLoadControl(DefaultAllocator allocator) {
        this(allocator, DEFAULT_MIN_BUFFER_MS, DEFAULT_MAX_BUFFER_MS, DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS, DEFAULT_TARGET_BUFFER_BYTES,
                DEFAULT_PRIORITIZE_TIME_OVER_SIZE_THRESHOLDS);
    }

    public XMLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
                         int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs, int targetBufferBytes,
                         boolean prioritizeTimeOverSizeThresholds) {
        this(allocator, minBufferMs, maxBufferMs, bufferForPlaybackMs,
                bufferForPlaybackAfterRebufferMs, targetBufferBytes, prioritizeTimeOverSizeThresholds, null);
    }

    /**
     * Constructs a new instance.
     *
     * @param allocator                        The {@link DefaultAllocator} used by the loader.
     * @param minBufferMs                      The minimum duration of media that the player will attempt to
     *                                         ensure is buffered at all times, in milliseconds.
     * @param maxBufferMs                      The maximum duration of media that the player will attempt to
     *                                         buffer, in milliseconds.
     * @param bufferForPlaybackMs              The duration of media that must be buffered for playback to
     *                                         start or resume following a user action such as a seek, in
     *                                         milliseconds.
     * @param bufferForPlaybackAfterRebufferMs The default duration of media that must be buffered
     *                                         for playback to resume after a rebuffer, in milliseconds. A
     *                                         rebuffer is defined to be caused by buffer depletion rather than a user
     *                                         action.
     * @param targetBufferBytes                The target buffer size in bytes. If set to {@link
     *                                         C#LENGTH_UNSET}, the player will calculate an appropriate target size
     *                                         buffer size using information about the renderers being used.
     * @param prioritizeTimeOverSizeThresholds Whether the load control prioritizes buffer time
     *                                         constraints over buffer size constraints.
     */
    public XMLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
                         int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs, int targetBufferBytes,
                         boolean prioritizeTimeOverSizeThresholds, PriorityTaskManager priorityTaskManager) {
        this.allocator = allocator;
        // Conversion from ms to µs multiplies by a long, so large inputs don't overflow int. For
        // example, 50000 ms becomes 50 000 000 µs.
        this.minBufferUs = minBufferMs * 1000L;
        this.maxBufferUs = maxBufferMs * 1000L;
        this.bufferForPlaybackUs = bufferForPlaybackMs * 1000L;
        this.bufferForPlaybackAfterRebufferUs = bufferForPlaybackAfterRebufferMs * 1000L;
        this.targetBufferBytesOverwrite = targetBufferBytes;
        this.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
        this.priorityTaskManager = priorityTaskManager;
    }

    private void reset(boolean resetAllocator) {
        targetBufferSize = 0;
        // Remove only while buffering, because the priority was added only when buffering began.
        // This keeps add and remove paired.
        if (priorityTaskManager != null && isBuffering) {
            priorityTaskManager.remove(C.PRIORITY_PLAYBACK);
        }
        isBuffering = false;
        if (resetAllocator) {
            allocator.reset();
        }
    }

    /**
     * Calculate target buffer size in bytes based on the selected tracks. The player will try not to
     * exceed this target buffer. Only used when {@code targetBufferBytes} is {@link
     * C#LENGTH_UNSET}.
     *
     * @param renderers      The renderers for which the track were selected.
     * @param trackSelectionArray The selected tracks.
     * @return The target buffer size in bytes.
     */
    protected int calculateTargetBufferSize(Renderer[] renderers, ExoTrackSelection[] trackSelectionArray) {
        int targetBufferSize = 0;
        for (int i = 0; i < renderers.length; i++) {
            // Only renderers with a selected track add to the target. Selection index i matches
            // renderer i.
            if (trackSelectionArray[i] != null) {
                targetBufferSize += getDefaultBufferSize(renderers[i].getTrackType());
            }
        }
        return targetBufferSize;
    }

    /**
     * The per-track byte budgets of ExoPlayer's DefaultLoadControl, which keeps its own lookup
     * private.
     */
    private static int getDefaultBufferSize(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_DEFAULT:
                return DefaultLoadControl.DEFAULT_MUXED_BUFFER_SIZE;
            case C.TRACK_TYPE_AUDIO:
                return DefaultLoadControl.DEFAULT_AUDIO_BUFFER_SIZE;
            case C.TRACK_TYPE_VIDEO:
                return DefaultLoadControl.DEFAULT_VIDEO_BUFFER_SIZE;
            case C.TRACK_TYPE_TEXT:
                return DefaultLoadControl.DEFAULT_TEXT_BUFFER_SIZE;
            case C.TRACK_TYPE_METADATA:
                return DefaultLoadControl.DEFAULT_METADATA_BUFFER_SIZE;
            case C.TRACK_TYPE_CAMERA_MOTION:
                return DefaultLoadControl.DEFAULT_CAMERA_MOTION_BUFFER_SIZE;
            default:
                return 0;
        }
    }

    // LoadControl implementation

    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    @Override
    public void onPrepared() {
        // Preparing keeps the allocator's memory. Stopping and releasing also reset the allocator.
        reset(false);
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups,
                                 ExoTrackSelection[] trackSelectionArray) {
        this.targetBufferSize = targetBufferBytesOverwrite == C.LENGTH_UNSET
                ? calculateTargetBufferSize(renderers, trackSelectionArray) : targetBufferBytesOverwrite;
        allocator.setTargetBufferSize(targetBufferSize);
    }

    @Override
    public void onStopped() {
        reset(true);
    }

    @Override
    public void onReleased() {
        reset(true);
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed,
                                       boolean rebuffering, long targetLiveOffsetUs) {
        LogUtil.d(TAG, "shouldStartPlayback bufferedDurationUs: " + bufferedDurationUs + ", playbackSpeed: " + playbackSpeed + ", rebuffering: " + rebuffering);
        // Buffered media time is turned into playout time. At speed 2.0, 4 s of media counts as 2
        // s.
        bufferedDurationUs = Util.getPlayoutDurationForMediaDuration(bufferedDurationUs, playbackSpeed);
        long minBufferDurationUs =
                rebuffering ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs;
        // A zero or negative threshold starts playback at once. The byte target can start playback
        // only when time is not prioritized. With the defaults, playback needs 1 s of buffer after
        // a seek and 5 s after a rebuffer.
        boolean start = minBufferDurationUs <= 0 || bufferedDurationUs >= minBufferDurationUs
                || (!prioritizeTimeOverSizeThresholds
                && allocator.getTotalBytesAllocated() >= targetBufferSize);
        LogUtil.d(TAG, "shouldStartPlayback bufferedDurationUs: " + bufferedDurationUs + ", minBufferDurationUs: " + minBufferDurationUs + ", start: " + start);
        return start;
    }

    @Override
    public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed) {
        boolean targetBufferSizeReached = allocator.getTotalBytesAllocated() >= targetBufferSize;
        boolean wasBuffering = isBuffering;
        // Hysteresis: loading always runs below the minimum, and once running it may continue up
        // to the maximum. With the defaults, below 50 s it loads even if the byte target is
        // reached. Between 50 s and 60 s it continues only if already loading and the byte target
        // is not reached. Above 60 s it stops.
        if (prioritizeTimeOverSizeThresholds) {
            isBuffering = bufferedDurationUs < minBufferUs
                    || (bufferedDurationUs <= maxBufferUs && wasBuffering && !targetBufferSizeReached);
        } else {
            // With size priority, reaching the byte target stops loading whatever the buffered
            // time.
            isBuffering =
                    !targetBufferSizeReached
                            && (bufferedDurationUs < minBufferUs
                            || (bufferedDurationUs <= maxBufferUs && wasBuffering));
        }
        // The task manager is touched only on transitions, so each add is matched by exactly one
        // remove.
        if (priorityTaskManager != null && isBuffering != wasBuffering) {
            if (isBuffering) {
                priorityTaskManager.add(C.PRIORITY_PLAYBACK);
            } else {
                priorityTaskManager.remove(C.PRIORITY_PLAYBACK);
            }
        }
        return isBuffering;
    }

    @Override
    public long getBackBufferDurationUs() {
        // No back buffer is kept, so media behind the playhead is discarded and a backward seek
        // loads it again.
        return 0L;
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return false;
    }
}
