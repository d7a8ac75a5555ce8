package com.edu.owlclass.data;

import com.edu.owlclass.data.bean.SubListBean;

import java.util.List;

/**
 * Holds the second-list reply as a list of SubListBean items, which toString prints in full.
 */
public class SecondListResp {

    public List<SubListBean> list;

    @Override
    public String toString() {
        return "SecondListResp{" +
                "list=" + list +
                '}';
    }
}
