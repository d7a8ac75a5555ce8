/*
 * Wraps one home-page response with an expiry time measured on the monotonic elapsedRealtime
 * clock, so changes to the wall clock don't affect it. The response stays valid for interval
 * seconds after construction or after the last invalidate call.
 */
package com.edu.owlclass.business.home.model;

import android.os.SystemClock;

import com.edu.owlclass.data.HomeContentResp;

/**
 * 首页内容的内存缓存：在 HomeContentResp.interval 秒内有效
 */
public class HomeContentCache {

    private final HomeContentResp content;
    private long expireTime;

    public HomeContentCache(HomeContentResp content) {
        this.content = content;
        invalidate();
    }

    public HomeContentResp getContent() {
        return content;
    }

    public boolean isValid() {
        return SystemClock.elapsedRealtime() < expireTime;
    }

    /**
     * 重置失效时间：从现在起再有效 interval 秒
     */
    public void invalidate() {
        // Seconds are turned into milliseconds in long arithmetic. For example, interval 300 puts
        // the expiry 300000 ms ahead, while interval 0 makes isValid false from the next call on.
        expireTime = SystemClock.elapsedRealtime() + content.interval * 1000L;
    }
}
