/*
 * Contract for a focus decoration: drawing it, reading its bounds and growing a rect by its
 * padding.
 */
package app.focus.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface Decoration {
    void draw(Canvas canvas);

    Rect getBounds();

    //按装饰的内边距向外扩展 rect 并返回它
    Rect applyPadding(Rect rect);
}
