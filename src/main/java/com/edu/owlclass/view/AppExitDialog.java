/*
 * Builds the whole exit dialog in its constructor: layout, background, button handlers, focus
 * scaling and initial focus. The recommendation is read from ExitDialogInfoManager only at
 * construction, so later changes there do not reach an existing dialog. Every click dismisses
 * first, then reports its label with the current text, and then acts. show stretches the window to
 * full screen and reports the display on the IO thread.
 */
package com.edu.owlclass.view;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.data.CourseRecommendRsp;
import com.edu.owlclass.data.ExitResp;
import com.edu.owlclass.exit.ExitDialogInfoManager;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.ScaleAnimUtils;
import com.edu.owlclass.utils.SlotUtils;
import com.lordara.base.app.BaseApplicationLike;
import com.zalnotix.ui.base.dialog.BaseDialog;

/**
 * Dialog asking whether to leave the app. When ExitDialogInfoManager holds an app recommendation,
 * its picture is shown and opens the recommended page. Each press goes to the ExitDialogListener
 * and is reported.
 */
public class AppExitDialog extends BaseDialog {

    private final TextView contentTxt;
    private final ExitDialogListener listener;

    public AppExitDialog(@NonNull Activity activity, ExitDialogListener listener) {
        super(activity);
        this.listener = listener;
        setContentView(R.layout.dialog_app_exit);
        setBackgroundColor(activity.getResources().getColor(R.color.dialog_bg));
        contentTxt = findViewById(R.id.app_exit_text);
        ImageView iconImg = findViewById(R.id.app_exit_icon);
        View confirmBtn = findViewById(R.id.app_exit_confirm);
        View cancelBtn = findViewById(R.id.app_exit_cancel);

        ExitResp.AppInfoBean appInfo = ExitDialogInfoManager.getInstance().getAppInfo();
        // Both appInfo and its item must be present. Otherwise the icon keeps the visibility the
        // layout gives it and the text stays as the layout sets it.
        CourseRecommendRsp.ItemInfo item = appInfo != null ? appInfo.getItemInfoBean() : null;
        if (item != null) {
            contentTxt.setText(item.title);
            iconImg.setVisibility(View.VISIBLE);
            GlideUtils.getGlideRequestManager(activity).load(appInfo.getIconUrl()).into(iconImg);
            iconImg.setOnClickListener(v -> {
                dismiss();
                // The text is read at click time, so it is the recommendation title whenever the
                // icon was shown.
                EventReporter2.reportExitDialogClick("推荐", contentTxt.getText().toString());
                // The action type and item.id decide what opens; the dialog is already dismissed
                // before that navigation starts.
                SlotUtils.openActionByType(activity, appInfo.getActionType(), item.id);
            });
        }
        confirmBtn.setOnClickListener(v -> {
            dismiss();
            EventReporter2.reportExitDialogClick("退出", contentTxt.getText().toString());
            // The listener may be null; the click still dismisses the dialog and reports.
            if (this.listener != null) {
                this.listener.onExitConfirmed();
            }
        });
        cancelBtn.setOnClickListener(v -> {
            dismiss();
            EventReporter2.reportExitDialogClick("取消", contentTxt.getText().toString());
            if (this.listener != null) {
                this.listener.onExitCanceled();
            }
        });
        // One listener is shared by all three views and passes each view and its focus state to
        // ScaleAnimUtils.
        View.OnFocusChangeListener scaler = (v, hasFocus) -> ScaleAnimUtils.playScaleAnimation(v, hasFocus);
        confirmBtn.setOnFocusChangeListener(scaler);
        cancelBtn.setOnFocusChangeListener(scaler);
        // The icon gets the listener even when no recommendation was found; while it is not
        // visible it cannot take focus, so the listener stays idle.
        iconImg.setOnFocusChangeListener(scaler);
        // Staying is the safe default, so it takes the first focus.
        cancelBtn.requestFocus();
    }

    @Override
    public void show() {
        // The window is resized only after it has been shown, and only when a window exists.
        super.show();
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The show report runs on the IO thread so show does not wait for it.
        BaseApplicationLike.runOnIOThread(EventReporter2::reportExitDialogShow);
    }

    /**
     * Told which button closed the dialog; the dialog has already dismissed itself.
     */
    public static abstract class ExitDialogListener {
        /**
         * Must be implemented: the caller decides how to leave the app.
         */
        protected abstract void onExitConfirmed();

        /**
         * Optional; does nothing unless overridden.
         */
        protected void onExitCanceled() {
        }
    }
}
