/*
 * Paints the bitmap through a BitmapShader into a rounded rect. onBoundsChange recomputes the
 * shader matrix so that the whole bitmap fills the bounds, and draw only fills that rect.
 */
package com.edu.owlclass.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.graphics.drawable.Drawable;

/**
 * Plate behind a login or register QR code while the code loads: the given bitmap, scaled to the
 * bounds, with rounded corners of the given radius.
 */
public class QrCodeDrawable extends Drawable {

    private final Bitmap bitmap;
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Matrix matrix = new Matrix();

    public QrCodeDrawable(@NonNull Bitmap bitmap, int radius) {
        this.bitmap = bitmap;
        this.radius = radius;
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds);
        // FILL scales each axis on its own, so the aspect ratio may change. For example, a 100x100
        // bitmap in 300x150 bounds is stretched 3 times across and 1.5 times down.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, Matrix.ScaleToFit.FILL);
        paint.getShader().setLocalMatrix(matrix);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Before any bounds are set the rect is empty, so nothing shows.
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the bitmap's pixel size, so wrap_content views size themselves to
        // it.
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners leave transparent pixels and the alpha can be
        // lowered.
        return PixelFormat.TRANSLUCENT;
    }
}
