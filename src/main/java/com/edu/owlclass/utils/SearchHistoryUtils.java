/*
 * Persists search keywords as one comma-joined string under a single preferences key and splits
 * that string back into items on load.
 */
package com.edu.owlclass.utils;

import android.text.TextUtils;

import com.edu.owlclass.business.voicesearch.model.SearchHistoryItem;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryUtils {
    public static void saveHistory(List<SearchHistoryItem> history) {
        if (history == null) {
            history = new ArrayList<>();
        }
        String str = "";
        for (SearchHistoryItem item : history) {
            // Empty keywords are skipped, and a null list saves "", which clears the history. A
            // keyword containing a comma comes back as several items, since loading splits on
            // every comma.
            if (!TextUtils.isEmpty(item.keyword)) {
                if (TextUtils.isEmpty(str)) {
                    str = item.keyword;
                } else {
                    str = str + ',' + item.keyword;
                }
            }
        }
        SharedPrefs.getInstance().putString("HISTORY_KEY_WORD", str);
    }

    public static List<SearchHistoryItem> loadHistory() {
        List<SearchHistoryItem> list = new ArrayList<>();
        String str = SharedPrefs.getInstance().getStringOrEmpty("HISTORY_KEY_WORD");
        // A missing or empty stored value yields an empty list.
        if (TextUtils.isEmpty(str)) {
            return list;
        }
        String[] temp = str.split(",");
        for (String item : temp) {
            list.add(new SearchHistoryItem(item));
        }
        return list;
    }
}
