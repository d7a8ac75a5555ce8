/*
 * Callback set for one player, where onEvent passes a variable number of long values with each
 * event code.
 */
package com.zalnotix.player;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * 播放器事件：准备完成、按键/进度/缓冲等事件（eventName 为事件码）、出错和播放完成
 */
public interface EventListener {

    void onPrepared();

    void onEvent(int eventName, long... params);

    void onError(long currentPosition, int type, int errCode, String msg, ExoPlaybackException throwable);

    void onCompleted(long currentPosition, long totalDuration);
}
