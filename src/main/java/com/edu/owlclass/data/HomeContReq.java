/*
 * Builds a GET request for home content on the layout domain, passing version, grade, type and id
 * as parameters, with retry count and timeout read from ContentTypes. Unlike most requests here,
 * it extends EduGetRequest.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.comm.EduGetRequest;

import java.io.Serializable;

public class HomeContReq extends EduGetRequest {

    public HomeContReq(int version, int grade, int type, int id) {
        Params params = new Params(version, grade, type, id);
        setParamObject(params);
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    public String getApi() {
        return "v3/owl/home_cont";
    }

    @Override
    protected String getSecondDomainName() {
        return "layout";
    }


    private static class Params implements Serializable {

        private int version;

        private int grade;

        private int type;

        private int id;

        /**
         * Argument order is version, grade, type, id; all four are ints, so swapping two still
         * compiles and sends the wrong values.
         */
        Params(int version, int grade, int type, int id) {
            this.version = version;
            this.grade = grade;
            this.type = type;
            this.id = id;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "version=" + version +
                    ", grade=" + grade +
                    ", type=" + type +
                    ", id=" + id +
                    '}';
        }
    }
}
