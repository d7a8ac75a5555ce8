/*
 * Holds integer resource ids for the http module's strings; two of the constants are assigned in
 * the static block rather than at declaration.
 */
package com.zalnotix.base.http;

public final class R$string {

    public static final int zalnotix_http_brkl_vc = 2131558534;
  static {
        zalnotix_http_brkl = 2131558533;
        zalnotix_http_broffline = 2131558535;
    }

    private R$string() {
    }

    public static final int zalnotix_http_brkl;
    public static final int zalnotix_http_broffline;
}
