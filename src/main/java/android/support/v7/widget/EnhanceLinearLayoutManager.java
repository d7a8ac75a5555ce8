/*
 * Linear layout manager that sends focus search, scroll-into-view requests and adapter change
 * callbacks through a FocusCore, and sends lookups of focusable views and positions through a
 * LayoutHelper. Both helpers are built once in init, which runs after the superclass constructor
 * on each construction path, and FocusCore shares the same LayoutHelper instance. Focus and
 * rectangle requests go to FocusCore first and fall back to the LinearLayoutManager behaviour only
 * when it declines.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import com.zalnotix.ui.recyclerview.DefaultRectOnScreenHandler;
import com.zalnotix.ui.recyclerview.FocusDispatcher;

public class EnhanceLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "#EHLinearLayoutManager";

    private LayoutHelper mLayoutHelper;
    private FocusCore mFocusCore;

    public EnhanceLinearLayoutManager(Context context) {
        // Delegates with vertical orientation and no reversal, so init runs exactly once, through
        // the three-argument constructor.
        this(context, VERTICAL, false);
    }

    public EnhanceLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        init();
    }

    public EnhanceLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * FocusCore needs the LayoutHelper, so the helper is created first, and setRectOnScreenHandler
     * reads mFocusCore, so the default handler is installed only after both exist.
     */
    private void init() {
        mLayoutHelper = new LayoutHelper(this);
        mFocusCore = new FocusCore(this, mLayoutHelper);

        setRectOnScreenHandler(new DefaultRectOnScreenHandler());
    }

    /**
     * 返回第一个可获得焦点的View，如果没有，则返回null。
     *
     * @return 第一个可获得焦点的View或者null
     */
    @Nullable
    public View findFirstFocusableView() {
        return mLayoutHelper.findFirstFocusableView();
    }

    /**
     * 返回某个位置的可获得焦点的View，如果没有，则返回null。
     *
     * @param position View的位置
     * @return 对应位置的可获得焦点的View或者null
     */
    @Nullable
    public View getFocusableViewAt(int position) {
        return mLayoutHelper.getFocusableViewAt(position);
    }

    /**
     * 获得一个View在Adapter中的位置。
     *
     * @param view 布局中的一个View
     * @return View在Adapter中的位置
     */
    public int getPositionOf(@Nullable View view) {
        return mLayoutHelper.getPositionOf(view);
    }

    /**
     * 限制焦点查找的时间间隔。
     */
    public void limitFocusSearchInterval(long interval) {
        mFocusCore.setSearchInterval(interval);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // When FocusCore returns null it has chosen no view, and the superclass interception
        // result is used; otherwise FocusCore's view wins.
        View newFocused = mFocusCore.interceptFocusSearch(focused, direction);
        return newFocused == null ? super.onInterceptFocusSearch(focused, direction) : newFocused;
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        // The superclass handles each adapter change first, and FocusCore is notified afterwards,
        // so it observes the already-updated layout manager state.
        super.onItemsAdded(recyclerView, positionStart, itemCount);
        mFocusCore.onItemsAdded(recyclerView, positionStart, itemCount);
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        mFocusCore.onItemsChanged(recyclerView);
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
        mFocusCore.onItemsRemoved(recyclerView, positionStart, itemCount);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        mFocusCore.onLayoutCompleted(state);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        // The four-argument overload asks FocusCore with focusedChildVisible false. Because of the
        // short-circuit, the default scroll runs only when FocusCore reports that it did not
        // handle the request.
        return mFocusCore.requestChildRectangleOnScreen(parent, child, rect, immediate, false)
                || super.requestChildRectangleOnScreen(parent, child, rect, immediate);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Same ordering as the four-argument overload, forwarding the caller's focusedChildVisible
        // flag to FocusCore and, if needed, to the superclass.
        return mFocusCore.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible)
                || super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
    }

    public void setFocusDispatcher(@Nullable FocusDispatcher l) {
        mFocusCore.setFocusDispatcher(l);
    }

    /**
     * 设置View在屏幕上的区域处理器。
     */
    public void setRectOnScreenHandler(@Nullable RectOnScreenHandler rect) {
        mFocusCore.setRectOnScreenHandler(rect);
    }
}
