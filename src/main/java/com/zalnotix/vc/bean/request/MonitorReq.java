/*
 * POSTs a caller-supplied object to "/v3/vcudp/monitor" on the VcContext host under the "monitor"
 * second domain; the body is set once, in the constructor.
 */
package com.zalnotix.vc.bean.request;

import com.zalnotix.base.http.api.PostHttpRequest;
import com.zalnotix.vc.VcContext;

public class MonitorReq extends PostHttpRequest {


    public MonitorReq(Object object) {
        setPostObject(object);
    }

    @Override
    public String getApi() {
        return "/v3/vcudp/monitor";
    }

    @Override
    protected String getDomainName() {
        return VcContext.INSTANCE.getHost();
    }

    @Override
    public int getParseRspType() {
        return 1;
    }

    @Override
    protected String getSecondDomainName() {
        return "monitor";
    }

}
