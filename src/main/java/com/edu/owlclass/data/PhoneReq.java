/*
 * GET for the phone endpoint on the "user" domain carrying one number string. No retry count or
 * timeout is set, and the number is not checked, so a null or empty value is passed on.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.data.comm.EduGetRequest;

public class PhoneReq extends EduGetRequest {


    public PhoneReq(String number) {
        setParamObject(new Params(number));
    }

    @Override
    protected String getSecondDomainName() {
        return "user";
    }

    @Override
    public String getApi() {
        return "/v3/owl/phone";
    }


    /**
     * Non-static inner class with a private constructor, so only the enclosing request creates it.
     */
    private class Params {
        private String number;

        @Override
        public String toString() {
            return "Params{" +
                    "number='" + number + '\'' +
                    '}';
        }

        private Params(String number) {
            this.number = number;
        }
    }

}
