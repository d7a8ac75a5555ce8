package com.lordara.base.version.udp.event;

/**
 * 应用升级成功（新版本首次启动）
 */
public class UpdateSuccess {
}
