/*
 * Builds the GET request for "/v3/owl/coursepic" with only an id as its parameter, reporting
 * "user" from getSecondDomainName and setting no retry count or timeout.
 */
package com.edu.owlclass.data;

import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class CoursepicReq extends GetHttpRequest {

    public CoursepicReq(int id) {
        setParamObject(new Params(id));
    }

    @Override
    public String getApi() {
        return "/v3/owl/coursepic";
    }

    @Override
    protected String getSecondDomainName() {
        return "user";
    }

    class Params implements Serializable {
        int id;

        Params(int id) {
            this.id = id;
        }
    }
}
