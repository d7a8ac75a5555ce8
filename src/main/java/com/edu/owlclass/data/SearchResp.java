/*
 * One page of search results, with key, page, total and the SearchBean list as public fields;
 * toString prints all of them, including the list.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.data.bean.SearchBean;

import java.util.List;

public class SearchResp {
    public String key;
    public int page;
    public int total;
    public List<SearchBean> list;

    @Override
    public String toString() {
        return "SearchResp{" +
                "key='" + key + '\'' +
                ", page=" + page +
                ", total=" + total +
                ", list=" + list +
                '}';
    }
}
