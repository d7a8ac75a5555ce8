/*
 * Event object with one flag telling receivers whether stopping the video must be forced.
 */
package com.edu.owlclass.data.event;

/**
 * Description：停止播放视频事件
 */

public class ItemVideoStateEvent {

    private boolean forceStop=false;

    public boolean isForceStop() {
        return forceStop;
    }

    /**
     *
     * @param forceStop 是否需要强制关闭
     */

    public ItemVideoStateEvent(boolean forceStop){
        this.forceStop=forceStop;
    }

    /**
     * The no-argument form leaves forceStop at its default of false.
     */
    public ItemVideoStateEvent() {
    }
}
