/*
 * Builds push-service telemetry events and sends them over UDP. Each public report method starts
 * from buildCommonParams, whose map holds only the app id from PushConfig. It adds its own fields,
 * such as error text, message id or elapsed time, and passes the map with a fixed action name to
 * send. send logs the event in debug builds and wraps a UDPEvent report in a Runnable. That
 * Runnable runs on PushHelper.executor when called from the main thread, and on the caller's own
 * thread otherwise.
 */
package com.zalnotix.base.push.report;

import android.support.annotation.NonNull;

import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.push.core.config.PushConfig;
import com.zalnotix.base.push.util.PushHelper;
import com.zalnotix.base.reporter.UDPEvent;

import java.util.HashMap;
import java.util.Map;

public class PushReporter {

    public static void reportStart() {
        PushReporter.send("推送服务-启动", null, buildCommonParams());
    }

    /**
     * 上报推送连接情况
     */
    public static void reportConnect(boolean success, String error, long costTime) {
        Map<String, Object> map = buildCommonParams();
        map.put("cost_time", costTime);
        map.put("error_msg", error);
        // The action name depends on success, so successful and failed connects arrive as two
        // distinct events. costTime and error are stored even when they are zero or null.
        PushReporter.send("推送服务-" + "连接" + (success ? "成功" : "失败"), null, map);
    }

    public static void reportDisconnect(String msg) {
        Map<String, Object> map = buildCommonParams();
        map.put("error_msg", msg);
        PushReporter.send("推送服务-连接断开", null, map);
    }

    public static void reportSendFail(String msgId, String msg) {
        Map<String, Object> map = buildCommonParams();
        map.put("event_id", msgId);
        map.put("error_msg", msg);
        PushReporter.send("推送服务-发送消息-失败", null, map);
    }

    public static void reportParseFail(String msgId, String originData, String error) {
        Map<String, Object> map = buildCommonParams();
        map.put("event_id", msgId);
        map.put("push_msg", originData);
        map.put("error_msg", error);
        PushReporter.send("推送服务-获取消息-解析内容失败", null, map);
    }

    @NonNull
    private static Map<String, Object> buildCommonParams() {
        // Capacity 1 is only a starting size. Callers add up to three more keys, and the map grows
        // as they do.
        Map<String, Object> map = new HashMap<>(1);
        map.put("app_id", PushConfig.appId);
        return map;
    }

    /**
     * Every caller here passes null for commonData, so only extra carries fields. The final
     * parameters are captured by the anonymous Runnable below.
     */
    private static void send(final String actionName, final Map<String, Object> commonData, final Map<String, Object> extra) {
        if (Logger.isDebug())
            Logger.info("PushMsg", "push reporter：actionName : " + actionName + " common : " + commonData + " extra : " + extra);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                doReport();
            }

            private void doReport() {
                new UDPEvent((short) 0x1301)
                        .addActionName(actionName)
                        .addCommonData(commonData)
                        .addExtObj(extra)
                        .setReporterVersion(3)
                        .setLogTag("PushMsg")
                        .setOnlyUdpReport(true)
                        .report();
            }
        };
        // Network work stays off the main thread. On any other thread the report runs
        // synchronously, with no hop to another thread.
        if (PushHelper.isMainThread()) {
            // 走线程池发数据
            PushHelper.executor.execute(task);
        } else {
            // 当前在子线程，继续在当前线程发数据
            task.run();
        }
    }
}
