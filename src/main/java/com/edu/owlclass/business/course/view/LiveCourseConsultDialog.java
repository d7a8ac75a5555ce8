/*
 * Dialog with the course title, a fixed consult hint and the consult QR from the course detail. It
 * sends no request and keeps no state after construction.
 */
package com.edu.owlclass.business.course.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.data.LiveCourseDetailResp;
import com.edu.owlclass.utils.GlideUtils;
import com.zalnotix.ui.base.dialog.BaseDialog;

/**
 * Description : 直播课咨询框, 展示课程的咨询二维码
 */
public class LiveCourseConsultDialog extends BaseDialog {

    public LiveCourseConsultDialog(Context context, LiveCourseDetailResp courseDetail) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_dialog_qr, null);
        ((TextView) view.findViewById(R.id.live_dialog_title)).setText(courseDetail.title);
        ((TextView) view.findViewById(R.id.live_dialog_tip)).setText("微信扫码咨询课程老师");
        // With no counselQr, Glide is not asked to load anything, and the image view keeps
        // whatever its layout defines.
        if (!TextUtils.isEmpty(courseDetail.counselQr)) {
            GlideUtils.getGlideRequestManager(context).load(courseDetail.counselQr).into((ImageView) view.findViewById(R.id.live_dialog_qr));
        }
        setContentView(view);
    }
}
