/*
 * Maps string resource names to the int IDs that Android's resource lookup uses to fetch localized
 * text, using only static final int fields and no logic. A caller reads a field and passes the int
 * to a lookup such as Context.getString, which returns the text for the current locale and
 * configuration. There is no mutable state and no required call order. One field,
 * permission_storage_applet_tip, gets its value in the static initializer rather than in its
 * declaration, so it behaves differently from the rest when read. Values are hexadecimal for the
 * first run of fields and decimal afterwards, but both follow one numbering.
 */
package com.vivo.mirafen.nuwa;

/**
 * Each constant is an Android string resource ID of the form 0xPPTTEEEE: the top byte (0x7f) is
 * the package, the next byte (0x11, shared by every entry here) is the resource type, and the low
 * 16 bits are the entry index. For example, comment_list_item_reply_count = 0x7f1101bf is entry
 * 0x01bf = 447. Pass these to Resources.getString or Context.getString, never to code that expects
 * literal text. Every field is a compile-time constant, so javac copies the value into each class
 * that reads it. If a value here changes, every caller must be recompiled, or it keeps the old ID.
 */
// String resource ID constants of the R.string class.
public final class R$string {

	/**
	 * The first field holds entry index 0, the lowest value of this type, and the four fields
	 * after it take entries 1 through 4 in listing order. Because the top byte is 0x7f, any such
	 * ID stays below Integer.MAX_VALUE (0x7fffffff). These ints are therefore positive and order
	 * the same way whether they are compared as signed or as unsigned values.
	 */
	public static final int AliPay=0x7f110000;
	public static final int QQ=0x7f110001;
	public static final int Taobao=0x7f110002;
	public static final int WeChat=0x7f110003;
	public static final int WeChat_double=0x7f110004;

	/**
	 * Entry 5 follows straight on from entry 4 with no gap. Treat the value as an opaque key. Only
	 * equality between two IDs has meaning, and the text behind it is whatever the string table
	 * for the active locale holds, not anything that can be worked out from the field name.
	 */
	public static final int a_hundred_million_no_translate=0x7f110005;


	/**
	 * The abc_ run covers entries 0x06 through 0x20, which is 0x20 - 0x06 + 1 = 27 consecutive
	 * indexes, matching the 27 abc_ fields listed. That contiguity is only a property of these
	 * particular values. Nothing in the class enforces it, so no code should compute one abc_ ID
	 * from another.
	 */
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
	/**
	 * This field resolves to entry 0x21 = 33. The entry index of any field can be recovered with
	 * id & 0xffff: here 0x7f110021 & 0xffff = 0x21. The expression (id >>> 16) & 0xff gives the
	 * type byte, 0x11, which every hexadecimal value in this class shares.
	 */
	public static final int about_mirafen=0x7f110021;
	public static final int access_weather_local_city_data=0x7f110022;
	public static final int accessibility_longclick_pop_and_drag=0x7f110023;

	/**
	 * The index jumps from 0x23 to 0x25 here, so IDs are not dense. Stepping by +1 from
	 * accessibility_longclick_pop_and_drag would reach 0x7f110024, which no field here holds. A
	 * lookup on such a number may return unrelated text, or it may throw
	 * Resources.NotFoundException if the resource table has no such entry.
	 */
	public static final int account_sync_dialog_text=0x7f110025;
	public static final int action_dont_check_in=0x7f110026;
	public static final int action_long_click=0x7f110027;
	public static final int action_open=0x7f110028;
	public static final int action_pre_check_in_open=0x7f110029;
	public static final int action_settings=0x7f11002a;
	public static final int activity_introduce=0x7f11002b;


	/**
	 * The ad_ fields run from 0x2d to 0x43, which is 23 consecutive entries, one for each ad_
	 * field listed. The value just before ad_close, 0x2c, belongs to no field here. So an ID built
	 * by arithmetic from a neighbouring field can point at text that no caller of this class
	 * expects.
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


	/**
	 * add_card_limit_mind is 0x44, directly after ad_text_view at 0x43, even though blank lines
	 * separate them. Blank lines in this class have no effect on numbering. Only the literal on
	 * each line decides the value.
	 */
	public static final int add_card_limit_mind=0x7f110044;
	public static final int add_card_max_num=0x7f110045;
	public static final int add_more_card=0x7f110046;

	/**
	 * add_now skips to 0x48, and add_widget below skips from 0x4c to 0x4e, so the add_ fields do
	 * not form one contiguous range. A loop from add_card_limit_mind to add_widget by index would
	 * pass through 0x47 and 0x4d, and no field here names either of them.
	 */
	public static final int add_now=0x7f110048;

	public static final int add_recommend_card_to_user_area_tip=0x7f110049;
	public static final int add_recommend_widget_to_user_area_tip=0x7f11004a;
	public static final int add_static_card_skill_label=0x7f11004b;
	public static final int add_to_collection=0x7f11004c;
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
	/**
	 * agree is entry 0x5a = 90, so its full value is 2131820544 + 90 = 2131820634. A setter such
	 * as TextView.setText(int) accepts this ID and resolves it to text. Converting the int to a
	 * String first, for example with Integer.toString, would display the digits 2131820634 instead
	 * of the resource text.
	 */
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

	/**
	 * This field jumps from 0x6a to 0x6d, a step of 3. The am_no_translate field below jumps
	 * again, from 0x72 to 0x74. Gaps like these appear throughout, so the distance between two
	 * neighbouring fields says nothing about how they relate.
	 */
	public static final int all_jovi_schedule=0x7f11006d;
	public static final int already_collect=0x7f11006e;
	public static final int already_download=0x7f11006f;
	public static final int already_followed=0x7f110070;
	public static final int already_save_album=0x7f110071;
	public static final int already_save_to_album=0x7f110072;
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
	/**
	 * appId is a string resource like the others. The int held here is the resource ID 0x7f110086,
	 * not the identifier itself. The identifier text is only available through a lookup such as
	 * getString called with this field, and the result depends on the string table, not on this
	 * number.
	 */
	public static final int appId=0x7f110086;
	/**
	 * app_name is entry 0x87 = 135. Calling getString with an ID that the app's resource table
	 * does not contain throws Resources.NotFoundException. So these IDs resolve only when the
	 * packaged resources hold entries at the same indexes.
	 */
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
	/**
	 * appbar_scrolling_view_behavior is 0x9c, which follows app_store_update_alert_title at 0x9a
	 * and leaves 0x9b without a field. Like every field here, it is only a string ID. What its
	 * text is used for is decided by the code that reads it, not by this class.
	 */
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
	/**
	 * applet_card_update_guide_for_app lands on 0xaa, four past applet_card_meishi_china at 0xa6.
	 * So the applet_card_ fields share a prefix but not a contiguous range.
	 */
	public static final int applet_card_update_guide_for_app=0x7f1100aa;
	public static final int applet_card_update_guide_for_music=0x7f1100ab;
	public static final int applet_card_update_guide_ok=0x7f1100ac;
	public static final int applet_recently_used_find_more=0x7f1100ad;
	public static final int applet_recently_used_no_history_part2=0x7f1100af;
	public static final int applet_recently_used_record=0x7f1100b0;
	public static final int applet_recommand_1=0x7f1100b1;
	/**
	 * The numbered applet_recommand_ fields are ordered by name as text, so _10 sits between _1
	 * and _2. The suffix is not an offset: applet_recommand_2 is 0xb3, which is applet_recommand_1
	 * (0xb1) + 2, not + 1. Code that picks the n-th field must use an explicit table rather than
	 * applet_recommand_1 + n - 1.
	 */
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
	 * applet_recommand_card_title1 is 0xbf, five past applet_recommand_9 at 0xba. Neither the
	 * suffix 1 in the name nor the position in the list tells how far it sits from the numbered
	 * fields above.
	 */
	public static final int applet_recommand_card_title1=0x7f1100bf;

	public static final int applet_recommand_title_left=0x7f1100c2;
	public static final int applet_recommand_title_right=0x7f1100c3;

	public static final int applet_recommend_more=0x7f1100c6;

	public static final int apply_for_permission=0x7f1100c8;

	public static final int aurora_award_text=0x7f1100ca;

	/**
	 * authorized is entry 0xcc = 204. It follows apply_for_permission (0xc8) and aurora_award_text
	 * (0xca), each two apart, so even fields close in the alphabet are not reliably adjacent in
	 * value.
	 */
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
	 * btn_install is 0xdf = 223, five past browser_novel_card_title at 0xda. btn_update follows at
	 * 0xe0 and button at 0xe1, so only the later fields of this group run one apart.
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
	/**
	 * The seven calendar_view_ day fields run from 0xe8 to 0xee in name order (friday, monday,
	 * saturday, sunday, thursday, tuesday, wednesday), not in week order. So calendar_view_monday
	 * is 0xe9 and calendar_view_tuesday is 0xed, four apart. Mapping a day constant such as
	 * Calendar.MONDAY to one of these IDs needs an explicit switch or table.
	 */
	public static final int calendar_view_friday=0x7f1100e8;
	public static final int calendar_view_monday=0x7f1100e9;
	public static final int calendar_view_saturday=0x7f1100ea;
	public static final int calendar_view_sunday=0x7f1100eb;
	public static final int calendar_view_thursday=0x7f1100ec;
	public static final int calendar_view_tuesday=0x7f1100ed;
	public static final int calendar_view_wednesday=0x7f1100ee;
	/**
	 * The calendar_weekday_ fields repeat the same name order from 0xef to 0xf5. Each one is
	 * exactly 7 above its calendar_view_ counterpart, for example calendar_weekday_monday 0xf0 =
	 * 0xe9 + 7. That offset is just what these values give; nothing here guarantees it.
	 */
	public static final int calendar_weekday_friday=0x7f1100ef;
	public static final int calendar_weekday_monday=0x7f1100f0;
	public static final int calendar_weekday_saturday=0x7f1100f1;
	public static final int calendar_weekday_sunday=0x7f1100f2;
	public static final int calendar_weekday_thursday=0x7f1100f3;
	public static final int calendar_weekday_tuesday=0x7f1100f4;
	public static final int calendar_weekday_wednesday=0x7f1100f5;
	public static final int calendar_work=0x7f1100f6;



	/**
	 * cancel is 0x103, 13 past calendar_work at 0xf6. Its entry index is the first one here above
	 * 0xff, which shows that the entry field is wider than a byte. The low 16 bits allow indexes
	 * up to 0xffff = 65535.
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
	 * card_added_success is 0x10d, directly after canceled_no_translate at 0x10c, despite the
	 * blank lines between them.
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
	 * cards_detail_cards_download_count is 0x155, four past
	 * card_update_tips_immediate_update_string at 0x151. cards_download_count_unit_hundred_million
	 * then skips again to 0x15a.
	 */
	public static final int cards_detail_cards_download_count=0x7f110155;
	public static final int cards_detail_cards_introduction=0x7f110156;
	public static final int cards_detail_old_version=0x7f110157;
	public static final int cards_detail_title_detail=0x7f110158;
	public static final int cards_download_count_unit_hundred_million=0x7f11015a;
	public static final int cards_download_count_unit_ten_throusand=0x7f11015b;
	public static final int cards_download_progress_error=0x7f11015c;
	public static final int cards_update_end_text_update=0x7f11015f;
	public static final int cards_update_end_text_wait=0x7f110160;
	public static final int cards_update_toast_single=0x7f110162;
	public static final int cardstoreutils_ten_thousand=0x7f110163;
	/**
	 * category_name_lifeservice_no_translate (0x164) comes before
	 * category_name_dorroria_no_translate (0x165), which is not alphabetical order. The values
	 * still rise in listing order. So where a name falls in the alphabet is no guide to its ID.
	 */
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
	/**
	 * cet4 is entry 0x16e = 366. cet4_lexicon, cet6 and cet6_lexicon follow at 0x16f, 0x170 and
	 * 0x171, each one entry apart.
	 */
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
	/**
	 * If the text behind an ID contains format specifiers, it has to be read through
	 * getString(int, Object...) with matching arguments. The int alone does not show whether it
	 * does, so the choice of overload depends on the string resource, not on anything in this
	 * class.
	 */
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
	 * collection is 0x1a2, two past collect_success at 0x1a0. collection_guide_word_description
	 * skips again to 0x1a4, so 0x1a1 and 0x1a3 have no field here.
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

	/**
	 * This is a blank final with no initializer. The Javadoc above the class says every field is a
	 * compile-time constant, but this one is not a constant variable under the Java language
	 * rules. Callers read it from the field at run time instead of having the value copied in at
	 * compile time. It also cannot be used as a switch case label, which requires a constant
	 * expression. Its value, 2131822709, is 0x7f110875, entry 0x875 = 2165.
	 */
	public final static int permission_storage_applet_tip;
	/**
	 * From here on, values are written in decimal. Subtracting 0x7f110000 = 2131820544 gives the
	 * entry index: 2131823331 - 2131820544 = 2787 = 0xae3, so this field is 0x7f110ae3. The same
	 * package and type bytes apply as in the hexadecimal fields above.
	 */
	public final static int tt_appdownloader_notification_need_wifi_for_size = 2131823331;
	public final static int tt_appdownloader_notification_no_internet_error = 2131823332;
	public final static int tt_appdownloader_notification_no_wifi_and_in_net = 2131823333;
	public final static int tt_appdownloader_notification_paused_in_background = 2131823334;
	public final static int tt_appdownloader_notification_pausing = 2131823335;
	public final static int tt_appdownloader_notification_prepare = 2131823336;
	public final static int tt_appdownloader_notification_request_btn_no = 2131823337;
	public final static int tt_appdownloader_notification_request_btn_yes = 2131823338;
	public final static int tt_appdownloader_notification_request_message = 2131823339;
	public final static int tt_appdownloader_notification_request_title = 2131823340;
	public final static int tt_appdownloader_notification_waiting_download_complete_handler = 2131823341;
	public final static int tt_appdownloader_resume_in_wifi = 2131823342;
	public final static int tt_appdownloader_tip = 2131823343;
	public final static int tt_appdownloader_wifi_recommended_body = 2131823344;
	public final static int tt_appdownloader_wifi_recommended_title = 2131823345;
	public final static int tt_appdownloader_wifi_required_body = 2131823346;
	public final static int tt_appdownloader_wifi_required_title = 2131823347;
	/**
	 * Worked example: 2131823348 - 2131820544 = 2804 = 0xaf4. The tt_ fields step by exactly 1
	 * from 2131823331 to 2131823453, giving 123 consecutive values for 123 fields.
	 */
	public final static int tt_application_detail = 2131823348;
	public final static int tt_auto_play_cancel_text = 2131823349;
	public final static int tt_cancel = 2131823350;
	public final static int tt_change_other = 2131823351;
	public final static int tt_click_replay = 2131823352;
	public final static int tt_comment_num = 2131823353;
	public final static int tt_comment_num_backup = 2131823354;
	public final static int tt_comment_score = 2131823355;
	public final static int tt_common_download_app_detail = 2131823356;
	public final static int tt_common_download_app_privacy = 2131823357;
	public final static int tt_common_download_cancel = 2131823358;
	public final static int tt_confirm_download = 2131823359;
	public final static int tt_confirm_download_have_app_name = 2131823360;
	public final static int tt_dislike_comment_hint = 2131823361;
	public final static int tt_dislike_feedback_repeat = 2131823362;
	public final static int tt_dislike_feedback_success = 2131823363;
	public final static int tt_dislike_header_tv_back = 2131823364;
	public final static int tt_dislike_header_tv_title = 2131823365;
	public final static int tt_dislike_other_suggest = 2131823366;
	public final static int tt_dislike_other_suggest_out = 2131823367;
	public final static int tt_dislike_submit = 2131823368;
	public final static int tt_download = 2131823369;
	public final static int tt_download_finish = 2131823370;
	public final static int tt_ecomm_page_reward_acquire = 2131823371;
	public final static int tt_ecomm_page_reward_slide_tip = 2131823372;
	public final static int tt_ecomm_page_reward_tip = 2131823373;
	public final static int tt_ensure_exit = 2131823374;
	public final static int tt_feedback = 2131823375;
	public final static int tt_full_screen_skip_tx = 2131823376;
	public final static int tt_image_download_apk = 2131823377;
	public final static int tt_install = 2131823378;
	public final static int tt_label_cancel = 2131823379;
	public final static int tt_label_ok = 2131823380;
	public final static int tt_live_back_btn = 2131823381;
	public final static int tt_live_fans_text = 2131823382;
	public final static int tt_live_feed_btn = 2131823383;
	public final static int tt_live_feed_logo = 2131823384;
	public final static int tt_live_finish = 2131823385;
	public final static int tt_live_full_reward_btn = 2131823386;
	public final static int tt_live_loading_btn = 2131823387;
	public final static int tt_live_loading_text = 2131823388;
	public final static int tt_live_watch_text = 2131823389;
	public final static int tt_logo_cn = 2131823390;
	public final static int tt_logo_en = 2131823391;
	public final static int tt_no_network = 2131823392;
	public final static int tt_open_app_detail_developer = 2131823393;
	public final static int tt_open_app_detail_privacy = 2131823394;
	public final static int tt_open_app_detail_privacy_list = 2131823395;
	public final static int tt_open_app_name = 2131823396;
	public final static int tt_open_app_version = 2131823397;
	public final static int tt_open_landing_page_app_name = 2131823398;
	public final static int tt_permission_denied = 2131823399;
	public final static int tt_permission_list = 2131823400;
	public final static int tt_playable_btn_play = 2131823401;
	public final static int tt_playable_play_tip = 2131823402;
	public final static int tt_privacy_back = 2131823403;
	public final static int tt_privacy_policy = 2131823404;
	public final static int tt_privacy_start_download = 2131823405;
	public final static int tt_quit = 2131823406;
	public final static int tt_request_permission_descript_external_storage = 2131823407;
	public final static int tt_request_permission_descript_location = 2131823408;
	public final static int tt_request_permission_descript_read_phone_state = 2131823409;
	public final static int tt_retain_tips_message = 2131823410;
	public final static int tt_reward_auto_jump_live = 2131823411;
	public final static int tt_reward_empty = 2131823412;
	public final static int tt_reward_feedback = 2131823413;
	public final static int tt_reward_full_skip_count_down = 2131823414;
	public final static int tt_reward_live_dialog_btn_text = 2131823415;
	public final static int tt_reward_live_dialog_cancel_count_down_text = 2131823416;
	public final static int tt_reward_live_dialog_cancel_text = 2131823417;
	public final static int tt_reward_live_grant = 2131823418;
	public final static int tt_reward_screen_skip_tx = 2131823419;
	public final static int tt_reward_slip_up_lp_tip = 2131823420;
	public final static int tt_reward_slip_up_tip = 2131823421;
	public final static int tt_reward_slip_up_tip2 = 2131823422;
	public final static int tt_slide_up_3d = 2131823423;
	public final static int tt_splash_backup_ad_btn = 2131823424;
	public final static int tt_splash_backup_ad_title = 2131823425;
	public final static int tt_splash_brush_mask_hint = 2131823426;
	public final static int tt_splash_brush_mask_title = 2131823427;
	public final static int tt_splash_click_bar_text = 2131823428;
	public final static int tt_splash_default_click_shake = 2131823429;
	public final static int tt_splash_rock_desc = 2131823430;
	public final static int tt_splash_rock_text = 2131823431;
	public final static int tt_splash_rock_top = 2131823432;
	public final static int tt_splash_rock_top_text = 2131823433;
	public final static int tt_splash_skip_tv_text = 2131823434;
	public final static int tt_splash_wriggle_text = 2131823435;
	public final static int tt_splash_wriggle_top_text = 2131823436;
	public final static int tt_splash_wriggle_top_text_style_17 = 2131823437;
	public final static int tt_text_privacy_app_version = 2131823438;
	public final static int tt_text_privacy_development = 2131823439;
	public final static int tt_tip = 2131823440;
	public final static int tt_unlike = 2131823441;
	public final static int tt_video_bytesize = 2131823442;
	public final static int tt_video_bytesize_M = 2131823443;
	public final static int tt_video_bytesize_MB = 2131823444;
	public final static int tt_video_continue_play = 2131823445;
	public final static int tt_video_dial_phone = 2131823446;
	public final static int tt_video_dial_replay = 2131823447;
	public final static int tt_video_download_apk = 2131823448;
	public final static int tt_video_mobile_go_detail = 2131823449;
	public final static int tt_video_retry_des_txt = 2131823450;
	public final static int tt_video_without_wifi_tips = 2131823451;
	public final static int tt_web_title_default = 2131823452;
	public final static int tt_will_play = 2131823453;
	/**
	 * tuesday (2131823454) continues directly from the last tt_ field. wednesday, further down, is
	 * 2131823725. So these two day-name fields are far apart, unlike the calendar_view_ day
	 * fields, which sit one entry apart.
	 */
	public final static int tuesday = 2131823454;
	public final static int ume_account = 2131823455;
	public final static int ume_developer_info = 2131823456;
	public final static int ume_service_introduction = 2131823457;
	public final static int ume_unauthorize_dialog_content = 2131823458;
	public final static int ume_unsubstribe_dialog_content = 2131823459;
	/**
	 * This run is listed after the ume_ fields and carries on their numbering, 2131823459 then
	 * 2131823460, even though its names do not sort there. As elsewhere, values follow the listing
	 * order, not the alphabetical order of the names.
	 */
	public final static int norsabex_flight_baggage_label = 2131823460;
	public final static int norsabex_flight_ckiopen_time = 2131823461;
	public final static int norsabex_guide_card_authorized_introduce = 2131823462;
	public final static int norsabex_guide_card_btn_install = 2131823463;
	public final static int norsabex_guide_card_btn_subscrib = 2131823464;
	public final static int norsabex_guide_card_btn_update = 2131823465;
	public final static int norsabex_guide_card_install_introduce = 2131823466;
	public final static int norsabex_guide_card_subintroduce_get_latest_flight_info = 2131823467;
	public final static int norsabex_guide_card_update_introduce = 2131823468;
	public final static int norsabex_permission_dialog_authorized_content_detail = 2131823469;
	public final static int norsabex_permission_dialog_authorized_content_sub_head = 2131823470;
	public final static int norsabex_permission_dialog_btn_authorize = 2131823471;
	public final static int norsabex_permission_dialog_install_content = 2131823472;
	public final static int norsabex_permission_dialog_title_authorize = 2131823473;
	public final static int norsabex_permission_dialog_title_install = 2131823474;
	public final static int norsabex_permission_dialog_title_update = 2131823475;
	public final static int norsabex_permission_dialog_update_content = 2131823476;
	public final static int norsabex_permission_dialog_update_know_more = 2131823477;
	/**
	 * The umetripsdk_ fields run on without a gap from 2131823478 to 2131823487. The first one is
	 * entry 2131823478 - 2131820544 = 2934 = 0xb76.
	 */
	public final static int umetripsdk_bind_faild = 2131823478;
	public final static int umetripsdk_mirafen__flight_card_boardingpass = 2131823479;
	public final static int umetripsdk_mirafen_flight_card_btn_insurance = 2131823480;
	public final static int umetripsdk_mirafen_flight_card_checkin = 2131823481;
	public final static int umetripsdk_mirafen_flight_card_checkin_seat_selection = 2131823482;
	public final static int umetripsdk_mirafen_flight_card_electronic_boarding_pass = 2131823483;
	public final static int umetripsdk_mirafen_flight_predict_arrive_time = 2131823484;
	public final static int umetripsdk_mirafen_flight_predict_fly_time = 2131823485;
	public final static int umetripsdk_talkback_doubleclick_jump_norsabex_details = 2131823486;
	public final static int umetripsdk_unbind_faild = 2131823487;
	public final static int unauthorized = 2131823488;
	public final static int unbind_success = 2131823489;
	public final static int unfold_more_reply = 2131823490;
	public final static int unfold_no_translate = 2131823491;
	public final static int uninstall_app = 2131823492;
	public final static int unknown_no_translate = 2131823493;
	public final static int unreserve_failed_info = 2131823494;
	public final static int unreserve_success_info = 2131823495;
	public final static int unsubcribe = 2131823496;
	public final static int unsubscribe_success = 2131823497;
	public final static int up_top = 2131823498;
	/**
	 * update_moment_ago is 2131823502, four past up_top at 2131823498. use_data_network then skips
	 * again to 2131823505, so the decimal run has gaps just as the hexadecimal run does.
	 */
	public final static int update_moment_ago = 2131823502;
	public final static int use_data_network = 2131823505;
	public final static int use_data_network_title = 2131823506;
	public final static int user_account_title_default = 2131823508;
	public final static int user_account_title_slogon = 2131823509;
	public final static int user_collection_news = 2131823511;
	/**
	 * v7_preference_off and v7_preference_on are adjacent, 2131823512 and 2131823513. Each is a
	 * separate ID, and neither can be derived from the other by a boolean offset unless the code
	 * relies on these exact values.
	 */
	public final static int v7_preference_off = 2131823512;
	public final static int v7_preference_on = 2131823513;
	public final static int values_xx = 2131823514;
	/**
	 * The vcode_event_string_ fields run from 2131823515 to 2131823540, which is 26 consecutive
	 * values for the 26 fields listed.
	 */
	public final static int vcode_event_string_dinosaur_skin_activity_default_skin = 2131823515;
	public final static int vcode_event_string_dinosaur_skin_activity_gold_not_enough = 2131823516;
	public final static int vcode_event_string_forbidden_view_btnname_more = 2131823517;
	public final static int vcode_event_string_forbidden_view_btnname_remove = 2131823518;
	public final static int vcode_event_string_gameview_btn_change_skin = 2131823519;
	public final static int vcode_event_string_gameview_btn_continue = 2131823520;
	public final static int vcode_event_string_gameview_btn_pause = 2131823521;
	public final static int vcode_event_string_gameview_btn_restart = 2131823522;
	public final static int vcode_event_string_gameview_btn_start_play = 2131823523;
	public final static int vcode_event_string_gameview_btn_sys_pause = 2131823524;
	public final static int vcode_event_string_hot_app_large_view_topic_area = 2131823525;
	public final static int vcode_event_string_hot_app_view_app_info_area_install = 2131823526;
	public final static int vcode_event_string_hot_app_view_app_info_area_open = 2131823527;
	public final static int vcode_event_string_iot_btn_type_auth = 2131823528;
	public final static int vcode_event_string_iot_btn_type_auth_third_device = 2131823529;
	public final static int vcode_event_string_parkingcard_gps_location = 2131823530;
	public final static int vcode_event_string_parkingcard_network_location = 2131823531;
	public final static int vcode_event_string_photo_dialog_activity_btn_show_bigpic = 2131823532;
	public final static int vcode_event_string_photo_dialog_activity_pop_take_photo_dialog = 2131823533;
	public final static int vcode_event_string_zenlanex_card_btn_change_orientation = 2131823534;
	public final static int vcode_event_string_zenlanex_card_btn_more_bus = 2131823535;
	public final static int vcode_event_string_zenlanex_card_btn_nearby_station = 2131823536;
	public final static int vcode_event_string_zenlanex_card_btn_query_bus = 2131823537;
	public final static int vcode_event_string_zenlanex_card_btn_refresh = 2131823538;
	public final static int vcode_event_string_zenlanex_card_btn_turn_on = 2131823539;
	public final static int vcode_event_string_zenlanex_card_smaller_than = 2131823540;
	public final static int verb_add = 2131823541;
	public final static int version = 2131823542;
	/**
	 * video_boom_tag is 2131823548, six past version at 2131823542. The video_ fields after it
	 * step by 1 up to 2131823563.
	 */
	public final static int video_boom_tag = 2131823548;
	public final static int video_fast_forward_hint = 2131823549;
	public final static int video_feed_activity_title = 2131823550;
	public final static int video_feed_auto_play_limit_toast = 2131823551;
	public final static int video_feed_not_remind_content = 2131823552;
	public final static int video_feed_tab_hot = 2131823553;
	public final static int video_feed_tab_recommend = 2131823554;
	public final static int video_feed_tab_wonderful = 2131823555;
	public final static int video_feed_video_delete_hint = 2131823556;
	public final static int video_hot_review_count = 2131823557;
	public final static int video_hot_tag = 2131823558;
	public final static int video_multi_speed = 2131823559;
	public final static int video_new_tag = 2131823560;
	public final static int video_play_icon_talkback = 2131823561;
	public final static int video_speed_switch_toast = 2131823562;
	public final static int video_warm_tag = 2131823563;
	public final static int view_detail_alg_id = 2131823564;
	public final static int view_detail_author_id = 2131823565;
	public final static int view_detail_author_name = 2131823566;
	public final static int view_detail_category = 2131823567;
	public final static int view_detail_content_id = 2131823568;
	public final static int view_detail_content_source = 2131823569;
	public final static int view_detail_cover_quality = 2131823570;
	public final static int view_detail_create_time = 2131823571;
	public final static int view_detail_dialog_copy_success = 2131823572;
	public final static int view_detail_dialog_quick_copy = 2131823573;
	public final static int view_detail_dialog_title = 2131823574;
	public final static int view_detail_post_time = 2131823575;
	public final static int view_detail_request_id = 2131823576;
	public final static int view_detail_session_id = 2131823577;
	public final static int vipc_name = 2131823578;
	public final static int vision_window_focus = 2131823579;
	/**
	 * This field is 2131823586, seven past vision_window_focus at 2131823579. The next field skips
	 * one more value, to 2131823588.
	 */
	public final static int vivo_browser_no_translate = 2131823586;
	public final static int vivo_official_service = 2131823588;
	public final static int vivo_suggest_card_detail_desc = 2131823589;
	public final static int vivo_suggest_remember = 2131823590;
	public final static int vivo_suggestion_widget_not_support = 2131823591;
	public final static int vivo_update_message = 2131823592;
	/**
	 * This value is 28 past the field above it, and vulgar_porn on the next line is 69 further on,
	 * at 2131823689. That is entry 2131823689 - 2131820544 = 3145 = 0xc49.
	 */
	public final static int vivo_upgrade_app_new_version_fornotification = 2131823620;
	public final static int vulgar_porn = 2131823689;
	public final static int vulgar_pornography_title_party = 2131823690;
	public final static int waiting_departure = 2131823691;
	public final static int want_feedback = 2131823692;
	/**
	 * weather_alert is 2131823694, two past want_feedback at 2131823692. The weather_alert_ colour
	 * fields that follow are ordered by name (blue, orange, red, yellow), not by severity.
	 */
	public final static int weather_alert = 2131823694;
	public final static int weather_alert_blue = 2131823695;
	public final static int weather_alert_orange = 2131823696;
	public final static int weather_alert_red = 2131823697;
	public final static int weather_alert_yellow = 2131823698;
	public final static int weather_card_title = 2131823699;
	public final static int weather_service = 2131823700;
	public final static int weather_service_setting_pattern = 2131823701;
	public final static int weather_sunrise = 2131823702;
	public final static int weather_sunset = 2131823703;
	public final static int webview_sdk_first_collect_tip = 2131823704;
	public final static int webview_sdk_important = 2131823705;
	public final static int webview_sdk_invalid_url_layout_close_btn = 2131823706;
	public final static int webview_sdk_invalid_url_text = 2131823707;
	public final static int webview_sdk_network_abnormal_check_connections = 2131823708;
	public final static int webview_sdk_network_abnormal_check_setting = 2131823709;
	public final static int webview_sdk_network_abnormal_connect_network = 2131823710;
	public final static int webview_sdk_network_abnormal_status_bg_download_text = 2131823711;
	public final static int webview_sdk_network_abnormal_status_default_text = 2131823712;
	public final static int webview_sdk_network_abnormal_status_limit_speed_text = 2131823713;
	public final static int webview_sdk_network_abnormal_status_not_confirm_text = 2131823714;
	public final static int webview_sdk_network_abnormal_status_signal_strength_text = 2131823715;
	public final static int webview_sdk_network_abnormal_status_unstable_text = 2131823716;
	public final static int webview_sdk_network_abnormal_status_wlan_not_work_text = 2131823717;
	public final static int webview_sdk_network_abnormal_status_wlan_weak_text = 2131823718;
	public final static int webview_sdk_network_abnormal_try_refresh = 2131823719;
	public final static int webview_sdk_network_abnormal_try_refresh_or_check_setting = 2131823720;
	public final static int webview_sdk_network_error_news_already_delete = 2131823721;
	public final static int webview_sdk_not_connected_to_network = 2131823722;
	public final static int webview_sdk_not_connected_to_network_to_try = 2131823723;
	public final static int webview_sdk_response = 2131823724;
	public final static int wednesday = 2131823725;
	public final static int week_no_translate = 2131823726;
	public final static int week_zhou_no_translate = 2131823727;
	public final static int weibo_hot_search = 2131823728;
	public final static int weibo_hot_search_no_more_content = 2131823729;
	public final static int weibo_hot_search_setting_refresh_time_tips = 2131823730;
	public final static int weibo_hot_search_setting_subtitle = 2131823731;
	public final static int weibo_hot_search_setting_update = 2131823732;
	public final static int widget_count_is_exceed_limit = 2131823733;
	public final static int widget_delete_pop_content = 2131823734;
	public final static int widget_delete_pop_title = 2131823735;
	public final static int widget_invalid = 2131823736;
	public final static int widget_number_reach_upper_limit = 2131823737;
	public final static int widget_remove_tip_desc_static_card = 2131823738;
	public final static int widget_remove_tip_desc_widget = 2131823739;
	public final static int widget_remove_tip_keep = 2131823740;
	public final static int widget_remove_tip_remove = 2131823741;
	public final static int widget_remove_toast_static_card = 2131823742;
	public final static int widget_remove_toast_widget = 2131823743;
	public final static int widget_talkback_drag_location_2 = 2131823744;
	public final static int widget_talkback_drag_location_4 = 2131823745;
	/**
	 * wlan_update is 2131823747, two past widget_talkback_drag_location_4 at 2131823745.
	 */
	public final static int wlan_update = 2131823747;
	public final static int wonderful_news_share = 2131823748;
	public final static int word_card_logo = 2131823749;
	public final static int word_card_phrase = 2131823750;
	public final static int word_card_sentence = 2131823751;
	public final static int word_card_synonym = 2131823752;
	public final static int word_card_title = 2131823753;
	public final static int word_detail_logo = 2131823754;
	public final static int word_detail_word = 2131823755;
	public final static int word_download_err_msg_netweak = 2131823756;
	public final static int word_download_searching = 2131823757;
	/**
	 * word_phonetic_type_en is 2131823759, two past word_download_searching at 2131823757.
	 * word_phonetic_type_us follows one later, at 2131823760.
	 */
	public final static int word_phonetic_type_en = 2131823759;
	public final static int word_phonetic_type_us = 2131823760;
	public final static int word_upgrade_msg = 2131823761;
	public final static int word_upgrade_neg_btn = 2131823762;
	public final static int word_upgrade_pos_btn = 2131823763;
	public final static int word_upgrade_success = 2131823764;
	public final static int word_upgrade_title = 2131823765;
	public final static int word_voice_type_en = 2131823766;
	public final static int word_voice_type_us = 2131823767;
	public final static int wordclock_addmore_activity_city_changchun = 2131823768;
	public final static int wordclock_addmore_activity_city_changsha = 2131823769;
	public final static int wordclock_addmore_activity_city_chongqing = 2131823770;
	public final static int wordclock_addmore_activity_city_shenyang = 2131823771;
	public final static int world_clock_custom_card_name = 2131823772;
	public final static int world_clock_setting_add_more_city_clear = 2131823773;
	public final static int world_clock_setting_add_more_city_not_found_hint = 2131823774;
	public final static int world_clock_setting_added_full_hint = 2131823775;
	public final static int world_clock_setting_more_clocks = 2131823776;
	public final static int world_clock_setting_remove_last_hint = 2131823777;
	public final static int world_cup = 2131823778;
	public final static int wufu_account = 2131823779;
	public final static int wufu_authorize_card_sub_title = 2131823780;
	public final static int wufu_authorize_card_title = 2131823781;
	public final static int wufu_developer_info = 2131823782;
	public final static int wufu_introduce_card_introduce = 2131823783;
	public final static int wufu_introduce_card_subintroduce = 2131823784;
	public final static int wufu_name = 2131823785;
	public final static int wufu_service = 2131823786;
	public final static int wufu_service_introduction = 2131823787;
	public final static int wufu_unauthorize_dialog_content = 2131823788;
	public final static int wufu_unbind_dialog_content = 2131823789;
	public final static int wufu_unsubstribe_dialog_content = 2131823790;
	public final static int wx_uninstall_toast = 2131823791;
	/**
	 * This is the last field and the largest value in the decimal run: 2131823792 - 2131820544 =
	 * 3248 = 0xcb0, so it is 0x7f110cb0.
	 */
	public final static int yesterday = 2131823792;

	static {
		// This assignment runs once, during class initialization. Reading a constant variable such
		// as the other fields does not trigger that initialization. Reading
		// permission_storage_applet_tip does, so the first read of this field runs this block
		// before the value is returned.
		permission_storage_applet_tip = 2131822709;
	}

	/**
	 * A private constructor means no code outside this class can create an instance. Since the
	 * class is final and has only static members, an instance would have no use.
	 */
	private R$string() {}
}
