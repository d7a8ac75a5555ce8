/*
 * Loads purchase info for one content id, type and grade and passes the result to a BuyView. start
 * shows loading and sends the request, and either callback hides loading again. On success the pay
 * background URL goes to the view. Each request handle is kept in pendingRequests, so stop can
 * clear any that are still outstanding through HttpManager.
 */
package com.edu.owlclass.business.buy;

import android.util.Log;

import com.edu.owlclass.data.BuyInfoReq;
import com.edu.owlclass.data.BuyInfoResp;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.ArrayList;
import java.util.List;

public class BuyPresenterImpl implements BuyPresenter {

    public static final String TAG = "d";

    private final int contentId;
    private final int contentType;
    private final int grade;

    /**
     * 购买的View
     */
    private final BuyView view;

    /**
     * Http请求池
     */
    private final List<String> pendingRequests = new ArrayList<>();

    /**
     * Registers itself with the view through setPresenter, so the view holds this presenter from
     * construction on.
     */
    BuyPresenterImpl(BuyView view, String title, String cardId, int contentId, int contentType, int grade) {
        this.view = view;
        this.contentId = contentId;
        this.contentType = contentType;
        this.grade = grade;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        loadBuyInfo();
    }

    @Override
    public void stop() {
        // Clears every handle still in the list; a request whose callback already ran has been
        // removed from it.
        for (String pendingRequest : pendingRequests) {
            HttpManager.getInstance().clearTag(pendingRequest);
        }
    }

    public void loadBuyInfo() {
        view.showLoading();
        BuyInfoReq req = new BuyInfoReq(contentId, contentType, grade);
        String pendingRequest = req.execute(new HttpCallback() {
            @Override
            public void onHttpSuccess(String url, Object object) {
                view.hideLoading();
                // Drops the finished request from the pool by its url, so stop does not clear it
                // later.
                pendingRequests.remove(url);
                BuyInfoResp buyInfoResp = (BuyInfoResp) object;
                List<BuyItem> items = new ArrayList<>();
                // A null item list yields an empty item list instead of a NullPointerException.
                if (buyInfoResp.getItemList() != null) {
                    for (BuyInfoResp.BuyItemBean itemBean : buyInfoResp.getItemList()) {
                        items.add(new BuyItem(itemBean.getCardId(), itemBean.getCardPic()));
                    }
                }
                view.showPayBg(buyInfoResp.getPayBg());
                Log.i(TAG, "[alex] -- requestInfoSuccess : " + buyInfoResp);
            }

            @Override
            public void onHttpError(String url, int code, HttpError msg) {
                view.hideLoading();
                pendingRequests.remove(url);
            }

        }, BuyInfoResp.class);
        // The handle returned by execute is stored after the call, for stop to pass to clearTag.
        pendingRequests.add(pendingRequest);
    }
}
