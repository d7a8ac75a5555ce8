/*
 * Holds a list of PlayRecordEntity rows. PlayRecordReq also uses it as the request body for its
 * list constructor.
 */
package com.edu.owlclass.data.newapi;

import com.edu.owlclass.greendao.PlayRecordEntity;

import java.io.Serializable;
import java.util.List;

public class PlayRecordResp implements Serializable {
    private List<PlayRecordEntity> list;

    /**
     * The constructor is the only one, so a list argument, possibly null, is always supplied.
     */
    public PlayRecordResp(List<PlayRecordEntity> list) {
        this.list = list;
    }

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
}
