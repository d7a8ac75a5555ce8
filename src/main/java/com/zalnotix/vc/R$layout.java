/*
 * Identifiers for the dialog_play, item_host and item_ts layouts, assigned in the static block
 * rather than as constant expressions.
 */
package com.zalnotix.vc;

public final class R$layout {
    public static final int dialog_play;
    public static final int item_host;
    public static final int item_ts;
    static {
        dialog_play = 2131361881;
        item_host = 2131361902;
        item_ts = 2131361907;
    }
    private R$layout() {}
}
