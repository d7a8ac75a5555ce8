/*
 * Reply for pre_content_list with time, cur_version and grade ints and the pre_list of PrevItem.
 * toString prints cur_version and pre_list under the labels mCurVersion and mPreList.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.data.bean.PrevItem;

import java.io.Serializable;
import java.util.List;

public class PreContentListResp implements Serializable {
    public int time;
    public int cur_version;
    public int grade;
    public List<PrevItem> pre_list;

    @Override
    public String toString() {
        return "PreContentListResp{" +
                "time=" + time +
                ", mCurVersion=" + cur_version +
                ", grade=" + grade +
                ", mPreList=" + pre_list +
                '}';
    }

}
