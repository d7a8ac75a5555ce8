/*
 * Builds the ad request from a grade and member id that the caller supplies, instead of reading
 * the member id from UserManager, and sends both to the vodad path on the ad domain.
 */
package com.edu.owlclass.data;

import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

/**
 * VOD广告获取
 */
public class VodAdReq extends GetHttpRequest {

    public VodAdReq(int grade, int memberId) {
        setParamObject(new VodAdReq.Params(grade, memberId));
    }

    @Override
    public String getApi() {
        return "/v3/owl/vodad";
    }

    @Override
    protected String getSecondDomainName() {
        return "ad";
    }

    class Params implements Serializable {
        int grade;
        int memberId;

        Params(int grade, int memberId) {
            this.grade = grade;
            this.memberId = memberId;
        }
    }
}
