/*
 * Android resource ID constants for two XML resource files.
 */
package com.zalnotix.base.download;

public final class R$xml {
  public static final int filepaths = 0x7f100000;

  public static final int network_security_config = 0x7f100001;

  private R$xml() {}
}
