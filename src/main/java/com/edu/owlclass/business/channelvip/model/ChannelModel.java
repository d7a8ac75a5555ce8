/*
 * Holds one price page built from a PriceinfoResp. The subclass factories choose the id and title;
 * this constructor reads the background from the response and builds the price cards through
 * CardModel.createFromResp. The fields have no setters, so a page does not change after it is
 * built.
 */
package com.edu.owlclass.business.channelvip.model;

import com.edu.owlclass.business.pay.model.CardModel;
import com.edu.owlclass.data.PriceinfoResp;

import java.util.List;

/**
 * One price page of ChannelVipActivity, made from a PriceinfoResp: the id the pay QR is asked
 * for, the title, the background picture and the price cards in the server's order.
 */
public class ChannelModel {

    protected int id;
    protected String title;
    protected String bgUrl;
    protected List<CardModel> cardList;

    /**
     * Package-private, so pages are made only through the subclasses' fromResp factories. resp
     * must be non-null, because its bg field is read directly.
     */
    ChannelModel(int id, String title, PriceinfoResp resp) {
        this.id = id;
        this.title = title;
        this.bgUrl = resp.bg;
        this.cardList = CardModel.createFromResp(resp);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public List<CardModel> getCardList() {
        return cardList;
    }

    @Override
    public String toString() {
        return "ChannelModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", bgUrl='" + bgUrl + '\'' +
                ", cardList=" + cardList +
                '}';
    }
}
