/*
 * HorizontalScrollView that shares decoration drawing and focus-search adjustment with the other
 * layouts through DecorationHelper, and changes D-pad scrolling in two ways. First,
 * executeKeyEvent limits left, right and space presses to one per mFocusSearchInterval
 * milliseconds. Second, when the content is wider than the view, it writes any target chosen by
 * the focus-search listener into the focused child's nextFocusLeft or nextFocusRight id, so the
 * superclass's arrow scrolling follows it. A per-instance tag key records which id was written so
 * the next left or right press can reset it. A RectOnScreenHandler can replace the scroll distance
 * used to bring a child into view.
 */
package com.zalnotix.ui.tvlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import java.util.Random;

/**
 * <strong>注意：</strong> 可滚动时，左右方向键若被焦点监听改变了目标，會把目标控件的id设置到当前焦点控件的
 * nextFocusLeft或nextFocusRight上；下次按左右键时再把它还原為-1。
 */
public class TvHorizontalScrollView extends HorizontalScrollView implements DecorableLayout {
    
    private static final String TAG = "UISDK:TvH_ScrollView";
    private static final int DEFAULT_FOCUS_SEARCH_INTERVAL = 100;
    
    //把具體实现抽离出来，使用依赖注入的方式实现代码共享
    private DecorationHelper mImplHelper;
    /**
     * When this is null, the superclass computes the scroll delta.
     */
    private RectOnScreenHandler mRectOnScreenHandler;
    
    //限制焦点响应频率，于防止焦点移动，避免导致焦点移动速度过快
    private long mFocusSearchInterval = DEFAULT_FOCUS_SEARCH_INTERVAL;
    /**
     * Elapsed-realtime value of the last accepted press. It starts at 0, and that clock counts
     * from boot, so the first press normally passes the limit.
     */
    private long mLastFocusSearchTime;
    /**
     * Key for View.setTag(int, Object), which rejects keys whose top byte is below 2, hence the
     * lower bound of 0x02000000. A random key per instance makes it unlikely that two scroll views
     * overwrite each other's tag on the same child.
     */
    private final int mNextFocusFlagId;
    
    public TvHorizontalScrollView(Context context) {
        super(context);
        // nextInt returns 0 to Integer.MAX_VALUE - 0x02000001, so the sum runs from 0x02000000 to
        // Integer.MAX_VALUE - 1 without overflow.
        mNextFocusFlagId = 0x02000000 + new Random().nextInt(Integer.MAX_VALUE - 0x02000000);
        init();
    }
    
    public TvHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNextFocusFlagId = 0x02000000 + new Random().nextInt(Integer.MAX_VALUE - 0x02000000);
        init();
        if (isInEditMode()) {
            LayoutScaler.init(context);
        }
    }
    
    public TvHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNextFocusFlagId = 0x02000000 + new Random().nextInt(Integer.MAX_VALUE - 0x02000000);
        init();
    }
    
    private void init() {
        mImplHelper = new DecorationHelper(this);
    }
    
    @Override
    public void addDecoration(@NonNull Drawable drawable) {
        mImplHelper.addDecoration(drawable);
    }
    
    public void removeDecoration(@NonNull Drawable drawable) {
        mImplHelper.removeDecoration(drawable);
    }
    
    public void removeAllDecoration() {
        mImplHelper.removeAllDecoration();
    }
    
    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return super.verifyDrawable(who) || mImplHelper.verifyDecoration(who);
    }
    
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        mImplHelper.drawDecoration(canvas);
    }
    
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        mImplHelper.onViewAdded(child, index, params);
        super.addView(child, index, params);
    }
    
    public void closeSelectedWhenGainFocus() {
        mImplHelper.closeSelected();
    }
    
    @Override
    public View focusSearch(View focused, int direction) {
        View defResult = super.focusSearch(focused, direction);
        return mImplHelper.adjustFocusSearch(focused, direction, defResult);
    }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        mImplHelper.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Notifies the helper whenever the scroll offset moves.
        mImplHelper.onScrollChanged();
    }
    
    /**
     * 观察{@link #executeKeyEvent(KeyEvent)}的参数，当滑动添加一定内间隔时间之后才能做下一次滑动，用于影响焦点响应频率
     *
     * @param focusSearchInterval 焦点移动的事件间隔，等于0表示不限制，小于0表示不限制
     */
    public void limitFocusSearchInterval(long focusSearchInterval) {
        this.mFocusSearchInterval = focusSearchInterval;
    }
    
    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        long nowTime = SystemClock.elapsedRealtime();
        
        //限制左右方向键和空格键的响应频率，间隔内的按键直接消费掉
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_SPACE: {
                    // A negative interval skips this check; otherwise a press inside the interval
                    // is consumed without scrolling and without resetting the time. With 100 and a
                    // last press at 5000, a press at 5080 is swallowed, while one at 5101 passes
                    // and becomes the new reference; with 0, only a press in the same millisecond
                    // is swallowed.
                    if (mFocusSearchInterval >= 0 && nowTime - mLastFocusSearchTime <= mFocusSearchInterval) {
                        return true;
                    } else {
                        //NOTE:只有刷新了这个参数的时间，后续焦点控制才有意义
                        mLastFocusSearchTime = nowTime;
                    }
                }
                break;
            }
        }
        
        //可滚动时，把焦点监听调整后的目标写进当前焦点控件的nextFocusLeft/nextFocusRight
        if (canScroll() && event.getAction() == KeyEvent.ACTION_DOWN && !event.isAltPressed()) {
            View currentFocused = this.findFocus();
            // Only a focused descendant can carry next-focus ids; when this view itself or nothing
            // has focus, the step is skipped.
            if (currentFocused != this && currentFocused != null) {
                int direction;
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        direction = FOCUS_LEFT;
                        break;
                    
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        direction = FOCUS_RIGHT;
                        break;
                    
                    default:
                        // Space maps to -1, so it is throttled but never redirected.
                        direction = -1;
                        break;
                }
    
                if (direction != -1) {
    
                    // The id written on an earlier press is cleared before searching, so
                    // findNextFocus sees the natural neighbour rather than the old override; the
                    // stored direction decides which id is reset.
                    Object tag = currentFocused.getTag(mNextFocusFlagId);
                    if (tag != null) {
                        switch ((Integer) tag) {
                            case FOCUS_RIGHT:
                                currentFocused.setNextFocusRightId(View.NO_ID);
                                currentFocused.setTag(mNextFocusFlagId, null);
                                break;
    
                            case FOCUS_LEFT:
                                currentFocused.setNextFocusLeftId(View.NO_ID);
                                currentFocused.setTag(mNextFocusFlagId, null);
                                break;
                        }
                    }
    
                    View nextFocused = FocusFinder.getInstance().findNextFocus(
                            this, currentFocused, direction);
    
                    View realNextFocused = mImplHelper.adjustFocusSearch(currentFocused, direction, nextFocused);
                    // A null from the helper becomes the focused view itself, which differs from
                    // nextFocused and is written as its own next id, so focus stays where it is.
                    if (realNextFocused == null) {
                        realNextFocused = currentFocused;
                    }
    
                    // Views are compared by reference, so an id is written only when the helper
                    // really changed the target; otherwise the superclass arrives at the same
                    // natural neighbour anyway.
                    boolean customNowFocused = realNextFocused != nextFocused;
                    if (customNowFocused) {
                        //获取到的焦点目标控件如果没有id属性，那么无法设置到NextFocus属性里面去，最后可能无效
                        if (realNextFocused.getId() == View.NO_ID) {
                            Log.w(TAG, "目标控件必须有id才能在可滚动的情况下控制焦点移动");
                        } else {
                            int targetId = realNextFocused.getId();
        
                            switch (direction) {
                                case FOCUS_LEFT:
                                    // The tag records which direction was overridden so the next
                                    // left or right press resets exactly that id.
                                    currentFocused.setTag(mNextFocusFlagId, FOCUS_LEFT);
                                    currentFocused.setNextFocusLeftId(targetId);
                                    break;
        
                                case FOCUS_RIGHT:
                                    currentFocused.setTag(mNextFocusFlagId, FOCUS_RIGHT);
                                    currentFocused.setNextFocusRightId(targetId);
                                    break;
                            }
                        }
                    }
                }
            }
        }
        
        // The superclass now scrolls and moves focus through FocusFinder, which picks up any id
        // written above.
        return super.executeKeyEvent(event);
    }
    
    private boolean canScroll() {
        // Only the first child is measured. Width 1920 with 40 px padding on each side and a 1900
        // px child gives 1980 > 1920, so the content can scroll; with no child the result is
        // false.
        View child = getChildAt(0);
        if (child != null) {
            int childWidth = child.getWidth();
            return getWidth() < childWidth + getPaddingLeft()
                    + getPaddingRight();
        }
        return false;
    }
    
    public void setChildRectOnScreenHandler(@NonNull RectOnScreenHandler handler) {
        mRectOnScreenHandler = handler;
    }
    
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // A handler, once set, fully replaces the default computation.
        return mRectOnScreenHandler == null ? super.computeScrollDeltaToGetChildRectOnScreen(rect)
                : mRectOnScreenHandler.getScrollDelta(this, rect);
    }
    
    public void setOverScroller(@NonNull OverScroller overScroller) {
        ScrollerHelper.setOverScroller(this, overScroller);
    }
    
    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        mImplHelper.setOnFocusSearchListener(listener);
    }
}
