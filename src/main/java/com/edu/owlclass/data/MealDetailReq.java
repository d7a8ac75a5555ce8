/*
 * GET for the meal_list endpoint on the "meal" domain, keyed by one meal id. The constructor picks
 * the param object from ContentTypes.isTestMode(). In test mode it pairs the id with the params
 * from the XPRobotHelper singleton; otherwise it sends the id alone. No retry count or timeout is
 * set here.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.business.entry.XPRobotHelper;
import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.comm.EduGetRequest;

import java.io.Serializable;

public class MealDetailReq extends EduGetRequest {

    public MealDetailReq(int mealId) {
        // The test-mode check runs once, at construction, so a request that is already built keeps
        // its param shape if the mode changes later.
        setParamObject(ContentTypes.isTestMode()?new XPRobotParams(mealId, XPRobotHelper.getInstance().getParams()):new Params(mealId));
    }

    @Override
    protected String getSecondDomainName() {
        return "meal";
    }

    @Override
    public String getApi() {
        return "v3/owl/meal_list";
    }

    private class Params implements Serializable {
        int mealId;

        Params(int mealId) {
            this.mealId = mealId;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "mealId=" + mealId +
                    '}';
        }
    }

    /**
     * Carries the same mealId plus the XPRobotHelper params, held under the name fatID, so the
     * extra value is present only in test mode.
     */
    private static class XPRobotParams implements Serializable {
        int mealId;
        XPRobotHelper.Params fatID;

        XPRobotParams(int mealId, XPRobotHelper.Params params) {
            this.mealId = mealId;
            this.fatID = params;
        }

        @Override
        public String toString() {
            return "XPRobotParams{" +
                    "mealId=" + mealId +
                    "fatID=" + fatID +
                    '}';
        }
    }
}
