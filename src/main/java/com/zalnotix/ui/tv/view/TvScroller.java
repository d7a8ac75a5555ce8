/*
 * Finds the next focus target under an attached ViewGroup on D-pad key-down events and scrolls
 * that ViewGroup so the target lies inside its padded and margined area. attachTo must be called
 * first: moveFocus, updateScroll and the smooth-scroll path throw IllegalStateException without a
 * client. handleKeyEvent maps arrow keys to directions, moveFocus asks FocusFinder for the next
 * view, and scrollToView either scrolls at once or starts the Scroller. For animated scrolls the
 * host must keep calling updateScroll so that each step is applied.
 */
package com.zalnotix.ui.tv.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import app.focus.util.FocusUtils;

/**
 * 按方向键移动焦点，并滚动容器使焦点可见
 */
public class TvScroller {
    private boolean animated = true;

    private Scroller scroller;

    private int scrollDuration = 500;

    /**
     * Reused by every scrollToView call to avoid allocating a rectangle per key press.
     */
    private Rect tempRect = new Rect();

    /**
     * Extra inset on each horizontal side of the visible area, on top of the client's padding;
     * marginY does the same vertically.
     */
    private int marginX;

    private int marginY;

    private ViewGroup attachedClient;

    public TvScroller(Context context) {
        scroller = new Scroller(context);
    }

    private void moveFocus(int direction) {

        checkAttached();

        View focused = attachedClient.findFocus();
        // If the client itself holds focus, or the focused view is outside it, the search starts
        // with no current focus, so FocusFinder picks from the client's edge in that direction.
        if (focused == attachedClient
                || (focused != null && !FocusUtils.isDescendant(focused, attachedClient))) {
            focused = null;
        }

        View nextFocus = FocusFinder.getInstance().findNextFocus(attachedClient, focused, direction);
        // This only scrolls; focus itself is not moved here.
        if (nextFocus != null && nextFocus != focused) {
            scrollToView(nextFocus);
        }
    }


    public void attachTo(ViewGroup client){
        attachedClient = client;
    }


    public void setMarginY(int marginY) {
        this.marginY = marginY;
    }

    private void checkAttached() {
        if (null == attachedClient) {
            throw new IllegalStateException("You need set attachedClient.");
        }
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }


    public void setMarginX(int marginX) {
        this.marginX = marginX;
    }


    public void updateScroll() {

        checkAttached();

        // Returns false once the scroll has finished, so calls after the end do nothing.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        attachedClient.scrollTo(scroller.getCurrX(), scroller.getCurrY());
        // Invalidating schedules another draw, which gives the next chance to advance the scroll.
        attachedClient.postInvalidate();
    }


    private final void startSmoothScroll(int dx, int dy) {
        startSmoothScrollWithDuration(dx, dy, scrollDuration);
    }


    private final void startSmoothScrollWithDuration(int dx, int dy, int duration) {

        checkAttached();

        if (attachedClient.getChildCount() == 0) {
            // Nothing to do.
            return;
        }

        // The scroll starts from the current offsets, so dx and dy are relative, and starting a
        // new scroll replaces one that is still running.
        scroller.startScroll(attachedClient.getScrollX(), attachedClient.getScrollY(), dx, dy,
                duration);

        ViewCompat.postInvalidateOnAnimation(attachedClient);
    }

    public void handleKeyEvent(KeyEvent event) {
        if (event.getAction()==KeyEvent.ACTION_DOWN){
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    moveFocus(View.FOCUS_UP);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    moveFocus(View.FOCUS_DOWN);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    moveFocus(View.FOCUS_LEFT);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    moveFocus(View.FOCUS_RIGHT);
                    break;
            }
        }

    }

    public void scrollToView(View nextFocus) {
        // The view's bounds are mapped into client coordinates, then into those of the client's
        // direct child that holds it, because scrollToRect adds that child's left and top back.
        tempRect.set(0, 0, nextFocus.getWidth(), nextFocus.getHeight());
        attachedClient.offsetDescendantRectToMyCoords(nextFocus, tempRect);

        attachedClient.offsetRectIntoDescendantCoords(FocusUtils.findDirectChild(attachedClient, nextFocus), tempRect);

        scrollToRect(FocusUtils.findDirectChild(attachedClient, nextFocus), tempRect, !animated);
    }

    /**
     * Scroll to bring the specified child to focus.
     * <p>
     *
     * @param child  The child View containing <code>rect</code>.
     * @param rect   The rectangle in coordinates of the child View.
     * @param immediate set True scroll immediately, false otherwise
     * @return True if scrolling was performed, false if we are already at the desired location.
     */
    private boolean scrollToRect(View child, Rect rect, boolean immediate) {
        // Visible area of the client, inset by padding and margins.
        final int screenLeft = attachedClient.getPaddingLeft() + marginX;
        final int screenTop = attachedClient.getPaddingTop() + marginY;
        final int screenRight = attachedClient.getWidth() - attachedClient.getPaddingRight() - marginX;
        final int screenBottom = attachedClient.getHeight() - attachedClient.getPaddingBottom() - marginY;

        // Position of the rectangle as currently seen inside the client, after removing the scroll
        // offset.
        final int left = child.getLeft() + rect.left - attachedClient.getScrollX();
        final int top = child.getTop() + rect.top - attachedClient.getScrollY();
        final int right = left + rect.width();
        final int bottom = top + rect.height();

        int dx = 0;
        int dy = 0;

        // Example with screenLeft 40 and screenRight 1240: left 20 gives dx -20; left 100 and
        // right 1300 give min(60, 60) = 60; left 100 and right 1500 give min(60, 260) = 60, so a
        // view wider than the area stops with its left edge at screenLeft.
        dx = Math.min(0, left - screenLeft);
        dy = Math.min(0, top - screenTop);
        // Never scroll the leading edge out of the visible area.
        dx = dx != 0 ? dx : Math.min(left - screenLeft, Math.max(0, right - screenRight));
        dy = dy != 0 ? dy : Math.min(top - screenTop, Math.max(0, bottom - screenBottom));

        if (dx != 0 || dy != 0) {
            if (immediate) {
                // Used when animation is off; the jump is applied at once, with no updateScroll
                // calls needed.
                attachedClient.scrollBy(dx, dy);
            } else {
                startSmoothScroll(dx, dy);
            }
            return true;
        }
        return false;
    }

}
