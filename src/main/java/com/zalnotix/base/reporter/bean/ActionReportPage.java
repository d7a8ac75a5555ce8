/*
 * Assembles the parts of a page exposure report. Common data is copied once at construction, and
 * the action name is a fixed prefix plus the report page. Extra data is rebuilt on every getExtra
 * call from the previous page and the keys parsed from a JSON string. The extra map is one shared
 * instance cleared on each call, so a map returned earlier changes when getExtra runs again.
 */
package com.zalnotix.base.reporter.bean;

import android.text.TextUtils;

import com.zalnotix.base.reporter.EventReporter2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActionReportPage {
    private final ConcurrentHashMap<String, Object> mExtra;
    private final ConcurrentHashMap<String, Object> mCommon;

    private String mReportPage;  //上报页面
    private String mLastPage; //上级页面

    public ActionReportPage(Map<String, Object> commonData){
        mExtra = new ConcurrentHashMap<>(2);
        mCommon  = new ConcurrentHashMap<>();
        if (commonData != null){
            mCommon.putAll(commonData);
        }
    }

    private void setExtData(String extJson) {
        if (!TextUtils.isEmpty(extJson)){
            Map map = null;
            try {
                // A parse failure is only printed, and the previous-page entry stays as the only
                // extra entry.
                map = EventReporter2.gson.fromJson(extJson, Map.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (map != null && !map.isEmpty()) {
                for (Object o : map.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    if (entry.getKey() != null && entry.getValue() != null) {
                        mExtra.put((String) entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }

    public String getActionName() {
        return "曝光-"+mReportPage;
    }

    public Map<String, Object> getCommon() {
        return mCommon;
    }

    /**
     * mExtra is a ConcurrentHashMap, so setLastPage needs a non-null value before this call, or
     * the first put throws.
     */
    public Map<String, Object> getExtra(String extJson) {
        mExtra.clear();
        //补加上级页面
        mExtra.put("上级页面",mLastPage);
        setExtData(extJson);
        return mExtra;
    }


    public String getLastPage() {
        return mLastPage;
    }

    public void setLastPage(String mLastPage) {
        this.mLastPage = mLastPage;
    }

    public void setReportPage(String mReportPage) {
        this.mReportPage = mReportPage;
    }
}
