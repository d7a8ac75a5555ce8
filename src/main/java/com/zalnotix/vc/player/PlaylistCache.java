/*
 * Holds the playlist segments received from the server under a local run of indexes and builds HLS
 * playlist text from them. addResources places each response's files either over an earlier copy
 * of the same window or after the last stored index, keyed both by file id and by local index; the
 * build methods and getItemsByDuration walk those indexes until a gap or the final segment. All
 * access to the two maps goes through synchronized methods.
 */
package com.zalnotix.vc.player;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zalnotix.vc.EventReporter;
import com.zalnotix.vc.bean.Ts;
import com.zalnotix.vc.bean.TsItem;
import com.zalnotix.vc.bean.request.ResourceResp;
import com.zalnotix.vc.util.HlsUtil;
import com.zalnotix.vc.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaylistCache {

    /**
     * Two views of the same items: itemsById holds the data and fileIdsByIndex maps a local index
     * to its file id; addResources writes both together.
     */
    private HashMap<String, TsItem> itemsById;
    private SparseArray<String> fileIdsByIndex;

    /**
     * 当前最后且有效的片段
     */
    private int lastIndex;
    /**
     * 结尾片段所在位置
     */
    private int endIndex;

    public PlaylistCache() {
        itemsById = new HashMap<>();
        fileIdsByIndex = new SparseArray<>();
        lastIndex = 0;
        // -1 means no final segment has been seen yet.
        endIndex = -1;
    }

    private TsItem getItemById(String fileId) {
        return itemsById.get(fileId);
    }

    private TsItem getItemByIndex(int index) {
        String fileId = fileIdsByIndex.get(index);
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }
        return itemsById.get(fileId);
    }

    /**
     * 添加片段资源到 m3u8 缓存池中
     *
     * @param resourceResp 服务端返回的资源
     */
    public synchronized void addResources(int vcId, int originSeq, ResourceResp resourceResp) {
        List<Ts> fileList = resourceResp.fileList;

        int resourceOriginSeq = resourceResp.seq;
        boolean endList = resourceResp.endList;
        String accelerate = resourceResp.accelerate;

        TsItem lastItem = getItemById(fileList.get(0).fileId);
        int tmpIndex;
        if (lastItem != null && lastItem.serverIndex == resourceOriginSeq) {
            tmpIndex = lastItem.index;
        } else if (itemsById.size() > 0) {
            tmpIndex = lastIndex + 1;
        } else {
            tmpIndex = 0;
        }

        int itemIndex = tmpIndex;
        for (int i = 0; i < fileList.size(); i++) {
            Ts ts = fileList.get(i);
            boolean isEnd;
            // Only the last file of a response flagged endList is marked as the end.
            isEnd = endList && i == fileList.size() - 1;
            itemIndex = tmpIndex + i;
            int serverIndex = resourceOriginSeq + i;

            if (isEnd) {
                endIndex = itemIndex;
            }

            fileIdsByIndex.put(itemIndex, ts.fileId);
            itemsById.put(ts.fileId, new TsItem(ts, itemIndex, serverIndex, vcId,
                    originSeq, isEnd, accelerate));
        }

        lastIndex = itemIndex;
    }

    public synchronized String buildPlaylist(int startPlayIndex) {
        // Negative starts become 0; the range runs to the last stored index inclusive.
        int begin = startPlayIndex >= 0 ? startPlayIndex : 0;
        return buildPlaylistRange(begin, lastIndex + 1);
    }

    public synchronized String buildPlaylistFrom(int start, int count) {
        int begin = start >= 0 ? start : 0;
        int end = begin + count;
        return buildPlaylistRange(begin, end);
    }

    private String buildPlaylistRange(int start, int end) {

        StringBuilder internal = new StringBuilder("返回片段");
        if (end >= fileIdsByIndex.size()) {
            LogUtil.e("PlaylistCache", "数据异常， end Index 大于mItemArray.size()");
        }
        int length = 0;
        // 拿到想要的 tsItem
        List<TsItem> itemList = new ArrayList<>();
        int exactStart = 0;
        // Stops at the first index with no item and right after including the end segment, so the
        // result can be shorter than end minus start.
        for (int i = start; i < end; i++) {
            String fileId = fileIdsByIndex.get(i);
            TsItem item = itemsById.get(fileId);
            if (item == null) {
                break;
            }

            if (i == start) {
                exactStart = item.index;
            }

            internal.append("[").append(item.index).append("]");
            itemList.add(item);
            length += item.duration;
            if (item.isEnd) {
                break;
            }
        }

        // Scales the summed duration by 0.67 and truncates to int: durations 10 + 10 + 10 give 30,
        // then 20.
        length *= 0.67;
        if (itemList.isEmpty()) {
            LogUtil.e("PlaylistCache", "数据异常， itemList 不应该为空");
        }

        EventReporter.INSTANCE.playerM3u8(internal.toString());

        // exactStart stays 0 when no item was found.
        return HlsUtil.buildPlaylist(length, exactStart, itemList);
    }

    public synchronized boolean isEmpty() {
        return fileIdsByIndex.size() <= 0;
    }

    public synchronized TsItem getItem(String fileId) {
        return getItemById(fileId);
    }

    public synchronized TsItem getItemAt(int index) {
        return getItemByIndex(index);
    }

    public int getEndIndex() {
        return endIndex;
    }

    /**
     * The total is checked before each item, so the item that crosses the limit is still included:
     * with a limit of 15 and items of 10 each, two items come back. Also stops at a missing index
     * or after count items.
     */
    public synchronized List<TsItem> getItemsByDuration(int start, int count, long duration) {
        List<TsItem> list = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < count; i++) {
            if (total > duration) {
                break;
            }

            TsItem item = getItemByIndex(start + i);
            if (item == null) {
                break;
            }

            total += item.duration;
            list.add(item);
        }
        return list;
    }

    /**
     * Restores the constructor's state.
     */
    public synchronized void clear() {
        itemsById.clear();
        fileIdsByIndex.clear();
        lastIndex = 0;
        endIndex = -1;
    }
}
