/*
 * Fills its bounds with a single-color rounded rectangle and draws a bitmap centered on top.
 * cornerFlags chooses which corners stay rounded. draw paints a radius-sized square over each
 * corner whose bit is clear, making that corner square. onBoundsChange must run before draw, since
 * it copies the bounds and computes the bitmap's centered target. Alpha and color filter reach
 * only the fill paint, not the bitmap.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.edu.owlclass.R;
import com.lordara.base.app.BaseApplicationLike;
import com.zalnotix.ui.tvlayout.LayoutScaler;

/**自定义Drawable, 绘制一个四角（可自定义）为圆角（可以自定义）的矩形
 */

public class RoundCornerDrawable extends Drawable {

    private int color; //填充色
    // 角标记: 0x01 左上, 0x02 右上, 0x04 左下, 0x08 右下
    private int cornerFlags = 0;

    private Paint fillPaint;
    private RectF bounds;
    private Bitmap cornerBitmap;
    private Paint bitmapPaint;
    private int bitmapWidth;
    private int bitmapHeight;
    private Rect srcRect;
    private Rect dstRect;

    /**
     * Corner radius in pixels, used for both x and y.
     */
    private int radius = 0;

    /**
     * Uses color_ir, the shape_ir_corner bitmap, all four corners rounded (0x0F) and radius
     * LayoutScaler.scale(4.0F).
     */
    public RoundCornerDrawable(Context context, boolean selected) {
        this(context.getResources()
                .getColor(R.color.color_ir
                ), loadCornerBitmap(), 0x0F, (int)LayoutScaler.scale(4.0F));
    }

    /**
     * When the resource cannot be decoded, this falls back to a blank ARGB_8888 bitmap of
     * LayoutScaler.scaleWidth(120) by scaleHeight(120), so the constructors reading its size get a
     * bitmap.
     */
    private static Bitmap loadCornerBitmap() {
        Bitmap bitmap = BitmapFactory.decodeResource(BaseApplicationLike.getInstance()
                .getApplication()
                .getResources(), R.drawable.shape_ir_corner);
        if (null == bitmap) {
            bitmap = Bitmap.createBitmap(LayoutScaler.scaleWidth(120), LayoutScaler.scaleHeight(120), Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    /**
     * 构造方法,所有的绘制、大小等使用px
     *
     * @param color        填充色
     * @param cornerBitmap 居中绘制的bitmap，不能为null
     * @param cornerFlags  保持圆角的角，其余的角绘制为直角
     * @param radius 圆角半径
     */
    public RoundCornerDrawable(int color, Bitmap cornerBitmap, int cornerFlags, int radius) {
        // Draws the bitmap at its own pixel size.
        this(color, cornerBitmap, cornerBitmap.getWidth(), cornerBitmap.getHeight(), cornerFlags, radius);
    }

    /**
     * 构造方法,所有的绘制、大小等使用px
     *
     * @param color        填充色
     * @param cornerBitmap 居中绘制的bitmap，不能为null
     * @param bw           bitmap绘制的宽度
     * @param bh           bitmap绘制的高度
     * @param cornerFlags  保持圆角的角，其余的角绘制为直角
     * @param radius 圆角半径
     */
    public RoundCornerDrawable(int color, Bitmap cornerBitmap, int bw, int bh, int cornerFlags, int radius) {
        this.color = color;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(this.color);
        bounds = new RectF();
        this.cornerBitmap = cornerBitmap;
        bitmapWidth = bw;
        bitmapHeight = bh;
        dstRect = new Rect();
        // srcRect always spans the whole bitmap, so bw and bh resize it rather than crop it.
        srcRect = new Rect(0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight());
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        this.cornerFlags = cornerFlags;
        this.radius = radius;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawRoundRect(bounds, radius, radius, fillPaint);

        // f holds the corners to square off. cornerFlags 0x05 gives ~0x05 & 0x0F = 0x0A, so the
        // top-right and bottom-right corners are squared.
        int f = (~cornerFlags) & 0x0F;
        if ((f & 0x01) != 0) {
            drawTopLeftCorner(canvas, fillPaint, radius);
        }
        if ((f & 0x02) != 0) {
            drawTopRightCorner(canvas, fillPaint, radius, (int) bounds.width());
        }

        if ((f & 0x04) != 0) {
            drawBottomLeftCorner(canvas, fillPaint, radius, (int) bounds.height());
        }

        if ((f & 0x08) != 0) {
            drawBottomRightCorner(canvas, fillPaint, radius, (int) bounds.width(), (int) bounds.height());
        }

        // Drawn last, so the bitmap sits over the fill and any squared corners.
        canvas.drawBitmap(cornerBitmap, srcRect, dstRect, bitmapPaint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        this.bounds.set(bounds);
        // With bounds 200x100 and a 120x60 bitmap, x = 40 and y = 20, giving a centered 120x60
        // box. With bounds 201 wide, x is still 40 and the box is 121 wide, because both sides are
        // inset by the same truncated value.
        int x = (bounds.width() - bitmapWidth) / 2;
        int y = (bounds.height() - bitmapHeight) / 2;
        dstRect.set(bounds.left + x, bounds.top + y, bounds.right - x, bounds.bottom - y);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reports TRANSLUCENT, whatever the fill color's alpha.
        return PixelFormat.TRANSLUCENT;
    }

    private static void drawTopLeftCorner(Canvas canvas, Paint paint, int radius) {
        canvas.drawRect(new Rect(0, 0, radius, radius), paint);
    }

    private static void drawTopRightCorner(Canvas canvas, Paint paint, int radius, int width) {
        canvas.drawRect(new Rect(width - radius, 0, width, radius), paint);
    }

    private static void drawBottomLeftCorner(Canvas canvas, Paint paint, int radius, int height) {
        canvas.drawRect(new Rect(0, height - radius, radius, height), paint);
    }

    private static void drawBottomRightCorner(Canvas canvas, Paint paint, int radius, int width, int height) {
        canvas.drawRect(new Rect(width - radius, height - radius, width, height), paint);
    }
}
