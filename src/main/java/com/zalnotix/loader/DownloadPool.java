/*
 * Caches one DownloadItem per fileId so callers asking for the same file share a single item. The
 * pool keeps the item until a recycle method or clear() removes it. Every method synchronizes on
 * the pool.
 */
package com.zalnotix.loader;

import android.text.TextUtils;

import com.zalnotix.loader.bean.DownloadItem;
import com.zalnotix.loader.util.LogUtil2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下载缓存池
 *
 */
public class DownloadPool {

    private List<DownloadItem> downloadItems = new ArrayList<>();

    public synchronized DownloadItem obtainItem(String fileId, int start, int end, int dataLength,
            int blockSize) {
        // A null or empty id gets null, and nothing is cached.
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }
        for (DownloadItem item : downloadItems) {
            // When an item already exists, the start, end, length and block size arguments are
            // ignored, even if they differ from the cached item.
            if (item != null && fileId.equals(item.getFileId())) {
                return item;
            }
        }
        DownloadItem item = new DownloadItem(fileId, start, end, dataLength, blockSize);
        downloadItems.add(item);
        LogUtil2.debug("DownloadPool", "创建新的缓存，fileId=" + fileId);
        return item;
    }

    public synchronized boolean containsFileId(String fileId) {
        for (DownloadItem item : downloadItems) {
            // The stored id is the receiver of equals, so a null argument finds no match.
            if (item != null && item.getFileId().equals(fileId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every item with this id, not just the first, through the iterator so the list is not
     * changed mid-loop.
     */
    public synchronized void recycleByFileId(String fileId) {
        Iterator<DownloadItem> iterator = downloadItems.iterator();
        while (iterator.hasNext()) {
            DownloadItem item = iterator.next();
            if (item != null && item.getFileId().equals(fileId)) {
                iterator.remove();
                LogUtil2.debug("DownloadPool", "回收缓存，fileId=" + fileId);
            }
        }
    }

    public synchronized DownloadItem findByFileId(String fileId) {
        for (DownloadItem item : downloadItems) {
            if (item != null && item.getFileId().equals(fileId)) {
                return item;
            }
        }
        return null;
    }

    public synchronized void recycleItem(DownloadItem item) {
        LogUtil2.debug("DownloadPool", "回收缓存，fileId=" + item.getFileId());
        // Logs before removing. An item that is not in the pool leaves the list unchanged.
        downloadItems.remove(item);
    }

    public synchronized void clear() {
        downloadItems.clear();
    }
}
