/*
 * Describes the resource request to BaseReq. The constructor packs the app key, URL and resource
 * id into a parameter object, and the overrides give the API path and the second-level domain
 * name.
 */
package com.zalnotix.vc.bean.request;

import com.zalnotix.vc.VcContext;

/**
 * 请求 vc 资源：服务端返回片段列表、节点和配置（ResourceResp）
 */
public class ResourceReq extends BaseReq {

    public ResourceReq(String url, String resourceId) {
        // The app key is read from VcContext when the request is built, so it must already be set
        // by then.
        setParamObject(new ResourceParam(VcContext.INSTANCE.getAppKey(), url, resourceId));
    }

    @Override
    public String getApi() {
        return "/v3/vcudp/resource";
    }

    @Override
    protected String getSecondDomainName() {
        return "resource";
    }

    private static class ResourceParam {

        ResourceParam(String appKey, String url, String resourceID) {
            this.appKey = appKey;
            this.url = url;
            this.resourceID = resourceID;
        }

        String appKey;
        String url;
        String resourceID;
    }
}
