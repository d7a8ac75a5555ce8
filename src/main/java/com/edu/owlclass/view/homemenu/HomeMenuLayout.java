/*
 * Two-column side menu: a main stair of top-level entries and, to its right, a sub stair showing
 * the children of the selected main entry. The layout takes focus as one view and moves the
 * selection itself from D-pad keys, so the stairs' focusSearch methods act as selection moves
 * rather than Android focus moves. The sub stair is created lazily and reused: it is refilled on
 * each main change and hidden when focus leaves or the selection has no children. Selection
 * changes end in a delayed onSelectionChanged call carrying the main and sub items, and touches
 * are swallowed until the menu has been entered.
 */
package com.edu.owlclass.view.homemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.lordara.base.debug.logger.Logger;

import java.util.ArrayList;

/**
 * 首页侧边菜单，含一级、二级阶梯。
 */
public class HomeMenuLayout extends LinearLayout {

    public HomeMenuLayout(Context context) {
        this(context, null);
    }

    private ArrayList<HomeMenuItem> items = new ArrayList<>();
    private HomeMenuStairLayout mainStairLayout;
    private HomeMenuStairLayout subStairLayout;
    private MenuCallBack callBack;

    /**
     * Reports the selected main item and the selected sub item, or null for the sub item when the
     * main selection has no sub items. Callers post this 300 ms later so it reflects the settled
     * selection.
     */
    private Runnable selectionUpdater = new Runnable() {
        private HomeMenuItem selectedMainItem() {
            if (mainStairLayout != null && mainStairLayout.getSelectedItem() != null) {
                return mainStairLayout.getSelectedItem().getItem();
            }
            return null;
        }

        private HomeMenuItem selectedSubItem() {
            if (mainStairLayout != null && mainStairLayout.getSelectedItem().hasSubItems()) {
                if (subStairLayout != null && subStairLayout.getSelectedItem() != null) {
                    return subStairLayout.getSelectedItem().getItem();
                }
            }
            return null;
        }

        @Override
        public void run() {
            if (callBack != null) {
                callBack.onSelectionChanged(selectedMainItem(), selectedSubItem());
            }
        }
    };

    /**
     * The main stair calls this before it moves its own selection, so getSelectedItem still
     * returns the previously selected row and the id comparison detects a real change.
     */
    private HomeMenuStairLayout.StairCallBack mainStairCallBack = new HomeMenuStairLayout.StairCallBack() {

        @Override
        public void onItemClicked(HomeMenuItemView item) {
            HomeMenuItem clickItem = item.getItem();
            HomeMenuItem selItem = mainStairLayout.getSelectedItem().getItem();
            if (Logger.isDebug()) {
                log("Touch  itemLayoutCallBack  clickItem.id = " + clickItem.id + " ; selItem.id = " + selItem.id);
            }
            if (clickItem.id != selItem.id) {
                // -1 asks for no preferred sub entry, so the refilled sub stair falls back to its
                // first row.
                updateSubStair(item, -1);
                scheduleSelectionUpdate();
            }
            // A click in the main stair clears the focus look from the sub stair's selected row
            // through selectAndUnfocus.
            if (subStairLayout != null && subStairLayout.getSelectedItem() != null) {
                subStairLayout.getSelectedItem().selectAndUnfocus();
            }
        }

        @Override
        public void onScrolled() {
        }
    };

    private HomeMenuStairLayout.StairCallBack subStairCallBack = new HomeMenuStairLayout.StairCallBack() {

        @Override
        public void onItemClicked(HomeMenuItemView item) {
            if (Logger.isDebug()) {
                log("itemStairLayout Touch  itemStairLayoutCallBack");
            }
            // A sub click moves the focus look off the main selection and reports the new pair
            // after the usual delay.
            mainStairLayout.getSelectedItem().selectAndUnfocus();
            scheduleSelectionUpdate();
        }

        @Override
        public void onScrolled() {
            if (Logger.isDebug()) {
                log("itemStairLayout Touch  touchScrollChange");
            }
            // Touch scrolling in the sub stair takes the focus look away from the main selection,
            // but only while that selection has it.
            if (mainStairLayout != null && mainStairLayout.getSelectedItem() != null && mainStairLayout.getSelectedItem().isFocused()) {
                mainStairLayout.getSelectedItem().selectAndUnfocus();
            }
        }
    };


    /**
     * Each time this layout gains real focus it enters the sub stair; losing focus is handled by
     * the global listener instead.
     */
    private View.OnFocusChangeListener getOnFocusListener() {
        return (v, hasFocus) -> {
            if (Logger.isDebug()) {
                log(" OnFocusListener");
            }
            if (hasFocus) {
                enterSubStair();
            }
        };
    }

    /**
     * Watches focus anywhere in the window. When focus lands on a view that is not a
     * HomeMenuLayout and the main selection is not expanded, the sub stair is hidden and the main
     * items are re-expanded.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener getOnGlobalFocusChangeListener() {
        return (oldFocus, newFocus) -> {
            if (!(newFocus instanceof HomeMenuLayout)) {
                if (!isMainItemFocused()) {
                    if (Logger.isDebug()) {
                        log("Touch  OnGlobalFocusChangeListener");
                    }
                    hideSubStair();
                }
            }
        };

    }

    private boolean isSubStairVisible() {
        return subStairLayout != null && subStairLayout.getVisibility() == View.VISIBLE;
    }

    private boolean isSubStairFocused() {
        return isSubStairVisible() && subStairLayout.hasFocusedItem();
    }

    private boolean isMainStairFocused() {
        return mainStairLayout != null && mainStairLayout.hasFocusedItem();
    }

    /**
     * main item has expanded
     *
     * @return boolean
     */
    public boolean isMainItemFocused() {
        return mainStairLayout != null && mainStairLayout.getSelectedItem() != null
                && mainStairLayout.getSelectedItem().isExpanded();
    }

    /**
     * The one- and two-argument constructors both end here with defStyleAttr 0. Because
     * descendants cannot take focus, key events arrive at dispatchKeyEvent here, and that method
     * drives the rows.
     */
    public HomeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setFocusable(true);
        //阻止自己去寻找子View
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnFocusChangeListener(getOnFocusListener());
        // Registered on the view tree observer so it also sees focus moves that never involve this
        // view.
        getViewTreeObserver().addOnGlobalFocusChangeListener(getOnGlobalFocusChangeListener());
    }


    /**
     * Wrap width with full height, so the stairs stand side by side in the order they are added:
     * main first, then sub.
     */
    private HomeMenuStairLayout createStairLayout() {
        HomeMenuStairLayout stairLayout = new HomeMenuStairLayout(getContext());
        stairLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return stairLayout;
    }

    /**
     * setAllItemsFocusable(true) sets the expanded flag on every main item; isMainItemFocused
     * later reads that flag for the selected one.
     */
    public void hideSubStair() {
        if (subStairLayout != null) {
            subStairLayout.setVisibility(GONE);
        }
        if (mainStairLayout != null) {
            mainStairLayout.setAllItemsFocusable(true);
        }
    }

    /**
     * Passes real focus to the nearest view on the right through the parent's focus search, then
     * collapses the menu the same way hideSubStair does.
     */
    private void moveFocusRight() {
        View focusItem = focusSearch(this, View.FOCUS_RIGHT);
        if (focusItem != null) {
            focusItem.requestFocus();
        }
        if (subStairLayout != null) {
            subStairLayout.setVisibility(GONE);
        }
        if (mainStairLayout != null) {
            mainStairLayout.setAllItemsFocusable(true);
        }
    }

    /**
     * Removing the pending runnable first means a burst of key presses yields a single callback,
     * 300 ms after the last one.
     */
    private void scheduleSelectionUpdate() {
        removeCallbacks(selectionUpdater);
        postDelayed(selectionUpdater, 300);
    }

    /**
     * Acts only while the main selection is expanded. It clears that flag on all main items, so
     * later touches and focus gains skip this step until hideSubStair or moveFocusRight re-expand
     * them.
     */
    private void enterSubStair() {
        if (mainStairLayout != null
                && mainStairLayout.getSelectedItem() != null
                && isMainItemFocused()) {
            mainStairLayout.setAllItemsFocusable(false);
            if (subStairLayout != null && mainStairLayout.getSelectedItem().hasSubItems()) {
                subStairLayout.getSelectedItem().setHighlighted(true);
                mainStairLayout.getSelectedItem().setSelected(true);
                subStairLayout.setVisibility(VISIBLE);
                // The sub stair aligns its selected row with the vertical position of the main
                // selection; see HomeMenuStairLayout.scrollToItem.
                subStairLayout.scrollToItem(mainStairLayout.getSelectedItem());
            } else {
                mainStairLayout.getSelectedItem().setHighlighted(true);
            }
        }
    }

    /**
     * Arrow key downs are consumed here and never reach the children. Non-arrow downs pass
     * through, and every key up, arrows included, schedules a selection report.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    moveFocus(View.FOCUS_UP);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    moveFocus(View.FOCUS_DOWN);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    handleHorizontalKey(View.FOCUS_RIGHT);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    handleHorizontalKey(View.FOCUS_LEFT);
                    return true;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            scheduleSelectionUpdate();
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Left does nothing while the main stair holds the focus look. Right moves from the main stair
     * into a visible sub stair, and otherwise leaves the menu entirely.
     */
    private void handleHorizontalKey(int direction) {
        switch (direction) {
            case View.FOCUS_LEFT:
                //只有当焦点在二级item
                if (!isMainStairFocused() && isSubStairFocused()) {
                    subStairLayout.getSelectedItem().selectAndUnfocus();
                    mainStairLayout.getSelectedItem().setHighlighted(true);
                }
                break;
            case View.FOCUS_RIGHT://焦点可以从一级移到二级,也可以从二级移到内容区
                if (isMainStairFocused() && isSubStairVisible()) {
                    subStairLayout.getSelectedItem().setHighlighted(true);
                    mainStairLayout.getSelectedItem().selectAndUnfocus();
                } else {
                    moveFocusRight();
                }
                break;
        }
    }

    /**
     * A stair's focusSearch selects the neighbouring row itself and returns it, or returns null
     * past either end; nothing here moves Android focus while the menu holds it.
     */
    private void moveFocus(int direction) {
        if (isMainStairFocused()) {//main layout items' search
            View child = mainStairLayout.focusSearch(direction);
            if (child != null) {
                // Each step in the main stair refills the sub stair for the new entry with no
                // preferred sub row.
                updateSubStair((HomeMenuItemView) child, -1);
            } else {//如果到达顶部,焦点移动到父容器的其他View
                // Only UP at the top leaves the menu, by looking for a view above this layout
                // within the parent; DOWN at the bottom stays put.
                if (direction == View.FOCUS_UP) {
                    View newFocus = FocusFinder.getInstance().findNextFocus((ViewGroup) getParent(), this, View.FOCUS_UP);
                    if (newFocus != null) {
                        // Collapsing first and then requesting focus on the upper view leaves that
                        // view focused, because its request comes last.
                        moveFocusRight();
                        newFocus.requestFocus();
                    }
                }
            }
        } else if (isSubStairFocused()) {//sub layout item's search
            subStairLayout.focusSearch(direction);
        }
        scheduleSelectionUpdate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the main selection is expanded, every touch is consumed. The first touch enters
        // the sub stair, which clears the expanded flags, so later touches reach the stairs.
        if (isMainItemFocused()) {//主要阶梯焦点具有焦点时不允许点击
            if (Logger.isDebug()) {
                log("Touch  dispatchTouchEvent");
            }
            enterSubStair();
            if (callBack != null) {
                callBack.onInteract();
            }
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    public HomeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCallBack(MenuCallBack callBack) {
        this.callBack = callBack;
    }

    public interface MenuCallBack {
        void onInteract();

        void onSelectionChanged(HomeMenuItem mainItem, HomeMenuItem subItem);
    }


    /**
     * stairId -1 means no preferred row. The sub stair is built once, tagged 100001 and added
     * after the main stair; later calls refill it with updateItems, which reuses rows and only
     * honours a positive stairId. A null view, or one without sub items, just hides the sub stair.
     */
    private void updateSubStair(HomeMenuItemView homeMenuItemView, int stairId) {
        if (homeMenuItemView != null && homeMenuItemView.hasSubItems()) {
            if (subStairLayout == null) {
                subStairLayout = createStairLayout();
                subStairLayout.setTag(100001);
                subStairLayout.setScrollEnabled(true);
                subStairLayout.setStairCallBack(subStairCallBack);
                addView(subStairLayout);
                subStairLayout.setItems(homeMenuItemView.getItem().items, stairId);
            } else {
                subStairLayout.updateItems(homeMenuItemView.getItem().items, stairId);
            }
            // Aligns the sub stair with the row of the main entry passed in.
            subStairLayout.scrollToItem(homeMenuItemView);
            subStairLayout.setVisibility(VISIBLE);
        } else {
            if (subStairLayout != null) {
                subStairLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * @param stairs 实体集合
     * @param id     查找的 key
     * @return {一级 id, 二级 id}，未找到时为 -1
     */
    private int[] findStairIndexes(ArrayList<HomeMenuItem> stairs, int id) {
        // The result holds ids, not positions, and the first sub entry whose tagId equals id wins.
        // For example, a main entry with id 1 holding a sub entry with id 5 and tagId 9 gives {1,
        // 5} for id 9. Main entries with null or empty items are skipped.
        boolean found = false;
        int fId = -1;
        int sId = -1;
        for (HomeMenuItem item : stairs) {
            if (item != null && item.items != null && !item.items.isEmpty()) {
                log("findStairMenuItemViewIndex id = " + item.id);
                for (HomeMenuItem stairItem : item.items) {
                    log("findStairMenuItemViewIndex stairId = " + stairItem.id + " ; tagId = " + stairItem.getTagId());
                    if (id == stairItem.getTagId()) {
                        fId = item.id;
                        sId = stairItem.id;
                        found = true;
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }
        }
        return new int[]{fId, sId};
    }

    /**
     * Returns the id of the first main entry whose tagId equals id, or -1 when nothing matches or
     * the list is null.
     */
    private int findItemIdByTag(ArrayList<HomeMenuItem> stairs, int id) {
        if (stairs != null) {
            for (HomeMenuItem item : stairs) {
                if (item != null && id == item.getTagId()) {
                    return item.id;
                }
            }
        }
        return -1;
    }

    /**
     * Rebuilds the menu from scratch; clearing subStairLayout after removeAllViews makes the next
     * updateSubStair create a fresh sub stair. id preselects a main entry and stairId a sub entry
     * of it. A null or empty list leaves the layout with no children and posts no report.
     */
    public void setItems(ArrayList<HomeMenuItem> items, int id, int stairId) {
        this.items.clear();
        removeAllViews();
        subStairLayout = null;
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
            initMainStair(id, stairId);
            // Gives real focus to the content on the right and hides the sub stair, so the menu
            // starts collapsed.
            moveFocusRight();
            // Posted without removing an earlier pending report, unlike scheduleSelectionUpdate.
            postDelayed(selectionUpdater, 300);
        }
    }

    /**
     * With type 2, id is matched against main entries' tagId. With any other type, grade is
     * matched against sub entries' tagId, and both the parent and that sub entry are selected.
     * Nothing happens before items are set, and the delayed report is posted only when a main
     * entry was found.
     */
    public void trySwitchItemByGrade(int type, int grade, int id) {
        if (!items.isEmpty()) {
            if (Logger.isDebug()) {
                log("trySwitchItemByGrade type = " + type + " ; grade = " + grade + " ; id = " + id);
            }
            boolean switched;
            if (type == 2) {
                // An unmatched tag gives -1, so selectItemById fails unless a row has id -1, and
                // the previous selection stays.
                int fId = findItemIdByTag(items, id);
                switched = mainStairLayout.selectItemById(fId);
                mainStairLayout.getSelectedItem().selectAndUnfocus();
                if (Logger.isDebug()) {
                    log("trySwitchItemByGrade type = " + type + " ; fId = " + fId);
                }
            } else {
                int[] indexes = findStairIndexes(items, grade);
                if (mainStairLayout.selectItemById(indexes[0])) {
                    mainStairLayout.getSelectedItem().selectAndUnfocus();
                    // Preselects the matched sub entry, then keeps the sub stair hidden until the
                    // menu is entered.
                    updateSubStair(mainStairLayout.getSelectedItem(), indexes[1]);
                    subStairLayout.setVisibility(GONE);
                    switched = true;
                } else {
                    switched = false;
                }
                if (Logger.isDebug()) {
                    log("trySwitchItemByGrade type = " + type + " ; fIndexs = " + indexes[0] + " ; sIndex = " + indexes[1]);
                }
            }
            if (switched) {
                postDelayed(selectionUpdater, 300);
            }
        }
    }

    /**
     * 创建一级阶梯，并展开所选项的二级阶梯
     */
    private void initMainStair(int id, int stairId) {
        // The main stair never scrolls and is tagged 100000. It is added first, so it sits left of
        // the sub stair, and its selection, chosen from id, decides which sub entries are shown.
        if (!items.isEmpty()) {
            mainStairLayout = createStairLayout();
            mainStairLayout.setTag(100000);
            mainStairLayout.setScrollEnabled(false);
            mainStairLayout.setItems(items, id);
            mainStairLayout.setStairCallBack(mainStairCallBack);
            addView(mainStairLayout);
            updateSubStair(mainStairLayout.getSelectedItem(), stairId);
        }
    }

    private void log(String msg) {
        Logger.debug("HomeMenuLayout", msg);
    }

}
