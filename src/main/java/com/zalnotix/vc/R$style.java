/*
 * Identifier for the DialogStyle style, set in a static block.
 */
package com.zalnotix.vc;

public final class R$style {
    public static final int DialogStyle;
    static {
        DialogStyle = 2131624101;
    }
    private R$style() {}
}
