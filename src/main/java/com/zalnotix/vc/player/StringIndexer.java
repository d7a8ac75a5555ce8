/*
 * Assigns small stable integers to strings, reusing the number of a string already seen; a linear
 * scan finds matches, and a new string takes the current size as its number.
 */
package com.zalnotix.vc.player;

import android.text.TextUtils;
import android.util.SparseArray;

public class StringIndexer {

    private SparseArray<String> values = new SparseArray<>();

    /**
     * Null or empty gives -1; "a", "b", "a" give 0, 1, 0.
     */
    public synchronized int getOrAddIndex(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }

        for (int i = 0; i < values.size(); i++) {
            String s = values.valueAt(i);
            if (!TextUtils.isEmpty(s) && s.equals(value)) {
                return values.keyAt(i);
            }
        }

        int index = values.size();
        values.put(index, value);
        return index;
    }

    public synchronized String getValue(int index) {
        return values.get(index);
    }

    public synchronized void clear() {
        values.clear();
    }
}
