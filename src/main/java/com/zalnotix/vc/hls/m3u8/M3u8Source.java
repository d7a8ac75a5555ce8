package com.zalnotix.vc.hls.m3u8;

import android.support.annotation.NonNull;

public interface M3u8Source {

    /**
     * 从播放链接中解析 ts 链接存储文件
     *
     * @param url 播放链接
     */
    void enqueue(@NonNull String url);

    /**
     * Returns the playlist built from startIndex onward.
     */
    String getSegmentUrl(int startIndex);

    /**
     * Returns the playlist of at most segNum segments from startIndex onward.
     */
    String getSegmentUrlAt(int startIndex, int segNum);

    void destroy();
}
