/*
 * Holds an action name and its parameters and turns them into an Action, the serializable unit
 * that Event encodes as JSON. getAction refills the live common and extra maps from the given
 * data, merges both into one property map and stamps it with a device uuid. Once an Action exists,
 * isValueSet returns false, so Event's builders use it as a gate and build the action only once.
 */
package com.zalnotix.base.reporter.bean;

import android.text.TextUtils;

import com.lordara.base.app.AppIdManager;
import com.zalnotix.base.reporter.EventReporter2;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActionObject implements Serializable{

    public String actionName;
    public boolean mIsUseDefaultCommon;
    //公共参数
    public Map<String, Object> common; //实时更改该属性的值 不能另赋对象 (会失去引用)
    //额外参数
    public Map<String, Object> extra;

    private Action mAction;

    public ActionObject(){
        common = new ConcurrentHashMap<>();
        extra = new ConcurrentHashMap<>();
    }

    /**
     * All three maps are ConcurrentHashMaps, so a null key or value in either input throws
     * NullPointerException.
     */
    public Action getAction(Map<String, Object> commonData, Map<String, Object> extraData) {
        common.clear();
        extra.clear();
        common.putAll(commonData);
        extra.putAll(extraData);
        // Extra goes in after common, so a shared key keeps the extra value: common {a:1} and
        // extra {a:2} give {a:2}.
        Map<String, Object> mapped = new ConcurrentHashMap<>(5);
        mapped.putAll(commonData);
        mapped.putAll(extraData);
        mAction = new Action(actionName, mapped);
        return mAction;
    }

    public boolean isValueSet(){
        return mAction == null && !TextUtils.isEmpty(actionName);
    }

    @Override
    public String toString() {
        return "ActionObject{" +
                "actionName='" + actionName + '\'' +
                ", common=" + common +
                ", extra=" + extra +
                ", mAction=" + mAction +
                '}';
    }

    public static class Action implements Serializable{
        Map<String, Object> properties; //动作属性
        public String action; //动作结果
        public String uuid;
        /**
         * Create Action instance
         * @param action action
         * @param properties
         */
        public Action(String action, Map<String, Object> properties){
            this.properties = properties;
            this.action = action;
            // The uuid depends on the context held by the EventReporter2 singleton when the Action
            // is built.
            uuid = AppIdManager.getUuid(EventReporter2.getInstance().getContext());
        }

        @Override
        public String toString() {
            return "Action{" +
                    "properties=" + properties +
                    ", action='" + action + '\'' +
                    ", uuid='" + uuid + '\'' +
                    '}';
        }
    }

}
