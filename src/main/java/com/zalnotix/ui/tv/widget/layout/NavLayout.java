/*
 * A RecyclerView-based navigation strip that installs its own NavLayoutManager and caches the
 * focused position. While it lacks focus, its layout is frozen. With focus jump-out disabled, a
 * D-pad press that would move past the first or last item along the orientation is swallowed.
 * scrollMode decides who sets the manager's margins: with 0 the manager centers the focused child
 * on each focus request, and with 1 the offsets passed to setHScrollOffset and setVScrollOffset
 * are applied.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.zalnotix.ui.tvlayout.LayoutScaler;

public class NavLayout extends VRecyclerView {

    private NavLayoutManager layoutManager;

    private boolean focusJumpOutClientEnable = true;
    /**
     * Read as 0 or 1 by this class and NavLayoutManager; any other value makes neither of them set
     * the margins.
     */
    private int scrollMode = 0;
    /**
     * Used only by the key check below; stays 0, which equals LinearLayoutManager.HORIZONTAL,
     * until setOrientation is called.
     */
    private int orientation;//布局放向

    public NavLayout(Context context) {
        super(context);
        init();
    }

    public NavLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        layoutManager = new NavLayoutManager(getContext());
        setLayoutManager(layoutManager);
        setCacheFocusPositionEnable(true);
    }

    @Override
    public void onFocusStateChanged(View v, boolean hasFocus) {
        super.onFocusStateChanged(v, hasFocus);
        // Freezing on focus loss stops layout and scroll passes while another view holds focus;
        // regaining focus unfreezes it.
        setLayoutFrozen(!hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //如果当前按键为方向导航键,并且焦点位于第一个或最后一个View上,禁止焦点跳出客户端的布局
        if (event.getAction() == KeyEvent.ACTION_DOWN && !focusJumpOutClientEnable) {
            int keyCode = event.getKeyCode();
            View headView = layoutManager.findViewByPosition(0);
            View tailView = layoutManager.findViewByPosition(layoutManager.getItemCount() - 1);
            if (getFocusedChild() == tailView) {
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Returning true consumes the key, so neither this view nor the focus
                        // search sees it.
                        return true;
                    }
                } else {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }
                }
            }
            if (getFocusedChild() == headView) {
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return true;
                    }
                } else {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 焦点跳出客户端
     */
    public void setFocusJumpOutClientEnable(boolean focusJumpOutClientEnable) {
        this.focusJumpOutClientEnable = focusJumpOutClientEnable;
    }

    public abstract static class NavLayoutAdapter extends RecyclerView.Adapter {

    }

    /**
     * An overload that narrows the accepted type; the inherited setAdapter(Adapter) stays
     * callable.
     */
    public void setAdapter(NavLayoutAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setCacheFocusPositionEnable(boolean enable) {
        super.setCacheFocusPositionEnable(enable);
    }


    /**
     * 获取焦点所在位置
     */
    public int getFocusedChildPosition() {

        View itemView = getFocusedChild();
        if (itemView != null) {
            // Position reported by the layout manager for the focused direct child; -1 when no
            // child has focus.
            return layoutManager.getPosition(itemView);
        }

        return -1;
    }


    /**
     * Only children attached at the time of the call change focusability; children bound later
     * keep their own setting.
     */
    public void setFocusFrozen(boolean frozen) {

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            getChildAt(i).setFocusable(!frozen);
        }

        setFocusable(!frozen);
    }

    public void setHScrollOffset(int hScrollOffset) {
        if (scrollMode == 1) {
            // Ignored unless scrollMode is 1. The design offset is scaled by
            // LayoutScaler.RADIO_AVERAGE and truncated.
            layoutManager.setHorizontalMargin((int) (hScrollOffset * LayoutScaler.RADIO_AVERAGE));
        }
    }

    /**
     * Same mode-1 rule as setHScrollOffset. In mode 0, NavLayoutManager overwrites these margins
     * on each focus request, and an offset passed before switching to mode 1 is dropped.
     */
    public void setVScrollOffset(int vScrollOffset) {
        if (scrollMode == 1) {
            layoutManager.setVerticalMargin((int) (vScrollOffset * LayoutScaler.RADIO_AVERAGE));
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        layoutManager.setOrientation(orientation);
    }

    /**
     * Stores the mode without touching the current margins; it takes effect at the next offset
     * setter call or focus request.
     */
    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    public int getScrollMode() {
        return scrollMode;
    }
}
