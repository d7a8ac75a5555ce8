/*
 * Holds an immutable pair of command and payload, both final and set only by the constructor.
 */
package com.zalnotix.base.push.bean;

/**
 * 发往推送服务端的一帧：命令字和内容 (内容为 null 时只发送命令)
 */
public class PushMsgSend {

    private final short cmd;
    private final Object payload;

    public PushMsgSend(short cmd, Object payload) {
        this.cmd = cmd;
        this.payload = payload;
    }

    public short getCmd() {
        return cmd;
    }

    public Object getPayload() {
        return payload;
    }
}
