/*
 * Builds the GET request for the classify detail api with grade and subject as parameters, using
 * the retry count and timeout from ContentTypes. It extends EduGetRequest, and its api path has no
 * leading slash, unlike the GetHttpRequest subclasses.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.comm.EduGetRequest;

import java.io.Serializable;

public class ClassifyDetailReq extends EduGetRequest {

    public ClassifyDetailReq(int grade, String subject) {
        // Params takes subject first and grade second, the reverse of the constructor's arguments,
        // so keep that order when editing either one.
        setParamObject(new Params(subject, grade));
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    public String getApi() {
        return "v3/owl/classify_detail";
    }

    @Override
    protected String getSecondDomainName() {
        return "classify";
    }

    private class Params implements Serializable {
        private String subject;
        private int grade;

        Params(String subject, int grade) {
            this.subject = subject;
            this.grade = grade;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "subject='" + subject + '\'' +
                    ", grade=" + grade +
                    '}';
        }
    }
}
