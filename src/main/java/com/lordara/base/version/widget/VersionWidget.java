/*
 * Holds the action name that the version-result broadcast's senders and receivers share.
 */
package com.lordara.base.version.widget;

/**
 * 版本检测结果的广播（extra "version"：新版本号，或 "NO UPDATE"）
 */
public class VersionWidget {
    public static final String ACTION_VERSION = "com.lordara.base.version.ACTION_VERSION";
}
