/*
 * Runnable that sends one keep-alive packet (command 1 with no payload) through PushClient. It
 * then asks its KeepAliveManager to schedule a reply check and the next send, so each run sets up
 * the following cycle.
 */
package com.zalnotix.base.push.api.impl.push_service_presenter;

import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.push.PushClient;
import com.zalnotix.base.push.bean.PushMsgSend;

class KeepAliveTask implements Runnable {
    private static final String PUSH_MSG_TAG = "PushMsg";

    private KeepAliveManager presenter;

    public KeepAliveTask(KeepAliveManager presenter) {
        this.presenter = presenter;
    }

    private void sendKeepAlive() {
        PushClient.getInstance().send(new PushMsgSend((short) 1,null));
    }

    @Override
    public void run() {
        Logger.debug(PUSH_MSG_TAG,"Send keep alive msg!");
        sendKeepAlive();
        presenter.scheduleCheck();
        presenter.scheduleSend();
    }
}
