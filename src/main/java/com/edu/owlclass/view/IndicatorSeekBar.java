/*
 * A horizontal progress indicator built from an inflated layout: a bar image, a thumb image and a
 * title label. updateProgress sets the bar's width from a percentage. It then places the title and
 * the thumb relative to the bar's right end, so all three move together. Every size and offset is
 * given in design units and converted through LayoutScaler before use. The three child views are
 * looked up once in init and reused on every update.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;
import com.zalnotix.ui.tvlayout.LayoutScaler;

public class IndicatorSeekBar extends TvFrameLayout {

    private TextView titleView;
    private ImageView progressView;
    private ImageView thumbView;

    public IndicatorSeekBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Clipping is off so the title and thumb stay visible past the frame's edges; at progress
        // 0 the title's left margin is -scaleWidth(72).
        setClipChildren(false);
        setClipToPadding(false);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The layout is inflated without attaching and then added at index 0 with MATCH_PARENT, so
        // it fills the frame and sits beneath any later children.
        RelativeLayout parent = (TvRelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.view_indicator_seek_bar, this, false);
        addView(parent, 0, layoutParams);

        titleView = (TextView) parent.findViewById(R.id.pv_title);
        progressView = (ImageView) parent.findViewById(R.id.pv_progress);
        thumbView = (ImageView) parent.findViewById(R.id.pv_thumb);
    }

    /**
     * Only the title label is affected; the bar and thumb stay visible.
     */
    public void setIndicatorVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * progress is read as a percentage of a 1327-unit bar: 50 gives 1327 * 50 / 100 = 663.5,
     * truncated to 663 before scaling, and 100 gives the full 1327.
     */
    public void updateProgress(String title, float progress) {
        RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        progressParams.height = LayoutScaler.scaleHeight(14);
        int width = (int) (progress * 1327 / 100f);
        width = LayoutScaler.scaleWidth(width);
        progressParams.width = width;
        progressView.setLayoutParams(progressParams);
        progressView.invalidate();

        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // The title's left edge sits 72 scaled units before the bar's end, so it follows the bar
        // as progress grows.
        titleParams.setMargins(width - LayoutScaler.scaleWidth(72), 0, 0, 0);
        titleView.setText(title);
        titleView.setLayoutParams(titleParams);
        titleView.invalidate();

        RelativeLayout.LayoutParams thumbParams = (RelativeLayout.LayoutParams) thumbView.getLayoutParams();
        // The thumb sits 24 scaled units before the bar's end and 67 scaled units down; both are
        // computed from the same width as the bar.
        thumbParams.setMargins(width - LayoutScaler.scaleWidth(24), LayoutScaler.scaleHeight(67), 0, 0);
        thumbView.setLayoutParams(thumbParams);
        thumbView.invalidate();
    }
}
