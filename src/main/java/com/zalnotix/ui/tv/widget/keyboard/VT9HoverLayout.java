/*
 * Popup for the T9 keyboard that places five option views in a cross around a centre and fills
 * them from a key's values in the order centre, left, top, right, bottom. Each visible option
 * carries a single-value key under KeyboardLayout.KEY_TAG. One click listener is shared by all
 * options, so the clicked view tells which value was chosen. show sets the background, fills or
 * hides options, then makes the popup visible and focuses the centre.
 */
package com.zalnotix.ui.tv.widget.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zalnotix.ui.common.R;
import com.zalnotix.ui.tvlayout.AbsoluteLayout;
import com.zalnotix.ui.tvlayout.TvAbsoluteLayout;

/**
 * {@link VT9KeyboardLayout} 的弹出层：把一个多值键的各个值排成十字（中、左、上、右、下），
 * 每个选项带一个单值的 {@link KeyboardKey}（KeyboardLayout.KEY_TAG），点击后由键盘输入该值。
 */
class VT9HoverLayout extends TvAbsoluteLayout {

    /**
     * 选项的设计尺寸与间距，和 BaseT9KeyboardLayout 的按键一致；弹出层比键盘四周各小19
     */
    private static final int ITEM_WIDTH = 166;
    private static final int ITEM_HEIGHT = 145;
    private static final int GAP = 10;
    /**
     * With the inset this gives a 520 by 612 popup.
     */
    private static final int WIDTH = 558 - 19 * 2;
    private static final int HEIGHT = 650 - 19 * 2;

    /**
     * 顺序：中、左、上、右、下
     */
    private final TextView[] items = new TextView[5];

    VT9HoverLayout(Context context) {
        super(context);
        // Centre option at ((520 - 166) / 2, (612 - 145) / 2) = (177, 233); the others sit one
        // item size plus GAP away, so left is at x 1, top at y 78, right at x 353 and bottom at y
        // 388, all inside the popup.
        int centerX = (WIDTH - ITEM_WIDTH) / 2;
        int centerY = (HEIGHT - ITEM_HEIGHT) / 2;
        items[0] = addItem(R.id.v_keyboard_t9_hover_center, centerX, centerY);
        items[1] = addItem(R.id.v_keyboard_t9_hover_left, centerX - ITEM_WIDTH - GAP, centerY);
        items[2] = addItem(R.id.v_keyboard_t9_hover_top, centerX, centerY - ITEM_HEIGHT - GAP);
        items[3] = addItem(R.id.v_keyboard_t9_hover_right, centerX + ITEM_WIDTH + GAP, centerY);
        items[4] = addItem(R.id.v_keyboard_t9_hover_bottom, centerX, centerY + ITEM_HEIGHT + GAP);
    }

    private TextView addItem(int id, int x, int y) {
        TextView item = new TextView(getContext());
        item.setId(id);
        item.setFocusable(true);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.WHITE);
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
        item.setBackgroundDrawable(KeyboardDrawables.createKeyBackground());
        // These params pin the option top-left and use its margins as the (x, y) offset.
        addView(item, new AbsoluteLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT, x, y));
        return item;
    }

    /**
     * 点击交给每个选项，这样点击事件的来源就是被点的选项
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Applies to all five options, hidden ones included, and replaces any listener they had.
        for (TextView item : items) {
            item.setOnClickListener(l);
        }
    }

    /**
     * 以 background 为背景显示 key 的全部值，焦点放在中间的选项上。
     */
    void show(@NonNull Drawable background, @NonNull KeyboardKey key) {
        setBackgroundDrawable(background);
        String[] values = key.getAllValues();
        // Values past the fifth are ignored; slots beyond the value count are hidden and their tag
        // cleared so a key from an earlier show cannot be read from them.
        for (int i = 0; i < items.length; i++) {
            TextView item = items[i];
            if (i < values.length) {
                item.setText(values[i]);
                item.setTag(KeyboardLayout.KEY_TAG, KeyFactory.keyOf(values[i]));
                item.setVisibility(View.VISIBLE);
            } else {
                item.setTag(KeyboardLayout.KEY_TAG, null);
                item.setVisibility(View.GONE);
            }
        }
        setVisibility(View.VISIBLE);
        // The centre holds the first value, so that value has focus when the popup opens.
        items[0].requestFocus();
    }
}
