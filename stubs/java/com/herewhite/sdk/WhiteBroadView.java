package com.herewhite.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the whiteboard SDK's board view (a web view in the SDK), as the live room's layout
 * and com.edu.owlclass.business.live hand it on: a plain view with nothing drawn on it.
 */
public class WhiteBroadView extends FrameLayout {

    public WhiteBroadView(Context context) {
        super(context);
    }

    public WhiteBroadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
