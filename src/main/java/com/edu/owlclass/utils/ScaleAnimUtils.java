/*
 * Builds scale animations on both axes for focus changes: gaining focus animates from startScale
 * to endScale, and losing focus runs the reverse. The short overloads use 1.0 to 1.1 over 200 ms.
 * The play variants start the animator at once; the create variants return it unstarted.
 */
package com.edu.owlclass.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class ScaleAnimUtils {


    public static void playScaleAnimation(View v, boolean focused) {
        playScaleAnimation(v, focused, 1.0f, 1.1f, 200);
    }

    public static ObjectAnimator createScaleAnimator(View v, boolean focused) {
        return createScaleAnimator(v, focused, 1.0f, 1.1f, 200);
    }

    public static void playScaleAnimation(View v, boolean focused, float startScale, float endScale, long duration) {
        createScaleAnimator(v, focused, startScale, endScale, duration).start();
    }

    public static ObjectAnimator createScaleAnimator(View v, boolean focused, float startScale, float endScale, long
            duration) {
        // Example: with the defaults and focused false, the view animates from 1.1 back to 1.0.
        float from = focused ? startScale : endScale;
        float to = focused ? endScale : startScale;
        PropertyValuesHolder px = PropertyValuesHolder.ofFloat("scaleX", from, to);
        PropertyValuesHolder py = PropertyValuesHolder.ofFloat("scaleY", from, to);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v, px, py).setDuration(duration);
        return animator;
    }
}
