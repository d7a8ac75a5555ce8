/*
 * Describes a request to the "v3/owl/get_content_pre" API under the "layout" second-level domain.
 * The constructor wraps version and grade in a private Serializable Params holder, passes it to
 * setParamObject, then applies the shared retry count and timeout.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.comm.EduGetRequest;

import java.io.Serializable;

public class GetContentPreReq extends EduGetRequest {

    /**
     * 构造函数
     */
    public GetContentPreReq (int version, int grade){
        Params params = new Params(version, grade);
        setParamObject(params);

        // Retry count and timeout come from ContentTypes, the same as HomeContentReq.
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    /**
     * 接口名，由子类实现，如"v1/edu/get_layout"
     */
    @Override
    public String getApi() {
        return "v3/owl/get_content_pre";
    }

    @Override
    protected String getSecondDomainName() {
        return "layout";
    }

    /**
     * Holds only the two ints given to the constructor. Its toString renders version 2 and grade 3
     * as Params{version=2, grade=3}.
     */
    private static class Params implements Serializable {

        private int version;
        private int grade;

        public Params(int version,int grade) {
            this.version = version;
            this.grade = grade;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "version=" + version +
                    ", grade=" + grade +
                    '}';
        }
    }

}
