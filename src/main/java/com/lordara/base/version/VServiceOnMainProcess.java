package com.lordara.base.version;

/**
 * 在主进程中运行的升级服务（非移动端、非讯码固件时使用），与 VService 相同
 */
public class VServiceOnMainProcess extends VService {
}
