/*
 * draw should paint at the current value of getFocusRect, because that rect is updated in place
 * rather than replaced.
 */
package com.lordara.ui.widget.flow;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 聚焦框: draws the focus frame for {@link ViewFocusDrawer}, which moves it by writing into the
 * rect that {@link #getFocusRect()} returns.
 */
public interface ViewFocusDecorator {

    void draw(Canvas canvas);

    /**
     * The live rect the frame is drawn at, or null when there is nothing to move.
     */
    Rect getFocusRect();
}
