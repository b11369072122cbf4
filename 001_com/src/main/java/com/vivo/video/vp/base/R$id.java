/*
 * Holds integer identifiers as compile-time constants, one per named entry, for other code to pass
 * wherever an int id is expected. Nothing here runs logic, keeps mutable state or needs calls in
 * any order. Every field is static final with a literal initializer, so the Java compiler copies
 * each value straight into any class that reads it, and a class compiled earlier keeps the old
 * number after a value here changes until that class is recompiled too. The values rise strictly
 * from the first field to the last, so no two fields in this list share a number.
 */
package com.vivo.video.vp.base;

/**
 * Final, with only a private constructor, so the class can be neither subclassed nor instantiated
 * from outside and acts purely as a namespace for the constants below.
 */
public final class R$id {
  /**
   * The numbers are not contiguous. This value is 2131296302 and the next field is 2131296304, so
   * an identifier can't be derived by adding an offset to a neighbour and must always be
   * referenced by name.
   */
  public static final int accessibility_action_clickable_span = 2131296302;

  /**
   * The 32 custom-action fields are ordered by name as text, not by their numeric suffix, and the
   * values follow that text order. For example, _0 is 2131296304, _1 is 2131296305, then _10 is
   * 2131296306, while _2 only comes at 2131296316. Code that selects one of these by an index must
   * map the index to the field by name, because _0 plus 2 lands on _10, not _2.
   */
  public static final int accessibility_custom_action_0 = 2131296304;

  public static final int accessibility_custom_action_1 = 2131296305;

  public static final int accessibility_custom_action_10 = 2131296306;

  public static final int accessibility_custom_action_11 = 2131296307;

  public static final int accessibility_custom_action_12 = 2131296308;

  public static final int accessibility_custom_action_13 = 2131296309;

  public static final int accessibility_custom_action_14 = 2131296310;

  public static final int accessibility_custom_action_15 = 2131296311;

  public static final int accessibility_custom_action_16 = 2131296312;

  public static final int accessibility_custom_action_17 = 2131296313;

  public static final int accessibility_custom_action_18 = 2131296314;

  public static final int accessibility_custom_action_19 = 2131296315;

  public static final int accessibility_custom_action_2 = 2131296316;

  public static final int accessibility_custom_action_20 = 2131296317;

  public static final int accessibility_custom_action_21 = 2131296318;

  public static final int accessibility_custom_action_22 = 2131296319;

  public static final int accessibility_custom_action_23 = 2131296320;

  public static final int accessibility_custom_action_24 = 2131296321;

  public static final int accessibility_custom_action_25 = 2131296322;

  public static final int accessibility_custom_action_26 = 2131296323;

  public static final int accessibility_custom_action_27 = 2131296324;

  public static final int accessibility_custom_action_28 = 2131296325;

  public static final int accessibility_custom_action_29 = 2131296326;

  public static final int accessibility_custom_action_3 = 2131296327;

  public static final int accessibility_custom_action_30 = 2131296328;

  public static final int accessibility_custom_action_31 = 2131296329;

  public static final int accessibility_custom_action_4 = 2131296330;

  public static final int accessibility_custom_action_5 = 2131296331;

  public static final int accessibility_custom_action_6 = 2131296332;

  public static final int accessibility_custom_action_7 = 2131296333;

  public static final int accessibility_custom_action_8 = 2131296334;

  public static final int accessibility_custom_action_9 = 2131296335;

  /**
   * Another gap in the sequence: the custom actions end at 2131296335 and this field starts at
   * 2131296340, four numbers higher than a contiguous run would give.
   */
  public static final int action_bar = 2131296340;

  public static final int action_bar_activity_content = 2131296341;

  public static final int action_bar_container = 2131296342;

  public static final int action_bar_root = 2131296343;

  public static final int action_bar_spinner = 2131296344;

  public static final int action_bar_subtitle = 2131296345;

  public static final int action_bar_title = 2131296346;

  public static final int action_container = 2131296349;

  public static final int action_context_bar = 2131296351;

  public static final int action_divider = 2131296352;

  public static final int action_image = 2131296353;

  public static final int action_menu_divider = 2131296354;

  public static final int action_menu_presenter = 2131296355;

  public static final int action_mode_bar = 2131296356;

  public static final int action_mode_bar_stub = 2131296357;

  public static final int action_mode_close_button = 2131296358;

  public static final int action_text = 2131296360;

  public static final int actions = 2131296361;

  public static final int activity_chooser_view_content = 2131296362;

  public static final int add = 2131296374;

  /**
   * Field names are case-sensitive and mix styles (alertTitle, buttonPanel, contentPanel beside
   * snake_case ones), so references must match each name exactly as written.
   */
  public static final int alertTitle = 2131296405;

  public static final int async = 2131296532;

  public static final int automatic = 2131296541;

  public static final int blocking = 2131296619;

  public static final int bottom = 2131296623;

  public static final int btn_next = 2131296659;

  public static final int buttonPanel = 2131296676;

  public static final int checkbox = 2131296824;

  public static final int checked = 2131296828;

  public static final int chronometer = 2131296845;

  public static final int circle = 2131296846;

  public static final int content = 2131296932;

  public static final int contentPanel = 2131296933;

  public static final int custom = 2131297041;

  public static final int customPanel = 2131297042;

  public static final int decor_content_parent = 2131297057;

  public static final int default_activity_button = 2131297061;

  public static final int dialog_button = 2131297083;

  public static final int edit_query = 2131297144;

  public static final int end = 2131297160;

  public static final int expand_activities_button = 2131297186;

  public static final int expanded_menu = 2131297188;

  /**
   * These two cover fields are adjacent (2131297310 and 2131297311), and full_cover below sits
   * apart at 2131297361, so the landscape and portrait pair can't be assumed to bracket it.
   */
  public static final int float_cover_landscape = 2131297310;

  public static final int float_cover_portrait = 2131297311;

  public static final int forever = 2131297342;

  public static final int fragment_container_view_tag = 2131297354;

  public static final int full_cover = 2131297361;

  public static final int glide_custom_view_target_tag = 2131297422;

  public static final int group_divider = 2131297443;

  public static final int hardware = 2131297487;

  public static final int home = 2131297528;

  public static final int icon = 2131297564;

  public static final int icon_group = 2131297569;

  public static final int ignore_max_text_level = 2131297585;

  public static final int image = 2131297586;

  public static final int info = 2131297620;

  public static final int italic = 2131297639;

  public static final int item_touch_helper_previous_elevation = 2131297662;

  public static final int keep_background = 2131297850;

  public static final int left = 2131297991;

  public static final int leftBottom = 2131297992;

  public static final int leftTop = 2131297994;

  public static final int left_icon = 2131297998;

  public static final int left_icon_desc = 2131297999;

  public static final int left_icon_iv_layout = 2131298000;

  public static final int left_icon_layout = 2131298001;

  public static final int left_icon_lottie = 2131298002;

  public static final int line1 = 2131298023;

  public static final int line3 = 2131298024;

  public static final int listMode = 2131298033;

  public static final int list_item = 2131298044;

  public static final int lottie_layer_name = 2131298137;

  public static final int message = 2131298237;

  public static final int middle_icon = 2131298252;

  public static final int middle_icon_desc = 2131298253;

  public static final int middle_icon_iv_layout = 2131298254;

  public static final int middle_icon_layout = 2131298255;

  public static final int middle_icon_lottie = 2131298256;

  public static final int middle_time_line = 2131298259;

  public static final int middle_time_line_divider = 2131298260;

  public static final int middle_time_line_divider_end = 2131298261;

  public static final int middle_time_line_end = 2131298262;

  public static final int middle_time_line_left_holder = 2131298263;

  public static final int middle_time_line_start = 2131298264;

  public static final int monospace = 2131298295;

  public static final int multiply = 2131298363;

  public static final int none = 2131298658;

  public static final int normal = 2131298660;

  public static final int notification_background = 2131298672;

  public static final int notification_main_column = 2131298674;

  public static final int notification_main_column_container = 2131298675;

  public static final int off = 2131298692;

  public static final int on = 2131298696;

  /**
   * These fields sit between on and parentPanel rather than in text order among the other names.
   * Their values still continue the rising sequence, from on's 2131298696 to 2131298762 here and
   * then to parentPanel's 2131298823. That shows the rising order holds for the values, not for
   * the names.
   */
  public static final int torviria_vcore_animatedvectordrawable_listener_rom14 = 2131298762;

  public static final int torviria_vcore_badge_drawable_attach_animator_rom14 = 2131298763;

  public static final int torviria_vcore_badge_drawable_detach_animator_rom14 = 2131298764;

  public static final int torviria_vcore_viewtouchlistener_alpha_rom14 = 2131298769;

  public static final int torviria_vcore_viewtouchlistener_animType_rom14 = 2131298770;

  public static final int torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 2131298772;

  public static final int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 2131298773;

  public static final int torviria_vcore_viewtouchlistener_down_animator_rom14 = 2131298774;

  public static final int torviria_vcore_viewtouchlistener_scale_rom14 = 2131298775;

  public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 2131298776;

  public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = 2131298777;

  public static final int torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0 = 2131298783;

  public static final int torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0 = 2131298784;

  public static final int parentPanel = 2131298823;

  public static final int part_cover_landscape = 2131298845;

  public static final int part_cover_portrait = 2131298846;

  public static final int part_cover_portrait_landscape = 2131298847;

  public static final int player_seek_bar_horizontal_full = 2131298888;

  public static final int player_seek_bar_thumb = 2131298889;

  public static final int player_seek_bar_vertical = 2131298890;

  public static final int player_seek_bar_vertical_full = 2131298891;

  public static final int progress_circular = 2131298943;

  public static final int progress_horizontal = 2131298944;

  public static final int radio = 2131299004;

  public static final int restart = 2131299077;

  public static final int reverse = 2131299080;

  public static final int right = 2131299083;

  public static final int rightBottom = 2131299084;

  public static final int rightTop = 2131299086;

  public static final int right_icon = 2131299092;

  public static final int right_icon_desc = 2131299093;

  public static final int right_icon_iv_layout = 2131299094;

  public static final int right_icon_layout = 2131299095;

  public static final int right_icon_lottie = 2131299096;

  public static final int right_side = 2131299102;

  public static final int round_rect = 2131299138;

  public static final int sans = 2131299151;

  public static final int screen = 2131299186;

  public static final int scrollIndicatorDown = 2131299209;

  public static final int scrollIndicatorUp = 2131299210;

  public static final int scrollView = 2131299211;

  public static final int search_badge = 2131299221;

  public static final int search_bar = 2131299222;

  public static final int search_button = 2131299226;

  public static final int search_close_btn = 2131299229;

  public static final int search_edit_frame = 2131299231;

  public static final int search_go_btn = 2131299233;

  public static final int search_mag_icon = 2131299239;

  public static final int search_plate = 2131299240;

  public static final int search_src_text = 2131299242;

  public static final int search_voice_btn = 2131299247;

  public static final int select_dialog_listview = 2131299275;

  public static final int serif = 2131299290;

  public static final int shortcut = 2131299337;

  public static final int software = 2131299365;

  public static final int spacer = 2131299374;

  public static final int special_effects_controller_view_tag = 2131299375;

  public static final int split_action_bar = 2131299382;

  public static final int src_atop = 2131299391;

  public static final int src_in = 2131299392;

  public static final int src_over = 2131299393;

  public static final int start = 2131299403;

  public static final int submenuarrow = 2131299439;

  public static final int submit_area = 2131299440;

  public static final int tabMode = 2131299450;

  /**
   * The tag-prefixed fields form one contiguous run from 2131299455 to 2131299475, covering 21
   * fields with no gaps. This is the only long block here where each neighbour differs by exactly
   * one.
   */
  public static final int tag_accessibility_actions = 2131299455;

  public static final int tag_accessibility_clickable_spans = 2131299456;

  public static final int tag_accessibility_heading = 2131299457;

  public static final int tag_accessibility_pane_title = 2131299458;

  public static final int tag_child_view_clear_material = 2131299459;

  public static final int tag_child_view_material_blur_alpha = 2131299460;

  public static final int tag_child_view_show_divider = 2131299461;

  public static final int tag_last_set_fontlevel_curfontlimit = 2131299462;

  public static final int tag_last_set_fontlevel_curtextsize = 2131299463;

  public static final int tag_last_set_fontlevel_curtotextsize = 2131299464;

  public static final int tag_on_apply_window_listener = 2131299465;

  public static final int tag_on_receive_content_listener = 2131299466;

  public static final int tag_on_receive_content_mime_types = 2131299467;

  public static final int tag_origin_res_map_parser = 2131299468;

  public static final int tag_origin_res_map_view_attrs = 2131299469;

  public static final int tag_screen_reader_focusable = 2131299470;

  public static final int tag_state_description = 2131299471;

  public static final int tag_transition_group = 2131299472;

  public static final int tag_unhandled_key_event_manager = 2131299473;

  public static final int tag_unhandled_key_listeners = 2131299474;

  public static final int tag_window_insets_animation_callback = 2131299475;

  public static final int text = 2131299482;

  public static final int text2 = 2131299483;

  public static final int textSpacerNoButtons = 2131299485;

  public static final int textSpacerNoTitle = 2131299486;

  public static final int text_view_font_limit = 2131299499;

  public static final int time = 2131299523;

  public static final int title = 2131299588;

  public static final int titleDividerNoCustom = 2131299589;

  public static final int title_template = 2131299609;

  public static final int top = 2131299648;

  public static final int topPanel = 2131299649;

  public static final int top_time_line = 2131299662;

  public static final int top_time_line_divider = 2131299663;

  public static final int top_time_line_end = 2131299664;

  public static final int top_time_line_start = 2131299665;

  public static final int top_time_line_with_pic_desc_tv = 2131299666;

  public static final int top_time_line_with_pic_divider = 2131299667;

  public static final int top_time_line_with_pic_end = 2131299668;

  public static final int top_time_line_with_pic_pic_iv = 2131299669;

  public static final int top_time_line_with_pic_start = 2131299670;

  public static final int top_time_line_with_pic_stub = 2131299671;

  public static final int top_time_line_with_pic_time_layout = 2131299672;

  /**
   * A large jump follows the previous field: top_time_line_with_pic_time_layout is 2131299672 and
   * this one is 2131300036, a difference of 364.
   */
  public static final int unchecked = 2131300036;

  public static final int uniform = 2131300037;

  public static final int up = 2131300040;

  public static final int view_tree_lifecycle_owner = 2131300192;

  public static final int view_tree_saved_state_registry_owner = 2131300193;

  public static final int view_tree_view_model_store_owner = 2131300194;

  public static final int visible_removing_fragment_view_tag = 2131300215;

  /**
   * The vp-prefixed block starts here at 2131300276 but has gaps inside it. For example,
   * vp_grid_view_rv is 2131300316 and vp_loading is 2131300318, so 2131300317 is not used by any
   * field in this list.
   */
  public static final int vp_episode_item_download = 2131300276;

  public static final int vp_episode_item_history = 2131300277;

  public static final int vp_episode_item_lottie = 2131300278;

  public static final int vp_episode_item_num = 2131300279;

  public static final int vp_episode_item_subscript = 2131300280;

  public static final int vp_episode_item_vip = 2131300281;

  public static final int vp_episode_item_vip_layout = 2131300282;

  public static final int vp_episode_rv = 2131300283;

  /**
   * The five icon buttons run from 2131300284 to 2131300288, one apart in suffix order. With
   * single-digit suffixes, text order and number order agree here, unlike the custom-action fields
   * above.
   */
  public static final int vp_extend_icon_btn1 = 2131300284;

  public static final int vp_extend_icon_btn2 = 2131300285;

  public static final int vp_extend_icon_btn3 = 2131300286;

  public static final int vp_extend_icon_btn4 = 2131300287;

  public static final int vp_extend_icon_btn5 = 2131300288;

  public static final int vp_extend_item1 = 2131300289;

  public static final int vp_extend_item2 = 2131300290;

  public static final int vp_extend_item3 = 2131300291;

  public static final int vp_extend_item4 = 2131300292;

  public static final int vp_extend_item5 = 2131300293;

  public static final int vp_extend_txt_btn1 = 2131300294;

  public static final int vp_extend_txt_btn2 = 2131300295;

  public static final int vp_extend_txt_btn3 = 2131300296;

  public static final int vp_extend_txt_btn4 = 2131300297;

  public static final int vp_extend_txt_btn5 = 2131300298;

  public static final int vp_float_title = 2131300299;

  public static final int vp_float_title_close = 2131300300;

  public static final int vp_follow_avatar = 2131300301;

  public static final int vp_follow_avatar_layout = 2131300302;

  public static final int vp_follow_avatar_vip = 2131300303;

  public static final int vp_follow_avatar_vip_layout = 2131300304;

  public static final int vp_follow_follow = 2131300305;

  public static final int vp_follow_follow_layout = 2131300306;

  public static final int vp_follow_loading = 2131300307;

  public static final int vp_follow_loading_bg = 2131300308;

  public static final int vp_follow_loading_container = 2131300309;

  public static final int vp_follow_loading_layout = 2131300310;

  public static final int vp_follow_nickname = 2131300311;

  public static final int vp_follow_unfollow = 2131300312;

  public static final int vp_grid_item_desc = 2131300313;

  public static final int vp_grid_item_icon = 2131300314;

  public static final int vp_grid_item_icon_layout = 2131300315;

  public static final int vp_grid_view_rv = 2131300316;

  public static final int vp_loading = 2131300318;

  public static final int vp_loading_iv = 2131300319;

  public static final int vp_loading_percent = 2131300320;

  public static final int vp_loading_speed = 2131300321;

  public static final int vp_loading_speed_desc = 2131300322;

  public static final int vp_loading_speed_desc_unit = 2131300323;

  public static final int vp_loading_speed_low = 2131300324;

  /**
   * Each left-hand item has four fields (item, desc, icon, lottie) placed four values apart: item1
   * starts at 2131300326, item2 at 2131300330 and item3 at 2131300334, then the layout follows at
   * 2131300338.
   */
  public static final int vp_middle_fun_left_item1 = 2131300326;

  public static final int vp_middle_fun_left_item1_desc = 2131300327;

  public static final int vp_middle_fun_left_item1_icon = 2131300328;

  public static final int vp_middle_fun_left_item1_lottie = 2131300329;

  public static final int vp_middle_fun_left_item2 = 2131300330;

  public static final int vp_middle_fun_left_item2_desc = 2131300331;

  public static final int vp_middle_fun_left_item2_icon = 2131300332;

  public static final int vp_middle_fun_left_item2_lottie = 2131300333;

  public static final int vp_middle_fun_left_item3 = 2131300334;

  public static final int vp_middle_fun_left_item3_desc = 2131300335;

  public static final int vp_middle_fun_left_item3_icon = 2131300336;

  public static final int vp_middle_fun_left_item3_lottie = 2131300337;

  public static final int vp_middle_fun_left_layout = 2131300338;

  /**
   * The right-hand side repeats the same stride of four, continuing right after the left layout.
   * item1 starts at 2131300339, item2 at 2131300343 and item3 at 2131300347, then the layout is at
   * 2131300351.
   */
  public static final int vp_middle_fun_right_item1 = 2131300339;

  public static final int vp_middle_fun_right_item1_desc = 2131300340;

  public static final int vp_middle_fun_right_item1_icon = 2131300341;

  public static final int vp_middle_fun_right_item1_lottie = 2131300342;

  public static final int vp_middle_fun_right_item2 = 2131300343;

  public static final int vp_middle_fun_right_item2_desc = 2131300344;

  public static final int vp_middle_fun_right_item2_icon = 2131300345;

  public static final int vp_middle_fun_right_item2_lottie = 2131300346;

  public static final int vp_middle_fun_right_item3 = 2131300347;

  public static final int vp_middle_fun_right_item3_desc = 2131300348;

  public static final int vp_middle_fun_right_item3_icon = 2131300349;

  public static final int vp_middle_fun_right_item3_lottie = 2131300350;

  public static final int vp_middle_fun_right_layout = 2131300351;

  public static final int vp_modal_horizontal_btn_group = 2131300352;

  public static final int vp_modal_horizontal_highlight = 2131300353;

  public static final int vp_modal_horizontal_normal = 2131300354;

  public static final int vp_modal_horizontal_txt = 2131300355;

  public static final int vp_modal_horizontal_view = 2131300356;

  public static final int vp_modal_vertical_btn_group = 2131300357;

  public static final int vp_modal_vertical_highlight = 2131300358;

  public static final int vp_modal_vertical_normal = 2131300359;

  public static final int vp_modal_vertical_txt = 2131300360;

  public static final int vp_modal_vertical_view = 2131300361;

  public static final int vp_playbtn_pause_lottie = 2131300363;

  public static final int vp_playbtn_play_holder_iv = 2131300364;

  public static final int vp_playbtn_play_lottie = 2131300365;

  public static final int vp_playbtn_play_lottie_layout = 2131300366;

  public static final int vp_playbtn_play_pause_layout = 2131300367;

  public static final int vp_playbtn_post = 2131300368;

  public static final int vp_playbtn_pre = 2131300369;

  /**
   * The value 2131300370 is skipped between vp_playbtn_pre (2131300369) and this field
   * (2131300371), another gap that rules out offset arithmetic across groups.
   */
  public static final int vp_seek_bar_horizontal = 2131300371;

  public static final int vp_seek_bar_vertical = 2131300372;

  public static final int vp_seekbar_horizontal_mute_one_lottie = 2131300373;

  public static final int vp_seekbar_horizontal_one_mute_lottie = 2131300374;

  public static final int vp_seekbar_horizontal_volume_lottie = 2131300375;

  public static final int vp_seekbar_vertical_mute_one_lottie = 2131300376;

  public static final int vp_seekbar_vertical_one_mute_lottie = 2131300377;

  public static final int vp_seekbar_vertical_volume_lottie = 2131300378;

  public static final int vp_small_progress_layout = 2131300379;

  public static final int vp_speed_desc = 2131300380;

  public static final int vp_speed_lottie = 2131300381;

  public static final int vp_state_btn_item_iv = 2131300382;

  public static final int vp_state_btn_item_root = 2131300383;

  public static final int vp_state_btn_item_tv = 2131300384;

  public static final int vp_state_btn_rv = 2131300385;

  public static final int vp_tiny_title = 2131300386;

  public static final int vp_title_back_view = 2131300387;

  public static final int vp_title_icon_btn_first_view = 2131300388;

  public static final int vp_title_icon_btn_second_view = 2131300389;

  public static final int vp_title_icon_btn_third_view = 2131300390;

  public static final int vp_title_icon_container = 2131300391;

  public static final int vp_title_search_view = 2131300392;

  public static final int vp_title_sub_text_view = 2131300393;

  public static final int vp_title_text_view = 2131300394;

  public static final int vp_title_txt_btn_view = 2131300395;

  /**
   * Holds the largest value in the class, 2131300571, a jump of 176 from vp_title_txt_btn_view's
   * 2131300395.
   */
  public static final int wrap_content = 2131300571;

  /**
   * Without this private constructor, the compiler would add a public default one. With it, no
   * instances can be made, and none are needed because every member is static.
   */
  private R$id() {}
}
