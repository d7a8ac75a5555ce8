/*
 * Payload of an action id, common data and context, ready only when common is non-null and the id
 * is above zero.
 */
package com.zalnotix.base.reporter.bean;

import java.io.Serializable;

public class EventObject implements Serializable{
    //动作Id
    public int aid;
    //公共参数
    public Object common;
    //上下文
    public Object ext;
    public EventObject(){

    }

    public boolean isValueSet(){
        return common != null && aid > 0 ;
    }

    protected EventObject(Object common, int aid, Object ext) {
        this.common = common;
        this.aid = aid;
        this.ext = ext;
    }

}
