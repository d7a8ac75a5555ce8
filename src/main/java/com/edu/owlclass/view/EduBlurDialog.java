/*
 * Builds the dialog from dialog_edu_blur, fills in the title, the optional sub title and the
 * button labels, and routes both button presses to one listener. The buttons never close the
 * dialog themselves. At show time the window is made full-screen, and when an activity can be
 * found behind the context, a blurred capture of it becomes the window background.
 */
package com.edu.owlclass.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.utils.ViewBlurUtils;
import com.zalnotix.ui.base.dialog.BaseDialog;

/**
 * Full-screen confirm dialog over a blurred capture of the screen behind it: a title, an optional
 * second line, a confirm and a cancel button. The listener decides whether a press dismisses.
 */
public class EduBlurDialog extends BaseDialog {

    private TextView titleView;
    private TextView subTitleView;
    private TextView confirmBtn;
    private TextView cancelBtn;
    private BlurDialogListener listener;

    public EduBlurDialog(@NonNull Context context, String title, @Nullable String subTitle,
                         String confirmText, String cancelText, BlurDialogListener listener) {
        super(context);
        this.listener = listener;
        // The content view must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.dialog_edu_blur);
        setBackgroundColor(context.getResources().getColor(R.color.dialog_bg));
        titleView = findViewById(R.id.blur_dialog_title);
        subTitleView = findViewById(R.id.blur_dialog_sub_title);
        confirmBtn = findViewById(R.id.blur_dialog_confirm);
        cancelBtn = findViewById(R.id.blur_dialog_cancel);

        titleView.setText(title);
        // No second line when the sub title is null or empty.
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        subTitleView.setText(subTitle);
        confirmBtn.setText(confirmText);
        cancelBtn.setText(cancelText);
        confirmBtn.setOnClickListener(v -> {
            // The field is read at press time, so with a null listener the button does nothing.
            if (this.listener != null) {
                this.listener.onConfirm(this);
            }
        });
        cancelBtn.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onCancel(this);
            }
        });
        // Focus starts on confirm, so pressing OK right away confirms.
        confirmBtn.requestFocus();
    }

    @Override
    public void show() {
        Window window = getWindow();
        Activity activity = findActivity(getContext());
        if (window != null) {
            // The full-screen layout is set before super.show, so the blurred background covers
            // the whole screen behind the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Without a capture the plain dialog_bg colour stays behind the dialog.
            Bitmap blur = activity != null ? ViewBlurUtils.captureActivityBlur(activity) : null;
            // A new capture is taken on every show, so it matches the screen as it is at that
            // moment.
            if (blur != null) {
                window.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), blur));
            }
        }
        super.show();
    }

    public void setCancelButtonVisible(boolean visible) {
        cancelBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Off: the cancel button can neither be focused nor pressed, and Back does not close the
     * dialog.
     */
    public void setCancelEnabled(boolean enabled) {
        cancelBtn.setEnabled(enabled);
        cancelBtn.setFocusable(enabled);
        setCancelable(enabled);
    }

    private static Activity findActivity(Context context) {
        // Walks down the chain of wrapped contexts until one is an Activity. For example, a theme
        // wrapper around an activity yields the activity on the second pass. A chain that ends in
        // a context that is not a wrapper gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Both callbacks receive this dialog, so the listener can dismiss it or leave it open.
     */
    public interface BlurDialogListener {
        void onCancel(DialogInterface dialog);

        void onConfirm(DialogInterface dialog);
    }
}
