/*
 * Picks an item view by the slot's type string, and only when that type's data is present. The
 * item fills the slot and is bound with the data and the slot's position. onToggle swaps the
 * background between the two bound resources, scales the slot between 1.0 and focusScale and
 * passes the state on to the item. While attached, the slot listens on the default EventBus for
 * reload events that start lazily loaded covers.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.edu.owlclass.data.bean.LayoutList;
import com.edu.owlclass.data.bean.Slot;
import com.edu.owlclass.data.event.SlotViewReloadEvent;
import com.edu.owlclass.utils.ScaleAnimUtils;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * One focusable slot of a screen: it holds the item view for the slot's type (pure, video,
 * userInfo, or a placeholder) and grows to focusScale while focused.
 */
public class SlotView extends TvFrameLayout implements ToggleListener {

    /**
     * 获焦时的放大倍数
     */
    public float focusScale = 1.1f;

    private Slot slot;
    private View itemView;
    private boolean lazyLoadImg;
    private int normalBgRes;
    private int focusBgRes;

    public SlotView(Context context) {
        super(context);
        setFocusable(true);
        setClickable(true);
        // Lets the item's drawing reach past the slot's edges instead of being cut off.
        setClipChildren(false);
    }

    /**
     * Must be set before bindSlot: a lazily loaded cover waits for a SlotViewReloadEvent.
     */
    public void setLazyLoadImgEnable(boolean lazyLoadImg) {
        this.lazyLoadImg = lazyLoadImg;
    }

    public void bindSlot(Slot slot, LayoutList layoutList, int normalBgRes, int focusBgRes) {
        bindSlot(slot, normalBgRes, focusBgRes);
    }

    /**
     * @param normalBgRes background while not focused
     * @param focusBgRes  background while focused
     */
    @SuppressWarnings("unchecked")
    public void bindSlot(Slot slot, int normalBgRes, int focusBgRes) {
        this.slot = slot;
        this.normalBgRes = normalBgRes;
        this.focusBgRes = focusBgRes;
        setBackgroundResource(normalBgRes);
        // Rebinding removes the previous item view first, so a slot never holds two.
        removeAllViews();
        Slot2 item;
        Object data = null;
        String type = slot.getSlotType();
        // The type alone is not enough: for example, type "video" with a null video falls through
        // to the placeholder, which is bound with null data.
        if ("pure".equals(type) && slot.pure != null) {
            ItemPureView pureView = new ItemPureView(getContext());
            pureView.setLazyLoadImgEnable(lazyLoadImg);
            item = pureView;
            data = slot.pure;
        } else if ("video".equals(type) && slot.video != null) {
            item = new ItemVideoView(getContext());
            data = slot.video;
        } else if ("userInfo".equals(type) && slot.userInfo != null) {
            item = new ItemUserCenter(getContext());
            data = slot.userInfo;
        } else {
            item = new ItemUnKnowView(getContext());
        }
        itemView = (View) item;
        addView(itemView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Passes the slot's y before its x.
        item.bind(data, slot.getY(), slot.getX());
    }

    public Slot getSlot() {
        return slot;
    }

    /**
     * 槽位是否配置了跳转
     */
    public boolean hasAction() {
        return slot != null && !TextUtils.isEmpty(slot.getActionType());
    }

    public boolean hasContent() {
        // True when any of the three payloads is set, whatever the slot type says; bindSlot also
        // requires the payload that matches the type.
        return slot != null && (slot.pure != null || slot.video != null || slot.userInfo != null);
    }

    @Override
    public void onToggle(boolean isOn) {
        // Uses the resources from the last bindSlot; before any bind both are 0, which clears the
        // background.
        setBackgroundResource(isOn ? focusBgRes : normalBgRes);
        ScaleAnimUtils.playScaleAnimation(this, isOn, 1.0f, focusScale, 200);
        if (itemView instanceof Slot2) {
            ((Slot2) itemView).setItemSelected(isOn);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so only attached slots get reload events, and a
        // detached slot is not kept by the bus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * A lazily loaded cover loads once the slot is mostly on screen.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSlotViewReloadEvent(SlotViewReloadEvent event) {
        // Only pure items in lazy mode react, and only when mostly visible; other slots wait for a
        // later event.
        if (lazyLoadImg && itemView instanceof ItemPureView && ((ItemPureView) itemView).isMostlyVisible()) {
            ((ItemPureView) itemView).refreshImage();
        }
    }
}
