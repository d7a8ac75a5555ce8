/*
 * Styleable array of the video view's attribute identifiers, holding the same two values as
 * R$attr; the index constants give each attribute's position.
 */
package com.zalnotix.base.generalness;

public final class R$styleable {
    public static final int[] XMVideoView = new int[]{2130903473, 2130903474};
    public static final int XMVideoView_xm_mesure_type = 0;
    public static final int XMVideoView_xm_surface_type = 1;

    private R$styleable() {
    }
}
