/*
 * Builds the "/v3/owl/exit" request only through two factories, since the constructor is private.
 * ofApp sends type 2 with the given grade and other value. ofVodDetail sends type 1 with -1 for
 * both.
 */
package com.edu.owlclass.data;

import com.zalnotix.base.http.api.GetHttpRequest;

/**
 * <p>description：告知后台退出APP或点播退播信息</p>
 */
public class ExitReq extends GetHttpRequest {

    private ExitReq() {
    }

    /**
     * Each call makes a new request. For example, ofApp(3, 7) yields the parameters type 2, grade
     * 3, other 7, with other passed through unchanged.
     */
    public static ExitReq ofApp(int grade, int other) {
        ExitReq req = new ExitReq();
        req.setParamObject(new Params(2, grade, other));
        return req;
    }

    public static ExitReq ofVodDetail() {
        ExitReq req = new ExitReq();
        req.setParamObject(new Params(1, -1, -1));
        return req;
    }

    @Override
    public String getApi() {
        return "/v3/owl/exit";
    }

    @Override
    protected String getSecondDomainName() {
        return "layout";
    }

    private static class Params {

        /** type 为 1 请求的是退出点播接口，为 2 请求的是退出 APP 接口 */
        int type;
        int grade;
        int other;

        Params(int type, int grade, int other) {
            this.type = type;
            this.grade = grade;
            this.other = other;
        }
    }
}
