/*
 * Answers visibility and hierarchy questions about Android views using their visible rectangles
 * and parent chains.
 */
package com.edu.owlclass.utils;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {

    public static boolean isMostlyVisible( View curView){
        Rect hitRect = new Rect();
        // A view counts as mostly visible when its on-screen visible rectangle is within 10 px of
        // its measured width and height; a null view is never visible.
        boolean bIsVisible = curView != null && curView.getGlobalVisibleRect(hitRect) && hitRect.width() >= curView.getMeasuredWidth() - 10
                && hitRect.height() >= curView.getMeasuredHeight() - 10;
        return bIsVisible;
    }

    /**
     * 判断target是否为root的子孙
     * @param target 子孙View
     * @param root 祖先View
     * @return 是否为子孙
     */
    public static boolean isDescendantOf(View target, View root) {
        View view = target;
        if (target == null || root == null) {
            return false;
        }
        // The walk stops at the first parent that is not a View, and target itself is never
        // compared, so isDescendantOf(v, v) is false.
        while (view.getParent() != null && view.getParent() instanceof View) {
            view = (View) view.getParent();
            if (view.equals(root)) {
                return true;
            }
        }
        return false;
    }
    public static boolean isHitVisible(View curView,View parent){
        Rect hitRect = new Rect();
        // getLocalVisibleRect writes into hitRect as its output, so the result reports whether
        // parent has any visible area.
        curView.getHitRect(hitRect);
        return parent.getLocalVisibleRect(hitRect);
    }
}
