/*
 * Keeps NavItem descriptions and one TextView per item in a vertical TvLinearLayout inside the
 * scroll view; setItems rebuilds both together, so index i matches in each. The bar holds focus
 * itself and blocks its children, so up and down arrive at onKeyDown. onKeyDown moves
 * currentPosition, restyles every entry through refreshStates, centres the current entry and
 * reports it. Each entry's look is picked from three states by whether it is current and whether
 * the bar has focus. Tags let callers attach their own data to entries.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical navigation bar that takes focus as a whole: up and down move the selection between its
 * items and tell the listener; at either end the key is left to the normal focus search. Sizes and
 * margins of the items are design pixels.
 */
public class ScrollNavView extends ScrollView {

    private final TvLinearLayout container;
    private final List<NavItem> items = new ArrayList<>();
    /**
     * -1 only while there are no items; otherwise an index into both items and the container's
     * children.
     */
    private int currentPosition = -1;
    private OnNavItemListener itemListener;

    public ScrollNavView(Context context) {
        this(context, null);
    }

    public ScrollNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        // Entries never take focus, so the bar is a single focus stop that gets the arrow keys
        // itself.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setVerticalScrollBarEnabled(false);
        container = new TvLinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the items of both lists, the first list on top; either may be null.
     */
    public void setItems(@Nullable List<NavItem> items, @Nullable List<NavItem> moreItems) {
        this.items.clear();
        container.removeAllViews();
        // Elements are copied in, so later changes to the caller's lists do not show.
        if (items != null) {
            this.items.addAll(items);
        }
        if (moreItems != null) {
            this.items.addAll(moreItems);
        }
        for (NavItem item : this.items) {
            container.addView(item.createView(getContext()), item.createLayoutParams());
        }
        // The selection resets to the first entry with no listener call and no scroll.
        currentPosition = this.items.isEmpty() ? -1 : 0;
        refreshStates();
    }

    /**
     * Moves the selection without calling the listener.
     */
    public void setSelectItem(int position) {
        if (position >= 0 && position < items.size()) {
            currentPosition = position;
            refreshStates();
            // Posted so that the entry's top and the bar's height are measured before scrolling.
            post(this::scrollToCurrent);
        }
    }

    public NavItem getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the items.
        return items.get(position);
    }

    @Nullable
    public Object getCurrentTag() {
        // Null when there are no items or when the current item has no tag.
        return currentPosition >= 0 && currentPosition < items.size() ? items.get(currentPosition).getTag() : null;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setItemListener(OnNavItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public OnNavItemListener getItemListener() {
        return itemListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int next = currentPosition;
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            next = currentPosition - 1;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            next = currentPosition + 1;
        } else {
            // Only up and down move the selection; every other key gets the default handling.
            return super.onKeyDown(keyCode, event);
        }
        // At either end the key is not consumed, so focus search can leave the bar. For example,
        // with 4 items and item 3 current, Down gives 4 and returns false. With no items, both
        // keys land here.
        if (next < 0 || next >= items.size()) {
            return false;
        }
        currentPosition = next;
        refreshStates();
        // Called directly, since the entries are laid out by the time keys arrive.
        scrollToCurrent();
        if (itemListener != null) {
            itemListener.onItemSelected(currentPosition);
        }
        return true;
    }

    /**
     * The items do the moving; the scroll view only follows the selection.
     */
    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // ScrollView's dispatchKeyEvent tries executeKeyEvent when onKeyDown returns false, which
        // would otherwise scroll the bar on up or down at its ends.
        return false;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The current entry switches between its focused and selected looks with the bar's focus.
        refreshStates();
    }

    private void scrollToCurrent() {
        if (currentPosition >= 0 && currentPosition < container.getChildCount()) {
            TextView view = (TextView) container.getChildAt(currentPosition);
            // Centres the entry vertically. For example, a 600px bar and an 80px entry at top 900
            // scroll to 900 - (600 - 80) / 2 = 640. Out-of-range targets are clamped by
            // smoothScrollTo.
            smoothScrollTo(0, view.getTop() - (getHeight() - view.getHeight()) / 2);
        }
    }

    private void refreshStates() {
        for (int i = 0; i < items.size() && i < container.getChildCount(); i++) {
            // For example, with entry 2 of 5 current and the bar focused, entry 2 is FOCUSED and
            // all others are NORMAL; once focus leaves, entry 2 turns SELECTED.
            int state = i != currentPosition ? NavItem.NORMAL : (hasFocus() ? NavItem.FOCUSED : NavItem.SELECTED);
            items.get(i).applyState((TextView) container.getChildAt(i), state);
        }
    }

    public interface OnNavItemListener {
        void onItemSelected(int position);
    }

    /**
     * One entry of the bar. Each look is given for three states: normal, selected (current but the
     * bar not focused) and focused; a 0 leaves that part out.
     */
    public static class NavItem {
        /**
         * These values index every three-slot array, so they must stay 0, 1 and 2.
         */
        static final int NORMAL = 0;
        static final int SELECTED = 1;
        static final int FOCUSED = 2;

        private int width = ViewGroup.LayoutParams.MATCH_PARENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private String text;
        private int textSize;
        private int gravity;
        /**
         * A horizontal shift in pixels, applied as translationX, so it moves the drawing without
         * changing the layout.
         */
        private final int[] offsets = new int[3];
        private final int[] backgrounds = new int[3];
        private final int[] backgroundColors = new int[3];
        private final int[] icons = new int[3];
        /**
         * Left, top, right, bottom, in that order, like paddings.
         */
        private final int[] margins = new int[4];
        private final int[] paddings = new int[4];
        /**
         * Caller data carried by the entry, read back through getCurrentTag for the current entry.
         */
        private Object tag;

        /**
         * @param width  design pixels, or -1 for the bar's width
         * @param height design pixels
         */
        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * @param textSize screen pixels
         */
        public void setText(String text, int textSize, int gravity) {
            this.text = text;
            this.textSize = textSize;
            this.gravity = gravity;
        }

        /**
         * Horizontal shift of the entry in each state.
         */
        public void setOffsets(int normal, int selected, int focused) {
            set(offsets, normal, selected, focused);
        }

        public void setBackgrounds(int normal, int selected, int focused) {
            set(backgrounds, normal, selected, focused);
        }

        public void setBackgroundColors(int normal, int selected, int focused) {
            set(backgroundColors, normal, selected, focused);
        }

        /**
         * Drawn in place of the background in the states that have one.
         */
        public void setIcons(int normal, int selected, int focused) {
            set(icons, normal, selected, focused);
        }

        public void setMargins(int left, int top, int right, int bottom) {
            margins[0] = left;
            margins[1] = top;
            margins[2] = right;
            margins[3] = bottom;
        }

        public void setPadding(int left, int top, int right, int bottom) {
            paddings[0] = left;
            paddings[1] = top;
            paddings[2] = right;
            paddings[3] = bottom;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        private static void set(int[] values, int normal, int selected, int focused) {
            values[NORMAL] = normal;
            values[SELECTED] = selected;
            values[FOCUSED] = focused;
        }

        TextView createView(Context context) {
            TextView view = new TextView(context);
            view.setText(text);
            // Raw pixels, not scaled by the font-size setting.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            view.setGravity(gravity);
            view.setSingleLine();
            view.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
            return view;
        }

        LinearLayout.LayoutParams createLayoutParams() {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
            return params;
        }

        void applyState(TextView view, int state) {
            // An icon wins over a background resource, which wins over a colour; when all three
            // are 0, the colour call sets 0, a transparent background.
            if (icons[state] != 0) {
                view.setBackgroundResource(icons[state]);
            } else if (backgrounds[state] != 0) {
                view.setBackgroundResource(backgrounds[state]);
            } else {
                view.setBackgroundColor(backgroundColors[state]);
            }
            // Set in every state, so going back to normal also undoes the shift.
            view.setTranslationX(offsets[state]);
            // Text colours come from fixed resources indexed by state, not from the item.
            int[] colors = {R.color.views_nav_text_normal, R.color.views_nav_text_selected, R.color.views_nav_text_focused};
            view.setTextColor(view.getResources().getColor(colors[state]));
        }
    }
}
