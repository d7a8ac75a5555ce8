/*
 * Android resource ID constants for two custom view attributes.
 */
package com.zalnotix.base.download;

public final class R$attr {
  public static final int xm_mesure_type = 0x7f0301b1;

  public static final int xm_surface_type = 0x7f0301b2;

  private R$attr() {}
}
