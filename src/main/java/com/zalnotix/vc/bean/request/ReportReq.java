/*
 * Builds a flow report for the "/v3/vcudp/flow" API from a list of Authority hosts. The
 * constructor turns each non-null host into a HostFlow holding its "ip:port", total bytes and
 * valid bytes. It also sums the valid bytes across hosts and passes the totals and list to
 * setParamObject as one ReportParam.
 */
package com.zalnotix.vc.bean.request;

import com.zalnotix.loader.bean.Authority;

import java.util.ArrayList;
import java.util.List;

public class ReportReq extends BaseReq {

    public ReportReq(String appKey, String assetID, String sdkAppKey, long playT, long acceT, List<Authority> hostList) {
        // Starts at zero, so a null or empty hostList reports a vcSize of 0 and an empty host
        // list.
        long vcS = 0;
        List<HostFlow> vl = new ArrayList<>();
        if (hostList != null && !hostList.isEmpty()) {
            for (int index = 0; index < hostList.size(); index++) {
                Authority host = hostList.get(index);
                if (host != null) {
                    // Example: two hosts with 300 and 200 valid bytes give vcS = 500; null entries
                    // are skipped and add nothing.
                    vcS += host.getValidByteSize();
                    HostFlow hostFlow = null;
                    String h = host.mIp + ":" + host.mPort;
                    long tSize = host.getTotalByteSize();
                    long vSize = host.getValidByteSize();
                    hostFlow = new HostFlow(h, tSize, vSize);
                    vl.add(hostFlow);
                }
            }
        }

        ReportParam param = new ReportParam(appKey, assetID, sdkAppKey, playT, acceT, vcS, vl);
        setParamObject(param);
    }

    @Override
    public String getApi() {
        return "/v3/vcudp/flow";
    }

    private class ReportParam {

        /**
         * The pkgName slot receives sdkAppKey from the outer constructor, and sdkVc is always the
         * fixed value 10363 rather than a parameter.
         */
        ReportParam(String appKey, String assetId, String pkgName, long pt, long acc, long vcFlow, List<HostFlow> vArr) {
            this.appKey = appKey;
            this.resourceID = assetId;
            this.pkgName = pkgName;
            this.playTime = pt;
            this.sdkVc = 10363;
            this.accelSize = acc;
            this.vcSize = vcFlow;
            this.vc = vArr;
        }

        String appKey;
        String resourceID;
        String pkgName;
        int sdkVc;
        long playTime;
        long accelSize;
        long vcSize;
        List<HostFlow> vc;
    }

    @Override
    protected String getSecondDomainName() {
        return "flow";
    }


    private static class HostFlow {

        HostFlow(String ip, long tSize, long vSize) {
            this.host = ip;
            this.tSize = tSize;
            this.vSize = vSize;
        }

        String host;
        long tSize;
        long vSize;

        @Override
        public String toString() {
            // Prints the address under the key "ip" even though the field is named host.
            return "V{" +
                    "ip='" + host + '\'' +
                    ", tSize=" + tSize +
                    ", vSize=" + vSize +
                    '}';
        }
    }
}
