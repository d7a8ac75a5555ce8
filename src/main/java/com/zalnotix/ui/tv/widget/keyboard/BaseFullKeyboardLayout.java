/*
 * Places 36 letter and digit keys in a six-column grid, followed by one row holding a clear key
 * and a delete key, at fixed design-pixel positions inside an absolute layout. The constructor
 * calls layoutKeys once. Each key's view comes from the subclass's createKeyView, so a subclass
 * decides how a key looks and this class decides where it goes. onMeasure derives its fixed size
 * from the same 88-pixel row pitch, so a change to key size, pitch or key count must be made in
 * both places.
 */
package com.zalnotix.ui.tv.widget.keyboard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotix.ui.tvlayout.AbsoluteLayout;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.common.R;

import static com.zalnotix.ui.tv.widget.keyboard.KeyFactory.FullKeys.*;

public abstract class BaseFullKeyboardLayout extends KeyboardLayout {
    /**
     * A key's index in this array decides its grid cell, so reordering the array moves keys on
     * screen. The array is static, so every instance shares the same KeyboardKey objects.
     */
    protected static final KeyboardKey[] keys = {
            LETTER_A, LETTER_B, LETTER_C, LETTER_D, LETTER_E, LETTER_F, LETTER_G, LETTER_H, LETTER_I, LETTER_J, LETTER_K, LETTER_L, LETTER_M, LETTER_N, LETTER_O, LETTER_P, LETTER_Q, LETTER_R, LETTER_S, LETTER_T, LETTER_U, LETTER_V, LETTER_W, LETTER_X, LETTER_Y, LETTER_Z, DIGIT_1, DIGIT_2, DIGIT_3, DIGIT_4, DIGIT_5, DIGIT_6, DIGIT_7, DIGIT_8, DIGIT_9, DIGIT_0
    };

    public BaseFullKeyboardLayout(Context context) {
        this(context, null);
    }

    public BaseFullKeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFullKeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs inside the superclass constructor call of any subclass, so createKeyView
        // executes before the subclass's own constructor body and instance field initializers have
        // run.
        layoutKeys(20, 20);
    }

    private void layoutKeys(final int paddingLeft, final int paddingTop) {
        for (int i = 0; i < keys.length; i++) {
            KeyboardKey key = keys[i];
            // Cells are 78 pixels wide with an 88-pixel pitch, which leaves a 10-pixel gap. For
            // example, index 13 gives row 2 and column 1, so the key sits at left 20 + 88 = 108
            // and top 20 + 176 = 196.
            int row = i / 6;// 取整计算行号
            int column = i % 6; // 取余计算列号
            addView(createKeyView(key), new AbsoluteLayout.LayoutParams(78, 78, paddingLeft + column * 88, paddingTop + row * 88));
        }
        // This assumes keys.length is a multiple of 6. With 36 keys there are 6 rows, so the
        // action row starts at 20 + 6 * 88 = 548.
        final int actionRowTop = paddingTop + keys.length / 6 * 88;
        KeyboardKey key = KeyboardKey.clearKey();
        key.setViewId(R.id.v_keyboard_full_clear);
        addView(createKeyView(key), new AbsoluteLayout.LayoutParams(254, 78, paddingLeft, actionRowTop));
        key = KeyboardKey.deleteKey();
        key.setViewId(R.id.v_keyboard_full_delete);
        // The two 254-pixel keys plus the 10-pixel gap come to 518, the same width as six grid
        // cells (5 * 88 + 78).
        addView(createKeyView(key), new AbsoluteLayout.LayoutParams(254, 78, paddingLeft + 254 + 10, actionRowTop));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (558f * LayoutScaler.RADIO_WIDTH);
        // The parent's measure specs are ignored and both dimensions are forced EXACTLY. The
        // design size is 558 wide (20 + 518 + 20) by 528 + 78 + 40 = 646 high, scaled by
        // LayoutScaler's ratios.
        int height = (int) ((keys.length / 6 * 88 + 78 + 40) * LayoutScaler.RADIO_HEIGHT);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @NonNull
    protected abstract View createKeyView(@NonNull KeyboardKey key);
}
