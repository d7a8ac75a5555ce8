/*
 * A Runnable that moves focus to the activity's llFocus view and then calls onFocusReady, in that
 * order.
 */
package com.edu.owlclass.business.home;

class HomeFocusTask implements Runnable {

    final HomeActivity activity;

    HomeFocusTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.llFocus.requestFocus();
        activity.onFocusReady();
    }
}
