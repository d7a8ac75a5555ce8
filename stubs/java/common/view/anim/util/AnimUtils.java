package common.view.anim.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Stand-in for the outside animation helper library's AnimUtils, as
 * com.edu.owlclass.business.sub.SubDetailActivity calls it.
 */
public class AnimUtils {

    /**
     * An animator (not started) taking the view's scaleX and scaleY from their current values to
     * scale in 200 ms.
     */
    public static ObjectAnimator scale(View view, float scale) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", view.getScaleX(), scale);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", view.getScaleY(), scale);
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).setDuration(200);
    }
}
