/*
 * A TextureView whose measurement either follows the default view rules or, for a positive type,
 * scales the stored video dimensions to the parent's measure specs while keeping the video's
 * proportions. The two setters supply the video size, which measureVideo reads on every measure
 * pass. If either dimension is not positive, the view takes getDefaultSize results instead: the
 * spec size, or the video dimension under UNSPECIFIED.
 */
package com.zalnotix.base.generalness.video;

import android.content.Context;
import android.view.TextureView;

class VideoTextureView extends TextureView{
    private int measureType;
    private int videoWidth;
    private int videoHeight;

    public VideoTextureView(Context context) {
        super(context);
    }

    public VideoTextureView(Context context,int type) {
        this(context);
        this.measureType=type;
    }

    private void measureVideo(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode;
        int newWidth, newHeight;
        // These fallbacks are used only when the video size is unknown. An UNSPECIFIED spec yields
        // the stored video dimension, which may be 0; other modes yield the spec size.
        newWidth = getDefaultSize(videoWidth, widthMeasureSpec);
        newHeight = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // 原始需求宽度
            newWidth = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // 原始需求高度
            newHeight = MeasureSpec.getSize(heightMeasureSpec);
            // 如果宽高确定
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                // A 640x480 video in an exact 800x800 box gives 640*800 = 512000 > 800*480 =
                // 384000, so the height becomes 480*800/640 = 600 and the view measures 800x600.
                if (videoWidth * newHeight < newWidth * videoHeight) {
                    // 图片比较宽（，视频以需求高度，等比例放大宽度）
                    newWidth = videoWidth * newHeight / videoHeight;
                } else if (videoWidth * newHeight > newWidth * videoHeight) {
                    // 图片比较窄（，视频以需求宽度，等比例放大高度）
                    newHeight = videoHeight * newWidth / videoWidth;
                }
            } else if (widthMode == MeasureSpec.EXACTLY) {// 如果宽度确定
                // 视频以需求宽度，等比例放大高度
                int scaledHeight = videoHeight * newWidth / videoWidth;
                // 高度受限且超出需求高度时，保持需求高度
                if (heightMode != MeasureSpec.AT_MOST || scaledHeight <= newHeight) {
                    newHeight = scaledHeight;
                }

            } else if (heightMode == MeasureSpec.EXACTLY) {// 如果高度确定
                // 视频以需求高度，等比例放大宽度
                int scaledWidth = videoWidth * newHeight / videoHeight;
                // 宽度受限且超出需求宽度时，保持需求宽度
                if (widthMode != MeasureSpec.AT_MOST || scaledWidth <= newWidth) {
                    // For example, a 640x480 video at an exact height of 300 scales to a width of
                    // 400. Under a width of AT_MOST 350 that exceeds the bound, so the width stays
                    // 350.
                    newWidth = scaledWidth;
                }

            } else {// 都不确定的情况下，去匹配视频实际宽高
                // 宽高仍然等于视频源宽高
                int width = videoWidth;
                // Each AT_MOST check scales from the original video size, not the previous step's
                // result. For example, a 640x480 video under AT_MOST 400x1000 keeps its height,
                // then fails the width check and becomes 400x300.
                int height = videoHeight;
                // 如果视频高度超出需求高度
                if (heightMode == MeasureSpec.AT_MOST && height > newHeight) {
                    // 视频以需求高度，等比例缩小宽度
                    width = videoWidth * newHeight / videoHeight;
                    height = newHeight;
                }
                // 如果宽度超出需求宽度
                if (widthMode == MeasureSpec.AT_MOST && width > newWidth) {
                    // 视频以需求宽度，等比例缩小高度
                    width = newWidth;
                    height = videoHeight * newWidth / videoWidth;
                }
                newWidth = width;
                newHeight = height;

            }
        }
        // Every path ends here, since onMeasure must record a measured size.
        setMeasuredDimension(newWidth, newHeight);
    }

    private void measureDefault(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED spec makes getDefaultSize return the suggested minimum size given here.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Any type below 1, including the default 0, uses plain default measuring and ignores the
    // video size.
    if (measureType<1){
        measureDefault(widthMeasureSpec,heightMeasureSpec);
    }else {
        measureVideo(widthMeasureSpec,heightMeasureSpec);
    }
    }

    /**
     * The stored value is read at the next measure pass; assigning it here does not trigger one.
     */
    public void setVideoWidth(int width) {
        videoWidth = width;
    }

    public void setVideoHeight(int height) {
        videoHeight = height;
    }
}
