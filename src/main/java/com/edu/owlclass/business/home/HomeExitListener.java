/*
 * When the exit dialog is confirmed, posts ActivityUtils.exitApp on the activity's handler with a
 * 100 ms delay instead of exiting at once.
 */
package com.edu.owlclass.business.home;

import com.edu.owlclass.base.ActivityUtils;
import com.edu.owlclass.view.AppExitDialog;

class HomeExitListener extends AppExitDialog.ExitDialogListener {
    final HomeActivity activity;

    HomeExitListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onExitConfirmed() {
        activity.handler.postDelayed(ActivityUtils::exitApp, 100L);
    }
}
