/*
 * Keeps a list of TabItem descriptions and one TextView per item in a horizontal LinearLayout
 * inside the scroll view; setItemTitle rebuilds both together, so index i matches in each. The
 * strip holds focus itself and blocks its children, so D-pad keys arrive at onKeyDown. onKeyDown
 * moves currentPosition, restyles all tabs through refreshStates and centres the current tab. Each
 * tab's look is one of three states, worked out from the current index, the strip's focus and
 * focusDrShow.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal tab strip that takes focus as a whole: left and right move the selection and tell the
 * listener, OK reports a click; at either end the key is left to the normal focus search. Sizes
 * are screen pixels.
 */
public class HorizontalNavigationView extends HorizontalScrollView {

    private final LinearLayout container;
    private final List<TabItem> items = new ArrayList<>();
    /**
     * -1 only while there are no tabs; otherwise an index into both items and the container's
     * children.
     */
    private int currentPosition = -1;
    private boolean focusDrShow = true;
    private ItemSelectedListener listener;

    public HorizontalNavigationView(Context context) {
        this(context, null);
    }

    public HorizontalNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        // Tabs can never take focus, so the whole strip is one focus stop and receives the arrow
        // keys itself.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setItemTitle(List<TabItem> tabs) {
        items.clear();
        container.removeAllViews();
        // The caller's elements are copied in, so later changes to its list do not reach the
        // strip.
        items.addAll(tabs);
        for (TabItem item : items) {
            container.addView(item.createView(getContext()), item.createLayoutParams());
        }
        // A new set always starts at the first tab without telling the listener, and the scroll
        // position stays where it was.
        currentPosition = items.isEmpty() ? -1 : 0;
        refreshStates();
    }

    /**
     * Moves the selection without calling the listener.
     */
    public void setSelectItem(int position) {
        if (position >= 0 && position < items.size()) {
            currentPosition = position;
            refreshStates();
            // Posted because a tab's left edge and the strip's width are only known after layout;
            // a freshly built strip would still report 0.
            post(this::scrollToCurrent);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Off: the current tab looks selected even while the strip has focus.
     */
    public void setFocusDrShow(boolean show) {
        focusDrShow = show;
        refreshStates();
    }

    public void setItemSelectedListener(ItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int next;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                next = currentPosition - 1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                next = currentPosition + 1;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // OK is consumed even with no tabs or no listener, so it never reaches the rest of
                // the screen.
                if (listener != null && currentPosition >= 0) {
                    listener.onItemClick(currentPosition);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // At an end the key is not consumed, so the window's focus search can leave the strip. For
        // example, with 3 tabs and tab 2 current, Right gives 3 and returns false. With no tabs,
        // both arrows give an out-of-range index.
        if (next < 0 || next >= items.size()) {
            return false;
        }
        currentPosition = next;
        refreshStates();
        // Called directly here, since the tabs are already laid out by the time keys arrive.
        scrollToCurrent();
        if (listener != null) {
            listener.onItemSelected(currentPosition);
        }
        return true;
    }

    /**
     * The tabs do the moving; the scroll view only follows the selection.
     */
    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // HorizontalScrollView's dispatchKeyEvent tries executeKeyEvent after onKeyDown returns
        // false, which would otherwise scroll the strip on the arrows left unhandled at either
        // end.
        return false;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The current tab switches between its focused and selected looks as the strip gains or
        // loses focus.
        refreshStates();
    }

    private void scrollToCurrent() {
        // Guards against an empty strip and against a posted call that runs after the tabs were
        // replaced.
        if (currentPosition >= 0 && currentPosition < container.getChildCount()) {
            TextView view = (TextView) container.getChildAt(currentPosition);
            // Centres the tab. For example, a 1000px strip and a 200px tab at left 1200 scroll to
            // 1200 - (1000 - 200) / 2 = 800. Targets past either end are clamped by
            // smoothScrollTo.
            smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
        }
    }

    private void refreshStates() {
        for (int i = 0; i < items.size() && i < container.getChildCount(); i++) {
            int state = TabItem.NORMAL;
            if (i == currentPosition) {
                // For example, with tabs 0 to 2 and tab 1 current, tab 1 is FOCUSED while the
                // strip has focus and focusDrShow is on, and SELECTED otherwise; tabs 0 and 2 are
                // NORMAL.
                state = hasFocus() && focusDrShow ? TabItem.FOCUSED : TabItem.SELECTED;
            }
            items.get(i).applyState((TextView) container.getChildAt(i), state);
        }
    }

    public interface ItemSelectedListener {
        void onItemSelected(int position);

        void onItemClick(int position);
    }

    /**
     * One tab. Backgrounds and text colours are given for three states: normal, selected (current
     * but the strip not focused) and focused.
     */
    public static class TabItem {
        /**
         * These values index the three-slot style arrays, so they must stay 0, 1 and 2.
         */
        static final int NORMAL = 0;
        static final int SELECTED = 1;
        static final int FOCUSED = 2;

        private String title;
        private int textSize;
        private int gravity;
        /**
         * Background resource ids per state; an unset slot holds 0, which removes the background.
         */
        private final int[] backgrounds = new int[3];
        /**
         * Colour values passed to setTextColor as they are, not resource ids; unset slots are 0, a
         * fully transparent colour.
         */
        private final int[] textColors = new int[3];
        /**
         * No setter ever fills the normal slot, so normal text is always plain.
         */
        private final boolean[] bold = new boolean[3];
        /**
         * Holds only left, top and right; createView always uses 0 for the bottom padding.
         */
        private final int[] paddings = new int[3];
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.MATCH_PARENT;
        private final int[] margins = new int[4];

        public void setTitle(String title, int textSize, int gravity) {
            this.title = title;
            this.textSize = textSize;
            this.gravity = gravity;
        }

        public void setBackground(int normal, int selected, int focused) {
            backgrounds[NORMAL] = normal;
            backgrounds[SELECTED] = selected;
            backgrounds[FOCUSED] = focused;
        }

        public void setTextColors(boolean boldSelected, boolean boldFocused, int normal, int selected, int focused) {
            bold[SELECTED] = boldSelected;
            bold[FOCUSED] = boldFocused;
            textColors[NORMAL] = normal;
            textColors[SELECTED] = selected;
            textColors[FOCUSED] = focused;
        }

        public void setPadding(int left, int top, int right) {
            paddings[0] = left;
            paddings[1] = top;
            paddings[2] = right;
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void setMargin(int left, int top, int right, int bottom) {
            margins[0] = left;
            margins[1] = top;
            margins[2] = right;
            margins[3] = bottom;
        }

        TextView createView(Context context) {
            TextView view = new TextView(context);
            view.setText(title);
            // The size is taken as raw pixels, not scaled by the font-size setting.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            view.setGravity(gravity);
            view.setSingleLine();
            view.setPadding(paddings[0], paddings[1], paddings[2], 0);
            return view;
        }

        LinearLayout.LayoutParams createLayoutParams() {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
            return params;
        }

        /**
         * state must be NORMAL, SELECTED or FOCUSED, or the array access throws.
         */
        void applyState(TextView view, int state) {
            view.setBackgroundResource(backgrounds[state]);
            view.setTextColor(textColors[state]);
            view.setTypeface(bold[state] ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
