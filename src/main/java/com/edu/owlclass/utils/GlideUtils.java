/*
 * Helpers for Glide image loading: rendering a Drawable into a Bitmap, choosing a RequestManager
 * bound to a live activity, and mapping an int to a Glide Priority. For the request manager, the
 * given context is preferred when it is an activity that is not destroyed. Failing that, the app's
 * global activity is used, and only after that the raw context.
 */
package com.edu.owlclass.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.edu.owlclass.MainApplicationLike;

public class GlideUtils {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        // The drawable must report a positive intrinsic width and height, since
        // Bitmap.createBitmap rejects sizes of zero or less.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int opacity = drawable.getOpacity();
        // A drawable that is not fully opaque gets ARGB_8888 so its alpha is kept; opaque ones use
        // RGB_565, which takes two bytes per pixel instead of four.
        Bitmap.Config config = opacity != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // The bounds match the bitmap so that draw fills the whole canvas.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static RequestManager getGlideRequestManager(Context context) {
        return GlideUtils.getRequestManagerSafe(context);
    }

    private static RequestManager getRequestManagerSafe(Context context) {
        // FragmentActivity is tested before Activity so that the FragmentActivity overload of
        // Glide.with is chosen.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            if (!isActivityDestroyed(activity)) {
                return Glide.with(activity);
            }
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!isActivityDestroyed(activity)) {
                return Glide.with(activity);
            }
        }

        // Reached when the context is not an activity or its activity is destroyed; the global
        // activity is used whenever one is set.
        Activity activity = MainApplicationLike.getGlobalActivity();

        if (activity == null) {
            // A null context fails only when no global activity exists either.
            if (context == null) {
                throw new IllegalArgumentException("You cannot start a load on a null Context");
            }

            return Glide.with(context);
        } else {
            return Glide.with(activity);
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean isActivityDestroyed(Activity activity) {
        // Before API 17 isDestroyed does not exist, so the activity is treated as alive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        }
        return false;
    }

    public static Priority getPriority(int priority) {
        Priority prioritySer;
        // 0 gives IMMEDIATE, 1 and 2 give HIGH, and any other value, including negatives, gives
        // NORMAL.
        switch (priority) {
            case 0:
                prioritySer = Priority.IMMEDIATE;
                break;
            case 1:
                prioritySer = Priority.HIGH;
                break;
            case 2:
                prioritySer = Priority.HIGH;
                break;
            default:
                prioritySer = Priority.NORMAL;
                break;
        }
        return prioritySer;
    }
}
