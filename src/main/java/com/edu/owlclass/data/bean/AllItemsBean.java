/*
 * Pairs a title with a list of AllBean entries; Serializable lets it be passed whole, which also
 * needs the list's elements to be serializable.
 */
package com.edu.owlclass.data.bean;

import java.io.Serializable;
import java.util.List;

public class AllItemsBean implements Serializable {
    public String          title;
    public List<AllBean> list;

    @Override
    public String toString() {
        return "AllItemsBean{" +
                "title='" + title + '\'' +
                ", list=" + list +
                '}';
    }
}
