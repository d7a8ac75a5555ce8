/*
 * Loads code tables from string-array resources into a static map keyed by table name, then looks
 * entries up by description, numeric id or name. A top-level array lists the table names, and each
 * table's entries come from "#"-separated strings in an array resource of the same name. init must
 * run before any lookup. Until then, and for an unknown table or no match, each lookup returns "".
 */
package com.edu.owlclass.utils;

import android.content.Context;
import android.content.res.Resources;

import com.edu.owlclass.R;
import com.edu.owlclass.data.bean.DictItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictUtils {
    /**
     * Shared by all lookups and filled only by init; calling init again replaces each table's
     * list.
     */
    private static Map<String, List<DictItem>> dictMap = new HashMap<>();

    public static void init(Context context) {
        Resources resources = context.getResources();
        String[] arrays = resources.getStringArray(R.array.dict_item_arrays);
        for (String array : arrays) {
            List<DictItem> list = new ArrayList<>();
            // A table name that resolves to no resource id is skipped and gets no map entry, so
            // lookups on it return "".
            int resId = ResourceUtils.getResourceId("array", array);
            if (resId > 0) {
                String[] items = resources.getStringArray(resId);
                for (String item : items) {
                    String[] parts = item.split("#");
                    // Items with two parts or three parts are kept and passed to the matching
                    // DictItem constructor; items with one part or more than three are dropped
                    // silently.
                    if (parts.length >= 2) {
                        if (parts.length == 2) {
                            list.add(new DictItem(array, parts[0], parts[1]));
                        } else if (parts.length == 3) {
                            list.add(new DictItem(array, parts[0], parts[1], parts[2]));
                        }
                    }
                }
                dictMap.put(array, list);
            }
        }
    }

    public static String getDictNameByDesc(String tableName, String desc) {
        List<DictItem> list = dictMap.get(tableName);
        if (list == null) {
            return "";
        }
        for (DictItem item : list) {
            if (item.desc.equals(desc)) {
                return item.dictName;
            }
        }
        return "";
    }

    public static String getDictNameById(String tableName, int dictId) {
        List<DictItem> list = dictMap.get(tableName);
        if (list == null) {
            return "";
        }
        for (DictItem item : list) {
            // The id is stored as text, so the int is turned into its decimal form before
            // comparing; for example, 5 matches "5".
            if (item.dictId.equals(String.format("%s", dictId))) {
                return item.dictName;
            }
        }
        return "";
    }

    public static String getDictIdByName(String tableName, String dictName) {
        List<DictItem> list = dictMap.get(tableName);
        if (list == null) {
            return "";
        }
        for (DictItem item : list) {
            if (item.dictName.equals(dictName)) {
                // An entry whose id is "0" is reported as "1"; any other id is returned as stored.
                return "0".equals(item.dictId) ? "1" : item.dictId;
            }
        }
        return "";
    }

    
}
