/*
 * Integer identifiers for the filepaths and network_security_config XML resources.
 */
package com.zalnotix.vc;

public final class R$xml {

    public static final int filepaths = 2131755008;
    public static final int network_security_config = 2131755009;

    private R$xml() {
    }
}
