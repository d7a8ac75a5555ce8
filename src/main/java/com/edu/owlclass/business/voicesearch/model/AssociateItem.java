/*
 * Plain holder for one suggestion word that AssociateAdapter shows as a single row of text.
 */
package com.edu.owlclass.business.voicesearch.model;

/**
 * 联想词: 拼音首字母以输入开头的课程名
 */
public class AssociateItem {
    public String keyword;

    public AssociateItem(String keyword) {
        this.keyword = keyword;
    }
}
