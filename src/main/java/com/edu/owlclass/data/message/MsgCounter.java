/*
 * Tracks the highest message id seen for each key and persists the whole counter as Gson JSON
 * under MSG_COUNTER in SharedPrefs each time an id is saved.
 */
package com.edu.owlclass.data.message;

import com.edu.owlclass.utils.SharedPrefs;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 消息计数器
 */

public class MsgCounter implements Serializable {
    public static final String MSG_COUNTER = "MSG_COUNTER";
    // 以memberId为key，value存储当前已保存msg的最大id，若memberId=-1，则为“推送消息”的最大id
    HashMap<Integer, Integer> maxIdMap = new HashMap<>();

    /**
     * 获取最大id。key：mumberId
     */
    public int getMaxId(int key) {
        // A null map and an unknown key both read as 0.
        if (maxIdMap == null) {
            return 0;
        }
        Integer maxId = maxIdMap.get(key);
        return maxId == null ? 0 : maxId;
    }

    /**
     * 存储最大id
     */
    public void saveMaxId(int key, int maxId) {
        if (maxIdMap == null) {
            return;
        }
        maxIdMap.put(key, maxId);
        // The whole object is rewritten on each save, so the stored JSON holds every key; when the
        // map is null, the method returns before writing.
        SharedPrefs.getInstance().putString(MSG_COUNTER, new Gson().toJson(this));
    }
}
