/*
 * Plays lessons with the screen kept on. LessonXMPlayer does the playback, and LessonController
 * shows the progress, loading state, title bar, poster and episode list. The FocusTracker
 * singleton holds the current lesson index and the play duration used by these steps. Playback
 * starts from the tracked index in onResume and stops with saved progress in onPause, and onStop
 * reports any positive duration once. A completed lesson shows the play-over layer, and a click on
 * it or the center key replays the lesson. Episode clicks arrive as LessonClickEvent on EventBus.
 */
package com.edu.owlclass.business.course;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.business.detail.view.LessonController;
import com.edu.owlclass.business.detail.view.LessonXMPlayer;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.data.event.LessonClickEvent;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.focus.FocusTracker;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.zalnotix.player.EventListener;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class LiveCPlayBackActivity extends UiActivity {

    @BindView(R.id.player)
    LessonXMPlayer mPlayer;
    @BindView(R.id.media_controller)
    LessonController mMediaController;
    @BindView(R.id.play_over)
    TvRelativeLayout mPlayOver;

    @Override
    protected int getLayoutId() {
        return 2131361831;
    }

    private void initPlayer() {
        // The player starts out intercepting keys, and the MENU handler turns this off while the
        // episode list is shown.
        mPlayer.setInterceptKeyEvent(true);
        mPlayer.addEventListener(new EventListener() {

            @Override
            public void onPrepared() {
                logDebug("video onPrepared ");
                // A newly prepared video hides the play-over layer left from an earlier
                // completion.
                mPlayOver.setVisibility(View.GONE);
                mMediaController.onStop();
            }

            @Override
            public void onEvent(int what, long... args) {
                switch (what) {
                    case 101:
                        // playback progress
                        mMediaController.updateProgress((int) args[0], mPlayer.getDuration());
                        break;
                    case 102:
                        mMediaController.showTitleBar();
                        // Unlike 101, this event carries the position in args[1].
                        mMediaController.updateProgress((int) args[1], mPlayer.getDuration());
                        break;
                    case 104:
                        mMediaController.showLoading();
                        break;
                    case 105:
                        mMediaController.hideLoading();
                        break;
                    case 106:
                        // play requested from the UI
                        if (!mPlayer.resumePlayback()) {
                            int playIndex = FocusTracker.getInstance().getCurrentIndex();
                            playLesson(playIndex);//继续播放;
                        }
                        mMediaController.setPosterResource(2131165569);
                        mMediaController.hideTitleBar();
                        break;
                    case 107:
                        // pause requested from the UI
                        mPlayer.pause();
                        // Pausing also saves progress, and it leaves the title bar shown.
                        mPlayer.saveProgress();
                        mMediaController.setPosterResource(2131165568);
                        mMediaController.hideLoading();
                        mMediaController.showTitleBar();
                        break;
                    case 108:
                        mMediaController.showTitleBar();
                        break;
                    case 109:
                        mMediaController.hideTitleBar();
                        break;
                }
            }

            @Override
            public void onError(long position, int errorType, int code, String message, ExoPlaybackException exception) {
                logDebug("video error " + message);
            }

            @Override
            public void onCompleted(long duration, long position) {
                // Completion only shows the play-over layer. Replay waits for a click on it or for
                // the center key.
                mPlayOver.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Replays the tracked lesson only while the play-over layer is visible, that is, after
     * completion and before the next onPrepared. It zeroes the tracked play duration before
     * replaying, so onStop does not report the time from before the replay. It returns whether it
     * acted.
     */
    private boolean resumePlayback() {
        if (mPlayOver.getVisibility() == View.VISIBLE) {
            FocusTracker focusTracker = FocusTracker.getInstance();
            focusTracker.setPlayDuration(0L);
            mPlayer.saveProgress();
            playLesson(focusTracker.getCurrentIndex());//继续播放;
            return true;
        }
        return false;
    }

    private void logDebug(String msg) {
        LogUtils.logInfo("LiveCPlayBackActivity", msg);
    }

    private void playLesson(int position) {
        mPlayer.playLesson(position);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        logDebug("dispatchKeyEvent KeyCode = " + event.getKeyCode());

        // BACK goes to the activity first, and the final return then also gives it to the player.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            super.dispatchKeyEvent(event);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // Center or Enter replays the lesson after completion. Otherwise the player, and then
            // the activity, may handle the key; false is returned only when neither does.
            if (!resumePlayback()) {
                if (!mPlayer.dispatchKeyEvent(event)) {
                    if (!super.dispatchKeyEvent(event)) {
                        return false;
                    }
                }

            }
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            // On key down, MENU toggles the episode list. While the list is visible, the player
            // stops intercepting keys. The event still reaches the player through the final
            // return.
            boolean visible = mMediaController.toggleEpisodeList();
            mPlayer.setInterceptKeyEvent(!visible);
        }
        return mPlayer.dispatchKeyEvent(event);

    }


    @Override
    protected void onDestroy() {
        // Unregistered first, so no further LessonClickEvent reaches onLessonClick.
        EventBus.getDefault().unregister(this);
        // Released before super.onDestroy, which unbinds the views.
        mPlayer.release();
        FocusTracker.release();
        super.onDestroy();
    }

    @Subscribe
    public void onLessonClick(LessonClickEvent event) {
        int index = event.getIndex();
        logDebug("onLessonClick index = " + index);
        // Clicking the lesson already tracked replays it only when it has completed; otherwise the
        // click is ignored.
        if (FocusTracker.getInstance().getCurrentIndex() == index) {
            if (!mPlayer.isCompleted()) {
                return;
            }
        }
        playLesson(index);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops on pause, and onResume starts again from the tracked lesson.
        mPlayer.saveProgress();
        mPlayer.stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playLesson(FocusTracker.getInstance().getCurrentIndex());
    }

    @Override
    protected void onStop() {
        super.onStop();
        FocusTracker focusTracker = FocusTracker.getInstance();
        // Reports only a positive duration and then zeroes it, so the same time is not reported
        // twice.
        if (focusTracker.getPlayDuration() > 0) {
            EventReporter2.reportPlayDuration(focusTracker.getCurrentIndex(), focusTracker.getPlayDuration());
            focusTracker.setPlayDuration(0L);
        }
    }

    @Override
    protected void initData(Bundle params) {
        // The episode list (LessonController) posts LessonClickEvent on the bus.
        EventBus.getDefault().register(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A click on the play-over layer replays the tracked lesson.
        mPlayOver.setOnClickListener((v) -> {
            resumePlayback();
        });
        initPlayer();
    }
}
