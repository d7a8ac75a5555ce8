/*
 * Adapters implement this to report the item position that should receive focus.
 */
package com.edu.owlclass.base.adapter;

/**
 * 记录焦点位置的适配器: 焦点从外部移入列表时落到该位置
 */
public interface FocusAdapter {
    int getFocusPosition();
}
