/*
 * Replaces the default D-pad-down focus search: it looks one level up for the next view below, and
 * if that view is an item of a FocusRecyclerview, focus goes to the item at the adapter's stored
 * focus position. Every other key, and any down move that lands elsewhere, is handled by the
 * parent class as usual.
 */
package com.edu.owlclass.business.detail.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.edu.owlclass.base.adapter.FocusAdapter;
import com.edu.owlclass.view.FocusRecyclerview;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

/**
 * 按下方向键时，若下一个焦点位于FocusRecyclerview中，则聚焦到其适配器记录的位置
 */
public class FocusTvLinearLayout extends TvLinearLayout {

    public FocusTvLinearLayout(Context context) {
        super(context);
    }

    public FocusTvLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusTvLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the press of DPAD_DOWN is handled; the key-up and all other keys go straight to the
        // parent class.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            View focusView = findFocus();
            ViewParent parent = getParent();
            if(parent != null && parent instanceof ViewGroup) {
                ViewGroup viewRoot = (ViewGroup) parent;
                // The search starts from this layout's parent, so it can find views that sit below
                // this layout and outside it.
                View nextView = FocusFinder.getInstance().findNextFocus(viewRoot,focusView, View.FOCUS_DOWN);
                // Only a direct child of a FocusRecyclerview counts; a view nested deeper inside
                // an item has a different parent and takes the default path.
                if(nextView != null && nextView.getParent() != null && (nextView.getParent() instanceof FocusRecyclerview)) {
                    FocusRecyclerview recyclerview = (FocusRecyclerview) nextView.getParent();
                    FocusAdapter adapter = recyclerview.getFocusAdapter();
                    if(adapter != null) {
                        // The holder is null when the stored position is not laid out at the
                        // moment, and then no view is focused.
                        RecyclerView.ViewHolder holder = recyclerview.findViewHolderForAdapterPosition(adapter.getFocusPosition());
                        if(holder != null) {
                            holder.itemView.requestFocus();
                        }
                    }
                    // The key is consumed even if nothing got focus, so the default search can
                    // never land on the nearest item in place of the stored one.
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
