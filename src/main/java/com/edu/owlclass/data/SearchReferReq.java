/*
 * Requests search referrals for the current grade, sending a fixed type of 1 together with that
 * grade to the searchrefer path on the search domain.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.SessionManager;
import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class SearchReferReq extends GetHttpRequest {
    public SearchReferReq() {
        // The grade is read once, when the request is built, so a later grade change does not
        // affect this request.
        int grade = SessionManager.getGrade();
        setParamObject(new Params(1, grade));
    }

    @Override
    public String getApi() {
        return "/v3/owl/searchrefer";
    }

    @Override
    protected String getSecondDomainName() {
        return "search";
    }

    class Params implements Serializable {
        int type;
        int grade;

        Params(int type, int grade) {
            this.type = type;
            this.grade = grade;
        }
    }
}
