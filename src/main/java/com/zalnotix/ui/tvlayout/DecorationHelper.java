/*
 * Helper a Tv layout delegates to. It keeps a list of decoration Drawables, invalidating the host
 * whenever the list changes and drawing them in insertion order on drawDecoration; it scales child
 * layout params through TvScaleAdapter as children are added; it mirrors focus into the host's
 * selected state; and it lets a listener override focus search results. Decorations show and
 * redraw only if the host calls drawDecoration, verifyDecoration and onScrollChanged from its own
 * overrides.
 */
package com.zalnotix.ui.tvlayout;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Tv 系列布局共用的实现：装饰 Drawable 的管理与绘制、子 View 布局参数的缩放、
 * 获得焦点时的选中状态、焦点查找监听。
 */
public class DecorationHelper {

    private final View mHost;
    /**
     * Created lazily on the first add; null means no decoration was ever added.
     */
    private List<Drawable> mDecorations;
    private OnFocusSearchListener mOnFocusSearchListener;
    /**
     * 布局本身获得焦点时把自己（以及子 View）设为选中状态；closeSelected 后不再设置
     */
    private boolean mSelectedWhenGainFocus = true;

    public DecorationHelper(@NonNull View host) {
        mHost = host;
    }

    public void addDecoration(@NonNull Drawable drawable) {
        if (mDecorations == null) {
            mDecorations = new ArrayList<>();
        }
        // A Drawable already in the list is not added twice, so it is never drawn twice per pass.
        if (mDecorations.contains(drawable)) {
            return;
        }
        mDecorations.add(drawable);
        // With the host as callback, the Drawable's invalidations go to the host, which can accept
        // them through verifyDecoration.
        drawable.setCallback(mHost);
        // ViewGroup 默认不绘制自己，不清掉这个标记 draw() 不会被调用
        mHost.setWillNotDraw(false);
        mHost.invalidate();
    }

    public void removeDecoration(@NonNull Drawable drawable) {
        if (mDecorations != null && mDecorations.remove(drawable)) {
            // The callback is cleared only when the Drawable was actually in the list.
            drawable.setCallback(null);
            mHost.invalidate();
        }
    }

    public void removeAllDecoration() {
        if (mDecorations != null && !mDecorations.isEmpty()) {
            for (Drawable drawable : mDecorations) {
                drawable.setCallback(null);
            }
            mDecorations.clear();
            mHost.invalidate();
        }
    }

    public boolean verifyDecoration(@NonNull Drawable who) {
        // True only for Drawables currently in the list; false after removal or before any add.
        return mDecorations != null && mDecorations.contains(who);
    }

    public void drawDecoration(Canvas canvas) {
        if (mDecorations != null) {
            for (Drawable drawable : mDecorations) {
                // No bounds are set here, so each Drawable draws with whatever bounds the caller
                // gave it.
                drawable.draw(canvas);
            }
        }
    }

    /**
     * 子 View 加入布局之前，把它按设计稿写的宽高、边距换算为屏幕像素。
     */
    public void onViewAdded(View child, int index, ViewGroup.LayoutParams params) {
        if (params != null) {
            // The params object is adjusted before the child is added, so measuring and layout see
            // screen pixels.
            TvScaleAdapter.getInstance().adjust(params);
        }
    }

    public void closeSelected() {
        mSelectedWhenGainFocus = false;
    }

    public void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        if (mSelectedWhenGainFocus) {
            // Selection follows focus both ways, set on gain and cleared on loss.
            mHost.setSelected(gainFocus);
        }
    }

    public View adjustFocusSearch(View focused, int direction, View defResult) {
        if (mOnFocusSearchListener != null) {
            return mOnFocusSearchListener.onFocusSearch(focused, direction, defResult);
        }
        // Without a listener the default result passes through unchanged.
        return defResult;
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        mOnFocusSearchListener = listener;
    }

    /**
     * 滚动后重绘装饰
     */
    public void onScrollChanged() {
        // Redraws only when decorations exist, so a host without them gets no extra invalidate per
        // scroll.
        if (mDecorations != null && !mDecorations.isEmpty()) {
            mHost.invalidate();
        }
    }
}
