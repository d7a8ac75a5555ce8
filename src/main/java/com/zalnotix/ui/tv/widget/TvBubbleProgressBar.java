/*
 * Adapts the base bubble progress bar to TV layouts by rescaling the bubble size and gap with
 * LayoutScaler.RADIO_AVERAGE, after the base constructor has run.
 */
package com.zalnotix.ui.tv.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.base.widget.BubbleProgressBar;

public class TvBubbleProgressBar extends BubbleProgressBar {

    /**
     * Only this constructor leaves bubbleSize and bubbleGap as the base class set them.
     */
    public TvBubbleProgressBar(Context context) {
        super(context);
    }

    public TvBubbleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // bubbleSize scales whatever the base constructor produced. The gap is instead rebuilt
        // from a fixed 2, so any gap the base class chose is replaced.
        bubbleSize = (int) (bubbleSize * LayoutScaler.RADIO_AVERAGE);
        bubbleGap = (int) (2 * LayoutScaler.RADIO_AVERAGE);
    }

    public TvBubbleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bubbleSize = (int) (bubbleSize * LayoutScaler.RADIO_AVERAGE);
        bubbleGap = (int) (2 * LayoutScaler.RADIO_AVERAGE);
    }
}
