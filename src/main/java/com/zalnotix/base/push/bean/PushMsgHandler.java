package com.zalnotix.base.push.bean;

import android.support.v4.util.SimpleArrayMap;

/**
 * 推送消息的接收者
 */
public interface PushMsgHandler {

    /**
     * 关注的推送事件：事件 id 及其消息内容解析成的类型，String 表示原样传递消息内容
     */
    SimpleArrayMap<Integer, Class> getEventMap();

    /**
     * 收到推送消息
     *
     * @param eventId 事件 id
     * @param msgObj  按 getEventMap 中的类型解析后的消息
     */
    void handleMsg(int eventId, Object msgObj);

    /**
     * 推送服务状态变化，状态值见 PushHelper.getStatusDesc
     */
    void onPushServiceStatus(int status);
}
