/*
 * Scales layout sizes designed for a 1920×1080 screen to the real display. init reads the
 * display's real size and stores a ratio per axis in the single enum instance. The getReal*
 * methods and getRealParams multiply by those ratios, so before init they return design values
 * unchanged. It also tests whether one view is an ancestor of another.
 */
package com.edu.owlclass.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

@Deprecated
public enum LayoutUtils {
    INSTANCE;
    private static final String TAG = "LayoutUtils";

    /**
     * These defaults equal the design size, which gives ratios of 1 until init runs.
     */
    public int mScreenWidth = 1920;
    public int mScreenHeight = 1080;
    public float mAdjustWidth = 1f;
    public float mAdjustHeight = 1f;

    public void init(Context context) {
        //以 1920 X 1080 为标准计算缩放比例
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        // getRealSize includes areas such as the navigation bar, which getSize leaves out.
        display.getRealSize(point);
        mScreenWidth = point.x;
        mScreenHeight = point.y;
        // Example: a 1280×720 display gives 1280/1920 ≈ 0.667 and 720/1080 ≈ 0.667.
        mAdjustWidth = (mScreenWidth / 1920f);
        mAdjustHeight = (mScreenHeight / 1080f);
        LogUtils.logInfo(TAG, "mAdjustWidth: " + mAdjustWidth + " mAdjustHeight: " + mAdjustHeight);
    }

    /**
     * 判断子View是否在父View中
     */
    public boolean isChildView(View child, View parent) {
        View tmp = child;
        if (parent != null && tmp != null) {
            // Walks up parents until a parent is not a View. The child itself is never compared,
            // so a view does not count as its own child.
            while (tmp.getParent() != null && tmp.getParent() instanceof View) {
                tmp = (View) tmp.getParent();
                if (tmp.equals(parent)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 返回 width 按宽度比例换算的真实宽度
     */
    public int getRealWidth(int width) {
        // The cast truncates toward zero. A positive design width that would shrink to 0 is kept
        // at 1 pixel; for example, with a ratio of 0.667 a width of 1 gives 0, which becomes 1.
        int realWidth = (int) (mAdjustWidth * width);
        if (width > 0 && realWidth >= 0 && realWidth < 1) {
            realWidth = 1;
        }
        return realWidth;
    }

    /**
     * 返回 height 按高度比例换算的真实高度
     */
    public int getRealHeight(int height) {
        // Same rule as getRealWidth, applied with the height ratio.
        int realHeight = (int) (mAdjustHeight * height);
        if (height > 0 && realHeight >= 0 && realHeight < 1) {
            realHeight = 1;
        }
        return realHeight;
    }


    /**
     * 返回 按高度比例换算的真实尺寸
     */
    public int getRealSize(int size) {
        // Uses the height ratio for any size, with no 1-pixel floor, so small values can become 0.
        int realSize = (int) (mAdjustHeight * size);
        return realSize;
    }

    public float getFloatRealSize(float floatSize) {
        // Same as getRealSize but keeps the fractional part.
        float realSize = (float) (mAdjustHeight * floatSize);
        return realSize;
    }

    public ViewGroup.MarginLayoutParams getRealParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        // MATCH_PARENT and WRAP_CONTENT are negative sentinels and are left unscaled. The params
        // object passed in is modified in place and returned.
        if (marginLayoutParams.width != ViewGroup.MarginLayoutParams.MATCH_PARENT && marginLayoutParams.width != ViewGroup.MarginLayoutParams.WRAP_CONTENT) {
            marginLayoutParams.width = getRealWidth(marginLayoutParams.width);
        }
        if (marginLayoutParams.height != ViewGroup.MarginLayoutParams.MATCH_PARENT && marginLayoutParams.height != ViewGroup.MarginLayoutParams.WRAP_CONTENT) {
            marginLayoutParams.height = getRealHeight(marginLayoutParams.height);
        }
        // Left and right margins use the width ratio; top and bottom margins use the height ratio.
        marginLayoutParams.setMargins(getRealWidth(marginLayoutParams.leftMargin), getRealHeight(marginLayoutParams.topMargin), getRealWidth(marginLayoutParams.rightMargin), getRealHeight(marginLayoutParams.bottomMargin));
        return marginLayoutParams;
    }

}
