/*
 * Base for GET requests that use the VcContext host and share a key-request description for the
 * "/v2/vcudp/kl" path.
 */
package com.zalnotix.vc.bean.request;

import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.api.GetHttpRequest;
import com.zalnotix.base.http.api.dispatch.key.EncryptType;
import com.zalnotix.vc.VcContext;

public abstract class BaseReq extends GetHttpRequest {

    @Override
    protected String getDomainName() {
        return VcContext.INSTANCE.getHost();
    }

    @Override
    public int getParseRspType() {
        return 1;
    }



    @Override
    public EncryptType getV3KeyApiRequestBuilder() {
        // When HttpManager's host status is anything but 0, the key host gets a "test-" prefix, so
        // a key host k becomes "test-k".
        String host = (HttpManager.getInstance().getHostStatus() == 0 ? VcContext.INSTANCE.getKlHost() : String.format("test-%s", VcContext.INSTANCE.getKlHost()));
        EncryptType req = new EncryptType(
                "/v2/vcudp/kl",
                VcContext.INSTANCE.getKlSecondDomain(), host, true, 0);
        return req;
    }
}
