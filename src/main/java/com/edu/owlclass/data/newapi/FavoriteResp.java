/*
 * Holds a list of CollectEntity rows; FavoriteReq also reuses it as a request body.
 */
package com.edu.owlclass.data.newapi;

import com.edu.owlclass.greendao.CollectEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏
 */
public class FavoriteResp implements Serializable {
    private List<CollectEntity> list;


    public FavoriteResp() {
    }

    public List<CollectEntity> getList() {
        return list;
    }

    public void setList(List<CollectEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "PlayRecordResp{" +
                "list=" + list +
                '}';
    }

    /**
     * Stores the given list reference, so changes the caller makes to that list show through
     * getList.
     */
    public FavoriteResp(List<CollectEntity> list) {
        this.list = list;
    }

    /**
     * Carries a single success flag that defaults to false until setSuccess is called.
     */
    public static class Modify implements Serializable {
        boolean isSuccess;

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean success) {
            isSuccess = success;
        }

    }
}
