/*
 * Calls the presenter makes on the play-record screen: show a full list, drop one record by course
 * id, clear every record, toggle the loading view and show a toast.
 */
package com.edu.owlclass.business.usercenter.playrecord;

import android.support.annotation.NonNull;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.greendao.PlayRecordEntity;

import java.util.List;

public interface PlayRecordView extends BaseView<PlayRecordPresenter> {
    void showRecords(@NonNull List<PlayRecordEntity> records);

    void removeRecord(long courseId);

    void clearRecords();

    /**
     * 显示加载进度
     */
    void showLoading();

    /**
     * 隐藏加载进度条
     */
    void hideLoading();

    /**
     * 显示Toast
     */
    void showToast(String text);

}
