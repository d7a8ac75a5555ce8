/*
 * Holds one purchasable card from a price response together with the payment QR code the presenter
 * later attaches to it.
 */
package com.edu.owlclass.business.pay.model;

import com.edu.owlclass.data.PriceinfoResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CardModel implements Serializable {


    private static final String TAG = "#QRCodeModel";


    public int cardId;
    public double price;
    public String desc;
    public String name;
    public String iconUrl;

    /**
     * Null until a QR request for this card succeeds with both a code URL and an id.
     */
    public QRCodeModel qrCodeModel;


    public static CardModel createFromCard(PriceinfoResp.Card card) {

        CardModel model = new CardModel();
        model.name = card.cardName;
        model.cardId = card.cardId;
        model.price = card.cardPrice;
        model.iconUrl = card.cardPic;
        model.desc = card.cardDes;
        return model;

    }

    /**
     * Keeps the response's order, so list positions match the positions the presenter passes to
     * loadQrCode and isQrLoaded; a null list in the response throws.
     */
    public static List<CardModel> createFromResp(PriceinfoResp resp) {
        List<CardModel> result = new ArrayList<>();
        for (PriceinfoResp.Card card : resp.list) {
            result.add(createFromCard(card));
        }

        return result;

    }

    @Override
    public String toString() {
        return "CardModel{" +
                "cardId=" + cardId +
                ", price=" + price +
                ", desc='" + desc + '\'' +
                ", name='" + name + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", qrCodeModel=" + qrCodeModel +
                '}';
    }
}
