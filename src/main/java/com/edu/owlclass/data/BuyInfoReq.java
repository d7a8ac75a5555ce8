/*
 * Builds the GET request for "/v3/owl/buyinfo", with type, id and grade as its parameter object
 * and "classify" from getSecondDomainName. Unlike several sibling requests, it sets no retry count
 * or timeout of its own.
 */
package com.edu.owlclass.data;

import com.zalnotix.base.http.api.GetHttpRequest;

public class BuyInfoReq extends GetHttpRequest {

    public BuyInfoReq(int type, int id, int grade) {
        setParamObject(new Params(type, id, grade));
    }

    @Override
    public String getApi() {
        return "/v3/owl/buyinfo";
    }

    @Override
    protected String getSecondDomainName() {
        return "classify";
    }

    private static class Params {
        private int type;
        private int id;
        private int grade;

        Params(int type, int id, int grade) {
            this.type = type;
            this.id = id;
            this.grade = grade;
        }
    }
}
