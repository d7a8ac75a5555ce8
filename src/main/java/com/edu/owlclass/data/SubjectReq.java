/*
 * Requests one subject by its int id, wrapped in Params and sent to the subject path on the
 * subject domain; retry and timeout are not set here.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.data.comm.EduGetRequest;

import java.io.Serializable;

public class SubjectReq extends EduGetRequest {
    public SubjectReq(int id) {
        setParamObject(new Params(id));
    }

    @Override
    public String getApi() {
        return "/v3/owl/subject";
    }

    @Override
    protected String getSecondDomainName() {
        return "subject";
    }

    /**
     * A private inner class, so each Params instance is tied to its enclosing SubjectReq.
     */
    private class Params implements Serializable {

        private int id;

        Params(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "id=" + id +
                    '}';
        }
    }
}
