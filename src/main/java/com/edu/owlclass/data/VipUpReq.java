/*
 * Builds the upgrade request from an order number and a grade, and sends them with the member id
 * as memberId, orderSn and destGrade to the vipup path on the user domain.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.user.UserManager;
import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

/**
 * 升级会员接口请求
 */
public class VipUpReq extends GetHttpRequest {
    public VipUpReq(String orderNo, int oldGrade) {
        UserInfoResp userInfoResp = UserManager.getInstance().getUserInfo();
        // -1 stands for no logged-in member; the id from the cached user info is used only when
        // UserManager reports a login.
        int memberId = -1;
        if (UserManager.getInstance().isLoggedIn()) {
            memberId = userInfoResp.memberId;
        }
        setParamObject(new Params(memberId, orderNo, oldGrade));
    }

    @Override
    public String getApi() {
        return "/v3/owl/vipup";
    }

    @Override
    protected String getSecondDomainName() {
        return "user";
    }

    class Params implements Serializable {
        int memberId;
        String orderSn;
        int destGrade;

        Params(int memberId, String orderSn, int destGrade) {
            this.memberId = memberId;
            this.orderSn = orderSn;
            this.destGrade = destGrade;
        }
    }
}
