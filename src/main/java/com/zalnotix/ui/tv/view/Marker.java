package com.zalnotix.ui.tv.view;

/**
 * 标记接口
 */
public interface Marker {

}
