/*
 * Callbacks a MessagePresenter uses to drive the message screen: loading state, replacing the
 * whole list, clearing it, and removing one item by id.
 */
package com.edu.owlclass.business.usercenter.message;

import android.support.annotation.NonNull;

import com.edu.owlclass.base.BaseView;

import java.util.List;

public interface MessageView extends BaseView<MessagePresenter> {
    void hideLoading();

    void showItems(@NonNull List<MessageItem> data);

    void showLoading();

    void clearItems();

    void removeItem(int id);
}
