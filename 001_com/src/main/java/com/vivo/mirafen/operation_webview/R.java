package com.vivo.mirafen.operation_webview;

public final class R {
  public static final class id {
    public static final int BLACK = 2131296257;

    public static final int BOTTOM_END = 2131296258;

    public static final int BOTTOM_START = 2131296259;

    public static final int CENTER_VERTIACAL_END = 2131296264;

    public static final int CENTER_VERTIACAL_START = 2131296265;

    public static final int CircularProgress = 2131296267;

    public static final int Down = 2131296269;

    public static final int FixedBehind = 2131296274;

    public static final int FixedFront = 2131296275;

    public static final int INNER = 2131296276;

    public static final int IconAndText = 2131296277;

    public static final int MatchLayout = 2131296279;

    public static final int NO_DEBUG = 2131296280;

    public static final int None = 2131296281;

    public static final int OUTER = 2131296282;

    public static final int OnlyText = 2131296283;

    public static final int RelativeLayout1 = 2131296284;

    public static final int SHOW_ALL = 2131296286;

    public static final int SHOW_PATH = 2131296287;

    public static final int SHOW_PROGRESS = 2131296288;

    public static final int Scale = 2131296290;

    public static final int SelfBegin = 2131296291;

    public static final int SelfCenter = 2131296292;

    public static final int SelfEnd = 2131296293;

    public static final int TOP_END = 2131296294;

    public static final int TOP_START = 2131296295;

    public static final int TargetCenter = 2131296296;

    public static final int Translate = 2131296297;

    public static final int Up = 2131296298;

    public static final int WHITE = 2131296299;

    public static final int accelerate = 2131296301;

    public static final int accessibility_action_clickable_span = 2131296302;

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

    public static final int action0 = 2131296339;

    public static final int action_bar = 2131296340;

    public static final int action_bar_activity_content = 2131296341;

    public static final int action_bar_container = 2131296342;

    public static final int action_bar_root = 2131296343;

    public static final int action_bar_spinner = 2131296344;

    public static final int action_bar_subtitle = 2131296345;

    public static final int action_bar_title = 2131296346;

    public static final int action_btn_icon = 2131296347;

    public static final int action_btn_label = 2131296348;

    public static final int action_container = 2131296349;

    public static final int action_content = 2131296350;

    public static final int action_context_bar = 2131296351;

    public static final int action_divider = 2131296352;

    public static final int action_image = 2131296353;

    public static final int action_menu_divider = 2131296354;

    public static final int action_menu_presenter = 2131296355;

    public static final int action_mode_bar = 2131296356;

    public static final int action_mode_bar_stub = 2131296357;

    public static final int action_mode_close_button = 2131296358;

    public static final int action_settings = 2131296359;

    public static final int action_text = 2131296360;

    public static final int actions = 2131296361;

    public static final int activity_chooser_view_content = 2131296362;

    public static final int activity_main = 2131296363;

    public static final int ad_root_container = 2131296373;

    public static final int add = 2131296374;

    public static final int add_more_card_text = 2131296375;

    public static final int added_card_list = 2131296376;

    public static final int adjacent = 2131296381;

    public static final int ads_detail_progress_v42 = 2131296386;

    public static final int adsdk_action_lay = 2131296394;

    public static final int adsdk_action_outlay = 2131296395;

    public static final int adsdk_action_view_button = 2131296396;

    public static final int adsdk_custom_lottie_animation_view = 2131296397;

    public static final int adsdk_materials_lay = 2131296398;

    public static final int adsdk_root_lay = 2131296399;

    public static final int adsdk_second_splash_view = 2131296400;

    public static final int adsdk_vivo_action_view = 2131296401;

    public static final int aircraft_battle = 2131296402;

    public static final int aircraft_battle_card_layout = 2131296403;

    public static final int aircraft_rootview = 2131296404;

    public static final int alertTitle = 2131296405;

    public static final int aligned = 2131296406;

    public static final int all_schedule_button = 2131296408;

    public static final int already_added = 2131296410;

    public static final int already_added_area = 2131296411;

    public static final int always = 2131296412;

    public static final int androidx_window_activity_scope = 2131296414;

    public static final int animateToEnd = 2131296415;

    public static final int animateToStart = 2131296416;

    public static final int ant_forest_hybrid_container = 2131296418;

    public static final int ant_service_bind_state_tv = 2131296419;

    public static final int app_icon = 2131296432;

    public static final int app_name = 2131296441;

    public static final int app_recommand_app_1 = 2131296442;

    public static final int app_recommand_app_2 = 2131296443;

    public static final int app_recommand_app_3 = 2131296444;

    public static final int app_recommand_app_4 = 2131296445;

    public static final int app_recommand_app_5 = 2131296446;

    public static final int app_recommand_card_layout = 2131296447;

    public static final int app_recommand_icon_1 = 2131296448;

    public static final int app_recommand_icon_2 = 2131296449;

    public static final int app_recommand_icon_3 = 2131296450;

    public static final int app_recommand_icon_4 = 2131296451;

    public static final int app_recommand_icon_5 = 2131296452;

    public static final int app_recommand_layout = 2131296453;

    public static final int app_recommand_title_1 = 2131296454;

    public static final int app_recommand_title_2 = 2131296455;

    public static final int app_recommand_title_3 = 2131296456;

    public static final int app_recommand_title_4 = 2131296457;

    public static final int app_recommand_title_5 = 2131296458;

    public static final int app_recommend_replace_bitmap = 2131296459;

    public static final int app_recommend_widget_long_click = 2131296460;

    public static final int applet_card_container = 2131296463;

    public static final int applet_card_layout = 2131296464;

    public static final int applet_card_manage = 2131296465;

    public static final int applet_card_manage_area = 2131296466;

    public static final int applet_recently_used_app_1 = 2131296467;

    public static final int applet_recently_used_app_2 = 2131296468;

    public static final int applet_recently_used_app_3 = 2131296469;

    public static final int applet_recently_used_app_4 = 2131296470;

    public static final int applet_recently_used_app_5 = 2131296471;

    public static final int applet_recently_used_icon_1 = 2131296472;

    public static final int applet_recently_used_icon_2 = 2131296473;

    public static final int applet_recently_used_icon_3 = 2131296474;

    public static final int applet_recently_used_icon_4 = 2131296475;

    public static final int applet_recently_used_icon_5 = 2131296476;

    public static final int applet_recently_used_layout = 2131296477;

    public static final int applet_recently_used_no_history_layout = 2131296478;

    public static final int applet_recently_used_no_history_tv = 2131296479;

    public static final int applet_recently_used_parent_layout = 2131296480;

    public static final int applet_recently_used_title = 2131296481;

    public static final int applet_recently_used_title_1 = 2131296482;

    public static final int applet_recently_used_title_2 = 2131296483;

    public static final int applet_recently_used_title_3 = 2131296484;

    public static final int applet_recently_used_title_4 = 2131296485;

    public static final int applet_recently_used_title_5 = 2131296486;

    public static final int applet_recommand_app_1 = 2131296487;

    public static final int applet_recommand_app_2 = 2131296488;

    public static final int applet_recommand_app_3 = 2131296489;

    public static final int applet_recommand_app_4 = 2131296490;

    public static final int applet_recommand_app_5 = 2131296491;

    public static final int applet_recommand_card_layout = 2131296492;

    public static final int applet_recommand_icon_1 = 2131296493;

    public static final int applet_recommand_icon_2 = 2131296494;

    public static final int applet_recommand_icon_3 = 2131296495;

    public static final int applet_recommand_icon_4 = 2131296496;

    public static final int applet_recommand_icon_5 = 2131296497;

    public static final int applet_recommand_title_1 = 2131296498;

    public static final int applet_recommand_title_2 = 2131296499;

    public static final int applet_recommand_title_3 = 2131296500;

    public static final int applet_recommand_title_4 = 2131296501;

    public static final int applet_recommand_title_5 = 2131296502;

    public static final int applet_recommend_content = 2131296503;

    public static final int applet_recommend_layout = 2131296504;

    public static final int applet_recommend_left_title = 2131296505;

    public static final int applet_recommend_parent_layout = 2131296506;

    public static final int applet_setting_layout = 2131296507;

    public static final int applet_setting_v_toolbar = 2131296508;

    public static final int applet_store_fragment = 2131296509;

    public static final int applet_store_root_layout = 2131296510;

    public static final int arc = 2131296515;

    public static final int arrive_screen_time_tips = 2131296518;

    public static final int arrow = 2131296522;

    public static final int arrow_blue_type = 2131296523;

    public static final int arrow_down_type = 2131296524;

    public static final int arrow_right_type = 2131296527;

    public static final int arrow_up_type = 2131296528;

    public static final int asConfigured = 2131296529;

    public static final int assistant_card_layout = 2131296530;

    public static final int assistant_container = 2131296531;

    public static final int async = 2131296532;

    public static final int atmosphere_image = 2131296533;

    public static final int auto = 2131296536;

    public static final int autoComplete = 2131296537;

    public static final int autoCompleteToEnd = 2131296538;

    public static final int autoCompleteToStart = 2131296539;

    public static final int automatic = 2131296541;

    public static final int back_icon = 2131296543;

    public static final int back_main_venues = 2131296544;

    public static final int badge = 2131296546;

    public static final int banner = 2131296547;

    public static final int bannerContainer = 2131296548;

    public static final int bannerDefaultImage = 2131296549;

    public static final int bannerTitle = 2131296550;

    public static final int bannerViewPager = 2131296551;

    public static final int banner_image_first = 2131296555;

    public static final int banner_image_second = 2131296556;

    public static final int banner_image_view_item = 2131296557;

    public static final int banner_layout = 2131296562;

    public static final int barrage_view_holder = 2131296565;

    public static final int barrier = 2131296566;

    public static final int base_lv = 2131296572;

    public static final int baseline = 2131296574;

    public static final int beginning = 2131296594;

    public static final int bg_view = 2131296596;

    public static final int blank = 2131296606;

    public static final int blank_assist_text = 2131296607;

    public static final int blank_bottom_operate = 2131296608;

    public static final int blank_center = 2131296609;

    public static final int blank_icon = 2131296610;

    public static final int blank_icon_text_layout = 2131296611;

    public static final int blank_operate = 2131296612;

    public static final int blank_root_view = 2131296613;

    public static final int blank_text = 2131296614;

    public static final int blocking = 2131296619;

    public static final int blur_layout = 2131296620;

    public static final int blur_ll = 2131296621;

    public static final int bold = 2131296622;

    public static final int bottom = 2131296623;

    public static final int bottom_divider = 2131296635;

    public static final int bottom_empty_view = 2131296636;

    public static final int bottom_space = 2131296641;

    public static final int bottom_text = 2131296643;

    public static final int bounce = 2131296644;

    public static final int btnArrow = 2131296650;

    public static final int btn_close = 2131296651;

    public static final int btn_debug_click_check = 2131296652;

    public static final int btn_debug_demo_more = 2131296653;

    public static final int btn_exception_refresh = 2131296654;

    public static final int btn_exit = 2131296655;

    public static final int btn_export = 2131296656;

    public static final int btn_install_launcher_copilot = 2131296657;

    public static final int btn_open_favorite_auth = 2131296660;

    public static final int btn_open_favorite_auth_new = 2131296661;

    public static final int btn_pause = 2131296662;

    public static final int btn_play = 2131296663;

    public static final int bubble_guide_delete = 2131296665;

    public static final int bubble_guide_title = 2131296666;

    public static final int bubble_tip_text = 2131296667;

    public static final int bus_line_info_container = 2131296668;

    public static final int bus_line_name = 2131296669;

    public static final int bus_name_container = 2131296670;

    public static final int bus_state = 2131296671;

    public static final int buttonPanel = 2131296676;

    public static final int button_icon = 2131296678;

    public static final int button_img = 2131296679;

    public static final int button_layout = 2131296680;

    public static final int button_list = 2131296681;

    public static final int button_name = 2131296682;

    public static final int buttonbarPanel = 2131296683;

    public static final int calculator_card_content_view = 2131296685;

    public static final int calculator_card_layout = 2131296686;

    public static final int calendar_card_bottom_btn = 2131296687;

    public static final int calendar_card_calendar_view = 2131296688;

    public static final int calendar_card_content_view = 2131296689;

    public static final int calendar_card_layout = 2131296690;

    public static final int calendar_card_week_title = 2131296691;

    public static final int calendar_iv_next_month = 2131296692;

    public static final int calendar_iv_pre_month = 2131296693;

    public static final int calendar_schedule_card_content = 2131296694;

    public static final int calendar_style_icon = 2131296695;

    public static final int calendar_tv_add_more = 2131296696;

    public static final int calendar_tv_year_month = 2131296697;

    public static final int cancel_action = 2131296699;

    public static final int cancel_btn = 2131296702;

    public static final int cancel_button = 2131296703;

    public static final int cancel_search_text = 2131296705;

    public static final int cancel_tv = 2131296707;

    public static final int cancel_view = 2131296708;

    public static final int capture_layout = 2131296711;

    public static final int cardLottieView = 2131296716;

    public static final int card_bottom = 2131296717;

    public static final int card_bottom_btn_container = 2131296718;

    public static final int card_btn_about_favorite = 2131296719;

    public static final int card_btn_enter_favorite = 2131296720;

    public static final int card_btn_show_all_favorite = 2131296721;

    public static final int card_category_gridview = 2131296723;

    public static final int card_category_item_image = 2131296724;

    public static final int card_category_v_toolbar = 2131296725;

    public static final int card_choice = 2131296726;

    public static final int card_content = 2131296727;

    public static final int card_detail_bottom_layout = 2131296729;

    public static final int card_detail_info_layout = 2131296730;

    public static final int card_detail_loading_progress_bar = 2131296731;

    public static final int card_detail_loading_progress_bar_layout = 2131296732;

    public static final int card_detail_title = 2131296733;

    public static final int card_divider = 2131296734;

    public static final int card_download = 2131296735;

    public static final int card_download_count = 2131296736;

    public static final int card_download_count_text = 2131296737;

    public static final int card_download_layout = 2131296738;

    public static final int card_download_layout_container = 2131296739;

    public static final int card_download_plus = 2131296740;

    public static final int card_exclusive = 2131296741;

    public static final int card_fobidden_viewstub = 2131296742;

    public static final int card_headline = 2131296744;

    public static final int card_headline_custom_area_assist = 2131296745;

    public static final int card_headline_custom_area_plugin = 2131296746;

    public static final int card_headline_expand = 2131296747;

    public static final int card_headline_icon = 2131296748;

    public static final int card_headline_setting = 2131296749;

    public static final int card_headline_title = 2131296750;

    public static final int card_health_content = 2131296753;

    public static final int card_health_head = 2131296754;

    public static final int card_health_layout1 = 2131296755;

    public static final int card_icon = 2131296756;

    public static final int card_icon_image = 2131296757;

    public static final int card_info_layout = 2131296760;

    public static final int card_introduce = 2131296761;

    public static final int card_introduction_text = 2131296762;

    public static final int card_list = 2131296763;

    public static final int card_list_activity_listview = 2131296764;

    public static final int card_list_activity_rootview = 2131296765;

    public static final int card_list_category_bt = 2131296766;

    public static final int card_list_hot_topic_bt = 2131296767;

    public static final int card_list_listview_header_image = 2131296768;

    public static final int card_list_listview_header_text = 2131296769;

    public static final int card_list_new_card_bt = 2131296770;

    public static final int card_list_v_toolbar = 2131296771;

    public static final int card_listview = 2131296772;

    public static final int card_middle = 2131296773;

    public static final int card_more_setting_plugin = 2131296775;

    public static final int card_name = 2131296776;

    public static final int card_new_version = 2131296777;

    public static final int card_old_version = 2131296778;

    public static final int card_privacy_content = 2131296779;

    public static final int card_recommand_loading_progress_bar = 2131296780;

    public static final int card_recommend_list_layout = 2131296781;

    public static final int card_recommend_loading_progress_bar = 2131296782;

    public static final int card_settings_list = 2131296783;

    public static final int card_size_text = 2131296784;

    public static final int card_summary = 2131296785;

    public static final int card_thumb_layout = 2131296786;

    public static final int card_thumbnail_expand_image = 2131296787;

    public static final int card_title = 2131296788;

    public static final int card_title_text = 2131296789;

    public static final int card_top = 2131296790;

    public static final int cards_detail_v_toolbar = 2131296791;

    public static final int cards_mainview = 2131296792;

    public static final int category_image = 2131296793;

    public static final int center = 2131296794;

    public static final int center_crop = 2131296795;

    public static final int center_inside = 2131296797;

    public static final int chain = 2131296799;

    public static final int checkCardMode = 2131296818;

    public static final int checkClassicMode = 2131296819;

    public static final int checkFloatMode = 2131296820;

    public static final int check_box_wlan = 2131296821;

    public static final int checkbox = 2131296824;

    public static final int checkbox_export_log = 2131296826;

    public static final int checked = 2131296828;

    public static final int childrenmode_card_layout = 2131296833;

    public static final int childrenmode_content_container = 2131296834;

    public static final int chip = 2131296837;

    public static final int chip1 = 2131296838;

    public static final int chip2 = 2131296839;

    public static final int chip3 = 2131296840;

    public static final int chip_group = 2131296841;

    public static final int choose_station_item_station_distance = 2131296842;

    public static final int choose_station_item_station_name = 2131296843;

    public static final int chose_word_text = 2131296844;

    public static final int chronometer = 2131296845;

    public static final int circle = 2131296846;

    public static final int circleIndicator = 2131296847;

    public static final int circleView = 2131296848;

    public static final int circle_center = 2131296849;

    public static final int circular = 2131296850;

    public static final int city_card_bottom_btn = 2131296851;

    public static final int city_card_city_container = 2131296852;

    public static final int city_card_city_image = 2131296853;

    public static final int city_card_city_sight1 = 2131296854;

    public static final int city_card_city_sight2 = 2131296855;

    public static final int city_card_rank_layout = 2131296856;

    public static final int city_clock_icon_view = 2131296857;

    public static final int city_recommend_tv_location = 2131296858;

    public static final int classicLottieView = 2131296864;

    public static final int clear = 2131296869;

    public static final int clear_back = 2131296870;

    public static final int clear_text = 2131296871;

    public static final int clickRemove = 2131296872;

    public static final int click_btn = 2131296873;

    public static final int click_show_more = 2131296874;

    public static final int click_text = 2131296875;

    public static final int click_update = 2131296876;

    public static final int clockwise = 2131296880;

    public static final int close = 2131296881;

    public static final int close_button = 2131296883;

    public static final int collapseActionView = 2131296885;

    public static final int collection_guide_tint1 = 2131296887;

    public static final int collection_rootview = 2131296888;

    public static final int comm_retry_btn = 2131296889;

    public static final int common_tag_holder = 2131296896;

    public static final int commute_card_bottom_btn = 2131296897;

    public static final int commuter_car_update_time = 2131296898;

    public static final int commuter_switch_text = 2131296899;

    public static final int commuter_time_layout = 2131296900;

    public static final int commuting_img = 2131296901;

    public static final int commuting_self_driving_describe_switcher = 2131296902;

    public static final int commuting_self_driving_describe_text = 2131296903;

    public static final int commuting_self_driving_traffic_condition_bar = 2131296904;

    public static final int commuting_time_text = 2131296905;

    public static final int commuting_transfer = 2131296906;

    public static final int compat_latest = 2131296907;

    public static final int compat_rom11 = 2131296908;

    public static final int component = 2131296909;

    public static final int compress = 2131296910;

    public static final int confirm_button = 2131296911;

    public static final int confirm_tv = 2131296912;

    public static final int contact_card_calllog_layout = 2131296915;

    public static final int contact_card_contact_layout = 2131296916;

    public static final int contact_card_content_view = 2131296917;

    public static final int contact_card_layout = 2131296918;

    public static final int contact_card_tv_calllog = 2131296919;

    public static final int contact_card_tv_calllog_replace = 2131296920;

    public static final int contact_card_tv_contact = 2131296921;

    public static final int contact_card_tv_contact_replace = 2131296922;

    public static final int contact_divider = 2131296923;

    public static final int contact_icon_iv_icon = 2131296924;

    public static final int contact_icon_iv_remove_btn = 2131296925;

    public static final int contact_icon_tv_title = 2131296926;

    public static final int contact_setting_icon_container = 2131296927;

    public static final int contact_setting_tv_jump = 2131296928;

    public static final int container;

    public static final int content = 2131296932;

    public static final int contentPanel = 2131296933;

    public static final int contentView = 2131296934;

    public static final int content_checkbox_layout = 2131296935;

    public static final int content_container = 2131296936;

    public static final int content_description = 2131296937;

    public static final int content_festival = 2131296938;

    public static final int content_img = 2131296939;

    public static final int content_layout = 2131296940;

    public static final int content_listview = 2131296941;

    public static final int content_loading_layout_desc = 2131296942;

    public static final int content_loading_layout_progressbar = 2131296943;

    public static final int content_progress_info_layout = 2131296944;

    public static final int content_progress_layout = 2131296945;

    public static final int content_progress_layout_main_text = 2131296946;

    public static final int content_progress_layout_num = 2131296947;

    public static final int content_progress_layout_percent = 2131296948;

    public static final int content_progress_layout_progressbar = 2131296949;

    public static final int content_progress_layout_text = 2131296950;

    public static final int content_tip = 2131296951;

    public static final int context_list = 2131296953;

    public static final int context_list_layout = 2131296954;

    public static final int context_list_panel = 2131296955;

    public static final int context_list_title = 2131296956;

    public static final int contiguous = 2131296957;

    public static final int coordinator = 2131296958;

    public static final int copyright_text = 2131296960;

    public static final int cos = 2131296961;

    public static final int countdownView = 2131296962;

    public static final int countdown_day_btnArrow = 2131296963;

    public static final int countdown_day_card_bottom_btn = 2131296964;

    public static final int countdown_day_card_content_view = 2131296965;

    public static final int countdown_day_card_layout = 2131296966;

    public static final int countdown_day_card_rootview = 2131296967;

    public static final int countdown_day_content_empty = 2131296968;

    public static final int countdown_day_content_layout = 2131296969;

    public static final int countdown_day_day = 2131296970;

    public static final int countdown_day_day_diff = 2131296971;

    public static final int countdown_day_detail_v_toolbar = 2131296972;

    public static final int countdown_day_item0 = 2131296973;

    public static final int countdown_day_item1 = 2131296974;

    public static final int countdown_day_item2 = 2131296975;

    public static final int countdown_day_item3 = 2131296976;

    public static final int countdown_day_item_container = 2131296977;

    public static final int countdown_day_item_left = 2131296978;

    public static final int countdown_day_item_memorial_day = 2131296979;

    public static final int countdown_day_item_number = 2131296980;

    public static final int countdown_day_item_number_unit = 2131296981;

    public static final int countdown_day_list_delete_btn = 2131296982;

    public static final int countdown_day_list_item_date = 2131296983;

    public static final int countdown_day_list_item_day_diff = 2131296984;

    public static final int countdown_day_list_item_name = 2131296985;

    public static final int countdown_day_list_layout = 2131296986;

    public static final int countdown_day_list_v_toolbar = 2131296987;

    public static final int countdown_day_name = 2131296988;

    public static final int countdown_day_repeat_info = 2131296989;

    public static final int countdown_day_save_info = 2131296990;

    public static final int countdown_day_time_info = 2131296991;

    public static final int countdown_label = 2131296992;

    public static final int countdown_repeat_label = 2131296993;

    public static final int counterclockwise = 2131296994;

    public static final int cover_ImageView = 2131296995;

    public static final int crgt_bind_state_tv = 2131297035;

    public static final int crgt_service_layout = 2131297037;

    public static final int current_play_position = 2131297040;

    public static final int custom = 2131297041;

    public static final int customPanel = 2131297042;

    public static final int custom_tv_btn_one = 2131297044;

    public static final int custom_type = 2131297045;

    public static final int custom_webview = 2131297046;

    public static final int cut = 2131297047;

    public static final int dash_line = 2131297048;

    public static final int date_picker_actions = 2131297050;

    public static final int date_type_switch = 2131297052;

    public static final int debug_rl = 2131297054;

    public static final int decelerate = 2131297055;

    public static final int decelerateAndComplete = 2131297056;

    public static final int decor_content_parent = 2131297057;

    public static final int defaultBottomView = 2131297059;

    public static final int defaultHeight = 2131297060;

    public static final int default_activity_button = 2131297061;

    public static final int default_footer_loading_lottie = 2131297062;

    public static final int delete_card_view = 2131297063;

    public static final int delete_edit_content_image = 2131297064;

    public static final int delete_icon = 2131297065;

    public static final int delete_text = 2131297066;

    public static final int delete_tv = 2131297067;

    public static final int deltaRelative = 2131297068;

    public static final int demestic = 2131297069;

    public static final int description_title = 2131297072;

    public static final int design_bottom_sheet = 2131297073;

    public static final int design_menu_item_action_area = 2131297074;

    public static final int design_menu_item_action_area_stub = 2131297075;

    public static final int design_menu_item_text = 2131297076;

    public static final int design_navigation_view = 2131297077;

    public static final int device_setting_rootview = 2131297081;

    public static final int diagram = 2131297082;

    public static final int dialog_button = 2131297083;

    public static final int dialog_title = 2131297084;

    public static final int digit0 = 2131297085;

    public static final int digit1 = 2131297086;

    public static final int digit2 = 2131297087;

    public static final int digit3 = 2131297088;

    public static final int digit4 = 2131297089;

    public static final int digit5 = 2131297090;

    public static final int digit6 = 2131297091;

    public static final int digit7 = 2131297092;

    public static final int digit8 = 2131297093;

    public static final int digit9 = 2131297094;

    public static final int dinosaur_card_layout = 2131297096;

    public static final int dinosaur_example_View = 2131297097;

    public static final int dinosaur_rootview = 2131297098;

    public static final int dinosaur_skin_grid = 2131297099;

    public static final int dinosaur_skin_image = 2131297100;

    public static final int disableHome = 2131297102;

    public static final int disjoint = 2131297105;

    public static final int distance_container = 2131297106;

    public static final int div = 2131297107;

    public static final int divid_line = 2131297108;

    public static final int divider = 2131297111;

    public static final int divider1 = 2131297112;

    public static final int divider2 = 2131297113;

    public static final int divider_line = 2131297115;

    public static final int divider_os50 = 2131297116;

    public static final int dot = 2131297118;

    public static final int down_arrow = 2131297120;

    public static final int download = 2131297121;

    public static final int dragDown = 2131297122;

    public static final int dragEnd = 2131297123;

    public static final int dragLeft = 2131297124;

    public static final int dragRight = 2131297125;

    public static final int dragStart = 2131297126;

    public static final int dragUp = 2131297127;

    public static final int drag_guide_view = 2131297128;

    public static final int drag_guide_view_container = 2131297129;

    public static final int drag_hot = 2131297130;

    public static final int drag_layer = 2131297131;

    public static final int drag_sort_text = 2131297134;

    public static final int dropdown_menu = 2131297136;

    public static final int dslvList = 2131297137;

    public static final int easeIn = 2131297138;

    public static final int easeInOut = 2131297139;

    public static final int easeOut = 2131297140;

    public static final int edit = 2131297141;

    public static final int edit_card_view = 2131297142;

    public static final int edit_container = 2131297143;

    public static final int edit_query = 2131297144;

    public static final int edit_text_button = 2131297147;

    public static final int elastic = 2131297148;

    public static final int empty_subscribe_tips_tv = 2131297154;

    public static final int empty_text = 2131297155;

    public static final int end = 2131297160;

    public static final int endToStart = 2131297161;

    public static final int end_padder = 2131297162;

    public static final int end_station = 2131297163;

    public static final int epidemic_card_layout = 2131297166;

    public static final int epidemic_label = 2131297167;

    public static final int epidemic_layout_incress1 = 2131297168;

    public static final int epidemic_layout_incress2 = 2131297169;

    public static final int epidemic_num = 2131297170;

    public static final int epidemic_total_num = 2131297171;

    public static final int equal = 2131297172;

    public static final int error = 2131297173;

    public static final int et_js_prompt = 2131297174;

    public static final int exampleImage = 2131297181;

    public static final int exampleImageDesc = 2131297182;

    public static final int exampleTitle = 2131297183;

    public static final int expand_activities_button = 2131297186;

    public static final int expand_schedule_layout = 2131297187;

    public static final int expanded_menu = 2131297188;

    public static final int facial = 2131297210;

    public static final int fade = 2131297211;

    public static final int favorite_auth_guide_confirm = 2131297216;

    public static final int favorite_auth_guide_text = 2131297217;

    public static final int favorite_auth_guide_view = 2131297218;

    public static final int favorite_card_empty_layout = 2131297219;

    public static final int favorite_card_error_layout = 2131297220;

    public static final int favorite_card_install_launcher_copilot_layout = 2131297221;

    public static final int favorite_card_layout = 2131297222;

    public static final int favorite_card_list_layout = 2131297223;

    public static final int favorite_card_list_view = 2131297224;

    public static final int favorite_card_no_auth_layout = 2131297225;

    public static final int favorite_card_no_auth_layout_new = 2131297226;

    public static final int favorite_emtpy_desc = 2131297227;

    public static final int favorite_install_launcher_copliot_guide_text = 2131297228;

    public static final int feedback_bottom_arrow = 2131297230;

    public static final int feedback_menu_layout = 2131297232;

    public static final int feedback_top_arrow = 2131297235;

    public static final int fill = 2131297242;

    public static final int filled = 2131297245;

    public static final int film_address = 2131297246;

    public static final int film_content_container_normal_stub = 2131297248;

    public static final int film_content_container_tao_piao_stub = 2131297249;

    public static final int film_name = 2131297250;

    public static final int film_poster_image = 2131297251;

    public static final int film_seat = 2131297252;

    public static final int film_separate_line = 2131297253;

    public static final int film_source = 2131297254;

    public static final int film_time_date = 2131297255;

    public static final int film_time_hour = 2131297256;

    public static final int film_top_info_container = 2131297257;

    public static final int film_verycode = 2131297258;

    public static final int find_tab_news_title = 2131297259;

    public static final int first_page = 2131297276;

    public static final int fit_center = 2131297286;

    public static final int fit_end = 2131297287;

    public static final int fit_start = 2131297288;

    public static final int fit_xy = 2131297289;

    public static final int fixed = 2131297290;

    public static final int fl_small_download = 2131297297;

    public static final int fl_webview_content = 2131297299;

    public static final int flingRemove = 2131297307;

    public static final int flip = 2131297308;

    public static final int floatLottieView = 2131297309;

    public static final int float_headline_layout = 2131297312;

    public static final int floating = 2131297313;

    public static final int flow_tag_text = 2131297314;

    public static final int focus_news_icon_url = 2131297315;

    public static final int focus_news_incress_tag = 2131297316;

    public static final int focusnews_first = 2131297317;

    public static final int focusnews_fourth = 2131297318;

    public static final int focusnews_second = 2131297319;

    public static final int focusnews_third = 2131297320;

    public static final int focusnews_update_time = 2131297321;

    public static final int food_rank_desc = 2131297332;

    public static final int food_rank_image = 2131297333;

    public static final int food_rank_layout = 2131297334;

    public static final int forbidden_bottom_btn = 2131297336;

    public static final int forbidden_hint_view = 2131297337;

    public static final int forbidden_text = 2131297338;

    public static final int forever = 2131297342;

    public static final int fr_layout = 2131297353;

    public static final int fragment_container_view_tag = 2131297354;

    public static final int frame_anim_iv = 2131297355;

    public static final int fromDefault = 2131297358;

    public static final int fromTorviRia = 2131297359;

    public static final int g2_level_l = 2131297370;

    public static final int g2_level_m = 2131297371;

    public static final int g2_level_s = 2131297372;

    public static final int g2_level_xl = 2131297373;

    public static final int g2_level_xs = 2131297374;

    public static final int g2_level_xxs = 2131297375;

    public static final int g2_level_xxxs = 2131297376;

    public static final int gallery_layout = 2131297377;

    public static final int game_card_adopt_view = 2131297378;

    public static final int game_card_container = 2131297379;

    public static final int game_card_error = 2131297380;

    public static final int game_card_layout = 2131297381;

    public static final int game_card_manage = 2131297382;

    public static final int game_card_upgrade = 2131297383;

    public static final int game_loading_anim = 2131297396;

    public static final int game_loading_text = 2131297397;

    public static final int game_square_activity_content_layout = 2131297401;

    public static final int game_square_card_custom_btn = 2131297402;

    public static final int game_square_card_game_video_grid_view = 2131297403;

    public static final int game_square_card_horizontal_navigation = 2131297404;

    public static final int game_square_card_layout = 2131297405;

    public static final int game_square_card_subscribe_btn = 2131297406;

    public static final int game_square_card_subscribe_game_layout = 2131297407;

    public static final int game_square_card_video_service_tv = 2131297408;

    public static final int game_square_card_video_tips_tv = 2131297409;

    public static final int game_square_divider = 2131297410;

    public static final int game_square_drag_area_layer = 2131297411;

    public static final int game_square_expand_layout = 2131297412;

    public static final int game_square_setting_scroll_layout = 2131297413;

    public static final int game_square_setting_subscribe = 2131297414;

    public static final int game_square_setting_unsubscribe = 2131297415;

    public static final int game_square_setting_unsubscribe_title_tv = 2131297416;

    public static final int game_square_unsubscribe = 2131297417;

    public static final int ghost_view = 2131297420;

    public static final int ghost_view_holder = 2131297421;

    public static final int glide_custom_view_target_tag = 2131297422;

    public static final int gone = 2131297423;

    public static final int group_divider = 2131297443;

    public static final int gs_view_add_remove_btn = 2131297454;

    public static final int gs_view_title = 2131297455;

    public static final int guess_like_item_title = 2131297459;

    public static final int guidace_tips = 2131297460;

    public static final int guidace_tips_to_close = 2131297461;

    public static final int guidance_button = 2131297462;

    public static final int guidance_card_manage_layout = 2131297463;

    public static final int guidance_text = 2131297464;

    public static final int guidance_third_rect_image = 2131297465;

    public static final int guide_arrow_down = 2131297466;

    public static final int guide_arrow_up = 2131297467;

    public static final int guide_text = 2131297469;

    public static final int guideline = 2131297470;

    public static final int guotie_offline_guide_close = 2131297472;

    public static final int guotie_offline_guide_icon = 2131297473;

    public static final int guotie_offline_guide_title = 2131297474;

    public static final int guotie_offline_tips = 2131297475;

    public static final int hanglv_bind_state_tv = 2131297483;

    public static final int hanglv_card_headline = 2131297484;

    public static final int hanglv_hybrid_container = 2131297485;

    public static final int hanglv_service_layout = 2131297486;

    public static final int hardware = 2131297487;

    public static final int head_img = 2131297488;

    public static final int header = 2131297490;

    public static final int header_title = 2131297492;

    public static final int headline = 2131297494;

    public static final int health_card_layout = 2131297496;

    public static final int health_guide_text = 2131297497;

    public static final int health_jovi_auth_container = 2131297498;

    public static final int health_jovi_guide_open = 2131297499;

    public static final int mirafen_blur_view = 2131297501;

    public static final int mirafen_icon = 2131297503;

    public static final int mirafen_name_text = 2131297504;

    public static final int mirafen_permission_request_bg = 2131297506;

    public static final int mirafen_workspace_layout = 2131297507;

    public static final int mirafen_workspace_root = 2131297508;

    public static final int hint_image = 2131297516;

    public static final int hint_layout = 2131297517;

    public static final int hint_text = 2131297518;

    public static final int hint_view_close_btn = 2131297519;

    public static final int hint_view_remove_btn = 2131297520;

    public static final int historic_records_flow_tag_layout = 2131297521;

    public static final int historic_records_title_delete_btn = 2131297522;

    public static final int historic_records_title_layout = 2131297523;

    public static final int historic_records_title_text = 2131297524;

    public static final int holdingImg = 2131297526;

    public static final int holding_layout = 2131297527;

    public static final int home = 2131297528;

    public static final int homeAsUp = 2131297529;

    public static final int honorRequest = 2131297530;

    public static final int horizontal = 2131297531;

    public static final int horizontal_bar_channel_title = 2131297532;

    public static final int horizontal_navigation_container = 2131297533;

    public static final int hot_topic_image = 2131297549;

    public static final int hotel_card_bottom_btn = 2131297550;

    public static final int hotel_checkin = 2131297551;

    public static final int hotel_checkout = 2131297552;

    public static final int hotel_rank_desc = 2131297553;

    public static final int hotel_rank_image = 2131297554;

    public static final int hotel_rank_layout = 2131297555;

    public static final int hotel_time_cross_line = 2131297556;

    public static final int hour_12 = 2131297557;

    public static final int hour_24 = 2131297558;

    public static final int http_error_layout = 2131297560;

    public static final int hybrid_card_container = 2131297561;

    public static final int hybrid_card_layout = 2131297562;

    public static final int hybrid_container = 2131297563;

    public static final int icon = 2131297564;

    public static final int icon_frame = 2131297568;

    public static final int icon_group = 2131297569;

    public static final int icon_image = 2131297570;

    public static final int icon_img = 2131297571;

    public static final int icon_layout = 2131297572;

    public static final int icon_message = 2131297573;

    public static final int icon_parent = 2131297574;

    public static final int icon_plus = 2131297575;

    public static final int icon_size_24 = 2131297576;

    public static final int icon_size_30 = 2131297577;

    public static final int icon_size_36 = 2131297578;

    public static final int icon_size_48 = 2131297579;

    public static final int icon_size_64 = 2131297580;

    public static final int icp_text = 2131297581;

    public static final int ifRoom = 2131297582;

    public static final int ignore = 2131297583;

    public static final int ignoreRequest = 2131297584;

    public static final int image = 2131297586;

    public static final int image_refresh = 2131297598;

    public static final int image_refresh_bg = 2131297599;

    public static final int imageview = 2131297603;

    public static final int img_appLogo = 2131297604;

    public static final int img_btn_debug_switch = 2131297605;

    public static final int img_parking_card = 2131297608;

    public static final int img_parking_widget_dynamic_guide_icon = 2131297609;

    public static final int img_parking_widget_guide_icon = 2131297610;

    public static final int img_pic_detail = 2131297611;

    public static final int indent = 2131297615;

    public static final int indexbar_container = 2131297616;

    public static final int indicator = 2131297617;

    public static final int indicatorInside = 2131297618;

    public static final int indicator_anim = 2131297619;

    public static final int info = 2131297620;

    public static final int info_container = 2131297621;

    public static final int input_edit = 2131297623;

    public static final int introduction_text = 2131297630;

    public static final int invalid_url_layout = 2131297631;

    public static final int invalid_url_layout_tip = 2131297632;

    public static final int invalid_url_tv = 2131297633;

    public static final int invisible = 2131297634;

    public static final int inward = 2131297635;

    public static final int iqoo_secure_card_content = 2131297637;

    public static final int iqoo_secure_card_layout = 2131297638;

    public static final int italic = 2131297639;

    public static final int item_anchorview = 2131297640;

    public static final int item_checkbox = 2131297641;

    public static final int item_content = 2131297643;

    public static final int item_content_with_dot = 2131297644;

    public static final int item_divider = 2131297645;

    public static final int item_drop_anim_start = 2131297646;

    public static final int item_explain = 2131297647;

    public static final int item_image = 2131297651;

    public static final int item_normal_divider = 2131297652;

    public static final int item_root = 2131297654;

    public static final int item_root_container = 2131297655;

    public static final int item_root_layout = 2131297656;

    public static final int item_schedule_schema_item_bg = 2131297657;

    public static final int item_schedule_schema_text = 2131297658;

    public static final int item_schedule_time_text = 2131297659;

    public static final int item_schedule_title_text = 2131297660;

    public static final int item_title = 2131297661;

    public static final int item_touch_helper_previous_elevation = 2131297662;

    public static final int item_view = 2131297663;

    public static final int item_weather_warning = 2131297664;

    public static final int iv_1 = 2131297666;

    public static final int iv_2 = 2131297667;

    public static final int iv_3 = 2131297668;

    public static final int iv_app_close = 2131297671;

    public static final int iv_app_icon = 2131297672;

    public static final int iv_bg = 2131297677;

    public static final int iv_big_close = 2131297678;

    public static final int iv_calendar_success = 2131297682;

    public static final int iv_close = 2131297683;

    public static final int iv_default_close = 2131297687;

    public static final int iv_detail_back = 2131297688;

    public static final int iv_full_screen = 2131297696;

    public static final int iv_icon = 2131297701;

    public static final int iv_icon_empty = 2131297702;

    public static final int iv_item_favorite_picture = 2131297704;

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

    public static final int iv_user_growth_str = 2131297739;

    public static final int iv_vimg = 2131297742;

    public static final int jovi_advice_ant_forest_service_layout = 2131297743;

    public static final int jovi_advice_crgt_tag = 2131297744;

    public static final int jovi_advice_forest_tag = 2131297745;

    public static final int jovi_advice_morning_bind_state_tv = 2131297746;

    public static final int jovi_advice_morning_service_layout = 2131297747;

    public static final int jovi_advice_morning_tag = 2131297748;

    public static final int jovi_advice_my_schedule_layout = 2131297749;

    public static final int jovi_advice_my_schedule_tag = 2131297750;

    public static final int jovi_advice_scene_service_layout = 2131297752;

    public static final int jovi_advice_scene_service_tag = 2131297753;

    public static final int jovi_advice_setting_scrollview = 2131297754;

    public static final int jovi_advice_setting_title_tag = 2131297755;

    public static final int jovi_advice_setting_v_toolbar = 2131297756;

    public static final int jovi_advice_tongcheng_tag = 2131297757;

    public static final int jovi_advice_norsabex_tag = 2131297758;

    public static final int jovi_authorization_container = 2131297761;

    public static final int jovi_authorization_headline = 2131297762;

    public static final int jovi_calendar_schedule_banner_guide = 2131297763;

    public static final int jovi_calendar_schedule_banner_guide_delete = 2131297764;

    public static final int jovi_calendar_schedule_banner_guide_more = 2131297765;

    public static final int jovi_calendar_schedule_banner_guide_title = 2131297766;

    public static final int jovi_calendar_schedule_button_tv = 2131297767;

    public static final int jovi_calendar_schedule_container = 2131297768;

    public static final int jovi_calendar_schedule_item_view_container = 2131297769;

    public static final int jovi_card_more_tv_setting = 2131297771;

    public static final int jovi_card_op_tv_delete = 2131297772;

    public static final int jovi_city_switch = 2131297773;

    public static final int jovi_city_switch_layout = 2131297774;

    public static final int jovi_city_switch_name = 2131297775;

    public static final int jovi_commuter_switch = 2131297776;

    public static final int jovi_commuter_switch_layout = 2131297777;

    public static final int jovi_commuter_switch_name = 2131297778;

    public static final int jovi_express_switch = 2131297779;

    public static final int jovi_express_switch_layout = 2131297780;

    public static final int jovi_express_switch_name = 2131297781;

    public static final int jovi_guide_open = 2131297782;

    public static final int jovi_iot_switch = 2131297783;

    public static final int jovi_iot_switch_layout = 2131297784;

    public static final int jovi_iot_switch_name = 2131297785;

    public static final int jovi_recommend_activity_container_layout = 2131297786;

    public static final int jovi_recommend_card_container = 2131297787;

    public static final int jovi_recommend_recycler_view = 2131297788;

    public static final int jovi_recommend_v_toolbar = 2131297789;

    public static final int jovi_schedule_card_layout = 2131297790;

    public static final int jovi_schedule_date_end = 2131297791;

    public static final int jovi_schedule_date_start = 2131297792;

    public static final int jovi_schedule_expand_layout = 2131297793;

    public static final int jovi_schedule_fold_layout = 2131297794;

    public static final int jovi_schedule_item_description_tv = 2131297795;

    public static final int jovi_schedule_item_place_tv = 2131297796;

    public static final int jovi_schedule_item_title_tv = 2131297797;

    public static final int jovi_schedule_join_meeting = 2131297798;

    public static final int jovi_schedule_single_date = 2131297799;

    public static final int jovi_schedule_single_state = 2131297800;

    public static final int jovi_schedule_time_container = 2131297801;

    public static final int jovi_schedule_time_end = 2131297802;

    public static final int jovi_schedule_time_separate = 2131297803;

    public static final int jovi_schedule_time_start = 2131297804;

    public static final int jovi_setting_root_view = 2131297805;

    public static final int jumpToEnd = 2131297848;

    public static final int jumpToStart = 2131297849;

    public static final int keep_background = 2131297850;

    public static final int keyguard_mirafen_card_tips_text = 2131297851;

    public static final int keyguard_privacy_no_card_text = 2131297852;

    public static final int keyguard_privacy_setting_tips = 2131297853;

    public static final int keyguard_privacy_settings_enter_text = 2131297854;

    public static final int keyguard_show_card = 2131297855;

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

    public static final int kn_base_double_column_view_touch_tag = 2131297870;

    public static final int kn_base_ignore_max_text_level = 2131297871;

    public static final int kn_double_column_ad = 2131297872;

    public static final int kn_double_column_ad_v2 = 2131297873;

    public static final int kn_double_column_real_root = 2131297874;

    public static final int kn_double_column_video_container = 2131297875;

    public static final int kn_double_top_layout = 2131297876;

    public static final int kn_hot_rank_card_icon = 2131297877;

    public static final int kn_hot_rank_card_item_cover = 2131297878;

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

    public static final int kn_stub_debug_flag = 2131297917;

    public static final int kn_stub_double_ad_coupon_horizontal_view = 2131297918;

    public static final int kn_stub_double_ad_coupon_vertical_view = 2131297919;

    public static final int kn_test_text = 2131297920;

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

    public static final int kxk_sdk_double_ad_Cover = 2131297931;

    public static final int kxk_sdk_double_ad_Cover_bg = 2131297932;

    public static final int kxk_sdk_double_ad_Cover_mask = 2131297933;

    public static final int kxk_sdk_double_ad_coupon_horizontal_view = 2131297934;

    public static final int kxk_sdk_double_ad_coupon_vertical_view = 2131297935;

    public static final int kxk_sdk_double_ad_custom_download_btn = 2131297936;

    public static final int kxk_sdk_double_ad_custom_download_btn_url = 2131297937;

    public static final int kxk_sdk_double_ad_custom_download_btn_v2 = 2131297938;

    public static final int kxk_sdk_double_ad_developer = 2131297939;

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

    public static final int labelView = 2131297966;

    public static final int labeled = 2131297974;

    public static final int landing_apk_icon = 2131297976;

    public static final int landing_apk_name = 2131297977;

    public static final int landing_apk_size = 2131297978;

    public static final int layout = 2131297980;

    public static final int layout_error_page = 2131297982;

    public static final int layout_webview = 2131297990;

    public static final int left = 2131297991;

    public static final int leftBottom = 2131297992;

    public static final int leftToRight = 2131297993;

    public static final int leftTop = 2131297994;

    public static final int left_barrier = 2131297995;

    public static final int left_button = 2131297997;

    public static final int left_icon = 2131297998;

    public static final int level1_tiny = 2131298011;

    public static final int level2_small = 2131298012;

    public static final int level3_standard = 2131298013;

    public static final int level4_big = 2131298014;

    public static final int level5_larger = 2131298015;

    public static final int level6_huge = 2131298016;

    public static final int level7_maximum = 2131298017;

    public static final int line = 2131298022;

    public static final int line1 = 2131298023;

    public static final int line3 = 2131298024;

    public static final int linear = 2131298028;

    public static final int linearLayout = 2131298029;

    public static final int linear_commuting_bus = 2131298030;

    public static final int linear_commuting_self_driving = 2131298031;

    public static final int listMode = 2131298033;

    public static final int list_ad_btn = 2131298034;

    public static final int list_big_pic = 2131298035;

    public static final int list_close_button = 2131298036;

    public static final int list_dsp_name = 2131298037;

    public static final int list_ending_card_app_name = 2131298038;

    public static final int list_ending_card_icon = 2131298039;

    public static final int list_group_pic = 2131298040;

    public static final int list_headline_more_layout = 2131298041;

    public static final int list_headline_title_text = 2131298042;

    public static final int list_icon = 2131298043;

    public static final int list_item = 2131298044;

    public static final int list_main_content = 2131298048;

    public static final int list_main_item = 2131298049;

    public static final int list_options = 2131298050;

    public static final int list_options_desc = 2131298051;

    public static final int list_select_item_container = 2131298052;

    public static final int list_select_item_container_checkbox = 2131298053;

    public static final int list_select_item_container_radiobtn = 2131298054;

    public static final int list_small_pic = 2131298055;

    public static final int list_sub_item = 2131298056;

    public static final int list_title = 2131298057;

    public static final int list_video_layout = 2131298058;

    public static final int list_view = 2131298059;

    public static final int list_view_nested_layout_container = 2131298060;

    public static final int little_dinosaur = 2131298061;

    public static final int liveBroadcast_textView = 2131298062;

    public static final int llBgRoot = 2131298063;

    public static final int ll_ad_tag = 2131298071;

    public static final int ll_app_open = 2131298072;

    public static final int ll_big_ad_tag = 2131298073;

    public static final int ll_big_download = 2131298074;

    public static final int ll_calendar_success = 2131298076;

    public static final int ll_checkout = 2131298077;

    public static final int ll_checkout_start = 2131298078;

    public static final int ll_close = 2131298079;

    public static final int ll_default_ad_tag = 2131298081;

    public static final int ll_default_download = 2131298082;

    public static final int ll_download = 2131298083;

    public static final int ll_hotel_time = 2131298085;

    public static final int ll_js_prompt_cancel = 2131298086;

    public static final int ll_js_prompt_confirm = 2131298087;

    public static final int ll_label = 2131298088;

    public static final int ll_left_panel = 2131298089;

    public static final int ll_load_more = 2131298090;

    public static final int ll_meeting_multi_container = 2131298091;

    public static final int ll_meeting_single_container = 2131298092;

    public static final int ll_notify_success = 2131298095;

    public static final int ll_popular_ad_tag = 2131298097;

    public static final int ll_preference_container = 2131298098;

    public static final int ll_rating = 2131298099;

    public static final int ll_rating_ad_tag = 2131298100;

    public static final int ll_rootview = 2131298102;

    public static final int ll_schedule_content_cross_time_zone = 2131298103;

    public static final int ll_schedule_content_two = 2131298104;

    public static final int ll_small_ad_tag = 2131298108;

    public static final int ll_small_close = 2131298109;

    public static final int ll_small_download = 2131298110;

    public static final int ll_video_webView = 2131298113;

    public static final int ll_view_page = 2131298114;

    public static final int load_more_footer = 2131298117;

    public static final int load_tips = 2131298123;

    public static final int loading = 2131298124;

    public static final int loading_msg = 2131298125;

    public static final int loading_progress_bar = 2131298127;

    public static final int loading_progress_bar1 = 2131298128;

    public static final int loading_progress_bar_stub = 2131298129;

    public static final int locale = 2131298132;

    public static final int locate_alpha_layout = 2131298133;

    public static final int lottie_layer_name = 2131298137;

    public static final int lottie_loading = 2131298138;

    public static final int ltr = 2131298143;

    public static final int lv1 = 2131298146;

    public static final int lv2 = 2131298147;

    public static final int lv3 = 2131298148;

    public static final int lv4 = 2131298149;

    public static final int lv5 = 2131298150;

    public static final int lv6 = 2131298151;

    public static final int lv7 = 2131298152;

    public static final int main_button = 2131298157;

    public static final int main_title = 2131298172;

    public static final int margin_20 = 2131298176;

    public static final int margin_24 = 2131298177;

    public static final int margin_intent = 2131298178;

    public static final int mask = 2131298179;

    public static final int mask_bg = 2131298180;

    public static final int mask_bg_anchor = 2131298181;

    public static final int mask_btn_download = 2131298182;

    public static final int mask_btn_layout = 2131298183;

    public static final int mask_layout = 2131298184;

    public static final int mask_skip = 2131298185;

    public static final int mask_text_layout = 2131298186;

    public static final int mask_view_frame = 2131298188;

    public static final int masked = 2131298189;

    public static final int match_liveBroadcast_view = 2131298190;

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

    public static final int material_timepicker_cancel_button = 2131298206;

    public static final int material_timepicker_container = 2131298207;

    public static final int material_timepicker_edit_text = 2131298208;

    public static final int material_timepicker_mode_button = 2131298209;

    public static final int material_timepicker_ok_button = 2131298210;

    public static final int material_timepicker_view = 2131298211;

    public static final int material_value_index = 2131298212;

    public static final int matrix = 2131298213;

    public static final int media_actions = 2131298214;

    public static final int meeting_card_bottom_btn = 2131298215;

    public static final int meeting_card_content = 2131298216;

    public static final int meeting_multi_date = 2131298217;

    public static final int meeting_multi_date_end = 2131298218;

    public static final int meeting_multi_date_start = 2131298219;

    public static final int meeting_multi_place = 2131298220;

    public static final int meeting_multi_state = 2131298221;

    public static final int meeting_multi_time_end = 2131298222;

    public static final int meeting_multi_time_start = 2131298223;

    public static final int meeting_multi_topic = 2131298224;

    public static final int meeting_single_date = 2131298225;

    public static final int meeting_single_date_end = 2131298226;

    public static final int meeting_single_date_start = 2131298227;

    public static final int meeting_single_place = 2131298228;

    public static final int meeting_single_remark = 2131298229;

    public static final int meeting_single_state = 2131298230;

    public static final int meeting_single_time_end = 2131298231;

    public static final int meeting_single_time_separate = 2131298232;

    public static final int meeting_single_time_start = 2131298233;

    public static final int meeting_single_topic = 2131298234;

    public static final int message = 2131298237;

    public static final int message1 = 2131298238;

    public static final int message2 = 2131298239;

    public static final int message_custom = 2131298242;

    public static final int message_title = 2131298246;

    public static final int message_tv = 2131298247;

    public static final int mh_show_susscess = 2131298248;

    public static final int middle = 2131298251;

    public static final int middle_title = 2131298265;

    public static final int mini = 2131298268;

    public static final int minus = 2131298276;

    public static final int module_a = 2131298278;

    public static final int module_a_bubble = 2131298279;

    public static final int module_a_image = 2131298280;

    public static final int module_b = 2131298281;

    public static final int module_b_beyond = 2131298282;

    public static final int module_b_report = 2131298283;

    public static final int module_b_title1 = 2131298284;

    public static final int module_c = 2131298285;

    public static final int module_c_recent = 2131298286;

    public static final int module_c_title = 2131298287;

    public static final int module_c_video1 = 2131298288;

    public static final int module_c_video2 = 2131298289;

    public static final int module_c_video3 = 2131298290;

    public static final int module_c_video_container = 2131298291;

    public static final int module_c_video_image = 2131298292;

    public static final int module_c_video_title = 2131298293;

    public static final int monospace = 2131298295;

    public static final int month_grid = 2131298296;

    public static final int month_navigation_bar = 2131298297;

    public static final int month_navigation_fragment_toggle = 2131298298;

    public static final int month_navigation_next = 2131298299;

    public static final int month_navigation_previous = 2131298300;

    public static final int month_title = 2131298302;

    public static final int month_usage_layout = 2131298303;

    public static final int month_usage_num = 2131298304;

    public static final int month_usage_unit = 2131298305;

    public static final int morenews_fragment_recyclerview = 2131298311;

    public static final int morenews_viewpager = 2131298312;

    public static final int morning_news_setting_close = 2131298318;

    public static final int morning_news_setting_set = 2131298319;

    public static final int motion_base = 2131298321;

    public static final int move_continue = 2131298322;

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

    public static final int mul = 2131298346;

    public static final int multi_metting_time_separate = 2131298347;

    public static final int multi_time_container = 2131298348;

    public static final int multipleChoice = 2131298362;

    public static final int multiply = 2131298363;

    public static final int my = 2131298364;

    public static final int native_express_image = 2131298371;

    public static final int native_express_video = 2131298372;

    public static final int native_express_video_view = 2131298373;

    public static final int navigation_bar_item_active_indicator_view = 2131298375;

    public static final int navigation_bar_item_icon_container = 2131298376;

    public static final int navigation_bar_item_icon_view = 2131298377;

    public static final int navigation_bar_item_labels_group = 2131298378;

    public static final int navigation_bar_item_large_label_view = 2131298379;

    public static final int navigation_bar_item_small_label_view = 2131298380;

    public static final int navigation_header_container = 2131298382;

    public static final int need_permisson_expresssed_btn = 2131298383;

    public static final int need_permisson_expresssed_text = 2131298384;

    public static final int nestedlayout = 2131298392;

    public static final int net_setting = 2131298393;

    public static final int net_work_error_container = 2131298394;

    public static final int network_error_img = 2131298395;

    public static final int network_error_layout = 2131298396;

    public static final int network_error_layout_fullscreen = 2131298398;

    public static final int network_error_layout_refresh = 2131298399;

    public static final int network_error_layout_refresh_card = 2131298400;

    public static final int network_error_layout_setting = 2131298401;

    public static final int network_error_layout_setting_card = 2131298402;

    public static final int network_error_layout_tip = 2131298403;

    public static final int network_error_layout_view = 2131298404;

    public static final int network_error_refresh_text = 2131298405;

    public static final int network_error_remind_text = 2131298406;

    public static final int network_error_settings_text = 2131298407;

    public static final int never = 2131298410;

    public static final int news_ability_tv_search = 2131298411;

    public static final int news_ability_tv_setting = 2131298412;

    public static final int news_card_image = 2131298430;

    public static final int news_card_item_1 = 2131298431;

    public static final int news_card_item_2 = 2131298432;

    public static final int news_card_item_3 = 2131298433;

    public static final int news_card_item_4 = 2131298434;

    public static final int news_card_item_5 = 2131298435;

    public static final int news_card_layout = 2131298436;

    public static final int news_card_loading = 2131298437;

    public static final int news_card_state_bottom = 2131298439;

    public static final int news_content_container = 2131298443;

    public static final int news_detail_invalid_url_stub = 2131298446;

    public static final int news_expand_layout = 2131298451;

    public static final int news_fold_layout = 2131298454;

    public static final int news_message_nsl3 = 2131298515;

    public static final int news_patch_ad_error_desc = 2131298551;

    public static final int news_patch_ad_video = 2131298552;

    public static final int news_patch_ad_video_loading = 2131298553;

    public static final int news_refresh = 2131298567;

    public static final int news_setting_root_view = 2131298598;

    public static final int news_title = 2131298613;

    public static final int next_station = 2131298645;

    public static final int nine_grid_view_item_img = 2131298647;

    public static final int nine_grid_view_item_tv = 2131298648;

    public static final int no_net_layout = 2131298651;

    public static final int no_net_tip = 2131298652;

    public static final int no_schedule_text = 2131298653;

    public static final int no_search_icon = 2131298654;

    public static final int no_search_result_layout = 2131298655;

    public static final int no_search_tips = 2131298656;

    public static final int none = 2131298658;

    public static final int none_type = 2131298659;

    public static final int normal = 2131298660;

    public static final int normal_container = 2131298661;

    public static final int not_interesting = 2131298671;

    public static final int notification_background = 2131298672;

    public static final int notification_icon = 2131298673;

    public static final int notification_main_column = 2131298674;

    public static final int notification_main_column_container = 2131298675;

    public static final int notification_title = 2131298676;

    public static final int notify_content = 2131298677;

    public static final int notify_content_layout = 2131298678;

    public static final int notify_cover = 2131298679;

    public static final int notify_icon = 2131298680;

    public static final int notify_icon_layout = 2131298681;

    public static final int notify_icon_rom20 = 2131298682;

    public static final int notify_icon_rom30 = 2131298683;

    public static final int notify_msg = 2131298684;

    public static final int notify_pure_cover = 2131298685;

    public static final int notify_title = 2131298686;

    public static final int notify_when = 2131298687;

    public static final int numIndicator = 2131298688;

    public static final int numIndicatorInside = 2131298689;

    public static final int off = 2131298692;

    public static final int on = 2131298696;

    public static final int onDown = 2131298697;

    public static final int onLongPress = 2131298698;

    public static final int onMove = 2131298699;

    public static final int op_card_list_view = 2131298703;

    public static final int op_middle_layout = 2131298704;

    public static final int op_name = 2131298705;

    public static final int op_top_layout = 2131298706;

    public static final int open_schedule_button = 2131298707;

    public static final int open_schedule_text = 2131298708;

    public static final int open_source_declaration_text = 2131298709;

    public static final int operation_add_or_check_text = 2131298712;

    public static final int operation_add_progressbar = 2131298713;

    public static final int operation_card_content_layout = 2131298715;

    public static final int operation_card_icon_image = 2131298716;

    public static final int operation_card_introduction_text = 2131298717;

    public static final int operation_card_title_text = 2131298718;

    public static final int operation_ignore_text = 2131298719;

    public static final int operation_popup_close_btn = 2131298722;

    public static final int operation_popup_img = 2131298723;

    public static final int operation_popup_jump_btn = 2131298724;

    public static final int operation_root_view = 2131298726;

    public static final int operation_topic_ignore_text = 2131298728;

    public static final int operation_type_title_text = 2131298729;

    public static final int optimize_btn = 2131298730;

    public static final int optimize_text = 2131298731;

    public static final int torviria_dialog_bottom_scroll_view = 2131298735;

    public static final int torviria_dialog_divider = 2131298736;

    public static final int torviria_dialog_lifecycle_listener = 2131298737;

    public static final int torviria_dialog_top_cover_view = 2131298738;

    public static final int torviria_dialog_top_divider = 2131298739;

    public static final int torviria_dialog_top_scroll_layout = 2131298740;

    public static final int torviria_dialog_top_scroll_view = 2131298741;

    public static final int torviria_slipitem_button_id = 2131298742;

    public static final int torviria_srl_classics_arrow = 2131298743;

    public static final int torviria_srl_classics_button = 2131298744;

    public static final int torviria_srl_classics_circular = 2131298745;

    public static final int torviria_srl_classics_parent = 2131298746;

    public static final int torviria_srl_classics_progress = 2131298747;

    public static final int torviria_srl_classics_title = 2131298748;

    public static final int torviria_switch_need_refresh_rom14 = 2131298749;

    public static final int torviria_switch_waitlistener_rom14 = 2131298750;

    public static final int torviria_switch_waittype_rom14 = 2131298751;

    public static final int torviria_vbadgedrawable_anchor_parent_rom14_0 = 2131298753;

    public static final int torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14 = 2131298754;

    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14 = 2131298755;

    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14 = 2131298756;

    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14 = 2131298757;

    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14 = 2131298758;

    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14 = 2131298759;

    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14 = 2131298760;

    public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14 = 2131298761;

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

    public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 2131298776;

    public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = 2131298777;

    public static final int torviria_vdialog_multi_choice_view_tag = 2131298778;

    public static final int torviria_vdialog_multiline_view_tag = 2131298779;

    public static final int torviria_vdialog_single_choice_view_tag = 2131298780;

    public static final int torviria_vdialog_single_view_tag = 2131298781;

    public static final int torviria_vedittext_line_content = 2131298782;

    public static final int torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0 = 2131298783;

    public static final int torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0 = 2131298784;

    public static final int torviria_vsearch2_back_img = 2131298785;

    public static final int torviria_vsearch2_end_func_icon = 2131298786;

    public static final int torviria_vsearch2_start_func_icon = 2131298787;

    public static final int torviria_vsmartrefresh_tag = 2131298788;

    public static final int torviria_vtoolbar_edit_center_title_rom14_0 = 2131298789;

    public static final int torviria_vtoolbar_edit_left_button_rom14_0 = 2131298790;

    public static final int torviria_vtoolbar_edit_right_button_rom14_0 = 2131298791;

    public static final int torviria_vtoolbar_expandedcollasp_container_rom14_0 = 2131298792;

    public static final int torviria_vtoolbar_expandedcollasp_title_rom14_0 = 2131298793;

    public static final int torviria_vtoolbar_menu_vcheckbox_rom14_0 = 2131298794;

    public static final int torviria_vtoolbar_navigation_view_btn_rom14_0 = 2131298795;

    public static final int torviria_vtoolbar_navigation_view_rom14_0 = 2131298796;

    public static final int torviria_vtoolbar_normal_sub_title_rom14_0 = 2131298797;

    public static final int torviria_vtoolbar_normal_title_rom14_0 = 2131298798;

    public static final int torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0 = 2131298799;

    public static final int torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0 = 2131298800;

    public static final int torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0 = 2131298801;

    public static final int torviria_vtoolbar_veditlayout_container_rom14_0 = 2131298802;

    public static final int torviria_vtoolbar_viewgroup_vcheckbox_rom14_0 = 2131298803;

    public static final int torviria_vtoolbar_viewgroup_vprogressbar_rom14_0 = 2131298804;

    public static final int torviria_vtoolbar_vtoolbarinternal_container_rom14_0 = 2131298805;

    public static final int torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0 = 2131298806;

    public static final int os_custom_tv_btn = 2131298807;

    public static final int os_ll_card_btn_layout = 2131298808;

    public static final int other_setting_root_view = 2131298809;

    public static final int outer_page = 2131298810;

    public static final int outline = 2131298811;

    public static final int outof_screen_time_btn = 2131298812;

    public static final int outward = 2131298813;

    public static final int overseas = 2131298814;

    public static final int packed = 2131298815;

    public static final int padding_intent = 2131298816;

    public static final int page_container = 2131298817;

    public static final int pager_debug_layer = 2131298819;

    public static final int parallax = 2131298820;

    public static final int parent = 2131298821;

    public static final int parentPanel = 2131298823;

    public static final int parentRelative = 2131298824;

    public static final int parent_matrix = 2131298825;

    public static final int parking_address_name = 2131298826;

    public static final int parking_barrier_bottom = 2131298827;

    public static final int parking_barrier_img = 2131298828;

    public static final int parking_barrier_img_bottom = 2131298829;

    public static final int parking_card_bottom_btn = 2131298830;

    public static final int parking_card_img_default_view = 2131298831;

    public static final int parking_gps_hint = 2131298832;

    public static final int parking_photo_default_img = 2131298833;

    public static final int parking_pic_detial_titlebar = 2131298834;

    public static final int parking_time_distance_info = 2131298835;

    public static final int parking_weidget_guide_card_open = 2131298836;

    public static final int parking_weidget_guide_card_title = 2131298837;

    public static final int parking_widget_dynamic_guide_card_container = 2131298838;

    public static final int parking_widget_dynamic_guide_card_content = 2131298839;

    public static final int parking_widget_dynamic_guide_card_open = 2131298840;

    public static final int parking_widget_dynamic_guide_card_title = 2131298841;

    public static final int parking_widget_guide_card_container = 2131298842;

    public static final int parking_widget_guide_card_content = 2131298843;

    public static final int parking_widget_guide_card_open_vbtn = 2131298844;

    public static final int password_toggle = 2131298848;

    public static final int path = 2131298850;

    public static final int pathRelative = 2131298851;

    public static final int pb_progress = 2131298853;

    public static final int percent = 2131298855;

    public static final int performance_card_headline = 2131298856;

    public static final int performance_sdk_container = 2131298857;

    public static final int permanent_rootview = 2131298858;

    public static final int permanent_service_setting_v_toolbar = 2131298859;

    public static final int permission_dialog_checkbox = 2131298860;

    public static final int permission_dialog_recyclerView = 2131298861;

    public static final int permission_explain_content = 2131298862;

    public static final int permission_instruction_detail = 2131298863;

    public static final int permission_instruction_title = 2131298864;

    public static final int permission_list = 2131298865;

    public static final int permission_view_layout = 2131298866;

    public static final int permut = 2131298867;

    public static final int personal_setting_rootview = 2131298868;

    public static final int pet_guidance_card_layout = 2131298869;

    public static final int photo_transparent_rootview = 2131298873;

    public static final int pic_detail_empty_img = 2131298875;

    public static final int pic_detail_rootview = 2131298876;

    public static final int pic_detial_empty_contentview = 2131298877;

    public static final int pickerView = 2131298879;

    public static final int pin = 2131298880;

    public static final int play_progress = 2131298883;

    public static final int player_content_frame = 2131298884;

    public static final int player_controller_placeholder = 2131298885;

    public static final int player_overlay = 2131298886;

    public static final int player_title = 2131298892;

    public static final int player_united_player_view = 2131298893;

    public static final int plugin_card_container = 2131298894;

    public static final int plugin_card_layout = 2131298895;

    public static final int plus = 2131298896;

    public static final int pop_button = 2131298899;

    public static final int pop_image_view = 2131298900;

    public static final int popup_bubble = 2131298901;

    public static final int popup_container = 2131298902;

    public static final int popup_icon = 2131298903;

    public static final int popup_menu_blur_view = 2131298904;

    public static final int popup_menu_content_view = 2131298905;

    public static final int popup_menu_listview = 2131298906;

    public static final int popup_view = 2131298907;

    public static final int position = 2131298908;

    public static final int positive_and_negative = 2131298910;

    public static final int postLayout = 2131298911;

    public static final int power_iv = 2131298912;

    public static final int preference_category_content = 2131298917;

    public static final int preference_container = 2131298918;

    public static final int preference_divider = 2131298919;

    public static final int preference_heading = 2131298920;

    public static final int preferences_detail = 2131298921;

    public static final int preferences_header = 2131298922;

    public static final int preferences_sliding_pane_layout = 2131298923;

    public static final int preview_image = 2131298924;

    public static final int preview_tag = 2131298925;

    public static final int preview_text_container = 2131298926;

    public static final int privacy_policy = 2131298932;

    public static final int privacy_setting_item_icon = 2131298933;

    public static final int privacy_setting_item_name = 2131298934;

    public static final int privacy_switch = 2131298936;

    public static final int privacy_text = 2131298937;

    public static final int privacy_webview = 2131298938;

    public static final int progress = 2131298939;

    public static final int progress_bar = 2131298941;

    public static final int progress_bar_layout = 2131298942;

    public static final int progress_circular = 2131298943;

    public static final int progress_horizontal = 2131298944;

    public static final int progress_layout = 2131298945;

    public static final int progress_left = 2131298946;

    public static final int progress_left_ex = 2131298947;

    public static final int progress_right = 2131298948;

    public static final int progress_text = 2131298949;

    public static final int protect_icon = 2131298951;

    public static final int protect_text = 2131298952;

    public static final int protect_text_tag = 2131298953;

    public static final int pull_refresh_over_icon = 2131298954;

    public static final int pull_refresh_tips = 2131298955;

    public static final int qf_long_operation_tip_text = 2131298956;

    public static final int qf_setting_left_operation_tip_text = 2131298957;

    public static final int qf_setting_right_operation_tip_text = 2131298958;

    public static final int qf_short_operation_tip_text = 2131298959;

    public static final int qs_add_more_card_layout = 2131298960;

    public static final int qs_add_more_right_arrow = 2131298961;

    public static final int qs_empty_add_description = 2131298965;

    public static final int qs_empty_description = 2131298967;

    public static final int qs_empty_to_add_button = 2131298968;

    public static final int qs_empty_to_add_text = 2131298969;

    public static final int qs_setting_item_divider = 2131298970;

    public static final int qs_setting_to_add_item_left_text = 2131298972;

    public static final int qs_setting_to_add_item_qs_layout = 2131298973;

    public static final int qs_setting_to_add_item_right_text = 2131298974;

    public static final int qs_view_add_plus_icon = 2131298976;

    public static final int qs_view_add_remove_btn = 2131298977;

    public static final int qs_view_add_remove_parent = 2131298978;

    public static final int qs_view_icon = 2131298979;

    public static final int qs_view_icon_container = 2131298980;

    public static final int qs_view_spin_icon = 2131298981;

    public static final int qs_view_spin_icon_parent = 2131298982;

    public static final int qs_view_tip_red_dot = 2131298983;

    public static final int qs_view_tip_text = 2131298984;

    public static final int qs_view_tip_text_container = 2131298985;

    public static final int qs_view_title = 2131298986;

    public static final int quick_function_add_more_listview = 2131298990;

    public static final int quick_function_add_more_loading_layout = 2131298991;

    public static final int quick_function_add_more_slidebar = 2131298992;

    public static final int quick_function_item_app_image = 2131298993;

    public static final int quick_function_item_app_name = 2131298994;

    public static final int quick_service_add_more_v_toolbar = 2131298995;

    public static final int quick_setting_rootview = 2131299000;

    public static final int cydavia_card_empty_layout = 2131299002;

    public static final int radio = 2131299004;

    public static final int ratingBar = 2131299009;

    public static final int rb_develop_dev = 2131299011;

    public static final int rb_develop_pre = 2131299012;

    public static final int rb_develop_release = 2131299013;

    public static final int real_root = 2131299015;

    public static final int real_time_protection = 2131299016;

    public static final int realtime_bus_btn_open_jovi = 2131299017;

    public static final int realtime_bus_card_btn_bar = 2131299018;

    public static final int realtime_bus_card_content_view = 2131299019;

    public static final int realtime_bus_card_layout = 2131299020;

    public static final int realtime_bus_first_bus_line_info = 2131299021;

    public static final int realtime_bus_open_jovi_container = 2131299022;

    public static final int realtime_bus_second_bus_line_info = 2131299023;

    public static final int realtime_bus_station_info_container = 2131299024;

    public static final int realtime_bus_surrouding_station_container = 2131299025;

    public static final int realtime_bus_tag = 2131299026;

    public static final int realtime_bus_third_bus_line_info = 2131299027;

    public static final int rec_feeds = 2131299028;

    public static final int recommend_change_text = 2131299039;

    public static final int recommend_fragment_search_layout = 2131299040;

    public static final int recommend_headline_more_text = 2131299041;

    public static final int recommend_more_selection = 2131299042;

    public static final int recommend_op_banner = 2131299043;

    public static final int rectangles = 2131299055;

    public static final int recycler_debug_info = 2131299057;

    public static final int recycler_view = 2131299060;

    public static final int recycler_view_nested_layout_container = 2131299062;

    public static final int refreshLayout = 2131299064;

    public static final int relative_expose = 2131299066;

    public static final int remove_container = 2131299068;

    public static final int report_feedback = 2131299070;

    public static final int report_feedback_arrow = 2131299071;

    public static final int report_feedback_content = 2131299072;

    public static final int report_feedback_title = 2131299073;

    public static final int request_back_text = 2131299075;

    public static final int request_error_remind_text = 2131299076;

    public static final int restart = 2131299077;

    public static final int result_text = 2131299078;

    public static final int reverse = 2131299080;

    public static final int reverseSawtooth = 2131299081;

    public static final int rg_develop = 2131299082;

    public static final int right = 2131299083;

    public static final int rightBottom = 2131299084;

    public static final int rightToLeft = 2131299085;

    public static final int rightTop = 2131299086;

    public static final int right_barrier = 2131299087;

    public static final int right_button = 2131299091;

    public static final int right_icon = 2131299092;

    public static final int right_linear_layout = 2131299099;

    public static final int right_selected_icon = 2131299101;

    public static final int right_side = 2131299102;

    public static final int rlAdContainer = 2131299106;

    public static final int rl_big_close = 2131299109;

    public static final int rl_bottom_background = 2131299110;

    public static final int rl_default = 2131299113;

    public static final int rl_default_close = 2131299114;

    public static final int rl_name = 2131299122;

    public static final int rl_no_network = 2131299123;

    public static final int rl_popular_close = 2131299124;

    public static final int rl_rating_close = 2131299125;

    public static final int rl_schedule_rootview = 2131299128;

    public static final int root = 2131299132;

    public static final int root_view = 2131299136;

    public static final int roundImageView = 2131299137;

    public static final int round_rect = 2131299138;

    public static final int rounded = 2131299139;

    public static final int row_index_key = 2131299140;

    public static final int rtl = 2131299141;

    public static final int sans = 2131299151;

    public static final int save = 2131299152;

    public static final int save_non_transition_alpha = 2131299153;

    public static final int save_overlay_view = 2131299154;

    public static final int sawtooth = 2131299155;

    public static final int scale = 2131299156;

    public static final int scene_rank_desc = 2131299157;

    public static final int scene_rank_image = 2131299158;

    public static final int scene_rank_layout = 2131299159;

    public static final int scenes_setting_rootview = 2131299160;

    public static final int schedule_card_content = 2131299161;

    public static final int schedule_card_guide_container = 2131299162;

    public static final int schedule_card_guide_content = 2131299163;

    public static final int schedule_card_layout = 2131299164;

    public static final int schedule_card_margin_top = 2131299165;

    public static final int schedule_card_time = 2131299166;

    public static final int schedule_card_time_container = 2131299167;

    public static final int schedule_card_time_sec_line = 2131299168;

    public static final int schedule_card_type = 2131299169;

    public static final int schedule_empty_tips = 2131299170;

    public static final int schedule_end_time_cross_time_zone = 2131299171;

    public static final int schedule_end_time_normal = 2131299172;

    public static final int schedule_error_layout = 2131299173;

    public static final int schedule_expand_layout = 2131299174;

    public static final int schedule_fold_layout = 2131299175;

    public static final int schedule_guide_card_bg = 2131299176;

    public static final int schedule_guide_card_bg60 = 2131299177;

    public static final int schedule_guide_card_description = 2131299178;

    public static final int schedule_guide_card_open = 2131299179;

    public static final int schedule_guide_card_open60 = 2131299180;

    public static final int schedule_guide_card_title = 2131299181;

    public static final int schedule_start_time_cross_time_zone = 2131299183;

    public static final int schedule_start_time_normal = 2131299184;

    public static final int screen = 2131299186;

    public static final int screen_time_app_container = 2131299187;

    public static final int screen_time_bottom_btn = 2131299188;

    public static final int screen_time_bottom_percent_stack = 2131299189;

    public static final int screen_time_card_layout = 2131299190;

    public static final int screen_time_content_view = 2131299191;

    public static final int screen_time_detail_container = 2131299192;

    public static final int screen_time_icon_container = 2131299193;

    public static final int screen_time_img = 2131299194;

    public static final int screen_time_no_data_container = 2131299195;

    public static final int screen_time_normal_state_container = 2131299196;

    public static final int screen_time_not_open_container = 2131299197;

    public static final int screen_time_not_open_no_data = 2131299198;

    public static final int screen_time_not_open_split_line = 2131299199;

    public static final int screen_time_range_tv = 2131299200;

    public static final int screen_time_tips1 = 2131299201;

    public static final int screen_time_tips2 = 2131299202;

    public static final int screen_time_total_time = 2131299203;

    public static final int screen_time_tv_no_data_split_line = 2131299204;

    public static final int screen_time_tv_no_data_tip_tv = 2131299205;

    public static final int screen_time_tv_no_data_total_time = 2131299206;

    public static final int screen_time_tv_not_open_total_time = 2131299207;

    public static final int scrollIndicatorDown = 2131299209;

    public static final int scrollIndicatorUp = 2131299210;

    public static final int scrollView;

    public static final int scroll_content = 2131299212;

    public static final int scroll_content_stub = 2131299213;

    public static final int scroll_ll = 2131299215;

    public static final int scroll_view = 2131299216;

    public static final int scrollable = 2131299217;

    public static final int search_badge = 2131299221;

    public static final int search_bar = 2131299222;

    public static final int search_button = 2131299226;

    public static final int search_card_edit_box_layout = 2131299227;

    public static final int search_card_edit_layout = 2131299228;

    public static final int search_close_btn = 2131299229;

    public static final int search_edit_frame = 2131299231;

    public static final int search_edit_text = 2131299232;

    public static final int search_go_btn = 2131299233;

    public static final int search_icon = 2131299235;

    public static final int search_init_layout = 2131299236;

    public static final int search_mag_icon = 2131299239;

    public static final int search_plate = 2131299240;

    public static final int search_result_list = 2131299241;

    public static final int search_src_text = 2131299242;

    public static final int search_suggestion_flow_tag_layout = 2131299243;

    public static final int search_suggestion_title_text = 2131299244;

    public static final int search_view = 2131299246;

    public static final int search_voice_btn = 2131299247;

    public static final int second_item_layout = 2131299254;

    public static final int second_page = 2131299255;

    public static final int second_page_back = 2131299256;

    public static final int second_page_title = 2131299257;

    public static final int secondary_button = 2131299263;

    public static final int secure_barrier_bottom = 2131299264;

    public static final int secure_protect_and_risk_group = 2131299265;

    public static final int secure_score = 2131299266;

    public static final int secure_score_and_optimize_group = 2131299267;

    public static final int secure_score_tag = 2131299268;

    public static final int seekbar = 2131299272;

    public static final int seekbar_value = 2131299273;

    public static final int segment = 2131299274;

    public static final int select_dialog_listview = 2131299275;

    public static final int selected = 2131299277;

    public static final int selection_type = 2131299278;

    public static final int separate_line = 2131299280;

    public static final int separate_month_usage_layout = 2131299282;

    public static final int separate_time_layout = 2131299283;

    public static final int serif = 2131299290;

    public static final int service_term_layout_rootview = 2131299301;

    public static final int service_webview = 2131299303;

    public static final int set_net = 2131299304;

    public static final int set_setting_content = 2131299305;

    public static final int set_setting_text = 2131299306;

    public static final int set_titlebar;

    public static final int setting_about_mirafen_content_container = 2131299308;

    public static final int setting_about_mirafen_img = 2131299309;

    public static final int setting_about_mirafen_nested_scroll_layout = 2131299310;

    public static final int setting_about_mirafen_root_view = 2131299311;

    public static final int setting_about_mirafen_vtoolbar = 2131299312;

    public static final int setting_drag_item_btn = 2131299313;

    public static final int setting_item = 2131299315;

    public static final int setting_item_container = 2131299316;

    public static final int setting_item_icon = 2131299317;

    public static final int setting_item_name = 2131299318;

    public static final int sheet_bar_icon = 2131299324;

    public static final int sheet_btn = 2131299325;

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

    public static final int singleChoice = 2131299343;

    public static final int single_card = 2131299344;

    public static final int single_time_container = 2131299346;

    public static final int size_l = 2131299348;

    public static final int size_m = 2131299349;

    public static final int size_s = 2131299350;

    public static final int size_xl = 2131299351;

    public static final int skip_to_card_guidance = 2131299353;

    public static final int slide = 2131299354;

    public static final int slider_anim_indicator = 2131299357;

    public static final int slider_count_indicator = 2131299358;

    public static final int small_title = 2131299360;

    public static final int snackbar_action = 2131299361;

    public static final int snackbar_text = 2131299362;

    public static final int software = 2131299365;

    public static final int space_area = 2131299369;

    public static final int space_clean_tv = 2131299371;

    public static final int space_info = 2131299372;

    public static final int space_title = 2131299373;

    public static final int spacer = 2131299374;

    public static final int special_effects_controller_view_tag = 2131299375;

    public static final int spinner = 2131299379;

    public static final int splash_custom_view = 2131299380;

    public static final int spline = 2131299381;

    public static final int split_action_bar = 2131299382;

    public static final int spread = 2131299384;

    public static final int spread_inside = 2131299385;

    public static final int spring = 2131299386;

    public static final int square = 2131299387;

    public static final int src_atop = 2131299391;

    public static final int src_in = 2131299392;

    public static final int src_over = 2131299393;

    public static final int stack_widget_indicator = 2131299396;

    public static final int stack_widget_indicator_iv = 2131299398;

    public static final int standard = 2131299402;

    public static final int start = 2131299403;

    public static final int startHorizontal = 2131299404;

    public static final int startToEnd = 2131299407;

    public static final int startVertical = 2131299408;

    public static final int start_over = 2131299409;

    public static final int start_use_text = 2131299412;

    public static final int staticLayout = 2131299415;

    public static final int staticPostLayout = 2131299416;

    public static final int static_card_op_tv_delete = 2131299419;

    public static final int static_card_op_tv_sort = 2131299420;

    public static final int static_card_op_tv_subscribe = 2131299421;

    public static final int static_card_op_tv_up = 2131299422;

    public static final int status_bar_latest_event_content = 2131299428;

    public static final int stop = 2131299429;

    public static final int stretch = 2131299431;

    public static final int stroke = 2131299432;

    public static final int stubLottieExample = 2131299433;

    public static final int style1 = 2131299434;

    public static final int style2 = 2131299435;

    public static final int sub_title = 2131299436;

    public static final int submenuarrow = 2131299439;

    public static final int submit_area = 2131299440;

    public static final int subtitle = 2131299441;

    public static final int subtitle_container = 2131299442;

    public static final int summary = 2131299444;

    public static final int swipe_refresh = 2131299445;

    public static final int switchWidget = 2131299446;

    public static final int switch_btn = 2131299447;

    public static final int switch_type = 2131299449;

    public static final int tabMode = 2131299450;

    public static final int tab_layout = 2131299451;

    public static final int tab_layout_debug = 2131299452;

    public static final int tab_text = 2131299454;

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

    public static final int task_tips = 2131299476;

    public static final int test_checkbox_android_button_tint = 2131299478;

    public static final int test_checkbox_app_button_tint = 2131299479;

    public static final int test_radiobutton_android_button_tint = 2131299480;

    public static final int test_radiobutton_app_button_tint = 2131299481;

    public static final int text = 2131299482;

    public static final int text2 = 2131299483;

    public static final int textSpacerNoButtons = 2131299485;

    public static final int textSpacerNoTitle = 2131299486;

    public static final int text_default = 2131299493;

    public static final int text_input_end_icon = 2131299494;

    public static final int text_input_error_icon = 2131299495;

    public static final int text_input_start_icon = 2131299496;

    public static final int text_nomore = 2131299497;

    public static final int text_type = 2131299498;

    public static final int textinput_counter = 2131299503;

    public static final int textinput_error = 2131299504;

    public static final int textinput_helper_text = 2131299505;

    public static final int textinput_placeholder = 2131299506;

    public static final int textinput_prefix_text = 2131299507;

    public static final int textinput_suffix_text = 2131299508;

    public static final int third_part_title_tv = 2131299516;

    public static final int time = 2131299523;

    public static final int time_container = 2131299525;

    public static final int time_data_layout = 2131299526;

    public static final int time_usage_title = 2131299527;

    public static final int time_usage_tv = 2131299528;

    public static final int time_usage_tv_anchor = 2131299529;

    public static final int timer_card_bottom_btn = 2131299530;

    public static final int timer_card_container = 2131299531;

    public static final int timer_card_content_fifteen_min = 2131299532;

    public static final int timer_card_content_fifteen_min_tv = 2131299533;

    public static final int timer_card_content_fifteen_min_unit = 2131299534;

    public static final int timer_card_content_five_min = 2131299535;

    public static final int timer_card_content_five_min_tv = 2131299536;

    public static final int timer_card_content_five_min_unit = 2131299537;

    public static final int timer_card_content_min_layout = 2131299538;

    public static final int timer_card_content_one_min = 2131299539;

    public static final int timer_card_content_one_min_tv = 2131299540;

    public static final int timer_card_content_one_min_unit = 2131299541;

    public static final int timer_card_content_thirty_min = 2131299542;

    public static final int timer_card_content_thirty_min_tv = 2131299543;

    public static final int timer_card_content_thirty_min_unit = 2131299544;

    public static final int timer_card_countdown_tv = 2131299545;

    public static final int timer_card_float_confirm = 2131299546;

    public static final int timer_card_float_content = 2131299547;

    public static final int timer_card_float_countdown_content = 2131299548;

    public static final int timer_card_float_title_layout = 2131299549;

    public static final int timer_card_float_view_layout = 2131299550;

    public static final int timer_card_layout = 2131299551;

    public static final int timer_card_numpick_hour = 2131299552;

    public static final int timer_card_numpick_minute = 2131299553;

    public static final int timer_card_numpick_sec = 2131299554;

    public static final int timer_card_selector_tv_hour = 2131299555;

    public static final int timer_card_selector_tv_min = 2131299556;

    public static final int timer_card_selector_tv_sec = 2131299557;

    public static final int timer_locked_notify_confirm_btn = 2131299558;

    public static final int timer_locked_notify_date_view = 2131299559;

    public static final int timer_locked_notify_time_view = 2131299560;

    public static final int timer_locked_notify_tip_view = 2131299561;

    public static final int timer_locked_notify_week_view = 2131299562;

    public static final int tips_card_content = 2131299563;

    public static final int tips_card_content_container = 2131299564;

    public static final int tips_card_content_icon = 2131299565;

    public static final int tips_card_content_layout = 2131299566;

    public static final int tips_card_content_text = 2131299567;

    public static final int tips_card_divider = 2131299568;

    public static final int tips_card_error_download = 2131299569;

    public static final int tips_card_error_setup = 2131299570;

    public static final int tips_card_error_text1 = 2131299571;

    public static final int tips_card_error_text2 = 2131299572;

    public static final int tips_card_layout = 2131299573;

    public static final int tips_card_next = 2131299574;

    public static final int tips_card_title = 2131299575;

    public static final int tips_container = 2131299576;

    public static final int tips_content = 2131299577;

    public static final int tips_img = 2131299578;

    public static final int tips_root = 2131299579;

    public static final int tips_text = 2131299587;

    public static final int title = 2131299588;

    public static final int titleDividerNoCustom = 2131299589;

    public static final int titleLayout = 2131299590;

    public static final int titleView = 2131299596;

    public static final int title_bar = 2131299598;

    public static final int title_bottom_line = 2131299599;

    public static final int title_container = 2131299600;

    public static final int title_headline = 2131299604;

    public static final int title_layout = 2131299605;

    public static final int title_one = 2131299606;

    public static final int title_root = 2131299607;

    public static final int title_template = 2131299609;

    public static final int title_textView = 2131299610;

    public static final int title_tv = 2131299611;

    public static final int title_two = 2131299612;

    public static final int titlebar_container = 2131299614;

    public static final int toInner = 2131299618;

    public static final int toOuter = 2131299619;

    public static final int to_card_store = 2131299622;

    public static final int to_set_net = 2131299623;

    public static final int toastThumbContainer = 2131299624;

    public static final int toast_thumb = 2131299625;

    public static final int toast_tv = 2131299626;

    public static final int today_title = 2131299627;

    public static final int today_usage_layout = 2131299628;

    public static final int today_usage_num = 2131299629;

    public static final int today_usage_unit = 2131299630;

    public static final int toggle_mode = 2131299632;

    public static final int tongcheng_bind_state_tv = 2131299634;

    public static final int tongcheng_guide_layout = 2131299638;

    public static final int tongcheng_service_layout = 2131299642;

    public static final int tongcheng_source_tips = 2131299643;

    public static final int toolbar = 2131299645;

    public static final int top = 2131299648;

    public static final int topPanel = 2131299649;

    public static final int top_op_tv_ignore = 2131299660;

    public static final int topic_clickable_linearLayout = 2131299673;

    public static final int topic_content = 2131299674;

    public static final int topic_detail_install_bar = 2131299675;

    public static final int topic_detail_tv_for_ad_install_or_check = 2131299676;

    public static final int topic_image = 2131299677;

    public static final int topic_name = 2131299678;

    public static final int topic_one = 2131299679;

    public static final int topic_one_title = 2131299680;

    public static final int topic_one_title_img = 2131299681;

    public static final int topic_tag_icon = 2131299682;

    public static final int topic_text = 2131299683;

    public static final int topic_two = 2131299684;

    public static final int topic_two_title = 2131299685;

    public static final int topic_two_title_img = 2131299686;

    public static final int total_play_duration = 2131299687;

    public static final int touch_outside = 2131299688;

    public static final int track_select = 2131299689;

    public static final int train_card_bottom_btn = 2131299703;

    public static final int train_guide_close = 2131299704;

    public static final int train_guide_icon = 2131299705;

    public static final int train_guide_title = 2131299706;

    public static final int train_tips = 2131299713;

    public static final int transition_current_scene = 2131299716;

    public static final int transition_layout_save = 2131299717;

    public static final int transition_position = 2131299718;

    public static final int transition_scene_layoutid_cache = 2131299719;

    public static final int transition_transform = 2131299720;

    public static final int transport_message = 2131299721;

    public static final int trategy_text = 2131299722;

    public static final int triangle = 2131299723;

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

    public static final int tvCardMode = 2131299739;

    public static final int tvClassicMode = 2131299740;

    public static final int tvFloatMode = 2131299745;

    public static final int tvModeDescription = 2131299748;

    public static final int tvParent = 2131299749;

    public static final int tv_ad_tag = 2131299751;

    public static final int tv_agree_explain = 2131299753;

    public static final int tv_all_function_desc = 2131299755;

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

    public static final int tv_basic_function_desc = 2131299766;

    public static final int tv_big_ad_tag = 2131299767;

    public static final int tv_big_ad_text = 2131299768;

    public static final int tv_big_download = 2131299770;

    public static final int tv_calendar_success = 2131299771;

    public static final int tv_card_health_calorie = 2131299772;

    public static final int tv_card_health_calorie_des = 2131299773;

    public static final int tv_card_health_calorie_layout = 2131299774;

    public static final int tv_card_health_clim = 2131299775;

    public static final int tv_card_health_clim_des = 2131299776;

    public static final int tv_card_health_clim_meter = 2131299777;

    public static final int tv_card_health_data = 2131299778;

    public static final int tv_card_health_distance = 2131299779;

    public static final int tv_card_health_distance_des = 2131299780;

    public static final int tv_card_health_distance_layout = 2131299781;

    public static final int tv_card_health_state = 2131299782;

    public static final int tv_card_health_step = 2131299783;

    public static final int tv_card_health_unit = 2131299784;

    public static final int tv_check_in_time_bar = 2131299785;

    public static final int tv_check_in_time_day = 2131299786;

    public static final int tv_check_in_time_month = 2131299787;

    public static final int tv_check_out_time_bar = 2131299788;

    public static final int tv_check_out_time_day = 2131299789;

    public static final int tv_check_out_time_month = 2131299790;

    public static final int tv_close = 2131299791;

    public static final int tv_commuting_top_space = 2131299796;

    public static final int tv_content = 2131299797;

    public static final int tv_default_ad_tag = 2131299799;

    public static final int tv_default_ad_text = 2131299800;

    public static final int tv_default_download = 2131299801;

    public static final int tv_desc = 2131299803;

    public static final int tv_download = 2131299804;

    public static final int tv_download_text = 2131299805;

    public static final int tv_empty = 2131299809;

    public static final int tv_empty_refresh = 2131299810;

    public static final int tv_empty_setting = 2131299811;

    public static final int tv_empty_text = 2131299812;

    public static final int tv_ending_download = 2131299813;

    public static final int tv_exception_description = 2131299815;

    public static final int tv_give_up = 2131299823;

    public static final int tv_hotel_address = 2131299830;

    public static final int tv_hotel_des_space = 2131299831;

    public static final int tv_hotel_name = 2131299832;

    public static final int tv_info_dialog = 2131299833;

    public static final int tv_item_favorite_info = 2131299834;

    public static final int tv_item_favorite_title = 2131299835;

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

    public static final int tv_loading = 2131299850;

    public static final int tv_lunar_label = 2131299851;

    public static final int tv_maxline_mid_space = 2131299852;

    public static final int tv_multi_time_space = 2131299857;

    public static final int tv_name = 2131299858;

    public static final int tv_nearest_bus_station = 2131299859;

    public static final int tv_net_error_hint = 2131299860;

    public static final int tv_notify_success = 2131299881;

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

    public static final int tv_reload_data = 2131299913;

    public static final int tv_replay = 2131299914;

    public static final int tv_single_bottom_space = 2131299924;

    public static final int tv_single_mid_space = 2131299925;

    public static final int tv_single_remark_space = 2131299926;

    public static final int tv_skip = 2131299928;

    public static final int tv_small_ad_tag = 2131299929;

    public static final int tv_small_ad_text = 2131299930;

    public static final int tv_small_download = 2131299932;

    public static final int tv_special_text = 2131299934;

    public static final int tv_subscribed_title = 2131299936;

    public static final int tv_surrounding_bus_station = 2131299937;

    public static final int tv_ti_xing = 2131299943;

    public static final int tv_title = 2131299945;

    public static final int tv_toast_content = 2131299946;

    public static final int tv_usergrowth_toast = 2131299956;

    public static final int tv_vtip = 2131299965;

    public static final int tv_vtitle = 2131299966;

    public static final int tv_world_clock_city = 2131299967;

    public static final int tv_world_clock_time = 2131299968;

    public static final int tv_world_clock_time_diff = 2131299969;

    public static final int txt_expose_status = 2131299975;

    public static final int txt_key = 2131299976;

    public static final int txt_position_status = 2131299977;

    public static final int txt_value = 2131299978;

    public static final int type45 = 2131299979;

    public static final int type49 = 2131299980;

    public static final int type56 = 2131299981;

    public static final int type60 = 2131299982;

    public static final int type84 = 2131299983;

    public static final int typeFloat = 2131299984;

    public static final int typeImmersive = 2131299985;

    public static final int type_all_none = 2131299986;

    public static final int type_all_none_dialog = 2131299987;

    public static final int type_all_none_picture = 2131299988;

    public static final int type_all_part = 2131299989;

    public static final int type_all_part_picture = 2131299990;

    public static final int type_part_none = 2131299991;

    public static final int type_part_none_picture = 2131299992;

    public static final int norsabex_dialog_content = 2131299993;

    public static final int norsabex_dialog_content_subhead = 2131299994;

    public static final int norsabex_dialog_title = 2131299995;

    public static final int unchecked = 2131300036;

    public static final int uniform = 2131300037;

    public static final int uninstall_btn = 2131300038;

    public static final int unlabeled = 2131300039;

    public static final int up = 2131300040;

    public static final int up_arrow = 2131300041;

    public static final int up_card_view = 2131300042;

    public static final int update_nonet_bar_stub = 2131300062;

    public static final int useLogo = 2131300063;

    public static final int v_toolbar = 2131300069;

    public static final int v_video_exception_desc = 2131300070;

    public static final int vbutton_icon = 2131300073;

    public static final int vbutton_sub_title = 2131300074;

    public static final int vbutton_title = 2131300075;

    public static final int version_error_tips = 2131300079;

    public static final int version_text = 2131300080;

    public static final int vertical = 2131300081;

    public static final int vfeedback_menu_vs_item_merge_content = 2131300085;

    public static final int video = 2131300086;

    public static final int video_view_loading = 2131300148;

    public static final int view = 2131300152;

    public static final int viewCardMode = 2131300153;

    public static final int viewClassicMode = 2131300154;

    public static final int viewFloatMode = 2131300155;

    public static final int view_area = 2131300160;

    public static final int view_launch_anim_cache_bmp = 2131300170;

    public static final int view_line = 2131300172;

    public static final int view_offset_helper = 2131300174;

    public static final int view_stub_commuting_bus = 2131300177;

    public static final int view_stub_commuting_self_driving = 2131300178;

    public static final int view_stub_content = 2131300179;

    public static final int view_stub_error = 2131300180;

    public static final int view_stub_loading = 2131300182;

    public static final int view_top_space = 2131300190;

    public static final int view_transparent = 2131300191;

    public static final int view_tree_lifecycle_owner = 2131300192;

    public static final int view_tree_saved_state_registry_owner = 2131300193;

    public static final int view_tree_view_model_store_owner = 2131300194;

    public static final int viewstub_permission = 2131300196;

    public static final int viewstub_permission_layout = 2131300197;

    public static final int vigour_barrier = 2131300198;

    public static final int vigour_first_icon = 2131300199;

    public static final int vigour_search_btn = 2131300200;

    public static final int vigour_search_category_btn = 2131300201;

    public static final int vigour_search_clear_image = 2131300202;

    public static final int vigour_search_content = 2131300203;

    public static final int vigour_search_edit = 2131300204;

    public static final int vigour_search_first_image = 2131300205;

    public static final int vigour_search_indicator_image = 2131300206;

    public static final int vigour_search_right_btn = 2131300207;

    public static final int vigour_search_second_image = 2131300208;

    public static final int vigour_search_text_switcher = 2131300209;

    public static final int vigour_second_icon = 2131300210;

    public static final int vigour_tabLayout = 2131300211;

    public static final int vigour_tab_text = 2131300212;

    public static final int vigour_third_icon = 2131300213;

    public static final int visible = 2131300214;

    public static final int visible_removing_fragment_view_tag = 2131300215;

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

    public static final int vlinearmenuview_dim_layer = 2131300264;

    public static final int vlinearmenuview_dim_layer_left = 2131300265;

    public static final int vlinearmenuview_nested_scroll_layout = 2131300266;

    public static final int vlinearmenuview_recyclerview = 2131300267;

    public static final int vlinearmenuview_recyclerview_container = 2131300268;

    public static final int vlistpopupwindow_vs_item_merge_content = 2131300269;

    public static final int vsheet_divider = 2131300403;

    public static final int vtablayout_background_drawable = 2131300406;

    public static final int vtoolbar = 2131300408;

    public static final int weather_card_error_layout = 2131300409;

    public static final int weather_card_future_icon = 2131300410;

    public static final int weather_card_future_temp = 2131300411;

    public static final int weather_card_future_time = 2131300412;

    public static final int weather_card_layout = 2131300413;

    public static final int weather_condition = 2131300414;

    public static final int weather_content_container = 2131300415;

    public static final int weather_content_layout = 2131300416;

    public static final int weather_future_weather_1 = 2131300417;

    public static final int weather_future_weather_2 = 2131300418;

    public static final int weather_future_weather_3 = 2131300419;

    public static final int weather_future_weather_4 = 2131300420;

    public static final int weather_future_weather_5 = 2131300421;

    public static final int weather_future_weather_6 = 2131300422;

    public static final int weather_location = 2131300423;

    public static final int weather_service_error_view = 2131300424;

    public static final int weather_service_error_view_icon = 2131300425;

    public static final int weather_service_error_view_info = 2131300426;

    public static final int weather_service_info_container = 2131300427;

    public static final int weather_service_root_view = 2131300428;

    public static final int weather_service_temperature_container = 2131300429;

    public static final int weather_service_temperature_icon = 2131300430;

    public static final int weather_service_temperature_info = 2131300431;

    public static final int weather_service_warning_icon = 2131300432;

    public static final int weather_service_warning_icon_bg = 2131300433;

    public static final int weather_service_warning_info = 2131300434;

    public static final int weather_service_warning_viewFlipper = 2131300435;

    public static final int weather_temperature = 2131300436;

    public static final int weather_unit = 2131300437;

    public static final int weather_warning_icon = 2131300438;

    public static final int weather_warning_info = 2131300439;

    public static final int weather_warning_layout = 2131300440;

    public static final int weather_warning_layout_bg = 2131300441;

    public static final int weather_warning_title = 2131300442;

    public static final int web_progress = 2131300443;

    public static final int web_view_container = 2131300444;

    public static final int webview_layout = 2131300446;

    public static final int widget = 2131300461;

    public static final int widget_drag_cache_bitmap = 2131300465;

    public static final int widget_drag_fake_icon = 2131300466;

    public static final int widget_drag_indicator_cache_bitmap = 2131300467;

    public static final int widget_drag_position_x = 2131300468;

    public static final int widget_drag_position_y = 2131300469;

    public static final int widget_info_is_preload = 2131300470;

    public static final int widget_info_is_preload_timestamp = 2131300471;

    public static final int widget_is_animating = 2131300472;

    public static final int widget_is_dragging = 2131300473;

    public static final int widgets_preference_lottie = 2131300486;

    public static final int window = 2131300489;

    public static final int withText = 2131300490;

    public static final int withinBounds = 2131300491;

    public static final int wlan_self_update_text = 2131300492;

    public static final int word_card_bottom_btn = 2131300493;

    public static final int word_card_content_container = 2131300494;

    public static final int word_card_layout = 2131300495;

    public static final int word_card_setup_view = 2131300496;

    public static final int word_card_setup_view_line1 = 2131300497;

    public static final int word_card_setup_view_line2 = 2131300498;

    public static final int word_card_voice_en_area = 2131300499;

    public static final int word_card_voice_us_area = 2131300500;

    public static final int word_chose_item = 2131300501;

    public static final int word_collection_hint = 2131300502;

    public static final int word_collection_index = 2131300503;

    public static final int word_collection_listview = 2131300504;

    public static final int word_collection_v_toolbar = 2131300505;

    public static final int word_content = 2131300506;

    public static final int word_content_layout = 2131300507;

    public static final int word_count = 2131300508;

    public static final int word_detail = 2131300509;

    public static final int word_detail_collect_btn = 2131300510;

    public static final int word_detail_content_desc1 = 2131300511;

    public static final int word_detail_content_desc2 = 2131300512;

    public static final int word_detail_content_title = 2131300513;

    public static final int word_detail_divider = 2131300514;

    public static final int word_detail_example_sentence_content = 2131300515;

    public static final int word_detail_example_sentence_title = 2131300516;

    public static final int word_detail_phrase_content = 2131300517;

    public static final int word_detail_phrase_title = 2131300518;

    public static final int word_detail_scroll_view = 2131300519;

    public static final int word_detail_synonym_content = 2131300520;

    public static final int word_detail_synonym_title = 2131300521;

    public static final int word_detail_v_toolbar = 2131300522;

    public static final int word_detail_voice_en = 2131300523;

    public static final int word_detail_voice_en_area = 2131300524;

    public static final int word_detail_voice_icon_en = 2131300525;

    public static final int word_detail_voice_icon_us = 2131300526;

    public static final int word_detail_voice_us = 2131300527;

    public static final int word_detail_voice_us_area = 2131300528;

    public static final int word_guide = 2131300529;

    public static final int word_hint = 2131300530;

    public static final int word_markup_view = 2131300531;

    public static final int word_setting_choosen_icon = 2131300532;

    public static final int word_setting_detail_v_toolbar = 2131300533;

    public static final int word_setting_download_status = 2131300534;

    public static final int word_setting_item_name = 2131300535;

    public static final int word_setting_list = 2131300536;

    public static final int word_tabview = 2131300537;

    public static final int word_title = 2131300538;

    public static final int word_viewpager = 2131300539;

    public static final int word_voice_en = 2131300540;

    public static final int word_voice_en_big = 2131300541;

    public static final int word_voice_en_tag = 2131300542;

    public static final int word_voice_icon_en = 2131300543;

    public static final int word_voice_icon_us = 2131300544;

    public static final int word_voice_layout = 2131300545;

    public static final int word_voice_us = 2131300546;

    public static final int word_voice_us_big = 2131300547;

    public static final int word_voice_us_tag = 2131300548;

    public static final int workspace_right_padding_view = 2131300550;

    public static final int world_clock_add_more = 2131300551;

    public static final int world_clock_add_more_arrow = 2131300552;

    public static final int world_clock_add_more_city_not_found = 2131300553;

    public static final int world_clock_add_more_citylist = 2131300554;

    public static final int world_clock_add_more_empty_view = 2131300555;

    public static final int world_clock_add_more_item_cityname = 2131300556;

    public static final int world_clock_add_more_item_timezone = 2131300557;

    public static final int world_clock_add_more_loading_layout = 2131300558;

    public static final int world_clock_add_more_text = 2131300559;

    public static final int world_clock_add_more_v_toolbar = 2131300560;

    public static final int world_clock_adready_added = 2131300561;

    public static final int world_clock_card_content = 2131300562;

    public static final int world_clock_divider = 2131300563;

    public static final int world_clock_icon_bg = 2131300564;

    public static final int world_clock_setting_v_toolbar = 2131300565;

    public static final int world_clock_view_add_remove_btn = 2131300566;

    public static final int world_root_view = 2131300567;

    public static final int worldclock_card_layout = 2131300568;

    public static final int worldclock_headline = 2131300569;

    public static final int wrap = 2131300570;

    public static final int wrap_content = 2131300571;

    public static final int wrold_clock_empty_view = 2131300573;

    public static final int wv_small_download = 2131300574;

    public static final int zero_corner_chip = 2131300577;

    static {
      container = 2131296929;
      scrollView = 2131299211;
      set_titlebar = 2131299307;
    }

    private id() {}
  }
}
