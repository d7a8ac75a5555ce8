/*
 * Keeps the focused child of an attached ViewGroup visible by scrolling that parent. A D-pad
 * key-down is turned into a focus direction, FocusFinder picks the next focusable view in that
 * direction, and scrollToChild works out where that view sits so scrollIntoView can compute the
 * smallest scroll that brings it inside the padded, margined client area. The scroll is either an
 * immediate scrollBy or a Scroller animation, which only advances while the host view forwards its
 * own computeScroll calls here. setAttachedParent must be called first; methods that call
 * checkAttached throw IllegalStateException otherwise.
 */
package com.edu.owlclass.business.voicesearch.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import app.focus.util.FocusUtils;

public class FocusScroller {
    private ViewGroup attachedParent;
    private Scroller scroller;
    private boolean smoothScroll = true;
    /**
     * Animation length in milliseconds for smooth scrolls.
     */
    private int scrollDuration = 500;
    /**
     * Reused by scrollToChild on every call to avoid allocating a Rect per scroll.
     */
    private Rect tempRect = new Rect();
    /**
     * Extra inset added to the parent's padding, so focused views stop this far short of the edge.
     */
    private int verticalMargin;
    private int horizontalMargin;

    public FocusScroller(Context context) {
        scroller = new Scroller(context);
    }

    public void setAttachedParent(ViewGroup parent) {
        attachedParent = parent;
    }

    public void setVerticalMargin(int verticalMargin) {
        this.verticalMargin = verticalMargin;
    }

    private void checkAttached() {
        if (attachedParent == null) {
            throw new IllegalStateException("You need set attachedClient.");
        }
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    /**
     * Must be called from the parent's computeScroll on every frame; each call jumps to the
     * animation's current position and invalidates again until the Scroller reports it has
     * finished.
     */
    public void computeScroll() {
        checkAttached();
        if (scroller.computeScrollOffset()) {
            attachedParent.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            attachedParent.postInvalidate();
        }
    }

    private void smoothScrollBy(int dx, int dy) {
        startScroll(dx, dy, scrollDuration);
    }

    private void startScroll(int dx, int dy, final int duration) {
        checkAttached();
        if (attachedParent.getChildCount() == 0) {
            return;
        }
        // The animation starts from the parent's current scroll offsets, so dx and dy are relative
        // moves.
        scroller.startScroll(attachedParent.getScrollX(), attachedParent.getScrollY(), dx, dy, duration);
        ViewCompat.postInvalidateOnAnimation(attachedParent);
    }

    private void moveFocus(int direction) {
        checkAttached();

        View prevFocus = null;
        View currFocused = attachedParent.findFocus();
        // Only a focused view inside the parent, other than the parent itself, is used as the
        // search origin; otherwise null makes FocusFinder search from the parent's edge.
        if (currFocused != attachedParent
                && (currFocused == null || FocusUtils.isDescendant(currFocused, attachedParent))) {
            prevFocus = currFocused;
        }

        View nextFocused =
                FocusFinder.getInstance().findNextFocus(attachedParent, prevFocus, direction);

        // This only scrolls toward the found view; it never requests focus on it.
        if (nextFocused == null || nextFocused == prevFocus) {
            return;
        }
        scrollToChild(nextFocused);
    }

    public void handleKeyEvent(KeyEvent keyEvent) {
        // Only key-down is handled, so one press scrolls once and key repeats each scroll again.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        switch (keyEvent.getKeyCode()) {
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
            default:
                break;
        }
    }

    public void scrollToChild(View child) {
        // Starts with the child's bounds in its own coordinates.
        tempRect.set(0, 0, child.getWidth(), child.getHeight());

        attachedParent.offsetDescendantRectToMyCoords(child, tempRect);
        // Maps the rect up to the parent and back down into the parent's direct child, giving the
        // child's bounds relative to that direct child, which scrollIntoView then offsets by the
        // direct child's position.
        attachedParent.offsetRectIntoDescendantCoords(FocusUtils.findDirectChild(attachedParent, child), tempRect);

        scrollIntoView(FocusUtils.findDirectChild(attachedParent, child), tempRect, !smoothScroll);
    }

    /**
     * Returns true when a scroll was issued. Example with a client area of 0 to 1000: a view at
     * 900 to 1100 gives leftDelta 900 and rightDelta 100, so xDelta is 100 and the view scrolls
     * right. A view at -50 gives xDelta -50. A view at 50 to 1200, wider than the area, gives
     * min(50, 200) = 50, aligning its left edge.
     */
    private boolean scrollIntoView(View currentFocused, Rect currentFocusedRect, boolean immediate) {
        int clientLeft = attachedParent.getPaddingLeft() + horizontalMargin;
        int clientTop = attachedParent.getPaddingTop() + verticalMargin;
        int clientRight = attachedParent.getWidth() - attachedParent.getPaddingRight() - horizontalMargin;
        int clientBottom = attachedParent.getHeight() - attachedParent.getPaddingBottom() - verticalMargin;

        // Subtracting the current scroll converts content position into the visible position.
        int focusedLeft = currentFocused.getLeft() + currentFocusedRect.left - attachedParent.getScrollX();
        int focusedTop = currentFocused.getTop() + currentFocusedRect.top - attachedParent.getScrollY();
        int focusedRight = focusedLeft + currentFocusedRect.width();
        int focusedBottom = focusedTop + currentFocusedRect.height();

        int leftDelta = focusedLeft - clientLeft;
        int topDelta = focusedTop - clientTop;

        int xDelta = Math.min(0, leftDelta);
        int yDelta = Math.min(0, topDelta);

        int rightDelta = Math.max(0, focusedRight - clientRight);
        int bottomDelta = Math.max(0, focusedBottom - clientBottom);

        if (xDelta == 0) {
            xDelta = Math.min(leftDelta, rightDelta);
        }
        if (yDelta == 0) {
            yDelta = Math.min(topDelta, bottomDelta);
        }

        if (xDelta != 0 || yDelta != 0) {
            if (immediate) {
                attachedParent.scrollBy(xDelta, yDelta);
            } else {
                smoothScrollBy(xDelta, yDelta);
            }
            return true;
        }
        return false;
    }
}
