/*
 * Helper that prepares a map for copying into a ConcurrentHashMap.
 */
package com.zalnotix.base.reporter.utils;

import java.util.Iterator;
import java.util.Map;

public class MapUtils {

    /**
     * ConcurrentHashMap rejects null keys and values: entries with a null key are dropped and null
     * values become "null", so the map can be copied into one.
     */
    public static void sanitize(Map map) {
        Iterator<Map.Entry> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            if (entry.getKey() == null) {
                // Removing through the iterator avoids ConcurrentModificationException; for
                // example, {null=1, a=null, b=2} becomes {a="null", b=2}.
                iterator.remove();
            } else if (entry.getValue() == null) {
                entry.setValue("null");
            }
        }
    }
}
