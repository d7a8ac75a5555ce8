/*
 * Extends a video view with lesson playback: it builds a play URL for a FocusTracker lesson, plays
 * it, and turns player callbacks, remote-control keys and touch gestures into numbered events sent
 * to a list of EventListeners. The player registers itself as the first listener, so its own
 * onEvent, onPrepared, onCompleted and onError update playState before any other listener sees the
 * same call. Left and right input moves a target held in pendingSeekPosition through seekByStep.
 * The actual seek happens only when the key or finger is released, in finishSeek.
 * setInterceptKeyEvent chooses whether keys are handled here or left to outer views, and
 * FocusTracker also holds the saved position that is restored on prepare.
 */
package com.edu.owlclass.business.detail.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.PlayUrlUtils;
import com.edu.owlclass.utils.focus.FocusTracker;
import com.edu.owlclass.utils.focus.ListItem;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.lordara.base.app.AppIdManager;
import com.zalnotix.base.generalness.video.XMVideoView;
import com.zalnotix.player.EventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LessonXMPlayer extends XMVideoView implements EventListener {

    private List<EventListener> listeners;

    /**
     * Set while a left or right key is held or a scroll gesture is running. finishSeek does
     * nothing until both flags are false, and the buffer monitor withholds its 101 events
     * meanwhile.
     */
    private boolean      seekingForward;
    private boolean      seekingBackward;
    private GestureDetector gestureDetector;

    // 0 空闲, 2 已准备, 3 播放, 4 暂停, 5 播放中缓冲, 6 暂停中缓冲, 7 完成, -1 错误
    private           int                 playState               = 0;
    private           boolean             wasPlaying;
    /**
     * Read in the prepared callback: when true, playback starts and jumps to FocusTracker's saved
     * position.
     */
    private AtomicBoolean startWhenPrepared = new AtomicBoolean(true);
    /**
     * When non-zero, it replaces the starting point of the next seekByStep and is then cleared.
     * The buffer monitor also clears it once playback has a position and no seek is pending.
     */
    private           int                 seekOverride;
    private           boolean             interceptKeyEvents;                                   // 拦截key事件，player采用监听event触发响应事件。
    /**
     * Set false by playItem and stopPlayback and true again in the prepared callback. The buffer
     * monitor and the completion listener ignore callbacks while it is false.
     */
    private           boolean             prepared;

    /**
     * Upper bound in ms for seek targets; -1, or any value at or below 0, disables the check in
     * seekByStep.
     */
    private long maxPosition = -1;

    public LessonXMPlayer(Context context) {
        this(context, null);
    }


    public LessonXMPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LessonXMPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer();
    }

    /**
     * Returns the value it was given.
     */
    public long setMaxPosition(long maxPosition) {
        this.maxPosition = maxPosition;
        return maxPosition;
    }

    private GestureDetector.OnGestureListener getGestureListener() {
        return new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap emits 1000 then 106, but only while key events are intercepted.
                if (interceptKeyEvents) {
                    for (EventListener listener : listeners) {
                        listener.onEvent(1000, getCurrentPosition());
                        listener.onEvent(106, getCurrentPosition());
                    }
                }

                return super.onDoubleTap(e);
            }


            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                // distanceX is the previous x minus the current x. A drag to the left (positive,
                // above 5 px) therefore steps back, and a drag to the right steps forward. Both
                // flags stay set until ACTION_UP in dispatchTouchEvent clears them.
                if (distanceX > 5) {
                    seekingForward = true;
                    seekByStep(false);
                }
                if (distanceX < -5) {
                    seekingBackward = true;
                    seekByStep(true);
                }

                LogUtils.logInfo("OnGestureListener", " ; distanceX = " + distanceX);
                return true;
            }


            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // While intercepting, a tap toggles: it sends 107 when playing and 106 otherwise.
                // Without interception it emits the same 1000 then 106 pair as a double tap.
                if (interceptKeyEvents) {
                    int eventType = isPlaying() ? 107 : 106;
                    for (EventListener listener : listeners) {
                        listener.onEvent(eventType, getCurrentPosition());
                    }

                } else {
                    for (EventListener listener : listeners) {
                        listener.onEvent(1000, getCurrentPosition());
                        listener.onEvent(106, getCurrentPosition());
                    }
                }

                return true;
            }
        };


    }


    private void initPlayer() {
        gestureDetector = new GestureDetector(getContext(), getGestureListener());

        listeners = new ArrayList<>();
        addEventListener(this);
        // Seeking right after start() restores the position FocusTracker saved. When
        // startWhenPrepared is false, neither happens and listeners are only told the player is
        // prepared.
        setOnPreparedListener(mp -> {
            prepared = true;
            boolean isStartPlayWhenOnPrepare = startWhenPrepared.get();
            LogUtils.logInfo("LessonXMPlayer", "isStartPlayWhenOnPrepare = " + isStartPlayWhenOnPrepare);
            if (isStartPlayWhenOnPrepare) {
                start();
                seekTo((int) FocusTracker.getInstance().getSavedPosition());
            }

            for (EventListener listener : listeners) {
                listener.onPrepared();
            }
        });
        // Runs every 500 ms. Event 101 is only sent when the player is prepared, not seeking, and
        // both duration and position are positive. Because this object is the first listener, each
        // 101 also sets playState to 3.
        createBufferMonitor(500L, position -> {
            if (!prepared) {
                return;
            }
            long tempCurrentPosition = getCurrentPosition();
            if (pendingSeekPosition == 0 && tempCurrentPosition > 0) {
                seekOverride = 0;
            }
            long duration = getDuration();
            if (!isSeeking() && duration > 0 && tempCurrentPosition > 0) {
                for (EventListener listener : listeners) {
                    listener.onEvent(101, position);
                }
            }
        });
        // Buffering start and end are forwarded as 104 and 105 with the current position;
        // returning false leaves the info unhandled.
        setOnInfoListener((mp, what, extra) -> {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    for (EventListener listener : listeners) {
                        listener.onEvent(104, getCurrentPosition());
                    }

                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    for (EventListener listener : listeners) {
                        listener.onEvent(105, getCurrentPosition());
                    }
                    break;
            }
            return false;
        });
        // Ignored when not prepared, so a completion that arrives after playItem or stopPlayback
        // has reset the flag is not reported.
        setOnCompletionListener(mp -> {
            if (!isPrepared()) {
                return;
            }
            long currentPosition = getCurrentPosition();
            long duration = getDuration();
            for (EventListener listener : listeners) {
                listener.onCompleted(currentPosition, duration);
            }
        });


        setOnErrorListener((mp, what, extra) -> {

            // Code 100 plays the lesson at FocusTracker's current index again and is reported as
            // handled. Code -38, and what 1 with extra 0, are also swallowed without notifying
            // listeners.
            if (what == 100) {

                //重播
                playLesson(FocusTracker.getInstance().getCurrentIndex());
                return true;
            }

            if (what == -38) {
                return true;
            }

            if (what == 1 && extra == 0) {
                return true;
            }

            // All other errors reach listeners with error type -2 and no exception, and the false
            // return reports them as not handled.
            for (EventListener listener : listeners) {
                listener.onError(getCurrentPosition(), -2, what, "播放器错误", null);
            }
            return false;
        });
    }

    private boolean isSeeking() {
        return seekingForward || seekingBackward;
    }

    /**
     * Called on key-up and touch-up after the flags are cleared. It resets lastSeekTime so the
     * next press starts with the base step, then sends 103 with the current position. It seeks to
     * pendingSeekPosition only if that is positive and differs from the position, and then clears
     * it. Example: pending 120,000 while playing at 90,000 seeks to 120,000. If pending equals the
     * position, it stays set and becomes the start of the next step.
     */
    private void finishSeek() {
        if (seekingForward || seekingBackward) {
            return;
        }
        lastSeekTime = 0;
        long currentPos = getCurrentPosition();
        for (EventListener listener : listeners) {
            listener.onEvent(103, currentPos);
        }
        if (pendingSeekPosition != currentPos && pendingSeekPosition > 0) {
            seekTo((int) pendingSeekPosition);
            pendingSeekPosition = 0;
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (interceptKeyEvents) {
            return handleKeyEvent(e);
        } else {
            return false; // 不拦截，其他外层View接管事件。
        }
    }

    /**
     * Every touch is consumed. The gesture detector sees the event first, so a scroll's last step
     * is already in pendingSeekPosition before ACTION_UP ends the seek.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            seekingForward = false;
            seekingBackward = false;
            finishSeek();
        }
        return true;
    }


    /**
     * Key-up handling is tried first, then key-down. A held key delivers repeated ACTION_DOWN
     * events, and each one steps the seek further.
     */
    private boolean handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        boolean handled = handleKeyUp(event, keyCode);
        if (!handled) {
            handled = handleKeyDown(event, keyCode);
        }

        return handled;
    }

    /**
     * Centre, Enter and play/pause emit 107 when playing and 106 otherwise; up and down emit 108
     * and 109. Releasing left clears seekingForward and releasing right clears seekingBackward,
     * the flags their key-down set. With no known duration, the key is returned unhandled after
     * its flag is cleared.
     */
    private boolean handleKeyUp(KeyEvent event, int keyCode) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                    keyCode == KeyEvent.KEYCODE_ENTER ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) { //按下暂停播放
                int eventType = isPlaying() ? 107 : 106;
                for (EventListener listener : listeners) {
                    listener.onEvent(eventType, getCurrentPosition());
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {      //上键
                for (EventListener listener : listeners) {
                    listener.onEvent(108, getCurrentPosition());
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {    //下键
                for (EventListener listener : listeners) {
                    listener.onEvent(109, getCurrentPosition());
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD) {    //左键
                seekingForward = false;
                if (getDuration() <= 0) {
                    return false;
                }
                finishSeek();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD) { //右键
                seekingBackward = false;
                if (getDuration() <= 0) {
                    return false;
                }
                finishSeek();
                return true;
            }
        }
        return false;
    }

    private boolean handleKeyDown(KeyEvent event, int keyCode) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {            //左键
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD) {
                seekingForward = true;
                seekByStep(false);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD) {
                seekingBackward = true;
                seekByStep(true);
                return true;
            }
        }
        return false;
    }


    /**
     * Returns false without touching the player when PlayUrlUtils yields an empty URL. Otherwise
     * the channel, uuid, memberId and tr parameters are appended after an '&'. wasPlaying and
     * prepared are reset before the new URI is set.
     */
    private boolean playItem(ListItem targetItem) {
        String originUrl = targetItem.getUrl();
        String playUrl = PlayUrlUtils.buildPlayUrl(originUrl);
        if (playUrl.isEmpty()) {
            LogUtils.logInfo("LessonXMPlayer", "Md5Util.getPlayUrl isEmpty, originUrl= " + originUrl);
            return false;
        }
        String uuid = AppIdManager.getUuid(getContext());
        int memberId = UserManager.getInstance().getMemberId();
        String temp = playUrl + "&channel=comm&uuid=" + uuid.trim() + "&memberId=" + memberId + "&tr=1";
        LogUtils.logInfo("LessonXMPlayer", "url = " + temp);
        wasPlaying = false;
        prepared = false;

        setVideoURI(Uri.parse(temp));
        return true;
    }


    private long pendingSeekPosition;
    private long lastSeekTime;

    /**
     * Builds on pendingSeekPosition when one exists, so a held key moves a target rather than the
     * playback position. Forward is clamped to the duration and backward to 1 ms. A target at or
     * past maxPosition is dropped and leaves pending unchanged. Example: duration 1,800,000,
     * position 600,000 and a first step of 15,000 give a forward target of 615,000, sent as 102
     * with the current and target positions.
     */
    private void seekByStep(boolean forward) {
        if (getDuration() <= 0) {
            return;
        }
        long currentPosition = getCurrentPosition();
        LogUtils.logError("LessonXMPlayer", "最大值：" + maxPosition + " currentPosition = " + currentPosition);

        long duration = getDuration();
        long seekStep = computeSeekStep(duration);

        long timePosition = pendingSeekPosition == 0 ? currentPosition : pendingSeekPosition;
        if (seekOverride != 0) {
            timePosition = seekOverride;
            seekOverride = 0;
        }

        if (forward) {
            timePosition = duration > 0 ? Math.min(duration, timePosition + seekStep) : timePosition;
        } else {
            timePosition = Math.max(1, timePosition - seekStep);
        }

        if (maxPosition > 0 && timePosition >= maxPosition) {
            LogUtils.logError("LessonXMPlayer", "seek 超过最大值：" + maxPosition + " timePosition = " + timePosition + " 不执行当前快进操作");
            return;
        }
        pendingSeekPosition = timePosition;

        for (EventListener listener : listeners) {
            listener.onEvent(102, currentPosition, timePosition);
        }
    }


    /**
     * The base step is 5 s times the number of whole 10-minute blocks in the duration, with at
     * least 1 block: 30 min gives factor 15 and a 15,000 ms step. The first call of a seek records
     * the time. Later calls return the ms elapsed since that first call times the factor, so
     * holding for 2 s gives 30,000 ms. The step keeps growing until finishSeek resets
     * lastSeekTime.
     */
    private long computeSeekStep(long totalTime) {
        float factor = 5f;
        factor *= Math.max(1, totalTime / (10 * 60 * 1000));
        long seekStep = (long) (1000 * factor);

        long currentClickTime = SystemClock.uptimeMillis();
        if (lastSeekTime == 0) {
            lastSeekTime = currentClickTime;
        } else {
            long dur = currentClickTime - lastSeekTime;
            seekStep = (long) (dur * factor);
        }
        return seekStep;
    }

    /**
     * Saves the outgoing lesson's position before switching. Returns false when FocusTracker has
     * no lesson at that index or the built URL is empty.
     */
    public boolean playLesson(int position) {
        saveProgress();
        ListItem lessonItem = FocusTracker.getInstance().getLesson(position);
        if (lessonItem != null) {
            return playItem(lessonItem);
        }
        return false;
    }


    @Override
    public void stopPlayback() {
        // Read before super.stopPlayback(), using the isPlaying override below.
        wasPlaying = isPlaying();
        super.stopPlayback();
        prepared = false;
    }

    /**
     * True for playState 4 only, and only while the base view reports a playback state.
     */
    public boolean isBufferingPaused() {
        return isInPlaybackState() && playState == 4;
    }

    public boolean isCompleted() {
        return playState == 7;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * States 3 and 5 count as playing during playback; in any other case the base view decides.
     */
    @Override
    public boolean isPlaying() {
        if (isInPlaybackState()) {
            if (playState == 3 || playState == 5) {
                return true;
            }
        }
        return super.isPlaying();
    }

    public boolean wasPlaying() {
        return wasPlaying;

    }


    /**
     * Moves 4 to 3 or 6 to 5 after calling start(). Any other state, or no playback state, returns
     * false without calling start().
     */
    public boolean resumePlayback() {
        if (!isInPlaybackState()) {
            return false;
        }
        if (playState == 4) {
            start();
            playState = 3;
            return true;
        } else if (playState == 6) {
            start();
            playState = 5;
            return true;
        }
        return false;
    }


    /**
     * A completed lesson clears its progress. A playing or paused lesson saves the current
     * position, but only once prepared. Other states leave FocusTracker untouched.
     */
    public void saveProgress() {
        if (isCompleted()) {
            FocusTracker.getInstance().clearProgress();
        } else if (isPlaying() || isBufferingPaused()) {
            if (isPrepared()) {
                FocusTracker.getInstance().saveProgress(getCurrentPosition());
            }
        }
    }


    public void addEventListener(@NonNull EventListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Overwrites playState directly, bypassing the transitions below.
     */
    public void setCurrentState(int currentState) {
        this.playState = currentState;
    }

    @Override
    public void onCompleted(long current, long duration) {
        playState = 7;
    }

    @Override
    public void onError(long playPosition, int errorType, int internalCode, String msg, ExoPlaybackException e) {
        playState = -1;
    }

    /**
     * Buffering keeps track of whether playback was paused. 104 moves 4 or 6 to 6 and any other
     * state to 5. 105 returns 5 to 3 and 6 to 4 and leaves other states alone. 101 marks playing.
     */
    @Override
    public void onEvent(int event, long... args) {
        switch (event) {
            case 101:
                playState = 3;
                break;
            case 104:
                if (playState == 4 || playState == 6) {
                    playState = 6;
                } else {
                    playState = 5;
                }
                break;
            case 105:
                if (playState == 5) {
                    playState = 3;
                }
                if (playState == 6) {
                    playState = 4;
                }
                break;
        }
    }

    @Override
    public void onPrepared() {
        playState = 2;
    }

    /**
     * Pausing keeps the buffering distinction: 3 becomes 4 and 5 becomes 6; other states stay.
     */
    @Override
    public void pause() {
        super.pause();
        if (playState == 3) {
            playState = 4;
        } else if (playState == 5) {
            playState = 6;
        }
    }


    public void setInterceptKeyEvent(boolean intercept) {
        this.interceptKeyEvents = intercept;
    }

    /**
     * Only affects what the prepared callback does the next time it runs.
     */
    public void setStartPlayWhenOnPrepare(boolean startWhenPrepared) {
        this.startWhenPrepared.set(startWhenPrepared);
    }
}
