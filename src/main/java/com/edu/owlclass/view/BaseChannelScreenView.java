/*
 * Abstract TV layout that stores the card list and a ScreenCallback for its subclasses. setData
 * keeps the list in the protected field and then hands it to setCards, so subclasses can read
 * cardList both while laying out and afterwards. The callback is a plain field that stays null
 * until setOnScreenCallback is called, so subclasses must check it before use.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.edu.owlclass.business.pay.model.CardModel;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import java.util.List;

/**
 * Base of the channel VIP screens: holds the cards and the callback that is told of the focused
 * card (to describe it) and the clicked card (to show its pay QR). Subclasses lay the cards out.
 */
public abstract class BaseChannelScreenView extends TvFrameLayout {

    protected ScreenCallback screenCallback;
    protected List<CardModel> cardList;

    public BaseChannelScreenView(Context context) {
        super(context);
    }

    public BaseChannelScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseChannelScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScreenCallback(ScreenCallback callback) {
        this.screenCallback = callback;
    }

    /**
     * @param style the screen style the cards are shown in, e.g. "landscape"
     */
    public void setData(String style, List<CardModel> cards) {
        // The list is stored before setCards runs, so the subclass already sees the new list in
        // cardList; the reference is kept as given, not copied.
        this.cardList = cards;
        setCards(cards);
    }

    /**
     * Subclasses build the card views from this list, which is whatever setData received,
     * including null.
     */
    protected abstract void setCards(List<CardModel> cards);

    public interface ScreenCallback {
        void showPayQr(View bg, CardModel model);

        /**
         * @param currentFrame rect of the focused card in this view's coordinates
         */
        void showDescription(Rect currentFrame, View view, CardModel model);
    }
}
