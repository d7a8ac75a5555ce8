/*
 * Tracks which packets in the inclusive index range mStart to mEnd have arrived, one bit each, and
 * which task ids are working on that range. The array size (count+7)/8 rounds up, so packets 0-9
 * take 2 bytes. isComplete scans from both ends toward the middle and caches a true result, so
 * once set, completion is never recomputed. Nothing in this class removes task ids.
 */
package com.zalnotix.loader.bean;

import com.zalnotix.loader.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;

public class PageBitmap {

    private static final String TAG = "PageBitmap";

    public byte[] mData;

    public int mStart;

    public int mEnd;

    private boolean isCompleted = false;

    private List<Integer> downloadingTaskList = new ArrayList<>();

    public PageBitmap(int start, int end) {
        mStart = start;
        mEnd = end;
        mData = new byte[(end - start + 8) / 8];
    }

    public int getLength() {
        return mEnd - mStart;
    }

    public boolean isComplete() {
        if (isCompleted) return true;
        int left = mStart;
        int right = mEnd;
        while (left <= right) {
            if (!isSet(left) || !isSet(right)) {
                return false;
            }
            left++;
            right--;
        }
        isCompleted = true;
        return true;
    }

    /**
     * The index must lie within mStart to mEnd. Unlike setData, this method does not check the
     * range; valid can be used to check first.
     */
    public boolean isSet(int i) {
        if (mData == null) return true;
        i = i - mStart;
        // Bit i%8 of byte i/8 holds relative packet i, so relative index 10 is bit 2 of byte 1.
        return (mData[i / 8] & (1 << (i % 8))) != 0;
    }

    public boolean isTaskDownloading(int taskId) {
        if (downloadingTaskList == null) return false;
        for (Integer id : downloadingTaskList) {
            if (id == taskId) return true;
        }
        return false;
    }

    /**
     * A page is idle only when no task id has been recorded for it.
     */
    public boolean isWaitDownloading() {
        return downloadingTaskList != null && downloadingTaskList.isEmpty();
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public void setData(int i) {
        if (mData == null) return;
        if (i < mStart || i > mEnd) return;
        i = i - mStart;
        mData[i / 8] |= 1 << (i % 8);
    }

    public void setDownloadingTaskId(int taskId) {
        if (downloadingTaskList == null) return;
        downloadingTaskList.add(taskId);
    }

    @Override
    public String toString() {
        return "PageBitmap{" +
                "mStart=" + mStart +
                ", mEnd=" + mEnd +
                '}';
    }

    public boolean valid(int i) {
        if (i < mStart || i > mEnd) {
            LogUtil2.error(TAG,"index "+i +" out of "+mStart +" - "+mEnd);
            return false;
        }
        return true;
    }
}
