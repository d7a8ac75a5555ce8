/*
 * Actions the message screen asks of its presenter: delete everything, mark one message read,
 * delete one by id.
 */
package com.edu.owlclass.business.usercenter.message;

import com.edu.owlclass.base.BasePresenter;

public interface MessagePresenter extends BasePresenter {
    void deleteAll();
    void markRead(int id);
    void deleteItem(int id);
}
