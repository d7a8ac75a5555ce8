/*
 * Integer identifiers for two custom view attributes; R$styleable lists the same two values.
 */
package com.zalnotix.vc;

public final class R$attr {
    public static final int xm_mesure_type = 2130903473;
    public static final int xm_surface_type = 2130903474;
    private R$attr() {}
}
