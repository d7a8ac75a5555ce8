/*
 * A horizontal grid, with one row by default, that overlays a thin scroll indicator while the user
 * scrolls with the directional keys. Child selection callbacks mark a scroll as active and restart
 * a hide timer. A key interceptor records whether the last key pressed moves along an enabled
 * axis, and draw paints the indicator only while both of these hold. Direction keys pressed within
 * 100 ms of the previous accepted one are swallowed, which throttles scrolling. Optional listeners
 * hear when a scroll starts and ends.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.lordara.ui.widget.v17.BaseGridView;
import com.lordara.ui.widget.v17.GridLayoutManager;

@Deprecated
public class HVGridView extends BaseGridView {

    /**
     * The default indicator is 12 px thick and 90 px long.
     */
    private final static int DEFAULT_SCROLL_BAR_THICKNESS = 12;
    private final static int DEFAULT_SCROLL_BAR_LENGTH = 90;
    /**
     * Time of the last accepted direction key, in wall-clock milliseconds.
     */
    private long lastKeyTime;

    private int scrollBarThickness = DEFAULT_SCROLL_BAR_THICKNESS;
    private int scrollBarLength = DEFAULT_SCROLL_BAR_LENGTH;
    private Drawable scrollBar;
    private boolean verticalScrollEnabled;
    private boolean horizontalScrollEnabled;
    /**
     * True from a child selection until the hide task runs.
     */
    private boolean scrolling;
    private HideScrollBarTask hideScrollBarTask = new HideScrollBarTask();
    private NotifyScrollStartTask notifyScrollStartTask = new NotifyScrollStartTask();

    public HVGridView(Context context) {
        this(context, null);
    }

    public HVGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HVGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        a.setOrientation(0); // 水平方向
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        a(context, attrs);
        // A single row by default.
        setNumRows(1);
        a.a(true, true);
        setFocusable(true);
        setWillNotDraw(false);
        // The default indicator is a white rounded rectangle; setScrollBar replaces it along with
        // its size.
        scrollBar = new GradientDrawable();
        ((GradientDrawable) scrollBar).setColor(Color.WHITE);
        ((GradientDrawable) scrollBar).setCornerRadius(5);
        a.l(scrollBarLength);
        setHasFixedSize(true);
        a.a(new ChildSelectedListener());
        setOnKeyInterceptListener(new KeyInterceptor());
    }

    @Override
    public void draw(Canvas canvas) {
        // Painted after super.draw, so the indicator sits over the children.
        super.draw(canvas);
        // Shown only while scrolling and when the last key-down matched the enabled axis. The
        // vertical bar hugs the right edge and is scrollBarThickness wide.
        if (verticalScrollEnabled && scrolling && scrollKeyPressed) {
            int top = a.n();
            int height = a.n() + scrollBarLength;
            scrollBar.setBounds(getWidth() - scrollBarThickness, top, getWidth(), height);
            scrollBar.draw(canvas);
        }
        // The horizontal bar runs along the bottom edge and is scrollBarThickness tall.
        if (horizontalScrollEnabled && scrolling && scrollKeyPressed) {
            int left = a.f();
            int width = a.f() + scrollBarLength;
            scrollBar.setBounds(left, getHeight() - scrollBarThickness, width, getHeight());
            scrollBar.draw(canvas);
        }
    }

    public int getGridScrollOffsetX() {
        return a.c();
    }

    public int getGridScrollOffsetY() {
        return a.d();
    }

    public void setHorizontalScrollBarEnable(boolean horizontalScrollEnabled) {
        this.horizontalScrollEnabled = horizontalScrollEnabled;
    }

    public void setHVScrollStateChangeListener(HVScrollStateListener hvScrollListener) {
        this.hvScrollListener = hvScrollListener;
    }

    public void setNumRows(int numRows) {
        a.j(numRows);
        requestLayout();
    }

    public void setOnPositionListener(GridLayoutManager.g listener) {
        a.a(listener);
    }

    public void setOnLayoutFinishedListener(GridLayoutManager.f listener) {
        a.a(listener);
    }

    public void setOrientation(int orientation) {
        // 0: 水平, 1: 垂直
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("Invalid orientation");
        }
        a.setOrientation(orientation);
    }

    public void setRowHeight(int rowHeight) {
        a.k(rowHeight);
        requestLayout();
    }

    public void setScrollBar(Drawable scrollBar) {
        this.scrollBar = scrollBar;
        // Intrinsic width becomes the thickness and intrinsic height becomes the length, for both
        // axes. A drawable without an intrinsic size reports -1 for these.
        this.scrollBarThickness = scrollBar.getIntrinsicWidth();
        this.scrollBarLength = scrollBar.getIntrinsicHeight();
        a.l(scrollBar.getIntrinsicHeight());
        invalidate();
    }

    /**
     * Only 0 and 1 are accepted.
     */
    public void setScrollStrategy(int scrollStrategy) {
        if (scrollStrategy != 0 && scrollStrategy != 1) {
            throw new IllegalArgumentException("Invalid scrollStrategy");
        }
        setFocusScrollStrategy(scrollStrategy);
    }

    public void setVerticalScrollBarEnable(boolean verticalScrollEnabled) {
        this.verticalScrollEnabled = verticalScrollEnabled;
    }

    /**
     * Set through setHVScrollStateChangeListener. Both methods run on the UI thread from posted
     * tasks.
     */
    public interface HVScrollStateListener {
        void onScrollStart();

        void onScrollEnd();
    }

    private class HideScrollBarTask implements Runnable {
        @Override
        public void run() {
            // Clearing scrolling and invalidating removes the indicator on the next draw.
            scrolling = false;
            if (hvScrollListener != null) {
                hvScrollListener.onScrollEnd();
            }
            invalidate();
        }
    }

    private class NotifyScrollStartTask implements Runnable {
        @Override
        public void run() {
            if (hvScrollListener != null) {
                hvScrollListener.onScrollStart();
            }
        }
    }

    /**
     * Every selection sets scrolling and restarts the hide timer: the bar hides and onScrollEnd
     * fires 800 ms after the latest selection. onScrollStart fires 150 ms after the first
     * selection of a scroll. Removing first keeps at most one of each pending.
     */
    private class ChildSelectedListener implements GridLayoutManager.e {
        @Override
        public void a(RecyclerView parent, View child, View view) {
            if (!scrolling) {
                removeCallbacks(notifyScrollStartTask);
                postDelayed(notifyScrollStartTask, 150);
            }
            scrolling = true;
            removeCallbacks(hideScrollBarTask);
            postDelayed(hideScrollBarTask, 800);
        }
    }

    private class KeyInterceptor implements a_2 {
        @Override
        public boolean a(KeyEvent event) {
            // Only key-down events are examined; every other event passes through.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                final int keyCode = event.getKeyCode();
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    || keyCode == KeyEvent.KEYCODE_DPAD_UP
                    || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    long now = System.currentTimeMillis();
                    // 两次方向键按下间隔小于100毫秒时丢弃本次按键
                    if (now - lastKeyTime < 100) {
                        // Returning true consumes the key, so the grid does not move for it.
                        return true;
                    }
                    lastKeyTime = now;
                }
                // When both axes are enabled, the vertical test runs last and decides
                // scrollKeyPressed. A key-down off the enabled axis clears the flag.
                if (horizontalScrollEnabled) {
                    scrollKeyPressed = keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
                }
                if (verticalScrollEnabled) {
                    scrollKeyPressed = keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
                }
            }
            // Returning false lets the grid handle every key that was not throttled.
            return false;
        }
    }

    /**
     * Set by the key interceptor and read in draw.
     */
    private boolean scrollKeyPressed;
    HVScrollStateListener hvScrollListener;
}
