/*
 * Shows the consent screen where the user opens the three agreements, confirms or declines. Button
 * clicks go to the presenter, which reports back through onAuthResult. Acceptance stores a flag in
 * SharedPrefs and finishes with true, while declining, or leaving the screen, finishes with false.
 */
package com.edu.owlclass.business.agreement;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.utils.SharedPrefs;
import app.focus.highlight.FocusHighlighter;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

public class AgreementActivity extends UiActivity implements AgreementContract.AgreementView {

    /**
     * Assigned only through setPresenter, so the click handlers need the presenter to have called
     * it before any click.
     */
    private AgreementContract.AgreementPresenter presenter;

    TextView btnUserAgreement;
    TextView btnPrivacyAgreement;
    TextView btnChildAgreement;
    TextView btnAuthSure;
    TextView btnAuthCancel;
    TvLinearLayout mAgreementBtnLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Focus starts on the confirm button.
        btnAuthSure.requestFocus();
        setupFocusBackground();
        new AgreementPresenterImpl(this).start();
    }

    private void setupFocusBackground() {
        Drawable focusDrawable = ContextCompat.getDrawable(this, R.drawable.ic_default_round_focus);
        if (focusDrawable != null) {
            new FocusHighlighter(focusDrawable, mAgreementBtnLayout);
        }
    }


    @Override
    public void setPresenter(AgreementContract.AgreementPresenter presenter) {
        this.presenter = presenter;
    }

    public void onBtnUserAgreementClicked() {
        // The codes 1, 2 and 3 tell the presenter which of the three agreement buttons was
        // pressed.
        presenter.openAgreement(1);
    }

    public void onBtnPrivacyAgreementClicked() {
        presenter.openAgreement(2);
    }

    public void onBtnChildAgreementClicked() {
        presenter.openAgreement(3);
    }

    public void onBtnAuthSureClicked() {
        presenter.confirmAuth();
    }

    public void onBtnAuthCancelClicked() {
        finishWithResult(false);
    }

    /**
     * The result code is RESULT_OK even when declining, so the caller must read the "auth_result"
     * extra to learn the decision.
     */
    private void finishWithResult(boolean result) {
        Intent intent = new Intent();
        intent.putExtra("auth_result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAuthResult(boolean result) {
        // On failure the screen stays open and only a short toast is shown, so the user can try
        // confirming again.
        if (result) {
            // The flag is written before finishing, so the stored consent is in place when the
            // caller gets the result.
            SharedPrefs.getInstance().putBoolean("auth_agreement", true);
            finishWithResult(true);
        } else {
            Toast.makeText(this, "网络不佳，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("AgreementActivity", "onStop ！");
        // Leaving the screen counts as declining.
        onBtnAuthCancelClicked();
    }
}
