/*
 * Holds one shared ActionReportPage in a static field, and reset clears the last and current page
 * on that same object.
 */
package com.zalnotix.base.reporter.config;

import com.zalnotix.base.reporter.bean.ActionReportPage;

/**
 * 页面曝光上报配置
 */
public class ReporterConfig {

    private static ActionReportPage reportPage;

    public static void setReportPage(ActionReportPage page) {
        reportPage = page;
    }

    /**
     * App 进入后台:清空上级页面和当前页面，回到前台时的页面不再接续之前的页面
     */
    public static void reset() {
        reportPage.setLastPage(null);
        reportPage.setReportPage(null);
    }
}
