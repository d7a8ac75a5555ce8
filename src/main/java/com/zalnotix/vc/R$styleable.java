/*
 * XMVideoView repeats the two attribute identifiers from R$attr, and the index constants 0 and 1
 * give each attribute's position in that array.
 */
package com.zalnotix.vc;

public final class R$styleable {
    public static final int[] XMVideoView = {2130903473, 2130903474};
    public static final int XMVideoView_xm_mesure_type = 0;
    public static final int XMVideoView_xm_surface_type = 1;
    private R$styleable() {}
}
