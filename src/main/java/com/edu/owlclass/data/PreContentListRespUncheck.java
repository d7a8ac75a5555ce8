/*
 * Serializable holder for a preview-content response: public fields for time, current version,
 * grade and the PrevItem list, and a toString that prints them under other labels.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.data.bean.PrevItem;

import java.io.Serializable;
import java.util.List;

public class PreContentListRespUncheck implements Serializable {

    @Override
    public String toString() {
        return "PreContentListResp{" +
                "time=" + time +
                ", mCurVersion=" + cur_version +
                ", grade=" + grade +
                ", mPreList=" + pre_list +
                '}';
    }

    public int time;
    public int cur_version;
    public int grade;
    public List<PrevItem> pre_list;

}
