/*
 * Holds the buy page data: a background url, description, title, pay background and a list of card
 * items, each with a card id and a picture url. The fields are private and have only getters, so
 * nothing in this class sets them. Some getters rename their field, for example bg is read through
 * getBgUrl, desc through getDescription and list through getItemList.
 */
package com.edu.owlclass.data;

import java.util.ArrayList;

public class BuyInfoResp {
    private ArrayList<BuyItemBean> list;
    private String bg;
    private String desc;
    private String title;
    private String payBg;

    public String getBgUrl() {
        return bg;
    }

    public String getDescription() {
        return desc;
    }

    /**
     * Returns the stored list itself, not a copy, and it may be null since nothing here
     * initializes it.
     */
    public ArrayList<BuyItemBean> getItemList() {
        return list;
    }

    public String getPayBg() {
        return payBg;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "BuyInfoResp{" +
                "list=" + list +
                ", bg='" + bg + '\'' +
                ", desc='" + desc + '\'' +
                ", title='" + title + '\'' +
                ", payBg='" + payBg + '\'' +
                '}';
    }

    /**
     * <b>This class for packaging the item info on the buying page</b>
     */

    public static class BuyItemBean {
        /**
         * The package card id
         */
        private int cardId;
        /**
         * The picture url of the card
         */
        private String cardPic;

        public int getCardId() {
            return cardId;
        }

        public String getCardPic() {
            return cardPic;
        }
    }

}
