package com.edu.owlclass.data;

import com.edu.owlclass.data.bean.ItemsBean;

import java.util.List;

/**
 * <b>This class for packaging the classify detail page information </b>
 */

public class ClassifyDetailResp {
    /**
     * Grade information
     */
    public int grade;

    /**
     * Subject name
     */
    public String subject;

    /**
     * Specific classify type information
     */
    public List<ItemsBean> items;

    /**
     * items prints through List.toString, so each ItemsBean shows through its own toString. A null
     * list prints as "null".
     */
    @Override
    public String toString() {
        return "ClassifyDetailResp{" +
                "grade=" + grade +
                ", subject='" + subject + '\'' +
                ", items=" + items +
                '}';
    }
}
