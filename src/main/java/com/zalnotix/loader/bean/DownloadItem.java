/*
 * Splits a file of known length into packets of a fixed size and groups packets into pages, each
 * tracked by a PageBitmap. Received packets are copied by index into one buffer sized to the whole
 * file. getDownloadPage hands pages to task ids, and getCompletedByte returns the readable prefix
 * formed by the leading run of complete pages. insertData marks no page bit, so a page counts as
 * complete only once its PageBitmap bits are set or the cache covered it at construction.
 */
package com.zalnotix.loader.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/****************************
 * 功能描述：下载数据
 ****************************/
public class DownloadItem {

    private String mFileId;

    private int mFileLength;

    private byte[] mData;

    private PageBitmap[] mBitmaps;

    private int mPageCount;

    private int mDefaultPacketLength;

    private int mDownloadLength;

    /**
     * Byte offset where readable data starts. It stays 0 unless the cache fully covered at least
     * one page in init.
     */
    private int mLoadFrom;

    public DownloadItem(String fileId, int fileLength, int cacheLoadFrom, int packetSize, int pageSize) {
        mFileId = fileId;
        mFileLength = fileLength;
        mDefaultPacketLength = packetSize;
        init(cacheLoadFrom, packetSize, pageSize);
    }

    private PageBitmap getWaitPage() {
        if (mBitmaps != null) {
            for (PageBitmap page : mBitmaps) {
                if (!page.isComplete()) return page;
            }
        }
        return null;
    }

    /**
     * Example: 17 packets with pageSize 8 gives 17/8+1 = 3 pages, but the last would hold 17%8 = 1
     * packet, fewer than 2, so the count drops to 2 and the pages become 0-7 and 8-16. With 8
     * packets and pageSize 4, 8%4 = 0 also merges, giving 0-3 and 4-7 with no empty page. A
     * zero-length file still gets one packet and one page.
     */
    private void init(int cacheLoadFrom, int packetSize, int pageSize) {
        mData = new byte[mFileLength];
        int packetNum = mFileLength / packetSize + 1;
        //文件长度是分包大小的整数倍时 减去多算的一包
        if (packetNum > 1 && (mFileLength % packetSize == 0)) {
            packetNum--;
        }
        mPageCount = packetNum / pageSize + 1;
        //如果最后一页小于分页大小的25% 和前一页合并
        if (mPageCount > 1 && packetNum % pageSize < (pageSize * 0.25)) {
            mPageCount--;
        }
        mBitmaps = new PageBitmap[mPageCount];
        for (int i = 0; i < mPageCount; i++) {
            int start = i * pageSize;
            int end = i * pageSize + pageSize - 1;
            // 最后一页结束于最后一个分包
            if (i == mPageCount - 1) {
                end = packetNum - 1;
            }
            PageBitmap bitmap = new PageBitmap(start, end);
            //缓存已覆盖该分页时直接标记为完成
            if (Math.min((long) (end + 1) * packetSize, mFileLength) <= cacheLoadFrom) {
                bitmap.setCompleted(true);
                mLoadFrom = cacheLoadFrom;
            }
            mBitmaps[i] = bitmap;
        }
    }

    /**
     * 获取从加载起点到连续完成分页末尾的数据
     */
    public byte[] getCompletedByte() {
        int end = -1;
        boolean complete = true;
        if (mBitmaps == null || mData == null) return null;
        for (PageBitmap page : mBitmaps) {
            if (page.isComplete()) {
                end = page.mEnd;
                continue;
            }
            complete = false;
            break;
        }
        // Null results come from two cases: no page is complete yet (endByte 0), or the complete
        // pages end before mLoadFrom. In the earlier example, endByte 4000 is below 4500, so the
        // result is null.
        int endByte = (end + 1) * mDefaultPacketLength;
        if (complete) {
            endByte = mData.length;
        }
        //结束点为0 表明最开始无数据
        return endByte == 0 || endByte < mLoadFrom ? null : Arrays.copyOfRange(mData, mLoadFrom, endByte);
    }

    /**
     * 获取全部数据内容
     */
    public byte[] getData() {
        return mData;
    }

    /**
     * 当前的下载接收量 一直都在增加
     */
    public int getDownloadLength() {
        return mDownloadLength;
    }

    /**
     * 获取可下载资源
     */
    public synchronized PageBitmap getDownloadPage(int taskId) {
        if (mBitmaps == null) return null;
        List<Integer> tempList = new ArrayList<>();
        for (int i = 0; i < mBitmaps.length; i++) {
            PageBitmap page = mBitmaps[i];
            if (page.isComplete()) continue;
            tempList.add(i);
            //优先分配自己正在下载的 如果没有再重分分配
            if (page.isTaskDownloading(taskId)) {
                return page;
            }
            //如果有空闲的进行绑定
            if (page.isWaitDownloading()) {
                page.setDownloadingTaskId(taskId);
                return page;
            }
        }
        if (!tempList.isEmpty()) {
            PageBitmap bitmap = mBitmaps[tempList.get(0)];
            bitmap.setDownloadingTaskId(taskId);
            return bitmap;
        }
        return null;
    }

    public String getFileId() {
        return mFileId;
    }

    public int getFileLength() {
        return mFileLength;
    }

    public void insertData(int i, byte[] src) {
        if (mData == null || src == null) return;
        // The offset is computed as a long so a large index cannot overflow before the bounds
        // check. Packets that would fall outside the buffer are dropped silently.
        long offset = (long) i * mDefaultPacketLength;
        if (i < 0 || offset + src.length > mData.length) return;
        // Counts every accepted insert, including repeats of the same packet, so this figure can
        // exceed the file length.
        mDownloadLength += src.length;
        System.arraycopy(src, 0, mData, (int) offset, src.length);
    }

    public boolean isComplete() {
        return getWaitPage() == null;
    }

    public int getPageCount() {
        return mPageCount;
    }
}
