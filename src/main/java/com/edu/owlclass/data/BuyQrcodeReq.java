/*
 * Builds the GET request for "/v3/owl/buyqr", with type, id, grade and memberId as parameters and
 * "user" from getSecondDomainName. Here the caller supplies memberId, while BuyStateReq reads it
 * from UserManager itself.
 */
package com.edu.owlclass.data;

import com.zalnotix.base.http.api.GetHttpRequest;

public class BuyQrcodeReq extends GetHttpRequest {
    public BuyQrcodeReq(int type, int id, int grade, int memberId) {
        setParamObject(new Params(type, id, grade, memberId));
    }

    @Override
    public String getApi() {
        return "/v3/owl/buyqr";
    }

    @Override
    protected String getSecondDomainName() {
        return "user";
    }

    private static class Params {
        private int type;
        private int id;
        private int grade;
        private int memberId;

        Params(int type, int id, int grade, int memberId) {
            this.type = type;
            this.id = id;
            this.grade = grade;
            this.memberId = memberId;
        }
    }
}
