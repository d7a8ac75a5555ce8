/*
 * Generated resource identifiers for two XML resources, used by constant name.
 */
package com.zalnotix.base.generalness;

public final class R$xml {
    public static final int filepaths = 2131755008;
    public static final int network_security_config = 2131755009;

    private R$xml() {
    }
}
