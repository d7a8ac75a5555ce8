/*
 * Shared colours, corner radius and builders for key backgrounds and label colour lists, used by
 * the key views. Each builder call returns new drawable instances, so views never share one.
 */
package com.zalnotix.ui.tv.widget.keyboard;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.ColorInt;

import com.zalnotix.ui.tvlayout.LayoutScaler;

class KeyboardDrawables {

    /**
     * The scaled radius is cut to a whole pixel before being stored as a float: RADIO_AVERAGE 1.3
     * gives 6.5, stored as 6.0.
     */
    static final float CORNER_RADIUS = (int) (LayoutScaler.RADIO_AVERAGE * 5);
    /**
     * RoundRectShape reads eight values, an x and a y radius for each of the four corners, so
     * every corner gets the same radius.
     */
    static final float[] CORNER_RADII = new float[]{CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS,
            CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS};
    @ColorInt
    static final int NORMAL_FILL_COLOR = Color.parseColor("#0cffffff");
    @ColorInt
    static final int FOCUS_COLOR = Color.parseColor("#0787fd");

    /**
     * Focused is listed first because the empty state set that follows matches any state.
     */
    static StateListDrawable createKeyBackground() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_focused}, createFocusedDrawable());
        drawable.addState(new int[]{}, createNormalDrawable());
        return drawable;
    }

    static Drawable createFocusedDrawable() {
        ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(CORNER_RADII, null, null));
        bg.getPaint().setColor(FOCUS_COLOR);
        bg.getPaint().setStyle(Paint.Style.FILL);
        return bg;
    }

    static Drawable createNormalDrawable() {
        ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(CORNER_RADII, null, null));
        bg.getPaint().setColor(NORMAL_FILL_COLOR);
        bg.getPaint().setStyle(Paint.Style.FILL);
        return bg;
    }

    /**
     * The list keys on state_selected, not focus, so label colours change only when a parent marks
     * its children selected. The empty set catches every other state.
     */
    static ColorStateList createColorStateList(@ColorInt int normal, @ColorInt int focused) {
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{},
                },
                new int[]{
                        focused,
                        normal,
                }
        );
    }
}
