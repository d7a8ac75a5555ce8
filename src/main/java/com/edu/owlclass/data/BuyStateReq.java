/*
 * Builds the GET request for "/v3/owl/buystate" from a content id, a type and the current member
 * id taken from UserManager. ContentTypes.isTestMode picks between two parameter shapes. In test
 * mode XPRobotParams adds the XPRobotHelper parameters as fatID; otherwise Params carries only the
 * three ints. The choice is made once, in the constructor, so a change of mode later does not
 * alter a request already built.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.business.entry.XPRobotHelper;
import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.user.UserManager;
import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class BuyStateReq extends GetHttpRequest {

    public BuyStateReq(int id, int type) {
        // The member id is read at construction time with no login check, so the request carries
        // whatever getMemberId returns at that moment.
        int memberId = UserManager.getInstance().getMemberId();
        setParamObject(ContentTypes.isTestMode()
                ? new XPRobotParams(id, type, memberId, XPRobotHelper.getInstance().getParams())
                : new Params(id, type, memberId));
    }

    @Override
    public String getApi() {
        return "/v3/owl/buystate";
    }

    @Override
    protected String getSecondDomainName() {
        return "user";
    }

    static class Params implements Serializable {

        int id;
        int type;
        int memberId;

        Params(int id, int type, int memberId) {
            this.id = id;
            this.type = type;
            this.memberId = memberId;
        }
    }

    static class XPRobotParams implements Serializable {

        int id;
        int type;
        int memberId;
        XPRobotHelper.Params fatID;

        XPRobotParams(int id, int type, int memberId, XPRobotHelper.Params fatID) {
            this.id = id;
            this.type = type;
            this.memberId = memberId;
            this.fatID = fatID;
        }

        @Override
        public String toString() {
            return "XPRobotParams{" +
                    "id=" + id +
                    ", type=" + type +
                    ", memberId=" + memberId +
                    ", fatID=" + fatID +
                    '}';
        }
    }
}
