/*
 * Holds the APP_START key name and returns the store obtained through a_2 under the SP_REPORT
 * name, built with the EventReporter singleton's context.
 */
package com.zalnotix.base.reporter;

import com.lordara.base.f.a.a;
import com.lordara.base.f.a_2;

/**
 * SpReport 工具类
 */

public class SpReportUtils {

    /**
     * app start 上报的sp key值
     */
    public static final String APP_START = "APP_START";

    private static final String SP_REPORT = "SP_REPORT";

    /**
     * @return 上报的Sp
     */
    public static a getSp() {
        return a_2.a(EventReporter.getInstance().getContext()).a(EventReporter.getInstance().getContext(), SP_REPORT, true);
    }
}
