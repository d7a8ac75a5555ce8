/*
 * A single horizontal row of SlotViews built from either sub-column or grade beans. Each bind
 * turns beans into Slots at fixed sizes and x steps, adds one SlotView per bean, and routes clicks
 * and focus changes back to this layout. The last slot's id and x are remembered so a right key on
 * it is swallowed. Focus changes track the focused slot and raise it above its siblings; clicks
 * either dispatch the slot through SlotUtils or tell a listener that an empty slot was pressed.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.edu.owlclass.R;
import com.edu.owlclass.data.bean.AllBean;
import com.edu.owlclass.data.bean.LayoutPure;
import com.edu.owlclass.data.bean.Slot;
import com.edu.owlclass.data.bean.SubBean;
import com.edu.owlclass.utils.SlotUtils;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import java.util.List;

public class ScreenLayout extends TvFrameLayout implements View.OnFocusChangeListener, View.OnClickListener {

    public boolean lazyLoadEnabled;
    private boolean lazyLoadImg; // 图片是否采用懒加载方式
    private View focusedView;
    private ScreenLayoutListener screenListener;
    public String parentTitle;

    /**
     * The slot found at the smallest x and y during a bind; on a tie in both, the later slot
     * replaces the earlier one.
     */
    public View firstView = null;

    private SparseIntArray slotXs = new SparseIntArray(); //用来判断是否到了最右，单列结构，所以不判断y轴

    public ScreenLayout(Context context) {
        super(context);
        setClipChildren(false);
    }

    public ScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    /**
     * The lazy-load flag must be set before bindSubs, because each new SlotView reads it as it is
     * created.
     */
    public void setSubData(boolean enableLazyLoad, List<SubBean> subBeans) {
        this.lazyLoadImg = enableLazyLoad;
        bindSubs(subBeans);
    }

    /**
     * 设置二级栏目页的item内容
     */
    public void bindSubs(List<SubBean> subBeans) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        for (int i = 0; i < subBeans.size(); i++) {
            Slot curSlot = buildSubSlot(subBeans.get(i), i);

            SlotView curSlotView = new SlotView(getContext());
            curSlotView.setLazyLoadImgEnable(lazyLoadImg);

            // Only the last bean's id and x are recorded, marking the rightmost slot that
            // dispatchKeyEvent checks.
            if (i == (subBeans.size() - 1)) {
                slotXs.put(curSlot.id, curSlot.x);
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(curSlot.w, curSlot.h);
            params.leftMargin = curSlot.x;
            params.topMargin = curSlot.y;
            // Each view is inserted at position i, so children follow bean order.
            addView(curSlotView, i, params);

            if (minX >= curSlot.x && minY >= curSlot.y) {
                minX = curSlot.x;
                minY = curSlot.y;
                firstView = curSlotView;
            }
            curSlotView.bindSlot(curSlot, R.mipmap.transparent, R.mipmap.transparent);
            curSlotView.setOnClickListener(this);
            curSlotView.setOnFocusChangeListener(this);
        }
    }

    // 焦点在最右一个位置时拦截右键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (focusedView != null) {
                    SlotView curSlotView = (SlotView) focusedView;
                    Slot curSlot = curSlotView.getSlot();
                    // The get returns -1 for ids that were never stored, so the key is blocked
                    // only when the focused slot is the recorded last one. focusedView keeps the
                    // last slot that gained focus, because focus loss does not clear it.
                    if (slotXs.get(curSlot.getId(), -1) == curSlot.getX()) {
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof SlotView) {
            SlotView slotView = (SlotView) v;
            // A slot with content gets this layout's parentTitle before SlotUtils handles it; a
            // slot without content goes to the screen listener instead.
            if (slotView.hasContent()) {
                Slot slot = slotView.getSlot();
                if (slot != null) {
                    slot.parentTitle = parentTitle;
                    SlotUtils.handleSlot(getContext(), slot);
                }
            } else {
                if (screenListener != null) {
                    screenListener.onEmptyClick();
                }
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof ToggleListener) {
            ((ToggleListener) v).onToggle(hasFocus);
            // Bringing both the slot and this layout to the front lets the focused slot draw over
            // neighbours; setClipChildren(false) lets it draw beyond the layout's bounds.
            if (hasFocus) {
                focusedView = v;
                v.bringToFront();
                ScreenLayout.this.bringToFront();
            }
        }
    }

    public void setOnScreenListener(ScreenLayoutListener listener) {
        this.screenListener = listener;
    }

    public interface ScreenLayoutListener {
        void onEmptyClick();
    }

    /**
     * Sub slots are 216 × 288 and spaced 236 apart, so neighbours leave a 20 px gap; for example
     * position 3 starts at x = 708.
     */
    private Slot buildSubSlot(SubBean subBean, int position) {
        Slot slot = new Slot();
        slot.id = subBean.id + position;
        slot.w = 216;
        slot.h = 288;
        slot.x = position * 236;
        slot.slotType = "pure";
        LayoutPure pure = new LayoutPure();
        slot.pure = pure;
        pure.title = subBean.title;
        pure.url = subBean.pic;
        pure.showTitle = true;
        slot.actionType = "sub";
        slot.sub = subBean;
        return slot;
    }

    /**
     * Same flow as bindSubs, but with grade beans; the lazy-load setting is not applied to these
     * views.
     */
    public void bindAlls(List<AllBean> allBeans) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;

        for (int i = 0; i < allBeans.size(); i++) {
            Slot curSlot = buildAllSlot(allBeans.get(i), i);

            SlotView curSlotView = new SlotView(getContext());

            if (i == (allBeans.size() - 1)) {
                slotXs.put(curSlot.id, curSlot.x);
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(curSlot.w, curSlot.h);
            params.leftMargin = curSlot.x;
            params.topMargin = curSlot.y;
            addView(curSlotView, i, params);

            if (minX >= curSlot.x && minY >= curSlot.y) {
                minX = curSlot.x;
                minY = curSlot.y;
                firstView = curSlotView;
            }
            curSlotView.bindSlot(curSlot, R.mipmap.transparent, R.mipmap.transparent);
            curSlotView.setOnClickListener(this);
            curSlotView.setOnFocusChangeListener(this);
        }
    }

    /**
     * Grade slots are 270 × 300, stepped by 290 (a 20 px gap), and the id is the grade plus the
     * position.
     */
    private Slot buildAllSlot(AllBean allBean, int position) {
        Slot slot = new Slot();
        slot.id = allBean.grade + position;
        slot.w = 270;
        slot.h = 300;
        slot.x = position * 290;
        slot.slotType = "pure";
        LayoutPure pure = new LayoutPure();
        slot.pure = pure;
        pure.title = allBean.gradeName;
        pure.url = allBean.pic;
        slot.actionType = "all";
        slot.all = allBean;
        return slot;
    }
}
