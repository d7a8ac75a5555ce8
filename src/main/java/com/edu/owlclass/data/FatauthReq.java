/*
 * Builds the GET request for "/v3/owl/fatauth", whose only parameter is the XPRobotHelper
 * parameter object held in the field fatID. It reports "fat" from getSecondDomainName and uses the
 * retry count and timeout from ContentTypes. BuyStateReq sends the same helper parameters in test
 * mode.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.business.entry.XPRobotHelper;
import com.edu.owlclass.common.ContentTypes;
import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class FatauthReq extends GetHttpRequest {

    public FatauthReq(XPRobotHelper.Params fatID) {
        setParamObject(new Params(fatID));
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    public String getApi() {
        return "/v3/owl/fatauth";
    }

    @Override
    protected String getSecondDomainName() {
        return "fat";
    }

    private static class Params implements Serializable {

        public XPRobotHelper.Params fatID;

        Params(XPRobotHelper.Params fatID) {
            this.fatID = fatID;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "fatID=" + fatID +
                    '}';
        }
    }
}
