/*
 * Wraps the list of AllItemsBean entries from the classify icon list reply; the list may be null,
 * since nothing here initializes it.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.data.bean.AllItemsBean;

import java.io.Serializable;
import java.util.List;

public class ClassifyIconListResp implements Serializable {

    public List<AllItemsBean> items;

    @Override
    public String toString() {
        return "ClassifyIconListResp{" +
                "items=" + items +
                '}';
    }
}
