package com.lordara.ui.widget.recycle;

/**
 * Listener type taken by {@link FocusRecyclerView#setScrollPositionListener}; no layout manager in
 * the tree reports to it, so it declares no callback.
 */
public interface ScrollPositionListener {
}
