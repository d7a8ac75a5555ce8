/*
 * Hosts one ImageView stretched to fill the frame and draws that content rotated about its
 * vertical center axis with a Camera. setRotationAngle stores the angle and invalidates, and
 * dispatchDraw builds the camera matrix from it on each draw. The zoom ratio is stored multiplied
 * by the screen density.
 */
package com.lordara.ui.widget.coverflow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

public class CoverFlowItemImpl2 extends FrameLayout implements CoverFlowItem {

    private Matrix matrix;
    private Camera camera;
    /**
     * Starts at 40 degrees, so a fresh item is drawn tilted until the container sets another
     * angle.
     */
    private float rotationAngle = 40;
    private int maxDistance = 60;
    private PaintFlagsDrawFilter drawFilter;

    private float cameraZoomRatio = 3f;
    private float density;
    private Rect customerPadding;

    ImageView imageView;

    public CoverFlowItemImpl2(Context context) {
        super(context);
        initView();
    }

    public CoverFlowItemImpl2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        camera = new Camera();
        matrix = new Matrix();
        Resources res = getResources();
        density = res.getDisplayMetrics().density;
        // The base ratio of 3 becomes 3 times the density, so a density of 2 gives 6.
        cameraZoomRatio *= density;

        customerPadding = new Rect();
        // Adds anti-alias and bitmap-filtering flags and clears none, once set on a canvas in
        // onDraw.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        imageView = new ImageView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        // Padding is 10 pixels top and bottom, and the MATCH_PARENT image fills only the space
        // inside it.
        setPadding(0, 10, 0, 10);
        addView(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        camera.save();

        float absAngle = Math.abs(rotationAngle);
        float max = maxDistance;
        int compare = absAngle < max ? -1 : absAngle == max ? 0 : 1;
        // The Z push is a fixed 30 whatever the angle, unlike the angle-scaled depth in
        // CoverFlowItemImpl.
        camera.translate(0, 0, 30);

        camera.rotateY(rotationAngle);

        camera.getMatrix(matrix);
        // Moves the rotation pivot to the view's center so the item turns in place.
        matrix.preTranslate(-getWidth() / 2, -getHeight() / 2);
        matrix.postTranslate(getWidth() / 2, getHeight() / 2);
        canvas.concat(matrix);

        super.dispatchDraw(canvas);

        camera.restore();
        Log.d("aaa", "onDraw .... ");
    }

    public Rect getFocusedRect() {
        Rect r = new Rect();
        // Fills a newly allocated Rect through View.getFocusedRect on each call.
        getFocusedRect(r);
        return r;
    }

    public int getItemHeight() {
        return getHeight();
    }

    public int getItemWidth() {
        return getWidth();
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
    }

    public void setBitmap(int resource) {
        imageView.setImageResource(resource);
    }

    public void setCameraZoomRatio(float cameraZoomRatio) {
        // Scaled by density like the initial value, so passing 3 on a density-2 screen stores 6.
        this.cameraZoomRatio = (cameraZoomRatio * density);
    }

    public void setCustomerPadding(Rect padding) {
        // Copies the values into the Rect this item owns, so later changes to the argument don't
        // affect it.
        customerPadding.set(padding);
    }

    public void setParams(Gallery.LayoutParams params) {
        setLayoutParams(params);
    }

    public void setRotationAngle(float angle) {
        if (rotationAngle != angle) {
            rotationAngle = angle;
            invalidate();
        }
    }
}
