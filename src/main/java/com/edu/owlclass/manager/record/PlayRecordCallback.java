package com.edu.owlclass.manager.record;

import com.edu.owlclass.greendao.PlayRecordEntity;

import java.util.List;

/**
 * 播放记录查询接口
 */
public interface PlayRecordCallback {
    /**
     * Never null: no record, or a failed request, arrives as an empty list.
     */
    void onRecords(List<PlayRecordEntity> records);
}
