/*
 * Caches the "soVersion" SharedPreferences in a static field and writes an int version into it,
 * returning whether the write succeeded.
 */
package com.zalnotix.p2p.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SoVersionPrefs {

    private static SharedPreferences soVersionPrefs;

    public static SharedPreferences getSoVersionPrefs(Context context) {
        SharedPreferences prefs = soVersionPrefs;
        if (prefs == null) {
            prefs = context.getSharedPreferences("soVersion", Context.MODE_APPEND);
        }
        soVersionPrefs = prefs;
        return prefs;
    }

    public static boolean saveSoVersion(Context context, int version) {
        // commit() writes synchronously and returns false if the write fails, which is what this
        // method returns.
        return getSoVersionPrefs(context).edit().putInt("version", version).commit();
    }
}
