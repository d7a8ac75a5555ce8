/*
 * Wraps a Drawable as a Decoration. The drawable's own padding is read once, at construction, and
 * applyPadding then grows any rect it is given by that padding.
 */
package app.focus.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableDecoration implements Decoration {

    Drawable drawable;
    Rect padding = new Rect();

    public DrawableDecoration(Drawable drawable) {
        this.drawable = drawable;
        initPadding();
    }

    private void initPadding() {
        if (drawable == null) {
            return;
        }
        // Bounds are zeroed before the padding is read, and the result is cached in padding for
        // later applyPadding calls.
        drawable.setBounds(0, 0, 0, 0);//x y x y 坐标系 left top right bottom
        drawable.getPadding(padding);//Drawable 自身的内边距
        drawable.invalidateSelf();//更新自己的Drawable

    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public Rect getBounds() {
        // Drawable.getBounds returns the drawable's own Rect, so a caller that calls set on it
        // moves the drawable.
        return drawable.getBounds();
    }

    //rect 设置了视图的上下左右边界
    @Override
    public Rect applyPadding(Rect rect) {
        // Changes the passed rect in place and returns it. With a padding of 10 on each side,
        // (100,100,200,200) becomes (90,90,210,210).
        rect.left -= padding.left;
        rect.top -= padding.top;
        rect.right += padding.right;
        rect.bottom += padding.bottom;
        return rect;
    }
}
