/*
 * Progress callbacks for one download task, each naming the task, node and file. The stages come
 * in start and end pairs: load, tunnel, subscribe and bitmap.
 */
package com.zalnotix.loader.api;

import com.zalnotix.loader.bean.Authority;
import com.zalnotix.loader.bean.PageBitmap;

/**
 * 下载过程中的事件回调，在下载线程中调用
 */
public interface EventListener {

    void loadStart(int taskId, Authority authority, String fileId);

    void loadSuccess(int taskId, Authority authority, String fileId, byte[] data);

    void tunnelStart(int taskId, Authority authority, String fileId);

    /**
     * endLevel 1 打开成功, 2 超时
     */
    void tunnelEnd(int taskId, Authority authority, String fileId, int endLevel, long costTime);

    void subscribeStart(int taskId, Authority authority, String fileId, PageBitmap pageBitmap);

    /**
     * End callbacks carry an endLevel, a text endDesc and the stage's costTime.
     */
    void subscribeEnd(int taskId, Authority authority, String fileId, PageBitmap pageBitmap, int endLevel, String endDesc, long costTime);

    void bitmapStart(int taskId, Authority authority, String fileId, PageBitmap pageBitmap);

    void onBitmapEnd(int taskId, Authority authority, String fileId, PageBitmap pageBitmap, int endLevel, String endDesc, long costTime);

    /**
     * Called per received packet with its index, the total and valid rates and a download length.
     */
    void receivedPacket(int taskId, Authority authority, String fileId, PageBitmap pageBitmap, int pktIndex, long totalRate, long validRate, int downloadLength);
}
