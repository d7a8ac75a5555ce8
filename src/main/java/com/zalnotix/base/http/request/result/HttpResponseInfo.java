/*
 * Mutable record of one request's outcome, handed from the request layer to XklPresenter. It keeps
 * both the raw response text and the decoded body or error object. It also keeps the EncryptType
 * whose kId decides which queue and key list the response belongs to. XklPresenter fills in the
 * status code, body and url as the response moves through queueing, decryption and error
 * reporting, then saves the record through ParamEncoder.
 */
package com.zalnotix.base.http.request.result;

import com.zalnotix.base.http.api.dispatch.key.EncryptType;

/**
 * Http 结果
 */
public class HttpResponseInfo {
    /**
     * 请求id的唯一标识
     */
    private String taskId;

    /**
     * 请求url
     */
    private String reqUrl;

    /**
     * 是否为解密内容
     */
    private boolean resultDeContent;

    /**
     * 请求方式类型： 响应体为字符串{@link HttpResponseInfo#respString}、响应体为自定义类型 {@link HttpResponseInfo#body}
     */
    private int parseRspType;
    /**
     * 请求概览的 duration
     */
    private long requestDuration;
    /**
     * 请求概览的 requestCount
     */
    private long requestCount;

    /**
     * 错误码 601：解析失败、600：无法解密、602：解密完成
     */
    private int statusCode;

    /**
     * 字符串的响应体
     */
    private String respString;

    /**
     * 请求类型
     */
    private int reqType;

    /**
     * 解析后的响应体对象
     */
    private Object body;

    /**
     * KeyRequest 对象
     */
    private EncryptType keyRequest;

    /**
     * Endpoint 标识
     */
    private String endpoint;

    /**
     * The kId of this key request is how XklPresenter groups this response with the others waiting
     * on the same key list and finds that list.
     */
    public void setKeyRequest(EncryptType keyRequest) {
        this.keyRequest = keyRequest;
    }

    /**
     * Holds two kinds of value: before decryption XklPresenter.reportError casts it to HttpError,
     * using a generic one when it is null, and after a successful decryption it holds the decoded
     * object.
     */
    public Object getBody() {
        return body;
    }

    /**
     * XklPresenter writes 601 when the response is queued waiting for keys, 602 after a successful
     * decryption, and 600, taken from the error record, after a failed one.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public long getRequestCount() {
        return requestCount;
    }

    public long getRequestDuration() {
        return requestDuration;
    }

    /**
     * Expected to start with a 4-character key identifier followed by the ciphertext; XklPresenter
     * rejects it when it is empty or shorter than 4 characters.
     */
    public String getRespString() {
        return respString;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getTaskId() {
        return taskId;
    }

    public EncryptType getKeyRequest() {
        return keyRequest;
    }

    public boolean isResultDeContent() {
        return resultDeContent;
    }

    @Override
    public String toString() {
        // Prints every field except keyRequest and endpoint, with respString and body printed in
        // full.
        return "HttpResponse{" +
                "taskId='" + taskId + '\'' +
                ", mReqUrl='" + reqUrl + '\'' +
                ", mIsResultDeContent=" + resultDeContent +
                ", mParseRspType=" + parseRspType +
                ", mRequestDuration=" + requestDuration +
                ", mRequestCount=" + requestCount +
                ", statusCode=" + statusCode +
                ", respString='" + respString + '\'' +
                ", reqType=" + reqType +
                ", body=" + body +
                '}';
    }

    public void setResultDeContent(boolean resultDeContent) {
        this.resultDeContent = resultDeContent;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public void setRespString(String respString) {
        this.respString = respString;
    }

    public int getReqType() {
        return reqType;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    public int getParseRspType() {
        return parseRspType;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setRequestDuration(long requestDuration) {
        this.requestDuration = requestDuration;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public void setParseRspType(int parseRspType) {
        this.parseRspType = parseRspType;
    }

    public void setRequestCount(long requestCount) {
        this.requestCount = requestCount;
    }
}
