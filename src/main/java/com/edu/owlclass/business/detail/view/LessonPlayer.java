/*
 * Wraps the library ExoPlayer and follows its own callbacks to keep playState as a small state
 * machine. pause() and the buffering events 104/105 move it between playing, paused and their
 * buffering variants, and onPrepared, onCompleted and onError set it outright. A pending seek is
 * applied only once the first frame renders. stop() cancels any HTTP call before stopping, and key
 * events reach the player only while interceptKeyEvent is true.
 */
package com.edu.owlclass.business.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.edu.owlclass.utils.LogUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.zalnotix.player.EventListener;
import com.zalnotix.player.ExoPlayer;

import okhttp3.Call;

/**
 * Description ：播放视频
 */

public class LessonPlayer extends ExoPlayer implements EventListener {


    // 播放器状态：-1出错，0初始，2已准备，3播放中，4暂停，5缓冲中，6缓冲中暂停，7播放完成
    private int playState = 0;

    /**
     * Only values above 0 are applied, one time, in renderedFirstFrame, which then resets this to
     * 0.
     */
    private long pendingSeekPos = 0; // seek位置
    private boolean interceptKeyEvent; // 为true时正常分发按键事件，否则不处理
    /**
     * Cancelled in stop() when not null.
     */
    private Call httpCall;



    public LessonPlayer(Context context) {
        this(context, null);
    }

    public LessonPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LessonPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        registerListeners();
    }

    private void registerListeners() {
        addEventListener(this);//监听播放状态
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        super.pause();
        // Only the states 3 and 5 change; pausing while prepared, finished or in error leaves
        // playState as it is.
        if (playState == 3) {
            playState = 4;
        } else if (playState == 5) {
            playState = 6;
        }
    }

    /**
     * 切换视频或者停止播放时流程
     */
    @Override
    public void stop() {
        //关闭网络请求
        if (httpCall != null) {
            httpCall.cancel();
        }
        super.stop();
    }

    /**
     * 首帧渲染时调用
     */
    @Override
    protected void renderedFirstFrame() {
        LogUtils.logInfo("LessonPlayer", "renderedFirstFrame needSeekPos: " + pendingSeekPos);
        // 有需要跳转的时间则直接跳转
        if (pendingSeekPos > 0) {
            // The seek waits until the first frame is shown; resetting to 0 keeps later calls from
            // seeking again.
            seekTo(pendingSeekPos);
            pendingSeekPos = 0;
        }

        super.renderedFirstFrame();

    }

    @Override
    public void onPrepared() {
        playState = 2;
    }

    @Override
    public void onEvent(int eventId, long... args) {
        switch (eventId) {
            case 101: //开始播放
                playState = 3;
                break;
            case 104: //开始缓冲
                // Buffering that starts while paused stays in 6, so the pause is not lost; from
                // any other state it becomes 5.
                if (playState == 4 || playState == 6) {
                    playState = 6;
                } else {
                    playState = 5;
                }
                break;
            case 105: //缓冲结束
                // The end of buffering restores the state that came before it: 5 goes back to 3
                // and 6 back to 4; other states are left unchanged.
                if (playState == 5) {
                    playState = 3;
                }
                if (playState == 6) {
                    playState = 4;
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCompleted(long endTime, long startTime) {
        playState = 7;
    }

    @Override
    public void onError(long startTime, int error, int code, String message, ExoPlaybackException exception) {
        playState = -1;
    }

    public void setInterceptKeyEvent(boolean interceptKeyEvent) {
        this.interceptKeyEvent = interceptKeyEvent;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The field starts as false, so until setInterceptKeyEvent(true) is called every key
        // returns false and the player handles none.
        if (interceptKeyEvent) {
            return super.dispatchKeyEvent(event);
        }
        return false;
    }


}
