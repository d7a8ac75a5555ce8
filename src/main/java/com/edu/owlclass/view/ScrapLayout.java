/*
 * A vertically scrolling frame layout for D-pad navigation that keeps the focused item in view.
 * After each layout pass it measures how tall its children are and decides whether the content
 * overflows. When it overflows and no child consumes a D-pad key, it finds the next focusable
 * view, works out a vertical scroll delta and animates a Scroller toward it, and computeScroll
 * applies each frame. Each child carries ScrapLayoutParams, whose index groups children and whose
 * indexTop lets a scroll snap to the top of the focused group. Listeners hear about each scroll
 * and each change of group.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.ViewUtils;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.LayoutScaler;

import java.util.List;

public class ScrapLayout extends TvFrameLayout {

    /**
     * Index of the group that last received focus; computeScrollDelta updates it only after
     * listeners have been told of the new group.
     */
    public int currentIndex = 0;
    private int contentHeight = 0;
    private List<ScrapLayoutListener> listeners;
    private Scroller scroller;
    /**
     * Extra margin in pixels kept between the focused rect and the screen edge; it is both the
     * test margin and the amount added to each scroll.
     */
    private int scrollLimit = LayoutScaler.scale(200);
    private boolean overflowing = false;
    /**
     * Overwritten with the screen height in initView; smoothScrollBy compares half of it against
     * the scroll distance.
     */
    private int scrollDuration = 1000;
    private final Rect tempRect = new Rect();
    private SparseIntArray indexTops = new SparseIntArray();
    /**
     * When set, the next animateScroll jumps at once (duration 0) and then clears it.
     */
    boolean firstScroll = false;

    public ScrapLayout(Context context) {
        super(context);
        initView();
    }

    public ScrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        scroller = new Scroller(getContext());
        scrollDuration = LayoutScaler.getScreenHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateContentHeight();
    }

    /**
     * Rebuilt on every layout pass, so contentHeight and overflowing always reflect the latest
     * child positions.
     */
    private void updateContentHeight() {
        contentHeight = 0;
        indexTops.clear();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Every child must use ScrapLayoutParams; any other layout params type throws here.
            ScrapLayoutParams scrapLayoutParams = (ScrapLayoutParams) child.getLayoutParams();
            int indexTop = indexTops.get(scrapLayoutParams.index);
            if (indexTop != scrapLayoutParams.indexTop) {
                indexTops.put(scrapLayoutParams.index, scrapLayoutParams.indexTop);
            }
            // Content height is the lowest child bottom plus that child's bottom margin and this
            // layout's bottom padding.
            int childH = child.getBottom() + getPaddingBottom() + scrapLayoutParams.bottomMargin;
            contentHeight = Math.max(contentHeight, childH);
        }
        // Key handling and scroll adjustment in getFocusRect stay off until the content is taller
        // than this view.
        overflowing = contentHeight > getHeight();
    }

    /**
     * Called on each redraw; while the Scroller is running it moves the content and requests
     * another frame, which drives the animation started in animateScroll.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children get the key first; the layout only scrolls when normal focus handling did not
        // consume it.
        return super.dispatchKeyEvent(event) || handleKeyEvent(event);
    }

    public boolean handleKeyEvent(KeyEvent event) {
        tempRect.setEmpty();
        if (!overflowing) {
            return false;
        }
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    result = scrollToNextFocus(View.FOCUS_UP);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    result = scrollToNextFocus(View.FOCUS_RIGHT);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    result = scrollToNextFocus(View.FOCUS_DOWN);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    result = scrollToNextFocus(View.FOCUS_LEFT);
                    break;
            }
        }
        return result;
    }

    /**
     * Finds the next focusable view from the current focus, scrolls so it is in view, then moves
     * focus. It returns true whenever a next view exists, so the key is consumed even when that
     * view lies outside this layout and nothing scrolls.
     */
    public boolean scrollToNextFocus(int direction) {
        View currentFocused = findFocus();
        // If the layout itself holds focus, the search starts from no view, so FocusFinder picks
        // the first candidate in the direction.
        if (currentFocused == this) {
            currentFocused = null;
        }
        View nextFocused = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction);
        if (nextFocused != null) {
            if (ViewUtils.isDescendantOf(nextFocused, this)) {
                nextFocused.getDrawingRect(tempRect);
                // Converts the view's own drawing rect into this layout's content coordinates,
                // which is the frame computeScrollDelta compares with scrollY.
                offsetDescendantRectToMyCoords(nextFocused, tempRect);
                smoothScrollBy(0, computeScrollDelta(tempRect, nextFocused));
                nextFocused.requestFocus(direction);
            } else {
                LogUtils.logInfo("ScrapLayout", "is not Within Delta Of Screen");
            }
            return true;
        }
        return false;
    }

    private void notifyScroll(int scrollDelta) {
        if (listeners != null) {
            for (ScrapLayoutListener listener : listeners) {
                listener.onScrolled(scrollDelta);
            }
        }
    }

    /**
     * Climbs from the given view to the ancestor that is a direct child of this layout and returns
     * that child's ScrapLayoutParams, or null if that ancestor uses other params.
     */
    private ScrapLayoutParams findScrapParams(View focused) {
        if(focused == null){
            return null;
        }
        while (true) {
            if (focused.getParent() != null && (focused.getParent() instanceof View) && focused.getParent() != this) {
                View newFocus = (View) focused.getParent();
                focused = newFocus;
            } else {
                if (focused.getLayoutParams() instanceof ScrapLayoutParams) {
                    return (ScrapLayoutParams) focused.getLayoutParams();
                }
                return null;
            }

        }
    }

    // 计算让获焦区域完整显示所需的纵向滚动距离
    protected int computeScrollDelta(Rect focusedRect, View focused) {
        // Chooses one of three cases from the focused rect, the current scrollY and the group's
        // indexTop; a positive result scrolls the content down and a negative one scrolls it up.
        int height = getHeight();
        if (getChildCount() == 0) {
            return 0;
        }
        ScrapLayoutParams scrapLayoutParams = findScrapParams(focused);
        if (scrapLayoutParams == null) {
            return 0;
        }
        // Listeners see the new params while currentIndex still holds the old group.
        if (scrapLayoutParams.index != currentIndex) {
            notifyItemChanged(scrapLayoutParams);
            currentIndex = scrapLayoutParams.index;
        }
        int scrollDelta = 0;
        int scrollY = getScrollY();
        int screenTop = scrollY;
        int screenBottom = scrollY + height;
        int fadingEdge = scrollLimit;
        // Case one: the rect plus margin fits within one screen measured from the group's top, so
        // scroll exactly to indexTop. Example: indexTop 800, scrollY 300, height 1080, limit 200,
        // rect bottom 1500; 1500+200-800 = 900 ≤ 1080, so the delta is 500 and scrollY becomes
        // 800.
        if (focusedRect.bottom + fadingEdge - scrapLayoutParams.indexTop <= height) {
            scrollDelta = 0 - (scrollY - scrapLayoutParams.indexTop);
            // Never scroll above the top of the content.
            scrollDelta = Math.max(scrollDelta, -getScrollY());
        } else {
            // Case two: the rect plus margin runs past the screen bottom. Example: height 1080,
            // scrollY 0, rect 1000–1300, limit 200, indexTop 0, content 2000; delta =
            // 1300-1080+200 = 420, which is within the cap of 2000-1080 = 920.
            if (focusedRect.bottom + fadingEdge > screenBottom && focusedRect.top > screenTop) {
                // A rect taller than the screen is aligned by its top edge, so its start stays
                // visible.
                if (focusedRect.height() > height) {
                    scrollDelta = 0 + (focusedRect.top - screenTop);
                } else {
                    scrollDelta = 0 + (focusedRect.bottom - screenBottom);
                }
                scrollDelta += scrollLimit;
                // Cap the scroll so the content bottom never rises above the screen bottom.
                scrollDelta = Math.min(scrollDelta, this.contentHeight - screenBottom);
            } else {
                // Case three, mirroring case two: the rect minus margin reaches above the screen
                // top, so scroll up. If neither this case nor case two applies, the delta stays 0.
                if (focusedRect.top - fadingEdge < screenTop && focusedRect.bottom < screenBottom) {
                    if (focusedRect.height() > height) {
                        scrollDelta = 0 - (screenBottom - focusedRect.bottom);
                    } else {
                        scrollDelta = 0 - (screenTop - focusedRect.top);
                    }
                    scrollDelta -= scrollLimit;
                    scrollDelta = Math.max(scrollDelta, -getScrollY());
                }
            }
        }
        return scrollDelta;
    }

    /**
     * Adds the left and top margins of each ancestor between the view and this layout's direct
     * child. Each of those ancestors must use MarginLayoutParams.
     */
    private void offsetRectToParent(View view, Rect rect) {
        while(view.getParent() instanceof View && view.getParent() != this) {
            view = (View) view.getParent();
            ViewGroup.MarginLayoutParams scrapLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            rect.offset(scrapLayoutParams.leftMargin, scrapLayoutParams.topMargin);
        }
    }

    /**
     * Returns 0 unless the content overflows and there are children.
     */
    public int getMaxScrollDistance() {
        return (!overflowing || getChildCount() <= 0) ? 0 : (contentHeight - getHeight());
    }

    /**
     * Builds the on-screen rect of a view for a focus highlight, grown by scaleRate and shifted by
     * the scroll. The rect uses the declared layout width and height and margins rather than
     * measured bounds. When overflowing and idle, this call also starts the scroll for the view
     * and can change currentIndex.
     */
    public Rect getFocusRect(View view, float scaleRate) {
        if(view == null){
            return null;
        }
        ViewGroup.MarginLayoutParams scrapLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int width = scrapLayoutParams.width;
        int height = scrapLayoutParams.height;
        // Half of the growth on each side; for example width 200 with scaleRate 0.1 gives 10 px
        // added left and right.
        int dw = (int) (width * scaleRate / 2);
        int dh = (int) (height * scaleRate / 2);
        int left = (int) (scaleRate == 0 ? scrapLayoutParams.leftMargin : scrapLayoutParams.leftMargin - dw) + getLeft();
        int top = (int) (scaleRate == 0 ? scrapLayoutParams.topMargin : scrapLayoutParams.topMargin - dh);
        int right = scaleRate == 0 ? scrapLayoutParams.leftMargin + width + getLeft() : scrapLayoutParams.leftMargin + width + dw + getLeft();
        int bottom = scaleRate == 0 ? scrapLayoutParams.topMargin + height : scrapLayoutParams.topMargin + height + dh;
        Rect rect = new Rect(left, top, right, bottom);
        offsetRectToParent(view, rect);
        if (overflowing) {
            if (this.scroller.isFinished()) {
                tempRect.setEmpty();
                view.getDrawingRect(tempRect);
                offsetDescendantRectToMyCoords(view, tempRect);
                int scrollDelta = computeScrollDelta(tempRect, view);
                if (scrollDelta != 0) {
                    animateScroll(0, scrollDelta, 500);
                }
                // Subtracting both the pending delta and the current scrollY places the rect where
                // it will sit once the 500 ms scroll ends.
                rect.top = rect.top - scrollDelta - getScrollY();
                rect.bottom = rect.bottom - scrollDelta - getScrollY();
            } else {
                // While a scroll is running, the rect is placed against its final position rather
                // than the current one.
                rect.top = rect.top - this.scroller.getFinalY();
                rect.bottom = rect.bottom - this.scroller.getFinalY();
            }
        }
        return rect;
    }

    public void setFirstScroll(boolean first) {
        this.firstScroll = first;
    }

    public void setScrollLimit(int limit) {
        this.scrollLimit = limit;
    }

    private void notifyItemChanged(ScrapLayoutParams scrapLayoutParams) {
        if (listeners != null) {
            for (ScrapLayoutListener listener : listeners) {
                listener.onItemChanged(scrapLayoutParams);
            }
        }
    }

    /**
     * Long jumps get a slower animation. With a 1080 px screen, any |dy| over 540 takes 900 ms and
     * shorter ones take 500 ms.
     */
    public final void smoothScrollBy(int dx, int dy) {
        if (Math.abs(dy) > (scrollDuration / 2)) {
            animateScroll(dx, dy, (int) (500 * 1.8));
        } else {
            animateScroll(dx, dy, 500);
        }
    }

    public final void animateScroll(int dx, int dy, int duration) {
        if (getChildCount() == 0) {
            return;
        }
        if(firstScroll){
            duration = 0;
            firstScroll = false;
        }
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        // Schedules the first computeScroll frame; without it the Scroller would never be read.
        postInvalidateOnAnimation();
        // Listeners receive the planned delta at the start of the animation, before any pixels
        // move.
        notifyScroll(dy);
    }

    public interface ScrapLayoutListener {

        void onScrolled(int scroll);

        void onItemChanged(ScrapLayoutParams scrapLayoutParams);
    }

    /**
     * Per-child params: index groups children into sections, and indexTop is the section's top
     * used for snapping; focusId and title only travel with the params to listeners.
     */
    public static class ScrapLayoutParams extends FrameLayout.LayoutParams {
        public int index;
        int indexTop;
        public int focusId;
        public String title;

        public ScrapLayoutParams(int index, int indexTop, int focusId, int width, int height, String title) {
            super(width, height);
            this.index = index;
            this.indexTop = indexTop;
            this.focusId = focusId;
            this.title = title;
        }

        @Override
        public String toString() {
            return "LayoutParams{" +
                    "mIndex=" + index +
                    ", mIndexTop=" + indexTop +
                    ", mFocusId=" + focusId +
                    ", mTitle='" + title + '\'' +
                    '}';
        }
    }
}
