/*
 * Integer identifiers for string resources: app_name and three zalnotix_http entries.
 */
package com.zalnotix.vc;

public final class R$string {
    public static final int app_name = 2131558429;
    public static final int zalnotix_http_brkl = 2131558533;
    public static final int zalnotix_http_brkl_vc = 2131558534;
    public static final int zalnotix_http_broffline = 2131558535;
    private R$string() {}
}
