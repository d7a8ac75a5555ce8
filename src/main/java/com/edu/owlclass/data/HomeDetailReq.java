/*
 * Builds a GET request for one course's home detail on the layout domain. Which parameter object
 * is sent depends on ContentTypes.isTestMode(): in that mode the course and member ids are joined
 * by the params from XPRobotHelper under fatID, otherwise only the two ids are sent. Retry count
 * and timeout come from ContentTypes.
 */
package com.edu.owlclass.data;

import android.util.Log;

import com.edu.owlclass.business.entry.XPRobotHelper;
import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.comm.EduGetRequest;

import java.io.Serializable;

public class HomeDetailReq extends EduGetRequest {

    public HomeDetailReq(int courseId) {

        UserManager um = UserManager.getInstance();
        // Read from UserManager as is, with no fallback value of its own, unlike HotCommentReq,
        // which sends -1 when not logged in.
        int memberId = um.getMemberId();
        boolean isXPRobot = ContentTypes.isTestMode();
        Log.d("HomeDetailReq", "isXPRobotFlavor " + isXPRobot);
        // The test-mode flag is read once per request, so switching it affects only requests built
        // afterwards.
        Object params = isXPRobot
                ? new XPRobotParams(courseId, memberId, XPRobotHelper.getInstance().getParams())
                : new Params(courseId, memberId);
        setParamObject(params);
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    public String getApi() {
        return "v3/owl/home_detail";
    }

    @Override
    protected String getSecondDomainName() {
        return "layout";
    }

    /**
     * XPRobot 版本的请求参数，额外带 fatID
     */

    private static class XPRobotParams implements Serializable {
        int memberId;
        int courseId;
        XPRobotHelper.Params fatID;

        XPRobotParams(int courseId, int memberId, XPRobotHelper.Params fatID) {
            this.courseId = courseId;
            this.memberId = memberId;
            this.fatID = fatID;
        }

        @Override
        public String toString() {
            return "XPRobotParams{" +
                    "courseId=" + courseId +
                    ", memberId=" + memberId +
                    ", fatID=" + fatID +
                    '}';
        }
    }


    private static class Params implements Serializable {

        int memberId;
        int courseId;

        Params(int courseId, int memberId) {
            this.courseId = courseId;
            this.memberId = memberId;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "courseId=" + courseId +
                    ", memberId=" + memberId +
                    '}';
        }
    }
}
