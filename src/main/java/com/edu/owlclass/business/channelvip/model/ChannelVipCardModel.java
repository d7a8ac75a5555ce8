/*
 * Builds a VIP-card page from the response's channel id and name; ChannelModel fills in the
 * background and the cards. Unlike the other factories, it takes no source.
 */
package com.edu.owlclass.business.channelvip.model;

import com.edu.owlclass.data.PriceinfoResp;

/**
 * VIP cards of a channel (buy type 3): the response's channel names the page.
 */
public class ChannelVipCardModel extends ChannelModel {

    private ChannelVipCardModel(int id, String title, PriceinfoResp resp) {
        super(id, title, resp);
    }

    public static ChannelVipCardModel fromResp(PriceinfoResp resp) {
        return new ChannelVipCardModel(resp.channel.id, resp.channel.name, resp);
    }
}
