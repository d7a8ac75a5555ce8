/*
 * Response shape with a grade and its list of items; both fields are public and read directly,
 * with no defaults.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.data.bean.ItemsBean;

import java.util.List;

public class GetSecondDetailResp {

    public int grade;
    public List<ItemsBean> items;

    @Override
    public String toString() {
        return "GetSecondDetailResp{" +
                "grade=" + grade +
                ", items=" + items +
                '}';
    }
}
