/*
 * Builds named analytics events and sends them as UDP reports. Each public method puts its own
 * fields into a map and passes it to reportEvent. That method adds the resource id and package
 * name when they are non-empty, the host version code, a fixed SDK version code and the client id,
 * logs the event and sends it through UDPEvent to the context's host. No method keeps state
 * between calls.
 */
package com.zalnotix.vc.util;

import android.text.TextUtils;

import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.vc.VcContext;

import java.util.HashMap;
import java.util.Map;

/**
 * UDP上报事件
 */
public class StatReporter {

    private static void reportEvent(String actionName, Map<String, Object> extras) {
        // A null map is replaced; a map passed in is filled in place, so callers see the common
        // fields afterwards.
        if (extras == null) {
            extras = new HashMap<>();
        }

        VcContext context = VcContext.INSTANCE;
        String tvId = context.getResourceId();

        if (!TextUtils.isEmpty(tvId)) {
            extras.put("sid", tvId);
        }

        String packageName = context.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            extras.put("pkgName", packageName);
        }
        // 宿主APP的版本
        extras.put("vc", context.getVersionCode());
        // VC的版本
        extras.put("sdkVc", 10363);
        // uuid
        extras.put("uuid", context.getClientId());

        LogUtil.d("UDP上报", actionName + ":  " + extras);
        // The event is built and sent in one chain; report() performs the send.
        new UDPEvent((short) 5889)
                .setBaseReporter(true)
                .addActionName(actionName)
                .addExtObj(extras)
                .setDomainName(context.getHost())
                .setReporterVersion(3)
                .report();
    }

    /**
     * VC关闭
     */
    public static void reportVcClose() {
        reportEvent("VC关闭", null);
    }

    /**
     * UDP切换到CDN
     */
    public static void reportUdpSwitchToCdn(long duration) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("cacheDuration", duration);
        reportEvent("UDP切换到CDN", extras);
    }

    /**
     * UDP延迟起播成功
     */
    public static void reportUdpDelayPlaySuccess(long duration) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("duration", duration);
        reportEvent("UDP延迟起播成功", extras);
    }

    /**
     * CDN起播成功
     */
    public static void reportCdnPlaySuccess(long duration) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("duration", duration);
        reportEvent("CDN起播成功", extras);
    }

    /**
     * 起播耗时
     */
    public static void reportPlayDuration(long duration) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("duration", duration);
        reportEvent("起播耗时", extras);
    }

    /**
     * VC启动
     */
    public static void reportVcStart(int port, String lastVideoState) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("port", port);
        if (!TextUtils.isEmpty(lastVideoState)) {
            extras.put("lastVideoState", lastVideoState);
        }
        reportEvent("VC启动", extras);
    }

    /**
     * VC处理Seek
     */
    public static void reportVcSeek() {
        reportEvent("VC处理seek", null);
    }

    /**
     * VC状态上报
     */
    public static Map<String, Object> reportVcState(int mediaSequence, long position, long duration, int count, long bufferDuration,
                                                    String host, long cdnDurtaion) {
        // The short keys hold, in order, the media sequence, position, duration, buffer count and
        // buffer duration.
        Map<String, Object> extras = new HashMap<>();
        extras.put("mr", mediaSequence);
        extras.put("ppd", position);
        extras.put("tpd", duration);
        extras.put("bc", count);
        extras.put("bd", bufferDuration);
        extras.put("host", host);
        extras.put("cdnDown", cdnDurtaion);
        reportEvent("VC状态上报", extras);

        // The timestamp is added after sending, so it is only in the returned map, which also
        // carries the common fields reportEvent added.
        extras.put("time", System.currentTimeMillis());
        return extras;
    }

    /**
     * UDP起播结果
     */
    public static void reportUdpPlayResult(long duration, boolean isSuccess, String reason) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("duration", duration);
        // Success and failure share the duration field but use different action names, and only a
        // failure carries the reason.
        if (isSuccess) {
            reportEvent("UDP起播成功", extras);
        } else {
            extras.put("reason", reason);
            reportEvent("UDP起播失败", extras);
        }
    }

    /**
     * VC切换节点
     */
    public static void reportNodeSwitch(String ip, String lastTs, String nextTs) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("ip", ip);
        extras.put("ts", lastTs);
        // The nextTs argument is sent under the key "reason".
        extras.put("reason", nextTs);
        reportEvent("VC切换节点", extras);
    }


    /**
     * 播放器缓冲
     */
    public static void reportBufferEvent(long duration, String reason) {
        // The reason tells apart causes that share this action name; the progress tracker sends
        // one reason for a normal stall and another for one still open at shutdown.
        Map<String, Object> extras = new HashMap<>();
        extras.put("duration", duration);
        extras.put("reason", reason);
        reportEvent("播放器缓冲", extras);
    }
}
