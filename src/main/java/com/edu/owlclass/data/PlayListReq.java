/*
 * GET for the playlist endpoint on the "classify" domain, keyed by one course id, with retry count
 * and timeout from ContentTypes. Like MealDetailReq, it picks the param object at construction
 * from ContentTypes.isTestMode(). Test mode adds the XPRobotHelper singleton's params as fatID;
 * otherwise only courseId is sent.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.business.entry.XPRobotHelper;
import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.comm.EduGetRequest;

import java.io.Serializable;

public class PlayListReq extends EduGetRequest {

    public PlayListReq(int courseId) {
        // The mode is read once here, so a request built before a mode change keeps its old param
        // shape.
        setParamObject(ContentTypes.isTestMode() ? new XPRobotParams(courseId, XPRobotHelper.getInstance().getParams()) : new Params(courseId));
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    protected String getSecondDomainName() {
        return "classify";
    }

    @Override
    public String getApi() {
        return "/v3/owl/playlist";
    }

    private static class Params implements Serializable {
        private int courseId;

        Params(int courseId) {
            this.courseId = courseId;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "courseId=" + courseId +
                    '}';
        }
    }

    /**
     * A separate class, so the extra fatID is present only in test mode; toString shows both
     * values.
     */
    private static class XPRobotParams implements Serializable {
        private int courseId;
        XPRobotHelper.Params fatID;

        XPRobotParams(int courseId, XPRobotHelper.Params fatID) {
            this.courseId = courseId;
            this.fatID = fatID;
        }

        @Override
        public String toString() {
            return "XPRobotParams{" +
                    "courseId=" + courseId +
                    ", fatID=" + fatID +
                    '}';
        }
    }
}
