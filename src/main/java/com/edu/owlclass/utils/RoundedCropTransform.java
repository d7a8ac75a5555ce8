/*
 * Glide transformation that scales and center-crops an image to the requested size and draws it
 * into a bitmap with rounded corners. transform takes an output bitmap from the pool and builds a
 * cropped copy of the source through centerCropBitmap and scaleAndCrop. It then paints that copy
 * as a shader through a rounded rectangle, so pixels outside the rounded shape are not painted.
 */
package com.edu.owlclass.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCropTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels, used for both the x and y radii.
     */
    private float radius;

    public RoundedCropTransform(Context context, float radius) {
        super();
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }

        // Reuses a pooled bitmap of the output size when available, otherwise allocates a new one.
        Bitmap bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        //先缩放裁剪位图到目标宽高
        Bitmap result = centerCropBitmap(toTransform, outWidth, outHeight);

        //画布
        Canvas canvas = new Canvas(bitmap);
        //画笔
        Paint paint = new Paint();
        //抗锯齿
        paint.setAntiAlias(true);
        //用位图作为着色器
        paint.setShader(new BitmapShader(result, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        //裁剪图片
        RectF rectF = new RectF(0f, 0f, outWidth, outHeight);
        // The shader is anchored at the canvas origin, so the cropped bitmap's top-left pixel
        // lands on the output's top-left corner.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return bitmap;
    }

    private Bitmap centerCropBitmap(Bitmap originalBitmap, int outWidth, int outHeight) {
        if (originalBitmap == null) {
            return null;
        }

        float ratio = 1f;
        if (originalBitmap.getWidth() < originalBitmap.getHeight()) {
            ratio = outWidth / (float) originalBitmap.getWidth();
        } else {
            ratio = outHeight / (float) originalBitmap.getHeight();
        }

        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);

        // recycle is false, so the input bitmap is never recycled by this transformation.
        return scaleAndCrop(matrix, originalBitmap, outWidth, outHeight, false);
    }

    private Bitmap scaleAndCrop(Matrix matrix, Bitmap source, int outWidth, int outHeight, boolean recycle) {

        Matrix matrix1 = null;

        float scale = 1f;
        float sourceWidth = source.getWidth();
        float sourceHeight = source.getHeight();

        // Compares aspect ratios. A source wider than the target is scaled by height, so the
        // height fits and the width overflows; otherwise it is scaled by width. Example: a
        // 1600×900 source into 400×300 gives 1.78 > 1.33, so scale = 300/900 ≈ 0.333 and the
        // result is about 533×300.
        if ((sourceWidth / sourceHeight) > (outWidth / (float) outHeight)) {
            // Source is wider than the target. Need to crop horizontally.
            scale = outHeight / sourceHeight;
            // Scales from 0.9 up to and including 1.0 are not applied, so the source keeps its own
            // size and the crop below takes outWidth×outHeight straight from it.
            if (scale < 0.9F || scale > 1.0F) {
                matrix.setScale(scale, scale);
                matrix1 = matrix;
            }

        } else {
            // Source is taller than the target. Need to crop vertically.
            scale = outWidth / sourceWidth;
            if (scale < 0.9F || scale > 1.0F) {
                matrix.setScale(scale, scale);
                matrix1 = matrix;
            }
        }

        Bitmap result = source;
        if (matrix1 != null) {
            result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix1, true);
        }

        if (recycle && result != source) {
            source.recycle();
        }

        // Only the horizontal offset is centered, and the crop always starts at the top row. In
        // the 533×300 example, (533 − 400) / 2 = 66 pixels are cut from the left.
        int width = Math.max(0, result.getWidth() - outWidth);

        Bitmap bitmap = Bitmap.createBitmap(result, width / 2, 0, outWidth, outHeight);
        // createBitmap can return its input unchanged, so the intermediate is recycled only when
        // it differs from the crop. The source itself is recycled only when recycle is true.
        if (bitmap != result && (recycle || result != source)) {
            result.recycle();
        }
        return bitmap;
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
