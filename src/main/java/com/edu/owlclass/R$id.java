/*
 * Holds integer id constants, one per name, in a single final class with no methods, no mutable
 * state and no required order of calls. Every value shares the upper half 0x7f08, and the lower
 * half counts up by one from 0x0000 at ALT to 0x02d8 at zoom, so the 729 names map to 729 distinct
 * ids. Names are sorted in character-code order, the order String.compareTo gives, which is why
 * the upper-case names come first and why names that look related can end up far apart. Because
 * each field is a static final int with a constant initializer, Java copies its value into every
 * class that reads it when that class is compiled.
 */
package com.edu.owlclass;

/**
 * Being final only stops subclassing; the class holds nothing but public constants. The dollar
 * sign is part of its name as written, so code in this package names it as R$id, as in
 * R$id.about_img. Because users hold inlined copies of the values, changing a number here does not
 * reach a class until that class is compiled again.
 */
public final class R$id {
  /**
   * The six upper-case names take slots 0 through 5 because capital letters have lower character
   * codes than lower-case ones. ALT is 0x7f080000, or 2131230720 in decimal, and SYM at 0x7f080005
   * is exactly five more. All values stay well below 0x7fffffff, so none of them is negative as an
   * int.
   */
  public static final int ALT = 0x7f080000;
  public static final int CTRL = 0x7f080001;
  public static final int FUNCTION = 0x7f080002;
  public static final int META = 0x7f080003;
  public static final int SHIFT = 0x7f080004;
  public static final int SYM = 0x7f080005;
  /**
   * The about_ names form one unbroken run of seven, from 0x7f080006 to 0x7f08000c.
   * absview_tag_fitter_ratio comes next at 0x7f08000d because 'o' sorts before 's'. Its near
   * namesakes fitter_tagabsview_ratio (0x7f0800cc) and view_tag_fitter_ratio (0x7f0802cc) land far
   * away, since sorting uses the whole name and not shared words.
   */
  public static final int about_img = 0x7f080006;
  public static final int about_loading_bar = 0x7f080007;
  public static final int about_right_arrow_img = 0x7f080008;
  public static final int about_root = 0x7f080009;
  public static final int about_tip_txt = 0x7f08000a;
  public static final int about_update_span = 0x7f08000b;
  public static final int about_version_txt = 0x7f08000c;
  public static final int absview_tag_fitter_ratio = 0x7f08000d;
  /**
   * action0 sorts ahead of action_bar because '0' (code 48) comes before '_' (code 95). The
   * action_ run ends at action_text, 0x7f08001f. actions follows at 0x7f080020 because '_' also
   * sorts before 's'.
   */
  public static final int action0 = 0x7f08000e;
  public static final int action_bar = 0x7f08000f;
  public static final int action_bar_activity_content = 0x7f080010;
  public static final int action_bar_container = 0x7f080011;
  public static final int action_bar_root = 0x7f080012;
  public static final int action_bar_spinner = 0x7f080013;
  public static final int action_bar_subtitle = 0x7f080014;
  public static final int action_bar_title = 0x7f080015;
  public static final int action_container = 0x7f080016;
  public static final int action_context_bar = 0x7f080017;
  public static final int action_divider = 0x7f080018;
  public static final int action_image = 0x7f080019;
  public static final int action_menu_divider = 0x7f08001a;
  public static final int action_menu_presenter = 0x7f08001b;
  public static final int action_mode_bar = 0x7f08001c;
  public static final int action_mode_bar_stub = 0x7f08001d;
  public static final int action_mode_close_button = 0x7f08001e;
  public static final int action_text = 0x7f08001f;
  public static final int actions = 0x7f080020;
  public static final int activity_chooser_view_content = 0x7f080021;
  public static final int activity_main = 0x7f080022;
  /**
   * Keeping one-step numbering in sorted order means a new name shifts every later value. For
   * example, a name inserted between add (0x7f080023) and alertTitle would take 0x7f080024 and
   * push alertTitle and everything after it up by one. Any copy of a raw number kept outside this
   * class would then point at a different name.
   */
  public static final int add = 0x7f080023;
  public static final int alertTitle = 0x7f080024;
  public static final int all = 0x7f080025;
  public static final int allowRight = 0x7f080026;
  public static final int always = 0x7f080027;
  public static final int arrow_left = 0x7f080028;
  public static final int arrow_right = 0x7f080029;
  public static final int associateRecyclerView = 0x7f08002a;
  public static final int async = 0x7f08002b;
  public static final int auditionBtn = 0x7f08002c;
  public static final int background = 0x7f08002d;
  public static final int barrier = 0x7f08002e;
  public static final int begin_play = 0x7f08002f;
  public static final int beginning = 0x7f080030;
  public static final int blocking = 0x7f080031;
  public static final int bottom = 0x7f080032;
  /**
   * bt_ and btn_ form two separate runs because '_' (95) sorts before 'n' (110). bt_ covers eleven
   * ids from 0x7f080033 to 0x7f08003d, and btn_ covers six from 0x7f08003e to 0x7f080043.
   * bt_positive (0x7f08003c) and positive_btn (0x7f0801ac) are different constants with different
   * values.
   */
  public static final int bt_back_cur = 0x7f080033;
  public static final int bt_buy = 0x7f080034;
  public static final int bt_collect = 0x7f080035;
  public static final int bt_desc = 0x7f080036;
  public static final int bt_download = 0x7f080037;
  public static final int bt_enter = 0x7f080038;
  public static final int bt_lesson_desc = 0x7f080039;
  public static final int bt_negative = 0x7f08003a;
  public static final int bt_play = 0x7f08003b;
  public static final int bt_positive = 0x7f08003c;
  public static final int bt_skip = 0x7f08003d;
  public static final int btn_live = 0x7f08003e;
  public static final int btn_message = 0x7f08003f;
  public static final int btn_search = 0x7f080040;
  public static final int btn_update = 0x7f080041;
  public static final int btn_update_cancel = 0x7f080042;
  public static final int btn_user = 0x7f080043;
  public static final int buffer_msg = 0x7f080044;
  public static final int buffered_msg = 0x7f080045;
  public static final int buttonPanel = 0x7f080046;
  public static final int buttonSlot = 0x7f080047;
  public static final int buyBtn = 0x7f080048;
  public static final int buy_qr = 0x7f080049;
  public static final int buy_qrimg = 0x7f08004a;
  public static final int buyintro_layout = 0x7f08004b;
  public static final int buyqrview = 0x7f08004c;
  public static final int cancel_action = 0x7f08004d;
  public static final int center = 0x7f08004e;
  public static final int center_horizontal = 0x7f08004f;
  public static final int center_vertical = 0x7f080050;
  public static final int chains = 0x7f080051;
  public static final int change_host = 0x7f080052;
  public static final int chapterTxt = 0x7f080053;
  public static final int chapter_layout = 0x7f080054;
  public static final int chapter_pager = 0x7f080055;
  public static final int chapter_tab = 0x7f080056;
  /**
   * check_box (0x7f080057) and checkbox (0x7f080058) differ by one and cannot stand in for each
   * other. A lookup by one value will not match anything stored under the other. The same holds
   * for scrollView and scroll_view, edit_text and edit_txt, and contentPanel and content_panel.
   */
  public static final int check_box = 0x7f080057;
  public static final int checkbox = 0x7f080058;
  public static final int chronometer = 0x7f080059;
  public static final int clip_horizontal = 0x7f08005a;
  public static final int clip_vertical = 0x7f08005b;
  public static final int code_view = 0x7f08005c;
  public static final int collapseActionView = 0x7f08005d;
  /**
   * collect_ uses five suffixes: delete_all_span, edit_span, exit_delete_mode_btn, recycler_view
   * and root. The same five recur under message_, order_ and play_record_. Here they are
   * contiguous at 0x7f08005e through 0x7f080062, because no other collect_ name sorts between
   * them.
   */
  public static final int collect_delete_all_span = 0x7f08005e;
  public static final int collect_edit_span = 0x7f08005f;
  public static final int collect_exit_delete_mode_btn = 0x7f080060;
  public static final int collect_recycler_view = 0x7f080061;
  public static final int collect_root = 0x7f080062;
  public static final int config_msg = 0x7f080063;
  public static final int consultBtn = 0x7f080064;
  public static final int container = 0x7f080065;
  public static final int container_fl = 0x7f080066;
  public static final int container_scrollview = 0x7f080067;
  public static final int container_view = 0x7f080068;
  public static final int content = 0x7f080069;
  public static final int contentPanel = 0x7f08006a;
  public static final int content_panel = 0x7f08006b;
  public static final int control_layout = 0x7f08006c;
  public static final int cost_item = 0x7f08006d;
  public static final int courseHours = 0x7f08006e;
  public static final int courseIntro = 0x7f08006f;
  public static final int courseLayout = 0x7f080070;
  public static final int courseListBtn = 0x7f080071;
  public static final int courseName = 0x7f080072;
  public static final int coursePrice = 0x7f080073;
  public static final int course_scrollview = 0x7f080074;
  public static final int coverImg = 0x7f080075;
  public static final int custom = 0x7f080076;
  public static final int customPanel = 0x7f080077;
  public static final int debug_update = 0x7f080078;
  public static final int decor_content_parent = 0x7f080079;
  public static final int default_activity_button = 0x7f08007a;
  public static final int degree_item = 0x7f08007b;
  public static final int delete_all_txt = 0x7f08007c;
  public static final int delete_img = 0x7f08007d;
  public static final int delete_mask = 0x7f08007e;
  public static final int desc_iv = 0x7f08007f;
  public static final int detail = 0x7f080080;
  public static final int detail_view = 0x7f080081;
  /**
   * The dialog_ names split into three runs by their second word. dialog_buy_ has four ids
   * (0x7f080082 to 0x7f080085), dialog_exit_ has ten (0x7f080086 to 0x7f08008f), and dialog_msg_
   * has two (0x7f080090 and 0x7f080091), following alphabetical order of buy, exit and msg.
   */
  public static final int dialog_buy_avatar_img = 0x7f080082;
  public static final int dialog_buy_desc_img = 0x7f080083;
  public static final int dialog_buy_qr_view = 0x7f080084;
  public static final int dialog_buy_username_txt = 0x7f080085;
  public static final int dialog_exit_back_btn = 0x7f080086;
  public static final int dialog_exit_cancel_btn = 0x7f080087;
  public static final int dialog_exit_content_img = 0x7f080088;
  public static final int dialog_exit_content_txt = 0x7f080089;
  public static final int dialog_exit_icon_img = 0x7f08008a;
  public static final int dialog_exit_info_span = 0x7f08008b;
  public static final int dialog_exit_ok_btn = 0x7f08008c;
  public static final int dialog_exit_right_bg = 0x7f08008d;
  public static final int dialog_exit_root = 0x7f08008e;
  public static final int dialog_exit_stay_btn = 0x7f08008f;
  public static final int dialog_msg_count_down_txt = 0x7f080090;
  public static final int dialog_msg_img = 0x7f080091;
  public static final int dimensions = 0x7f080092;
  public static final int direct = 0x7f080093;
  public static final int disableHome = 0x7f080094;
  public static final int divider_live = 0x7f080095;
  public static final int downloadBtn = 0x7f080096;
  public static final int download_bg_img = 0x7f080097;
  public static final int edit_img = 0x7f080098;
  public static final int edit_query = 0x7f080099;
  public static final int edit_text = 0x7f08009a;
  public static final int edit_txt = 0x7f08009b;
  /**
   * The empty names show digits sorting before capitals. empty is 0x7f08009c, empty2_msg and
   * empty2_title follow at 0x9d and 0x9e, and emptyTxt comes last at 0x9f because '2' (50) is
   * below 'T' (84).
   */
  public static final int empty = 0x7f08009c;
  public static final int empty2_msg = 0x7f08009d;
  public static final int empty2_title = 0x7f08009e;
  public static final int emptyTxt = 0x7f08009f;
  public static final int end = 0x7f0800a0;
  public static final int end_padder = 0x7f0800a1;
  public static final int epiGroupContainer = 0x7f0800a2;
  public static final int epiHintView = 0x7f0800a3;
  public static final int epiItemContainer = 0x7f0800a4;
  public static final int errorTxt = 0x7f0800a5;
  public static final int error_view = 0x7f0800a6;
  public static final int exerciseItemsLayout = 0x7f0800a7;
  public static final int exerciseLayout = 0x7f0800a8;
  public static final int exerciseTipAnsLayout = 0x7f0800a9;
  public static final int exerciseTipAnsTimeView = 0x7f0800aa;
  public static final int exerciseTipRsLayout = 0x7f0800ab;
  public static final int exerciseTipRsView = 0x7f0800ac;
  public static final int exit_bt = 0x7f0800ad;
  /**
   * The exo_ run holds 21 ids, from 0x7f0800ae to 0x7f0800c2, since 0xc2 minus 0xae is 0x14, or
   * 20, plus one. Within the run, entries follow name order rather than any on-screen grouping:
   * exo_ffwd, exo_next and exo_overlay sit between exo_error_message and exo_pause.
   */
  public static final int exo_artwork = 0x7f0800ae;
  public static final int exo_buffering = 0x7f0800af;
  public static final int exo_content_frame = 0x7f0800b0;
  public static final int exo_controller = 0x7f0800b1;
  public static final int exo_controller_placeholder = 0x7f0800b2;
  public static final int exo_duration = 0x7f0800b3;
  public static final int exo_error_message = 0x7f0800b4;
  public static final int exo_ffwd = 0x7f0800b5;
  public static final int exo_next = 0x7f0800b6;
  public static final int exo_overlay = 0x7f0800b7;
  public static final int exo_pause = 0x7f0800b8;
  public static final int exo_play = 0x7f0800b9;
  public static final int exo_position = 0x7f0800ba;
  public static final int exo_prev = 0x7f0800bb;
  public static final int exo_progress = 0x7f0800bc;
  public static final int exo_repeat_toggle = 0x7f0800bd;
  public static final int exo_rew = 0x7f0800be;
  public static final int exo_shuffle = 0x7f0800bf;
  public static final int exo_shutter = 0x7f0800c0;
  public static final int exo_subtitles = 0x7f0800c1;
  public static final int exo_track_selection_view = 0x7f0800c2;
  public static final int expand_activities_button = 0x7f0800c3;
  public static final int expanded_menu = 0x7f0800c4;
  public static final int fastReplyBtn = 0x7f0800c5;
  public static final int fastReplyLayout = 0x7f0800c6;
  public static final int fill = 0x7f0800c7;
  public static final int fill_horizontal = 0x7f0800c8;
  public static final int fill_vertical = 0x7f0800c9;
  public static final int first_filling_iv = 0x7f0800ca;
  public static final int fit = 0x7f0800cb;
  /**
   * fitter_tagabsview_ratio (0x7f0800cc) and fitter_tagview_ratio (0x7f0800cd) sit side by side.
   * 'a' before 'v' decides their order, and the shared "fitter_tag" prefix keeps them adjacent.
   */
  public static final int fitter_tagabsview_ratio = 0x7f0800cc;
  public static final int fitter_tagview_ratio = 0x7f0800cd;
  public static final int fixed_height = 0x7f0800ce;
  public static final int fixed_width = 0x7f0800cf;
  public static final int focus_view = 0x7f0800d0;
  public static final int forever = 0x7f0800d1;
  public static final int fragment_container = 0x7f0800d2;
  public static final int front_layout = 0x7f0800d3;
  public static final int full = 0x7f0800d4;
  public static final int gift = 0x7f0800d5;
  public static final int gone = 0x7f0800d6;
  public static final int gradient_Bg = 0x7f0800d7;
  public static final int groups = 0x7f0800d8;
  public static final int home = 0x7f0800d9;
  public static final int homeAsUp = 0x7f0800da;
  public static final int homebar_layout = 0x7f0800db;
  public static final int homemenu_layout = 0x7f0800dc;
  public static final int horizontal = 0x7f0800dd;
  public static final int host_downloaded = 0x7f0800de;
  public static final int host_item = 0x7f0800df;
  public static final int host_name = 0x7f0800e0;
  public static final int host_rate = 0x7f0800e1;
  public static final int host_state = 0x7f0800e2;
  public static final int hotRecyclerView = 0x7f0800e3;
  /**
   * The hv_ run holds 17 ids from 0x7f0800e4 to 0x7f0800f4. The nine numbered names 01 to 09 come
   * first because digits sort before letters, then the eight word suffixes in alphabetical order,
   * from hv_bottom at 0xed to hv_up at 0xf4. Neighbouring ids here say nothing about placement on
   * screen.
   */
  public static final int hv_01 = 0x7f0800e4;
  public static final int hv_02 = 0x7f0800e5;
  public static final int hv_03 = 0x7f0800e6;
  public static final int hv_04 = 0x7f0800e7;
  public static final int hv_05 = 0x7f0800e8;
  public static final int hv_06 = 0x7f0800e9;
  public static final int hv_07 = 0x7f0800ea;
  public static final int hv_08 = 0x7f0800eb;
  public static final int hv_09 = 0x7f0800ec;
  public static final int hv_bottom = 0x7f0800ed;
  public static final int hv_clear = 0x7f0800ee;
  public static final int hv_del = 0x7f0800ef;
  public static final int hv_expand = 0x7f0800f0;
  public static final int hv_left = 0x7f0800f1;
  public static final int hv_middle = 0x7f0800f2;
  public static final int hv_right = 0x7f0800f3;
  public static final int hv_up = 0x7f0800f4;
  /**
   * icon (0x7f0800f5), iconLight (0xf6) and icon_group (0xf7) show capitals sorting before
   * underscore. 'L' is code 76 and '_' is 95, so the camel-case name comes between the bare name
   * and the underscored one.
   */
  public static final int icon = 0x7f0800f5;
  public static final int iconLight = 0x7f0800f6;
  public static final int icon_group = 0x7f0800f7;
  public static final int ifRoom = 0x7f0800f8;
  public static final int image = 0x7f0800f9;
  public static final int image_view = 0x7f0800fa;
  /**
   * img, img_logo and imgv_avatar take 0xfb, 0xfc and 0xfd because '_' (95) sorts before 'v'
   * (118). The imgv_ run that follows is ten ids long, ending with imgv_triangle at 0x7f080106.
   */
  public static final int img = 0x7f0800fb;
  public static final int img_logo = 0x7f0800fc;
  public static final int imgv_avatar = 0x7f0800fd;
  public static final int imgv_bg = 0x7f0800fe;
  public static final int imgv_logo = 0x7f0800ff;
  public static final int imgv_meal_logo = 0x7f080100;
  public static final int imgv_piece = 0x7f080101;
  public static final int imgv_play_status = 0x7f080102;
  public static final int imgv_playing = 0x7f080103;
  public static final int imgv_poster = 0x7f080104;
  public static final int imgv_star = 0x7f080105;
  public static final int imgv_triangle = 0x7f080106;
  public static final int include_edit = 0x7f080107;
  public static final int indexLayout = 0x7f080108;
  public static final int info = 0x7f080109;
  public static final int introTxt = 0x7f08010a;
  public static final int introduce_layout = 0x7f08010b;
  public static final int invisible = 0x7f08010c;
  public static final int italic = 0x7f08010d;
  public static final int item_touch_helper_previous_elevation = 0x7f08010e;
  /**
   * The iv_ names form 19 consecutive ids from 0x7f08010f to 0x7f080121, since 0x121 minus 0x10f
   * is 18, plus one. They run from iv_anim to iv_user_icon and are separate from the imgv_ run
   * even where suffixes match, such as imgv_bg and iv_channel_bg.
   */
  public static final int iv_anim = 0x7f08010f;
  public static final int iv_arrow_left = 0x7f080110;
  public static final int iv_breathe = 0x7f080111;
  public static final int iv_channel_bg = 0x7f080112;
  public static final int iv_cursor = 0x7f080113;
  public static final int iv_enter_full = 0x7f080114;
  public static final int iv_expand = 0x7f080115;
  public static final int iv_free = 0x7f080116;
  public static final int iv_meal_bg = 0x7f080117;
  public static final int iv_play_state = 0x7f080118;
  public static final int iv_progress = 0x7f080119;
  public static final int iv_qr = 0x7f08011a;
  public static final int iv_qr_login = 0x7f08011b;
  public static final int iv_status = 0x7f08011c;
  public static final int iv_subject_bg = 0x7f08011d;
  public static final int iv_thumb = 0x7f08011e;
  public static final int iv_title_anim = 0x7f08011f;
  public static final int iv_try_play = 0x7f080120;
  public static final int iv_user_icon = 0x7f080121;
  public static final int joinLiveChatBtn = 0x7f080122;
  public static final int joinLiveChatBtnLayout = 0x7f080123;
  /**
   * joinWhite (0x7f080124) is a prefix of the next three names, so it sorts first. joinWhiteMask
   * and joinWhiteMaskImg follow, and joinWhiteVisible comes last because 'M' sorts before 'V'.
   */
  public static final int joinWhite = 0x7f080124;
  public static final int joinWhiteMask = 0x7f080125;
  public static final int joinWhiteMaskImg = 0x7f080126;
  public static final int joinWhiteVisible = 0x7f080127;
  public static final int keyboard = 0x7f080128;
  public static final int latest_version = 0x7f080129;
  public static final int layerSmearProgressBackground = 0x7f08012a;
  public static final int layerSmearProgressThumb = 0x7f08012b;
  public static final int layout_associate = 0x7f08012c;
  public static final int layout_comment_foot = 0x7f08012d;
  public static final int layout_example = 0x7f08012e;
  public static final int layout_history = 0x7f08012f;
  public static final int layout_index = 0x7f080130;
  public static final int layout_loading = 0x7f080131;
  public static final int layout_login = 0x7f080132;
  public static final int layout_pay = 0x7f080133;
  public static final int layout_result = 0x7f080134;
  public static final int layout_scroll = 0x7f080135;
  public static final int layout_search_empty = 0x7f080136;
  public static final int layout_star = 0x7f080137;
  public static final int layout_video_completed_small = 0x7f080138;
  public static final int left = 0x7f080139;
  public static final int lesson_container = 0x7f08013a;
  public static final int lesson_cover = 0x7f08013b;
  public static final int lesson_name = 0x7f08013c;
  public static final int lesson_pager = 0x7f08013d;
  public static final int line1 = 0x7f08013e;
  public static final int line3 = 0x7f08013f;
  public static final int listMode = 0x7f080140;
  public static final int list_item = 0x7f080141;
  public static final int list_item_view_holder = 0x7f080142;
  public static final int list_item_view_position = 0x7f080143;
  public static final int list_menu = 0x7f080144;
  /**
   * The camel-case live names from liveChatInfoView to liveWaitTeacherName take 0x7f080145 through
   * 0x7f08014f. They precede live_item_layout (0x150) because capitals sort before '_'.
   * lived_course_recommend_list (0x152) comes before the liveing names (0x153 to 0x156) because
   * 'd' sorts before 'i'.
   */
  public static final int liveChatInfoView = 0x7f080145;
  public static final int liveLogoView = 0x7f080146;
  public static final int liveState = 0x7f080147;
  public static final int liveWaitChapterDesc = 0x7f080148;
  public static final int liveWaitChapterName = 0x7f080149;
  public static final int liveWaitCountdown = 0x7f08014a;
  public static final int liveWaitCourseName = 0x7f08014b;
  public static final int liveWaitDate = 0x7f08014c;
  public static final int liveWaitStartRightLayout = 0x7f08014d;
  public static final int liveWaitTeacherImg = 0x7f08014e;
  public static final int liveWaitTeacherName = 0x7f08014f;
  public static final int live_item_layout = 0x7f080150;
  public static final int live_items_layout = 0x7f080151;
  public static final int lived_course_recommend_list = 0x7f080152;
  public static final int liveingBar = 0x7f080153;
  public static final int liveingCourseName = 0x7f080154;
  public static final int liveingPersonNum = 0x7f080155;
  public static final int liveingRightLayout = 0x7f080156;
  public static final int ll_focus = 0x7f080157;
  public static final int ll_msg = 0x7f080158;
  public static final int ll_title = 0x7f080159;
  public static final int loading_bar = 0x7f08015a;
  public static final int loading_layout = 0x7f08015b;
  public static final int loading_ll = 0x7f08015c;
  public static final int loading_view = 0x7f08015d;
  public static final int loading_view_login = 0x7f08015e;
  public static final int lockChatView = 0x7f08015f;
  public static final int lv_prev_time = 0x7f080160;
  public static final int ly_contain = 0x7f080161;
  public static final int ly_try_play = 0x7f080162;
  public static final int meals_list = 0x7f080163;
  public static final int media_actions = 0x7f080164;
  public static final int media_controller = 0x7f080165;
  /**
   * message sits at 0x7f080166 and messageContainer at 0x167, ahead of every message_ name because
   * 'C' sorts before '_'. The 14 message_ ids from 0x168 to 0x175 interleave the five shared
   * delete-mode suffixes with other names, so that group is not contiguous here, unlike collect_
   * and order_.
   */
  public static final int message = 0x7f080166;
  public static final int messageContainer = 0x7f080167;
  public static final int message_content_txt = 0x7f080168;
  public static final int message_date_txt = 0x7f080169;
  public static final int message_delete_all_span = 0x7f08016a;
  public static final int message_delete_img = 0x7f08016b;
  public static final int message_download_tip_btn = 0x7f08016c;
  public static final int message_edit_span = 0x7f08016d;
  public static final int message_exit_delete_mode_btn = 0x7f08016e;
  public static final int message_expire_txt = 0x7f08016f;
  public static final int message_img = 0x7f080170;
  public static final int message_mask_img = 0x7f080171;
  public static final int message_recycler_view = 0x7f080172;
  public static final int message_right_arrow_img = 0x7f080173;
  public static final int message_root = 0x7f080174;
  public static final int message_unread_tag = 0x7f080175;
  public static final int middle = 0x7f080176;
  /**
   * mos_blurdialog_ has seven ids, 0x7f080177 to 0x7f08017d. mos_button_panel follows at 0x17e
   * because "mos_bl" sorts before "mos_bu".
   */
  public static final int mos_blurdialog_focusdrawer = 0x7f080177;
  public static final int mos_blurdialog_icon = 0x7f080178;
  public static final int mos_blurdialog_loading = 0x7f080179;
  public static final int mos_blurdialog_message = 0x7f08017a;
  public static final int mos_blurdialog_negative = 0x7f08017b;
  public static final int mos_blurdialog_positive = 0x7f08017c;
  public static final int mos_blurdialog_title = 0x7f08017d;
  public static final int mos_button_panel = 0x7f08017e;
  public static final int msg = 0x7f08017f;
  public static final int multiply = 0x7f080180;
  public static final int name_item = 0x7f080181;
  public static final int nav_lesson_tab = 0x7f080182;
  public static final int navigation = 0x7f080183;
  public static final int never = 0x7f080184;
  public static final int none = 0x7f080185;
  public static final int normal = 0x7f080186;
  public static final int notification_background = 0x7f080187;
  public static final int notification_main_column = 0x7f080188;
  public static final int notification_main_column_container = 0x7f080189;
  public static final int num = 0x7f08018a;
  public static final int number_keyboard = 0x7f08018b;
  public static final int obj = 0x7f08018c;
  public static final int one = 0x7f08018d;
  public static final int openTimeTxt = 0x7f08018e;
  /**
   * order_ holds the five shared delete-mode suffixes contiguously at 0x7f08018f to 0x7f080193.
   * orders_container comes right after at 0x194, since '_' sorts before 's'.
   */
  public static final int order_delete_all_span = 0x7f08018f;
  public static final int order_edit_span = 0x7f080190;
  public static final int order_exit_delete_mode_btn = 0x7f080191;
  public static final int order_recycler_view = 0x7f080192;
  public static final int order_root = 0x7f080193;
  public static final int orders_container = 0x7f080194;
  public static final int overLayout = 0x7f080195;
  public static final int overPlayBackBtn = 0x7f080196;
  public static final int packed = 0x7f080197;
  public static final int parent = 0x7f080198;
  public static final int parentPanel = 0x7f080199;
  public static final int parent_view = 0x7f08019a;
  public static final int pay_container = 0x7f08019b;
  public static final int pay_status_iv = 0x7f08019c;
  public static final int pay_status_tv = 0x7f08019d;
  public static final int pb_loading = 0x7f08019e;
  public static final int percent = 0x7f08019f;
  public static final int pic_pager = 0x7f0801a0;
  public static final int pictureRotaryView = 0x7f0801a1;
  public static final int play_msg = 0x7f0801a2;
  public static final int play_msg2 = 0x7f0801a3;
  public static final int play_over = 0x7f0801a4;
  /**
   * play_record_ repeats the same five suffixes, contiguous at 0x7f0801a5 to 0x7f0801a9, right
   * after play_over at 0x1a4. The four groups share suffix names but never values, so every
   * screen's entries stay distinct.
   */
  public static final int play_record_delete_all_span = 0x7f0801a5;
  public static final int play_record_edit_span = 0x7f0801a6;
  public static final int play_record_exit_delete_mode_btn = 0x7f0801a7;
  public static final int play_record_recycler_view = 0x7f0801a8;
  public static final int play_record_root = 0x7f0801a9;
  public static final int play_seek_bar = 0x7f0801aa;
  public static final int position_msg = 0x7f0801ab;
  public static final int positive_btn = 0x7f0801ac;
  public static final int preferentialPrice = 0x7f0801ad;
  public static final int preferentialTip = 0x7f0801ae;
  public static final int preview_info_tv = 0x7f0801af;
  public static final int preview_mode_container_ll = 0x7f0801b0;
  public static final int priceLayout = 0x7f0801b1;
  /**
   * progressBar_Bg (0x7f0801b2) precedes progress_Bg (0x7f0801b3) because 'B' (66) sorts before
   * '_' (95). The two are separate constants despite the similar spelling.
   */
  public static final int progressBar_Bg = 0x7f0801b2;
  public static final int progress_Bg = 0x7f0801b3;
  public static final int progress_circular = 0x7f0801b4;
  public static final int progress_horizontal = 0x7f0801b5;
  public static final int qrImg = 0x7f0801b6;
  public static final int qrLayout = 0x7f0801b7;
  public static final int qr_view = 0x7f0801b8;
  public static final int qrcode_anim_view = 0x7f0801b9;
  public static final int radio = 0x7f0801ba;
  public static final int recommend_list = 0x7f0801bb;
  public static final int recyclerView = 0x7f0801bc;
  public static final int rel_teacher = 0x7f0801bd;
  public static final int remainTxt = 0x7f0801be;
  public static final int remoteVideoView = 0x7f0801bf;
  public static final int remoteVideoViewMask = 0x7f0801c0;
  public static final int resultRecyclerView = 0x7f0801c1;
  public static final int right = 0x7f0801c2;
  public static final int right_icon = 0x7f0801c3;
  public static final int right_side = 0x7f0801c4;
  public static final int rl_dialog_content = 0x7f0801c5;
  public static final int root = 0x7f0801c6;
  public static final int root_bg = 0x7f0801c7;
  public static final int rv_chapter = 0x7f0801c8;
  public static final int rv_comment_list = 0x7f0801c9;
  public static final int rv_course_recommend_list = 0x7f0801ca;
  public static final int rv_lesson = 0x7f0801cb;
  public static final int rv_pic_list = 0x7f0801cc;
  public static final int screen = 0x7f0801cd;
  public static final int scrollIndicatorDown = 0x7f0801ce;
  public static final int scrollIndicatorUp = 0x7f0801cf;
  /**
   * scrollView and scroll_view are neighbours at 0x7f0801d0 and 0x7f0801d1. They are distinct ids,
   * just like check_box and checkbox, so the spelling chosen decides which entry a lookup hits.
   */
  public static final int scrollView = 0x7f0801d0;
  public static final int scroll_view = 0x7f0801d1;
  public static final int searchLayout = 0x7f0801d2;
  public static final int searchScrollLayout = 0x7f0801d3;
  public static final int search_badge = 0x7f0801d4;
  public static final int search_bar = 0x7f0801d5;
  public static final int search_button = 0x7f0801d6;
  public static final int search_close_btn = 0x7f0801d7;
  public static final int search_edit_frame = 0x7f0801d8;
  public static final int search_go_btn = 0x7f0801d9;
  public static final int search_mag_icon = 0x7f0801da;
  public static final int search_plate = 0x7f0801db;
  public static final int search_src_text = 0x7f0801dc;
  public static final int search_voice_btn = 0x7f0801dd;
  public static final int seekbar = 0x7f0801de;
  public static final int select_dialog_listview = 0x7f0801df;
  public static final int shadow_contentlayout = 0x7f0801e0;
  public static final int shortcut = 0x7f0801e1;
  public static final int showCustom = 0x7f0801e2;
  public static final int showHome = 0x7f0801e3;
  public static final int showTitle = 0x7f0801e4;
  public static final int size_item = 0x7f0801e5;
  public static final int spaceView = 0x7f0801e6;
  public static final int spaceViewImg = 0x7f0801e7;
  public static final int spacer = 0x7f0801e8;
  public static final int split_action_bar = 0x7f0801e9;
  public static final int spread = 0x7f0801ea;
  public static final int spread_inside = 0x7f0801eb;
  public static final int src_atop = 0x7f0801ec;
  public static final int src_in = 0x7f0801ed;
  public static final int src_over = 0x7f0801ee;
  public static final int stage_msg = 0x7f0801ef;
  public static final int stairLayout = 0x7f0801f0;
  public static final int stairSecondLayout = 0x7f0801f1;
  public static final int standard = 0x7f0801f2;
  public static final int start = 0x7f0801f3;
  public static final int status_bar_latest_event_content = 0x7f0801f4;
  public static final int status_container_ll = 0x7f0801f5;
  public static final int submenuarrow = 0x7f0801f6;
  public static final int submit_area = 0x7f0801f7;
  public static final int surface_view = 0x7f0801f8;
  /**
   * t9 (0x7f0801f9) and its three t9_ names up to 0x7f0801fc stand apart from the v_keyboard_t9_
   * names near the end, which start at 0x7f0802a5. The shared fragment does not group them,
   * because sorting looks at the first characters.
   */
  public static final int t9 = 0x7f0801f9;
  public static final int t9_key_delete = 0x7f0801fa;
  public static final int t9_key_empty = 0x7f0801fb;
  public static final int t9_onclick_btn_line3 = 0x7f0801fc;
  public static final int tabMode = 0x7f0801fd;
  public static final int tab_layout = 0x7f0801fe;
  /**
   * The four tag_ names take 0x7f0801ff to 0x7f080202. Like all values here, they are plain ints
   * with nothing beyond their position in the sorted sequence.
   */
  public static final int tag_keyboard_key = 0x7f0801ff;
  public static final int tag_transition_group = 0x7f080200;
  public static final int tag_unhandled_key_event_manager = 0x7f080201;
  public static final int tag_unhandled_key_listeners = 0x7f080202;
  public static final int teacherImg = 0x7f080203;
  public static final int teacherName = 0x7f080204;
  public static final int teacherNameTip = 0x7f080205;
  public static final int text = 0x7f080206;
  public static final int text2 = 0x7f080207;
  public static final int textSpacerNoButtons = 0x7f080208;
  public static final int textSpacerNoTitle = 0x7f080209;
  /**
   * textView (0x7f08020a), textView2 (0x20b) and textViewOval (0x20c) again show a digit sorting
   * before a capital. textSpacerNoButtons and textSpacerNoTitle come before all three because 'S'
   * sorts before 'V'.
   */
  public static final int textView = 0x7f08020a;
  public static final int textView2 = 0x7f08020b;
  public static final int textViewOval = 0x7f08020c;
  public static final int texture_view = 0x7f08020d;
  public static final int thumb = 0x7f08020e;
  public static final int time = 0x7f08020f;
  /**
   * title is followed by title1, title2, titleDividerNoCustom and then the title_ names. The order
   * is digits, capitals, underscore, matching codes 49 and 50, then 68, then 95. The run spans
   * 0x7f080210 to 0x7f080218.
   */
  public static final int title = 0x7f080210;
  public static final int title1 = 0x7f080211;
  public static final int title2 = 0x7f080212;
  public static final int titleDividerNoCustom = 0x7f080213;
  public static final int title_lesson_name = 0x7f080214;
  public static final int title_part = 0x7f080215;
  public static final int title_price = 0x7f080216;
  public static final int title_template = 0x7f080217;
  public static final int title_view = 0x7f080218;
  public static final int tll_btnkeys = 0x7f080219;
  public static final int tll_click = 0x7f08021a;
  public static final int tll_click_2 = 0x7f08021b;
  public static final int top = 0x7f08021c;
  public static final int topPanel = 0x7f08021d;
  public static final int ts_download_duration = 0x7f08021e;
  public static final int ts_downloaded = 0x7f08021f;
  public static final int ts_layout = 0x7f080220;
  public static final int ts_name = 0x7f080221;
  public static final int ts_size = 0x7f080222;
  public static final int tutorVideoView = 0x7f080223;
  /**
   * tv alone is 0x7f080224, and the tv_ names fill 67 more ids up to tv_video_title at 0x7f080267,
   * 68 in all. They sit after tutorVideoView because 'u' sorts before 'v'.
   */
  public static final int tv = 0x7f080224;
  public static final int tv_app_ver = 0x7f080225;
  public static final int tv_cancel = 0x7f080226;
  public static final int tv_card_name = 0x7f080227;
  public static final int tv_card_price = 0x7f080228;
  public static final int tv_code1 = 0x7f080229;
  public static final int tv_code2 = 0x7f08022a;
  public static final int tv_code3 = 0x7f08022b;
  public static final int tv_code4 = 0x7f08022c;
  public static final int tv_comment = 0x7f08022d;
  public static final int tv_comment2 = 0x7f08022e;
  public static final int tv_comment_empty = 0x7f08022f;
  public static final int tv_completed_tips = 0x7f080230;
  public static final int tv_content = 0x7f080231;
  public static final int tv_count_down = 0x7f080232;
  public static final int tv_course_recommend_title = 0x7f080233;
  public static final int tv_course_title = 0x7f080234;
  public static final int tv_current = 0x7f080235;
  public static final int tv_date = 0x7f080236;
  public static final int tv_desc = 0x7f080237;
  public static final int tv_desc_title = 0x7f080238;
  public static final int tv_detail_price = 0x7f080239;
  public static final int tv_dialog_msg = 0x7f08023a;
  public static final int tv_dialog_title = 0x7f08023b;
  public static final int tv_duration = 0x7f08023c;
  public static final int tv_error = 0x7f08023d;
  public static final int tv_hint = 0x7f08023e;
  public static final int tv_indicator = 0x7f08023f;
  public static final int tv_lesson_name = 0x7f080240;
  public static final int tv_load_text = 0x7f080241;
  public static final int tv_loading_text = 0x7f080242;
  public static final int tv_meal_title = 0x7f080243;
  public static final int tv_msg = 0x7f080244;
  public static final int tv_msg_login = 0x7f080245;
  public static final int tv_name = 0x7f080246;
  public static final int tv_no_content = 0x7f080247;
  public static final int tv_number = 0x7f080248;
  public static final int tv_ok = 0x7f080249;
  public static final int tv_prev_channel = 0x7f08024a;
  public static final int tv_prev_data_version = 0x7f08024b;
  public static final int tv_prev_time = 0x7f08024c;
  public static final int tv_prev_title = 0x7f08024d;
  public static final int tv_result_count = 0x7f08024e;
  public static final int tv_seen = 0x7f08024f;
  public static final int tv_slash = 0x7f080250;
  public static final int tv_source = 0x7f080251;
  public static final int tv_speaker = 0x7f080252;
  public static final int tv_star_count = 0x7f080253;
  public static final int tv_state = 0x7f080254;
  public static final int tv_status = 0x7f080255;
  public static final int tv_status_login = 0x7f080256;
  public static final int tv_teacher_content = 0x7f080257;
  public static final int tv_teacher_date = 0x7f080258;
  public static final int tv_teacher_name = 0x7f080259;
  public static final int tv_teacher_user_name = 0x7f08025a;
  public static final int tv_times = 0x7f08025b;
  public static final int tv_tip = 0x7f08025c;
  public static final int tv_title = 0x7f08025d;
  public static final int tv_title_login = 0x7f08025e;
  public static final int tv_total_num = 0x7f08025f;
  public static final int tv_try_play = 0x7f080260;
  public static final int tv_type = 0x7f080261;
  public static final int tv_update_msg = 0x7f080262;
  public static final int tv_update_title = 0x7f080263;
  public static final int tv_upgrade_tips = 0x7f080264;
  public static final int tv_user_name = 0x7f080265;
  public static final int tv_video_date = 0x7f080266;
  public static final int tv_video_title = 0x7f080267;
  /**
   * The seven tx_ ids run from 0x7f080268 to 0x7f08026e. tx_latter falls between tx_expand and
   * tx_left purely by spelling, so neighbouring values imply no pairing.
   */
  public static final int tx_bottom = 0x7f080268;
  public static final int tx_expand = 0x7f080269;
  public static final int tx_latter = 0x7f08026a;
  public static final int tx_left = 0x7f08026b;
  public static final int tx_middle = 0x7f08026c;
  public static final int tx_right = 0x7f08026d;
  public static final int tx_up = 0x7f08026e;
  public static final int uniform = 0x7f08026f;
  public static final int up = 0x7f080270;
  public static final int update_status = 0x7f080271;
  public static final int useLogo = 0x7f080272;
  /**
   * user_info_ holds twelve consecutive ids, 0x7f080273 to 0x7f08027e. They come after useLogo
   * (0x272) because 'L' sorts before 'r' in "useL" versus "user".
   */
  public static final int user_info_avatar_img = 0x7f080273;
  public static final int user_info_bt_login = 0x7f080274;
  public static final int user_info_logout_btn = 0x7f080275;
  public static final int user_info_nickname_txt = 0x7f080276;
  public static final int user_info_phone_number = 0x7f080277;
  public static final int user_info_qrcode_img = 0x7f080278;
  public static final int user_info_qrcode_loading = 0x7f080279;
  public static final int user_info_recycler_view = 0x7f08027a;
  public static final int user_info_root = 0x7f08027b;
  public static final int user_info_username_txt = 0x7f08027c;
  public static final int user_info_vip_status_txt = 0x7f08027d;
  public static final int user_info_wechat_tips = 0x7f08027e;
  /**
   * v_keyboard_full_ spans 38 ids, 0x7f08027f to 0x7f0802a4: ten digits, 26 letters, plus clear
   * and delete. Digits come first, 0 to 9 at 0x27f to 0x288, then letters from a at 0x289.
   */
  public static final int v_keyboard_full_0 = 0x7f08027f;
  public static final int v_keyboard_full_1 = 0x7f080280;
  public static final int v_keyboard_full_2 = 0x7f080281;
  public static final int v_keyboard_full_3 = 0x7f080282;
  public static final int v_keyboard_full_4 = 0x7f080283;
  public static final int v_keyboard_full_5 = 0x7f080284;
  public static final int v_keyboard_full_6 = 0x7f080285;
  public static final int v_keyboard_full_7 = 0x7f080286;
  public static final int v_keyboard_full_8 = 0x7f080287;
  public static final int v_keyboard_full_9 = 0x7f080288;
  public static final int v_keyboard_full_a = 0x7f080289;
  public static final int v_keyboard_full_b = 0x7f08028a;
  public static final int v_keyboard_full_c = 0x7f08028b;
  /**
   * clear and delete do not sit at the end of the run. v_keyboard_full_clear (0x28c) falls between
   * c and d, and v_keyboard_full_delete (0x28e) falls between d and e. This is because "c" is a
   * prefix of "clear" and "d" of "delete".
   */
  public static final int v_keyboard_full_clear = 0x7f08028c;
  public static final int v_keyboard_full_d = 0x7f08028d;
  public static final int v_keyboard_full_delete = 0x7f08028e;
  public static final int v_keyboard_full_e = 0x7f08028f;
  public static final int v_keyboard_full_f = 0x7f080290;
  public static final int v_keyboard_full_g = 0x7f080291;
  public static final int v_keyboard_full_h = 0x7f080292;
  public static final int v_keyboard_full_i = 0x7f080293;
  public static final int v_keyboard_full_j = 0x7f080294;
  public static final int v_keyboard_full_k = 0x7f080295;
  public static final int v_keyboard_full_l = 0x7f080296;
  public static final int v_keyboard_full_m = 0x7f080297;
  public static final int v_keyboard_full_n = 0x7f080298;
  public static final int v_keyboard_full_o = 0x7f080299;
  public static final int v_keyboard_full_p = 0x7f08029a;
  public static final int v_keyboard_full_q = 0x7f08029b;
  public static final int v_keyboard_full_r = 0x7f08029c;
  public static final int v_keyboard_full_s = 0x7f08029d;
  public static final int v_keyboard_full_t = 0x7f08029e;
  public static final int v_keyboard_full_u = 0x7f08029f;
  public static final int v_keyboard_full_v = 0x7f0802a0;
  public static final int v_keyboard_full_w = 0x7f0802a1;
  public static final int v_keyboard_full_x = 0x7f0802a2;
  public static final int v_keyboard_full_y = 0x7f0802a3;
  public static final int v_keyboard_full_z = 0x7f0802a4;
  /**
   * v_keyboard_t9_ covers 18 ids, 0x7f0802a5 to 0x7f0802b6. The keys 0, 01 and 1 come first, then
   * the eight keys from 2abc to 9wxyz, then clear and delete, then five hover_ names. 01 sorts
   * between 0 and 1 because it extends 0.
   */
  public static final int v_keyboard_t9_0 = 0x7f0802a5;
  public static final int v_keyboard_t9_01 = 0x7f0802a6;
  public static final int v_keyboard_t9_1 = 0x7f0802a7;
  public static final int v_keyboard_t9_2abc = 0x7f0802a8;
  public static final int v_keyboard_t9_3def = 0x7f0802a9;
  public static final int v_keyboard_t9_4ghi = 0x7f0802aa;
  public static final int v_keyboard_t9_5jkl = 0x7f0802ab;
  public static final int v_keyboard_t9_6mno = 0x7f0802ac;
  public static final int v_keyboard_t9_7pqrs = 0x7f0802ad;
  public static final int v_keyboard_t9_8tuv = 0x7f0802ae;
  public static final int v_keyboard_t9_9wxyz = 0x7f0802af;
  public static final int v_keyboard_t9_clear = 0x7f0802b0;
  public static final int v_keyboard_t9_delete = 0x7f0802b1;
  /**
   * The five hover_ names run bottom, center, left, right, top at 0x2b2 to 0x2b6, which is
   * alphabetical and not spatial. Any code treating them as a sequence gets that order.
   */
  public static final int v_keyboard_t9_hover_bottom = 0x7f0802b2;
  public static final int v_keyboard_t9_hover_center = 0x7f0802b3;
  public static final int v_keyboard_t9_hover_left = 0x7f0802b4;
  public static final int v_keyboard_t9_hover_right = 0x7f0802b5;
  public static final int v_keyboard_t9_hover_top = 0x7f0802b6;
  /**
   * version_ holds nine ids, 0x7f0802b7 to 0x7f0802bf, with the two bg_ names first. vertical
   * follows at 0x2c0 because "vers" sorts before "vert".
   */
  public static final int version_bg_left = 0x7f0802b7;
  public static final int version_bg_right = 0x7f0802b8;
  public static final int version_cancel = 0x7f0802b9;
  public static final int version_description = 0x7f0802ba;
  public static final int version_hint = 0x7f0802bb;
  public static final int version_list_bt = 0x7f0802bc;
  public static final int version_ok = 0x7f0802bd;
  public static final int version_updating = 0x7f0802be;
  public static final int version_version = 0x7f0802bf;
  public static final int vertical = 0x7f0802c0;
  public static final int video = 0x7f0802c1;
  public static final int video_bg = 0x7f0802c2;
  public static final int video_container = 0x7f0802c3;
  public static final int video_desc = 0x7f0802c4;
  public static final int video_desc_title = 0x7f0802c5;
  public static final int video_menu = 0x7f0802c6;
  public static final int video_view = 0x7f0802c7;
  public static final int viewPager = 0x7f0802c8;
  public static final int view_block = 0x7f0802c9;
  public static final int view_comment_download = 0x7f0802ca;
  public static final int view_line = 0x7f0802cb;
  public static final int view_tag_fitter_ratio = 0x7f0802cc;
  public static final int view_teacher_line = 0x7f0802cd;
  public static final int wechat_alpay_tip = 0x7f0802ce;
  public static final int wechat_tip = 0x7f0802cf;
  public static final int withText = 0x7f0802d0;
  public static final int wrap = 0x7f0802d1;
  public static final int wrap_content = 0x7f0802d2;
  /**
   * The four xprobot_ names take 0x7f0802d3 to 0x7f0802d6, immediately before yuan and zoom, the
   * last two entries.
   */
  public static final int xprobot_layout = 0x7f0802d3;
  public static final int xprobot_load = 0x7f0802d4;
  public static final int xprobot_retry = 0x7f0802d5;
  public static final int xprobot_tip = 0x7f0802d6;
  public static final int yuan = 0x7f0802d7;
  /**
   * zoom is the highest value, 0x7f0802d8, or 2131231448 decimal. Its low half, 0x2d8 = 728,
   * confirms 729 entries counting from zero. A name sorting after zoom would take 0x7f0802d9
   * without moving any other value.
   */
  public static final int zoom = 0x7f0802d8;
}
