package com.edu.owlclass.business.entry;

import android.content.Intent;

import com.edu.owlclass.base.BasePresenter;

/**
 * 启动页 - Presenter
 *
 */
public interface EntryPresenter extends BasePresenter {
    /**
     * 广告信息
     */
    Intent getAdIntent();
}
