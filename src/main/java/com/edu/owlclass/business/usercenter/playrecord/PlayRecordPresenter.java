/*
 * Presenter for the play-record screen: deletes one record by course id, or deletes every record.
 */
package com.edu.owlclass.business.usercenter.playrecord;

import com.edu.owlclass.base.BasePresenter;

public interface PlayRecordPresenter extends BasePresenter {

    void deleteRecord(long courseId);

    void deleteAllRecords();
}
