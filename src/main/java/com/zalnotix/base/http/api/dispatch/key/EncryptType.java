/*
 * Describes where to fetch a key list (api, second-level domain, domain, fixed flag, port) and
 * gives access to the lists already fetched. getRequest builds a GetHttpRequest whose overrides
 * return these fields, and getRspList reads HttpManager's stored responses under the api, which
 * serves as kId.
 */
package com.zalnotix.base.http.api.dispatch.key;

import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.api.GetHttpRequest;
import com.zalnotix.base.http.xkl.XKLRsp;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * V3 接口的 key 请求：取 key 列表的接口（api、二级域名、域名、端口）。
 * 取到的 key 列表按 kId 存在 HttpManager 中，V3 响应用它解密。
 */
public class EncryptType {

    private final String api;
    private final String secondDomain;
    private final String domain;
    private final boolean fixed;
    private final int port;

    /**
     * @param api          key 接口
     * @param secondDomain 二级域名
     * @param domain       一级域名
     * @param fixed        是否直连域名（按给定域名请求）
     * @param port         端口，0 为默认
     */
    public EncryptType(String api, String secondDomain, String domain, boolean fixed, int port) {
        this.api = api;
        this.secondDomain = secondDomain;
        this.domain = domain;
        this.fixed = fixed;
        this.port = port;
    }

    /**
     * key 列表的标识：请求 key 的接口
     */
    public String getKId() {
        // Because the api alone is the id, two instances with the same api share one stored list
        // whatever their domains are.
        return api;
    }

    /**
     * 已取到的 key 列表，新的在前
     */
    public CopyOnWriteArrayList<XKLRsp> getRspList() {
        CopyOnWriteArrayList<XKLRsp> list = HttpManager.getInstance().getResponses(getKId());
        // When nothing is stored, a fresh empty list is returned each time, and adding to it
        // stores nothing in HttpManager.
        return list == null ? new CopyOnWriteArrayList<XKLRsp>() : list;
    }

    /**
     * 取 key 列表的请求，每次新建
     */
    public GetHttpRequest getRequest() {
        // An anonymous subclass reads its routing from this instance's final fields; a new object
        // is built on every call, so requests share no state.
        return new GetHttpRequest() {
            @Override
            public String getApi() {
                return api;
            }

            @Override
            protected String getSecondDomainName() {
                return secondDomain;
            }

            @Override
            protected String getDomainName() {
                return domain;
            }

            @Override
            protected boolean isFixed() {
                return fixed;
            }

            @Override
            protected int getPort() {
                return port;
            }
        };
    }
}
