/*
 * Process singleton that owns one push connection. init creates the connection once, storing the
 * app id and reporting the start, and then starts it. send forwards messages only after that.
 */
package com.zalnotix.base.push;

import android.content.Context;

import com.zalnotix.base.push.api.impl.push_service_presenter.PushConnection;
import com.zalnotix.base.push.bean.PushBuilder;
import com.zalnotix.base.push.bean.PushMsgSend;
import com.zalnotix.base.push.core.config.PushConfig;
import com.zalnotix.base.push.report.PushReporter;

/**
 * 推送服务入口：一个进程一条推送长连接
 */
public class PushClient {

    private static final PushClient INSTANCE = new PushClient();

    private PushConnection connection;

    private PushClient() {
    }

    public static PushClient getInstance() {
        return INSTANCE;
    }

    /**
     * 启动推送服务；已启动时不再重复连接。builder 为 null (推送未配置) 时不做任何事
     */
    public synchronized void init(Context context, PushBuilder builder) {
        if (builder == null) {
            return;
        }
        if (connection == null) {
            // Only the first non-null builder is used; later init calls keep the existing
            // connection and app id.
            PushConfig.appId = builder.getPushId();
            connection = new PushConnection(context.getApplicationContext(), builder);
            PushReporter.reportStart();
        }
        // Called on every non-null init, including repeated ones.
        connection.start();
    }

    public void send(PushMsgSend msg) {
        // Read once into a local variable; before init, the message is dropped.
        PushConnection c = connection;
        if (c != null) {
            c.send(msg.getCmd(), msg.getPayload());
        }
    }
}
