package com.edu.owlclass.business.subject;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stay focused view on center.
 */
class CenteredLayoutManager extends LinearLayoutManager {
    /**
     * Utils to be used for computation to avoid repeated allocation.
     */
    private final Rect tempRect = new Rect();
    /**
     * Reused on every requestChildRectangleOnScreen call: index 0 holds dx, index 1 holds dy.
     */
    private final int[] offsets = new int[2];

    /**
     * @param context   Current context, will be used to access resources.
     */
    CenteredLayoutManager(final Context context) {
        super(context);
        // Only horizontal scrolling happens. A non-zero dy from the centring is passed to
        // scrollBy, but a horizontal manager does not scroll vertically.
        setOrientation(HORIZONTAL);
    }

    /**
     * Compute the distance to center.
     */
    private void computeScrollOffset(@NonNull int[] into,
                                     RecyclerView parent, View targetRecycleChild, Rect targetFocusRect) {
        final int parentLeft = getPaddingLeft();
        final int parentTop = getPaddingTop();
        final int parentRight = getWidth() - getPaddingRight();
        final int parentBottom = getHeight() - getPaddingBottom();

        // Converts the focus rect, which is relative to the child, into RecyclerView coordinates,
        // minus the child's own scroll.
        final int targetChildLeft = targetRecycleChild.getLeft() + targetFocusRect.left -
                targetRecycleChild.getScrollX();
        final int targetChildTop = targetRecycleChild.getTop() + targetFocusRect.top -
                targetRecycleChild.getScrollY();

        // Compute the start of the rect where the child in the center.
        final int childCenterLeft = parentLeft +
                ((parentRight - parentLeft) - targetFocusRect.width()) / 2;
        final int childCenterTop = parentTop +
                ((parentBottom - parentTop) - targetFocusRect.height()) / 2;

        // Compute the focused child should scroll to, and make it on center.
        final int dx = targetChildLeft - childCenterLeft;
        final int dy = targetChildTop - childCenterTop;

        into[0] = dx;
        into[1] = dy;
    }

    /**
     * Reset distance of to center.
     */
    private void resetOffsets() {
        offsets[0] = 0;
        offsets[1] = 0;
    }

    /**
     * Judge whether the target view would after scrolled to the position on the center.
     * if not, do not do it, avoid for boundary.
     *
     * @param parent Parent recycleView which to be located on the center.
     * @param dx     X offset of the scroll.
     * @param dy     Y offset of the scroll.
     * @return boolean.
     */
    private boolean isFocusedChildVisibleAfterScrolling(
            RecyclerView parent, int dx, int dy) {
        final View focusedChild = parent.getFocusedChild();
        // With nothing focused, no scroll is done.
        if (focusedChild == null) {
            return false;
        }
        final int parentLeft = getPaddingLeft();
        final int parentTop = getPaddingTop();
        final int parentRight = getWidth() - getPaddingRight();
        final int parentBottom = getHeight() - getPaddingBottom();

        getDecoratedBoundsWithMargins(focusedChild, tempRect);
        final int left = tempRect.left - dx;
        final int right = tempRect.right - dx;
        final int top = tempRect.top - dy;
        final int bottom = tempRect.bottom - dy;

        // Any overlap with the padded area counts, not full visibility.
        return (left < parentRight && right > parentLeft &&
                top < parentBottom && bottom > parentTop);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child,
                                                 Rect rect, boolean immediate) {
        resetOffsets();
        computeScrollOffset(offsets, parent, child, rect);
        final int dx = offsets[0];
        final int dy = offsets[1];

        // This tests the currently focused child, which may differ from the child asking for the
        // rectangle.
        if (isFocusedChildVisibleAfterScrolling(parent, dx, dy)) {
            if (dx != 0 || dy != 0) {
                if (immediate) {
                    parent.scrollBy(dx, dy);
                } else {
                    parent.smoothScrollBy(dx, dy);
                }
                // True only when a scroll was started. A zero offset or a failed check returns
                // false.
                return true;
            }
        }
        return false;
    }
}
