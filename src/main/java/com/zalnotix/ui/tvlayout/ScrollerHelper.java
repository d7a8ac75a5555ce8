/*
 * Puts a caller-supplied OverScroller into a scrolling view by writing its private mScroller field
 * through reflection, so the view's own scrolling then drives that object.
 */
package com.zalnotix.ui.tvlayout;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

/**
 * 替换 ScrollView / HorizontalScrollView 内部的 OverScroller（私有字段 mScroller），用来改变滚动的速度曲线。
 */
public class ScrollerHelper {

    private static final String TAG = "UISDK:ScrollerHelper";

    public static void setOverScroller(@NonNull View scrollView, @NonNull OverScroller overScroller) {
        // getDeclaredField only sees fields declared by that exact class, so the loop climbs from
        // the runtime subclass toward View until some class declares mScroller.
        for (Class<?> c = scrollView.getClass(); c != null && c != View.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("mScroller");
                field.setAccessible(true);
                field.set(scrollView, overScroller);
                return;
            } catch (NoSuchFieldException e) {
                // 在父类中继续查找
            } catch (IllegalAccessException e) {
                Log.w(TAG, "setOverScroller failed", e);
                return;
            }
        }
        Log.w(TAG, "no mScroller in " + scrollView.getClass().getName());
    }
}
