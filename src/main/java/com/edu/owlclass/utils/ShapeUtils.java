/*
 * Creates a solid-color GradientDrawable whose corner radii come from the array, read as an x/y
 * pair per corner.
 */
package com.edu.owlclass.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ShapeUtils {
    public static Drawable createRoundRectDrawable(float[] radii, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }

}
