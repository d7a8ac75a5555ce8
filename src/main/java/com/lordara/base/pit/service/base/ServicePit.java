package com.lordara.base.pit.service.base;

/**
 * 自定义页面栈管理：Service 的回调项（BaseApplicationHelper 中默认为空）
 */
public interface ServicePit {
}
