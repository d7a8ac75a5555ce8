/*
 * Holds the push connection's timings and default port, plus the mutable appId that request beans
 * copy when they are built.
 */
package com.zalnotix.base.push.core.config;

public class PushConfig {

    /**
     * 连接后须在此时间内收到服务端的初始化回复，否则断开重连
     */
    public static final long INIT_TIMEOUT = 15 * 1000L;

    /**
     * 推送服务端口，推送域名中没有指定端口时使用
     */
    public static final int PORT = 8080;

    /**
     * Milliseconds passed to Socket.connect in PushConnection.connect.
     */
    public static final int CONNECT_TIMEOUT = 10 * 1000;

    /**
     * 连接失败或断开后，重连前的等待时间
     */
    public static final long RECONNECT_DELAY = 5 * 1000L;

    /**
     * 心跳间隔和心跳回复超时，初始化回复中没有给出时使用
     */
    public static final long KEEP_ALIVE_INTERVAL = 60 * 1000L;
    public static final long KEEP_ALIVE_TIMEOUT = 15 * 1000L;

    /**
     * 推送 appId (meta-data PUSH_ID)，由 PushClient.init 设置
     */
    public static int appId;
}
