/*
 * Draws its children through a 3D Camera transform: a rotation about the vertical axis plus a push
 * along Z that grows with the angle. The container supplies the angle and zoom through the
 * CoverFlowItem setters, and dispatchDraw reads both on every draw. A changed angle triggers
 * invalidate so the new transform is drawn.
 */
package com.lordara.ui.widget.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Gallery;

public class CoverFlowItemImpl extends FrameLayout implements CoverFlowItem {

    private Camera camera;
    private Matrix matrix;
    private float rotationAngle;
    private int maxDistance = 60;
    private float cameraZoomRatio = 3f;

    public CoverFlowItemImpl(@NonNull Context context) {
        super(context);
        initCamera();
    }

    public CoverFlowItemImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCamera();
    }

    private void initCamera() {
        camera = new Camera();
        matrix = new Matrix();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        camera.save();

        // Depth is zoom times the absolute angle, capped at maxDistance degrees. With ratio 3, an
        // angle of 20 gives z=60, and any angle of 60 or more gives 180.
        float z = Math.abs(rotationAngle) < maxDistance ? cameraZoomRatio * Math.abs(rotationAngle) :
                maxDistance * cameraZoomRatio;
        camera.translate(0, 0, z);

        camera.rotateY(rotationAngle);

        camera.getMatrix(matrix);
        // Pre and post translation move the rotation pivot from the top-left corner to the view's
        // center.
        matrix.preTranslate(-getWidth() / 2, -getHeight() / 2);
        matrix.postTranslate(getWidth() / 2, getHeight() / 2);
        canvas.concat(matrix);

        super.dispatchDraw(canvas);

        // Pairs with the save above so the translate and rotate don't pile up on the camera from
        // one draw to the next.
        camera.restore();
    }

    public void setParams(Gallery.LayoutParams params) {
        setLayoutParams(params);
    }

    @Override
    public void setRotationAngle(float angle) {
        if (rotationAngle != angle) {
            this.rotationAngle = angle;
            invalidate();
        }
    }

    @Override
    public void setCameraZoomRatio(float cameraZoomRatio) {
        this.cameraZoomRatio = cameraZoomRatio;
    }

}
