/*
 * Draws a border drawable over whichever RecyclerView child holds focus, and gives every item a
 * bottom gap of LayoutScaler.scaleHeight(20). On each draw pass the shared focusRect is cleared,
 * filled with the drawable's padding, and used to grow the child's bounds by that padding less one
 * pixel per side. It is then widened by half of the scaleFactor growth on each axis, so the border
 * fits a child enlarged by that factor.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.LayoutScaler;

public class FocusBorderDecoration extends RecyclerView.ItemDecoration {
    private Drawable borderDrawable;
    private Rect focusRect;
    private double scaleFactor = 1.1;

    public FocusBorderDecoration(Context context, Rect dst) {
        focusRect = dst;
        borderDrawable = context.getResources()
                .getDrawable(R.drawable.shadow_focus_img);
    }

    public FocusBorderDecoration(Context context, Rect dst, Drawable drawable) {
        borderDrawable = drawable;
        focusRect = dst;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        outRect.set(0, 0, 0, LayoutScaler.scaleHeight(20));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        View focusChild = parent.findFocus();

        if (focusChild == null || focusRect == null) {
            return;
        }

        // The caller's Rect is overwritten every frame; whatever values it held are lost.
        focusRect.setEmpty();
        if (borderDrawable != null) {
            borderDrawable.getPadding(focusRect);
        }

        focusRect.set(focusChild.getLeft() - focusRect.left + 1, focusChild.getTop() - focusRect.top + 1,
                focusChild.getRight() + focusRect.right - 1, focusChild.getBottom() + focusRect.bottom - 1);

        // For a 200 px wide child with scaleFactor 1.1, rl = (int)(200 * 0.1 / 2) = 10, so the
        // border reaches 10 px further on the left and on the right.
        int rl = (int) (focusChild.getWidth() * (scaleFactor - 1) / 2d);
        int tb = (int) (focusChild.getHeight() * (scaleFactor - 1) / 2d);
        focusRect.inset(-rl, -tb);
        if (borderDrawable != null) {
            borderDrawable.setBounds(focusRect);
            borderDrawable.draw(c);
        }
    }
}
