/*
 * Builds a horizontal FocusRecyclerView of LandScapeCardAdapter cards inside this frame and
 * listens to its own adapter. A focus change animates the card and, when focus is gained, passes
 * the card's rect to the screen callback. A click passes the card on. Clipping is turned off on
 * both this view and the list, so a grown card can draw past their bounds.
 */
package com.edu.owlclass.business.channelvip.landscape;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.edu.owlclass.base.adapter.BaseAdapter;
import com.edu.owlclass.business.pay.model.CardModel;
import com.edu.owlclass.utils.ScaleAnimUtils;
import com.edu.owlclass.view.BaseChannelScreenView;
import com.lordara.ui.widget.recycle.FocusRecyclerView;
import com.lordara.ui.widget.recycle.LinearLayoutManager;

import java.util.List;

/**
 * Strip of price cards, the channel twin of meal.landscape.LandScapeScreenView: a focused card
 * grows to 1.1 and is described through screenCallback.showDescription (with its rect in this
 * view's coordinates), a clicked card asks for its pay QR through showPayQr.
 */
public class LandScapeScreenView extends BaseChannelScreenView
        implements BaseAdapter.OnItemClickListener, BaseAdapter.OnItemFocusListener {

    private LandScapeCardAdapter adapter;
    private FocusRecyclerView recyclerView;
    /**
     * Reused on every focus change, so no Rect is allocated per key press.
     */
    private Rect visibleRect = new Rect();

    public LandScapeScreenView(Context context, boolean scrollEnabled) {
        super(context);
        setClipToPadding(false);
        setClipChildren(false);
        // 预留 5% 的边距给焦点放大
        int width = 300;
        int height = 400;
        // A 1.1 scale centred on the card adds 5% per side: 15 of the 300 width horizontally and
        // 20 of the 400 height vertically, which is exactly this padding.
        int paddingX = (int) (width * 0.05);
        int paddingY = (int) (height * 0.05);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setScrollEnabled(scrollEnabled);
        recyclerView = new FocusRecyclerView(context, layoutManager, 0);
        recyclerView.setPadding(paddingX, paddingY, paddingX, paddingY);
        recyclerView.setMargins(30, 0);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(recyclerView, layoutParams);
        adapter = new LandScapeCardAdapter(context, width, height);
        adapter.setOnItemFocusListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setCards(List<CardModel> cards) {
        adapter.setItems(cards);
    }

    @Override
    public void onItemFocus(View view, int position, boolean hasFocus) {
        ScaleAnimUtils.playScaleAnimation(view, hasFocus, 1.0f, 1.1f, 200L);
        // position is -1 when the holder has no current adapter position; the guard keeps that
        // value out of cardList, while the scale animation still runs.
        if (hasFocus && position >= 0 && screenCallback != null) {
            visibleRect.setEmpty();
            // getDrawingRect gives the card's own bounds, and offsetDescendantRectToMyCoords moves
            // them into this view's coordinates, so the callback can place the description beside
            // the card.
            view.getDrawingRect(visibleRect);
            offsetDescendantRectToMyCoords(view, visibleRect);
            screenCallback.showDescription(visibleRect, view, cardList.get(position));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (screenCallback != null && position >= 0) {
            screenCallback.showPayQr(view, cardList.get(position));
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Long presses are never consumed here.
        return false;
    }
}
