/*
 * Holds a list of collect entries; FavoriteReq uses it as its post object, and the no-argument
 * constructor with the setter lets it also be filled after construction.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.greendao.CollectEntity;

import java.util.List;

public class FavoriteResp {

    public FavoriteResp() {
    }

    public FavoriteResp(List<CollectEntity> list) {
        this.list = list;
    }

    private List<CollectEntity> list;

    public List<CollectEntity> getList() {
        return list;
    }

    public void setList(List<CollectEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "FavoriteResp{" +
                "list=" + list +
                '}';
    }
}
