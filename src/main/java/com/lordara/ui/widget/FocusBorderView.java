/*
 * Draws a focus-frame drawable and animates its bounds, and optionally its alpha, on a background
 * looper thread. Each step in drawFrame or drawAlpha moves the drawable's edges from the origin
 * values by the per-edge speeds. The step then posts the next one to borderHandler, which calls
 * postInvalidate so the UI thread redraws. Both step methods share frameCount, so a run proceeds
 * only while that counter is below its step limit. The handler thread exists only while the view
 * is attached, and the handler reaches the view through a soft reference.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.lordara.ui.R;

import java.lang.ref.SoftReference;

public class FocusBorderView extends View {

    private Drawable focusDrawable;
    /**
     * Filled from the drawable in setDrawable.
     */
    private Rect padding = new Rect();
    private int currentAlpha = 0;
    private int targetAlpha = 255;
    private BorderHandler borderHandler;
    private HandlerThread borderThread;

    /**
     * These are the starting edges of a move. drawFrame's last step puts each edge at origin + 100
     * × speed, and drawAlpha's at origin + 50 × speed.
     */
    int originLeft;
    int originRight;
    int originTop;
    int originBottom;

    float leftSpeed;
    float topSpeed;
    float rightSpeed;
    float bottomSpeed;

    /**
     * Step counter shared by drawFrame and drawAlpha. Each call increments it, including the call
     * that stops.
     */
    private int frameCount;
    private Interpolator moveInterpolator = new DecelerateInterpolator(1.7f);
    private Interpolator alphaInterpolator = new DecelerateInterpolator(4);

    public FocusBorderView(Context context) {
        this(context, null);
    }

    /**
     * Runs a looper thread for the animation steps while attached to a window. borderHandler is
     * null until the view is first attached.
     */
    public FocusBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        focusDrawable = context.getResources().getDrawable(R.drawable.default_focus);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard stops a second attach without a detach from starting another thread. A detach
        // clears borderThread, so the next attach makes a new thread and handler.
        if (borderThread == null) {
            borderThread = new HandlerThread("FocusBorderView");
            borderThread.start();
            borderHandler = new BorderHandler(this, borderThread.getLooper());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (borderThread != null) {
            // Quitting drops queued steps, so an animation in progress stops when the view leaves
            // the window.
            borderThread.quit();
            borderThread = null;
        }
        super.onDetachedFromWindow();
    }


    private static class BorderHandler extends Handler {
        /**
         * A soft reference lets the view be collected while steps are queued; handleMessage then
         * does nothing.
         */
        private SoftReference<FocusBorderView> viewRef;

        public BorderHandler(FocusBorderView view, Looper looper) {
            super(looper);
            viewRef = new SoftReference<FocusBorderView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            FocusBorderView view = viewRef.get();
            if (view != null) {
                // What 0 steps the move; what 1 applies the current alpha and steps the combined
                // move and fade. postInvalidate is used because this runs off the UI thread.
                switch (msg.what) {
                    case 0:
                        view.postInvalidate();
                        view.drawFrame();
                        break;
                    case 1:
                        view.focusDrawable.setAlpha(view.currentAlpha);
                        view.postInvalidate();
                        view.drawAlpha();
                        break;

                }
            }

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws with whatever bounds the steps last set.
        focusDrawable.draw(canvas);
    }


    public void setDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        focusDrawable = drawable;
        // Bounds start at zero size until a move sets them.
        focusDrawable.setBounds(0, 0, 0, 0);
        focusDrawable.getPadding(padding);
        focusDrawable.invalidateSelf();
    }

    public void setVisible(int alpha) {
        // Only 1 (opaque) and 0 (hidden) are accepted; any other value throws.
        if (alpha == 1) {
            focusDrawable.setAlpha(255);
        } else if (alpha == 0) {
            focusDrawable.setAlpha(0);
        } else {
            throw new IllegalStateException("You need to use the specified parameters");
        }
        focusDrawable.invalidateSelf();
    }



    private void drawFrame() {
        Log.i("FocusBorderView", "drawFrame");
        final int speedFormFactor = 100;
        // The test uses the value before the increment, so steps run for frames 1 to 100 and the
        // call after frame 100 ends the chain.
        if (frameCount++ < speedFormFactor){
            // The Rect from getBounds is edited in place rather than passed to setBounds.
            Rect bounds = focusDrawable.getBounds();
            if(bounds == null){
                return;
            }
            // Progress x = frame / 100 goes through a decelerate curve, and each edge offset is
            // speed × frame × curve. For example, at frame 50 with speed 2, curve(0.5) = 1 −
            // 0.5^3.4 ≈ 0.905, so the edge moves about 90 px.
            float speedFactor = moveInterpolator.getInterpolation((float)frameCount / (float)speedFormFactor);
            bounds.left = (int) (originLeft + leftSpeed * frameCount * speedFactor);
            bounds.top = (int) (originTop + topSpeed * frameCount * speedFactor);
            bounds.right = (int) (originRight + rightSpeed * frameCount * speedFactor);
            bounds.bottom = (int) (originBottom + bottomSpeed * frameCount * speedFactor);
            // Step delays grow toward the end: 1 ms through frame 50, 2 ms below 70, 5 ms below
            // 90, then 7 ms.
            if (frameCount <= 0.5 * speedFormFactor) {
                borderHandler.sendEmptyMessageDelayed(0, 1);
            }else if (frameCount < 0.7 * speedFormFactor) {
                borderHandler.sendEmptyMessageDelayed(0, 2);
            }else if (frameCount < 0.9 * speedFormFactor) {
                borderHandler.sendEmptyMessageDelayed(0, 5);
            } else {
                borderHandler.sendEmptyMessageDelayed(0, 7);
            }
        }

    }

    private void drawAlpha() {
        Log.i("FocusBorderView", "drawAlpha");
        final int speedFormFactor = 50;
        // Fifty steps, 3 ms apart. The handler applies currentAlpha before each following step.
        if (frameCount++ < speedFormFactor){
            Rect bounds = focusDrawable.getBounds();
            if(bounds == null){
                return;
            }
            float speedFactor = moveInterpolator.getInterpolation((float)frameCount / (float)speedFormFactor);
            // With a decelerate factor of 4 the alpha rises quickly: at step 25, 1 − 0.5^8 ≈
            // 0.996, so currentAlpha is 254 of 255.
            float alphaFactor = alphaInterpolator.getInterpolation((float)frameCount / (float)speedFormFactor);
            currentAlpha = (int)(alphaFactor * targetAlpha);
            bounds.left = (int) (originLeft + leftSpeed * frameCount * speedFactor);
            bounds.top = (int) (originTop + topSpeed * frameCount * speedFactor);
            bounds.right = (int) (originRight + rightSpeed * frameCount * speedFactor);
            bounds.bottom = (int) (originBottom + bottomSpeed * frameCount * speedFactor);
            borderHandler.sendEmptyMessageDelayed(1, 3);
        }

    }
}
