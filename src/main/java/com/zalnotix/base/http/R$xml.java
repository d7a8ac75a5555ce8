/*
 * Holds integer resource ids for the module's two XML resources.
 */
package com.zalnotix.base.http;

public final class R$xml {
    public static final int network_security_config = 0x7f100001;
    public static final int filepaths = 0x7f100000;
    
    private R$xml() {}
}
