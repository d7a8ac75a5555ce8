/*
 * An abstract report event that carries routing and a payload. Routing is either a host and port
 * or a domain name plus a second domain. The payload is either an ordered map of typed EventValues
 * or a single EventValue built from an EventObject or an ActionObject. Callers chain setters, add
 * values or common and ext data, and call one create method; report() then hands the event to the
 * EventReporter2 singleton. Once the single value exists, content, rawContent, contentBytes and
 * toString use it in place of the map. Subclasses supply getBytes.
 */
package com.zalnotix.base.reporter.bean;

import com.lordara.base.utils.CodeUtils;
import com.lordara.base.utils.JsonUtils;
import com.zalnotix.base.reporter.EventReporter2;
import com.zalnotix.base.reporter.event_report.IEventListener;
import com.zalnotix.base.reporter.utils.MapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Event {

    private boolean mOnlyUdpReport;
    private IEventListener mListener;

    private int port;
    private String host;
    private String mLogTag;
    private String mDomainName;
    /**
     * The default is read from the reporter singleton when the event is constructed, and
     * setEncryptContent can override it.
     */
    private boolean mIsEncryptContent = EventReporter2.getInstance().isEntryAllReporter();
    private int mReporterVersion;
    private String mSecondDomainName;
    private boolean mIsAddDefaultCommon;
    /**
     * Fixed at construction, so creation_time reports when the event was built, not when it was
     * sent.
     */
    private String mCreationTime;

    /**
     * 是否要自动添加公共数据
     *
     * @param isAddDefaultCommon true 添加默认的公共数据
     * @return
     */
    public Event setAddDefaultCommon(boolean isAddDefaultCommon) {
        mIsAddDefaultCommon = isAddDefaultCommon;
        mActionObject.mIsUseDefaultCommon = mIsAddDefaultCommon;
        return this;
    }

    public boolean isAddDefaultCommon() {
        return mIsAddDefaultCommon;
    }

    /**
     * The format byte comes first in every encoding, followed by the two bytes of type.
     */
    byte fv;
    short type;
    /**
     * When this is non-null, it replaces the values map in every encoding.
     */
    EventValue eventObjectValue;
    /**
     * This is set once a JSONObject is added, and after that addValue ignores non-JSON values.
     * Nothing resets it, so even after setValues clears the map, non-JSON values are still
     * ignored.
     */
    boolean isJsonSet;
    //原 Event使用格式
    LinkedHashMap<String, EventValue> values;

    EventObject eventObject = new EventObject();

    public ActionObject mActionObject = new ActionObject();

    public Event(byte fv, short type) {
        this.fv = fv;
        this.type = type;
        values = new LinkedHashMap<>();
        isJsonSet = false;
        // Formatted with the device's default time zone and locale.
        mCreationTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }

    private void initCommonExtData(){
        if (eventObject.common == null){
            eventObject.common = new ConcurrentHashMap<>();
        }
        if (eventObject.ext == null){
            eventObject.ext = new ConcurrentHashMap<>();
        }
    }

    private boolean isNewUDPFormat() {
        return eventObjectValue != null;
    }

    public Event setEncryptContent(boolean encryptContent) {
        mIsEncryptContent = encryptContent;
        return this;
    }

    /**
     * A JSONObject clears the map, so the JSON becomes the only value encoded.
     */
    private void setJson(String key, Object value) {
        values.clear();
        values.put(key, new EventValue(value, true));
        isJsonSet = true;
    }

    public Event port(int port) {
        this.port = port;
        return this;
    }

    /**
     * Choosing a domain clears host, while host() and target() clear both domains, so the last
     * routing call decides.
     */
    public Event setDomainName(String domainName){
        mDomainName = domainName;
        //需屏蔽host
        this.host = null;
        return this;
    }

    public Event setReporterVersion(int reporterVersion) {
        mReporterVersion = reporterVersion;
        return this;
    }

    public Event setListener(IEventListener listener) {
        mListener = listener;
        return this;
    }

    public IEventListener getListener() {
        return mListener;
    }

    public Event host(String host) {
        mSecondDomainName = null;
        mDomainName = null;
        this.host = host;
        return this;
    }

    public Event target(String host, int port) {
        mSecondDomainName = null;
        mDomainName = null;
        this.host = host;
        this.port = port;
        return this;
    }

    /**
     * 二次上报的地址
     * @param second
     * @return
     */
    public Event setSecondDomainName(String second){
        // This clears host but keeps any domain name set earlier.
        mSecondDomainName = second;
        this.host = null;
        return this;
    }

    public abstract byte[] getBytes();

    /**
     * Overwrites any domain routing with this host and port before sending.
     */
    public void report(String host, int port) {
        target(host, port);
        report();
    }

    public void report() {
        EventReporter2.getInstance().report(this);
    }

    public boolean isEncryptContent() {
        return mIsEncryptContent;
    }

    @Deprecated
    public Event setBaseReporter(boolean isUse){
        return this;
    }

    /**
     * 用于指明仅采用udp上报
     * @param onlyUdpReport
     */
    public Event setOnlyUdpReport( boolean onlyUdpReport) {
        mOnlyUdpReport = onlyUdpReport;
        return this;
    }

    public boolean isOnlyUdpReport() {
        return mOnlyUdpReport;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getLogTag() {
        return mLogTag;
    }

    public Event setLogTag(String logTag){
        mLogTag = logTag;
        return this;
    }

    public String getDomainName() {
        return mDomainName;
    }

    public String getSecondDomainName() {
        return mSecondDomainName;
    }

    public int getReporterVersion() {
        return mReporterVersion;
    }

    public Event addValue(Object value) {
        // Starts at the current size and steps past taken keys. With value_0 and value_2 present,
        // the size is 2 and value_2 is taken, so value_3 is used.
        int index = values.size();
        while (values.containsKey("value_" + index)) {
            index++;
        }
        return addValue("value_" + index, value);
    }

    /**
     * A null value is dropped. A null key falls back to json for a JSONObject, and to value_ plus
     * the current size otherwise.
     */
    public Event addValue(String key, Object value) {
        if(value != null) {
            if(value.getClass() == JSONObject.class) {
                setJson(key == null ? "json" : key, value);
            } else if(isJsonSet == false) {
                values.put(key == null ? "value_" + values.size() : key, new EventValue(value, true));
            }
        }
        return this;
    }

    /**
     * Each element takes the next free key and a null element is dropped: adding (a, null, b) to
     * two existing values gives value_2 and value_3.
     */
    public Event addValues(Object... values) {
        if(values != null) {
            int lastIndex = this.values.size();
            int firstIndex = lastIndex;
            int rightIndex = lastIndex + values.length;
            while(lastIndex < rightIndex) {
                addValue(values[lastIndex - firstIndex]);
                lastIndex++;
            }
        }
        return this;
    }

    public Event addValues(ArrayList<Object> values) {
        if(values != null) {
            addValues(values.toArray());
        }
        return this;
    }

    public Event addValues(LinkedHashMap<String, Object> values) {
        if(values != null) {
            for(String key : values.keySet()) {
                addValue(key, values.get(key));
            }
        }
        return this;
    }

    /**
     * Clears the map first, but leaves the JSON flag as it was.
     */
    public Event setValues(Object... values) {
        this.values.clear();
        return addValues(values);
    }

    /**
     * A null list leaves the current values in place. A null passed to the varargs or map form
     * still clears them.
     */
    public Event setValues(ArrayList<Object> values) {
        if(values != null) {
            setValues(values.toArray());
        }
        return this;
    }

    public Event setValues(LinkedHashMap<String, Object> values) {
        this.values.clear();
        return addValues(values);
    }

    /**
     * 公共参数内容
     */
    public Event addCommonData(Object commonData){
        // Stored as an Object, but the create methods cast it to Map, so anything else fails there
        // with a ClassCastException.
        eventObject.common = commonData;
        return this;
    }

    /**
     * 人工指定的事件Id
     */
    public Event addActionId(int actionId) {
        // An EventObject counts as set only when this id is above zero and common is non-null.
        eventObject.aid = actionId;
        return this;
    }

    /**
     * 事件行为地点
     */
    public Event addActionName(String actionName){
        mActionObject.actionName = actionName;
        return this;
    }

    /**
     * 事件上下文补充
     * @return instance of {@link Event}
     */
    public Event addExtObj(Object ext){
        eventObject.ext = ext;
        return this;
    }

    public void createEventObject() {
        // Does nothing unless both an action id above zero and common data were given, and the
        // result becomes the single payload value.
        if (eventObject.isValueSet()) {
            EventValue eventObjectValue = new EventValue(JsonUtils.toJson(eventObject), true);//强制设置EventObject中的内容加密
            this.eventObjectValue = eventObjectValue;
        }
    }

    /**
     * 根据 common 和 ext 生成行为对象
     */
     public void createActionObject(){
        // Runs only while an action name is set and no Action has been built yet, so a second call
        // on the same event does nothing.
        if (mActionObject.isValueSet()){
            initCommonExtData();
            Map<String, Object> commonData = new ConcurrentHashMap<>();
            Map extData = new ConcurrentHashMap<>();
            // Default common data and the creation time go in first, so common keys supplied by
            // the caller override them.
            if (mIsAddDefaultCommon) {
                commonData.put("creation_time", mCreationTime);
                commonData.putAll(EventReporter2.getInstance().getCommonData());
            }
            Map common = (Map) eventObject.common;
            MapUtils.sanitize(common);
            commonData.putAll(common);

            Map ext = (Map) eventObject.ext;
            MapUtils.sanitize(ext);
            extData.putAll(ext);
            // Serializes the whole Action with its properties nested, unlike
            // createActionObjectFlatten.
            EventValue actionObjectValue = new EventValue(JsonUtils.toJson(mActionObject.getAction(commonData, extData)), mIsEncryptContent);
            eventObjectValue = actionObjectValue;
        }
     }

    /**
     * 填充平铺的common extra
     */
    public void createActionObjectFlatten(){
        if (mActionObject.isValueSet()){
            initCommonExtData();
            Map<String, Object> commonData = new ConcurrentHashMap<>();
            if (mIsAddDefaultCommon) {
                commonData.put("creation_time", mCreationTime);
                commonData.putAll(EventReporter2.getInstance().getCommonData());
            }

            Map common = (Map) eventObject.common;
            MapUtils.sanitize(common);
            commonData.putAll(common);


            Map ext = (Map) eventObject.ext;
            MapUtils.sanitize(ext);
            // ext is passed as it is, and getAction copies it into mActionObject.extra, which is
            // merged below.
            ActionObject.Action action = mActionObject.getAction(commonData, ext);

            // Action name, uuid and extra end up at the top level beside the common keys. Extra is
            // added last, so an ext key named action replaces the action name.
            commonData.put("action", action.action);
            commonData.put("uuid",action.uuid);
            commonData.putAll(mActionObject.extra);

            //平铺序列化map
            JSONObject jsonObject = new JSONObject();
            // A key whose value JSONObject rejects is printed and left out, and the others are
            // still written.
            for(Map.Entry<String, Object> entry : commonData.entrySet()) {
                try {
                    jsonObject.put(entry.getKey(), entry.getValue());
                } catch
                (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A JSONObject is passed here, which EventValue encrypts only when mIsEncryptContent
            // is true.
            EventValue actionObjectValue = new EventValue(jsonObject, mIsEncryptContent);
            eventObjectValue = actionObjectValue;
        }
    }

    /**
     * 直接平铺common和extra
     */
    public void createDataFlatten(){
        // Uses the same gate but adds no default common data, creation time, action name or uuid,
        // and ext wins on duplicate keys. Because getAction is never called, the gate stays open
        // and this can run again.
        if (mActionObject.isValueSet()){
            initCommonExtData();
            Map<String, Object> data = new ConcurrentHashMap<>();
            Map common = (Map) eventObject.common;
            MapUtils.sanitize(common);
            data.putAll(common);

            Map ext = (Map) eventObject.ext;
            MapUtils.sanitize(ext);
            data.putAll(ext);

            //平铺序列化map
            JSONObject jsonObject = new JSONObject();
            for(Map.Entry<String, Object> entry : data.entrySet()) {
                try {
                    jsonObject.put(entry.getKey(), entry.getValue());
                } catch
                        (JSONException e) {
                    e.printStackTrace();
                }
            }
            EventValue actionObjectValue = new EventValue(jsonObject, mIsEncryptContent);
            eventObjectValue = actionObjectValue;
        }
    }

    /**
     * Prints fv and the two type bytes in hex, then each payload value through EventValue.content,
     * wrapped in parentheses.
     */
    public String content() {
        StringBuilder builder = new StringBuilder();
        byte[] typeBytes = CodeUtils.shortToBytes(type);
        byte[] bytes = new byte[]{fv, typeBytes[0], typeBytes[1]};
        for(byte b : bytes) {
            builder.append("[");
            builder.append(String.format("0x%x", b));
            builder.append("]");
        }

        if(isNewUDPFormat()) {
            builder.append("(");
            builder.append(eventObjectValue.content());
            builder.append(")");
        } else {
            for(EventValue value : values.values()) {
                builder.append("(");
                builder.append(value.content());
                builder.append(")");
            }
        }
        return builder.toString();
    }

    /**
     * Same layout as content, but every payload byte is printed in hex, string data included.
     */
    public String rawContent() {
        StringBuilder builder = new StringBuilder();
        byte[] typeBytes = CodeUtils.shortToBytes(type);
        byte[] bytes = new byte[]{fv, typeBytes[0], typeBytes[1]};
        for(byte b : bytes) {
            builder.append("[");
            builder.append(String.format("0x%x", b));
            builder.append("]");
        }

        if (isNewUDPFormat()) {
            builder.append("(");
            builder.append(eventObjectValue.rawContent());
            builder.append(")");
        } else {
            for (EventValue value : values.values()) {
                builder.append("(");
                builder.append(value.rawContent());
                builder.append(")");
            }
        }
        return builder.toString();
    }

    /**
     * Wire layout: one fv byte, the type bytes, then either the single payload value or every map
     * value in insertion order, each as a descriptor plus its data.
     */
    public byte[] contentBytes() {
        List<byte[]> bytesList = new ArrayList<>();
        bytesList.add(new byte[]{fv});
        byte[] typeBytes = CodeUtils.shortToBytes(type);
        bytesList.add(typeBytes);
        if(isNewUDPFormat()) {
            bytesList.add(eventObjectValue.getBytes());
        } else {
            for(EventValue value : values.values()) {
                bytesList.add(value.getBytes());
            }
        }
        return CodeUtils.concat(bytesList);
    }

    @Override
    public String toString() {
        // Shows the JSON text or the raw values, not the encoded bytes.
        StringBuilder builder = new StringBuilder();
        if (isNewUDPFormat()) {
            builder.append(eventObjectValue.toString());
        } else {
            for (String key : values.keySet()) {
                builder.append("[");
                builder.append(key);
                builder.append(" : ");
                builder.append(values.get(key));
                builder.append("]");
            }
        }
        return builder.toString();
    }

}
