/*
 * Paints a focus decoration supplied by a ViewFocusDecorator and animates the decorator's focus
 * rectangle over 100 steps on a background looper thread. Each step message invalidates the view
 * and moves the decorator's rect away from focusRect by offsets taken from focusRectF. The message
 * then re-posts itself, with delays that grow toward the end. After the last step, a scroll-stop
 * callback is posted to the main thread 100 ms later. The thread exists only while the view is
 * attached, and a decorator must be set before the first draw because onDraw dereferences it.
 */
package com.lordara.ui.widget.flow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.lang.ref.SoftReference;

/**
 * 流布局聚焦框绘制器
 */
public class ViewFocusDrawer extends FrameLayout {

    private ViewFocusDecorator focusDecorator;
    /**
     * Post-incremented in animateStep, so a step runs while the value before incrementing is below
     * 100.
     */
    private int animationStep;
    private Interpolator interpolator;
    private Rect focusRect;
    private RectF focusRectF;
    private FocusHandler focusHandler;
    private HandlerThread focusThread;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public ViewFocusDrawer(Context context) {
        super(context);
        initView();
    }

    public ViewFocusDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // FrameLayout skips onDraw by default, and this enables it so the decorator can paint.
        setWillNotDraw(false);
        // A factor of 1.7 makes the slow-down toward the end stronger than the default factor of
        // 1.
        interpolator = new DecelerateInterpolator(1.7f);
        focusRect = new Rect();
        focusRectF = new RectF();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The handler lives on its own looper thread while attached. focusHandler stays null
        // until the view is first attached.
        if (focusThread == null) {
            focusThread = new HandlerThread("ViewFocusDrawer");
            focusThread.start();
            focusHandler = new FocusHandler(this, focusThread.getLooper());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (focusThread != null) {
            // Quitting discards pending step messages, which ends a running animation. The next
            // attach builds a new thread and handler.
            focusThread.quit();
            focusThread = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        focusDecorator.draw(canvas);
    }


    public void setViewFocusDecorator(ViewFocusDecorator decorator) {
        this.focusDecorator = decorator;
    }

    private void animateStep() {
        if (animationStep++ < 100) {
            Rect newFocusRect = this.focusDecorator.getFocusRect();
            // A null rect ends the animation without re-posting and without the scroll-stop
            // notice.
            if (newFocusRect == null) {
                return;
            }

            float toX;
            float toY;
            float toW;
            float toH;
            // The progress fraction is the step over 100, so step 50 gives 0.5, which the
            // decelerating interpolator turns into about 0.905.
            toX = animationStep / 100.0f;
            float info = interpolator.getInterpolation(toX);

            // Each edge is its base plus offset times step times eased progress. With left 10,
            // offset 0.2 and step 50, that is 10 + 0.2*50*0.905, about 19.05.
            toX = focusRect.left + focusRectF.left * animationStep * info;
            toY = focusRect.top + focusRectF.top * animationStep * info;
            toW = focusRect.right + focusRectF.right * animationStep * info;
            toH = focusRect.bottom + focusRectF.bottom * animationStep * info;

            // Mutates the Rect returned by the decorator in place, with coordinates truncated
            // toward zero.
            newFocusRect.set((int) toX, (int) toY, (int) toW, (int) toH);

            // Steps 1 to 50 wait 1 ms, 51 to 69 wait 2 ms, 70 to 89 wait 5 ms and later steps wait
            // 7 ms, so the motion slows near the end.
            if (animationStep <= 50) {
                focusHandler.sendEmptyMessageDelayed(0, 1);
            } else if (animationStep < 70) {
                focusHandler.sendEmptyMessageDelayed(0, 2);
            } else if (animationStep < 90) {
                focusHandler.sendEmptyMessageDelayed(0, 5);
            } else {
                focusHandler.sendEmptyMessageDelayed(0, 7);
            }
        } else {
            // Once 100 steps have run, message 1 asks for the scroll-stop notice.
            focusHandler.sendEmptyMessageDelayed(1, 1);
        }
    }

    private Runnable scrollStateNotifier = new Runnable() {
        @Override
        public void run() {
            if (scrollStateListener != null) {
                scrollStateListener.onScrollStop();
            }
        }
    };

    ScrollStateListener scrollStateListener;

    public void setScrollStateListener(ScrollStateListener listener) {
        this.scrollStateListener = listener;
    }

    /** 添加滚动停止的延时监听 */
    private void scheduleScrollStateNotify() {
        // Posting to the main-looper handler makes the listener run on the UI thread even though
        // the request comes from the focus thread.
        mainHandler.postDelayed(scrollStateNotifier, 100);
    }

    /** 滚动状态监听 */
    public interface ScrollStateListener {
        void onScrollStop();
    }

    private static class FocusHandler extends Handler {
        /**
         * Soft reference, so a cleared drawer turns later messages into no-ops.
         */
        private SoftReference<ViewFocusDrawer> drawerRef;

        public FocusHandler(ViewFocusDrawer drawer, Looper looper) {
            super(looper);
            drawerRef = new SoftReference<>(drawer);
        }

        @Override
        public void handleMessage(Message msg) {
            ViewFocusDrawer drawer = drawerRef.get();
            if (null != drawer) {
                switch (msg.what) {
                    case 0:
                        // Uses postInvalidate because this runs on the focus thread, and
                        // animateStep also runs here, off the UI thread.
                        drawer.postInvalidate();
                        drawer.animateStep();
                        break;
                    case 1:
                        drawer.scheduleScrollStateNotify();
                        break;
                }
            }
        }
    }
}
