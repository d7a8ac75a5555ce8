/*
 * Callbacks the collect presenter drives: loading and toast feedback, showing or clearing the
 * saved list, removing one course by id, and a successful delete-all.
 */
package com.edu.owlclass.business.usercenter.collect;

import android.support.annotation.NonNull;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.greendao.CollectEntity;

import java.util.List;

public interface CollectView extends BaseView<CollectPresenter> {

    void showLoading();

    void showToast(String toast);

    void showCollects(@NonNull List<CollectEntity> entities);

    void clearCollects();

    void removeItem(long courseId);

    void onDeleteSuccess();

}
