/*
 * A SurfaceView that is measured either by the default view rules or, when built with a positive
 * type, by fitting the stored video size into the parent's constraints while keeping its aspect
 * ratio. The video width and height come from the setters and are read only during measurement.
 * While either is zero or negative, the aspect-fitting path falls back to getDefaultSize.
 */
package com.zalnotix.base.generalness.video;

import android.content.Context;
import android.view.SurfaceView;

class VideoSurfaceView extends SurfaceView {
    private int videoHeight;
    private int videoWidth;
    /**
     * Only the two-argument constructor sets this; the one-argument constructor leaves 0, which
     * selects default measuring.
     */
    private int measureType;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, int type) {
        this(context);
        this.measureType = type;
    }

    private void measureVideo(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode;
        int newWidth, newHeight;
        newWidth = getDefaultSize(videoWidth, widthMeasureSpec);
        newHeight = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            widthMode = MeasureSpec.getMode(widthMeasureSpec);
            newWidth = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            newHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                // Compares aspect ratios by cross-multiplying, which avoids division. For example,
                // a 1920x1080 video in an exact 1000x1000 box gives 1920000 > 1080000, so the
                // height becomes 1080*1000/1920 = 562 after integer truncation.
                if (videoWidth * newHeight < newWidth * videoHeight) {
                    // too wide, fix width
                    newWidth = videoWidth * newHeight / videoHeight;
                } else if (videoWidth * newHeight > newWidth * videoHeight) {
                    // too tall,fix height
                    newHeight = videoHeight * newWidth / videoWidth;
                }
            } else if (widthMode == MeasureSpec.EXACTLY) {
                // only set the witdth to fixed
                int scaledHeight = videoHeight * newWidth / videoWidth;
                // With the width fixed, the scaled height is used unless the height is AT_MOST and
                // the result exceeds that bound. For example, a 1920x1080 video at width 1080
                // scales to a height of 607; under AT_MOST 500, the height stays 500.
                if (heightMode != MeasureSpec.AT_MOST || scaledHeight <= newHeight) {
                    newHeight = scaledHeight;
                }

            } else if (heightMode == MeasureSpec.EXACTLY) {
                int scaledWidth = videoWidth * newHeight / videoHeight;
                if (widthMode != MeasureSpec.AT_MOST || scaledWidth <= newWidth) {
                    newWidth = scaledWidth;
                }

            } else {
                // neither the width nor height are fixed,try to use actual video size
                int width = videoWidth;
                int height = videoHeight;
                // Starts from the natural video size and shrinks it first by height, then by
                // width. For example, a 1920x1080 video under AT_MOST 1000x800 becomes 1422x800,
                // then 1000x562.
                if (heightMode == MeasureSpec.AT_MOST && height > newHeight) {
                    // too tall,fix width
                    width = videoWidth * newHeight / videoHeight;
                    height = newHeight;
                }
                if (widthMode == MeasureSpec.AT_MOST && width > newWidth) {
                    // too wide, fix height
                    width = newWidth;
                    height = videoHeight * newWidth / videoWidth;
                }
                newWidth = width;
                newHeight = height;

            }
        }
        setMeasuredDimension(newWidth, newHeight);
    }

    private void measureDefault(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED spec getDefaultSize returns the suggested minimum passed here as the size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureType < 1) {
            measureDefault(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureVideo(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Only stores the value and does not request a new layout, so it takes effect at the next
     * measure pass.
     */
    public void setVideoWidth(int width) {
        videoWidth = width;
    }

    public void setVideoHeight(int height) {
        videoHeight = height;
    }
}
