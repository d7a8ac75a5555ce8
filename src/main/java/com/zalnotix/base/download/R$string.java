/*
 * Android string resource ID constants, used to look up text by ID at runtime.
 */
package com.zalnotix.base.download;

public final class R$string {
  public static final int app_name = 0x7f0d001d;

  public static final int zalnotix_http_brkl = 0x7f0d0085;

  public static final int zalnotix_http_brkl_vc = 0x7f0d0086;

  public static final int zalnotix_http_broffline = 0x7f0d0087;

  private R$string() {}
}
