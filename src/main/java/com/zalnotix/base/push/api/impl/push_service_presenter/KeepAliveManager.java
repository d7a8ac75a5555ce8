/*
 * Runs the heartbeat timers on the receiver's handler. sendTask fires after interval, and
 * checkTask fires after timeout unless onReplyReceived cancels it first. parseKeepAlive lets the
 * server's values replace the configured defaults for all later scheduling. stop cancels both
 * timers.
 */
package com.zalnotix.base.push.api.impl.push_service_presenter;

import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.push.core.config.PushConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心跳：每隔 interval 发送一次心跳 (cmd 1)，timeout 内未收到服务端的心跳回复则断开连接 (随后重连)
 */
class KeepAliveManager {
    private static final String PUSH_MSG_TAG = "PushMsg";

    private final PushMsgReceiver receiver;
    private final KeepAliveTask sendTask;
    private long interval = PushConfig.KEEP_ALIVE_INTERVAL;
    private long timeout = PushConfig.KEEP_ALIVE_TIMEOUT;

    /**
     * Fires only when the deadline set by scheduleCheck was not cancelled by onReplyReceived
     * within timeout.
     */
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            Logger.error(PUSH_MSG_TAG, "No keep alive reply from server in " + timeout + " ms, close the connection!");
            receiver.close();
        }
    };

    KeepAliveManager(PushMsgReceiver receiver) {
        this.receiver = receiver;
        sendTask = new KeepAliveTask(this);
    }

    /**
     * 初始化回复中的心跳参数 (毫秒)：{"interval":..,"timeout":..}
     */
    void parseKeepAlive(String payload) throws JSONException {
        JSONObject json = new JSONObject(payload);
        // optLong keeps the current value when a key is missing, so {"interval":30000} changes
        // only interval and timeout keeps its previous value, 15000 by default.
        interval = json.optLong("interval", interval);
        timeout = json.optLong("timeout", timeout);
        Logger.info(PUSH_MSG_TAG, "keep alive : interval = " + interval + " , timeout = " + timeout);
    }

    void scheduleSend() {
        // Removing before posting keeps at most one pending task of each kind, so a repeated call
        // restarts the delay instead of stacking a second run.
        receiver.handler.removeCallbacks(sendTask);
        receiver.handler.postDelayed(sendTask, interval);
    }

    void scheduleCheck() {
        receiver.handler.removeCallbacks(checkTask);
        receiver.handler.postDelayed(checkTask, timeout);
    }

    void onReplyReceived() {
        receiver.handler.removeCallbacks(checkTask);
    }

    void stop() {
        receiver.handler.removeCallbacks(sendTask);
        receiver.handler.removeCallbacks(checkTask);
    }
}
