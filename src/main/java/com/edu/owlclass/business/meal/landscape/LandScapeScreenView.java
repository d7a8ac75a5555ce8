/*
 * Lays out a horizontally scrolling row of meal cards inside a meal screen, enlarges the focused
 * card and reports focus and clicks to the screen's meal listener. Every constructor ends in
 * initView, which calls setupLayout to build the list and its adapter, so setMeals and
 * getFirstItemView depend on construction having finished. On focus, the card's rectangle is moved
 * into this view's coordinates, corrected by the value from getPendingScrollX and widened for the
 * zoom, then passed on with the meal.
 */
package com.edu.owlclass.business.meal.landscape;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.edu.owlclass.base.adapter.BaseAdapter;
import com.edu.owlclass.data.bean.MealBean;
import com.edu.owlclass.utils.ScaleAnimUtils;
import com.edu.owlclass.view.BaseMealScreenView;
import com.lordara.ui.widget.recycle.FocusRecyclerView;
import com.lordara.ui.widget.recycle.LinearLayoutManager;
import com.zalnotix.ui.tvlayout.LayoutScaler;

import java.util.List;

public class LandScapeScreenView extends BaseMealScreenView
        implements BaseAdapter.OnItemClickListener, BaseAdapter.OnItemFocusListener {

    private LandScapeMealAdapter adapter;
    private FocusRecyclerView recyclerView;

    private Context context;
    private Rect visibleRect = new Rect();
    /**
     * Scaled top-left of the row after the margin is reserved; these values are used only to shift
     * focus rectangles in onItemFocus.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Only the constructor that takes this flag can turn scrolling off; the attribute constructors
     * keep the default of true.
     */
    private boolean scrollEnabled = true;

    public LandScapeScreenView(Context context, boolean scrollEnabled) {
        super(context);
        this.context = context;
        this.scrollEnabled = scrollEnabled;
        initView();
    }

    public LandScapeScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LandScapeScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @Override
    protected void setMeals(List<MealBean> meals) {
        adapter.setItems(meals);
    }

    @Override
    public View getFirstItemView() {
        // Returns the first attached child, which is the first laid-out card and not necessarily
        // adapter position 0; returns null when the list has no children.
        if (recyclerView != null && recyclerView.getLayoutManager().getChildCount() > 0) {
            return recyclerView.getLayoutManager().getChildAt(0);
        }
        return null;
    }

    protected void initView() {
        setClipToPadding(false);
        setClipChildren(false);
        // Places the row at design position x 0, y 600 with cards 270 wide and 360 high.
        setupLayout(0, 600, 270, 360);
    }

    protected void setupLayout(int x, int y, int width, int height) {
        // 预留 5% 的边距给焦点放大
        int paddingX = (int) (width * 0.05);
        int paddingY = (int) (height * 0.05);

        // The margin is subtracted only when the coordinate can hold it without going negative:
        // with width 270 and height 360, paddingX is 13 and paddingY is 18, so y 600 becomes 582
        // while x 0 stays 0.
        if (x >= paddingX) {
            x -= paddingX;
        }
        if (y >= paddingY) {
            y -= paddingY;
        }

        // These scaled offsets feed only the focus rectangles; the layout margins below take x and
        // y as they are.
        offsetX = LayoutScaler.scaleWidth(x);
        offsetY = LayoutScaler.scaleHeight(y);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        layoutManager.setScrollEnabled(scrollEnabled);
        recyclerView = new FocusRecyclerView(getContext(), layoutManager, 0);
        recyclerView.setChildDrawingOrderCallback(null);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The 5% padding on each side matches the 1.1 focus scale, which grows a card by 5% per
        // side; with clipping off here and on this view, the enlarged card is drawn whole.
        recyclerView.setPadding(paddingX, paddingY, paddingX, paddingY);
        recyclerView.setMargins(10, 0);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        addView(recyclerView, layoutParams);
        // The adapter gets the unscaled width and height for its item size.
        adapter = new LandScapeMealAdapter(context, width, height);
        adapter.setOnItemFocusListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemFocus(View view, int position, boolean hasFocus) {
        // The scale runs for both gaining and losing focus, from 1.0 to 1.1 over 200 ms and back;
        // the rectangle work below runs only when focus is gained at a valid position.
        ScaleAnimUtils.playScaleAnimation(view, hasFocus, 1.0f, 1.1f, 200L);
        if (hasFocus && position >= 0) {
            visibleRect.setEmpty();
            view.getDrawingRect(visibleRect);
            recyclerView.offsetDescendantRectToMyCoords(view, visibleRect);
            int scrollX = recyclerView.getPendingScrollX();
            int itemExpand = recyclerView.getPaddingLeft();
            // Within three positions of either end, a nonzero scroll is reduced or increased by
            // the left padding: with a padding of 13, a scrollX of 100 at position 1 becomes 87.
            if (scrollX != 0 && position < 3) {
                scrollX -= itemExpand;
            }
            if (scrollX != 0 && position >= adapter.getItemCount() - 3) {
                scrollX += itemExpand;
            }
            // Widens the rectangle by 5% of its size on each side to cover the zoomed card; a 270
            // by 360 card gains 13 and 18 pixels per side.
            int propertyX = (int) (0.05 * visibleRect.width());
            int propertyY = (int) (0.05 * visibleRect.height());

            visibleRect.set(visibleRect.left - propertyX,
                    visibleRect.top - propertyY, visibleRect.right + propertyX,
                    visibleRect.bottom + propertyY);

            // Moves the rectangle left by scrollX and adds this view's padding and the row's
            // scaled offsets to get coordinates relative to this view.
            visibleRect.offset(getPaddingLeft() - scrollX + offsetX, getPaddingTop() + offsetY);
            if (mealListener != null) {
                // position indexes mealList from the base class, so that list must hold the same
                // items in the same order as the adapter.
                mealListener.onMealFocus(visibleRect, view, mealList.get(position));
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Long clicks are not consumed.
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored.
        if (mealListener != null && position >= 0) {
            mealListener.onMealClick(view, mealList.get(position));
        }
    }
}
