/*
 * A single public list of words; toString prints it in full for logging.
 */
package com.edu.owlclass.data;

import java.util.List;

/**
 * 热门搜索词 (searchrefer)
 */
public class SearchReferResp {
    public List<String> list;

    @Override
    public String toString() {
        return "SearchReferResp{" +
                "list=" + list +
                '}';
    }
}
