/*
 * Interface for objects that return a View for a position.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.view.View;

/**
 * <pre>
 *      此接口描述的是如有view的provider，以便在用户需要view的时候返回。
 * </pre>
 */

public interface ViewProvider {
    View getViewForPosition(int position);
}
