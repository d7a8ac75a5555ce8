/*
 * Builds a sign-up request for an item id and type, adds the current member id from UserManager,
 * and sends all three to the signup path on the layout domain.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.user.UserManager;
import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class SignUpReq extends GetHttpRequest {
    public SignUpReq(int id, int type) {
        // The member id is captured when the request is created, so a later login change does not
        // update it.
        int memberId = UserManager.getInstance().getMemberId();
        setParamObject(new SignUpReq.Params(id, type, memberId));
    }

    @Override
    public String getApi() {
        return "/v3/owl/signup";
    }

    @Override
    protected String getSecondDomainName() {
        return "layout";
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
}
