/*
 * Connects a play-record list view to the shared PlayRecordManager. start subscribes to EventBus
 * and loads the records, and login, logout and user-info events reload them on the main thread.
 * stop unsubscribes and releases the manager, so start must come first for the EventBus
 * registration to be paired. Deletes go to the manager, and the view changes only when its
 * callback reports success; otherwise a toast asks the user to try again later.
 */
package com.edu.owlclass.business.usercenter.playrecord;

import com.edu.owlclass.greendao.PlayRecordEntity;
import com.edu.owlclass.manager.record.PlayRecordCallback;
import com.edu.owlclass.manager.record.PlayRecordManager;
import com.edu.owlclass.manager.record.ResultCallback;
import com.edu.owlclass.data.event.LoginEvent;
import com.edu.owlclass.data.event.LogoutEvent;
import com.edu.owlclass.data.event.UserInfoUpdateEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class PlayRecordPresenterImpl implements PlayRecordPresenter {

    private PlayRecordView view;

    PlayRecordPresenterImpl(PlayRecordView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        EventBus.getDefault().register(this);
        refreshRecords();
    }

    @Override
    public void stop() {
        EventBus.getDefault().unregister(this);
        PlayRecordManager.getInstance().release();
    }

    @Override
    public void deleteRecord(final long id) {
        PlayRecordManager.getInstance().deleteRecord((int)id, new ResultCallback() {
            @Override
            public void onResult(boolean success) {
                // The list changes only on success, so a failed delete leaves the row in place and
                // shows the retry toast instead.
                if (success)
                    view.removeRecord(id);
                else
                    view.showToast("删除失败, 请稍后再试");
            }
        });
    }

    @Override
    public void deleteAllRecords() {
        PlayRecordManager.getInstance().deleteAllRecords(new ResultCallback() {
            @Override
            public void onResult(boolean success) {
                // Clearing the whole list also waits for the manager's success flag.
                if (success)
                     view.clearRecords();
                else
                    view.showToast("删除失败, 请稍后再试");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginEvent(LoginEvent event) {
        refreshRecords();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLogoutEvent(LogoutEvent event) {
        refreshRecords();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        refreshRecords();
    }

    /**
     * Shows the loading state first; the callback hides it and passes the list straight to the
     * view, so showRecords receives whatever the manager returns, including an empty list.
     */
    private void refreshRecords() {
        view.showLoading();
        PlayRecordManager.getInstance().getRecords(new PlayRecordCallback() {
           @Override
           public void onRecords(List<PlayRecordEntity> records) {
               view.hideLoading();
               view.showRecords(records);
           }
       });
    }
}
