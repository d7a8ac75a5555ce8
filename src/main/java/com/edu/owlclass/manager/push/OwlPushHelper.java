/*
 * Listens for local broadcasts with action "com.edu.owlclass.SIMULATE_PUSH" and builds, from their
 * extras, the same message objects that real pushes deliver. It then passes each one to
 * OwlPushManager.handleMsg. register must run before any broadcast is delivered. The handler is
 * kept in a static field so that the static nested receiver can reach it.
 */
package com.edu.owlclass.manager.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.edu.owlclass.data.bean.LiveStatePush;
import com.edu.owlclass.data.bean.QrBean;
import com.lordara.base.debug.logger.Logger;

class OwlPushHelper {
    private static final OwlPushHelper instance = new OwlPushHelper();
    /**
     * Set only by the first successful register call; while it is still null, received broadcasts
     * are parsed but dropped.
     */
    private static OwlPushManager handler;
    private SimulatePushReceiver receiver;

    private OwlPushHelper() {
    }

    public static OwlPushHelper getInstance() {
        return instance;
    }

    private static void log(String msg) {
        Logger.debug("OwlPushHelper", msg);
    }

    /**
     * Only the first call registers a receiver and stores the handler; later calls, even with a
     * different handler, change nothing. The receiver is never unregistered here.
     */
    public void register(Context context, OwlPushManager handler) {
        if (this.receiver == null) {
            OwlPushHelper.handler = handler;
            receiver = new SimulatePushReceiver();
            IntentFilter filter = new IntentFilter("com.edu.owlclass.SIMULATE_PUSH");
            context.registerReceiver(receiver, filter);
        }
    }

    public static class SimulatePushReceiver extends BroadcastReceiver {
        /**
         * A missing cid extra becomes 0; event is taken as sent but is later overwritten by
         * OwlPushManager.
         */
        private Object parseLiveStatePush(Intent intent) {
            LiveStatePush liveStatePush = new LiveStatePush();
            liveStatePush.event = intent.getStringExtra("event");
            liveStatePush.cid = intent.getIntExtra("cid", 0);
            if (Logger.isEnabled()) {
                log("liveStatePush: " + liveStatePush.toString());
            }
            return liveStatePush;
        }

        private Object parseQrBean(Intent intent) {
            QrBean qrBean = new QrBean();
            qrBean.qrId = intent.getStringExtra("qrId");
            if (Logger.isEnabled()) {
                log("qrBean: " + qrBean.toString());
            }
            return qrBean;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.edu.owlclass.SIMULATE_PUSH".equals(intent.getAction())) {
                try {
                    int eventId = intent.getIntExtra("eventId", -1);
                    if (Logger.isEnabled()) {
                        log("eventId: " + eventId);
                    }

                    Object msg = null;
                    switch (eventId) {
                        case 2049:
                            msg = "SimulatePush Login !";
                            break;
                        case 2050:
                            msg = parseQrBean(intent);
                            break;
                        case 2052:
                        case 2053:
                        case 2054:
                        case 2055:
                            msg = parseLiveStatePush(intent);
                            break;
                        default:
                            break;
                    }
                    if (msg != null && handler != null) {
                        handler.handleMsg(eventId, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
