/*
 * GET for the get_content_pre endpoint on the "layout" domain, sending a version, type, id and
 * grade. Retry count and timeout come from ContentTypes.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.comm.EduGetRequest;

import java.io.Serializable;

public class PreContentReq extends EduGetRequest {

    /**
     * checkVersion is stored as version and courseId as id, while type stays type and gradeId
     * becomes grade. The Params constructor takes them in the order version, type, id, grade, the
     * same order as here, so keep both in step when adding arguments.
     */
    public PreContentReq(int checkVersion, int type, int courseId, int gradeId) {
        setParamObject(new PreContentReq.Params(checkVersion, type, courseId, gradeId));
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    protected String getSecondDomainName() {
        return "layout";
    }

    @Override
    public String getApi() {
        return "v3/owl/get_content_pre";
    }

    private static class Params implements Serializable {

        private int version;
        private int type;
        private int id;
        private int grade;

        Params(int version, int type, int id, int grade) {
            this.version = version;
            this.type = type;
            this.id = id;
            this.grade = grade;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "version=" + version +
                    ", type=" + type +
                    ", id=" + id +
                    ", grade=" + grade +
                    '}';
        }
    }
}
