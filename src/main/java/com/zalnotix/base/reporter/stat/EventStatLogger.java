/*
 * Writes one info log line for each reported event.
 */
package com.zalnotix.base.reporter.stat;

import com.lordara.base.debug.logger.Logger;

import java.util.Map;

/**
 * 事件上报统计日志
 */
public class EventStatLogger {

    private static final String TAG = "EventStat";

    public static void log(short eventId, String actionName, Map<String, Object> extra) {
        // Masking with 0xFFFF prints the short as unsigned, so (short) 0x8001 shows as 8001
        // instead of ffff8001.
        Logger.info(TAG, "eventId = 0x" + Integer.toHexString(eventId & 0xFFFF) + " , action = " + actionName + " , extra = " + extra);
    }
}
