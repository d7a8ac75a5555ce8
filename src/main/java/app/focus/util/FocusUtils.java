/*
 * View hierarchy helpers for focus handling: testing whether a view lies under a group, finding
 * the group's child that contains it, and growing a rect by the focus scale. The hierarchy checks
 * walk getParent() upward while each parent is a ViewGroup, so they stop at the view root.
 */
package app.focus.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.focus.animation.FocusScaler;

public class FocusUtils {

    public static boolean isInGroup(View view, ViewGroup group) {
        return isDescendant(view, group);
    }

    /**
     * Returns false for a null child. The walk starts at the child's parent, so a view is not
     * counted as its own descendant.
     */
    public static boolean isDescendant(View child, ViewGroup parent) {
        if (child == null) {
            return false;
        }
        boolean result = false;
        //View 有父布局看：<- getParent()

        //ViewGroup -> View ->getParent():

        ViewParent p = child.getParent();
        while (p instanceof ViewGroup) {
            if (p == parent) {
                result = true;
                break;
            }
            p = p.getParent();
        }
        return result;
    }

    /**
     * 在布局中找到直接依靠于ViewGroup的这一个View
     *
     * @param parent
     * @param descendant
     * @return 有可能是null
     */
    public static View findDirectChild(ViewGroup parent, View descendant) {
        // Returns descendant itself when its parent is the group, otherwise the ancestor just
        // below the group, and null when it is not a descendant.
        if (isDescendant(descendant, parent)) {//它是父布局的子孙吗
            View prev = descendant;
            //ViewGroup -> View ->getParent():
            ViewParent next = descendant.getParent();
            //向上查找父布局的直接子View
            while (next instanceof ViewGroup) {
                if (next == parent) {
                    return prev;
                }
                prev = (View) next;
                next = next.getParent();
            }
        }
        return null;
    }

    public static void expandFocusRect(Rect rect) {
        scaleRect(rect, FocusScaler.getFocusScale(), FocusScaler.getFocusScale());
    }

    public static void scaleRect(Rect rect, float scaleX, float scaleY) {
        //选中的时候，按大小来
        int inX = -(int) (rect.width() * (scaleX - 1) / 2);
        int inY = -(int) (rect.height() * (scaleY - 1) / 2);
        rect.inset(inX, inY);//来整定item的大小
    }
}
