/*
 * Wraps a live-state push in a public field that the constructor never leaves null.
 */
package com.edu.owlclass.data.event;

import com.edu.owlclass.data.bean.LiveStatePush;

/**
 * @description: 直播状态推送 event
 */
public class LiveStatePushEvent {

    public LiveStatePush state;

    public LiveStatePushEvent(LiveStatePush state){
        // A null push is replaced by a new LiveStatePush with cid -1 and event "unknown", so
        // readers of state need no null check.
        if(state==null){
            this.state = new LiveStatePush();
            this.state.cid = -1;
            this.state.event = "unknown";
        }else {
            this.state = state;
        }
    }
}
