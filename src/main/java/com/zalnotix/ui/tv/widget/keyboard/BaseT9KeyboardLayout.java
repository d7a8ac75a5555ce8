/*
 * Arranges twelve keys in a phone-style grid of three columns and four rows: digits 1 to 9, then
 * clear, 0 and delete. Positions are fixed design pixels in an absolute layout. The constructor
 * calls layoutKeys once, and the subclass's createKeyView supplies each key's view. onMeasure then
 * forces a fixed size that encloses the grid plus 20-pixel margins.
 */
package com.zalnotix.ui.tv.widget.keyboard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotix.ui.tvlayout.AbsoluteLayout;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.common.R;

import static com.zalnotix.ui.tv.widget.keyboard.KeyFactory.T9Keys.*;

public abstract class BaseT9KeyboardLayout extends KeyboardLayout {

    public BaseT9KeyboardLayout(Context context) {
        this(context, null);
    }

    public BaseT9KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseT9KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs during construction, so a subclass's createKeyView is called before that
        // subclass's constructor body and instance field initializers.
        layoutKeys(20, 20);
    }

    /**
     * Every cell is 166 by 145. The column pitch is 176 and the row pitch is 155, so column c is
     * at x = 20 + 176c and row r is at y = 20 + 155r. For example, KEY_8TUV (row 2, column 1)
     * lands at (196, 330).
     */
    private void layoutKeys(final int paddingLeft, final int paddingTop) {
        addView(createKeyView(KEY_1), new AbsoluteLayout.LayoutParams(166, 145, paddingLeft, paddingTop));

        addView(createKeyView(KEY_2ABC), new AbsoluteLayout.LayoutParams(166, 145, paddingLeft + 166 + 10, paddingTop));

        addView(createKeyView(KEY_3DEF), new AbsoluteLayout.LayoutParams(166, 145, paddingLeft + (166 + 10) * 2, paddingTop));

        addView(createKeyView(KEY_4GHI), new AbsoluteLayout.LayoutParams(166, 145, paddingLeft, paddingTop + 145 + 10));

        addView(createKeyView(KEY_5JKL), new AbsoluteLayout.LayoutParams(166, 145, paddingLeft + 166 + 10, paddingTop + 145 + 10));

        addView(createKeyView(KEY_6MNO), new AbsoluteLayout.LayoutParams(166, 145, paddingLeft + (166 + 10) * 2, paddingTop + 145 + 10));

        addView(createKeyView(KEY_7PQRS), new AbsoluteLayout.LayoutParams(166, 145, paddingLeft, paddingTop + (145 + 10) * 2));

        addView(createKeyView(KEY_8TUV), new AbsoluteLayout.LayoutParams(166, 145, paddingLeft + 166 + 10, paddingTop + (145 + 10) * 2));

        addView(createKeyView(KEY_9WXYZ), new AbsoluteLayout.LayoutParams(166, 145, paddingLeft + (166 + 10) * 2, paddingTop + (145 + 10) * 2));

        // The clear and delete keys are new KeyboardKey objects made for each instance, unlike the
        // shared digit constants. Each gets its own resource view id before its view is created.
        KeyboardKey key = KeyboardKey.clearKey();
        key.setViewId(R.id.v_keyboard_t9_clear);
        addView(createKeyView(key), new AbsoluteLayout.LayoutParams(166, 145, paddingLeft, paddingTop + (145 + 10) * 3));

        addView(createKeyView(KEY_0), new AbsoluteLayout.LayoutParams(166, 145, paddingLeft + 166 + 10, paddingTop + (145 + 10) * 3));

        key = KeyboardKey.deleteKey();
        key.setViewId(R.id.v_keyboard_t9_delete);
        // The bottom row sits at y = 20 + 465 = 485 and ends at 630. The right column ends at 20 +
        // 352 + 166 = 538.
        addView(createKeyView(key), new AbsoluteLayout.LayoutParams(166, 145, paddingLeft + (166 + 10) * 2, paddingTop + (145 + 10) * 3));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (558f * LayoutScaler.RADIO_WIDTH);
        // 650 is the bottom edge 630 plus the 20 margin, and 558 is the right edge 538 plus the 20
        // margin. Both dimensions are forced EXACTLY, whatever the parent asks.
        int height = (int) (650f * LayoutScaler.RADIO_HEIGHT);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
    @NonNull
    protected abstract View createKeyView(@NonNull KeyboardKey key);
}
