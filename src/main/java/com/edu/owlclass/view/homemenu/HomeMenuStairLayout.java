/*
 * Vertical column of item rows with one selected row, where the selection, not Android focus, is
 * what moves: focusSearch steps it up or down, clicks set it, and touch drags step it once per 40
 * px. With scrolling enabled, the column keeps the selected row at a remembered height by jumping
 * its scroll position through a zero-length Scroller run. Touches released within 200 ms reach the
 * rows as ordinary clicks, while longer presses go to a gesture detector. The owner hears of
 * clicks at once, of each drag step through onScrolled, and of the row a drag stopped on one
 * second later.
 */
package com.edu.owlclass.view.homemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.lordara.base.debug.logger.Logger;

import java.util.ArrayList;

/**
 * 阶梯列表
 */
class HomeMenuStairLayout extends LinearLayout {

    private Scroller scroller;
    /**
     * Non-null after setItems or updateItems with a non-empty list; selectItem needs it set.
     */
    private HomeMenuItemView selectedItem;
    private StairCallBack stairCallBack;
    /**
     * Enables both touch-drag stepping and the scroll alignment in scrollToItem and selectItem.
     */
    private boolean scrollEnabled;

    HomeMenuStairLayout(Context context) {
        this(context, null);
    }

    HomeMenuStairLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), createGestureListener());
    }

    /**
     * Reports the row a drag stopped on as if it had been clicked, 1 s after the last drag step.
     */
    private Runnable delayedNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (stairCallBack != null) {
                stairCallBack.onItemClicked(getSelectedItem());
            }
        }
    };

    private GestureDetector.OnGestureListener createGestureListener() {
        return new GestureDetector.SimpleOnGestureListener() {

            // Accumulated drag distance. It is not cleared on a new press, so a remainder under 40
            // px carries into the next drag.
            int scrollDistanceY;

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (Logger.isDebug()) {
                    log("onScroll distanceX = " + distanceX + " ; distanceY = " + distanceY);
                }
                scrolled = true;
                scrollDistanceY += distanceY;
                // Example: deltas of 15, 15 and 15 sum to 45, which is past 40, so the selection
                // moves down one row (positive distanceY means the finger moved up) and the sum
                // restarts at 0.
                if (Math.abs(scrollDistanceY) > 40) {
                    focusSearch(scrollDistanceY > 0 ? FOCUS_DOWN : FOCUS_UP);
                    scrollDistanceY = 0;
                    removeCallbacks(delayedNotifyRunnable);
                    postDelayed(delayedNotifyRunnable, 1000);
                    if (stairCallBack != null) {
                        stairCallBack.onScrolled();
                    }
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        };
    }


    @Override
    public void computeScroll() {
        // scrollBy runs with zero duration, so the first computeScrollOffset finishes at once and
        // jumps to the final position.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    private GestureDetector gestureDetector;
    /**
     * While false and scrolling is enabled, touches go to the gesture detector instead of the
     * rows. It is set false 200 ms into a press and set back to true on release or click.
     */
    boolean gestureAllowed = true;
    private boolean scrolled;

    private Runnable disableGestureRunnable = new Runnable() {
        @Override
        public void run() {
            gestureAllowed = false;
        }
    };

    /**
     * A press reaches both the rows and the detector; if it lasts 200 ms, the rest goes to the
     * detector only. On release after a drag, the rows get ACTION_CANCEL instead of ACTION_UP so
     * the pressed row does not click; a long press without a drag is passed through and can still
     * click.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            gestureDetector.onTouchEvent(ev);
            scrolled = false;
            removeCallbacks(disableGestureRunnable);
            postDelayed(disableGestureRunnable, 200);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            removeCallbacks(disableGestureRunnable);
            if (scrollEnabled && !gestureAllowed && scrolled) {
                gestureAllowed = true;
                gestureDetector.onTouchEvent(ev);
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
            gestureAllowed = true;
        }
        if (scrollEnabled && !gestureAllowed) {
            gestureDetector.onTouchEvent(ev);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public View focusSearch(int direction) {
        return focusSearch(null, direction);
    }

    /**
     * Steps one index from the selected row; other directions keep the index and reselect the
     * current row. getChildAt returns null past either end, so going up from index 0 gives null. A
     * hidden neighbour is returned but not selected.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        View view;
        int index = indexOfChild(selectedItem);
        switch (direction) {
            case FOCUS_DOWN:
                index += 1;
                break;
            case FOCUS_UP:
                index -= 1;
                break;
        }
        view = getChildAt(index);
        if (view != null && view.getVisibility() == View.VISIBLE) {
            selectItem((HomeMenuItemView) view);
        }
        return view;
    }

    HomeMenuStairLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean hasFocusedItem() {
        return hasSelectedItem() && selectedItem.isFocused();
    }


    private boolean hasSelectedItem() {
        return selectedItem != null;
    }

    private int lastY;

    /**
     * Aligns the selected row with the given row's on-screen height, which may belong to another
     * stair, assuming equal row heights. Example: a given row at y 240, selected index 2, height
     * 80 and bottom margin 10 give 180, so the offset is 60 and the scroll position -60, moving
     * the selected row down to 240.
     */
    public void scrollToItem(HomeMenuItemView homeMenuItemView) {
        if (!scrollEnabled || homeMenuItemView == null) {
            return;
        }
        lastY = (int) homeMenuItemView.getY();
        int index = indexOfChild(selectedItem);
        LayoutParams layoutParams = (LayoutParams) homeMenuItemView.getLayoutParams();
        int bottomArrow = index * (layoutParams.bottomMargin + layoutParams.height);
        int offset = lastY - bottomArrow;
        scrollBy(-offset);
    }

    /**
     * Moves the highlight and, with scrolling on, keeps the new row at lastY: a row at y 270 with
     * lastY 240 gives scroll position 30.
     */
    private void selectItem(HomeMenuItemView itemView) {
        if (itemView != null) {
            selectedItem.setHighlighted(false);
            selectedItem = itemView;
            selectedItem.setHighlighted(true);
            if (scrollEnabled) {
                int offset = (int) (lastY - selectedItem.getY());
                scrollBy(-offset);
            }
        }
    }

    /**
     * Sets the scroll position to y rather than adding to it, because the run always starts from
     * 0.
     */
    public void scrollBy(int y) {
        scroller.startScroll(0, 0, 0, y, 0);
        invalidate();
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /**
     * Sets each row's expanded flag, not Android focusability; HomeMenuLayout reads that flag to
     * tell whether the menu has been entered.
     */
    public void setAllItemsFocusable(boolean focusable) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            HomeMenuItemView itemView = (HomeMenuItemView) getChildAt(i);
            itemView.setExpanded(focusable);
        }
    }

    /**
     * Returns false and keeps the current selection when no row has that id.
     */
    public boolean selectItemById(int id) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            HomeMenuItemView itemView = (HomeMenuItemView) getChildAt(i);
            if (itemView != null && itemView.getItem() != null && itemView.getItem().id == id) {
                selectItem(itemView);
                return true;
            }
        }
        return false;
    }

    public void setStairCallBack(StairCallBack stairCallBack) {
        this.stairCallBack = stairCallBack;
    }

    public HomeMenuItemView getSelectedItem() {
        return selectedItem;
    }

    /**
     * Rebuilds all rows. The selection is the last row whose id equals stairId, else the last row
     * with isSeled, else the first row. A null or empty list changes nothing.
     */
    public void setItems(ArrayList<HomeMenuItem> items, int stairId) {
        if (items == null || items.isEmpty()) {
            return;
        }
        removeAllViews();
        selectedItem = null;
        HomeMenuItemView firstFocusedItem = null;
        for (HomeMenuItem homeMenuItem : items) {
            HomeMenuItemView itemView = createItemView(homeMenuItem);
            addView(itemView);
            if (homeMenuItem.id == stairId) {
                selectedItem = itemView;
            }
            if (homeMenuItem.isSeled) {
                firstFocusedItem = itemView;
            }
        }
        //判断要选项
        if (selectedItem == null) {
            if (firstFocusedItem != null) {
                selectedItem = firstFocusedItem;
            } else {
                selectedItem = (HomeMenuItemView) getChildAt(0);
            }
        }
        selectedItem.setSelected(true);
    }


    /**
     * Refills by reusing rows. For example, 5 rows for 3 items hides rows 4 and 3 (0-based) and
     * refills rows 0 to 2, and fewer rows than items adds blank rows. Row view ids become the item
     * id plus 7000. Only a positive stairId picks the selection, otherwise the first row; isSeled
     * is ignored here.
     */
    public void updateItems(ArrayList<HomeMenuItem> items, int stairId) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int childCount = getChildCount();
        int offset = items.size() - childCount;

        int sOffset = Math.abs(offset);
        if (childCount < items.size()) {//缺少的子View需要add到容器中
            for (int i = 0; i < sOffset; i++) {
                addView(createItemView(null));
            }
        } else {//多于的子View需要设置不可见
            for (int i = 1; i <= sOffset; i++) {
                HomeMenuItemView itemView = (HomeMenuItemView) getChildAt(childCount - i);
                itemView.setHighlighted(false);
                itemView.setVisibility(GONE);
            }
        }
        if (selectedItem != null) {
            selectedItem.setHighlighted(false);
            selectedItem = null;
        }
        int count = 0;
        for (HomeMenuItem item : items) {
            HomeMenuItemView itemView = (HomeMenuItemView) getChildAt(count++);
            itemView.setVisibility(VISIBLE);
            itemView.setItem(item);
            itemView.setHighlighted(false);
            itemView.setId(item.id + 7000);
            if (stairId > 0 && stairId == item.id) {
                selectedItem = itemView;
            }
        }
        if (selectedItem == null) {
            selectedItem = (HomeMenuItemView) getChildAt(0);
        }
        selectedItem.setSelected(true);
    }

    /**
     * homeMenuItem may be null for blank rows that updateItems fills afterwards.
     */
    private HomeMenuItemView createItemView(HomeMenuItem homeMenuItem) {
        HomeMenuItemView itemView = new HomeMenuItemView(getContext());
        itemView.setLayoutParams(itemView.buildLayoutParams());
        itemView.setItem(homeMenuItem);
        itemView.setOnClickListener(itemClickListener);
        return itemView;
    }

    /**
     * Calls the owner before moving the selection, so getSelectedItem inside onItemClicked still
     * returns the previous row.
     */
    private View.OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof HomeMenuItemView && v.getVisibility() == VISIBLE) {
                gestureAllowed = true;
                if (stairCallBack != null) {
                    stairCallBack.onItemClicked((HomeMenuItemView) v);
                }
                selectItem((HomeMenuItemView) v);
            }
        }
    };

    interface StairCallBack {

        void onItemClicked(HomeMenuItemView homeMenuItemView);

        void onScrolled();

    }

    private void log(String msg) {
        Log.d("HomeMenuItemLayout", msg);
    }

}
