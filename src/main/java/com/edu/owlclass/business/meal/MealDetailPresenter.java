/*
 * Loads one meal's detail over HTTP and passes the result to its MealView. The constructor
 * registers itself with the view. start sends a MealDetailReq and stores its request id, callbacks
 * for other ids are ignored, and stop clears the request with that id.
 */
package com.edu.owlclass.business.meal;

import com.edu.owlclass.data.MealDetailReq;
import com.edu.owlclass.data.MealDetailResp;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

public class MealDetailPresenter implements MealPresenter, HttpCallback {

    private MealView view;
    private int mealId;
    /**
     * Replaced on each start, so only the newest request's callbacks reach the view.
     */
    private String requestId;

    public MealDetailPresenter(MealView view, int mealId) {
        this.view = view;
        this.view.setPresenter(this);
        this.mealId = mealId;
    }

    @Override
    public void start() {
        MealDetailReq req = new MealDetailReq(mealId);
        requestId = req.execute(this, MealDetailResp.class);
    }

    @Override
    public void onHttpError(String requestId, int errorCode, HttpError error) {
        if (requestId.equals(this.requestId)) {
            view.showError(errorCode);
        }
    }

    @Override
    public void onHttpSuccess(String requestId, Object resp) {
        if (requestId.equals(this.requestId)) {
            MealDetailResp mealDetailResp = (MealDetailResp) resp;
            view.showMealDetail(mealDetailResp);
        }
    }

    @Override
    public void stop() {
        // Called from MealActivity.onDestroy; requestId is still null if start never ran.
        HttpManager.getInstance().clearTag(requestId);
    }
}
