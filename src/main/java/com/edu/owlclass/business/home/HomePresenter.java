/*
 * The home screen presenter contract: it loads home content, preview content and its items,
 * navigation columns and notices for HomeView to display.
 */
package com.edu.owlclass.business.home;

import com.edu.owlclass.base.BasePresenter;
import com.edu.owlclass.data.bean.PrevItem;

import java.util.List;

/**
 * 首页 - Presenter
 *
 */
public interface HomePresenter extends BasePresenter {

    /**
     * 加载首页内容
     */
    void loadContent(int type, int grade, int prev, int focus);

    void loadPreview(int grade, int prev, int focus);

    List<PrevItem> getPrevItems();

    void loadNav();

    void loadNotice();
}
