/*
 * Groups a list of SubItemBean entries under an int grade and a title. toString prints the list
 * through each item's own toString.
 */
package com.edu.owlclass.data.bean;

import java.util.List;

public class SubListBean {
    public int grade;
    public String title;
    public List<SubItemBean> items;

    @Override
    public String toString() {
        return "SubListBean{" +
                "grade=" + grade +
                ", title='" + title + '\'' +
                ", items=" + items +
                '}';
    }
}
