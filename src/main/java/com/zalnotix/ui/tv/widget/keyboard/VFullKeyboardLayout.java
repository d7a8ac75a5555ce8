/*
 * Renders each full-keyboard key as a focusable, centred TextView with white text and a key
 * background. A focused key is scaled to 1.1 times its size and scaled back when it loses focus.
 * Value keys show their value at 36 pixels. Value-less keys show a 33-pixel label chosen by type.
 * The constructor also creates a FocusHighlighter with a shadow drawable and this layout.
 */
package com.zalnotix.ui.tv.widget.keyboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.focus.highlight.FocusHighlighter;
import com.zalnotix.ui.common.R;

@RequiresApi(Build.VERSION_CODES.KITKAT)
public class VFullKeyboardLayout extends BaseFullKeyboardLayout implements View.OnFocusChangeListener{
    /**
     * This field is static because BaseFullKeyboardLayout's constructor calls createKeyView before
     * any instance field of this class would be set.
     */
    private static final ColorStateList textColors = KeyboardDrawables.createColorStateList(Color.WHITE, Color.WHITE);
    public VFullKeyboardLayout(Context context) {
        this(context, null);
    }

    public VFullKeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFullKeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //给每个item加高亮
        new FocusHighlighter(R.drawable.shadow_default_keyboard_item, this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.animate().scaleX(1.1f).scaleY(1.1f).start();
        } else {
            v.animate().scaleX(1.0f).scaleY(1).start();
        }
        // Invalidates this layout so it is redrawn when a key's focus changes.
        invalidate();//通知重绘
    }

    @NonNull
    @Override
    protected View createKeyView(@NonNull KeyboardKey key) {
        TextView keyView = new TextView(getContext());
        keyView.setFocusable(true);
        keyView.setBackgroundDrawable(KeyboardDrawables.createKeyBackground());
        keyView.setGravity(Gravity.CENTER);
        keyView.setTextColor(textColors);
        if (key.hasValue()) {
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.0f);
            keyView.setText(key.getSingleValue());
        } else {
            // Types 101 and 102 match the delete and clear cases in KeyboardLayout.onClick. Any
            // other value-less type gets no text.
            if (key.getType() == 101) {
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33.0f);
                keyView.setText("删除");
            } else if (key.getType() == 102) {
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33.0f);
                keyView.setText("清空");
            }
        }
        // The tag must be set before the view is returned, because KeyboardLayout.addView only
        // attaches the click listener when it finds this tag.
        keyView.setTag(KEY_TAG, key);//把键盘按钮设置进Tag，后面监听会有用
        keyView.setOnFocusChangeListener(this);
        // The clear and delete keys carry resource ids set in layoutKeys. Other keys use whatever
        // id their KeyboardKey holds.
        keyView.setId(key.getViewId());
        return keyView;
    }
}
