/*
 * A BaseDialog that shows only a title text, with its size and background border chosen by the
 * focused flag given at construction. setup runs inside the constructor, so setTitle can be used
 * straight after the dialog is created. A focused dialog passes true to setNormal, so its
 * BorderLinearLayout draws no fill or stroke.
 */
package com.zalnotix.ui.tv.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.zalnotix.ui.base.dialog.BaseDialog;
import com.zalnotix.ui.common.R;

/**
 * 只有底部提示文字
 */
public class TipPopupWindow extends BaseDialog {

    private TextView titleView;

    private boolean focused;

    public TipPopupWindow(@NonNull final Context context,boolean focused) {
        super(context);

        // Must be assigned before setup, which reads it for both the size and the border state.
        this.focused = focused;

        setup();
    }

    private void setup() {
        setSize(focused?16:10);

        setContentView(R.layout.cpopupwindow1);

        setBackgroundColor(getContext().getResources().getColor(R.color.c_v03a));

        ((BorderLinearLayout)findViewById(R.id.background)).setNormal(focused);

        titleView = (TextView) findViewById(R.id.title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
