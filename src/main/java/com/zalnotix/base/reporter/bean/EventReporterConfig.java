/*
 * A plain holder of reporter settings: session length, hot-patch version, platform and host-filter
 * flags, the configured domain, the encrypt-all flag, and an event id that tells initialization
 * scenes apart. All fields are public and mutable.
 */
package com.zalnotix.base.reporter.bean;

public class EventReporterConfig {

    public long sessionMillis;
    public String hotPatchVersion;//热更新版本 可为空
    public boolean isTvPlatform;
    public boolean isEnableHostFilter;
    public String domainName;//配置域名
    public boolean isEntryAllReporter; //是否加密
    public short eventId; // 用于区分不同的初始化scene的事件

    /**
     * Defaults are zero session time, an empty patch version and domain, TV platform on, host
     * filter off, encryption off and event id 1.
     */
    public EventReporterConfig(){
        this(0,"",true,false, "", (short) 1, false);
    }

    @Override
    public String toString() {
        return "EventReporterConfig{" +
                "sessionMillis=" + sessionMillis +
                ", hotPatchVersion='" + hotPatchVersion + '\'' +
                ", isTvPlatform=" + isTvPlatform +
                ", isEnableHostFilter=" + isEnableHostFilter +
                ", domainName='" + domainName + '\'' +
                ", isEntryAllReporter=" + isEntryAllReporter+
                ", eventId=" + eventId +
                 '}';
    }

    /**
     * This public constructor takes the event id before the encryption flag. The private one it
     * delegates to has no event id at all.
     */
    public EventReporterConfig(long sessionMillis, String hotPatchVersion, boolean isTvPlatform, boolean isEnableHostFilter, String domainName, short eventId, boolean isEntryAllReporter) {
        this(sessionMillis, hotPatchVersion, isTvPlatform, isEnableHostFilter, domainName, isEntryAllReporter);
        this.eventId = eventId;
    }


    private EventReporterConfig(long sessionMillis, String hotPatchVersion, boolean isTvPlatform, boolean isEnableHostFilter, String domainName, boolean isEntryAllReporter) {
        this.sessionMillis = sessionMillis;
        this.hotPatchVersion = hotPatchVersion;
        this.isTvPlatform = isTvPlatform;
        this.isEnableHostFilter = isEnableHostFilter;
        this.domainName = domainName;
        this.isEntryAllReporter = isEntryAllReporter;
    }
}
