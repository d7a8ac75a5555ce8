/*
 * Holds the playback timing settings in milliseconds. applyConfig copies a Config into the fields,
 * scaling each value by 1000, and the getters pass the results to other code. The four timeouts
 * and the pool duration keep their current value unless the config gives a positive one. Start
 * delay, both acceleration times and udpOnly are overwritten on every call.
 */
package com.zalnotix.vc;

import android.support.annotation.NonNull;

import com.zalnotix.vc.bean.Config;

public class PlayTimeConfig {

    private long startDelay;                        // 起播延时（毫秒）
    private long cdnAccelTime;                      // CDN加速时间（毫秒）
    private long udpAccelTime;                      // UDP加速时间（毫秒）
    private long udpAccelTimeout = 10 * 1000L;      // UDP加速超时
    private long maxPoolDuration = 60 * 1000L;      // 最大下载量（毫秒）
    private long cdnToUdpTimeout = 25 * 1000L;
    private long udpToCdnTimeout = 10 * 1000L;
    private boolean udpOnly = false;                // 关闭CDN

    /**
     * 应用配置
     *
     * @param config 配置内容
     */
    public void applyConfig(@NonNull Config config) {
        // Non-positive config values leave the previous setting in place. For example, maxPool 30
        // gives 30000, while maxPool 0 keeps the default 60000.
        if (config.maxPool > 0) {
            maxPoolDuration = config.maxPool * 1000;
        }
        if (config.cdnToUdp > 0) {
            cdnToUdpTimeout = config.cdnToUdp * 1000;
        }
        if (config.udpToCdn > 0) {
            udpToCdnTimeout = config.udpToCdn * 1000;
        }

        if (config.udpAccelTimeout > 0) {
            udpAccelTimeout = config.udpAccelTimeout * 1000;
        }
        // Negative values clamp to 0, so a negative waitBeginTime means no delay. Unlike the
        // timeouts above, these three never keep an earlier value.
        startDelay = Math.max(0, config.waitBeginTime * 1000);
        cdnAccelTime = Math.max(0, config.cdnAccelTime * 1000);
        udpAccelTime = Math.max(0, config.udpAccelTime * 1000);
        // Only the value 1 turns udpOnly on; any other value turns it off, even if an earlier
        // config had turned it on.
        udpOnly = config.udpOnly == 1;
    }

    /**
     * 获取CDN加速时间（毫秒）
     *
     * @return CDN加速时间
     */
    public long getCdnAccelTime() {
        return cdnAccelTime;
    }

    public long getCdnToUdpTimeout() {
        return cdnToUdpTimeout;
    }


    public long getUdpAccelTimeout() {
        return udpAccelTimeout;
    }

    public long getMaxPoolDuration() {
        return maxPoolDuration;
    }


    /**
     * 获取UDP加速开启时间
     *
     * @return UDP加速开启时间（毫秒），UDP加速时间为0时返回0
     */
    public long getUdpAccelDuration() {
        // Returns the sum of both times. For example, cdnAccelTime 5000 and udpAccelTime 3000 give
        // 8000, and udpAccelTime 0 gives 0 whatever the CDN time is.
        if (udpAccelTime != 0L) {
            return cdnAccelTime + udpAccelTime;
        } else {
            return 0L;
        }
    }

    public long getUdpToCdnTimeout() {
        return udpToCdnTimeout;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public boolean isUdpOnly() {
        return udpOnly;
    }


    @Override
    public String toString() {
        return "Vc配置: " + "\n" +
                "延迟起播=" + startDelay + "\n" +
                "CDN加速=" + cdnAccelTime + "\n" +
                "UDP加速=" + udpAccelTime + "\n" +
                "UDP加速超时=" + udpAccelTimeout + "\n" +
                "最大下载量=" + maxPoolDuration + "\n" +
                "CdnToUdp=" + cdnToUdpTimeout + "\n" +
                "UdpToCdn=" + udpToCdnTimeout + "\n" +
                "关闭CDN=" + isUdpOnly() + "\n";
    }
}
