/*
 * Base for strategies that turn a child's requested rectangle into x and y scroll offsets for a
 * RecyclerView. requestChildRectangleOnScreen clears a reused two-element array and lets the
 * subclass fill it through calculate. It can then reject offsets that would push the focused child
 * out of view, and otherwise scrolls immediately or smoothly. setLayout must have supplied the
 * layout manager before any visibility check reads mLayout.
 */
package android.support.v7.widget;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.view.View;

/**
 * 由{@link RecyclerView}中的{@link RecyclerView.LayoutManager}调用，运行在
 * {@link RecyclerView.LayoutManager#requestChildRectangleOnScreen(RecyclerView, View, Rect, boolean)}中
 * 用来处理某个View在屏幕中的Rect。把Rect中的区域通过offsets的方式返回，框架根据offsets把View滚动到屏幕区域中。
 */
public abstract class RectOnScreenHandler {
    protected RecyclerView.LayoutManager mLayout;
    /**
     * Scratch offsets array reused by every request and cleared before each calculate call.
     */
    private final int[] mTempArr = new int[2];

    /**
     * 子类返回区域的偏移值（offsets），其中：offsets[0]表示返回的左，右偏移值，offsets[1]表示上，下的偏移值。
     *
     * @param offsets       返回的区域偏移值，指定x和Y轴的偏移。调用前已初始化为[0, 0]
     * @param parent        RecyclerView
     * @param child         item的View
     * @param rect          item的区域信息
     * @param focusedChild  是否要求焦点View在滚动后可见
     */
    public abstract void calculate(@NonNull @Size(2) int[] offsets, RecyclerView parent, View child, Rect rect, boolean focusedChild);

    /**
     * 焦点View在滚动后的区域是否可见，这里指交叉区域不为0。
     *
     * @param parent RecyclerView
     * @param dx     x轴方向上的偏移值
     * @param dy     y轴方向上的偏移值
     * @return true，表示可见
     */
    private boolean isFocusedChildVisibleAfterScrolling(RecyclerView parent, int dx, int dy) {
        final View focusedChild = parent.getFocusedChild();
        if (focusedChild == null) {
            return false;
        }
        final int parentLeft = mLayout.getPaddingLeft();
        final int parentTop = mLayout.getPaddingTop();
        final int parentRight = mLayout.getWidth() - mLayout.getPaddingRight();
        final int parentBottom = mLayout.getHeight() - mLayout.getPaddingBottom();

        Rect childRect = mLayout.mRecyclerView.mTempRect;
        mLayout.getDecoratedBoundsWithMargins(focusedChild, childRect);

        // Offsets are subtracted because scrolling by a positive dx moves content left. Example:
        // the parent spans 0..1000 and the child 500..700; dx 600 gives -100..100, which still
        // overlaps, while dx 700 gives -200..0. The strict comparisons make that edge contact
        // count as hidden.
        return childRect.left - dx < parentRight && childRect.right - dx > parentLeft &&
                childRect.top - dy < parentBottom && childRect.bottom - dy > parentTop;
    }

    private void resetTempArr() {
        mTempArr[0] = 0;
        mTempArr[1] = 0;
    }

    boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                          boolean immediate, boolean focusedChildVisible) {
        resetTempArr();
        calculate(mTempArr, parent, child, rect, focusedChildVisible);
        final int dx = mTempArr[0];
        final int dy = mTempArr[1];

        if (focusedChildVisible) {
            if (!isFocusedChildVisibleAfterScrolling(parent, dx, dy)) {
                // When visibility is required but there is no focused child, or it would leave the
                // viewport, nothing scrolls and false is returned.
                return false;
            }
        }

        if (dx != 0 || dy != 0) {
            if (immediate) {
                parent.scrollBy(dx, dy);
            } else {
                parent.smoothScrollBy(dx, dy);
            }
            return true;
        }
        // Zero offsets on both axes mean no scroll and are reported as false, letting the layout
        // manager fall back to its default handling.
        return false;
    }

    void setLayout(@NonNull RecyclerView.LayoutManager l) {
        mLayout = l;
    }
}
