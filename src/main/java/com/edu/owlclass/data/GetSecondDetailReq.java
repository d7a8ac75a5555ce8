/*
 * Builds a GET request for second-level detail data of one grade on the classify domain; the grade
 * is the only parameter, and retry count and timeout are read from ContentTypes when the request
 * is built.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

@SuppressWarnings("CanBeFinal")
public class GetSecondDetailReq extends GetHttpRequest {

    public GetSecondDetailReq(int grade) {
        Params params = new Params(grade);
        setParamObject(params);
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    public String getApi() {
        return "v3/owl/get_second_detail";
    }

    @Override
    protected String getSecondDomainName() {
        return "classify";
    }


    /**
     * Serializable holder whose single field, grade, is set as the request's parameter object.
     */
    private static class Params implements Serializable {

        private int grade;

        Params(int grade) {
            this.grade = grade;
        }

        @Override
        public String toString() {
            return "Params{" +
                    ", grade=" + grade +
                    '}';
        }
    }
}
