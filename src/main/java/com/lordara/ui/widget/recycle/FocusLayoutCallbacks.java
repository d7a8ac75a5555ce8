package com.lordara.ui.widget.recycle;

/**
 * Marks the layout managers that {@link FocusRecyclerView} drives; the calls it makes on them are
 * the abstract methods of {@link FocusRecyclerView.FocusLayoutManager}.
 */
public interface FocusLayoutCallbacks {
}
