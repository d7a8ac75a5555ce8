/*
 * Remembers recent contentids so a message delivered twice is handled once. The set is loaded
 * through ObjectStoreUtils at construction and written back only when save is called.
 */
package com.zalnotix.base.push.api.impl.push_service_presenter;

import android.content.Context;

import com.lordara.base.utils.ObjectStoreUtils;

import java.io.IOException;
import java.util.LinkedHashSet;

/**
 * 已收到消息的 contentid，用于去重 (实时消息和离线消息可能重复)；保存在本地，重连和重启后仍有效
 */
class PushMsgCache {

    private static final String CACHE_KEY = "PushMsgCache";
    /**
     * 只保留最近收到的这些 contentid
     */
    private static final int MAX_SIZE = 200;

    private final Context context;
    private LinkedHashSet<String> contentIds;

    @SuppressWarnings("unchecked")
    PushMsgCache(Context context) {
        this.context = context;
        try {
            contentIds = (LinkedHashSet<String>) ObjectStoreUtils.read(context, CACHE_KEY);
        } catch (Exception e) {
            // A missing or unreadable stored value falls back to the empty set created below.
            contentIds = null;
        }
        if (contentIds == null) {
            contentIds = new LinkedHashSet<>();
        }
    }

    /**
     * 记下 contentId
     *
     * @return true 表示此前已收到过
     */
    synchronized boolean markSeen(String contentId) {
        if (!contentIds.add(contentId)) {
            return true;
        }
        if (contentIds.size() > MAX_SIZE) {
            // LinkedHashSet iterates in insertion order, so the first element is the oldest, and
            // adding the 201st id evicts it. A repeated id does not move to the end.
            contentIds.remove(contentIds.iterator().next());
        }
        return false;
    }

    synchronized void save() throws IOException {
        ObjectStoreUtils.write(context, CACHE_KEY, contentIds);
    }
}
