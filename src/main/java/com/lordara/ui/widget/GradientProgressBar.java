/*
 * Draws a progress bar from three layers of one LayerDrawable: a background, a fill sized to
 * progress, and a sheen layer whose width sweeps across the fill. onDraw re-renders the fill and
 * sheen into bitmaps on every frame and schedules itself again 20 ms later, which keeps the sweep
 * running. The sheen width comes from getInterpolation, which advances the shared phase by 0.01
 * per call, and getGradientWidth resets phase once the sheen covers the fill. setProgress posts
 * its update to the UI thread, where the fill width is recomputed from the size taken in
 * onMeasure.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.lordara.ui.R;

public class GradientProgressBar extends View {

    private Bitmap progressBitmap;
    private Bitmap gradientBitmap;

    private LayerDrawable layerDrawable;
    private int progress;
    private int maxProgress = 100;
    private int measuredWidth;
    private int measuredHeight;
    /**
     * The sweep position is advanced by getInterpolation and reset in getGradientWidth.
     */
    private float phase = 0f;

    /**
     * While this is true, invalidate() calls are ignored.
     */
    private boolean frozen = false;

    public GradientProgressBar(Context context) {
        this(context, null);
    }


    public float getInterpolation() {

        if (phase == 0.5) {
            phase = 0;
        }

        double tempPhase = phase;
        // Each call advances the sweep by 0.01. At one call per drawn frame every 20 ms, that is
        // about 0.5 per second.
        tempPhase += 0.01;
        phase = (float) tempPhase;

        float tempFactor = 0;
        // 分段插值：0.78之前按 y = 0.3 * x^2 增长，0.9之前按 y = (1.1x)^15 + 0.1 增长，
        // 之后按 y = 1 - (1 - x)^1.5 趋近于1
        if (phase <= 0.78) {
            // Phase 0.5 gives 0.075 of the fill width, and 0.78 gives about 0.18.
            tempFactor = (float) (0.3 * Math.pow(phase, 2));
        } else if (phase <= 0.90) {
            // This gives about 0.25 at phase 0.8 and about 0.96 at 0.9, a sharp jump.
            tempFactor = (float) (Math.pow(phase * 1.1, 15)) + 0.1f;
        } else {
            // Reaches 1 at phase 1.0; at 0.95 it is about 0.99.
            tempFactor = (float) (1 - Math.pow(1 - phase, 1.5));
        }

        return tempFactor;

    }

    public GradientProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void invalidate() {
        if (!frozen) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // While progress is 0 or no width was measured, nothing is drawn and no further frame is
        // scheduled.
        if (getProgressWidth() <= 0) {
            return;
        }

        progressBitmap = renderDrawable(
            layerDrawable.findDrawableByLayerId(R.id.progress_Bg),
            getProgressWidth(),
            getHeight()
        );
        if (progressBitmap != null) {
            canvas.drawBitmap(progressBitmap, 0, 0, null);
        }

        int gradientWidth = getGradientWidth();
        // Sheen slivers of 5 px or less are skipped.
        if (gradientWidth > 5) {
            gradientBitmap = renderDrawable(
                layerDrawable.findDrawableByLayerId(R.id.gradient_Bg),
                gradientWidth,
                measuredHeight
            );
            if (gradientBitmap != null) {
                canvas.drawBitmap(gradientBitmap, 0, 0, null);
            }
        }
        // This self-scheduling redraw drives the sweep.
        postInvalidateDelayed(20);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are kept as the bar's drawing width and height; getProgressWidth scales
        // measuredWidth.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxPrgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(final int progress) {
        this.post(new Runnable() {
            @Override
            public void run() {
                // Progress is stored before the zero check, so setProgress(0) clears it without a
                // redraw request, and any later onDraw returns early.
                GradientProgressBar.this.progress = progress;
                if (GradientProgressBar.this.progress == 0) {
                    return;
                }
                // Values above maxProgress are clamped to it.
                if (GradientProgressBar.this.progress >= maxProgress) {
                    GradientProgressBar.this.progress = maxProgress;
                }
                progressBitmap = renderDrawable(
                    layerDrawable.findDrawableByLayerId(R.id.progress_Bg),
                    getProgressWidth(),
                    measuredHeight
                );

                GradientProgressBar.this.invalidate();
            }
        });
    }


    private int getGradientWidth() {
        int progressWidth = getProgressWidth();
        // The sheen width is the curve value times the fill width, for example 0.075 × 200 px = 15
        // px.
        int gradientWidth = (int) (getInterpolation() * progressWidth);
        // Once the sheen reaches the full fill width, the sweep restarts from phase 0.
        if (gradientWidth >= progressWidth) {
            phase = 0;
            return progressWidth;
        }
        return gradientWidth;
    }

    public GradientProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = this.getContext().getTheme().obtainStyledAttributes(
            attrs, R.styleable.GradientProgressBar, defStyle, 0
        );

        Drawable layerDra = typedArray.getDrawable(R.styleable.GradientProgressBar_gpLayerDra);
        // Either source must be a LayerDrawable, or the cast throws ClassCastException.
        if (layerDra == null) {
            layerDrawable = (LayerDrawable) getContext().getResources().getDrawable(
                R.drawable.default_gradientprogressbar_layer
            );
        } else {
            layerDrawable = (LayerDrawable) layerDra;
        }

        typedArray.recycle();

        // The progressBar_Bg layer becomes the view background, under the bitmaps onDraw paints.
        this.setBackgroundDrawable(layerDrawable.findDrawableByLayerId(R.id.progressBar_Bg));
    }

    private int getProgressWidth() {
        // Integer math, multiplied before dividing: width 400, progress 30 and max 100 give 120
        // px. maxProgress must not be 0.
        return measuredWidth * progress / maxProgress;
    }

    private Bitmap renderDrawable(Drawable subject, int width, int height) {
        // Zero width or height returns null, which callers skip.
        if (width == 0 || height == 0) {
            return null;
        }
        // Opaque drawables use the 16-bit RGB_565 format; any drawable with transparency gets
        // ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(
            width,
            height,
            subject.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
        );
        Canvas canvas = new Canvas(bitmap);
        subject.setBounds(0, 0, width, height);
        subject.draw(canvas);

        return bitmap;
    }
}
