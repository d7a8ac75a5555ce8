/*
 * Requests price info for the PayModel's id and buy type and turns the response into a
 * ChannelModel for the view. On success the buy type picks the builder: 1 uses SingleCardModel, 2
 * uses ChannelPriceModel and 3 uses ChannelVipCardModel. Each of those paths stores the model,
 * passes it to showChannel and reports the load with its title. Errors go to showError with the
 * HTTP code, and stop clears the request tag.
 */
package com.edu.owlclass.business.channelvip;

import com.edu.owlclass.business.channelvip.model.ChannelModel;
import com.edu.owlclass.business.channelvip.model.ChannelPriceModel;
import com.edu.owlclass.business.channelvip.model.ChannelVipCardModel;
import com.edu.owlclass.business.channelvip.model.PayModel;
import com.edu.owlclass.business.channelvip.model.SingleCardModel;
import com.edu.owlclass.data.PriceinfoReq;
import com.edu.owlclass.data.PriceinfoResp;
import com.edu.owlclass.report.EventReporter2;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

@Deprecated
public class ChannelVipPresenterImpl implements ChannelVipPresenter {
    /**
     * Tag returned by execute in start; stop passes it to HttpManager.clearTag.
     */
    private String requestHandle;


    public ChannelVipPresenterImpl(ChannelVipView view, PayModel payModel) {
        this.view = view;
        // Registers with the view at construction, before start is called.
        this.view.setPresenter(this);
        this.payModel = payModel;
    }

    @Override
    public void start() {
        requestHandle = new PriceinfoReq(payModel.getId(), payModel.getBuyType()).execute(new HttpCallback() {
            @Override
            public void onHttpSuccess(String url, Object object) {
                PriceinfoResp resp = (PriceinfoResp) object;
                int buyType = payModel.getBuyType();
                // A buy type other than 1, 2 or 3 matches no case, so neither showChannel nor
                // showError is called.
                switch (buyType) {
                    case 1:
                        onSingleCardPriceLoaded(resp);
                        break;
                    case 2:
                        onChannelPriceLoaded(resp);
                        break;
                    case 3:
                        onVipPriceLoaded(resp);
                        break;
                }
            }

            @Override
            public void onHttpError(String url, int code, HttpError msg) {
                view.showError(code);
            }

        }, PriceinfoResp.class);
    }

    @Override
    public void stop() {
        HttpManager.getInstance().clearTag(requestHandle);
    }

    @Override
    public ChannelModel getChannelModel() {
        // Null until a success callback for buy type 1, 2 or 3 has run.
        return channelModel;
    }

    private void onChannelPriceLoaded(PriceinfoResp resp) {
        channelModel = ChannelPriceModel.fromResp(resp, payModel.getSource());
        view.showChannel(channelModel);
        EventReporter2.reportPurchaseLoaded(channelModel.getTitle());
    }

    /**
     * Unlike the other two builders, this one is not given the PayModel's source.
     */
    private void onVipPriceLoaded(PriceinfoResp resp) {
        channelModel = ChannelVipCardModel.fromResp(resp);
        view.showChannel(channelModel);
        EventReporter2.reportPurchaseLoaded(channelModel.getTitle());
    }

    private void onSingleCardPriceLoaded(PriceinfoResp resp) {
        channelModel = SingleCardModel.fromResp(resp, payModel.getSource());
        view.showChannel(channelModel);
        EventReporter2.reportPurchaseLoaded(channelModel.getTitle());
    }

    private ChannelVipView view;
    private ChannelModel channelModel;
    private PayModel payModel;
}
