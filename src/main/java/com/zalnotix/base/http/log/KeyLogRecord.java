/*
 * Plain record that its caller fills field by field, then commit writes it as one error-level line
 * under HttpKeyLog. The api fields describe the failed response and the kl fields describe the key
 * list request; unset strings print as null.
 */
package com.zalnotix.base.http.log;

import com.lordara.base.debug.logger.Logger;

/**
 * 一次 V3 响应解密失败的记录：接口的结果（api_*）与当时 key 列表请求的结果（kl_*）
 */
public class KeyLogRecord {
    public String endpoint;
    public int apiCode;
    public String apiErrMsg;
    public String apiContent;
    public int klCode;
    public String klContent;
    public String klErrMsg;

    /**
     * 写入日志
     */
    public void commit() {
        Logger.error("HttpKeyLog", toString());
    }

    @Override
    public String toString() {
        return "KeyLogRecord{" +
                "endpoint='" + endpoint + '\'' +
                ", apiCode=" + apiCode +
                ", apiErrMsg='" + apiErrMsg + '\'' +
                ", apiContent='" + apiContent + '\'' +
                ", klCode=" + klCode +
                ", klContent='" + klContent + '\'' +
                ", klErrMsg='" + klErrMsg + '\'' +
                '}';
    }
}
