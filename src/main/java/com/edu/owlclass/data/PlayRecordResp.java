/*
 * Mutable holder of a PlayRecordEntity list, which PlayRecordReq uses as its POST body. The no-arg
 * constructor leaves list null until setList is called. The other constructor stores the given
 * list reference without copying it.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.greendao.PlayRecordEntity;

import java.util.List;

public class PlayRecordResp {
    private List<PlayRecordEntity> list;

    public List<PlayRecordEntity> getList() {
        return list;
    }

    public void setList(List<PlayRecordEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "PlayRecordResp{" +
                "list=" + list +
                '}';
    }

    public PlayRecordResp(List<PlayRecordEntity> list) {
        this.list = list;
    }

    public PlayRecordResp() {
    }
}
