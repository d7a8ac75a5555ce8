/*
 * Configuration the app subclasses: both domain names are required, while host status and host
 * filter have defaults. HttpCore.init copies getHostStatus, and getDomainName picks a domain based
 * on it.
 */
package com.zalnotix.base.http.request.presenter;

import com.zalnotix.base.http.HttpManager;

/**
 * 网络配置：应用的 BaseApplicationHelper.createRequestBuilder 返回它的子类
 */
public abstract class RequestBuilder {

    /**
     * 正式环境的一级域名
     */
    public abstract String getDomainName();

    /**
     * 测试环境的一级域名
     */
    public abstract String getTestDomainName();

    /**
     * host 状态：0 正式，1 开发，2 测试。默认为上次切换（HttpManager.setHostStatus）保存的状态
     */
    public int getHostStatus() {
        return HttpManager.getInstance().getHostStatus();
    }

    /**
     * 是否允许系统属性 ro.mos.host 替换域名
     */
    public boolean isEnableHostFilter() {
        return false;
    }
}
