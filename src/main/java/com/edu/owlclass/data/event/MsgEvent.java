/*
 * Carries whether unread messages exist and their count, kept as a String rather than a number,
 * with a toString listing both.
 */
package com.edu.owlclass.data.event;

public class MsgEvent {
    public boolean hasUnReadMsg;
    public String count;

    public MsgEvent(boolean hasUnReadMsg, String count) {
        this.hasUnReadMsg = hasUnReadMsg;
        this.count = count;
    }

    @Override
    public String toString() {
        return "MsgEvent{" +
                "hasUnReadMsg=" + hasUnReadMsg +
                ", count='" + count + '\'' +
                '}';
    }
}
