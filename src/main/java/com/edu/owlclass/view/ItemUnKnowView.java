/*
 * A fallback slot that ignores its bound item and shows a RoundCornerDrawable in the inherited
 * cover view, reporting the same "pure" slot type.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.util.AttributeSet;

import com.edu.owlclass.data.bean.LayoutPure;

public class ItemUnKnowView extends ItemPureView {
    public ItemUnKnowView(Context context) {
        super(context);
    }

    public ItemUnKnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(LayoutPure data, int row, int col) {
        // The title view and the lazy-load path of the parent are not touched here.
        coverView.setImageDrawable(new RoundCornerDrawable(getContext(), true));
    }

    @Override
    public String getSlotType() {
        return "pure";
    }
}
