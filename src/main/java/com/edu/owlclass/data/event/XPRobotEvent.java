/*
 * Carries a result flag; the constructor does not set buyType, so it stays 0 until assigned
 * directly.
 */
package com.edu.owlclass.data.event;

/**
 * description: 在线小老师的 event
 */

public class XPRobotEvent {

    public boolean result ;
    public int buyType;
    public XPRobotEvent(boolean result){
        this.result = result;
    }
}
