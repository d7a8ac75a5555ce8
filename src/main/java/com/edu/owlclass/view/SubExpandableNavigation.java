/*
 * Builds a horizontal row of two scrollable NavListView columns and a narrow hint key, and sends
 * focus events from their entries to one NavigationListener. Callers fill the columns with
 * setFatherViews and setChildViews and attach per-column focus and click listeners. When an entry
 * gains focus and differs from its column's current position, the column moves the selected state,
 * then reports onFocusChange followed by onSubSelected. Focusing the hint key reports
 * refocusNavigation instead. Both inner columns read the enclosing instance's listener field, so
 * one setter covers the whole navigation.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

import java.util.List;

/**
 * Two-level navigation of the sub-category screen: a father list (grades) and a child list (tabs)
 * side by side, and a hint shown while the navigation is collapsed. Moving the focus onto another
 * entry selects it and tells the NavigationListener; focusing the hint asks for the navigation to
 * be expanded again.
 */
public class SubExpandableNavigation extends TvLinearLayout {

    /**
     * Public so callers can read positions and item views straight from each column.
     */
    public final NavListView fatherListView;
    public final NavListView childListView;
    public final View hintView;

    /**
     * The scroll containers carry the column widths; setItemSize changes their layout params, not
     * the columns'.
     */
    private final ScrollView fatherScroll;
    private final ScrollView childScroll;
    /**
     * Read by the hint key and by both inner columns; while null, focus moves still update the
     * selection but nothing is reported.
     */
    private NavigationListener navigationListener;

    public SubExpandableNavigation(Context context) {
        this(context, null);
    }

    public SubExpandableNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are laid out left to right in add order: father column, child column, hint key.
        setOrientation(HORIZONTAL);
        fatherListView = new NavListView(context, true);
        childListView = new NavListView(context, false);
        fatherScroll = wrap(fatherListView);
        childScroll = wrap(childListView);
        // These starting widths of 220 and 40 are passed as they are; setItemSize later replaces
        // the two column widths with values run through LayoutScaler.scaleWidth.
        addView(fatherScroll, new LinearLayout.LayoutParams(220, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(childScroll, new LinearLayout.LayoutParams(220, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView hint = new TextView(context);
        hint.setText("<");
        hint.setGravity(Gravity.CENTER);
        hint.setTextColor(getResources().getColor(R.color.views_nav_text_selected));
        hint.setBackgroundResource(R.drawable.views_key_bg);
        hint.setFocusable(true);
        // Only a gain of focus is reported; losing focus on the hint does nothing.
        hint.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && navigationListener != null) {
                navigationListener.refocusNavigation();
            }
        });
        hintView = hint;
        addView(hintView, new LinearLayout.LayoutParams(40, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The list is WRAP_CONTENT inside a full-height ScrollView, so a list taller than the row
     * scrolls vertically.
     */
    private ScrollView wrap(NavListView list) {
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(list, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    /**
     * @param fatherWidth width of the father list, design pixels
     * @param childWidth  width of the child list, design pixels
     */
    public void setItemSize(int fatherWidth, int childWidth) {
        // getLayoutParams is non-null because the constructor added both scroll views with
        // explicit params; requestLayout makes the new widths take effect.
        fatherScroll.getLayoutParams().width = LayoutScaler.scaleWidth(fatherWidth);
        childScroll.getLayoutParams().width = LayoutScaler.scaleWidth(childWidth);
        requestLayout();
    }

    public void setChildViewBg(int backgroundRes) {
        childScroll.setBackgroundResource(backgroundRes);
    }

    /**
     * Despite its name, this is the only setter for the listener used by both columns and the
     * hint.
     */
    public void setTranslationChangeListener(NavigationListener listener) {
        this.navigationListener = listener;
    }

    /**
     * Replaces every father entry; a selectedPosition outside the list, such as -1, leaves all
     * entries unselected but is still stored as the current position.
     */
    public void setFatherViews(List<View> views, int selectedPosition) {
        fatherListView.setViews(views, selectedPosition);
    }

    public void setChildViews(List<View> views, int selectedPosition) {
        childListView.setViews(views, selectedPosition);
    }

    /**
     * Listeners are assigned directly, so passing null removes them.
     */
    public void setFatherListener(OnItemFocusListener focusListener, OnItemClickListener clickListener) {
        fatherListView.focusListener = focusListener;
        fatherListView.clickListener = clickListener;
    }

    public void setChildListener(OnItemFocusListener focusListener, OnItemClickListener clickListener) {
        childListView.focusListener = focusListener;
        childListView.clickListener = clickListener;
    }

    public void setHintVisibility(int visibility) {
        hintView.setVisibility(visibility);
    }

    /**
     * For one move, onFocusChange comes before onSubSelected; directionUp is true when the new
     * index is smaller than the previous one.
     */
    public interface NavigationListener {
        void refocusNavigation();

        void onFocusChange(View previousView, View focusedChildView, boolean directionUp);

        void onSubSelected(boolean clickFather, View v, int currentPos);
    }

    public interface OnItemFocusListener {
        void onItemFocus(View view, int position, boolean hasFocus);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * One column of entries; the current entry stays selected while the focus is elsewhere.
     */
    public class NavListView extends TvLinearLayout implements View.OnFocusChangeListener, View.OnClickListener {
        /**
         * Passed back as clickFather in onSubSelected, so the listener can tell which column
         * moved.
         */
        private final boolean father;
        /**
         * -1 until setViews runs; getChildAt(-1) returns null, so the first focus selects an entry
         * without deselecting anything.
         */
        private int currentPosition = -1;
        OnItemFocusListener focusListener;
        OnItemClickListener clickListener;

        NavListView(Context context, boolean father) {
            super(context);
            this.father = father;
            setOrientation(VERTICAL);
        }

        /**
         * Each view gets this column as its focus and click listener, so events map back to
         * indexes through indexOfChild.
         */
        void setViews(List<View> views, int selectedPosition) {
            removeAllViews();
            for (View view : views) {
                view.setFocusable(true);
                view.setOnFocusChangeListener(this);
                view.setOnClickListener(this);
                addView(view);
            }
            // Selection is applied only after all views are added, so indexes match the new
            // children.
            currentPosition = selectedPosition;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == selectedPosition);
            }
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public View getItemView(int position) {
            return getChildAt(position);
        }

        /**
         * Also called directly to put the focus back on an entry: a view that is not focused yet
         * gets the focus first.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Views that are not children of this column give -1 and are ignored.
            int position = indexOfChild(v);
            if (position < 0) {
                return;
            }
            // The per-column listener hears both gain and loss, before any change to the
            // selection.
            if (focusListener != null) {
                focusListener.onItemFocus(v, position, hasFocus);
            }
            if (!hasFocus) {
                return;
            }
            // When called directly on an entry that lacks focus, this only requests focus and
            // returns; the framework then calls back with real focus and the selection changes on
            // that second call, so focusListener hears the gain twice.
            if (!v.hasFocus()) {
                v.requestFocus();
                return;
            }
            // Refocusing the entry that is already current reports nothing.
            if (position == currentPosition) {
                return;
            }
            // Null when currentPosition is -1 or past the end, hence the check.
            View previous = getChildAt(currentPosition);
            if (previous != null) {
                previous.setSelected(false);
            }
            v.setSelected(true);
            // Example: moving from 3 to 1 gives directionUp true, and from 1 to 2 gives false; the
            // first move from -1 always gives false.
            boolean directionUp = position < currentPosition;
            currentPosition = position;
            if (navigationListener != null) {
                navigationListener.onFocusChange(previous, v, directionUp);
                navigationListener.onSubSelected(father, v, position);
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, indexOfChild(v));
            }
        }
    }
}
