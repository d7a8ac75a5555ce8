package com.umeng.analytics.dplus;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for umeng's dplus analytics (com.umeng.analytics.dplus.UMADplus), which no registry
 * serves. It keeps the registered super properties and logs each tracked event with them, in place
 * of sending it to umeng.
 */
public class UMADplus {

    private static final String TAG = "UMADplus";

    private static final Map<String, Object> superProperties = new HashMap<>();

    public static synchronized void registerSuperProperty(Context context, String key, Object value) {
        superProperties.put(key, value);
    }

    public static synchronized void track(Context context, String eventName, Map<String, Object> properties) {
        Map<String, Object> event = new HashMap<>(superProperties);
        if (properties != null) {
            event.putAll(properties);
        }
        Log.i(TAG, "track " + eventName + " : " + event);
    }
}
