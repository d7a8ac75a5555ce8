/*
 * Integer identifiers for the ts_height and ts_width dimension resources.
 */
package com.zalnotix.vc;

public final class R$dimen {
    public static final int ts_height = 2131099806;
    public static final int ts_width = 2131099807;
    private R$dimen() {}
}
