/*
 * A table of named int constants held in a final class that cannot be instantiated; each field
 * holds one distinct id value. No method reads or writes these fields. Each field is a constant
 * variable initialised from a literal, so Java copies its value into any class that refers to it
 * when that class is compiled. Values rise strictly from the first field to the last, and no two
 * fields share a value. That makes any field safe as a switch case label or map key next to any
 * other. There is no shared mutable state and no call order: reading a field is the whole
 * interface.
 */
package com.quadedor.news.bundle;

/**
 * The class is final, and its only constructor is the private one at the bottom, so it can be
 * neither subclassed nor instantiated and every field is reached statically. Because each field is
 * public, static, final and set from an int literal, other classes compiled against it keep the
 * old number if a value here changes later. Those classes must be recompiled together with any
 * edit here, or they and this table will disagree.
 */
public final class R$id {
    /**
     * Names that start with a capital letter sort ahead of lowercase ones, so the ten capitalised
     * entries come first and take the lowest values. The table starts at 2131296258 here, and
     * BOTTOM_START follows one higher at 2131296259.
     */
    public static final int BOTTOM_END = 2131296258;
    public static final int BOTTOM_START = 2131296259;
    /**
     * The values skip here: BOTTOM_START is 2131296259 and INNER is 2131296276, a difference of
     * 17. No field in this table holds the numbers in between, so an id cannot be found by adding
     * an offset to a neighbouring field.
     */
    public static final int INNER = 2131296276;
    public static final int NO_DEBUG = 2131296280;
    public static final int OUTER = 2131296282;
    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS are consecutive, at 2131296286, 2131296287 and
     * 2131296288. That adjacency comes only from the literals; nothing in the code ties the three
     * together.
     */
    public static final int SHOW_ALL = 2131296286;
    public static final int SHOW_PATH = 2131296287;
    public static final int SHOW_PROGRESS = 2131296288;
    /**
     * TOP_END (2131296294) sits one below TOP_START (2131296295), the same End-before-Start
     * pattern as the BOTTOM pair. The pattern follows from the alphabetical ordering of names, not
     * from any meaning of the values.
     */
    public static final int TOP_END = 2131296294;
    public static final int TOP_START = 2131296295;
    /**
     * The first lowercase name jumps from TOP_START's 2131296295 to 2131296301. From here on, the
     * entries follow lowercase name order, and their values keep rising with that order.
     */
    public static final int accelerate = 2131296301;
    public static final int accessibility_action_clickable_span = 2131296302;
    /**
     * The numbered series is ordered by the name as text, not by its number, so _10 through _19
     * come between _1 and _2. Worked example: _0 is 2131296304 and _1 is 2131296305, but _2 is
     * 2131296316, not 2131296306, because 2131296306 belongs to _10. A loop computing base + n
     * would return the wrong field for every n from 2 upward.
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
    /**
     * The "_2" entry lands after _19, at 2131296316, and the 30s and single digits interleave the
     * same way further down. Look up each number by its field name rather than by arithmetic on
     * _0.
     */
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
    /**
     * The last action in the numbered series, _9, is 2131296335, and the next field, action0,
     * jumps to 2131296339. Every name in the series from _0 to _31 has exactly one field, and
     * together they fill 2131296304 to 2131296335 without a hole.
     */
    public static final int accessibility_custom_action_9 = 2131296335;
    /**
     * action0 sorts after the accessibility entries because, in character order, "ac" followed by
     * "c" comes before "ac" followed by "t". Its value continues the rising sequence.
     */
    public static final int action0 = 2131296339;
    public static final int action_bar = 2131296340;
    public static final int action_bar_activity_content = 2131296341;
    public static final int action_bar_container = 2131296342;
    public static final int action_bar_root = 2131296343;
    public static final int action_bar_spinner = 2131296344;
    public static final int action_bar_subtitle = 2131296345;
    public static final int action_bar_title = 2131296346;
    /**
     * Values skip by small amounts inside this group: action_bar_title is 2131296346 and
     * action_container is 2131296349. The values in between belong to no field in this class.
     */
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
    /**
     * ad_root_container and add are adjacent, at 2131296373 and 2131296374. The blank line after
     * add does not mark a break in the numbering on its own; here the next value, 2131296386,
     * happens to be 12 higher.
     */
    public static final int ad_root_container = 2131296373;
    public static final int add = 2131296374;

    /**
     * This is the only entry between add and the adsdk_ group. Its 2131296386 is 12 above add's
     * 2131296374 and 8 below adsdk_action_lay's 2131296394.
     */
    public static final int ads_detail_progress_v42 = 2131296386;

    /**
     * The adsdk_ group holds eight consecutive values, from 2131296394 to 2131296401, in the
     * alphabetical order of their suffixes. Inserting a field into the middle with a new literal
     * would break the strict rise unless the value fits between its neighbours.
     */
    public static final int adsdk_action_lay = 2131296394;
    public static final int adsdk_action_outlay = 2131296395;
    public static final int adsdk_action_view_button = 2131296396;
    public static final int adsdk_custom_lottie_animation_view = 2131296397;
    public static final int adsdk_materials_lay = 2131296398;
    public static final int adsdk_root_lay = 2131296399;
    public static final int adsdk_second_splash_view = 2131296400;
    public static final int adsdk_vivo_action_view = 2131296401;
    public static final int alertTitle = 2131296405;
    public static final int aligned = 2131296406;
    public static final int always = 2131296412;
    /**
     * animateToEnd and animateToStart are one apart, at 2131296415 and 2131296416. As with the TOP
     * and BOTTOM pairs, End sorts ahead of Start by spelling alone.
     */
    public static final int animateToEnd = 2131296415;
    public static final int animateToStart = 2131296416;

    /**
     * The widest step in this part of the table is here: animateToStart is 2131296416 and arc is
     * 2131296515, 99 apart. None of those intermediate numbers is a field of this class.
     */
    public static final int arc = 2131296515;
    public static final int arrow = 2131296522;
    public static final int asConfigured = 2131296529;
    public static final int async = 2131296532;
    /**
     * auto, autoComplete, autoCompleteToEnd and autoCompleteToStart run from 2131296536 to
     * 2131296539 without a break. Shorter prefixes sort before their longer extensions, which is
     * why auto comes first.
     */
    public static final int auto = 2131296536;
    public static final int autoComplete = 2131296537;
    public static final int autoCompleteToEnd = 2131296538;
    public static final int autoCompleteToStart = 2131296539;
    public static final int automatic = 2131296541;

    public static final int barrage_view_holder = 2131296565;
    public static final int barrier = 2131296566;
    public static final int baseline = 2131296574;
    public static final int beginning = 2131296594;
    public static final int bg_view = 2131296596;
    /**
     * The blank_ entries fill 2131296607 through 2131296614, eight values in a row. They share a
     * prefix, but the code itself groups nothing; each field stands alone.
     */
    public static final int blank_assist_text = 2131296607;
    public static final int blank_bottom_operate = 2131296608;
    public static final int blank_center = 2131296609;
    public static final int blank_icon = 2131296610;
    public static final int blank_icon_text_layout = 2131296611;
    public static final int blank_operate = 2131296612;
    public static final int blank_root_view = 2131296613;
    public static final int blank_text = 2131296614;
    public static final int blocking = 2131296619;
    public static final int bold = 2131296622;
    public static final int bottom = 2131296623;
    public static final int bounce = 2131296644;
    /**
     * The btn_ names start at 2131296652 but skip values inside the group, for example 2131296653
     * to 2131296655 and 2131296656 to 2131296662. Only the numbers written here are defined.
     */
    public static final int btn_debug_click_check = 2131296652;
    public static final int btn_debug_demo_more = 2131296653;
    public static final int btn_exit = 2131296655;
    public static final int btn_export = 2131296656;
    public static final int btn_pause = 2131296662;
    public static final int btn_play = 2131296663;
    public static final int buttonPanel = 2131296676;
    public static final int button_icon = 2131296678;

    /**
     * cancel_action (2131296699), cancel_button (2131296703), cancel_tv (2131296707) and
     * cancel_view (2131296708) share a prefix but are not adjacent. Treat each value as opaque.
     */
    public static final int cancel_action = 2131296699;
    public static final int cancel_button = 2131296703;
    public static final int cancel_tv = 2131296707;
    public static final int cancel_view = 2131296708;
    public static final int capture_layout = 2131296711;
    public static final int center = 2131296794;
    public static final int chain = 2131296799;
    public static final int checkbox = 2131296824;
    public static final int checkbox_export_log = 2131296826;
    public static final int checked = 2131296828;
    /**
     * chip, then chip1 to chip3, then chip_group take 2131296837 to 2131296841. Here the number in
     * the name matches the offset from chip, but only by the way the literals fall, and nothing
     * relies on it.
     */
    public static final int chip = 2131296837;
    public static final int chip1 = 2131296838;
    public static final int chip2 = 2131296839;
    public static final int chip3 = 2131296840;
    public static final int chip_group = 2131296841;
    public static final int chronometer = 2131296845;
    public static final int circle = 2131296846;
    public static final int circleView = 2131296848;
    public static final int circle_center = 2131296849;
    public static final int circular = 2131296850;
    public static final int clear_text = 2131296871;
    /**
     * clockwise is 2131296880, while counterclockwise, further down, is 2131296994. Two names that
     * read as opposites are not adjacent or related by value.
     */
    public static final int clockwise = 2131296880;
    public static final int collapseActionView = 2131296885;
    public static final int comm_retry_btn = 2131296889;
    public static final int component = 2131296909;
    public static final int compress = 2131296910;
    public static final int confirm_button = 2131296911;
    public static final int confirm_tv = 2131296912;
    public static final int container = 2131296929;
    public static final int content = 2131296932;
    public static final int contentPanel = 2131296933;
    public static final int contentView = 2131296934;
    public static final int contiguous = 2131296957;
    public static final int coordinator = 2131296958;
    public static final int cos = 2131296961;
    /**
     * countdownView (2131296962) and counterclockwise (2131296994) are neighbours by name but 32
     * apart by value.
     */
    public static final int countdownView = 2131296962;
    public static final int counterclockwise = 2131296994;
    /**
     * current_play_position, custom, customPanel and cut take 2131297040 to 2131297047. The last
     * step, from 2131297042 to 2131297047, shows that values can skip even inside a run of
     * adjacent names.
     */
    public static final int current_play_position = 2131297040;
    public static final int custom = 2131297041;
    public static final int customPanel = 2131297042;
    public static final int cut = 2131297047;


    /**
     * The two blank lines above are layout only: cut is 2131297047 and dash_line is 2131297048,
     * the next integer.
     */
    public static final int dash_line = 2131297048;
    public static final int date_picker_actions = 2131297050;
    public static final int debug_rl = 2131297054;
    public static final int decelerate = 2131297055;
    public static final int decelerateAndComplete = 2131297056;
    public static final int decor_content_parent = 2131297057;
    public static final int defaultBottomView = 2131297059;
    public static final int defaultHeight = 2131297060;
    public static final int default_activity_button = 2131297061;
    public static final int default_footer_loading_lottie = 2131297062;
    public static final int delete_tv = 2131297067;
    public static final int deltaRelative = 2131297068;
    /**
     * The design_ names run contiguously from 2131297073 to 2131297077. The _stub entry sits right
     * after its base name because the underscore suffix sorts after the shorter name.
     */
    public static final int design_bottom_sheet = 2131297073;
    public static final int design_menu_item_action_area = 2131297074;
    public static final int design_menu_item_action_area_stub = 2131297075;
    public static final int design_menu_item_text = 2131297076;
    public static final int design_navigation_view = 2131297077;
    public static final int dialog_button = 2131297083;
    public static final int dialog_title = 2131297084;
    public static final int disableHome = 2131297102;
    public static final int disjoint = 2131297105;
    public static final int divider = 2131297111;
    public static final int dot = 2131297118;
    public static final int download = 2131297121;
    /**
     * dragDown through dragUp fill six consecutive values, 2131297122 to 2131297127, in the
     * alphabetical order Down, End, Left, Right, Start, Up. Value order here says nothing about
     * direction, so comparing two of these ids for "less than" has no geometric meaning.
     */
    public static final int dragDown = 2131297122;
    public static final int dragEnd = 2131297123;
    public static final int dragLeft = 2131297124;
    public static final int dragRight = 2131297125;
    public static final int dragStart = 2131297126;
    public static final int dragUp = 2131297127;
    public static final int drag_hot = 2131297130;
    public static final int dropdown_menu = 2131297136;
    /**
     * easeIn, easeInOut and easeOut are 2131297138, 2131297139 and 2131297140. The
     * In-then-InOut-then-Out order comes from spelling, not from any curve.
     */
    public static final int easeIn = 2131297138;
    public static final int easeInOut = 2131297139;
    public static final int easeOut = 2131297140;
    public static final int edit_query = 2131297144;
    public static final int elastic = 2131297148;
    /**
     * end, endToStart and end_padder are consecutive at 2131297160 to 2131297162. The camel-case
     * form comes before the underscore form because an uppercase letter sorts before '_' and
     * lowercase letters sort after it.
     */
    public static final int end = 2131297160;
    public static final int endToStart = 2131297161;
    public static final int end_padder = 2131297162;
    public static final int error = 2131297173;
    public static final int et_js_prompt = 2131297174;
    public static final int expand_activities_button = 2131297186;
    public static final int expanded_menu = 2131297188;


    /**
     * After the blank lines, fade (2131297211) is 23 above expanded_menu's 2131297188.
     */
    public static final int fade = 2131297211;
    public static final int feedback_bottom_arrow = 2131297230;
    public static final int feedback_menu_layout = 2131297232;
    public static final int feedback_top_arrow = 2131297235;
    public static final int fill = 2131297242;
    public static final int filled = 2131297245;

    public static final int first_page = 2131297276;

    public static final int fixed = 2131297290;
    public static final int fl_small_download = 2131297297;
    public static final int flip = 2131297308;
    public static final int floating = 2131297313;
    public static final int forever = 2131297342;
    public static final int fragment_container_view_tag = 2131297354;

    /**
     * fromDefault and fromTorviRia are one apart, at 2131297358 and 2131297359. Field names are
     * case sensitive, so the mixed-case spelling must be used exactly as written.
     */
    public static final int fromDefault = 2131297358;
    public static final int fromTorviRia = 2131297359;

    /**
     * The g2_level_ suffixes sort as l, m, s, xl, xs, xxs, xxxs and take 2131297370 to 2131297376
     * in that order. Value order is therefore not size order: g2_level_xl (2131297373) is above
     * g2_level_s (2131297372) but below g2_level_xs (2131297374).
     */
    public static final int g2_level_l = 2131297370;
    public static final int g2_level_m = 2131297371;
    public static final int g2_level_s = 2131297372;
    public static final int g2_level_xl = 2131297373;
    public static final int g2_level_xs = 2131297374;
    public static final int g2_level_xxs = 2131297375;
    public static final int g2_level_xxxs = 2131297376;

    /**
     * ghost_view and ghost_view_holder are adjacent, at 2131297420 and 2131297421. A _holder entry
     * directly above its base name is the same suffix pattern seen elsewhere in the table.
     */
    public static final int ghost_view = 2131297420;
    public static final int ghost_view_holder = 2131297421;

    public static final int glide_custom_view_target_tag = 2131297422;
    public static final int gone = 2131297423;

    public static final int group_divider = 2131297443;
    public static final int guideline = 2131297470;
    public static final int hardware = 2131297487;
    public static final int header_title = 2131297492;
    /**
     * home, homeAsUp, honorRequest and horizontal fill 2131297528 to 2131297531 without a break.
     */
    public static final int home = 2131297528;
    public static final int homeAsUp = 2131297529;
    public static final int honorRequest = 2131297530;
    public static final int horizontal = 2131297531;

    public static final int icon = 2131297564;
    public static final int icon_group = 2131297569;
    /**
     * ifRoom, ignore and ignoreRequest are consecutive (2131297582 to 2131297584). image follows
     * at 2131297586, skipping one value.
     */
    public static final int ifRoom = 2131297582;
    public static final int ignore = 2131297583;
    public static final int ignoreRequest = 2131297584;
    public static final int image = 2131297586;

    public static final int img_btn_debug_switch = 2131297605;
    public static final int indent = 2131297615;
    public static final int info = 2131297620;
    public static final int invisible = 2131297634;
    public static final int inward = 2131297635;
    public static final int italic = 2131297639;

    /**
     * The item_ entries are not contiguous: item_divider is 2131297645 but item_root_layout is
     * 2131297656.
     */
    public static final int item_content = 2131297643;
    public static final int item_content_with_dot = 2131297644;
    public static final int item_divider = 2131297645;
    public static final int item_root_layout = 2131297656;
    public static final int item_title = 2131297661;
    public static final int item_touch_helper_previous_elevation = 2131297662;

    /**
     * iv_1, iv_2 and iv_3 are 2131297666, 2131297667 and 2131297668. Their numeric suffixes line
     * up with the values here only because three single-digit suffixes also sort numerically.
     */
    public static final int iv_1 = 2131297666;
    public static final int iv_2 = 2131297667;
    public static final int iv_3 = 2131297668;

    /**
     * The iv_ entries below are separated by blank lines and by value skips, for example
     * iv_app_icon at 2131297672 and iv_big_close at 2131297678. Each is a separate, opaque value.
     */
    public static final int iv_app_close = 2131297671;
    public static final int iv_app_icon = 2131297672;

    public static final int iv_big_close = 2131297678;

    public static final int iv_close = 2131297683;
    public static final int iv_default_close = 2131297687;
    public static final int iv_detail_back = 2131297688;

    public static final int iv_full_screen = 2131297696;
    public static final int iv_icon = 2131297701;
    public static final int iv_icon_empty = 2131297702;

    public static final int iv_mute = 2131297713;
    public static final int iv_net_error = 2131297714;

    public static final int iv_no_network_back = 2131297719;
    public static final int iv_not_full_screen = 2131297720;
    public static final int iv_not_interesting = 2131297721;
    public static final int iv_patch_back = 2131297722;

    public static final int iv_popular_close = 2131297724;
    public static final int iv_privacy_back = 2131297725;

    public static final int iv_rating_close = 2131297728;

    public static final int iv_report_feedback = 2131297731;

    public static final int iv_small_close = 2131297734;

    /**
     * jumpToEnd and jumpToStart are one apart (2131297848, 2131297849), the same End-before-Start
     * pattern as the other pairs.
     */
    public static final int jumpToEnd = 2131297848;
    public static final int jumpToStart = 2131297849;
    public static final int keep_background = 2131297850;
    /**
     * kn_ad_download_process_ll (2131297856) and kn_ad_download_process_status (2131297857) are
     * adjacent despite the blank line between them. From here, the kn_ and kxk_ groups run as one
     * unbroken sequence of consecutive values up to 2131297965.
     */
    public static final int kn_ad_download_process_ll = 2131297856;

    public static final int kn_ad_download_process_status = 2131297857;
    public static final int kn_ad_download_status = 2131297858;
    public static final int kn_ad_element_root_view = 2131297859;
    public static final int kn_ad_element_rv = 2131297860;
    public static final int kn_ad_mask_layout = 2131297861;

    public static final int kn_ad_promote_slide_view = 2131297862;
    public static final int kn_ad_promote_slide_view_container = 2131297863;
    public static final int kn_ad_slide_lottie_appear = 2131297864;
    public static final int kn_ad_slide_lottie_cycle = 2131297865;
    public static final int kn_ad_slide_lottie_finger = 2131297866;
    public static final int kn_ad_slide_text = 2131297867;
    public static final int kn_ad_statue_icon = 2131297868;
    public static final int kn_ad_view_swipe_track = 2131297869;

    /**
     * These two names contain "tag" and "max_text_level". Java gives them no special handling;
     * they are plain ints like the rest, at 2131297870 and 2131297871.
     */
    public static final int kn_base_double_column_view_touch_tag = 2131297870;
    public static final int kn_base_ignore_max_text_level = 2131297871;
    public static final int kn_double_column_ad = 2131297872;
    public static final int kn_double_column_ad_v2 = 2131297873;



    /**
     * The three blank lines above hide no numbers: kn_double_column_ad_v2 is 2131297873 and
     * kn_double_column_real_root is 2131297874.
     */
    public static final int kn_double_column_real_root = 2131297874;
    public static final int kn_double_column_video_container = 2131297875;
    public static final int kn_double_top_layout = 2131297876;
    public static final int kn_hot_rank_card_icon = 2131297877;
    public static final int kn_hot_rank_card_item_cover = 2131297878;

    /**
     * Blank lines inside the kn_ groups never mark a skipped value. kn_hot_rank_card_item_cover is
     * 2131297878 and kn_hot_rank_card_item_position is 2131297879.
     */
    public static final int kn_hot_rank_card_item_position = 2131297879;
    public static final int kn_hot_rank_card_item_root = 2131297880;
    public static final int kn_hot_rank_card_item_title = 2131297881;
    public static final int kn_hot_rank_card_more = 2131297882;
    public static final int kn_hot_rank_card_title = 2131297883;
    public static final int kn_hot_rank_card_title_area = 2131297884;
    public static final int kn_hot_rank_list = 2131297885;
    public static final int kn_news_author_icon = 2131297886;
    public static final int kn_news_auto_card_banner = 2131297887;

    public static final int kn_news_auto_card_root_view = 2131297888;
    public static final int kn_news_auto_card_view_pager = 2131297889;
    public static final int kn_news_auto_topic_card_image_cover = 2131297890;
    public static final int kn_news_auto_topic_card_root = 2131297891;
    public static final int kn_news_auto_topic_card_title = 2131297892;
    public static final int kn_news_auto_topic_card_title2 = 2131297893;
    public static final int kn_news_auto_topic_shadow_bg = 2131297894;
    public static final int kn_news_brand_ad_image_cover = 2131297895;
    public static final int kn_news_cover_des = 2131297896;
    public static final int kn_news_fab_floating_btn = 2131297897;
    public static final int kn_news_fab_shadow = 2131297898;
    public static final int kn_news_feedback = 2131297899;
    public static final int kn_news_image_cover = 2131297900;
    public static final int kn_news_image_prepare = 2131297901;
    public static final int kn_news_image_txt_type_root = 2131297902;
    public static final int kn_news_label = 2131297903;
    public static final int kn_news_like_icon = 2131297904;
    public static final int kn_news_operation_cover = 2131297905;

    public static final int kn_news_operation_cover_root = 2131297906;
    public static final int kn_news_pic_mask = 2131297907;
    public static final int kn_news_survey_card_title = 2131297908;

    public static final int kn_news_survey_label = 2131297909;
    public static final int kn_news_survey_layout = 2131297910;
    public static final int kn_news_survey_options_container = 2131297911;

    public static final int kn_news_survey_root_view = 2131297912;
    public static final int kn_news_text_container = 2131297913;
    public static final int kn_news_title = 2131297914;
    public static final int kn_news_user_name = 2131297915;
    public static final int kn_news_video_flag = 2131297916;
    /**
     * The kn_stub_ names continue the run at 2131297917 to 2131297919, and the kn_test_text entry
     * after the blank line takes 2131297920.
     */
    public static final int kn_stub_debug_flag = 2131297917;
    public static final int kn_stub_double_ad_coupon_horizontal_view = 2131297918;
    public static final int kn_stub_double_ad_coupon_vertical_view = 2131297919;

    public static final int kn_test_text = 2131297920;
    /**
     * The kxk_ entries carry the same unbroken run forward from 2131297921. kxk_sdk_timer_text
     * ends it at 2131297965, after 110 consecutive values that began at
     * kn_ad_download_process_ll's 2131297856.
     */
    public static final int kxk_ad_coupon_view_amount = 2131297921;
    public static final int kxk_ad_coupon_view_button_content = 2131297922;
    public static final int kxk_ad_coupon_view_coupon_tips = 2131297923;
    public static final int kxk_ad_coupon_view_desc = 2131297924;
    public static final int kxk_ad_coupon_view_title_app = 2131297925;
    public static final int kxk_ad_coupon_view_title_arrow_left = 2131297926;
    public static final int kxk_ad_coupon_view_title_arrow_right = 2131297927;
    public static final int kxk_ad_coupon_view_title_content = 2131297928;
    public static final int kxk_ad_coupon_view_title_layout = 2131297929;
    public static final int kxk_sdk_ad_double_column_download_ads_bg = 2131297930;

    /**
     * kxk_sdk_double_ad_Cover has a capital letter inside it, so it sorts before the lowercase
     * _coupon_ names that follow. Java field names are case sensitive, so "Cover" and "cover"
     * would be different fields.
     */
    public static final int kxk_sdk_double_ad_Cover = 2131297931;
    public static final int kxk_sdk_double_ad_Cover_bg = 2131297932;
    public static final int kxk_sdk_double_ad_Cover_mask = 2131297933;
    public static final int kxk_sdk_double_ad_coupon_horizontal_view = 2131297934;
    public static final int kxk_sdk_double_ad_coupon_vertical_view = 2131297935;
    public static final int kxk_sdk_double_ad_custom_download_btn = 2131297936;

    public static final int kxk_sdk_double_ad_custom_download_btn_url = 2131297937;
    public static final int kxk_sdk_double_ad_custom_download_btn_v2 = 2131297938;
    public static final int kxk_sdk_double_ad_developer = 2131297939;
    /**
     * The suffix is spelled "devider" here and in the related entries. Any reference must match
     * that spelling exactly or it will not compile.
     */
    public static final int kxk_sdk_double_ad_developer_devider = 2131297940;
    public static final int kxk_sdk_double_ad_download_num = 2131297941;

    public static final int kxk_sdk_double_ad_func = 2131297942;
    public static final int kxk_sdk_double_ad_func_devider = 2131297943;
    public static final int kxk_sdk_double_ad_head_img_container = 2131297944;
    public static final int kxk_sdk_double_ad_name = 2131297945;

    public static final int kxk_sdk_double_ad_permission = 2131297946;
    public static final int kxk_sdk_double_ad_permission_devider = 2131297947;
    public static final int kxk_sdk_double_ad_privacy = 2131297948;
    public static final int kxk_sdk_double_ad_promoteSlogan = 2131297949;
    public static final int kxk_sdk_double_ad_score = 2131297950;
    public static final int kxk_sdk_double_ad_tag = 2131297951;
    public static final int kxk_sdk_double_ad_title_bottom = 2131297952;
    public static final int kxk_sdk_double_ad_title_top = 2131297953;
    public static final int kxk_sdk_double_ad_top_child_layout = 2131297954;
    public static final int kxk_sdk_double_ad_top_layout = 2131297955;
    public static final int kxk_sdk_double_ad_version = 2131297956;
    public static final int kxk_sdk_double_ad_version_devider = 2131297957;
    public static final int kxk_sdk_double_column_ad_root = 2131297958;
    public static final int kxk_sdk_double_column_ad_video_container = 2131297959;
    public static final int kxk_sdk_download_btn_layout = 2131297960;
    public static final int kxk_sdk_last_duration_text = 2131297961;
    public static final int kxk_sdk_six_element_layout_bottom = 2131297962;
    public static final int kxk_sdk_small_double_column_ad_icon = 2131297963;
    public static final int kxk_sdk_status_text = 2131297964;
    public static final int kxk_sdk_timer_text = 2131297965;
    /**
     * labelView (2131297966) follows straight on from the last kxk_ value. Then labeled skips to
     * 2131297974.
     */
    public static final int labelView = 2131297966;
    public static final int labeled = 2131297974;
    public static final int landing_apk_icon = 2131297976;
    public static final int landing_apk_name = 2131297977;
    public static final int landing_apk_size = 2131297978;
    public static final int layout = 2131297980;

    public static final int layout_error_page = 2131297982;


    public static final int left = 2131297991;
    public static final int leftBottom = 2131297992;
    public static final int leftToRight = 2131297993;
    public static final int leftTop = 2131297994;
    public static final int left_button = 2131297997;
    public static final int left_icon = 2131297998;
    /**
     * line1 and line3 hold adjacent values, 2131298023 and 2131298024. The digits in a name say
     * nothing about the field's value.
     */
    public static final int line = 2131298022;
    public static final int line1 = 2131298023;
    public static final int line3 = 2131298024;
    public static final int linear = 2131298028;
    public static final int listMode = 2131298033;
    public static final int list_ad_btn = 2131298034;
    public static final int list_big_pic = 2131298035;

    public static final int list_close_button = 2131298036;
    public static final int list_dsp_name = 2131298037;
    public static final int list_ending_card_app_name = 2131298038;
    public static final int list_ending_card_icon = 2131298039;
    public static final int list_group_pic = 2131298040;
    public static final int list_item = 2131298044;
    public static final int list_small_pic = 2131298055;

    public static final int list_title = 2131298057;
    public static final int list_video_layout = 2131298058;
    public static final int list_view = 2131298059;
    /**
     * The ll_ entries are scattered between 2131298071 and 2131298114, with several skips. Inside
     * the group, pairs such as ll_js_prompt_cancel and ll_js_prompt_confirm are adjacent at
     * 2131298086 and 2131298087.
     */
    public static final int ll_ad_tag = 2131298071;
    public static final int ll_app_open = 2131298072;
    public static final int ll_big_ad_tag = 2131298073;
    public static final int ll_big_download = 2131298074;

    public static final int ll_close = 2131298079;


    public static final int ll_default_ad_tag = 2131298081;
    public static final int ll_default_download = 2131298082;
    public static final int ll_download = 2131298083;

    public static final int ll_js_prompt_cancel = 2131298086;
    public static final int ll_js_prompt_confirm = 2131298087;
    public static final int ll_label = 2131298088;
    public static final int ll_load_more = 2131298090;
    public static final int ll_popular_ad_tag = 2131298097;
    public static final int ll_rating = 2131298099;
    public static final int ll_rating_ad_tag = 2131298100;

    public static final int ll_small_ad_tag = 2131298108;
    public static final int ll_small_close = 2131298109;
    public static final int ll_small_download = 2131298110;

    public static final int ll_video_webView = 2131298113;
    public static final int ll_view_page = 2131298114;
    public static final int load_more_footer = 2131298117;


    public static final int lottie_layer_name = 2131298137;

    /**
     * lv1 to lv7 take 2131298146 to 2131298152, one value each. So lv1 plus 6 equals lv7 here, but
     * that holds only because of these literals, and nothing else in this class enforces it.
     */
    public static final int lv1 = 2131298146;
    public static final int lv2 = 2131298147;
    public static final int lv3 = 2131298148;
    public static final int lv4 = 2131298149;
    public static final int lv5 = 2131298150;
    public static final int lv6 = 2131298151;
    public static final int lv7 = 2131298152;


    /**
     * The number in margin_20 and margin_24 is not a size in the value: margin_20 is 2131298176
     * and margin_24 is 2131298177.
     */
    public static final int margin_20 = 2131298176;
    public static final int margin_24 = 2131298177;
    public static final int margin_intent = 2131298178;
    public static final int mask_btn_download = 2131298182;
    public static final int mask_btn_layout = 2131298183;
    public static final int mask_text_layout = 2131298186;
    public static final int masked = 2131298189;
    /**
     * The material_clock_ entries run from 2131298191 to 2131298196. material_hour_text_input then
     * skips to 2131298198.
     */
    public static final int material_clock_display = 2131298191;
    public static final int material_clock_face = 2131298192;
    public static final int material_clock_hand = 2131298193;
    public static final int material_clock_period_am_button = 2131298194;
    public static final int material_clock_period_pm_button = 2131298195;
    public static final int material_clock_period_toggle = 2131298196;
    public static final int material_hour_text_input = 2131298198;
    public static final int material_hour_tv = 2131298199;
    public static final int material_label = 2131298201;
    public static final int material_minute_text_input = 2131298203;
    public static final int material_minute_tv = 2131298204;
    public static final int material_textinput_timepicker = 2131298205;
    /**
     * material_timepicker_cancel_button is 2131298206, and the entry after the blank lines,
     * material_timepicker_container, is 2131298207, so the break in the text is not a break in the
     * values.
     */
    public static final int material_timepicker_cancel_button = 2131298206;


    public static final int material_timepicker_container = 2131298207;
    public static final int material_timepicker_edit_text = 2131298208;
    public static final int material_timepicker_mode_button = 2131298209;
    public static final int material_timepicker_ok_button = 2131298210;
    public static final int material_timepicker_view = 2131298211;
    public static final int material_value_index = 2131298212;
    public static final int media_actions = 2131298214;
    public static final int message = 2131298237;
    public static final int message_tv = 2131298247;
    public static final int middle = 2131298251;

    public static final int middle_title = 2131298265;
    public static final int mini = 2131298268;
    public static final int monospace = 2131298295;
    public static final int month_grid = 2131298296;
    public static final int month_navigation_bar = 2131298297;
    public static final int month_navigation_fragment_toggle = 2131298298;
    public static final int month_navigation_next = 2131298299;
    public static final int month_navigation_previous = 2131298300;
    public static final int month_title = 2131298302;
    public static final int motion_base = 2131298321;
    /**
     * The mtrl_ entries fill 2131298323 to 2131298345 without a skip, 23 values in alphabetical
     * order of their suffixes.
     */
    public static final int mtrl_anchor_parent = 2131298323;
    public static final int mtrl_calendar_day_selector_frame = 2131298324;
    public static final int mtrl_calendar_days_of_week = 2131298325;
    public static final int mtrl_calendar_frame = 2131298326;
    public static final int mtrl_calendar_main_pane = 2131298327;
    public static final int mtrl_calendar_months = 2131298328;
    public static final int mtrl_calendar_selection_frame = 2131298329;
    public static final int mtrl_calendar_text_input_frame = 2131298330;
    public static final int mtrl_calendar_year_selector_frame = 2131298331;
    public static final int mtrl_card_checked_layer_id = 2131298332;
    public static final int mtrl_child_content_container = 2131298333;
    public static final int mtrl_internal_children_alpha_tag = 2131298334;
    public static final int mtrl_motion_snapshot_view = 2131298335;
    public static final int mtrl_picker_fullscreen = 2131298336;
    public static final int mtrl_picker_header = 2131298337;
    public static final int mtrl_picker_header_selection_text = 2131298338;
    public static final int mtrl_picker_header_title_and_selection = 2131298339;
    public static final int mtrl_picker_header_toggle = 2131298340;
    public static final int mtrl_picker_text_input_date = 2131298341;
    public static final int mtrl_picker_text_input_range_end = 2131298342;
    public static final int mtrl_picker_text_input_range_start = 2131298343;
    public static final int mtrl_picker_title_text = 2131298344;
    public static final int mtrl_view_tag_bottom_padding = 2131298345;
    public static final int multiply = 2131298363;
    public static final int native_express_image = 2131298371;
    public static final int native_express_video = 2131298372;
    public static final int native_express_video_view = 2131298373;
    /**
     * The navigation_bar_item_ names are consecutive from 2131298375 to 2131298380.
     * navigation_header_container skips to 2131298382.
     */
    public static final int navigation_bar_item_active_indicator_view = 2131298375;
    public static final int navigation_bar_item_icon_container = 2131298376;
    public static final int navigation_bar_item_icon_view = 2131298377;
    public static final int navigation_bar_item_labels_group = 2131298378;
    public static final int navigation_bar_item_large_label_view = 2131298379;
    public static final int navigation_bar_item_small_label_view = 2131298380;
    public static final int navigation_header_container = 2131298382;
    /**
     * never (2131298410) and none (2131298658) are 248 apart, the largest step between
     * neighbouring fields in this class. Nothing declared here takes a value in that span.
     */
    public static final int never = 2131298410;
    public static final int none = 2131298658;
    public static final int normal = 2131298660;
    public static final int not_interesting = 2131298671;
    public static final int notification_background = 2131298672;
    public static final int notification_main_column = 2131298674;


    public static final int notification_main_column_container = 2131298675;
    /**
     * off and on are 2131298692 and 2131298696. Despite reading as a pair, they are four apart,
     * and neither value implies the other.
     */
    public static final int off = 2131298692;
    public static final int on = 2131298696;
    /**
     * This block breaks name order but keeps value order. Its names begin with "t", yet it sits
     * between on and outer_page, with values 2131298762 onward that still lie between on's
     * 2131298696 and outer_page's 2131298810. Search this table by value order or by exact name,
     * not by assuming it is alphabetical.
     */
    public static final int torviria_vcore_animatedvectordrawable_listener_rom14 = 2131298762;
    public static final int torviria_vcore_badge_drawable_attach_animator_rom14 = 2131298763;
    public static final int torviria_vcore_badge_drawable_detach_animator_rom14 = 2131298764;
    public static final int torviria_vcore_isblankview_rom16_0 = 2131298765;
    public static final int torviria_vcore_targetscrollview_childview_first_rom16_0 = 2131298766;

    public static final int torviria_vcore_targetscrollview_childview_last_rom16_0 = 2131298767;
    public static final int torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0 = 2131298768;
    public static final int torviria_vcore_viewtouchlistener_alpha_rom14 = 2131298769;
    public static final int torviria_vcore_viewtouchlistener_animType_rom14 = 2131298770;
    public static final int torviria_vcore_viewtouchlistener_checkviewenable_animator_rom14 = 2131298771;
    public static final int torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 2131298772;
    public static final int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 2131298773;
    public static final int torviria_vcore_viewtouchlistener_down_animator_rom14 = 2131298774;
    public static final int torviria_vcore_viewtouchlistener_scale_rom14 = 2131298775;
    /**
     * The viewtouchlistener_ entries run from 2131298769 to 2131298777. The two blank lines before
     * the last one do not mark a skip: 2131298776 is followed directly by 2131298777.
     */
    public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 2131298776;


    public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = 2131298777;


    /**
     * After the block above ends at 2131298777, the next value is 2131298782, so four integers are
     * not assigned here.
     */
    public static final int torviria_vedittext_line_content = 2131298782;
    public static final int torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0 = 2131298783;
    public static final int torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0 = 2131298784;
    public static final int torviria_vtoolbar_edit_center_title_rom14_0 = 2131298789;
    public static final int torviria_vtoolbar_edit_left_button_rom14_0 = 2131298790;
    public static final int torviria_vtoolbar_edit_right_button_rom14_0 = 2131298791;
    public static final int torviria_vtoolbar_expandedcollasp_container_rom14_0 = 2131298792;
    public static final int torviria_vtoolbar_expandedcollasp_title_rom14_0 = 2131298793;
    public static final int torviria_vtoolbar_menu_vcheckbox_rom14_0 = 2131298794;
    public static final int torviria_vtoolbar_navigation_view_btn_rom14_0 = 2131298795;
    public static final int torviria_vtoolbar_navigation_view_rom14_0 = 2131298796;
    public static final int torviria_vtoolbar_normal_sub_title_rom14_0 = 2131298797;


    /**
     * Blank lines separate the toolbar entries, but the values stay consecutive: 2131298797 for
     * the sub-title entry, then 2131298798 here.
     */
    public static final int torviria_vtoolbar_normal_title_rom14_0 = 2131298798;
    public static final int torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0 = 2131298799;
    public static final int torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0 = 2131298800;
    public static final int torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0 = 2131298801;
    public static final int torviria_vtoolbar_veditlayout_container_rom14_0 = 2131298802;
    public static final int torviria_vtoolbar_viewgroup_vcheckbox_rom14_0 = 2131298803;


    public static final int torviria_vtoolbar_viewgroup_vprogressbar_rom14_0 = 2131298804;
    public static final int torviria_vtoolbar_vtoolbarinternal_container_rom14_0 = 2131298805;
    public static final int torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0 = 2131298806;
    /**
     * outer_page returns to the general name order at 2131298810, just above the block that ended
     * at 2131298806.
     */
    public static final int outer_page = 2131298810;
    public static final int outline = 2131298811;
    public static final int outward = 2131298813;
    public static final int packed = 2131298815;
    public static final int padding_intent = 2131298816;
    public static final int pager_debug_layer = 2131298819;
    public static final int parallax = 2131298820;
    public static final int parent = 2131298821;
    public static final int parentPanel = 2131298823;
    public static final int parentRelative = 2131298824;
    public static final int parent_matrix = 2131298825;
    /**
     * password_toggle, path and pathRelative step from 2131298848 to 2131298850 to 2131298851.
     * Adjacent names can differ by two or by one.
     */
    public static final int password_toggle = 2131298848;
    public static final int path = 2131298850;
    public static final int pathRelative = 2131298851;
    public static final int percent = 2131298855;
    public static final int permission_list = 2131298865;
    public static final int permut = 2131298867;
    public static final int pickerView = 2131298879;
    public static final int pin = 2131298880;
    /**
     * The player_ entries are not contiguous: player_overlay is 2131298886 and player_title is
     * 2131298892.
     */
    public static final int play_progress = 2131298883;
    public static final int player_content_frame = 2131298884;
    public static final int player_controller_placeholder = 2131298885;
    public static final int player_overlay = 2131298886;
    public static final int player_title = 2131298892;
    public static final int player_united_player_view = 2131298893;
    public static final int position = 2131298908;
    public static final int postLayout = 2131298911;

    public static final int privacy_text = 2131298937;
    public static final int privacy_webview = 2131298938;
    public static final int progress = 2131298939;
    public static final int progress_bar = 2131298941;
    public static final int progress_circular = 2131298943;
    public static final int progress_horizontal = 2131298944;

    /**
     * radio at 2131299004 is the first value past 2131299000. No field here has a value derived
     * from another, so crossing a round decimal number means nothing.
     */
    public static final int radio = 2131299004;
    public static final int ratingBar = 2131299009;
    public static final int real_root = 2131299015;
    public static final int rec_feeds = 2131299028;
    public static final int rectangles = 2131299055;
    public static final int recycler_debug_info = 2131299057;


    public static final int relative_expose = 2131299066;
    public static final int report_feedback = 2131299070;
    public static final int report_feedback_arrow = 2131299071;
    public static final int report_feedback_content = 2131299072;
    public static final int report_feedback_title = 2131299073;

    /**
     * restart, reverse and reverseSawtooth take 2131299077, 2131299080 and 2131299081. right and
     * its rightBottom/rightToLeft/rightTop forms then run from 2131299083 to 2131299086.
     */
    public static final int restart = 2131299077;
    public static final int reverse = 2131299080;
    public static final int reverseSawtooth = 2131299081;
    public static final int right = 2131299083;
    public static final int rightBottom = 2131299084;
    public static final int rightToLeft = 2131299085;
    public static final int rightTop = 2131299086;

    public static final int right_button = 2131299091;
    public static final int right_icon = 2131299092;

    public static final int right_selected_icon = 2131299101;
    public static final int right_side = 2131299102;
    public static final int rl_big_close = 2131299109;
    public static final int rl_bottom_background = 2131299110;

    public static final int rl_default = 2131299113;
    public static final int rl_default_close = 2131299114;

    public static final int rl_no_network = 2131299123;
    public static final int rl_popular_close = 2131299124;
    public static final int rl_rating_close = 2131299125;
    public static final int root = 2131299132;
    public static final int roundImageView = 2131299137;
    public static final int round_rect = 2131299138;
    public static final int rounded = 2131299139;
    /**
     * row_index_key is a plain int like every other field here (2131299140). The word "key" in its
     * name has no effect on how Java treats it.
     */
    public static final int row_index_key = 2131299140;
    public static final int sans = 2131299151;
    public static final int save_non_transition_alpha = 2131299153;
    public static final int save_overlay_view = 2131299154;
    public static final int sawtooth = 2131299155;
    public static final int scale = 2131299156;
    public static final int screen = 2131299186;
    public static final int scrollIndicatorDown = 2131299209;
    public static final int scrollIndicatorUp = 2131299210;
    public static final int scrollView = 2131299211;
    public static final int scrollable = 2131299217;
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
    /**
     * second_item_layout, second_page, second_page_back and second_page_title are consecutive from
     * 2131299254 to 2131299257, whatever the blank lines between them.
     */
    public static final int second_item_layout = 2131299254;
    public static final int second_page = 2131299255;

    public static final int second_page_back = 2131299256;

    public static final int second_page_title = 2131299257;
    public static final int select_dialog_listview = 2131299275;
    public static final int selected = 2131299277;
    public static final int selection_type = 2131299278;
    public static final int serif = 2131299290;
    public static final int sheet_bar_icon = 2131299324;
    public static final int sheet_btn = 2131299325;
    /**
     * The sheet_dialog_ entries, including those after blank lines, fill 2131299326 through
     * 2131299336 without a skip.
     */
    public static final int sheet_dialog_bottom_button_container = 2131299326;
    public static final int sheet_dialog_button_left = 2131299327;
    public static final int sheet_dialog_button_right = 2131299328;
    public static final int sheet_dialog_close_button = 2131299329;

    public static final int sheet_dialog_main_button = 2131299330;

    public static final int sheet_dialog_secondary_button = 2131299331;
    public static final int sheet_dialog_sub_title = 2131299332;
    public static final int sheet_dialog_title = 2131299333;
    public static final int sheet_dialog_title_container = 2131299334;
    public static final int sheet_dialog_title_description = 2131299335;
    public static final int sheet_dialog_title_image = 2131299336;


    public static final int shortcut = 2131299337;
    public static final int showCustom = 2131299338;
    public static final int showHome = 2131299339;
    public static final int showTitle = 2131299340;
    public static final int sin = 2131299342;
    /**
     * size_l, size_m, size_s and size_xl are 2131299348 to 2131299351 in alphabetical order. As
     * with g2_level_, a larger value does not mean a larger size.
     */
    public static final int size_l = 2131299348;
    public static final int size_m = 2131299349;
    public static final int size_s = 2131299350;
    public static final int size_xl = 2131299351;
    public static final int slide = 2131299354;
    public static final int small_title = 2131299360;
    public static final int snackbar_action = 2131299361;
    public static final int snackbar_text = 2131299362;
    public static final int software = 2131299365;
    public static final int spacer = 2131299374;
    public static final int special_effects_controller_view_tag = 2131299375;
    public static final int splash_custom_view = 2131299380;
    public static final int spline = 2131299381;
    public static final int split_action_bar = 2131299382;
    public static final int spread = 2131299384;
    public static final int spread_inside = 2131299385;
    public static final int spring = 2131299386;
    public static final int square = 2131299387;
    /**
     * src_atop, src_in and src_over are three consecutive values, 2131299391 to 2131299393.
     */
    public static final int src_atop = 2131299391;
    public static final int src_in = 2131299392;
    public static final int src_over = 2131299393;


    public static final int standard = 2131299402;
    public static final int start = 2131299403;
    public static final int startHorizontal = 2131299404;
    public static final int startToEnd = 2131299407;
    public static final int startVertical = 2131299408;
    public static final int staticLayout = 2131299415;
    public static final int staticPostLayout = 2131299416;

    public static final int status_bar_latest_event_content = 2131299428;
    public static final int stop = 2131299429;
    public static final int stretch = 2131299431;
    public static final int stroke = 2131299432;
    /**
     * style1 and style2 are 2131299434 and 2131299435. The digit suffix does not add to the value.
     */
    public static final int style1 = 2131299434;
    public static final int style2 = 2131299435;
    public static final int submenuarrow = 2131299439;
    public static final int submit_area = 2131299440;


    public static final int subtitle_container = 2131299442;
    public static final int tabMode = 2131299450;
    public static final int tab_layout_debug = 2131299452;

    /**
     * The tag_ entries fill 21 consecutive values, from 2131299455 to 2131299475. Every one is a
     * distinct positive int below Integer.MAX_VALUE (2147483647), as is every value in this class.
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
    /**
     * The four test_ entries are consecutive at 2131299478 to 2131299481, and text follows at
     * 2131299482.
     */
    public static final int test_checkbox_android_button_tint = 2131299478;
    public static final int test_checkbox_app_button_tint = 2131299479;
    public static final int test_radiobutton_android_button_tint = 2131299480;
    public static final int test_radiobutton_app_button_tint = 2131299481;
    public static final int text = 2131299482;
    public static final int text2 = 2131299483;
    public static final int textSpacerNoButtons = 2131299485;
    public static final int textSpacerNoTitle = 2131299486;
    public static final int text_input_end_icon = 2131299494;
    public static final int text_input_error_icon = 2131299495;
    public static final int text_input_start_icon = 2131299496;
    public static final int textinput_counter = 2131299503;
    public static final int textinput_error = 2131299504;
    public static final int textinput_helper_text = 2131299505;
    public static final int textinput_placeholder = 2131299506;
    public static final int textinput_prefix_text = 2131299507;
    public static final int textinput_suffix_text = 2131299508;
    public static final int time = 2131299523;
    public static final int title = 2131299588;
    public static final int titleDividerNoCustom = 2131299589;
    public static final int titleLayout = 2131299590;
    public static final int title_bar = 2131299598;
    public static final int title_bottom_line = 2131299599;
    public static final int title_container = 2131299600;
    public static final int title_layout = 2131299605;
    public static final int title_root = 2131299607;
    public static final int title_template = 2131299609;
    public static final int top = 2131299648;
    public static final int topPanel = 2131299649;
    public static final int total_play_duration = 2131299687;
    public static final int touch_outside = 2131299688;
    public static final int track_select = 2131299689;
    public static final int transition_current_scene = 2131299716;
    public static final int transition_layout_save = 2131299717;
    public static final int transition_position = 2131299718;
    public static final int transition_scene_layoutid_cache = 2131299719;
    public static final int transition_transform = 2131299720;


    public static final int triangle = 2131299723;
    /**
     * These appdownloader_ entries run from 2131299724 to 2131299735 in suffix order, and the next
     * three continue to 2131299738. None of their values is computed from another.
     */
    public static final int tt_appdownloader_action = 2131299724;
    public static final int tt_appdownloader_desc = 2131299725;
    public static final int tt_appdownloader_download_progress = 2131299726;
    public static final int tt_appdownloader_download_progress_new = 2131299727;
    public static final int tt_appdownloader_download_size = 2131299728;
    public static final int tt_appdownloader_download_status = 2131299729;
    public static final int tt_appdownloader_download_success = 2131299730;
    public static final int tt_appdownloader_download_success_size = 2131299731;
    public static final int tt_appdownloader_download_success_status = 2131299732;
    public static final int tt_appdownloader_download_text = 2131299733;
    public static final int tt_appdownloader_icon = 2131299734;
    public static final int tt_appdownloader_root = 2131299735;
    public static final int tt_id_render_tag = 2131299736;
    public static final int tt_id_root_web_view = 2131299737;
    public static final int tt_shake_tag_key = 2131299738;
    /**
     * tv_ad_tag is 2131299751, and the tv_app_ group that follows is consecutive from 2131299756
     * to 2131299762. The blank line between them stands for a skip of five values.
     */
    public static final int tv_ad_tag = 2131299751;

    public static final int tv_app_dec = 2131299756;
    public static final int tv_app_detail = 2131299757;
    public static final int tv_app_developer = 2131299758;
    public static final int tv_app_name = 2131299759;
    public static final int tv_app_open = 2131299760;
    public static final int tv_app_privacy = 2131299761;
    public static final int tv_app_version = 2131299762;
    public static final int tv_ask_cancel = 2131299763;
    public static final int tv_ask_open = 2131299764;
    public static final int tv_ask_title = 2131299765;
    public static final int tv_big_ad_tag = 2131299767;
    public static final int tv_big_ad_text = 2131299768;
    public static final int tv_big_download = 2131299770;
    public static final int tv_close = 2131299791;


    public static final int tv_content = 2131299797;
    public static final int tv_default_ad_tag = 2131299799;
    public static final int tv_default_ad_text = 2131299800;
    public static final int tv_default_download = 2131299801;


    public static final int tv_download = 2131299804;
    public static final int tv_download_text = 2131299805;
    public static final int tv_empty = 2131299809;
    public static final int tv_empty_refresh = 2131299810;
    public static final int tv_empty_setting = 2131299811;
    public static final int tv_empty_text = 2131299812;
    public static final int tv_ending_download = 2131299813;
    public static final int tv_give_up = 2131299823;
    /**
     * tv_ji_xu (2131299836) is directly followed by the tv_js_ entries from 2131299837 to
     * 2131299846, so an underscore-free prefix match like "tv_j" spans both groups.
     */
    public static final int tv_ji_xu = 2131299836;
    public static final int tv_js_alert_confirm = 2131299837;
    public static final int tv_js_alert_message = 2131299838;
    public static final int tv_js_alert_title = 2131299839;
    public static final int tv_js_confirm_cancel = 2131299840;
    public static final int tv_js_confirm_confirm = 2131299841;
    public static final int tv_js_confirm_message = 2131299842;
    public static final int tv_js_confirm_title = 2131299843;
    public static final int tv_js_prompt_cancel = 2131299844;
    public static final int tv_js_prompt_confirm = 2131299845;
    public static final int tv_js_prompt_title = 2131299846;


    public static final int tv_liu_liang = 2131299849;
    public static final int tv_name = 2131299858;
    public static final int tv_net_error_hint = 2131299860;

    public static final int tv_patch_title = 2131299886;
    public static final int tv_permission_description = 2131299887;
    public static final int tv_permission_title = 2131299888;
    public static final int tv_popular_ad_tag = 2131299891;
    public static final int tv_popular_ad_text = 2131299892;
    public static final int tv_popular_download = 2131299893;
    public static final int tv_popular_download_text = 2131299894;
    public static final int tv_rating_ad_tag = 2131299904;
    public static final int tv_rating_ad_text = 2131299905;
    public static final int tv_rating_download = 2131299906;
    public static final int tv_rating_text = 2131299907;
    public static final int tv_replay = 2131299914;
    public static final int tv_skip = 2131299928;
    public static final int tv_small_ad_tag = 2131299929;
    public static final int tv_small_ad_text = 2131299930;
    public static final int tv_small_download = 2131299932;
    public static final int tv_special_text = 2131299934;
    public static final int tv_ti_xing = 2131299943;
    public static final int tv_title = 2131299945;


    public static final int txt_expose_status = 2131299975;


    public static final int txt_key = 2131299976;
    public static final int txt_position_status = 2131299977;
    public static final int txt_value = 2131299978;
    /**
     * type45 through type84 take five consecutive values, 2131299979 to 2131299983. The numbers in
     * the names are neither offsets nor values.
     */
    public static final int type45 = 2131299979;
    public static final int type49 = 2131299980;
    public static final int type56 = 2131299981;
    public static final int type60 = 2131299982;
    public static final int type84 = 2131299983;
    /**
     * unchecked jumps to 2131300036, 53 above type84's 2131299983.
     */
    public static final int unchecked = 2131300036;
    public static final int uniform = 2131300037;
    public static final int unlabeled = 2131300039;
    public static final int up = 2131300040;
    public static final int useLogo = 2131300063;
    public static final int v_video_exception_desc = 2131300070;
    public static final int vbutton_icon = 2131300073;
    public static final int vbutton_sub_title = 2131300074;
    public static final int vbutton_title = 2131300075;
    public static final int vertical = 2131300081;
    public static final int vfeedback_menu_vs_item_merge_content = 2131300085;
    /**
     * video_view_loading (2131300148) and view (2131300152) are four apart. The view_ names after
     * them are scattered up to 2131300194.
     */
    public static final int video_view_loading = 2131300148;
    public static final int view = 2131300152;
    public static final int view_area = 2131300160;
    public static final int view_line = 2131300172;
    public static final int view_offset_helper = 2131300174;
    public static final int view_top_space = 2131300190;
    public static final int view_transparent = 2131300191;
    public static final int view_tree_lifecycle_owner = 2131300192;
    public static final int view_tree_saved_state_registry_owner = 2131300193;
    public static final int view_tree_view_model_store_owner = 2131300194;
    public static final int visible = 2131300214;
    public static final int visible_removing_fragment_view_tag = 2131300215;


    /**
     * This block holds 20 consecutive values, 2131300216 to 2131300235. It follows
     * visible_removing_fragment_view_tag's 2131300215 with no skip, even though two blank lines
     * separate them.
     */
    public static final int vivo_ad_continue_play = 2131300216;
    public static final int vivo_ad_download_btn_lay = 2131300217;
    public static final int vivo_ad_download_lay = 2131300218;
    public static final int vivo_ad_exception_desc = 2131300219;
    public static final int vivo_ad_exception_lay = 2131300220;
    public static final int vivo_ad_load_video_progress = 2131300221;
    public static final int vivo_ad_loading_video = 2131300222;
    public static final int vivo_ad_pkg_download_progress = 2131300223;
    public static final int vivo_ad_pkg_download_text = 2131300224;
    public static final int vivo_ad_pkg_icon = 2131300225;
    public static final int vivo_ad_pkg_title = 2131300226;
    public static final int vivo_ad_play_over = 2131300227;
    public static final int vivo_ad_play_status = 2131300228;
    public static final int vivo_ad_play_status_lay = 2131300229;
    public static final int vivo_ad_preview = 2131300230;
    public static final int vivo_ad_refresh = 2131300231;
    public static final int vivo_ad_replay = 2131300232;
    public static final int vivo_ad_replay_lay = 2131300233;
    public static final int vivo_ad_setting_net = 2131300234;
    public static final int vivo_ad_surface = 2131300235;
    /**
     * vsheet_divider jumps to 2131300403, 168 above the block just before it.
     */
    public static final int vsheet_divider = 2131300403;
    public static final int web_progress = 2131300443;
    public static final int web_view_container = 2131300444;
    public static final int webview_layout = 2131300446;
    public static final int window = 2131300489;
    public static final int withText = 2131300490;
    public static final int withinBounds = 2131300491;
    public static final int wrap = 2131300570;
    public static final int wrap_content = 2131300571;
    public static final int wv_small_download = 2131300574;
    /**
     * The last field holds the largest value, 2131300577. That is 4319 above the first field's
     * 2131296258, and far below Integer.MAX_VALUE, so adding small offsets to any value here
     * cannot overflow an int.
     */
    public static final int zero_corner_chip = 2131300577;

    /**
     * Private and empty, so the class has no instances and exists only to hold the static
     * constants above.
     */
    private R$id() {
    }
}
