/*
 * Holds the resource id constant for the app_name string.
 */
package com.zalnotix.loader;

public final class R$string {
    public static final int app_name = 0x7f0d001d;

    private R$string() {
    }
}
