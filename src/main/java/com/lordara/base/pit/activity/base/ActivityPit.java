package com.lordara.base.pit.activity.base;

/**
 * 自定义页面栈管理：Activity 的回调、拦截、注册项（BaseApplicationHelper 中默认为空）
 */
public interface ActivityPit {
}
