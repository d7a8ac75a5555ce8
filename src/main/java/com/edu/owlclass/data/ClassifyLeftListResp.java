package com.edu.owlclass.data;

import com.edu.owlclass.data.bean.SubListBean;

import java.util.List;

/**
 * <b>This class for packaging the left label list of classify page  response</b>
 */

public class ClassifyLeftListResp {

    /**
     * Label list, each item corresponds to a tab
     */
    public List<SubListBean> list;

    /**
     * String concatenation prints a null list as "null" instead of throwing.
     */
    @Override
    public String toString() {
        return "ClassifyLeftListResp{" +
                "list=" + list +
                '}';
    }
}
