/*
 * Absolute layout for D-pad pages whose children may reach below the visible height; it scrolls
 * its own content vertically with a Scroller. Each layout pass recomputes the content height and
 * whether scrolling is possible. A direction key is first dispatched normally. Only when nothing
 * consumes it does this layout find the next focus target, compute a vertical distance from the
 * target's rectangle and its ScrapLayoutParams, start a smooth scroll, report the distance and
 * move focus. computeScroll then advances the animation frame by frame.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.zalnotix.ui.tvlayout.AbsoluteLayout;
import com.zalnotix.ui.tvlayout.TvAbsoluteLayout;
import com.lordara.base.debug.logger.Logger;

import app.focus.util.FocusUtils;

import java.util.List;

/**
 * 类名：ScrapLayout <br/>
 * 功能简述：书页布局<br/>
 */
public class ScrapLayout extends TvAbsoluteLayout {

    /**
     * Read when the scrap of the focus target changes; while null, no one is notified.
     */
    private List<ScrapChangeListener> scrapChangeListeners;

    public ScrollChangeListener scrollChangeListener;

    private Rect tempRect;

    private Scroller scroller;

    private SparseIntArray autoScrollTops = new SparseIntArray();

    /**
     * Extra gap in pixels added at the target's edge by computeScrollDistance.
     */
    private int scrollOffset;

    private int clientRealHeight;

    private boolean scrollable;   //是否可滚动

    /**
     * Scrap index of the last focus target; computeScrollDistance updates it.
     */
    public int scrapIndex;

    public ScrapLayout(Context context) {
        super(context);
        init();
    }

    public ScrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        tempRect = new Rect();
        scroller = new Scroller(getContext());
    }

    /**
     * 记录实际的客户端高度
     */
    private void getClientRealHeight() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Every child must carry ScrapLayoutParams, or this cast throws ClassCastException.
            ScrapLayoutParams lParams = (ScrapLayoutParams) view.getLayoutParams();

            if (autoScrollTops.get(lParams.scrapIndex) != lParams.autoScrollTop) {
                autoScrollTops.put(lParams.scrapIndex, lParams.autoScrollTop);
            }

            // Relies on onLayout resetting the value to 0 first. Example: bottoms 900 and 1500,
            // bottom padding 20 and no margin give 1520, which is scrollable inside a height of
            // 1080, so getMaxScrollDistance returns 440.
            clientRealHeight = Math.max(clientRealHeight,
                    view.getBottom() + getPaddingBottom() + lParams.bottomMargin);
        }
        scrollable = clientRealHeight > getHeight();
    }

    public static class ScrapLayoutParams extends AbsoluteLayout.LayoutParams {

        public int scrapIndex;

        public int autoScrollTop;

        @Override
        public String toString() {
            return "LayoutParams{" +
                    "scrapIndex=" + scrapIndex +
                    ", mAutoScrollTop=" + autoScrollTop +
                    '}';
        }

        /**
         * Protected, so instances come from subclasses or this package; scrapIndex and
         * autoScrollTop start at 0.
         */
        protected ScrapLayoutParams() {
            super(0, 0, 0, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Applies the scroller's current position and invalidates to request the next frame,
            // until the animation ends.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // handleKeyEvent runs only when normal dispatch left the key unconsumed.
        return super.dispatchKeyEvent(event) || handleKeyEvent(event);
    }

    public int getMaxScrollDistance() {
        if (!scrollable || getChildCount() <= 0) {
            return 0;
        }

        return clientRealHeight - getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        clientRealHeight = 0;
        autoScrollTops.clear();
        getClientRealHeight();
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public boolean handleKeyEvent(KeyEvent event) {
        tempRect.setEmpty();
        // A page that fits returns false, so the key continues up the hierarchy; only ACTION_DOWN
        // of the four D-pad keys is handled.
        if (!scrollable) {
            return false;
        }

        boolean handle = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    handle = moveFocus(FOCUS_LEFT);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    handle = moveFocus(FOCUS_RIGHT);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    handle = moveFocus(FOCUS_UP);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    handle = moveFocus(FOCUS_DOWN);
                    break;
                default:
                    break;
            }
        }
        return handle;
    }

    public boolean moveFocus(int direction) {
        View focused = findFocus();
        if (focused == this) {
            // Treating the layout itself as unfocused makes FocusFinder search from the layout's
            // edge.
            focused = null;
        }

        View next = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        if (next == null) {
            return false;
        }
        if (FocusUtils.isInGroup(next, this)) {
            next.getDrawingRect(tempRect);
            // Converts to this layout's content coordinates, the same space as the getScrollY
            // values used by computeScrollDistance.
            offsetDescendantRectToMyCoords(next, tempRect);
            int needScroll = computeScrollDistance(tempRect, next);
            smoothScrollBy(0, needScroll);

            if (scrollChangeListener != null) {
                // The listener receives the planned distance as soon as the animation starts, not
                // after it ends.
                scrollChangeListener.onScrolled(needScroll);
            }

            next.requestFocus(direction);
        } else {
            Logger.debug(this, "is not child view Of Screen");
        }

        // Also true when the next focus lies outside this layout, so the key is consumed while
        // focus stays where it is.
        return true;
    }

    public final void smoothScrollBy(int dx, int dy) {
        smoothScrollBy(dx, dy, 500);
    }

    public final void smoothScrollBy(int dx, int dy, int duration) {
        if (getChildCount() == 0) {
            // Nothing to do.
            return;
        }

        // Starts from the current scroll position, so a call made during an animation replaces
        // that animation.
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private ScrapLayoutParams findScrapLayoutParams(View view) {
        if (view == null) {
            return null;
        }
        // locate the child view whose parent is this layout.
        while (view.getParent() != null && view.getParent() instanceof View && view.getParent() != this) {
            view = (View) view.getParent();
        }

        ViewGroup.LayoutParams lParams = view.getLayoutParams();
        if (lParams instanceof ScrapLayoutParams) {
            return (ScrapLayoutParams) lParams;
        }
        return null;
    }

    protected int computeScrollDistance(Rect viewRect, View view) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return 0;
        }
        ScrapLayoutParams lParams = findScrapLayoutParams(view);
        if (lParams == null) {
            return 0;
        }
        if (lParams.scrapIndex != scrapIndex) {
            // Listeners are notified before the field changes, so they still see the old
            // scrapIndex.
            notifyScrapChanged(lParams);
            scrapIndex = lParams.scrapIndex;
        }

        int scrollDistance = 0;
        int height = getHeight();
        int scrollY = getScrollY();

        int bottom = scrollY + height;
        int viewBottomInWindow = viewRect.bottom + scrollOffset;
        int autoScrollTop = lParams.autoScrollTop;

        // If the target fits within one height below autoScrollTop, scroll so that autoScrollTop
        // is at the top. Example: height 1080, autoScrollTop 0, scrollY 300, bottom 600 and offset
        // 50 give 650, which fits, so the distance is -300.
        if (viewBottomInWindow - autoScrollTop <= height) {
            //滚动到最顶端
            scrollDistance += 0 - (scrollY - autoScrollTop);
            scrollDistance = Math.max(scrollDistance, -getScrollY());    //fix the negative overflow
        } else if (viewRect.bottom + scrollOffset > bottom && viewRect.top > scrollY) {

            if (viewRect.height() > height) {
                scrollDistance += viewRect.top - scrollY;
            } else {
                scrollDistance += viewRect.bottom - bottom;
            }
            scrollDistance += scrollOffset;
            scrollDistance = Math.min(
                    scrollDistance, clientRealHeight - bottom);//fix the positive overflow
        } else if (viewRect.top - scrollOffset < scrollY && viewRect.bottom < bottom) {
            if (viewRect.height() > height) {
                scrollDistance += 0 - (bottom - viewRect.bottom);
            } else {
                scrollDistance += 0 - (scrollY - viewRect.top);
            }
            scrollDistance -= scrollOffset;
            scrollDistance = Math.max(scrollDistance, -getScrollY());    //fix the negative overflow
        }
        return scrollDistance;
    }

    private void notifyScrapChanged(ScrapLayoutParams lParams) {
        if (scrapChangeListeners != null) {
            for (ScrapChangeListener listener : scrapChangeListeners) {
                listener.onScrapChanged(lParams);
            }
        }
    }

    public interface ScrollChangeListener {
        /**
         * 滚动大小
         */
        void onScrolled(int dy);
    }

    public interface ScrapChangeListener {
        void onScrapChanged(ScrapLayoutParams lParams);
    }
}
