/*
 * Shows a dialog built from dialog_desc whose title and description text views get the two
 * constructor strings; the layout must be set first so the lookups find those views.
 */
package com.edu.owlclass.business.detail;

import android.content.Context;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.zalnotix.ui.base.dialog.BaseDialog;

/**
 * 课程简介弹窗: 标题和完整的简介
 */
public class DescDialog extends BaseDialog {

    public DescDialog(Context context, String title, String desc) {
        super(context);
        setContentView(R.layout.dialog_desc);
        ((TextView) findViewById(R.id.tv_desc_title)).setText(title);
        ((TextView) findViewById(R.id.tv_desc)).setText(desc);
    }
}
