package com.edu.owlclass.data.message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * description: 消息类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MsgType {

    /**
     * 全部
     */
    int ALL = 0;
    /**
     * 推送消息
     */
    int PUSH = 1;
    /**
     * 提醒消息
     */
    int REMIND = 2;
    /**
     * 个人权益
     */
    int REP = 3;
}
