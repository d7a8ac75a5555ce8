/*
 * Lets a caller ask whether a scroll is running and stop it.
 */
package com.zalnotix.ui.tv.view;

public interface FocusCallback {

    boolean isScrolling();
    /**
     * 直接中断滚动
     */
    void stop();
}
