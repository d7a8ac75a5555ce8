/*
 * Static helpers that animate a view's scale on both axes with one shared decelerate interpolator.
 * Highlighting scales a view to the focus scale and unhighlighting returns it to 1, each over 200
 * ms.
 */
package app.focus.animation;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class FocusScaler {

    private static DecelerateInterpolator interpolator = new DecelerateInterpolator();

    public static void scaleUp(View view) {
        scaleTo(view, getFocusScale());
    }

    public static void scaleDown(View view) {
        scaleTo(view, 1.0F);
    }

    public static void scaleTo(View view, float scale) {
        animateScale(view, scale, scale, 200);
    }

    /**
     * Starts a property animation of both scale axes from whatever scale the view has now.
     */
    public static void animateScale(View view, float scaleX, float scaleY, int duration) {
        ViewCompat.animate(view).scaleX(scaleX).scaleY(scaleY)
                .setDuration(duration).setInterpolator(interpolator).start();
    }

    /**
     * A null view is ignored, so callers need not check before passing one.
     */
    public static void setHighlighted(View view, boolean highlighted) {
        if (view == null) {
            return;
        }
        if (highlighted) {
            scaleUp(view);
        } else {
            scaleDown(view);
        }
    }

    /**
     * FocusUtils.expandFocusRect uses the same value, so a rect expanded there matches a view
     * scaled up here: a width of 100 px becomes 110.
     */
    public static float getFocusScale() {
        return 1.1F;
    }
}
