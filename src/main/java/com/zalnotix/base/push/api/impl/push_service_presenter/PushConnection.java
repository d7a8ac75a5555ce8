/*
 * Keeps one TCP connection to the push server open. connect runs on a private HandlerThread, a
 * PushMsgReceiver thread reads the socket, and a failed connect or a reported disconnect posts
 * reconnectTask after RECONNECT_DELAY. Status values go out through PushHelper.sendWhat, and
 * onStatus logs them on the same handler and forwards them to the PushMsgHandler. Outgoing frames
 * are written by SocketWriteTask on PushHelper.poolExecutor, never on the handler thread. The
 * receiver is built with this connection and the handler, so it can reach the package-level
 * methods below.
 */
package com.zalnotix.base.push.api.impl.push_service_presenter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.push.bean.PushBuilder;
import com.zalnotix.base.push.bean.PushMsgHandler;
import com.zalnotix.base.push.core.config.PushConfig;
import com.zalnotix.base.push.report.PushReporter;
import com.zalnotix.base.push.util.PushHelper;
import com.zalnotix.base.reporter.EventReporter2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 推送长连接：连接推送服务端，由 PushMsgReceiver 接收消息，断开后等待 RECONNECT_DELAY 再重连。
 * 状态 (PushHelper.getStatusDesc) 经 handler 的 what 314 消息通知 PushMsgHandler。
 */
public class PushConnection {
    private static final String PUSH_MSG_TAG = "PushMsg";

    private final Context context;
    private final PushBuilder builder;
    private final Handler handler;
    /**
     * Volatile because send reads it on caller threads while connect replaces it on the handler
     * thread.
     */
    private volatile Socket socket;
    private volatile PushMsgReceiver receiver;
    /**
     * Set at the start of every connect attempt, and getElapsedSinceConnect measures from it.
     */
    private volatile long connectTime;
    /**
     * Guarded by the synchronized start, so only the first call posts connectTask and later calls
     * do nothing.
     */
    private boolean started;

    private final Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            PushHelper.sendWhat(handler, 261);
            connect();
        }
    };

    public PushConnection(Context context, PushBuilder builder) {
        this.context = context;
        this.builder = builder;
        // The thread must be started before getLooper, otherwise it has no looper and getLooper
        // returns null.
        HandlerThread thread = new HandlerThread("PushConnection");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 314) {
                    onStatus(msg.arg1);
                }
            }
        };
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(connectTask);
    }

    public void send(final short cmd, final Object payload) {
        // Reading the field once means the check and the write use the same socket even if a
        // reconnect replaces it meanwhile.
        final Socket s = socket;
        if (s == null || s.isClosed()) {
            PushReporter.reportSendFail(String.valueOf(cmd), "The push connection is not ready!");
            return;
        }
        // The write runs on the pool so callers never block on socket I/O, and a failure is only
        // reported, not retried.
        PushHelper.poolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new SocketWriteTask(s, cmd, payload).call();
                } catch (Exception e) {
                    PushReporter.reportSendFail(String.valueOf(cmd), describeError(e));
                }
            }
        });
    }

    private void connect() {
        PushHelper.sendWhat(handler, 257);
        connectTime = SystemClock.elapsedRealtime();
        // The push host may carry its own port: "host:port".
        String pushHost = builder.getPushHost();
        int colon = pushHost.lastIndexOf(':');
        String host = colon > 0 ? pushHost.substring(0, colon) : pushHost;
        // Splits at the last colon: "host:9000" gives host "host" and port 9000, and a plain
        // "host" uses PushConfig.PORT. A colon at index 0 is not treated as a separator, and the
        // text after the colon must be a decimal number.
        int port = colon > 0 ? Integer.parseInt(pushHost.substring(colon + 1)) : PushConfig.PORT;
        Socket s = new Socket();
        try {
            Logger.info(PUSH_MSG_TAG, "Connect to push server " + host + ":" + port);
            // Blocks the handler thread for up to CONNECT_TIMEOUT, so status messages posted
            // meanwhile wait behind it.
            s.connect(new InetSocketAddress(host, port), PushConfig.CONNECT_TIMEOUT);
        } catch (IOException e) {
            releaseSocket(s);
            reportStatus(false, describeError(e), getElapsedSinceConnect());
            handler.postDelayed(reconnectTask, PushConfig.RECONNECT_DELAY);
            return;
        }
        // The socket is published before the receiver thread starts, so send uses it from here on.
        socket = s;
        receiver = new PushMsgReceiver(context, s, this, handler);
        new Thread(receiver, "PushMsgReceiver").start();
    }

    private void onStatus(int status) {
        Logger.info(PUSH_MSG_TAG, "Push service status : " + status + " " + PushHelper.getStatusDesc(status));
        builder.getPushMsgHandler().onPushServiceStatus(status);
        if (status == 258) {
            // 初始化超时：关闭连接，接收线程结束后重连
            receiver.close();
        }
    }

    void deliverMessage(int eventId, String msg) {
        PushMsgHandler msgHandler = builder.getPushMsgHandler();
        Class cls = msgHandler.getEventMap().get(eventId);
        if (cls == null) {
            Logger.info(PUSH_MSG_TAG, "No handler for the msg of event id " + eventId);
            return;
        }
        Object msgObj;
        try {
            // String.class passes the raw text through, and any other registered class is built
            // from the JSON by Gson. A parse error drops the message after reporting it.
            msgObj = cls == String.class ? msg : EventReporter2.gson.fromJson(msg, cls);
        } catch (Exception e) {
            PushReporter.reportParseFail(String.valueOf(eventId), msg, describeError(e));
            return;
        }
        msgHandler.handleMsg(eventId, msgObj);
    }

    /**
     * 接收线程结束：连接已断开，稍后重连
     */
    void reportError(String stateMsg) {
        Logger.error(PUSH_MSG_TAG, stateMsg);
        // The old receiver is closed before the reconnect is queued. Status 259 is posted last
        // but, having no delay, reaches onStatus before the delayed reconnect runs.
        receiver.close();
        PushReporter.reportDisconnect(stateMsg);
        handler.postDelayed(reconnectTask, PushConfig.RECONNECT_DELAY);
        PushHelper.sendWhat(handler, 259);
    }

    void reportStatus(boolean success, String msg, long costTime) {
        Logger.info(PUSH_MSG_TAG, "Push connect " + (success ? "success" : "fail : " + msg) + " , cost " + costTime + " ms");
        PushReporter.reportConnect(success, msg, costTime);
    }

    void postConnectSuccess() {
        PushHelper.sendWhat(handler, 260);
        // The cost runs from connectTime to this call; for example, an attempt begun at 1000 ms
        // elapsed and confirmed at 1350 ms reports 350 ms.
        reportStatus(true, null, getElapsedSinceConnect());
    }

    String describeError(Exception e) {
        // Gives for example "SocketTimeoutException : connect timed out", and a null message shows
        // as "null".
        return e.getClass().getSimpleName() + " : " + e.getMessage();
    }

    void releaseSocket(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    long getElapsedSinceConnect() {
        return SystemClock.elapsedRealtime() - connectTime;
    }
}
