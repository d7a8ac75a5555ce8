/*
 * Interface for objects that supply an offset as a Point.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.graphics.Point;

public interface OffsetProvider {
    Point getOffset();
}
