/*
 * Static focus checks for a RecyclerView: whether a view sits inside its hierarchy, and which
 * on-screen child can take focus first.
 */
package app.focus.helper.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Focus helpers for a RecyclerView's items.
 */
public final class RecyclerFocusHelper {

    private RecyclerFocusHelper() {
    }

    /**
     * Whether the view is the list itself or lies anywhere inside it.
     */
    public static boolean containsView(RecyclerView recyclerView, View view) {
        if (recyclerView == null || view == null) {
            return false;
        }
        // Walks up getParent until a parent that is not a View, such as the window root, ends the
        // loop. A view two levels inside the list matches on the third step.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == recyclerView) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first focusable view among the list's children on screen, or null.
     */
    public static View findFocusView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            // Only the child views themselves are tested, so a row that is not focusable but holds
            // focusable descendants is skipped.
            if (child.getVisibility() == View.VISIBLE && child.isFocusable()) {
                return child;
            }
        }
        return null;
    }
}
