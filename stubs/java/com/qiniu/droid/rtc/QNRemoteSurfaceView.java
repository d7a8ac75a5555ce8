package com.qiniu.droid.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the qiniu RTC SDK video view, as the live room's layout and RtcRoomManager use it: a
 * SurfaceView the engine renders a stream into. The {@link e_2} stand-in carries no video, so it
 * stays blank.
 */
public class QNRemoteSurfaceView extends SurfaceView {

    public QNRemoteSurfaceView(Context context) {
        super(context);
    }

    public QNRemoteSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
