/*
 * Holds one video-view report event: a required action name and positive event id, plus optional
 * common and extra attribute maps whose entries are copied into the instance's own concurrent maps
 * when it is built. The shorter constructors pass null maps to the full one, so those maps stay
 * empty.
 */
package com.zalnotix.base.generalness.video.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XMVideoViewReporter implements Serializable {
    public String actionName;
    public Map<String, Object> common = new ConcurrentHashMap<>();
    public Map<String, Object> extra = new ConcurrentHashMap<>();
    public int eventId;

    public XMVideoViewReporter(@NonNull String actionName, @Nullable Map<String, Object> common, @Nullable Map<String, Object> extra, @NonNull int eventId) {
        // An empty or null name, or an id of zero or less, throws NullPointerException; for
        // example eventId 0 is rejected even with a valid name.
        if (TextUtils.isEmpty(actionName) || eventId <= 0)
            throw new NullPointerException("actionName or eventId must be NonNull , you must set value for it");

        this.actionName = actionName;
        // ConcurrentHashMap refuses null keys and values, so a passed map holding a null entry
        // makes putAll throw.
        if (common != null)
            this.common.putAll(common);
        if (extra != null)
            this.extra.putAll(extra);
        this.eventId = eventId;
    }

    public XMVideoViewReporter(String actionName, Map<String, Object> extra, int eventId) {
        this(actionName, null, extra, eventId);
    }

    public XMVideoViewReporter(String actionName, int eventId) {
        this(actionName, null, null, eventId);
    }

    @Override
    public String toString() {
        return "XMVideoViewReporter{" +
                "actionName='" + actionName + '\'' +
                ", common=" + common +
                ", extra=" + extra +
                ", eventId=" + eventId +
                '}';
    }
}
