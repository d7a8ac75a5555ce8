/*
 * Draws a grid of colored boxes on a SurfaceView from its own drawing thread, filling received
 * cells and outlining the rest. The surface callbacks drive the thread's life: surfaceCreated
 * starts it, surfaceChanged supplies the size it lays out against, and surfaceDestroyed stops it
 * and waits for it to end. setBoxData swaps in new arrays from another thread, and the loop picks
 * them up on its next pass, about every 64 ms.
 */
package com.zalnotix.vc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SurfaceCheckBox extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private SurfaceHolder holder;
    private Canvas canvas;

    private int surfaceWidth = 0;
    private int surfaceHeight = 0;

    private Paint paint;

    private int boxCount = 0;

    private boolean[] bits;
    private int[] colors;

    /**
     * Cleared by surfaceDestroyed to end the draw loop; volatile so the drawing thread sees the
     * change.
     */
    private volatile boolean running = true;

    private Thread drawThread;

    public SurfaceCheckBox(Context context) {
        this(context, null);
    }

    public SurfaceCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SurfaceHolder holder = this.getHolder();
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        running = true;
        paint = new Paint();
        this.holder = holder;
        drawThread = new Thread(this);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.holder = holder;
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    /**
     * If drawBoxes threw after locking a canvas, the finally block posts that canvas so the
     * surface is not left locked.
     */
    @Override
    public void run() {
        while (running) {
            try {
                drawBoxes();
                Thread.sleep(64);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                    canvas = null;
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
        if (drawThread != null) {
            try {
                // Waiting for the thread keeps it from drawing on the surface after this callback
                // returns.
                drawThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            drawThread = null;
        }
    }

    public void setBoxData(int boxCount, boolean[] bits, int[] colors) {
        this.boxCount = boxCount;
        this.bits = bits;
        this.colors = colors;
    }

    /**
     * Lays boxes out row by row at an 18-pixel horizontal and 11-pixel vertical pitch, each 16 by
     * 9, so gaps remain between them. With a width of 360, 20 boxes fit in a row, and box 25 lands
     * at column 5, row 1, drawn from (90, 11) to (106, 20).
     */
    private void drawBoxes() {
        // Nothing is drawn until surfaceChanged has given a size.
        if (surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        int columnBoxCount = surfaceWidth / 18;
        try {
            // A canvas still locked from a failed pass is reused instead of being locked again.
            if (canvas == null) {
                canvas = holder.lockCanvas();
            }

            if (canvas == null) {
                return;
            }

            canvas.drawColor(Color.WHITE);
            if (bits != null && colors != null) {
                for (int i = 0; i < boxCount; i++) {
                    int x = i % columnBoxCount;
                    int y = i / columnBoxCount;
                    paint.setColor(colors[i]);
                    paint.setStyle(bits[i] ? Paint.Style.FILL : Paint.Style.STROKE);
                    canvas.drawRect(18 * x, 11 * y, 18 * x + 16, 11 * y + 9, paint);
                }
            }

            holder.unlockCanvasAndPost(canvas);
            canvas = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
