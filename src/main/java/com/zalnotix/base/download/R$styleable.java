/*
 * The styleable array holds the two attribute IDs from R$attr, and each index constant gives one
 * attribute's position in it.
 */
package com.zalnotix.base.download;

public final class R$styleable {
  public static final int[] XMVideoView = { 0x7f0301b1, 0x7f0301b2 };

  public static final int XMVideoView_xm_mesure_type = 0;

  public static final int XMVideoView_xm_surface_type = 1;

  private R$styleable() {}
}
