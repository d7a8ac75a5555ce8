/*
 * Integer identifier for the dialog_bg color resource.
 */
package com.zalnotix.vc;

public final class R$color {
    public static final int dialog_bg = 2131034236;
    private R$color() {}
}
