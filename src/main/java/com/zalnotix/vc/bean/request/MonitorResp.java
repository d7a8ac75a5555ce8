package com.zalnotix.vc.bean.request;

/**
 * 监控上报的响应，上报只关心失败，成功时不读取内容
 */
public class MonitorResp {
}
