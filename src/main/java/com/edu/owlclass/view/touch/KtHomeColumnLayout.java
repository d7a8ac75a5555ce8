/*
 * Builds one home-screen column of clickable slot views from a LayoutItem. bindItem shows a
 * translucent placeholder, then a posted task clears the children and adds one SlotView per slot,
 * using the slot's w and h as its size and its x and y as margins. Each slot view sends its clicks
 * back to this layout. For a slot with an action, the layout stamps the parent title from the
 * current LayoutList, lets SlotUtils handle the slot and then notifies the ColumnCallback. A slot
 * without an action reports onSlotUnavailable instead. The slot binding and the click handling
 * both read whichever LayoutList was set when they run.
 */
package com.edu.owlclass.view.touch;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.edu.owlclass.data.bean.LayoutItem;
import com.edu.owlclass.data.bean.LayoutList;
import com.edu.owlclass.data.bean.Slot;
import com.edu.owlclass.utils.SlotUtils;
import com.edu.owlclass.view.SlotView;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class KtHomeColumnLayout extends TvFrameLayout implements View.OnClickListener {

    private ColumnCallback callback;
    private LayoutList layoutList;
    private SlotView firstSlotView = null;
    /**
     * Only the last slot of each bound item is recorded, keyed by slot id. Nothing here clears the
     * entries, so they build up across binds.
     */
    private SparseIntArray slotXPositions = new SparseIntArray();

    public KtHomeColumnLayout(Context context) {
        // A null attribute set routes code-built instances through the same setup as inflated
        // ones.
        this(context, null);
    }

    public KtHomeColumnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    private void logMessage(String message) {
        Log.d("KtHomeColumnLayout", message);
    }

    public void bindItem(LayoutItem item, int position, boolean refreshImage) {
        // A translucent placeholder shows until the posted task has replaced the slots, then it is
        // cleared.
        setBackgroundColor(Color.parseColor("#15000000"));
        // The rebuild runs later on the UI thread, and the lambda captures item and position. Two
        // bindItem calls post two rebuilds, and each one removes the children added before it.
        post(() -> {
            removeAllViews();
            addSlotViews(item, position);
            setBackgroundColor(Color.TRANSPARENT);
        });
    }

    private void addSlotViews(LayoutItem item, int position) {
        // Starting both minimums at MAX_VALUE means the first slot always becomes the first slot
        // view.
        int x = Integer.MAX_VALUE;
        int y = Integer.MAX_VALUE;
        for (int i = 0; i < item.slots.size(); ++i) {
            Slot slot = item.slots.get(i);
            if (slot.getPure() != null) {
                // The column position is copied into the slot's pure data before binding.
                slot.getPure().setIndex(position);
            }
            SlotView slotView = new SlotView(getContext());
            slotView.setId(slot.id);
            if (i == item.slots.size() - 1) {
                slotXPositions.put(slot.getId(), slot.getX());
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(slot.w, slot.h);
            layoutParams.leftMargin = slot.x;
            layoutParams.topMargin = slot.y;
            // Passing i as the index keeps the child order the same as the slot list order.
            addView(slotView, i, layoutParams);
            // the top-left-most slot becomes the first slot view
            if (x >= slot.x && y >= slot.y) {
                x = slot.x;
                y = slot.y;
                firstSlotView = slotView;
            }
            slotView.setLazyLoadImgEnable(true);
            slotView.bindSlot(slot, layoutList, 2131034201, 2131034201);
            slotView.setOnClickListener(this);
        }
    }

    /**
     * Returns null until the first posted rebuild has run. If a later item has no slots, it keeps
     * the view from the previous bind.
     */
    public SlotView getFirstSlotView() {
        return firstSlotView;
    }

    @Override
    public void onClick(View v) {
        if (Logger.isDebug()) {
            logMessage("SlotView onClick !");
        }
        // Clicks from views that are not SlotView are ignored.
        if (v instanceof SlotView) {
            SlotView sv = (SlotView) v;
            // 相应槽位是否有跳转
            if (sv.hasAction()) {
                Slot slot = sv.getSlot();
                if (slot != null) {
                    // Without a list, the parent title becomes an empty string rather than null.
                    slot.parentTitle = layoutList != null ? layoutList.name : "";
                    SlotUtils.handleSlot(getContext(), slot);
                    if (callback != null) {
                        callback.onSlotSelected(slot, layoutList);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onSlotUnavailable();
                }
            }
        }
    }

    public void setCallBack(ColumnCallback callback) {
        this.callback = callback;
    }

    public void setLayoutList(LayoutList layoutList) {
        this.layoutList = layoutList;
    }

    public interface ColumnCallback {

        void onSlotSelected(Slot slot, LayoutList list);

        void onSlotUnavailable();

    }
}
