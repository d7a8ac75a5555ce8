/*
 * Searches the layout manager's attached children for a view that can take focus: either the first
 * one in child order or the one at a given position. It also maps any descendant view back to its
 * item position. All lookups share one scratch list, so these calls belong on the UI thread.
 */
package android.support.v7.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.ArrayList;

/**
 * 在 LayoutManager 已经布局的子 View 中查找可获得焦点的 View 与位置。
 */
class LayoutHelper {

    private final RecyclerView.LayoutManager mLayout;
    /**
     * Reused scratch list, cleared before and after each lookup so it keeps no view references
     * between calls.
     */
    private final ArrayList<View> mTempFocusables = new ArrayList<>();

    LayoutHelper(@NonNull RecyclerView.LayoutManager layout) {
        mLayout = layout;
    }

    /**
     * 按布局顺序返回第一个可获得焦点的 View。
     */
    @Nullable
    View findFirstFocusableView() {
        final int count = mLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View focusable = findFocusableIn(mLayout.getChildAt(i));
            if (focusable != null) {
                return focusable;
            }
        }
        return null;
    }

    @Nullable
    View getFocusableViewAt(int position) {
        return findFocusableIn(mLayout.findViewByPosition(position));
    }

    /**
     * @return view 所在的 item 在 Adapter 中的位置；不在列表中时返回 {@link RecyclerView#NO_POSITION}
     */
    int getPositionOf(@Nullable View view) {
        if (view == null || mLayout.mRecyclerView == null) {
            return RecyclerView.NO_POSITION;
        }
        // findContainingItemView climbs to the list's direct child, so a view outside the list
        // yields NO_POSITION.
        View itemView = mLayout.findContainingItemView(view);
        return itemView == null ? RecyclerView.NO_POSITION : mLayout.getPosition(itemView);
    }

    /**
     * item 自己可获得焦点时就是它，否则是它里面第一个可获得焦点的子 View。
     */
    @Nullable
    private View findFocusableIn(@Nullable View itemView) {
        // INVISIBLE and GONE items both count as having nothing focusable.
        if (itemView == null || itemView.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (itemView.isFocusable()) {
            return itemView;
        }
        mTempFocusables.clear();
        // The item itself was checked first, so what is collected here are focusable descendants,
        // and the first one collected wins.
        itemView.addFocusables(mTempFocusables, View.FOCUS_DOWN);
        View result = mTempFocusables.isEmpty() ? null : mTempFocusables.get(0);
        mTempFocusables.clear();
        return result;
    }
}
