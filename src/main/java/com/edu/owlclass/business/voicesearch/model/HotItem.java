/*
 * Plain holder for one hot-search word that HotAdapter shows as a single row of text.
 */
package com.edu.owlclass.business.voicesearch.model;

/**
 * 热门搜索词
 */
public class HotItem {
    public String keyword;

    public HotItem(String keyword) {
        this.keyword = keyword;
    }
}
