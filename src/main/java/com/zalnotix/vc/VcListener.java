/*
 * Pull-style contract: the service reads playback and buffering figures when it needs them, and
 * failures flow back through a single callback.
 */
package com.zalnotix.vc;

/**
 * 播放器状态，由播放器实现，供 VC 服务查询播放进度、缓冲，并接收 m3u8 请求失败
 */
public interface VcListener {

    long getBufferedDuration();

    long getRunPlayDuration();

    int getTotalBufCount();

    long getTotalBufDuration();

    long getTotalPlayDuration();

    boolean isBufferLoading();

    boolean isPlaying();

    void onM3u8Error(int errorCode, String errorMsg);
}
