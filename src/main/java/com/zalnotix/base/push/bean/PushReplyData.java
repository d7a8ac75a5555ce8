/*
 * Receipt body built through one of two public constructors, both of which first fill appId and
 * uuid through the private one.
 */
package com.zalnotix.base.push.bean;

import android.content.Context;

import com.lordara.base.app.AppIdManager;
import com.zalnotix.base.push.core.config.PushConfig;

import java.util.ArrayList;

/**
 * 消息回执 (cmd 5)：告知服务端已收到的消息 id
 */
public class PushReplyData {

    public int appId;
    public String uuid;
    public String msgId;
    public boolean singleUser;
    public boolean offline;
    public ArrayList<String> msgLst;

    /**
     * 一条实时消息的回执
     */
    public PushReplyData(Context context, String msgId, boolean singleUser) {
        this(context);
        this.msgId = msgId;
        // A single-message receipt leaves offline false and msgLst null.
        this.singleUser = singleUser;
    }

    /**
     * 一批离线消息的回执
     */
    public PushReplyData(Context context, boolean offline, ArrayList<String> msgLst) {
        this(context);
        this.offline = offline;
        // A batch receipt leaves msgId null and singleUser false.
        this.msgLst = msgLst;
    }

    private PushReplyData(Context context) {
        appId = PushConfig.appId;
        uuid = AppIdManager.getUuid(context);
    }
}
