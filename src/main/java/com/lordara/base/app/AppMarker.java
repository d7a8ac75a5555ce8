package com.lordara.base.app;

/**
 * 空的标记接口
 */
public interface AppMarker {
}
