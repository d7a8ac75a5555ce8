/*
 * Produces blurred screenshots. It captures a view, or an activity's decor view, through the
 * drawing cache, shrinks it to a target width, lays a translucent color over it and blurs it
 * natively. Callers get a new bitmap they must recycle, or null when no window, decor view or
 * drawing cache is available.
 */
package com.edu.owlclass.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;

public class ViewBlurUtils {

    /**
     * Black at about 80% opacity, laid over the capture before blurring.
     */
    public static final int blurOverlayColor = Color.parseColor("#CC000000");

    /**
     * 对Activity进行截图并且模糊化. 如果成功,返回模糊化后的位图;要注意资源的回收
     *
     *
     * @return 如果成功,返回模糊化后的位图;失败,返回null<br>
     */
    @Nullable
    public static Bitmap captureActivityBlur(@NonNull Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return null;
        }

        View decorView = window.getDecorView();
        if (decorView == null) {
            return null;
        }
        return captureViewBlur(decorView);
    }

    /**
     * 对View进行截图并且模糊化. 如果成功,返回模糊化后的位图;要注意资源的回收
     *
     *
     * @return 如果成功,返回模糊化后的位图;失败,返回null<br>
     */
    @Nullable
    public static Bitmap captureViewBlur(@NonNull View view) {
        // Defaults: shrink to 384 px wide, blur radius 16, dark overlay.
        return captureViewBlur(view, 384, 16, blurOverlayColor);
    }

    /**
     * 对View进行截图并且模糊化. 如果成功,返回模糊化后的位图;要注意资源的回收
     * @param view 指定要进行高斯模糊化的View
     * @param scaleBlurBmpWidth 指定缩小的宽度到多少再进行高斯模糊化. 这里只设定宽度而不设定高度是防止原图的宽高比发生变化
     * @param scaleFactor 对缩放后的图片进行高斯模糊时的模糊半径
     * @return 如果成功,返回模糊化后的位图;失败,返回null<br>
     */
    @Nullable
    public static Bitmap captureViewBlur(@NonNull View view, int scaleBlurBmpWidth, int scaleFactor, @ColorInt int colorOnBitmap) {
        // The drawing cache must be enabled before getDrawingCache can return a capture.
        view.setDrawingCacheEnabled(true);
        Bitmap sourceBitmap = view.getDrawingCache();
        if (sourceBitmap == null) {
            return null;
        }

        Bitmap blurredBitmap = blurBitmapWithColor(sourceBitmap, scaleBlurBmpWidth, scaleFactor, colorOnBitmap);

        // The cached capture is recycled once blurred, so the view's drawing cache must not be
        // reused afterwards.
        if (!sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        view.setDrawingCacheEnabled(false);

        return blurredBitmap;
    }

    /**
     * 对截图的位图添加一个指定颜色的蒙层, 并对它进行高斯模糊化
     */
    @NonNull
    public static Bitmap blurBitmapWithColor(@NonNull Bitmap sourceBitmap, int scaleBlurBmpWidth, int scaleFactor, @ColorInt int colorOnBitmap) {
        // One ratio drawn from the width scales both axes, which keeps the aspect ratio. For
        // example, a 1920×1080 capture at width 384 gives 0.2, or 384×216.
        float scaleRatio = scaleBlurBmpWidth / (float) sourceBitmap.getWidth();
        // A target wider than the source only logs a warning; the bitmap is still scaled up.
        if (scaleRatio > 1.f) {
            Log.w("#BlurUtils", "图片模糊化的目标宽度 " + scaleBlurBmpWidth + "比原图宽度 " + sourceBitmap.getWidth() + "大!");
        }

        Bitmap scaleBmp = BitmapUtils.scaleBitmap(sourceBitmap, scaleRatio);
        // The overlay is drawn before blurring, so it is blurred together with the image.
        BitmapUtils.drawColor(scaleBmp, colorOnBitmap);
        Bitmap blurredBitmap = NativeBlurUtils.blurBitmap(scaleBmp, scaleFactor);

        // 回收缩放后的位图
        if(!scaleBmp.isRecycled()) {
            scaleBmp.recycle();
        }
        return blurredBitmap;
    }
}
