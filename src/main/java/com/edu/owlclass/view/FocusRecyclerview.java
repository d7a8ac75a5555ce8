/*
 * A plain RecyclerView that only adds a typed lookup of its adapter.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.edu.owlclass.base.adapter.FocusAdapter;

/**
 * RecyclerView whose adapter may remember the position that the focus should land on when it
 * enters the list.
 */
public class FocusRecyclerview extends RecyclerView {

    public FocusRecyclerview(Context context) {
        super(context);
    }

    public FocusRecyclerview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return the adapter if it is a FocusAdapter, else null
     */
    @Nullable
    public FocusAdapter getFocusAdapter() {
        // The check runs on each call, so it follows setAdapter swaps. The result is null when no
        // adapter is set or the adapter is of another type, so callers must check it before use.
        Adapter adapter = getAdapter();
        return adapter instanceof FocusAdapter ? (FocusAdapter) adapter : null;
    }
}
