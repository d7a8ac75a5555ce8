/*
 * Plain pair of a status code and a response; the fields start at 0 and null.
 */
package com.zalnotix.vc.hls.m3u8;

import com.zalnotix.vc.bean.request.ResourceResp;

/**
 * code 为 HTTP 状态码（1000 没有响应，1001 已销毁），resp 为空表示请求失败
 */
public class M3u8Result {
    public int code;
    public ResourceResp resp;
}
