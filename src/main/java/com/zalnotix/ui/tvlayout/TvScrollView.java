/*
 * Vertical ScrollView that routes decoration drawing, child additions, focus changes, scroll
 * changes and focus searches through a DecorationHelper, which lets an OnFocusSearchListener
 * redirect focus. On D-pad up and down, executeKeyEvent asks the helper for the adjusted target
 * before the default key handling runs. It then writes the target's id into the focused view's
 * next-focus attribute, which that handling follows. A per-instance view tag records which
 * attribute was written, so the next press can clear it first.
 */
package com.zalnotix.ui.tvlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.Random;

/**
 * 竖直方向的 {@link TvHorizontalScrollView}。
 * <strong>注意：</strong> 可滚动时，上下方向键若被焦点监听改变了目标，會把目标控件的id设置到当前焦点控件的
 * nextFocusUp或nextFocusDown上；下次按上下键时再把它还原為-1。
 */
public class TvScrollView extends ScrollView implements DecorableLayout {

    private static final String TAG = "UISDK:TvScrollView";

    private DecorationHelper mImplHelper;
    private RectOnScreenHandler mRectOnScreenHandler;
    /**
     * setTag with an int key accepts only ids whose top byte is at least 2, so the key is drawn
     * from 0x02000000 up to Integer.MAX_VALUE - 1. Each instance draws its own key, so two scroll
     * views are unlikely to share one.
     */
    private final int mNextFocusFlagId = new Random().nextInt(Integer.MAX_VALUE - 0x02000000) + 0x02000000;

    public TvScrollView(Context context) {
        super(context);
        init();
    }

    public TvScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // Only this constructor, which XML inflation uses, initializes LayoutScaler during the
        // layout editor preview.
        if (isInEditMode()) {
            LayoutScaler.init(context);
        }
    }

    public TvScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mImplHelper = new DecorationHelper(this);
    }

    @Override
    public void addDecoration(@NonNull Drawable drawable) {
        mImplHelper.addDecoration(drawable);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Decoration drawables must pass verifyDrawable, or the invalidations and animations they
        // schedule on this view would be ignored.
        return super.verifyDrawable(who) || mImplHelper.verifyDecoration(who);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Decorations are drawn after the content, so they appear on top of the children.
        mImplHelper.drawDecoration(canvas);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The helper is told about the child before super attaches it.
        mImplHelper.onViewAdded(child, index, params);
        super.addView(child, index, params);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View defResult = super.focusSearch(focused, direction);
        return mImplHelper.adjustFocusSearch(focused, direction, defResult);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        mImplHelper.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mImplHelper.onScrollChanged();
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        //可滚动时，ScrollView用FocusFinder直接找焦点，不经过focusSearch，所以把焦点监听调整后的目标写进nextFocusUp/nextFocusDown
        if (canScroll() && event.getAction() == KeyEvent.ACTION_DOWN && !event.isAltPressed()) {
            // Only key-down events without Alt reach this point; with Alt held, ScrollView scrolls
            // to the top or bottom instead of moving focus.
            View currentFocused = findFocus();
            int direction = -1;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                direction = FOCUS_UP;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                direction = FOCUS_DOWN;
            }
            if (direction != -1 && currentFocused != null && currentFocused != this) {
                // A non-null tag means an earlier press wrote this view's next-focus id. Clearing
                // it first lets FocusFinder compute the plain geometric neighbour again.
                if (currentFocused.getTag(mNextFocusFlagId) != null) {
                    if ((Integer) currentFocused.getTag(mNextFocusFlagId) == FOCUS_UP) {
                        currentFocused.setNextFocusUpId(View.NO_ID);
                    } else {
                        currentFocused.setNextFocusDownId(View.NO_ID);
                    }
                    currentFocused.setTag(mNextFocusFlagId, null);
                }
                // This is the same search ScrollView performs, so nextFocused is the view that
                // default handling would pick.
                View nextFocused = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction);
                View realNextFocused = mImplHelper.adjustFocusSearch(currentFocused, direction, nextFocused);
                if (realNextFocused == null) {
                    // A null from the helper means focus stays, and pointing the id at the focused
                    // view itself achieves that. For example, if the listener returns null for
                    // DOWN, nextFocusDown is set to the focused view's own id.
                    realNextFocused = currentFocused;
                }
                if (realNextFocused != nextFocused) {
                    // Next-focus attributes hold ids, so a target without an id cannot be
                    // expressed, and the default target is used instead.
                    if (realNextFocused.getId() == View.NO_ID) {
                        Log.w(TAG, "目标控件必须有id才能在可滚动的情况下控制焦点移动");
                    } else {
                        // The tag stores the direction so the next press knows whether to clear
                        // nextFocusUp or nextFocusDown.
                        currentFocused.setTag(mNextFocusFlagId, direction);
                        if (direction == FOCUS_UP) {
                            currentFocused.setNextFocusUpId(realNextFocused.getId());
                        } else {
                            currentFocused.setNextFocusDownId(realNextFocused.getId());
                        }
                    }
                }
            }
        }
        return super.executeKeyEvent(event);
    }

    private boolean canScroll() {
        View child = getChildAt(0);
        if (child != null) {
            // The view can scroll when its single child plus the vertical padding is taller than
            // the view. For example, height 1080 with a 1500-high child and no padding gives true;
            // no child gives false.
            return getHeight() < child.getHeight() + getPaddingTop() + getPaddingBottom();
        }
        return false;
    }

    public void setChildRectOnScreenHandler(@NonNull RectOnScreenHandler handler) {
        mRectOnScreenHandler = handler;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // A handler, once set, replaces ScrollView's own calculation of how far to scroll to bring
        // a rect into view.
        return mRectOnScreenHandler == null ? super.computeScrollDeltaToGetChildRectOnScreen(rect)
                : mRectOnScreenHandler.getScrollDelta(this, rect);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        mImplHelper.setOnFocusSearchListener(listener);
    }
}
