/*
 * Handles push messages for the app as a PushMsgHandler. getEventMap tells the push layer which
 * class to build for each event id, and handleMsg dispatches on the id. Login and membership
 * events re-sync user data through UserManager. Payment and live events are re-posted on the
 * default EventBus as PayStatusEvent or LiveStatePushEvent. The constructor also hooks up the
 * simulated-push receiver, which feeds the same handleMsg.
 */
package com.edu.owlclass.manager.push;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;

import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.bean.LiveStatePush;
import com.edu.owlclass.data.bean.QrBean;
import com.edu.owlclass.data.event.LiveStatePushEvent;
import com.edu.owlclass.data.event.PayStatusEvent;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.push.bean.PushMsgHandler;

import de.greenrobot.event.EventBus;

public class OwlPushManager implements PushMsgHandler {

    /**
     * The simulated-push receiver is registered only when the host status is not 0; otherwise only
     * real pushes reach this handler.
     */
    public OwlPushManager(Context context) {
        if (HttpManager.getInstance().getHostStatus() != 0) {
            OwlPushHelper.getInstance().register(context, this);
        }
    }

    private static void log(String msg) {
        Logger.debug("OwlPushManager", msg);
    }

    /**
     * Builds a new map on every call. Each class here must match the cast in handleMsg, because
     * 2050 is cast to QrBean and 2052 to 2055 are cast to LiveStatePush, and a mismatch would
     * throw ClassCastException there.
     */
    @Override
    public SimpleArrayMap<Integer, Class> getEventMap() {
        SimpleArrayMap<Integer, Class> eventList = new SimpleArrayMap<>();
        //用户登陆成功推送
        eventList.put(2049, String.class);
        //支付状态推送
        eventList.put(2050, QrBean.class);
        //会员激活推送
        eventList.put(2051, String.class);

        //直播开启
        eventList.put(2052, LiveStatePush.class);
        //直播开始
        eventList.put(2053, LiveStatePush.class);
        //直播结束
        eventList.put(2054, LiveStatePush.class);
        //直播聊天消息
        eventList.put(2055, LiveStatePush.class);
        return eventList;
    }

    @Override
    public void handleMsg(int eventId, Object msgObj) {
        if (Logger.isEnabled()) {
            log("New Push Msg !  eventId = " + eventId + " ; msgObj = " + msgObj);
        }
        // 2049 (login) calls initUserInfo, while 2051 (activation) calls refreshUserInfo; the
        // other ids post events, and unknown ids are ignored.
        switch (eventId) {
            case 2049:
                if (Logger.isEnabled()) {
                    log("收到用户登陆成功推送并同步用户信息 !");
                }
                UserManager.getInstance().initUserInfo();
                break;
            case 2050:
                QrBean qrBean = (QrBean) msgObj;
                if (Logger.isEnabled()) {
                    log("收到支付状态推送，qrId = " + qrBean.qrId);
                }
                EventBus.getDefault().post(new PayStatusEvent(qrBean.qrId));
                break;
            case 2051:
                if (Logger.isEnabled()) {
                    log("收到会员激活推送并同步用户信息 !");
                }
                UserManager.getInstance().refreshUserInfo();
                break;
            case 2052:
                // Each live case mutates the received object in place, replacing any incoming
                // event text with a fixed name for its id before posting.
                LiveStatePush liveInit = (LiveStatePush) msgObj;
                liveInit.event = "liveInit";
                EventBus.getDefault().post(new LiveStatePushEvent(liveInit));
                break;
            case 2053:
                LiveStatePush liveStart = (LiveStatePush) msgObj;
                liveStart.event = "liveStart";
                EventBus.getDefault().post(new LiveStatePushEvent(liveStart));
                break;
            case 2054:
                LiveStatePush liveOver = (LiveStatePush) msgObj;
                liveOver.event = "liveOver";
                EventBus.getDefault().post(new LiveStatePushEvent(liveOver));
                break;
            case 2055:
                LiveStatePush liveChat = (LiveStatePush) msgObj;
                liveChat.event = "liveChat";
                EventBus.getDefault().post(new LiveStatePushEvent(liveChat));
                break;
            default:
                break;
        }


    }

    /**
     * Status changes from the push service are only logged, and only when logging is enabled.
     */
    @Override
    public void onPushServiceStatus(int i) {
        if (Logger.isEnabled()) {
            log("onPushServiceStatus  status = " + i);
        }
    }
}
