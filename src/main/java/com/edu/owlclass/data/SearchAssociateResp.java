/*
 * Public fields hold the key and its word list; toString prints both, including the whole list.
 */
package com.edu.owlclass.data;

import java.util.List;

public class SearchAssociateResp {
    public String key;
    public List<String> list;

    @Override
    public String toString() {
        return "SearchAssociateResp{" +
                "key='" + key + '\'' +
                ", list=" + list +
                '}';
    }
}
