/*
 * LinearLayoutManager calls it after each real layout pass, never after a pre-layout.
 */
package com.lordara.ui.widget.recycle;

/**
 * Told by a {@link FocusRecyclerView.FocusLayoutManager} when it has laid out its children.
 */
public interface FocusStateListener {

    void onLayoutFinished();
}
