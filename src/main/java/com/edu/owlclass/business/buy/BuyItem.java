/*
 * Purchase item type; BuyPresenterImpl builds one per card id and picture.
 */
package com.edu.owlclass.business.buy;

/**
 * 购买项
 */
class BuyItem {

    BuyItem(int cardId, String cardUri) {

    }
}
