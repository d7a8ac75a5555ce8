/*
 * Makes a Gallery scale and rotate each child by how far its center sits from the selected item's
 * center, measured in item pitches. onLayout records the selected center, and both onLayout and
 * onScrollChanged recompute every child's transform. Rotation and zoom reach only children that
 * implement CoverFlowItem. Drawing order is changed so the selected child is painted after its
 * overlapping neighbours, and repeated left/right key presses are throttled.
 */
package com.lordara.ui.widget.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;

public class CoverFlowLayout extends Gallery {

    /**
     * Pushed into every CoverFlowItem child on each transform pass, so it replaces the children's
     * own defaults.
     */
    private float itemCameraZoomRatio = 5f;
    private float itemGapRotateAngle = 0f; //右移方向相邻 Item 的旋转的角度
    private float itemGapScaleRatio = 0.1f;//左/右移方向相邻 Item 的缩放差
    private float selectedScaleRatio = 1f; //焦点 Item 的缩放倍数
    /**
     * Minimum gap in milliseconds between handled key presses before another left/right press is
     * accepted.
     */
    private int keyInterval = 180;
    private int centerX;
    private long lastKeyTime;

    public CoverFlowLayout(Context context) {
        super(context);
        initLayout();
    }

    public CoverFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * Scale applies to any child, but zoom and rotation only to CoverFlowItem children. Zoom is
     * set first because only setRotationAngle invalidates the item, and that redraw then uses the
     * new zoom.
     */
    private void applyItemTransform(View item, float scale, float rotate, float zoom) {
        item.setScaleX(scale);
        item.setScaleY(scale);
        if (item instanceof CoverFlowItem) {
            CoverFlowItem coverItem = (CoverFlowItem) item;
            coverItem.setCameraZoomRatio(zoom);
            coverItem.setRotationAngle(rotate);
        }
    }

    private int getItemCenter(View view) {
        return view.getLeft() + view.getWidth() / 2;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Position of the selected child among the visible children. It is negative when the
        // selection lies before the first visible position, and then the default order is kept.
        int selectedIndex = getSelectedItemPosition() - getFirstVisiblePosition();
        if (selectedIndex < 0)
            return i;
        // Children from the selection onward are drawn in reverse so the selected one comes last.
        // With 5 children and selectedIndex 2, draw slots 2, 3 and 4 map to children 4, 3 and 2.
        if (i >= selectedIndex) {
            return childCount - 1 - i + selectedIndex;
        }
        return i;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // A left/right press within keyInterval of the last handled key is consumed
                // without scrolling.
                if ((System.currentTimeMillis() - lastKeyTime) < keyInterval)
                    return true;
                break;
            default:
                // Other keys also reset the timer, so a left/right press right after one of them
                // is swallowed.
                lastKeyTime = System.currentTimeMillis();
                return super.onKeyDown(keyCode, event);
        }
        if ((System.currentTimeMillis() - lastKeyTime) < keyInterval)
            return true;

        lastKeyTime = System.currentTimeMillis();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View selectedView = getSelectedView();
        if (selectedView != null) {
            // centerX is only updated at layout. Scrolling moves the children, and their distance
            // to this fixed point drives the transforms.
            centerX = selectedView.getLeft() + (selectedView.getWidth() / 2);
        }
        updateItemTransforms();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        updateItemTransforms();
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setItemCameraZoomRatio(float itemCameraZoomRatio) {
        this.itemCameraZoomRatio = itemCameraZoomRatio;
    }

    public void setItemGapRotateAngle(float itemGapRotateAngle) {
        this.itemGapRotateAngle = itemGapRotateAngle;
    }

    public void setItemGapScaleRatio(float itemGapScaleRatio) {
        this.itemGapScaleRatio = itemGapScaleRatio;
    }

    public void setItemSpacing(int spacing) {
        setSpacing(spacing);
    }

    public void setSelectedScaleRatio(float selectedScaleRatio) {
        this.selectedScaleRatio = selectedScaleRatio;
    }

    private void initLayout() {
        setChildrenDrawingOrderEnabled(true);
        setUnselectedAlpha(1f);
        // Negative spacing makes neighbouring items overlap by 150 pixels, which is why the custom
        // drawing order matters.
        setSpacing(-150);
    }

    private void updateItemTransforms() {

        int childCount = getChildCount();
        if (childCount <= 1) return;
        // The pitch between the first two child centers is the unit of distance for every child.
        int childWidth = Math.abs(getItemCenter(getChildAt(1)) - (getItemCenter(getChildAt(0))));
        // Skips the pass until a selected item has set a positive center and the pitch is
        // non-zero.
        if (centerX <= 0 || (childWidth <= 0)) return;

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int delta = centerX - getItemCenter(childView);
            // speed is the signed distance in pitches. With a pitch of 200 and a child 300 pixels
            // right of center, speed is -1.5, so scale is 1 - 1.5*0.1 = 0.85 and rotation is -1.5
            // times itemGapRotateAngle.
            float speed = (float) delta / childWidth;

            applyItemTransform(childView, selectedScaleRatio - Math.abs(speed) * itemGapScaleRatio,
                    speed * itemGapRotateAngle, itemCameraZoomRatio);
        }

    }

}
