/*
 * Focus bookkeeping that a layout manager delegates to. interceptFocusSearch throttles key-driven
 * focus searches, and the onItems* callbacks only mark that the data changed. onLayoutCompleted
 * then picks a target position and gives it focus through LayoutHelper; if that item is not laid
 * out yet, it scrolls there and retries on the next completed layout through
 * mPendingFocusPosition. requestChildRectangleOnScreen goes to the optional RectOnScreenHandler.
 * All state is read and written between layout passes on the UI thread.
 */
package android.support.v7.widget;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalnotix.ui.recyclerview.FocusDispatcher;

/**
 * Enhance*LayoutManager 的焦点处理：
 * <ul>
 * <li>限制焦点查找的频率，按住方向键时焦点不会移动得太快；</li>
 * <li>数据变化后重新布局时，若列表持有焦点，把焦点交给 {@link FocusDispatcher} 指定的位置；</li>
 * <li>子 View 需要显示到屏幕上时，由 {@link RectOnScreenHandler} 计算滚动距离。</li>
 * </ul>
 */
class FocusCore {

    private final RecyclerView.LayoutManager mLayout;
    private final LayoutHelper mLayoutHelper;

    @Nullable
    private FocusDispatcher mFocusDispatcher;
    @Nullable
    private RectOnScreenHandler mRectOnScreenHandler;

    /**
     * Minimum gap in milliseconds between accepted focus searches; zero or a negative value turns
     * throttling off.
     */
    private long mSearchInterval;
    private long mLastSearchTime;

    /**
     * 数据变化后，下一次布局完成时需要分发焦点
     */
    private boolean mItemsChanged;
    /**
     * 要获得焦点的位置还没有布局出来，滚动过去之后再分发
     */
    private int mPendingFocusPosition = RecyclerView.NO_POSITION;

    FocusCore(@NonNull RecyclerView.LayoutManager layout, @NonNull LayoutHelper layoutHelper) {
        mLayout = layout;
        mLayoutHelper = layoutHelper;
    }

    void setSearchInterval(long interval) {
        mSearchInterval = interval;
    }

    void setFocusDispatcher(@Nullable FocusDispatcher dispatcher) {
        mFocusDispatcher = dispatcher;
    }

    void setRectOnScreenHandler(@Nullable RectOnScreenHandler handler) {
        mRectOnScreenHandler = handler;
        if (handler != null) {
            // The handler gets the layout manager as soon as it is set, because it needs it to
            // work out scroll distances.
            handler.setLayout(mLayout);
        }
    }

    /**
     * @return 间隔内的查找返回当前焦点（焦点不动）；否则返回null，由 LayoutManager 默认处理
     */
    @Nullable
    View interceptFocusSearch(View focused, int direction) {
        // With a 100 ms interval, searches at 1000, 1050 and 1120 ms are accepted, blocked and
        // accepted. A blocked search keeps focus where it is, and only accepted searches move
        // mLastSearchTime.
        if (mSearchInterval > 0) {
            long now = SystemClock.uptimeMillis();
            if (now - mLastSearchTime < mSearchInterval) {
                return focused;
            }
            mLastSearchTime = now;
        }
        return null;
    }

    void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        mItemsChanged = true;
    }

    void onItemsChanged(RecyclerView recyclerView) {
        mItemsChanged = true;
    }

    void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        mItemsChanged = true;
    }

    void onLayoutCompleted(RecyclerView.State state) {
        // mRecyclerView is a package-level LayoutManager field, reachable because this class
        // shares its package; it is null while the manager is detached.
        RecyclerView recyclerView = mLayout.mRecyclerView;
        if (recyclerView == null) {
            return;
        }
        // The pending position is taken and cleared up front, so it is acted on for this layout
        // only unless it is set again below.
        int position = mPendingFocusPosition;
        mPendingFocusPosition = RecyclerView.NO_POSITION;
        if (mItemsChanged) {
            mItemsChanged = false;
            // A data change replaces any pending position, but only when a dispatcher is set, the
            // list holds focus and there are items.
            if (mFocusDispatcher != null && recyclerView.hasFocus() && state.getItemCount() > 0) {
                position = mFocusDispatcher.getFocusPosition(recyclerView);
            }
        }
        // Rejects NO_POSITION (-1) and positions that no longer exist after removals.
        if (position < 0 || position >= state.getItemCount()) {
            return;
        }
        View target = mLayoutHelper.getFocusableViewAt(position);
        if (target == null) {
            if (mLayout.findViewByPosition(position) != null) {
                // 已经布局出来但无法获得焦点，不再滚动
                return;
            }
            // 还没有布局出来：先滚动过去，下次布局完成时再给焦点
            mPendingFocusPosition = position;
            // Scrolling causes a new layout, whose onLayoutCompleted retries this position.
            mLayout.scrollToPosition(position);
        } else if (!target.hasFocus()) {
            target.requestFocus();
        }
    }

    boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                          boolean immediate, boolean focusedChildVisible) {
        return mRectOnScreenHandler != null
                && mRectOnScreenHandler.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
    }
}
