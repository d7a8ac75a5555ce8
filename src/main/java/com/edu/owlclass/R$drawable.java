/*
 * Holds 542 named int constants, one per drawable, for use with Android APIs that take a drawable
 * resource ID, such as Resources.getDrawable or ImageView.setImageResource. The class has no
 * methods, no instances and no mutable state, so callers share nothing but these fixed values and
 * need no particular order of calls. The values start at 0x7f070000 and rise by exactly one per
 * line in code-point order of the names, ending at 0x7f07021d, which gives 0x21d + 1 = 542
 * entries. Because each field is a compile-time constant, javac copies its value into every class
 * that reads it, and such a class sees a changed value only after it is recompiled.
 */
package com.edu.owlclass;

/**
 * Final and holding only static fields, so it works as a namespace: code reads R$drawable.name and
 * never needs an object. Every value shares the upper 16 bits 0x7f07, and because the values are
 * consecutive no two fields are equal, so any of them can be a distinct case label in a switch. A
 * field is a plain int, so the compiler cannot tell it apart from an unrelated int passed by
 * mistake.
 */
public final class R$drawable {
    /**
     * Lowest value in the class, 0x7f070000. Each field's value is 0x7f070000 plus its zero-based
     * position in this sorted list: for example abc_btn_check_material is fourth, at position 3,
     * and holds 0x7f070003.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070000;
    public static final int abc_action_bar_item_background_material = 0x7f070001;
    public static final int abc_btn_borderless_material = 0x7f070002;
    public static final int abc_btn_check_material = 0x7f070003;
    /**
     * The _000 and _015 suffixes are part of the names and do not affect the values, which are
     * 0x7f070004 and 0x7f070005 only because of where the names sort.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070004;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070005;
    public static final int abc_btn_colored_material = 0x7f070006;
    public static final int abc_btn_default_mtrl_shape = 0x7f070007;
    public static final int abc_btn_radio_material = 0x7f070008;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070009;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f07000a;
    /**
     * Digits inside a name sort as characters, not as numbers, so _00001 comes before _00012 here
     * only because '0' < '1' at the fourth digit.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07000b;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07000c;
    public static final int abc_cab_background_internal_bg = 0x7f07000d;
    public static final int abc_cab_background_top_material = 0x7f07000e;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f07000f;
    public static final int abc_control_background_material = 0x7f070010;
    public static final int abc_dialog_material_background = 0x7f070011;
    public static final int abc_edit_text_material = 0x7f070012;
    public static final int abc_ic_ab_back_material = 0x7f070013;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070014;
    public static final int abc_ic_clear_material = 0x7f070015;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070016;
    public static final int abc_ic_go_search_api_material = 0x7f070017;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070018;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070019;
    public static final int abc_ic_menu_overflow_material = 0x7f07001a;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07001b;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07001c;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07001d;
    public static final int abc_ic_search_api_material = 0x7f07001e;
    public static final int abc_ic_star_black_16dp = 0x7f07001f;
    public static final int abc_ic_star_black_36dp = 0x7f070020;
    public static final int abc_ic_star_black_48dp = 0x7f070021;
    public static final int abc_ic_star_half_black_16dp = 0x7f070022;
    public static final int abc_ic_star_half_black_36dp = 0x7f070023;
    public static final int abc_ic_star_half_black_48dp = 0x7f070024;
    public static final int abc_ic_voice_search_api_material = 0x7f070025;
    /**
     * The holo entries come in _dark and _light pairs, with _dark first because 'd' sorts before
     * 'l'. For example abc_item_background_holo_dark is 0x7f070026 and the _light one is
     * 0x7f070027. Adding 1 to a _dark value gives its _light partner only while no other name
     * sorts between the two, so code should name the field it wants rather than compute it.
     */
    public static final int abc_item_background_holo_dark = 0x7f070026;
    public static final int abc_item_background_holo_light = 0x7f070027;
    public static final int abc_list_divider_mtrl_alpha = 0x7f070028;
    public static final int abc_list_focused_holo = 0x7f070029;
    public static final int abc_list_longpressed_holo = 0x7f07002a;
    public static final int abc_list_pressed_holo_dark = 0x7f07002b;
    public static final int abc_list_pressed_holo_light = 0x7f07002c;
    /**
     * Long names like these are ordered character by character:
     * abc_list_selector_background_transition_holo_dark (0x2d) comes before
     * abc_list_selector_disabled_holo_dark (0x2f) because 'b' < 'd' right after
     * abc_list_selector_.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f07002d;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f07002e;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f07002f;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070030;
    public static final int abc_list_selector_holo_dark = 0x7f070031;
    public static final int abc_list_selector_holo_light = 0x7f070032;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070033;
    public static final int abc_popup_background_mtrl_mult = 0x7f070034;
    public static final int abc_ratingbar_indicator_material = 0x7f070035;
    public static final int abc_ratingbar_material = 0x7f070036;
    public static final int abc_ratingbar_small_material = 0x7f070037;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070038;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070039;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003a;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003b;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003c;
    public static final int abc_seekbar_thumb_material = 0x7f07003d;
    public static final int abc_seekbar_tick_mark_material = 0x7f07003e;
    public static final int abc_seekbar_track_material = 0x7f07003f;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070040;
    public static final int abc_spinner_textfield_background_material = 0x7f070041;
    public static final int abc_switch_thumb_material = 0x7f070042;
    public static final int abc_switch_track_mtrl_alpha = 0x7f070043;
    public static final int abc_tab_indicator_material = 0x7f070044;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f070045;
    public static final int abc_text_cursor_material = 0x7f070046;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070047;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f070048;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070049;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f07004a;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f07004b;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f07004c;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004d;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f07004e;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f07004f;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070050;
    public static final int abc_textfield_search_material = 0x7f070051;
    /**
     * Last of the abc_ entries. That prefix covers 0x7f070000 through 0x7f070052, so 0x52 + 1 = 83
     * consecutive fields, and a range test on those two bounds picks them out exactly as the list
     * stands.
     */
    public static final int abc_vector_test = 0x7f070052;
    /**
     * First entry after the abc_ block, at 0x7f070053. This single field is separate from the six
     * launcher_anim_ fields further down, which have their own values.
     */
    public static final int anim_launcher = 0x7f070053;
    public static final int arrow_left = 0x7f070054;
    public static final int arrow_right = 0x7f070055;
    public static final int audition_focus = 0x7f070056;
    public static final int audition_nor = 0x7f070057;
    public static final int background_associate_item = 0x7f070058;
    public static final int background_search_item = 0x7f070059;
    public static final int bg_bottom_mask = 0x7f07005a;
    public static final int bg_btn_ad = 0x7f07005b;
    public static final int bg_btn_ad_focus = 0x7f07005c;
    public static final int bg_bug_dialog = 0x7f07005d;
    public static final int bg_buyintrolayout = 0x7f07005e;
    public static final int bg_comment = 0x7f07005f;
    public static final int bg_course_detail_comment_bt_download_selector = 0x7f070060;
    public static final int bg_course_item_selector = 0x7f070061;
    public static final int bg_data_error = 0x7f070062;
    /**
     * bg_def_placeholder_width (0x63) and bg_placeholder (0xc6) are different fields with
     * different values, so changing which one a view uses changes the drawable it shows.
     */
    public static final int bg_def_placeholder_width = 0x7f070063;
    public static final int bg_default = 0x7f070064;
    public static final int bg_default_nav_btn = 0x7f070065;
    public static final int bg_default_start = 0x7f070066;
    public static final int bg_default_t9_hover_center = 0x7f070067;
    public static final int bg_detail = 0x7f070068;
    public static final int bg_detail_buy_bt_selector = 0x7f070069;
    public static final int bg_detail_collected_bt_selector = 0x7f07006a;
    public static final int bg_detail_course_item_focus = 0x7f07006b;
    public static final int bg_detail_course_item_normal = 0x7f07006c;
    public static final int bg_detail_course_item_selector = 0x7f07006d;
    public static final int bg_detail_default = 0x7f07006e;
    public static final int bg_detail_desc_bt_selector = 0x7f07006f;
    public static final int bg_detail_desc_more_bt = 0x7f070070;
    public static final int bg_detail_detail = 0x7f070071;
    public static final int bg_detail_download = 0x7f070072;
    public static final int bg_detail_item = 0x7f070073;
    public static final int bg_detail_item_focus = 0x7f070074;
    public static final int bg_detail_like_bt_selector = 0x7f070075;
    public static final int bg_detail_nav_focus = 0x7f070076;
    public static final int bg_detail_nav_select = 0x7f070077;
    /**
     * A separate field with its own value, 0x7f070078, one above bg_detail_nav_select. Android
     * picks between configuration alternatives of one resource under a single ID; a suffix in the
     * field name is not such a qualifier, so code that wants this drawable has to name this field
     * itself.
     */
    public static final int bg_detail_nav_select_854x480 = 0x7f070078;
    public static final int bg_detail_not_collect_bt_selector = 0x7f070079;
    public static final int bg_detail_play_bt_selector = 0x7f07007a;
    public static final int bg_detail_title = 0x7f07007b;
    public static final int bg_detail_try_play = 0x7f07007c;
    public static final int bg_dialog_bt_selector = 0x7f07007d;
    public static final int bg_dialog_version_btn = 0x7f07007e;
    public static final int bg_dialog_version_debug_textview = 0x7f07007f;
    public static final int bg_edu_toast = 0x7f070080;
    public static final int bg_example_item = 0x7f070081;
    public static final int bg_example_item_selector = 0x7f070082;
    public static final int bg_focus_slot = 0x7f070083;
    /**
     * bg_grade_100_bt_selector sorts before bg_grade_10_bt_selector because after the common text
     * bg_grade_10 the next characters are '0' (0x30) and '_' (0x5f), and 0x30 < 0x5f. So 100 lands
     * at 0x84 and 10 at 0x86.
     */
    public static final int bg_grade_100_bt_selector = 0x7f070084;
    public static final int bg_grade_100_normal = 0x7f070085;
    public static final int bg_grade_10_bt_selector = 0x7f070086;
    public static final int bg_grade_10_normal = 0x7f070087;
    public static final int bg_grade_11_bt_selector = 0x7f070088;
    public static final int bg_grade_11_normal = 0x7f070089;
    /**
     * bg_grade_1_ comes after bg_grade_11_ because, after bg_grade_1, '_' (0x5f) is greater than
     * '1' (0x31). The bg_grade_ numbered family runs from 0x7f070084 to 0x7f07009b, that is 24
     * fields: 12 numbers (1 to 11 and 100), each with _bt_selector and _normal.
     */
    public static final int bg_grade_1_bt_selector = 0x7f07008a;
    public static final int bg_grade_1_normal = 0x7f07008b;
    public static final int bg_grade_2_bt_selector = 0x7f07008c;
    public static final int bg_grade_2_normal = 0x7f07008d;
    public static final int bg_grade_3_bt_selector = 0x7f07008e;
    public static final int bg_grade_3_normal = 0x7f07008f;
    public static final int bg_grade_4_bt_selector = 0x7f070090;
    public static final int bg_grade_4_normal = 0x7f070091;
    public static final int bg_grade_5_bt_selector = 0x7f070092;
    public static final int bg_grade_5_normal = 0x7f070093;
    public static final int bg_grade_6_bt_selector = 0x7f070094;
    public static final int bg_grade_6_normal = 0x7f070095;
    public static final int bg_grade_7_bt_selector = 0x7f070096;
    public static final int bg_grade_7_normal = 0x7f070097;
    public static final int bg_grade_8_bt_selector = 0x7f070098;
    public static final int bg_grade_8_normal = 0x7f070099;
    public static final int bg_grade_9_bt_selector = 0x7f07009a;
    public static final int bg_grade_9_normal = 0x7f07009b;
    /**
     * These four bg_grade_ fields with word suffixes follow the numbered ones because 'b' and 'f'
     * sort after every digit. They do not belong to any single number.
     */
    public static final int bg_grade_bt_focus = 0x7f07009c;
    public static final int bg_grade_bt_normal = 0x7f07009d;
    public static final int bg_grade_focus = 0x7f07009e;
    public static final int bg_grade_skip_selector = 0x7f07009f;
    public static final int bg_gradient_bt_focus = 0x7f0700a0;
    public static final int bg_gradient_bt_normal = 0x7f0700a1;
    public static final int bg_img = 0x7f0700a2;
    public static final int bg_indicator = 0x7f0700a3;
    public static final int bg_indicator_seekbar_b = 0x7f0700a4;
    public static final int bg_indicator_seekbar_f = 0x7f0700a5;
    public static final int bg_indicator_selected = 0x7f0700a6;
    public static final int bg_indicator_unselected = 0x7f0700a7;
    public static final int bg_init_high_bt = 0x7f0700a8;
    public static final int bg_init_middle_bt = 0x7f0700a9;
    public static final int bg_init_primary_bt = 0x7f0700aa;
    public static final int bg_init_primary_owl_normal = 0x7f0700ab;
    public static final int bg_init_upline_high_bt = 0x7f0700ac;
    public static final int bg_init_upline_middle_bt = 0x7f0700ad;
    public static final int bg_init_upline_primary_bt = 0x7f0700ae;
    public static final int bg_item_focus = 0x7f0700af;
    public static final int bg_kb_bt_focus = 0x7f0700b0;
    public static final int bg_kb_bt_normal = 0x7f0700b1;
    public static final int bg_launcher = 0x7f0700b2;
    public static final int bg_live_bt_selector = 0x7f0700b3;
    public static final int bg_live_chatinfo = 0x7f0700b4;
    public static final int bg_live_chatinfo_r = 0x7f0700b5;
    public static final int bg_meal_bought_bt_normal = 0x7f0700b6;
    public static final int bg_meal_buy_bt_focus = 0x7f0700b7;
    public static final int bg_meal_buy_bt_normal = 0x7f0700b8;
    public static final int bg_meal_focus = 0x7f0700b9;
    public static final int bg_meal_sold_bt_normal = 0x7f0700ba;
    public static final int bg_message_expire_tag = 0x7f0700bb;
    public static final int bg_message_unread_tag = 0x7f0700bc;
    public static final int bg_my_all_bt_selector = 0x7f0700bd;
    public static final int bg_my_buy_vip_selector = 0x7f0700be;
    public static final int bg_my_history_bt_selector = 0x7f0700bf;
    public static final int bg_nav_bt_focus = 0x7f0700c0;
    public static final int bg_nav_bt_normal = 0x7f0700c1;
    public static final int bg_pay_bought = 0x7f0700c2;
    public static final int bg_pay_login = 0x7f0700c3;
    public static final int bg_pay_qr = 0x7f0700c4;
    public static final int bg_pay_success = 0x7f0700c5;
    public static final int bg_placeholder = 0x7f0700c6;
    public static final int bg_play_error = 0x7f0700c7;
    public static final int bg_pre_bt_selector = 0x7f0700c8;
    public static final int bg_progress_dot_focus = 0x7f0700c9;
    public static final int bg_progress_dot_normal = 0x7f0700ca;
    public static final int bg_qrcode_small = 0x7f0700cb;
    public static final int bg_search = 0x7f0700cc;
    public static final int bg_search_bt_selector = 0x7f0700cd;
    public static final int bg_sidnaigation_item = 0x7f0700ce;
    public static final int bg_star_selector = 0x7f0700cf;
    public static final int bg_switch_tip = 0x7f0700d0;
    public static final int bg_time_indicator = 0x7f0700d1;
    public static final int bg_top = 0x7f0700d2;
    public static final int bg_user_center_nav_focused = 0x7f0700d3;
    public static final int bg_user_center_nav_selected = 0x7f0700d4;
    public static final int bg_user_logout_bt_selector = 0x7f0700d5;
    public static final int bg_user_orders_bt_selector = 0x7f0700d6;
    public static final int bg_video = 0x7f0700d7;
    public static final int bg_video_focus = 0x7f0700d8;
    public static final int bg_video_status = 0x7f0700d9;
    public static final int bg_video_title = 0x7f0700da;
    /**
     * The bt_ prefix starts at 0x7f0700db. It sorts after bg_ because 't' > 'g' at the second
     * character, and before btn_ because '_' < 'n' at the third.
     */
    public static final int bt_consult_focus = 0x7f0700db;
    public static final int bt_consult_normal = 0x7f0700dc;
    public static final int bt_course_buy_focus = 0x7f0700dd;
    public static final int bt_course_buy_normal = 0x7f0700de;
    public static final int bt_detail_bought_normal = 0x7f0700df;
    public static final int bt_detail_buy_focus = 0x7f0700e0;
    public static final int bt_detail_buy_normal = 0x7f0700e1;
    public static final int bt_detail_collected_focus = 0x7f0700e2;
    public static final int bt_detail_collected_normal = 0x7f0700e3;
    public static final int bt_detail_desc_focus = 0x7f0700e4;
    public static final int bt_detail_desc_normal = 0x7f0700e5;
    public static final int bt_detail_like_focus = 0x7f0700e6;
    public static final int bt_detail_like_normal = 0x7f0700e7;
    public static final int bt_detail_not_collect_focus = 0x7f0700e8;
    public static final int bt_detail_not_collect_normal = 0x7f0700e9;
    public static final int bt_detail_play_focus = 0x7f0700ea;
    public static final int bt_detail_play_normal = 0x7f0700eb;
    public static final int bt_detail_sold_normal = 0x7f0700ec;
    public static final int bt_dialog_bg_focus = 0x7f0700ed;
    public static final int bt_dialog_bg_normal = 0x7f0700ee;
    public static final int bt_download_focus = 0x7f0700ef;
    public static final int bt_download_normal = 0x7f0700f0;
    /**
     * The bt_grade_ family covers the numbers 0 to 11, with a _focus and a _normal field for each,
     * which is 24 fields from 0x7f0700f1 to 0x7f070108 (0x108 - 0xf1 = 23, plus one). It has a 0
     * entry but no 100, while bg_grade_ and bt_selector_grade_ have 100 but no 0, so code that
     * turns a grade number into a field must handle each family's own set.
     */
    public static final int bt_grade_0_focus = 0x7f0700f1;
    public static final int bt_grade_0_normal = 0x7f0700f2;
    public static final int bt_grade_10_focus = 0x7f0700f3;
    public static final int bt_grade_10_normal = 0x7f0700f4;
    public static final int bt_grade_11_focus = 0x7f0700f5;
    public static final int bt_grade_11_normal = 0x7f0700f6;
    public static final int bt_grade_1_focus = 0x7f0700f7;
    public static final int bt_grade_1_normal = 0x7f0700f8;
    public static final int bt_grade_2_focus = 0x7f0700f9;
    public static final int bt_grade_2_normal = 0x7f0700fa;
    public static final int bt_grade_3_focus = 0x7f0700fb;
    public static final int bt_grade_3_normal = 0x7f0700fc;
    public static final int bt_grade_4_focus = 0x7f0700fd;
    public static final int bt_grade_4_normal = 0x7f0700fe;
    public static final int bt_grade_5_focus = 0x7f0700ff;
    public static final int bt_grade_5_normal = 0x7f070100;
    public static final int bt_grade_6_focus = 0x7f070101;
    public static final int bt_grade_6_normal = 0x7f070102;
    public static final int bt_grade_7_focus = 0x7f070103;
    public static final int bt_grade_7_normal = 0x7f070104;
    public static final int bt_grade_8_focus = 0x7f070105;
    public static final int bt_grade_8_normal = 0x7f070106;
    public static final int bt_grade_9_focus = 0x7f070107;
    public static final int bt_grade_9_normal = 0x7f070108;
    /**
     * The skip pair comes after all numbered bt_grade_ fields because 's' sorts after every digit.
     */
    public static final int bt_grade_skip_focus = 0x7f070109;
    public static final int bt_grade_skip_normal = 0x7f07010a;
    public static final int bt_liveroom_focus = 0x7f07010b;
    public static final int bt_liveroom_normal = 0x7f07010c;
    public static final int bt_logout_bg_focus = 0x7f07010d;
    public static final int bt_logout_bg_normal = 0x7f07010e;
    public static final int bt_my_all_focus = 0x7f07010f;
    public static final int bt_my_all_normal = 0x7f070110;
    public static final int bt_my_history_focus = 0x7f070111;
    public static final int bt_my_history_normal = 0x7f070112;
    public static final int bt_my_user_focus = 0x7f070113;
    public static final int bt_my_user_normal = 0x7f070114;
    public static final int bt_orders_bg_focus = 0x7f070115;
    public static final int bt_orders_bg_normal = 0x7f070116;
    /**
     * The bt_selector_ fields run from 0x7f070117 to 0x7f070128 and are ordered by the text after
     * that prefix, so audition comes before consult, which comes before grade.
     */
    public static final int bt_selector_audition = 0x7f070117;
    public static final int bt_selector_consult = 0x7f070118;
    public static final int bt_selector_coursebuy = 0x7f070119;
    /**
     * bt_selector_grade_1 comes before _10, _100 and _11 because a name that is a prefix of
     * another sorts first, and _10 comes before _100 for the same reason. The twelve grade
     * selectors take 0x7f07011a through 0x7f070125, so _2 is at 0x11e and not at 0x11b.
     */
    public static final int bt_selector_grade_1 = 0x7f07011a;
    public static final int bt_selector_grade_10 = 0x7f07011b;
    public static final int bt_selector_grade_100 = 0x7f07011c;
    public static final int bt_selector_grade_11 = 0x7f07011d;
    public static final int bt_selector_grade_2 = 0x7f07011e;
    public static final int bt_selector_grade_3 = 0x7f07011f;
    public static final int bt_selector_grade_4 = 0x7f070120;
    public static final int bt_selector_grade_5 = 0x7f070121;
    public static final int bt_selector_grade_6 = 0x7f070122;
    public static final int bt_selector_grade_7 = 0x7f070123;
    public static final int bt_selector_grade_8 = 0x7f070124;
    public static final int bt_selector_grade_9 = 0x7f070125;
    public static final int bt_selector_joinliveroom = 0x7f070126;
    public static final int bt_selector_login = 0x7f070127;
    public static final int bt_selector_skipliveroom = 0x7f070128;
    /**
     * Sorts after every bt_ field because, at the third character, 'n' is greater than '_'.
     */
    public static final int btn_bg_update_layout = 0x7f070129;
    public static final int categorylv_dra_nor_oval = 0x7f07012a;
    public static final int categorylv_dra_pre_oval = 0x7f07012b;
    public static final int chat_left_bg = 0x7f07012c;
    public static final int chat_right_bg = 0x7f07012d;
    public static final int control_bright = 0x7f07012e;
    public static final int control_dark = 0x7f07012f;
    public static final int default_focus = 0x7f070130;
    public static final int default_gradientprogressbar_layer = 0x7f070131;
    public static final int default_user_icon = 0x7f070132;
    /**
     * Six fields that differ only in a colour word, at 0x133 to 0x138 in alphabetical order of
     * that word. The spelling of the prefix is part of the field name and must be used exactly as
     * written.
     */
    public static final int desgin_chapteritem_tip_blue = 0x7f070133;
    public static final int desgin_chapteritem_tip_gray = 0x7f070134;
    public static final int desgin_chapteritem_tip_green = 0x7f070135;
    public static final int desgin_chapteritem_tip_purple = 0x7f070136;
    public static final int desgin_chapteritem_tip_red = 0x7f070137;
    public static final int desgin_chapteritem_tip_yellow = 0x7f070138;
    /**
     * Three families of six, detail_grade_N, detail_grade_anim_N and detail_grade_def_N, span
     * 0x7f070139 to 0x7f07014a, which is 18 fields. The plain numbered ones come first because
     * digits sort before 'a' and 'd'. Within each family N runs from 1 to 6, so for example
     * detail_grade_def_1 is detail_grade_1 + 12 as the list stands.
     */
    public static final int detail_grade_1 = 0x7f070139;
    public static final int detail_grade_2 = 0x7f07013a;
    public static final int detail_grade_3 = 0x7f07013b;
    public static final int detail_grade_4 = 0x7f07013c;
    public static final int detail_grade_5 = 0x7f07013d;
    public static final int detail_grade_6 = 0x7f07013e;
    public static final int detail_grade_anim_1 = 0x7f07013f;
    public static final int detail_grade_anim_2 = 0x7f070140;
    public static final int detail_grade_anim_3 = 0x7f070141;
    public static final int detail_grade_anim_4 = 0x7f070142;
    public static final int detail_grade_anim_5 = 0x7f070143;
    public static final int detail_grade_anim_6 = 0x7f070144;
    public static final int detail_grade_def_1 = 0x7f070145;
    public static final int detail_grade_def_2 = 0x7f070146;
    public static final int detail_grade_def_3 = 0x7f070147;
    public static final int detail_grade_def_4 = 0x7f070148;
    public static final int detail_grade_def_5 = 0x7f070149;
    public static final int detail_grade_def_6 = 0x7f07014a;
    public static final int et_shape = 0x7f07014b;
    /**
     * The exo_ fields fill 0x7f07014c to 0x7f070167, 28 entries: 12 exo_controls_, one
     * exo_edit_mode_logo, 7 exo_icon_ and 8 exo_notification_, in that sorted order.
     */
    public static final int exo_controls_fastforward = 0x7f07014c;
    public static final int exo_controls_fullscreen_enter = 0x7f07014d;
    public static final int exo_controls_fullscreen_exit = 0x7f07014e;
    public static final int exo_controls_next = 0x7f07014f;
    public static final int exo_controls_pause = 0x7f070150;
    public static final int exo_controls_play = 0x7f070151;
    public static final int exo_controls_previous = 0x7f070152;
    public static final int exo_controls_repeat_all = 0x7f070153;
    public static final int exo_controls_repeat_off = 0x7f070154;
    public static final int exo_controls_repeat_one = 0x7f070155;
    public static final int exo_controls_rewind = 0x7f070156;
    public static final int exo_controls_shuffle = 0x7f070157;
    /**
     * The only exo_ field that is not in a group; it sits between the controls and icon groups
     * because 'e' falls between 'c' and 'i'.
     */
    public static final int exo_edit_mode_logo = 0x7f070158;
    public static final int exo_icon_fastforward = 0x7f070159;
    public static final int exo_icon_next = 0x7f07015a;
    public static final int exo_icon_pause = 0x7f07015b;
    public static final int exo_icon_play = 0x7f07015c;
    public static final int exo_icon_previous = 0x7f07015d;
    public static final int exo_icon_rewind = 0x7f07015e;
    public static final int exo_icon_stop = 0x7f07015f;
    public static final int exo_notification_fastforward = 0x7f070160;
    public static final int exo_notification_next = 0x7f070161;
    public static final int exo_notification_pause = 0x7f070162;
    public static final int exo_notification_play = 0x7f070163;
    public static final int exo_notification_previous = 0x7f070164;
    public static final int exo_notification_rewind = 0x7f070165;
    /**
     * small_icon sorts between rewind and stop, so the exo_notification_ values are not in any
     * playback order; pick each one by name.
     */
    public static final int exo_notification_small_icon = 0x7f070166;
    public static final int exo_notification_stop = 0x7f070167;
    public static final int ic_about_us = 0x7f070168;
    public static final int ic_alipay = 0x7f070169;
    public static final int ic_arrow_child_nav = 0x7f07016a;
    public static final int ic_arrow_down = 0x7f07016b;
    public static final int ic_arrow_up = 0x7f07016c;
    public static final int ic_buy_success = 0x7f07016d;
    public static final int ic_course_detail_comment_btn_download_focus = 0x7f07016e;
    public static final int ic_course_detail_comment_btn_download_normal = 0x7f07016f;
    public static final int ic_defalut_avatar = 0x7f070170;
    public static final int ic_default_keyboard_search = 0x7f070171;
    public static final int ic_default_round_focus = 0x7f070172;
    public static final int ic_delete = 0x7f070173;
    public static final int ic_detail_enter_full = 0x7f070174;
    public static final int ic_detail_free = 0x7f070175;
    public static final int ic_detail_round_focus = 0x7f070176;
    public static final int ic_edit_focus = 0x7f070177;
    public static final int ic_edit_normal = 0x7f070178;
    /**
     * ic_launcher and ic_launcher2 are adjacent, 0x179 and 0x17a, because a name sorts right
     * before any longer name it is a prefix of.
     */
    public static final int ic_launcher = 0x7f070179;
    public static final int ic_launcher2 = 0x7f07017a;
    public static final int ic_meal_item_gift = 0x7f07017b;
    public static final int ic_message_right_arrow_focus = 0x7f07017c;
    public static final int ic_message_right_arrow_normal = 0x7f07017d;
    public static final int ic_msg = 0x7f07017e;
    public static final int ic_msg_l = 0x7f07017f;
    public static final int ic_play_state = 0x7f070180;
    public static final int ic_puse_state = 0x7f070181;
    public static final int ic_search = 0x7f070182;
    public static final int ic_search_l = 0x7f070183;
    public static final int ic_seekbar_thumb = 0x7f070184;
    public static final int ic_show_child_nav = 0x7f070185;
    public static final int ic_user = 0x7f070186;
    public static final int ic_user_l = 0x7f070187;
    public static final int ic_version_btn_normal = 0x7f070188;
    public static final int ic_version_btn_pressed = 0x7f070189;
    public static final int ic_version_progress_bg = 0x7f07018a;
    public static final int ic_version_progress_indicator = 0x7f07018b;
    public static final int ic_wechat = 0x7f07018c;
    /**
     * The icon_ fields come after every ic_ field because, at the third character, '_' (0x5f) is
     * less than 'o' (0x6f). So ic_wechat at 0x18c comes right before icon_arrow_left at 0x18d.
     */
    public static final int icon_arrow_left = 0x7f07018d;
    public static final int icon_arrow_left2 = 0x7f07018e;
    public static final int icon_arrow_right = 0x7f07018f;
    public static final int icon_bt_login_focus = 0x7f070190;
    public static final int icon_bt_login_normal = 0x7f070191;
    public static final int icon_bubble = 0x7f070192;
    public static final int icon_buy_vip = 0x7f070193;
    public static final int icon_buy_vip_focus = 0x7f070194;
    public static final int icon_default_slot = 0x7f070195;
    public static final int icon_del = 0x7f070196;
    public static final int icon_error = 0x7f070197;
    public static final int icon_expand = 0x7f070198;
    public static final int icon_expand_w = 0x7f070199;
    public static final int icon_free_small = 0x7f07019a;
    public static final int icon_home_logo = 0x7f07019b;
    public static final int icon_pause = 0x7f07019c;
    public static final int icon_pay_success = 0x7f07019d;
    public static final int icon_phone_correct = 0x7f07019e;
    public static final int icon_phone_error = 0x7f07019f;
    public static final int icon_phone_logo = 0x7f0701a0;
    public static final int icon_playing = 0x7f0701a1;
    public static final int icon_playing_small_focus = 0x7f0701a2;
    public static final int icon_playing_small_normal = 0x7f0701a3;
    public static final int icon_replay = 0x7f0701a4;
    public static final int icon_search_focus = 0x7f0701a5;
    public static final int icon_search_normal = 0x7f0701a6;
    public static final int icon_star = 0x7f0701a7;
    /**
     * icon_star_selector_active and _enable have values separate from selector_color_star_active
     * and _enable further down; a name that contains the same words does not share a value.
     */
    public static final int icon_star_selector_active = 0x7f0701a8;
    public static final int icon_star_selector_enable = 0x7f0701a9;
    public static final int icon_triangle = 0x7f0701aa;
    public static final int icon_unstar = 0x7f0701ab;
    public static final int icon_update_slot = 0x7f0701ac;
    public static final int icon_wechat_tips = 0x7f0701ad;
    public static final int init_high_bg = 0x7f0701ae;
    public static final int init_middle_bg = 0x7f0701af;
    public static final int init_primary_bg = 0x7f0701b0;
    public static final int item_message_delete_mask = 0x7f0701b1;
    public static final int join_livechat = 0x7f0701b2;
    public static final int join_livechat_banned = 0x7f0701b3;
    public static final int join_livechat_fastreply_f = 0x7f0701b4;
    public static final int join_livechat_fastreply_n = 0x7f0701b5;
    public static final int join_livechat_fastreply_s = 0x7f0701b6;
    public static final int join_livechated_f = 0x7f0701b7;
    public static final int join_livechated_n = 0x7f0701b8;
    public static final int join_liveroom = 0x7f0701b9;
    public static final int join_liveroom_focus = 0x7f0701ba;
    /**
     * launcher_anim_1 to launcher_anim_6 are consecutive, 0x1bb to 0x1c0, so launcher_anim_1 + i
     * for i from 0 to 5 reaches each of them in turn. This holds only while no other name sorts
     * among them: a name such as launcher_anim_10 would sort between _1 and _2 and move every
     * later value up by one.
     */
    public static final int launcher_anim_1 = 0x7f0701bb;
    public static final int launcher_anim_2 = 0x7f0701bc;
    public static final int launcher_anim_3 = 0x7f0701bd;
    public static final int launcher_anim_4 = 0x7f0701be;
    public static final int launcher_anim_5 = 0x7f0701bf;
    public static final int launcher_anim_6 = 0x7f0701c0;
    public static final int lay_bg_video_focus = 0x7f0701c1;
    public static final int layout_pre_item_selector = 0x7f0701c2;
    public static final int layout_pre_no_focus = 0x7f0701c3;
    public static final int live_chat_fastreply_bottom = 0x7f0701c4;
    public static final int live_chat_lock = 0x7f0701c5;
    public static final int live_courses = 0x7f0701c6;
    public static final int live_playback_bg = 0x7f0701c7;
    public static final int live_wait_start = 0x7f0701c8;
    public static final int livechatinfo_exercise_bg = 0x7f0701c9;
    /**
     * The livechatinfo_exercise_item_ fields end in _e, _f, _n, _sel and _y, taking 0x1ca to 0x1ce
     * in that sorted order; each suffix is used as written.
     */
    public static final int livechatinfo_exercise_item_e = 0x7f0701ca;
    public static final int livechatinfo_exercise_item_f = 0x7f0701cb;
    public static final int livechatinfo_exercise_item_n = 0x7f0701cc;
    public static final int livechatinfo_exercise_item_sel = 0x7f0701cd;
    public static final int livechatinfo_exercise_item_y = 0x7f0701ce;
    /**
     * The livechatinfo_fastprely_ group follows the exercise group because 'f' > 'e', and spans
     * 0x1cf to 0x1d2.
     */
    public static final int livechatinfo_fastprely_bg = 0x7f0701cf;
    public static final int livechatinfo_fastprely_item_f = 0x7f0701d0;
    public static final int livechatinfo_fastprely_item_n = 0x7f0701d1;
    public static final int livechatinfo_fastprely_item_sel = 0x7f0701d2;
    public static final int livecourseitem_bg = 0x7f0701d3;
    public static final int liveing_logo = 0x7f0701d4;
    public static final int mos_focusbg_dark = 0x7f0701d5;
    public static final int mos_focusbg_light = 0x7f0701d6;
    public static final int not_sound = 0x7f0701d7;
    /**
     * The notification_ fields span 0x7f0701d8 to 0x7f0701e2, 11 entries.
     * notify_panel_notification_icon_bg follows at 0x1e3 because "notify" sorts after
     * "notification" at the sixth character, 'y' > 'i'.
     */
    public static final int notification_action_background = 0x7f0701d8;
    public static final int notification_bg = 0x7f0701d9;
    public static final int notification_bg_low = 0x7f0701da;
    public static final int notification_bg_low_normal = 0x7f0701db;
    public static final int notification_bg_low_pressed = 0x7f0701dc;
    public static final int notification_bg_normal = 0x7f0701dd;
    public static final int notification_bg_normal_pressed = 0x7f0701de;
    public static final int notification_icon_background = 0x7f0701df;
    public static final int notification_template_icon_bg = 0x7f0701e0;
    public static final int notification_template_icon_low_bg = 0x7f0701e1;
    public static final int notification_tile_bg = 0x7f0701e2;
    public static final int notify_panel_notification_icon_bg = 0x7f0701e3;
    public static final int owl_mouse = 0x7f0701e4;
    public static final int pay_success = 0x7f0701e5;
    public static final int preview_btn_bg = 0x7f0701e6;
    public static final int progressbar_circle = 0x7f0701e7;
    public static final int qr_code_bg = 0x7f0701e8;
    public static final int qr_code_view_gradient = 0x7f0701e9;
    public static final int red_dot = 0x7f0701ea;
    public static final int remain_full = 0x7f0701eb;
    /**
     * right (0x1ec) and wrong (0x21d) are far apart because each sorts by its own first letter.
     * They are not a pair, so neither value can be worked out from the other.
     */
    public static final int right = 0x7f0701ec;
    public static final int select_progress_dot = 0x7f0701ed;
    public static final int select_progress_dot_breathe = 0x7f0701ee;
    public static final int select_progress_line = 0x7f0701ef;
    public static final int select_progress_text = 0x7f0701f0;
    /**
     * The selector_ fields run from 0x7f0701f1 to 0x7f070205, 21 entries. Some of them end in
     * _color, but they are still fields of this class, sharing the same 0x7f07 prefix and
     * numbering as every other entry here.
     */
    public static final int selector_bg_exit_dialog_btn = 0x7f0701f1;
    public static final int selector_bg_video = 0x7f0701f2;
    public static final int selector_color_star_active = 0x7f0701f3;
    public static final int selector_color_star_enable = 0x7f0701f4;
    public static final int selector_grade_bt_bg = 0x7f0701f5;
    public static final int selector_gradient_bt_bg = 0x7f0701f6;
    public static final int selector_kb_bt_bg = 0x7f0701f7;
    public static final int selector_meal_item_bg = 0x7f0701f8;
    public static final int selector_meal_price_color = 0x7f0701f9;
    public static final int selector_meal_text_color = 0x7f0701fa;
    public static final int selector_menu_item_bg = 0x7f0701fb;
    public static final int selector_menu_text_color = 0x7f0701fc;
    public static final int selector_message_right_arrow = 0x7f0701fd;
    public static final int selector_text_color = 0x7f0701fe;
    /**
     * selector_topbar_itembg sorts right before its _f and _n variants because it is a prefix of
     * both, giving 0x1ff, 0x200 and 0x201.
     */
    public static final int selector_topbar_itembg = 0x7f0701ff;
    public static final int selector_topbar_itembg_f = 0x7f070200;
    public static final int selector_topbar_itembg_n = 0x7f070201;
    public static final int selector_topbar_msg = 0x7f070202;
    public static final int selector_topbar_search = 0x7f070203;
    public static final int selector_topbar_user = 0x7f070204;
    public static final int selector_user_center_edit = 0x7f070205;
    public static final int shadow_default_keyboard_item = 0x7f070206;
    public static final int shadow_default_t9_hover = 0x7f070207;
    public static final int shape_progressbar_mini = 0x7f070208;
    /**
     * sidemenu_item_sel and its _f, _s and _t variants take 0x209 to 0x20c in that order. The bare
     * name comes first because it is a prefix of the other three.
     */
    public static final int sidemenu_item_sel = 0x7f070209;
    public static final int sidemenu_item_sel_f = 0x7f07020a;
    public static final int sidemenu_item_sel_s = 0x7f07020b;
    public static final int sidemenu_item_sel_t = 0x7f07020c;
    public static final int skip_liveroom = 0x7f07020d;
    public static final int skip_liveroom_focus = 0x7f07020e;
    public static final int smearprogress_horizontal = 0x7f07020f;
    public static final int sound = 0x7f070210;
    public static final int t9keyboard_itembtn_shape = 0x7f070211;
    public static final int tip_liveing = 0x7f070212;
    public static final int tip_waitlive = 0x7f070213;
    /**
     * A dark and light pair, with _dark first as in the other pairs in this class: 0x214 and
     * 0x215.
     */
    public static final int tooltip_frame_dark = 0x7f070214;
    public static final int tooltip_frame_light = 0x7f070215;
    public static final int usercenter_live_tab_f = 0x7f070216;
    public static final int version_btn_divider = 0x7f070217;
    /**
     * version_dialog_bg_dark and _light are adjacent at 0x218 and 0x219;
     * version_dialog_mobile_btn_bg follows because 'm' > 'b'.
     */
    public static final int version_dialog_bg_dark = 0x7f070218;
    public static final int version_dialog_bg_light = 0x7f070219;
    public static final int version_dialog_mobile_btn_bg = 0x7f07021a;
    public static final int video_bottom_shadow = 0x7f07021b;
    public static final int video_top_shadow = 0x7f07021c;
    /**
     * Highest value in the class, 0x7f07021d. With the first at 0x7f070000 and every value in
     * between in use, the test value >= 0x7f070000 && value <= 0x7f07021d is true for exactly the
     * 542 fields here.
     */
    public static final int wrong = 0x7f07021d;
}
