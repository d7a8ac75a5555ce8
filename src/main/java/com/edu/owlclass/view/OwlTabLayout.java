/*
 * A horizontal TV tab strip that keeps focus on itself and moves a selected-tab index with D-pad
 * left and right. The tabs are TextViews built by setTabs, and each one carries its TabItem under
 * R.id.id_key so that selection callbacks can report it. Tabs have three looks: normal, selected
 * while the strip is focused, and unfocused while the strip is not. selectedIndex and selectedTab
 * are shared by key handling, clicks, focus changes and clearSelection. Call setTextColors,
 * setBackgrounds and setItemPadding before setTabs, because createTab copies their current values
 * into each tab as it is built.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

import java.util.ArrayList;

public class OwlTabLayout extends TvLinearLayout {
    /**
     * Read only in createTab, where it is passed through LayoutScaler.scale to become each tab's
     * right margin.
     */
    int itemPadding = 0;
    /**
     * Index of the selected child, kept in step with selectedTab by selectTab and by the click
     * listener.
     */
    int selectedIndex = 0;
    /**
     * Tab width and height are used unscaled as layout params, unlike the padding and margin.
     */
    int itemWidth = 176;
    int itemHeight = 68;

    /* 正常下文本颜色 */
    int normalTextColor;
    /* 选中下文本颜色 */
    int selectedTextColor;
    /* 失去焦点下的文本颜色 */
    int unfocusedTextColor;

    /**
     * Look for tabs that are not selected; also applied to each new tab in createTab.
     */
    Drawable defaultBackground;

    Drawable selectedBackground;
    Drawable unfocusedBackground;

    /**
     * Null until the first selectTab call or click, so every restyle checks it first.
     */
    TextView selectedTab;

    /**
     * Restyles the previous tab as normal, records the clicked tab's index and text colour, then
     * reports its TabItem to the listener.
     */
    private OnClickListener tabClickListener = (View v) -> {
        if (v instanceof TextView) {
            TextView tab = (TextView) v;
            if (selectedTab != null) {
                selectedTab.setTextColor(normalTextColor);
                selectedTab.setBackground(defaultBackground);
            }

            // Because setTabs adds tabs in list order, this child index matches the TabItem's
            // position in that list.
            selectedIndex = indexOfChild(v);
            selectedTab = tab;
            selectedTab.setTextColor(selectedTextColor);
            if (this.selectListener != null) {
                TabItem tabItem = (TabItem) selectedTab.getTag(R.id.id_key);
                this.selectListener.onTabSelected(selectedIndex, tabItem);
            }
        }
    };

    OnTabSelectListener selectListener;

    public OwlTabLayout(Context context) {
        this(context, null);
    }

    public OwlTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OwlTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        closeSelectedWhenGainFocus();
        // The strip takes focus and blocks its descendants, so the tabs never hold focus; D-pad
        // keys reach dispatchKeyEvent here and move the selection instead.
        setFocusable(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // Switches only the selected tab between its selected and unfocused looks as the whole
        // strip gains or loses focus.
        setOnFocusChangeListener((View v, boolean hasFocus) -> {
            onTabFocusChanged(v, hasFocus);
        });
        int padding = LayoutScaler.scale(6);
        setPadding(padding, padding, padding, padding);
        // Defaults: all three backgrounds transparent, normal text #F1F1F1, selected and unfocused
        // text #FFFFFF.
        int transparentColor = getResources().getColor(android.R.color.transparent);
        setBackgrounds(new ColorDrawable(transparentColor),
                new ColorDrawable(transparentColor),
                new ColorDrawable(transparentColor));
        setTextColors(Color.parseColor("#F1F1F1"),
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#FFFFFF"));
    }

    private void onTabFocusChanged(View v, boolean hasFocus) {
        if (selectedTab != null) {
            if (hasFocus == true) {
                selectedTab.setTextColor(selectedTextColor);
                selectedTab.setBackground(selectedBackground);
            } else {
                selectedTab.setTextColor(unfocusedTextColor);
                selectedTab.setBackground(unfocusedBackground);
            }
        }
    }

    public void setCallBack(OnTabSelectListener listener) {
        selectListener = listener;
    }

    public void setItemPadding(int padding) {
        itemPadding = padding;
    }

    public void setBackgrounds(Drawable defaultBackground, Drawable selectedBackground, Drawable unfocusedBackground) {
        this.defaultBackground = defaultBackground;
        this.selectedBackground = selectedBackground;
        this.unfocusedBackground = unfocusedBackground;
    }

    public void setTextColors(int normalTextColor, int selectedTextColor, int unfocusedTextColor) {
        this.normalTextColor = normalTextColor;
        this.selectedTextColor = selectedTextColor;
        this.unfocusedTextColor = unfocusedTextColor;
    }

    /**
     * Finds the neighbour index; getChildAt returns null when the index is out of range, so at
     * either end newIndex falls back to -1 and nothing changes. For example, with selectedIndex 0,
     * FOCUS_LEFT gives -1 and the method returns null. Any other direction also returns null.
     */
    public View moveFocus(int direction) {
        int newIndex = -1;
        switch (direction) {
            case FOCUS_LEFT:
                newIndex = selectedIndex - 1;
                if (getChildAt(newIndex) == null) {
                    newIndex = -1;
                }
                break;
            case FOCUS_RIGHT:
                newIndex = selectedIndex + 1;
                if (getChildAt(newIndex) == null) {
                    newIndex = -1;
                }
                break;
        }
        if (newIndex != -1) {
            selectedIndex = newIndex;
            TextView newTab = selectTab(selectedIndex);
            if (newTab != null) {
                return newTab;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Left and right key-down events are consumed even at the ends, so focus never leaves the
        // strip sideways; key-up events and other keys go to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    moveFocus(FOCUS_LEFT);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    moveFocus(FOCUS_RIGHT);
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns null without any change when index has no child. Otherwise it restyles the old tab
     * as normal, gives the new one the selected look whether or not the strip is focused, and
     * notifies the listener.
     */
    private TextView selectTab(int index) {
        TextView newTab = (TextView) getChildAt(index);
        if (newTab != null) {
            if (selectedTab != null) {
                selectedTab.setTextColor(normalTextColor);
                selectedTab.setBackground(defaultBackground);
            }
            selectedIndex = index;

            selectedTab = newTab;
            selectedTab.setTextColor(selectedTextColor);
            selectedTab.setBackground(selectedBackground);

            if (selectListener != null) {
                TabItem tabItem = (TabItem) selectedTab.getTag(R.id.id_key);
                selectListener.onTabSelected(selectedIndex, tabItem);
            }
        }
        return newTab;
    }

    /**
     * Shows the unfocused look but keeps selectedIndex and selectedTab, so the next focus gain
     * restores the selected look.
     */
    public void clearSelection() {
        if (selectedTab != null) {
            selectedTab.setTextColor(unfocusedTextColor);
            selectedTab.setBackground(unfocusedBackground);
        }
    }

    /**
     * A null or empty list hides the whole strip. The default selection is clamped: with 3 tabs, 5
     * becomes 2 and -1 becomes 0. New tabs are appended after any existing children.
     */
    public void setTabs(ArrayList<TabItem> tabs, int defaultSelection) {
        if (tabs == null || tabs.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        if (defaultSelection >= tabs.size()) {
            selectedIndex = tabs.size() - 1;
        } else if (defaultSelection < 0) {
            selectedIndex = 0;
        } else {
            selectedIndex = defaultSelection;
        }
        for (TabItem tab : tabs) {
            addView(createTab(tab));
        }
        // Fires the listener for the default tab, so a callback set before setTabs runs once here.
        selectTab(selectedIndex);
    }

    /**
     * Text size 33 is in raw pixels. The tab is focusable, but the parent's
     * FOCUS_BLOCK_DESCENDANTS keeps focus on the strip; clicks go to tabClickListener.
     */
    private TextView createTab(TabItem tab) {
        TextView tabView = new TextView(getContext());
        tabView.setGravity(Gravity.CENTER);
        tabView.setText(tab.label);
        tabView.setTag(R.id.id_key, tab);
        tabView.setBackground(defaultBackground);
        tabView.setTextColor(normalTextColor);
        tabView.setFocusable(true);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        params.rightMargin = LayoutScaler.scale(itemPadding);
        tabView.setLayoutParams(params);
        tabView.setOnClickListener(tabClickListener);
        return tabView;
    }

    /**
     * label is the shown text; tag is an opaque payload that is handed back unchanged through
     * OnTabSelectListener.
     */
    public static class TabItem {
        public String label;
        public Object tag;

        public TabItem(String label, Object tag) {
            this.label = label;
            this.tag = tag;
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(int index, TabItem tabItem);
    }
}
