/*
 * Turns incoming push events into app reactions. Ids 2049 and 2051 trigger a RefreshManager
 * refresh, 2050 posts a PayStatusEvent carrying the QR id, and 2052–2055 stamp a fixed event
 * string onto the LiveStatePush and post it on EventBus. getEventMap tells the push library which
 * payload class each id carries, so the casts in handleMsg rely on the two staying in step. When
 * the host status is nonzero, the constructor also registers a receiver that builds the same
 * payloads from broadcast extras and feeds them through handleMsg.
 */
package com.edu.owlclass.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.util.SimpleArrayMap;

import com.edu.owlclass.data.bean.LiveStatePush;
import com.edu.owlclass.data.bean.QrBean;
import com.edu.owlclass.data.event.LiveStatePushEvent;
import com.edu.owlclass.data.event.PayStatusEvent;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.refresh.RefreshManager;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.push.bean.PushMsgHandler;

import de.greenrobot.event.EventBus;

public class OwlPushMsgHandler implements PushMsgHandler {


    public OwlPushMsgHandler(Context context) {
        // The simulate-push receiver is registered only when getHostStatus() is nonzero; with
        // status 0, handleMsg is reached only through the push library.
        if (HttpManager.getInstance().getHostStatus() != 0) {
            context.registerReceiver(new SimulatePushReceiver(), new IntentFilter("com.edu.owlclass.SIMULATE_PUSH"));
        }


    }

    @Override
    public void handleMsg(int eventId, Object msgObj) {
        LogUtils.logInfo("FinancePushMsgHandler","push event id = " + eventId);
        // Ids outside 2049–2055 match no case, so they are logged above and otherwise ignored.
        switch (eventId) {
            case 2049:
                LogUtils.logInfo("FinancePushMsgHandler","登陆状态事件: " + msgObj);
                RefreshManager.getInstance().refresh();
                break;
            case 2050:
                // This cast relies on getEventMap mapping 2050 to QrBean; a payload of another
                // type throws ClassCastException here.
                QrBean pushQrId = (QrBean) msgObj;
                LogUtils.logInfo("FinancePushMsgHandler","支付状态事件: " + pushQrId.qrId);
                EventBus.getDefault().post(new PayStatusEvent(pushQrId.qrId));
                break;
            case 2051:
                LogUtils.logInfo("FinancePushMsgHandler","会员激活事件: " + msgObj);
                RefreshManager.getInstance().refresh();
                break;
            case 2052:
                LiveStatePush init = (LiveStatePush) msgObj;
                // Any event value already on the payload is overwritten, so subscribers see the
                // string chosen by id, never the sender's.
                init.event = "liveInit";
                EventBus.getDefault().post(new LiveStatePushEvent(init));
                break;
            case 2053:
                LiveStatePush start = (LiveStatePush) msgObj;
                start.event = "liveStart";
                EventBus.getDefault().post(new LiveStatePushEvent(start));
                break;
            case 2054:
                LiveStatePush over = (LiveStatePush) msgObj;
                over.event = "liveOver";
                EventBus.getDefault().post(new LiveStatePushEvent(over));
                break;
            case 2055:
                LiveStatePush chat = (LiveStatePush) msgObj;
                chat.event = "liveChat";
                EventBus.getDefault().post(new LiveStatePushEvent(chat));
                break;
        }
    }

    @Override
    public void onPushServiceStatus(int status) {
        LogUtils.logInfo("FinancePushMsgHandler", "push service status = " + status);
    }

    @Override
    public SimpleArrayMap<Integer, Class> getEventMap() {
        // A new map is built on every call; each key must match a case in handleMsg and name the
        // class that case casts to.
        SimpleArrayMap<Integer, Class> map = new SimpleArrayMap<>();
        map.put(2049, String.class);
        map.put(2050, QrBean.class);
        map.put(2051, String.class);
        map.put(2052, LiveStatePush.class);
        map.put(2053, LiveStatePush.class);
        map.put(2054, LiveStatePush.class);
        map.put(2055, LiveStatePush.class);
        return map;
    }

    /**
     * Inner (non-static) class so that onReceive can call this handler's handleMsg directly.
     */
    public class SimulatePushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if ("com.edu.owlclass.SIMULATE_PUSH".equals(action)) {
                    // A missing eventId extra yields -1, which matches no case and is only logged.
                    int eventId = intent.getIntExtra("eventId", -1);
                    LogUtils.logInfo("FinancePushMsgHandler","eventId: " + eventId);
                    Object msgObj = null;
                    if (eventId == 2050) {
                        QrBean qrBean = new QrBean();
                        qrBean.qrId = intent.getStringExtra("qrId");
                        msgObj = qrBean;
                        LogUtils.logInfo("FinancePushMsgHandler","qrBean: " + qrBean.toString());
                    } else if (eventId == 2052 || eventId == 2053 || eventId == 2055 || eventId == 2054) {
                        LiveStatePush liveStatePush = new LiveStatePush();
                        // This value is replaced in handleMsg by the string tied to eventId, so
                        // the extra only shows up in the log below.
                        liveStatePush.event = intent.getStringExtra("event");
                        // A missing cid extra defaults to 0.
                        liveStatePush.cid = intent.getIntExtra("cid", 0);
                        msgObj = liveStatePush;
                        LogUtils.logInfo("FinancePushMsgHandler","liveStatePush: " + liveStatePush.toString());
                    } else {
                        // Every other id gets the raw msgObj string extra, which may be null; for
                        // 2049 and 2051 it is only logged.
                        msgObj = intent.getStringExtra("msgObj");
                    }
                    handleMsg(eventId, msgObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
