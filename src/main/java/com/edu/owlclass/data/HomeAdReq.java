/*
 * Builds a GET request for home advertising on the ad domain, sending grade and member id; unlike
 * most requests here it sets no retry count or timeout.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.user.UserManager;
import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class HomeAdReq extends GetHttpRequest {

    public HomeAdReq(int grade, int memberId) {
        Params params = new Params(grade, memberId);
        setParamObject(params);
    }

    /**
     * Convenience constructor that takes the member id from UserManager at construction time.
     */
    public HomeAdReq(int grade) {
        this(grade, UserManager.getInstance().getMemberId());
    }

    class Params implements Serializable {
        int grade;
        int memberId;

        Params(int grade, int memberId) {
            this.grade = grade;
            this.memberId = memberId;

        }
    }

    @Override
    public String getApi() {
        return "/v3/owl/homead";
    }

    @Override
    protected String getSecondDomainName() {
        return "ad";
    }

}
