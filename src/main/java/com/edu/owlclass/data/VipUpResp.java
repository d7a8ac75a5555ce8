package com.edu.owlclass.data;

/**
 * 升级会员接口返回
 */
public class VipUpResp {
    /**
     * Package-private status of the upgrade call, read and written through the getter and setter.
     */
    int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
