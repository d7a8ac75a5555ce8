/*
 * Collects the push settings through chained setters that each return this, and PushConnection
 * later reads the host and the PushMsgHandler through the getters.
 */
package com.zalnotix.base.push.bean;

/**
 * 推送服务配置
 */
public class PushBuilder {

    private String pushHost;
    private int pushId;
    private PushMsgHandler pushMsgHandler;
    private boolean offline;

    /**
     * 推送域名，可带端口 (host:port)
     */
    public PushBuilder setPushHost(String pushHost) {
        // Stored as given, and PushConnection.connect splits off an optional port at the last
        // colon.
        this.pushHost = pushHost;
        return this;
    }

    public PushBuilder setPushId(int pushId) {
        this.pushId = pushId;
        return this;
    }

    public PushBuilder setPushMsgHandler(PushMsgHandler pushMsgHandler) {
        // Must be set before messages or statuses arrive, since PushConnection reads it on each
        // delivery and status change.
        this.pushMsgHandler = pushMsgHandler;
        return this;
    }

    /**
     * 是否为开发环境 (host 状态 1)
     */
    public PushBuilder setOffline(boolean offline) {
        this.offline = offline;
        return this;
    }

    public String getPushHost() {
        return pushHost;
    }

    public int getPushId() {
        return pushId;
    }

    public PushMsgHandler getPushMsgHandler() {
        return pushMsgHandler;
    }
}
