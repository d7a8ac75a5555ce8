/*
 * Integer identifiers for views looked up by id. Fields given values inline are constant
 * expressions. Those declared blank and assigned in the static block are ordinary static finals
 * set when the class initialises, so other classes read them at run time rather than having the
 * number fixed into their own code. Either way each field holds one fixed value.
 */
package com.zalnotix.vc;

public final class R$id {
    public static final int activity_main = 2131230754;
    public static final int begin_play;
    public static final int buffer_msg;
    public static final int buffered_msg;
    public static final int check_box;
    public static final int config_msg;
    public static final int container;
    public static final int cost_item = 2131230829;
    public static final int degree_item = 2131230843;
    public static final int host_downloaded;
    public static final int host_item = 2131230943;
    public static final int host_name;
    public static final int host_rate;
    public static final int host_state;
    public static final int ll_msg = 2131231064;
    public static final int name_item = 2131231105;
    public static final int play_msg;
    public static final int play_msg2;
    public static final int position_msg;
    public static final int size_item = 2131231205;
    public static final int stage_msg;
    public static final int ts_download_duration;
    public static final int ts_downloaded;
    public static final int ts_layout = 2131231264;
    public static final int ts_name;
    public static final int ts_size;
    public static final int tv_error;
    static {
        begin_play = 2131230767;
        buffer_msg = 2131230788;
        buffered_msg = 2131230789;
        check_box = 2131230807;
        config_msg = 2131230819;
        container = 2131230821;
        host_downloaded = 2131230942;
        host_name = 2131230944;
        host_rate = 2131230945;
        host_state = 2131230946;
        play_msg = 2131231138;
        play_msg2 = 2131231139;
        position_msg = 2131231147;
        stage_msg = 2131231215;
        ts_download_duration = 2131231262;
        ts_downloaded = 2131231263;
        ts_name = 2131231265;
        ts_size = 2131231266;
        tv_error = 2131231293;
    }
    private R$id() {}
}
