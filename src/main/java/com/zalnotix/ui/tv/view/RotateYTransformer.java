/*
 * A ViewPager page transformer that tilts each page around the Y axis and shrinks it vertically by
 * its distance from the centre. In [-1,1] the scale, pivot and angle change linearly with
 * position. Beyond that range pages keep the end values, which match the linear values at ±1.
 */
package com.zalnotix.ui.tv.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lordara.base.debug.logger.Logger;

/**
 * 绕Y轴旋转的页面切换动画
 */
public class RotateYTransformer implements ViewPager.PageTransformer {


    private float maxAngle = 35;


    @Override
    public void transformPage(View page, float position) {

        page.setPivotY(page.getHeight() / 2);
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            Logger.debug("RotateYTransformer","position: " + position);
            page.setScaleY(0.85f);
            page.setPivotX(page.getWidth());
            page.setRotationY(maxAngle);
        } else if (position <= 1) { // [-1,1]
            // Worked example: position 0.5 gives scaleY 0.925, pivot X at a quarter of the width
            // and rotation -17.5 degrees; at ±1 the values become 0.85 and ∓35, the same as the
            // off-screen branches.
            float scaleFactor = 1 - Math.abs(position) * 0.15f;
            page.setScaleY(scaleFactor);
            // The pivot slides from the right edge at -1 to the left edge at +1, so a side page
            // turns about the edge nearest the centre page.
            page.setPivotX(page.getWidth() * (0.5f - position * 0.5f));
            page.setRotationY(-position * maxAngle);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            Logger.debug("RotateYTransformer","position: " + position);
            page.setScaleY(0.85f);
            page.setPivotX(0);
            page.setRotationY(-maxAngle);
        }


    }
}
