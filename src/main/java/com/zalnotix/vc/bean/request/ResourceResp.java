/*
 * Carries one resource response; callers check files with isValid and hosts with isHostValid
 * separately, since neither check implies the other.
 */
package com.zalnotix.vc.bean.request;

import com.zalnotix.vc.bean.Config;
import com.zalnotix.vc.bean.Host;
import com.zalnotix.vc.bean.Ts;

import java.util.List;

public class ResourceResp {
    public String accelerate;
    public List<Host> hostList;
    public List<Ts> fileList;
    public int seq;
    public boolean endList;
    public boolean monSwitch;
    public Config cfg;

    /**
     * True only when fileList is non-null and has at least one entry; hostList is not looked at,
     * so a valid response may still have no hosts.
     */
    public boolean isValid() {
        return !(this.fileList == null || this.fileList.isEmpty());
    }

    public boolean isHostValid() {
        return !(this.hostList == null || this.hostList.isEmpty());
    }

    @Override
    public String toString() {
        return "ResourceResp{" +
                "accelerate='" + accelerate + '\'' +
                ", hostList=" + hostList +
                ", fileList=" + fileList +
                ", seq=" + seq +
                ", endList=" + endList +
                ", monSwitch=" + monSwitch +
                ", cfg=" + cfg +
                '}';
    }
}
