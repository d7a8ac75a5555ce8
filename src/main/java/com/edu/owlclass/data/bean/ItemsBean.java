/*
 * Pairs a title with a list of SubBean entries and prints both in toString.
 */
package com.edu.owlclass.data.bean;

import java.util.List;

public class ItemsBean {
    public String        title;
    public List<SubBean> list;

    @Override
    public String toString() {
        return "ItemsBean{" +
                "title='" + title + '\'' +
                ", list=" + list +
                '}';
    }
}
