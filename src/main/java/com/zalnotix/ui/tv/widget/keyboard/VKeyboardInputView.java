/*
 * Builds a vertical stack of an input text view, a row of two focusable tabs, and a frame holding
 * a full keyboard and a T9 keyboard, only one of which is visible at a time. Focusing a tab
 * switches which keyboard shows and which tab is selected. Both keyboards report key actions here,
 * where the text is edited in an internal StringBuilder and copied into the text view, and the key
 * and value are then forwarded to the optional OnKeyDownListener.
 */
package com.zalnotix.ui.tv.widget.keyboard;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotix.ui.common.R;
import com.zalnotix.ui.tv.widget.combination.T9InputContentView;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

/**
 * 输入框加虚拟键盘：上面一行显示输入的内容（为空时显示提示文字），下面是"全键盘"和"T9键盘"两个标签，
 * 焦点移到哪个标签就显示哪个键盘。按键输入值、删除、清空都会改变输入内容，然后通知 {@link OnKeyDownListener}。
 */
@RequiresApi(Build.VERSION_CODES.KITKAT)
public class VKeyboardInputView extends TvLinearLayout implements KeyboardLayout.OnKeyActionListener {

    /**
     * The only store of typed text; the text view just mirrors it after each key action, so its
     * hint is never part of the content.
     */
    private final StringBuilder inputBuffer = new StringBuilder();
    private TextView inputView;
    private TextView fullTab;
    private TextView t9Tab;
    private KeyboardLayout fullKeyboard;
    private KeyboardLayout t9Keyboard;
    @Nullable
    private OnKeyDownListener onKeyDownListener;

    public VKeyboardInputView(Context context) {
        this(context, null);
    }

    public VKeyboardInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Clipping is turned off here and on the keyboard frame so children may draw past their
        // own bounds.
        setClipChildren(false);

        inputView = new T9InputContentView(getContext());
        inputView.setHintTextColor(getResources().getColor(R.color.c_t02));
        addView(inputView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TvLinearLayout tabs = new TvLinearLayout(getContext());
        tabs.setOrientation(HORIZONTAL);
        fullTab = createTab("全键盘");
        t9Tab = createTab("T9键盘");
        tabs.addView(fullTab, new LinearLayout.LayoutParams(254, 78));
        LinearLayout.LayoutParams t9TabLp = new LinearLayout.LayoutParams(254, 78);
        t9TabLp.leftMargin = 10;
        tabs.addView(t9Tab, t9TabLp);
        LinearLayout.LayoutParams tabsLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tabsLp.topMargin = 20;
        addView(tabs, tabsLp);

        FrameLayout keyboards = new TvFrameLayout(getContext());
        keyboards.setClipChildren(false);
        fullKeyboard = new VFullKeyboardLayout(getContext());
        t9Keyboard = new VT9KeyboardLayout(getContext());
        // This view listens to both keyboards, so input reaches the same buffer whichever keyboard
        // is shown.
        fullKeyboard.addListener(this);
        t9Keyboard.addListener(this);
        keyboards.addView(fullKeyboard);
        keyboards.addView(t9Keyboard);
        addView(keyboards, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Must run after both tabs and both keyboards exist, since showKeyboard touches all four;
        // the full keyboard is shown first.
        showKeyboard(false);
    }

    private TextView createTab(String text) {
        TextView tab = new TextView(getContext());
        tab.setFocusable(true);
        tab.setGravity(Gravity.CENTER);
        tab.setText(text);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        tab.setTextColor(KeyboardDrawables.createColorStateList(getResources().getColor(R.color.c_t02), getResources().getColor(R.color.c_t01)));
        tab.setBackgroundDrawable(KeyboardDrawables.createKeyBackground());
        tab.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus changes nothing, so the last focused tab's keyboard stays shown
                // while focus moves into it.
                if (hasFocus) {
                    showKeyboard(v == t9Tab);
                }
            }
        });
        return tab;
    }

    /**
     * 显示T9键盘或全键盘，当前键盘的标签为选中状态
     */
    private void showKeyboard(boolean t9) {
        // The hidden keyboard is GONE rather than INVISIBLE, so the frame measures only the
        // visible one.
        t9Keyboard.setVisibility(t9 ? VISIBLE : GONE);
        fullKeyboard.setVisibility(t9 ? GONE : VISIBLE);
        t9Tab.setSelected(t9);
        fullTab.setSelected(!t9);
    }

    @Override
    public void onKeyAction(@NonNull KeyboardKey key, @Nullable String value) {
        // A non-null value is appended whatever the key type; only keys with a null value are
        // checked for delete and clear, and any other null-value key leaves the text unchanged but
        // still notifies the listener.
        if (value != null) {
            inputBuffer.append(value);
        } else if (key.getType() == KeyboardKey.TYPE_DELETE) {
            if (inputBuffer.length() > 0) {
                // Delete on empty text does nothing; otherwise it drops one char, so "ab" becomes
                // "a".
                inputBuffer.deleteCharAt(inputBuffer.length() - 1);
            }
        } else if (key.getType() == KeyboardKey.TYPE_CLEAR) {
            inputBuffer.setLength(0);
        }
        // The text view is refreshed on every action, even when the buffer did not change.
        inputView.setText(inputBuffer);
        if (onKeyDownListener != null) {
            // The listener runs after the buffer and text view are updated, so getInputContent
            // already includes this key.
            onKeyDownListener.onKeyDown(key, value);
        }
    }

    /**
     * 输入内容为空时显示的提示
     */
    public void setTipText(CharSequence tip) {
        inputView.setHint(tip);
    }

    /**
     * @return 已输入的内容，不含提示文字
     */
    @NonNull
    public CharSequence getInputContent() {
        // toString makes a new String, so later typing does not alter a value already returned.
        return inputBuffer.toString();
    }

    public void setOnKeyDownListener(@Nullable OnKeyDownListener listener) {
        onKeyDownListener = listener;
    }

    public interface OnKeyDownListener {
        /**
         * @param key   按下的键
         * @param value 输入的值；删除、清空键以及弹出选择面板的多值键为null
         */
        void onKeyDown(@NonNull KeyboardKey key, @Nullable String value);
    }
}
