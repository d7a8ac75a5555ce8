/*
 * Builds a GET request for the topac API on the layout domain, sending only the current member id
 * as its parameter.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.user.UserManager;
import com.zalnotix.base.http.api.GetHttpRequest;

public class FirstFillingReq extends GetHttpRequest {

    public FirstFillingReq() {
        UserInfoResp userInfo = UserManager.getInstance().getUserInfo();
        // Unlike FavoriteReq, which sends 0, a missing user here is sent as memberId -1.
        int memberId = userInfo != null ? userInfo.memberId : -1;

        Params params = new Params(memberId);
        setParamObject(params);
    }

    @Override
    public String getApi() {
        return "v3/owl/topac";
    }

    @Override
    protected String getSecondDomainName() {
        return "layout";
    }

    public static class Params {
        private int memberId;

        public Params(int memberId) {
            this.memberId = memberId;
        }
    }
}
