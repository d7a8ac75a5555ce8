/*
 * Binds AgreementActivity's five agreement and consent buttons and its button row to views found
 * under a source view. Each button view is stored in a field and gets a click listener that
 * forwards to the matching activity handler. unbind clears the activity's fields and the stored
 * views' listeners, and it may be called only once.
 */
package com.edu.owlclass.business.agreement;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

public class AgreementActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the bindings as already released.
     */
    private AgreementActivity target;

    /**
     * Kept only so unbind can remove the click listeners it set.
     */
    private View userAgreementView;
    private View privacyAgreementView;
    private View childAgreementView;
    private View authSureView;
    private View authCancelView;

    /**
     * Each view is looked up with findRequiredView, which throws if the id is absent, then cast to
     * TextView; the message string names the field and method in that error.
     */
    public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_user_agreement, "field 'btnUserAgreement' and method 'onBtnUserAgreementClicked'");
        target.btnUserAgreement = Utils.castView(view, R.id.btn_user_agreement, "field 'btnUserAgreement'", TextView.class);
        userAgreementView = view;
        // The debouncing listener drops further clicks until the current one has been handled, so
        // a quick double press calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnUserAgreementClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_privacy_agreement, "field 'btnPrivacyAgreement' and method 'onBtnPrivacyAgreementClicked'");
        target.btnPrivacyAgreement = Utils.castView(view, R.id.btn_privacy_agreement, "field 'btnPrivacyAgreement'", TextView.class);
        privacyAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnPrivacyAgreementClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_child_agreement, "field 'btnChildAgreement' and method 'onBtnChildAgreementClicked'");
        target.btnChildAgreement = Utils.castView(view, R.id.btn_child_agreement, "field 'btnChildAgreement'", TextView.class);
        childAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnChildAgreementClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_auth_sure, "field 'btnAuthSure' and method 'onBtnAuthSureClicked'");
        target.btnAuthSure = Utils.castView(view, R.id.btn_auth_sure, "field 'btnAuthSure'", TextView.class);
        authSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnAuthSureClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_auth_cancel, "field 'btnAuthCancel' and method 'onBtnAuthCancelClicked'");
        target.btnAuthCancel = Utils.castView(view, R.id.btn_auth_cancel, "field 'btnAuthCancel'", TextView.class);
        authCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnAuthCancelClicked();
            }
        });
        // The button row is only used for the focus highlight, so it gets no listener.
        target.mAgreementBtnLayout = Utils.findRequiredViewAsType(source, R.id.agreement_btn_layout, "field 'mAgreementBtnLayout'", TvLinearLayout.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local first lets the method clear the field and still null out the
        // activity's views.
        AgreementActivity t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        t.btnUserAgreement = null;
        t.btnPrivacyAgreement = null;
        t.btnChildAgreement = null;
        t.btnAuthSure = null;
        t.btnAuthCancel = null;
        t.mAgreementBtnLayout = null;

        // Removing the listeners drops the anonymous classes that hold the final target reference,
        // so the views no longer keep the activity reachable.
        userAgreementView.setOnClickListener(null);
        userAgreementView = null;
        privacyAgreementView.setOnClickListener(null);
        privacyAgreementView = null;
        childAgreementView.setOnClickListener(null);
        childAgreementView = null;
        authSureView.setOnClickListener(null);
        authSureView = null;
        authCancelView.setOnClickListener(null);
        authCancelView = null;
    }
}
