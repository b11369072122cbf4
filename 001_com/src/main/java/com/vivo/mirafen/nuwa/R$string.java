package com.vivo.mirafen.nuwa;

/**
 * Each constant is an Android string resource ID of the form 0xPPTTEEEE: the top byte (0x7f) is
 * the package, the next byte (0x11, shared by every entry here) is the resource type, and the low
 * 16 bits are the entry index. For example, comment_list_item_reply_count = 0x7f1101bf is entry
 * 0x01bf = 447. Pass these to Resources.getString or Context.getString, never to code that expects
 * literal text. Every field is a compile-time constant, so javac copies the value into each class
 * that reads it. If a value here changes, every caller must be recompiled, or it keeps the old ID.
 */
public final class R$string {

	/**
	 * Names run in ascending string order and the IDs rise with them, so every value is distinct.
	 * Two names sharing one ID would make both resolve to the same text. All values stay below
	 * Integer.MAX_VALUE (0x7fffffff), so they stay positive as a Java int.
	 */
	public static final int AliPay=0x7f110000;
	public static final int QQ=0x7f110001;
	public static final int Taobao=0x7f110002;
	public static final int WeChat=0x7f110003;
	public static final int WeChat_double=0x7f110004;

	public static final int a_hundred_million_no_translate=0x7f110005;


	public static final int abc_action_bar_home_description=0x7f110006;
	public static final int abc_action_bar_up_description=0x7f110007;
	public static final int abc_action_menu_overflow_description=0x7f110008;
	public static final int abc_action_mode_done=0x7f110009;
	public static final int abc_activity_chooser_view_see_all=0x7f11000a;
	public static final int abc_activitychooserview_choose_application=0x7f11000b;
	public static final int abc_capital_off=0x7f11000c;
	public static final int abc_capital_on=0x7f11000d;
	public static final int abc_menu_alt_shortcut_label=0x7f11000e;
	public static final int abc_menu_ctrl_shortcut_label=0x7f11000f;
	public static final int abc_menu_delete_shortcut_label=0x7f110010;
	public static final int abc_menu_enter_shortcut_label=0x7f110011;
	public static final int abc_menu_function_shortcut_label=0x7f110012;
	public static final int abc_menu_meta_shortcut_label=0x7f110013;
	public static final int abc_menu_shift_shortcut_label=0x7f110014;
	public static final int abc_menu_space_shortcut_label=0x7f110015;
	public static final int abc_menu_sym_shortcut_label=0x7f110016;
	public static final int abc_prepend_shortcut_label=0x7f110017;
	public static final int abc_search_hint=0x7f110018;
	public static final int abc_searchview_description_clear=0x7f110019;
	public static final int abc_searchview_description_query=0x7f11001a;
	public static final int abc_searchview_description_search=0x7f11001b;
	public static final int abc_searchview_description_submit=0x7f11001c;
	public static final int abc_searchview_description_voice=0x7f11001d;
	public static final int abc_shareactionprovider_share_with=0x7f11001e;
	public static final int abc_shareactionprovider_share_with_application=0x7f11001f;
	public static final int abc_toolbar_collapse_description=0x7f110020;
	public static final int about_mirafen=0x7f110021;
	public static final int access_weather_local_city_data=0x7f110022;
	/**
	 * IDs are not contiguous. This one is 0x7f110023 and the next is 0x7f110025, so never reach a
	 * neighbouring string by adding 1 to an ID. An ID with no entry behind it makes getString
	 * throw Resources.NotFoundException.
	 */
	public static final int accessibility_longclick_pop_and_drag=0x7f110023;

	public static final int account_sync_dialog_text=0x7f110025;
	public static final int action_dont_check_in=0x7f110026;
	public static final int action_long_click=0x7f110027;
	public static final int action_open=0x7f110028;
	public static final int action_pre_check_in_open=0x7f110029;
	public static final int action_settings=0x7f11002a;
	public static final int activity_introduce=0x7f11002b;


	/**
	 * Another break in the sequence: ad_close starts at 0x7f11002d, two past activity_introduce at
	 * 0x7f11002b. Look each string up by name rather than by offset from another.
	 */
	public static final int ad_close=0x7f11002d;
	public static final int ad_close_countdown_big_than_nine=0x7f11002e;
	public static final int ad_close_countdown_less_than_nine=0x7f11002f;
	public static final int ad_download_failed=0x7f110030;
	public static final int ad_download_installing=0x7f110031;
	public static final int ad_download_pause=0x7f110032;
	public static final int ad_download_pausing=0x7f110033;
	public static final int ad_download_progress_feed=0x7f110034;
	public static final int ad_download_re_download=0x7f110035;
	public static final int ad_download_resume=0x7f110036;
	public static final int ad_download_wait=0x7f110037;
	public static final int ad_install_failed=0x7f110038;
	public static final int ad_install_re_install=0x7f110039;
	public static final int ad_patch_mobile_video_traffic=0x7f11003a;
	public static final int ad_text=0x7f11003b;
	public static final int ad_text_appointment=0x7f11003c;
	public static final int ad_text_download=0x7f11003d;
	public static final int ad_text_download_now=0x7f11003e;
	public static final int ad_text_open=0x7f11003f;
	public static final int ad_text_open_in_seconds=0x7f110040;
	public static final int ad_text_open_now=0x7f110041;
	public static final int ad_text_tag=0x7f110042;
	public static final int ad_text_view=0x7f110043;


	public static final int add_card_limit_mind=0x7f110044;
	public static final int add_card_max_num=0x7f110045;
	public static final int add_more_card=0x7f110046;

	/**
	 * add_now is 0x7f110048 while add_more_card is 0x7f110046. Adjacent names do not imply
	 * adjacent IDs.
	 */
	public static final int add_now=0x7f110048;

	public static final int add_recommend_card_to_user_area_tip=0x7f110049;
	public static final int add_recommend_widget_to_user_area_tip=0x7f11004a;
	public static final int add_static_card_skill_label=0x7f11004b;
	public static final int add_to_collection=0x7f11004c;
	/**
	 * add_widget is 0x7f11004e, two above add_to_collection (0x7f11004c).
	 */
	public static final int add_widget=0x7f11004e;
	public static final int add_widget_skill_label=0x7f11004f;
	public static final int add_world_clock_search_city=0x7f110050;
	public static final int added_card=0x7f110051;
	public static final int added_qs=0x7f110052;
	public static final int adsdk_appinfo_developer=0x7f110053;
	public static final int adsdk_description=0x7f110054;
	public static final int adsdk_element_spanable_all_string=0x7f110055;
	public static final int adsdk_key_elements_dialog_title=0x7f110056;
	public static final int adsdk_permissions=0x7f110057;
	public static final int adsdk_privacy=0x7f110058;
	public static final int adsdk_version_code=0x7f110059;
	public static final int agree=0x7f11005a;
	public static final int agree_text=0x7f11005b;
	public static final int aie_push_notifications_no_translate=0x7f11005c;
	public static final int air_flight=0x7f11005d;
	public static final int aircraft_battle_game_cur_score_no_translate=0x7f11005e;
	public static final int aircraft_battle_game_double_click_screen_no_translate=0x7f11005f;
	public static final int aircraft_battle_game_top_score_no_translate=0x7f110060;
	public static final int airport=0x7f110061;
	public static final int alert=0x7f110062;
	public static final int alert_dialog_jumpcard_btn_possitive=0x7f110063;
	public static final int alert_dialog_jumpcard_message=0x7f110064;
	public static final int alert_dialog_jumpcard_title=0x7f110065;
	public static final int alert_earth=0x7f110066;
	public static final int alert_earth_simple=0x7f110067;
	public static final int alert_low_memory_title=0x7f110068;
	public static final int alert_rain_snow_ice=0x7f110069;
	public static final int alert_rain_snow_ice_simple=0x7f11006a;

	public static final int all_jovi_schedule=0x7f11006d;
	public static final int already_collect=0x7f11006e;
	public static final int already_download=0x7f11006f;
	public static final int already_followed=0x7f110070;
	public static final int already_save_album=0x7f110071;
	public static final int already_save_to_album=0x7f110072;
	/**
	 * am_no_translate is 0x7f110074 after 0x7f110072, so the step here is 2, not 1.
	 */
	public static final int am_no_translate=0x7f110074;

	public static final int ant_forest_account=0x7f110076;
	public static final int ant_forest_authorize_card_button=0x7f110077;
	public static final int ant_forest_authorize_card_sub_title=0x7f110078;
	public static final int ant_forest_authorize_card_title=0x7f110079;
	public static final int ant_forest_bind_dialog_confirm=0x7f11007a;
	public static final int ant_forest_bind_dialog_content=0x7f11007b;
	public static final int ant_forest_bind_dialog_title=0x7f11007c;
	public static final int ant_forest_developer_info=0x7f11007d;
	public static final int ant_forest_introduce_card_introduce=0x7f11007e;
	public static final int ant_forest_introduce_card_subintroduce=0x7f11007f;
	public static final int ant_forest_name=0x7f110080;
	public static final int ant_forest_not_install_ali_pay=0x7f110081;
	public static final int ant_forest_service=0x7f110082;
	public static final int ant_forest_service_introduction=0x7f110083;
	public static final int ant_forest_unauthorize_dialog_content=0x7f110084;
	public static final int ant_forest_unsubstribe_dialog_content=0x7f110085;
	public static final int appId=0x7f110086;
	public static final int app_name=0x7f110087;
	public static final int app_recommand_card_title=0x7f110088;
	public static final int app_recommend=0x7f110089;
	public static final int app_recommend_authorize_assistant_tips=0x7f11008a;
	public static final int app_recommend_go_to_open_switch=0x7f11008b;
	public static final int app_recommend_go_to_open_switch_now=0x7f11008c;
	public static final int app_recommend_no_data=0x7f11008d;
	public static final int app_recommend_no_more_data=0x7f11008e;
	public static final int app_recommend_open_aie_tips=0x7f11008f;
	public static final int app_recommend_open_aie_tips_new_os50=0x7f110090;
	public static final int app_recommend_open_all_tips=0x7f110091;
	public static final int app_recommend_open_assistant_tips=0x7f110092;
	public static final int app_recommend_open_assistant_tips_new_os50=0x7f110093;
	public static final int app_recommend_pop_setting=0x7f110094;
	public static final int app_recommend_title=0x7f110095;
	public static final int app_reommend_go_to_authorize=0x7f110096;
	public static final int app_sms=0x7f110097;
	public static final int app_store_update=0x7f110098;
	public static final int app_store_update_alert_msg=0x7f110099;
	public static final int app_store_update_alert_title=0x7f11009a;
	public static final int appbar_scrolling_view_behavior=0x7f11009c;

	public static final int applect_card_eleme=0x7f11009d;
	public static final int applect_card_maoyan_movie=0x7f11009e;

	public static final int applet_add_dialog_btn_negative=0x7f1100a0;
	public static final int applet_add_dialog_btn_possitive=0x7f1100a1;
	public static final int applet_add_dialog_message=0x7f1100a2;
	public static final int applet_add_dialog_title=0x7f1100a3;
	public static final int applet_card_didi=0x7f1100a4;
	public static final int applet_card_ireader=0x7f1100a5;
	public static final int applet_card_meishi_china=0x7f1100a6;
	public static final int applet_card_update_guide_for_app=0x7f1100aa;
	public static final int applet_card_update_guide_for_music=0x7f1100ab;
	public static final int applet_card_update_guide_ok=0x7f1100ac;
	public static final int applet_recently_used_find_more=0x7f1100ad;
	public static final int applet_recently_used_no_history_part2=0x7f1100af;
	public static final int applet_recently_used_record=0x7f1100b0;
	/**
	 * Ordering is by string, not by number. That is why applet_recommand_10 (0x7f1100b2) sits
	 * between _1 (0x7f1100b1) and _2 (0x7f1100b3). Code that builds these IDs from a loop counter,
	 * such as _1 + (n - 1), would get _10 when it wants _2. Map each index to its constant
	 * explicitly.
	 */
	public static final int applet_recommand_1=0x7f1100b1;
	public static final int applet_recommand_10=0x7f1100b2;
	public static final int applet_recommand_2=0x7f1100b3;
	public static final int applet_recommand_3=0x7f1100b4;
	public static final int applet_recommand_4=0x7f1100b5;
	public static final int applet_recommand_5=0x7f1100b6;
	public static final int applet_recommand_6=0x7f1100b7;
	public static final int applet_recommand_7=0x7f1100b8;
	public static final int applet_recommand_8=0x7f1100b9;
	public static final int applet_recommand_9=0x7f1100ba;

	/**
	 * applet_recommand_card_title1 is 0x7f1100bf, five above applet_recommand_9 (0x7f1100ba).
	 */
	public static final int applet_recommand_card_title1=0x7f1100bf;

	public static final int applet_recommand_title_left=0x7f1100c2;
	public static final int applet_recommand_title_right=0x7f1100c3;

	public static final int applet_recommend_more=0x7f1100c6;

	public static final int apply_for_permission=0x7f1100c8;

	public static final int aurora_award_text=0x7f1100ca;

	public static final int authorized=0x7f1100cc;
	public static final int before_yesterday=0x7f1100cd;
	public static final int bind_now=0x7f1100ce;
	public static final int bind_tongcheng=0x7f1100cf;
	public static final int binded=0x7f1100d0;
	public static final int black_author=0x7f1100d1;
	public static final int block_keywords=0x7f1100d2;
	public static final int block_this_author=0x7f1100d3;
	public static final int boil_no_translate=0x7f1100d4;
	public static final int bottom_sheet_behavior=0x7f1100d5;
	public static final int bottomsheet_action_expand_halfway=0x7f1100d6;

	public static final int brand_ad_jump_detail=0x7f1100d7;
	public static final int brand_ad_template_default_title=0x7f1100d8;

	public static final int browser_novel_card_title=0x7f1100da;
	/**
	 * btn_install is 0x7f1100df, five above browser_novel_card_title (0x7f1100da).
	 */
	public static final int btn_install=0x7f1100df;
	public static final int btn_update=0x7f1100e0;
	public static final int button=0x7f1100e1;

	public static final int by_bus_text=0x7f1100e2;
	public static final int calendar_card_build_new_events=0x7f1100e3;
	public static final int calendar_card_title=0x7f1100e4;
	public static final int calendar_install_message=0x7f1100e5;

	public static final int calendar_leave=0x7f1100e6;
	public static final int calendar_note_ignore_alert=0x7f1100e7;
	public static final int calendar_view_friday=0x7f1100e8;
	public static final int calendar_view_monday=0x7f1100e9;
	public static final int calendar_view_saturday=0x7f1100ea;
	public static final int calendar_view_sunday=0x7f1100eb;
	public static final int calendar_view_thursday=0x7f1100ec;
	public static final int calendar_view_tuesday=0x7f1100ed;
	public static final int calendar_view_wednesday=0x7f1100ee;
	public static final int calendar_weekday_friday=0x7f1100ef;
	public static final int calendar_weekday_monday=0x7f1100f0;
	public static final int calendar_weekday_saturday=0x7f1100f1;
	public static final int calendar_weekday_sunday=0x7f1100f2;
	public static final int calendar_weekday_thursday=0x7f1100f3;
	public static final int calendar_weekday_tuesday=0x7f1100f4;
	public static final int calendar_weekday_wednesday=0x7f1100f5;
	public static final int calendar_work=0x7f1100f6;



	/**
	 * cancel jumps to 0x7f110103 from calendar_work at 0x7f1100f6. Ranges of related strings
	 * cannot be assumed to sit in one block.
	 */
	public static final int cancel=0x7f110103;
	public static final int cancel_bind=0x7f110104;
	public static final int cancel_collection=0x7f110105;
	public static final int cancel_download=0x7f110106;
	public static final int cancel_subscribe=0x7f110107;
	public static final int cancel_subscribe_success=0x7f110108;
	public static final int cancel_text=0x7f110109;
	public static final int cancel_to_collection=0x7f11010a;
	public static final int cancel_trusteeship_text=0x7f11010b;
	public static final int canceled_no_translate=0x7f11010c;


	/**
	 * The card_ entries continue counting from 0x7f11010d, one after canceled_no_translate
	 * (0x7f11010c), even though a blank line separates the groups. Grouping in this file does not
	 * reset or reserve numbers.
	 */
	public static final int card_added_success=0x7f11010d;
	public static final int card_added_too_many_times_tips=0x7f11010e;
	public static final int card_category_activity_title=0x7f11010f;
	public static final int card_category_activity_title_new=0x7f110110;
	public static final int card_clean_dialog_btn_negative=0x7f110111;
	public static final int card_clean_dialog_btn_positive=0x7f110112;
	public static final int card_clean_dialog_message=0x7f110113;
	public static final int card_clean_dialog_title=0x7f110114;
	public static final int card_close_talkback=0x7f110115;
	public static final int card_expand_talkback=0x7f110116;
	public static final int card_guide_first_card_add_count=0x7f110117;
	public static final int card_guide_first_card_intro=0x7f110118;
	public static final int card_guide_first_card_size=0x7f110119;
	public static final int card_guide_first_card_title=0x7f11011a;
	public static final int card_guide_second_card_add_count=0x7f11011b;
	public static final int card_guide_second_card_intro=0x7f11011c;
	public static final int card_guide_second_card_size=0x7f11011d;
	public static final int card_guide_second_card_title=0x7f11011e;
	public static final int card_health_begin=0x7f11011f;
	public static final int card_health_experience=0x7f110120;
	public static final int card_health_install=0x7f110121;
	public static final int card_health_install_fail=0x7f110122;
	public static final int card_health_install_not_exists=0x7f110123;
	public static final int card_health_installing=0x7f110124;
	public static final int card_health_no_authorization_new=0x7f110125;
	public static final int card_health_no_data=0x7f110126;
	public static final int card_health_sport_data_distance=0x7f110127;
	public static final int card_health_sport_idle=0x7f110128;
	public static final int card_health_sport_jovi_unable=0x7f110129;
	public static final int card_health_sport_open=0x7f11012a;
	public static final int card_health_sport_pause=0x7f11012b;
	public static final int card_health_sport_sport_unable=0x7f11012c;
	public static final int card_health_sport_sport_unable_new=0x7f11012d;
	public static final int card_health_sport_sport_unable_new_os50=0x7f11012e;
	public static final int card_health_sport_starting=0x7f11012f;
	public static final int card_health_sport_tip_update=0x7f110130;
	public static final int card_health_sport_tip_update_new=0x7f110131;
	public static final int card_health_sport_tip_update_new_os50=0x7f110132;
	public static final int card_health_sport_update=0x7f110133;
	public static final int card_health_sporting_calorie=0x7f110134;
	public static final int card_health_sporting_cost_time=0x7f110135;
	public static final int card_health_sporting_speed_cycling=0x7f110136;
	public static final int card_health_sporting_speed_run=0x7f110137;
	public static final int card_health_uninstall_tip=0x7f110138;
	public static final int card_health_unit_normal=0x7f110139;
	public static final int card_health_unit_sporting=0x7f11013a;
	public static final int card_hint_view_button_text=0x7f11013b;
	public static final int card_hint_view_text=0x7f11013c;
	public static final int card_install_cancel=0x7f11013d;
	public static final int card_install_confirm=0x7f11013e;
	public static final int card_install_message=0x7f11013f;
	public static final int card_install_title=0x7f110140;
	public static final int card_list_activity_title_hot_topic=0x7f110141;
	public static final int card_list_activity_title_new_card=0x7f110142;
	public static final int card_manage=0x7f110143;

	public static final int card_mode=0x7f110145;
	public static final int card_mode_introduce=0x7f110146;
	public static final int card_not_shelve=0x7f110147;

	public static final int card_other_area_nonsupport=0x7f110149;
	public static final int card_recommand_btn_download=0x7f11014a;
	public static final int card_recommand_btn_downloading=0x7f11014b;
	public static final int card_recommand_btn_hasdownloaded=0x7f11014c;

	public static final int card_recommand_limited=0x7f11014e;
	public static final int card_recommand_text_download_count=0x7f11014f;
	public static final int card_setting_fragment_qs_dialog_title=0x7f110150;
	public static final int card_update_tips_immediate_update_string=0x7f110151;

	/**
	 * cards_detail_cards_download_count is 0x7f110155, four past
	 * card_update_tips_immediate_update_string (0x7f110151). Later, cards_update_end_text_update
	 * (0x7f11015f) follows 0x7f11015c, and cards_update_toast_single (0x7f110162) follows
	 * 0x7f110160.
	 */
	public static final int cards_detail_cards_download_count=0x7f110155;
	public static final int cards_detail_cards_introduction=0x7f110156;
	public static final int cards_detail_old_version=0x7f110157;
	public static final int cards_detail_title_detail=0x7f110158;
	/**
	 * The two download-count unit strings are separate IDs (0x7f11015a and 0x7f11015b). Code that
	 * picks one by magnitude must name each constant; neither can be derived from the other.
	 */
	public static final int cards_download_count_unit_hundred_million=0x7f11015a;
	public static final int cards_download_count_unit_ten_throusand=0x7f11015b;
	public static final int cards_download_progress_error=0x7f11015c;
	public static final int cards_update_end_text_update=0x7f11015f;
	public static final int cards_update_end_text_wait=0x7f110160;
	public static final int cards_update_toast_single=0x7f110162;
	public static final int cardstoreutils_ten_thousand=0x7f110163;
	public static final int category_name_lifeservice_no_translate=0x7f110164;
	public static final int category_name_dorroria_no_translate=0x7f110165;
	public static final int ccrgt_account=0x7f110166;
	public static final int ccrgt_developer_info=0x7f110167;
	public static final int ccrgt_introduce_card_introduce=0x7f110168;
	public static final int ccrgt_introduce_card_subintroduce=0x7f110169;
	public static final int ccrgt_service=0x7f11016a;
	public static final int ccrgt_service_introduction=0x7f11016b;
	public static final int ccrgt_unauthorize_dialog_content=0x7f11016c;
	public static final int ccrgt_unsubstribe_dialog_content=0x7f11016d;
	public static final int cet4=0x7f11016e;
	public static final int cet4_lexicon=0x7f11016f;
	public static final int cet6=0x7f110170;
	public static final int cet6_lexicon=0x7f110171;
	public static final int change_next=0x7f110172;
	public static final int changed_no_translate=0x7f110174;
	public static final int channel_tab_find=0x7f110175;
	public static final int channel_tab_recommend=0x7f110176;
	public static final int channel_tab_video=0x7f110177;


	public static final int character_counter_content_description=0x7f110178;
	public static final int character_counter_overflowed_content_description=0x7f110179;
	public static final int character_counter_pattern=0x7f11017a;
	public static final int check_update=0x7f11017b;
	public static final int check_version_failed_try_again=0x7f11017c;
	public static final int childrenmode_card_title=0x7f11017d;
	public static final int china_railway_account=0x7f11017e;
	public static final int china_railway_developer_info=0x7f11017f;
	public static final int china_railway_introduction=0x7f110180;
	public static final int china_railway_jump_failed_toast=0x7f110181;
	public static final int china_railway_name=0x7f110182;
	public static final int chip_text=0x7f110183;
	public static final int choose_news_item=0x7f110184;
	public static final int choose_word_lexicon_brackets=0x7f110185;
	public static final int choose_word_list=0x7f110186;
	public static final int chose_lexicon_hint=0x7f110187;
	public static final int chose_lexicon_hint1=0x7f110188;
	public static final int chose_lexicon_hint2=0x7f110189;
	public static final int city_beijing_no_translate=0x7f11018a;

	public static final int city_recommend_card_title=0x7f11018b;
	public static final int city_recommend_food=0x7f11018c;
	public static final int city_recommend_hotel=0x7f11018d;
	public static final int city_recommend_scenery=0x7f11018e;

	public static final int clear_input_talkback=0x7f11018f;
	public static final int clear_text_end_icon_content_description=0x7f110190;
	public static final int click_check=0x7f110191;

	public static final int click_download_weather=0x7f110193;
	/**
	 * click_setup_tips1 is 0x7f110195, two above click_download_weather (0x7f110193). tips1 and
	 * tips2 (0x7f110196) are adjacent only because their names sort together.
	 */
	public static final int click_setup_tips1=0x7f110195;
	public static final int click_setup_tips2=0x7f110196;
	public static final int click_setup_weather=0x7f110197;
	public static final int click_to_authorize_access_weather_data=0x7f110199;
	public static final int click_to_download_tips=0x7f11019a;
	public static final int click_to_show=0x7f11019b;
	public static final int close=0x7f11019c;
	public static final int close_notifications=0x7f11019d;
	public static final int collect=0x7f11019e;
	public static final int collect_hint=0x7f11019f;
	public static final int collect_success=0x7f1101a0;

	/**
	 * collection is 0x7f1101a2, two above collect_success (0x7f1101a0).
	 * collection_guide_word_description then follows at 0x7f1101a4, again a step of 2.
	 */
	public static final int collection=0x7f1101a2;
	public static final int collection_guide_word_description=0x7f1101a4;
	public static final int collection_guide_word_envoice=0x7f1101a5;
	public static final int collection_guide_word_tint1=0x7f1101a6;
	public static final int collection_guide_word_tint2=0x7f1101a7;
	public static final int collection_guide_word_title=0x7f1101a8;
	public static final int collection_guide_word_usvoice=0x7f1101a9;
	public static final int collection_has_selected=0x7f1101aa;
	public static final int collection_size=0x7f1101ab;
	public static final int comment_already_delete_comment=0x7f1101ac;
	public static final int comment_already_delete_reply=0x7f1101ad;
	public static final int comment_box_reply_empty_tips=0x7f1101ae;
	public static final int comment_box_reply_nonempty_tips=0x7f1101af;
	public static final int comment_content_block_tips=0x7f1101b0;
	public static final int comment_delete_confirm_tips=0x7f1101b1;
	public static final int comment_delete_reply_confirm_tips=0x7f1101b2;
	public static final int comment_detail_title=0x7f1101b3;
	public static final int comment_dialog_hint=0x7f1101b4;
	public static final int comment_feedback_abuse=0x7f1101b5;
	public static final int comment_feedback_ad=0x7f1101b6;
	public static final int comment_feedback_illegal=0x7f1101b7;
	public static final int comment_feedback_look_not=0x7f1101b8;
	public static final int comment_feedback_not_displayed_tips=0x7f1101b9;
	public static final int comment_feedback_porn=0x7f1101ba;
	public static final int comment_feedback_rumour=0x7f1101bb;
	public static final int comment_feedback_spam=0x7f1101bc;
	public static final int comment_feedback_success_tips=0x7f1101bd;
	public static final int comment_input_box_beyond_words=0x7f1101be;
	public static final int comment_list_item_reply_count=0x7f1101bf;

}
