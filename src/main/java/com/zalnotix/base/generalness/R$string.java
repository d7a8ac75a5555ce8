/*
 * Generated resource identifiers for three HTTP-related string resources, used through their
 * constant names.
 */
package com.zalnotix.base.generalness;

public final class R$string {
    public static final int zalnotix_http_brkl = 2131558533;
    public static final int zalnotix_http_brkl_vc = 2131558534;
    public static final int zalnotix_http_broffline = 2131558535;

    private R$string() {
    }
}
