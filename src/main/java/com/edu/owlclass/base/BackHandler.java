package com.edu.owlclass.base;

/**
 * 由界面转交返回键的 Fragment
 */
public interface BackHandler {
    /**
     * @return true 已处理
     */
    boolean onBackPressed();
}
