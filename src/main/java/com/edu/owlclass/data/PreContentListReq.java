/*
 * GET for the pre_content_list endpoint on the "layout" domain, sending type, grade and id.
 * Timeout and retry count come from ContentTypes.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.comm.EduGetRequest;

import java.io.Serializable;

public class PreContentListReq extends EduGetRequest {
    /**
     * The arguments go into Params in the same order with no checks, so zero or negative values
     * are sent as given.
     */
    public PreContentListReq(int type, int grade, int id) {
        setParamObject(new Params(type, grade, id));
        setTimeout(ContentTypes.getTimeout());
        setMaxRetry(ContentTypes.getRetryCount());
    }

    @Override
    protected String getSecondDomainName() {
        return "layout";
    }

    @Override
    public String getApi() {
        return "v3/owl/pre_content_list";
    }

    /**
     * Static and Serializable so it keeps no link to the request; toString lists all three values
     * for logging.
     */
    private static class Params implements Serializable {

        private int type;
        private int grade;
        private int id;

        Params(int type, int grade, int id) {
            this.type = type;
            this.grade = grade;
            this.id = id;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "type=" + type +
                    ", grade=" + grade +
                    ", id=" + id +
                    '}';
        }
    }
}
