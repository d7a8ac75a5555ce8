/*
 * Passes context, orientation and reverseLayout straight to LinearLayoutManager and changes
 * nothing else in its behaviour.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager of the lesson and meal lists, which scroll them themselves through
 * scrollToPosition.
 */
public class FrozenLayoutManager extends LinearLayoutManager {

    public FrozenLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
