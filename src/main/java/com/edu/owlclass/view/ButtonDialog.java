/*
 * Adds buttons at run time to a tip popup window and lets the back key be redirected. Each new
 * button is an OrangeCButton4 appended to the layout_btn container, given its click listener and,
 * unless told otherwise, focus, so the last focused addition wins. With a back listener set, the
 * back key calls it instead of the default handling.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.edu.owlclass.R;
import com.zalnotix.ui.tv.app.TipPopupWindow;

public class ButtonDialog extends TipPopupWindow {

    private View.OnClickListener backListener;

    public ButtonDialog(@NonNull Context context, boolean lightMode) {
        super(context, lightMode);
    }

    public void addButton(String text, View.OnClickListener listener, boolean isFillet) {
        addButtonAndFocus(text, listener, isFillet, true);
    }

    @Override
    public void onBackPressed() {
        if (backListener != null) {
            // The listener receives null as its view, so it must not read its argument.
            backListener.onClick(null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * layout_btn is looked up on every call, so it must exist in the popup's layout. setMargins
     * takes pixels: 42 left, 102 top, 42 right, 80 bottom.
     */
    public void addButtonAndFocus(String text, View.OnClickListener listener, boolean isFillet, boolean needFocus) {
        LinearLayout mLinearLayout = findViewById(R.id.layout_btn);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        OrangeCButton4 btn = new OrangeCButton4(getContext());
        btn.setRoundCornerEnable(isFillet);
        mParams.setMargins(42, 102, 42, 80);//每个按钮的margin内边距
        btn.setText(text);
        mLinearLayout.addView(btn, mParams);
        btn.setOnClickListener(listener);
        if (needFocus) {
            btn.requestFocus();
        }
    }

    public void setBackListener(View.OnClickListener listener) {
        this.backListener = listener;
    }
}
