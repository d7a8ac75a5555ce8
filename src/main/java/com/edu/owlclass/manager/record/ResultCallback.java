/*
 * Single-method callback reporting whether a play-record save or delete succeeded.
 */
package com.edu.owlclass.manager.record;

/**
 * 播放记录操作结果接口
 */
public interface ResultCallback {
    void onResult(boolean success);
}
