/*
 * Adds a fixed gap after RecyclerView items in the configured direction. Horizontal lists get the
 * gap to the right of every item except the last adapter position. Vertical lists get it below
 * every item, the last included. Any other orientation value adds nothing.
 */
package com.edu.owlclass.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int orientation;

    public SpacingDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        switch (orientation) {
            case RecyclerView.HORIZONTAL:
                if (parent.getChildAdapterPosition(view) != parent.getAdapter()
                        .getItemCount() - 1) {
                    outRect.right = spacing;
                }
                break;
            case RecyclerView.VERTICAL:
                outRect.bottom = spacing;
                break;
        }
    }
}
