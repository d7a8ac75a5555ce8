/*
 * Builds a channel price page whose id and title both come from resp.channel. The ChannelModel
 * constructor fills in the background and the cards.
 */
package com.edu.owlclass.business.channelvip.model;

import com.edu.owlclass.data.PriceinfoResp;

/**
 * Prices of a channel (buy type 2): the response's channel names the page.
 */
public class ChannelPriceModel extends ChannelModel {

    private ChannelPriceModel(int id, String title, PriceinfoResp resp) {
        super(id, title, resp);
    }

    /**
     * @param source where the purchase started; a channel's page is named by the channel alone
     */
    public static ChannelPriceModel fromResp(PriceinfoResp resp, String source) {
        // resp.channel is read without a null check, so the response must carry a channel.
        return new ChannelPriceModel(resp.channel.id, resp.channel.name, resp);
    }
}
