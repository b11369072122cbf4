/*
 * Maps each color resource name to the integer ID that the Android resource table uses for it, so
 * code can name a color through a checked Java field instead of a raw number. Every field is a
 * static final int set to a literal, so javac copies the value into any class that uses it, and
 * nothing else runs or is stored when the class loads. An ID is only a key. Code passes it to a
 * lookup such as Resources.getColor or ContextCompat.getColor, which returns the real ARGB value
 * for the current configuration. No method here reads, checks or links these fields to one
 * another.
 */
package com.vivo.feed;

/**
 * Holds no instance state and declares no methods, so fields are read statically as R$color.name.
 * Being final, it cannot be subclassed to add or shadow IDs. Each value has to equal the ID in the
 * packaged resource table, because the lookup at runtime uses only the number and never the field
 * name.
 */
public final class R$color {
  /**
   * Lowest value in the listing. 0x7F060001 is 2131099649 in decimal: 0x7F000000 is 2130706432,
   * plus 0x060000 which is 393216, plus 1. The top byte 0x7F is below 0x80, so this value and
   * every other value here is a positive int.
   */
  public static final int Write = 0x7F060001;

  /**
   * Android resource IDs follow the 0xPPTTEEEE layout: PP is the package (0x7F here), TT is the
   * resource type (0x06 for every field in this class) and EEEE is the entry index. For this field
   * that gives package 0x7F, type 0x06 and entry 0x0002, one past Write.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7F060002;

  public static final int abc_background_cache_hint_selector_material_light = 0x7F060003;

  public static final int abc_btn_colored_borderless_text_material = 0x7F060004;

  public static final int abc_btn_colored_text_material = 0x7F060005;

  public static final int abc_color_highlight_material = 0x7F060006;

  public static final int abc_decor_view_status_guard = 0x7F060007;

  public static final int abc_decor_view_status_guard_light = 0x7F060008;

  public static final int abc_hint_foreground_material_dark = 0x7F060009;

  public static final int abc_hint_foreground_material_light = 0x7F06000A;

  public static final int abc_primary_text_disable_only_material_dark = 0x7F06000B;

  public static final int abc_primary_text_disable_only_material_light = 0x7F06000C;

  public static final int abc_primary_text_material_dark = 0x7F06000D;

  public static final int abc_primary_text_material_light = 0x7F06000E;

  /**
   * These are compile-time constants, so a class that reads abc_search_url_text gets 0x7F06000F
   * copied into its own bytecode. If the resource table is rebuilt and the number changes, that
   * class must be recompiled too, or it will keep looking up the old ID.
   */
  public static final int abc_search_url_text = 0x7F06000F;

  public static final int abc_search_url_text_normal = 0x7F060010;

  public static final int abc_search_url_text_pressed = 0x7F060011;

  public static final int abc_search_url_text_selected = 0x7F060012;

  public static final int abc_secondary_text_material_dark = 0x7F060013;

  public static final int abc_secondary_text_material_light = 0x7F060014;

  /**
   * A color resource can be a single color or a state-dependent list. Resources.getColorStateList
   * accepts either kind, while getColor returns one int. The lookup call, not this field, decides
   * which form the caller receives.
   */
  public static final int abc_tint_btn_checkable = 0x7F060015;

  public static final int abc_tint_default = 0x7F060016;

  public static final int abc_tint_edittext = 0x7F060017;

  public static final int abc_tint_seek_thumb = 0x7F060018;

  public static final int abc_tint_spinner = 0x7F060019;

  public static final int abc_tint_switch_track = 0x7F06001A;

  public static final int about_setting_text_color = 0x7F06001B;

  public static final int accent_material_dark = 0x7F06001C;

  public static final int accent_material_light = 0x7F06001D;

  public static final int account_title_bg = 0x7F06001E;

  public static final int account_title_line_bg = 0x7F06001F;

  public static final int activity_title_background_color_9 = 0x7F060020;

  public static final int ad_feed_back_title_color_for_feed = 0x7F060021;

  public static final int ad_feed_back_white_color = 0x7F060022;

  public static final int add_more_card_in_main_bg_color = 0x7F060023;

  public static final int ads_easy_picker_view_black_color = 0x7F060024;

  public static final int ai_recommand_top_right_text_color = 0x7F060025;

  public static final int alert_black = 0x7F060026;

  public static final int alert_blue = 0x7F060027;

  public static final int alert_orange = 0x7F060028;

  public static final int alert_red = 0x7F060029;

  public static final int alert_white = 0x7F06002A;

  public static final int alert_yellow = 0x7F06002B;

  public static final int all_cards_update_hint = 0x7F06002C;

  public static final int all_divider_uniform_color = 0x7F06002D;

  public static final int androidx_core_ripple_material_light = 0x7F06002E;

  public static final int androidx_core_secondary_text_default_material_light = 0x7F06002F;

  public static final int animbutton_background = 0x7F060030;

  public static final int applet_card_defalut_image_color = 0x7F060031;

  /**
   * IDs are not dense here. The field above holds 0x7F060031 and this one holds 0x7F060038, a jump
   * of 7. Code must never work out a neighbouring color by adding to an ID; each color has to be
   * taken from its own field.
   */
  public static final int background_floating_material_dark = 0x7F060038;

  public static final int background_floating_material_light = 0x7F060039;

  public static final int background_material_dark = 0x7F06003A;

  public static final int background_material_light = 0x7F06003B;

  /**
   * Another jump: 0x7F06003B on the line above and 0x7F06003D here. Two fields later it goes from
   * 0x7F06003E to 0x7F060041. The entry index can skip values between listed names.
   */
  public static final int banner_default_drawable_color = 0x7F06003D;

  public static final int banner_default_drawable_color_os9 = 0x7F06003E;

  public static final int banner_title_bg = 0x7F060041;

  public static final int banner_title_txt_color = 0x7F060042;

  public static final int base_my_primary_color = 0x7F060043;

  public static final int base_my_primary_day_color = 0x7F060044;

  /**
   * Fields whose names differ only by words such as day or night are still separate IDs with
   * separate entries. Android's configuration qualifiers choose among alternative values of one ID
   * at lookup time. The choice between two of these fields is made by the code that reads them,
   * not here.
   */
  public static final int base_my_primary_night_color = 0x7F060045;

  public static final int base_my_primary_origin_night_color = 0x7F060046;

  public static final int base_my_secondary_color = 0x7F060047;

  public static final int bbk_title_view_back_color = 0x7F060048;

  public static final int bbk_title_view_back_dark_color = 0x7F060049;

  public static final int bbk_title_view_center_textline_color = 0x7F06004A;

  public static final int bbk_title_view_center_textline_dark_color = 0x7F06004B;

  public static final int bg_world_clock_card_view = 0x7F06004C;

  public static final int bind_card_bar_ant_forest_color = 0x7F06004D;

  public static final int bind_card_bar_ccrgt_color = 0x7F06004E;

  public static final int bind_card_bar_tongcheng_color = 0x7F06004F;

  public static final int bind_card_bar_ume_color = 0x7F060050;

  public static final int bind_card_bar_norsabex2_color = 0x7F060051;

  /**
   * black and black_color are distinct IDs (0x7F060052 and 0x7F060053). Comparing IDs tells only
   * whether two fields name the same entry. It never tells whether the resolved colors match,
   * since two entries may resolve to the same ARGB value.
   */
  public static final int black = 0x7F060052;

  public static final int black_color = 0x7F060053;

  public static final int black_color_24_alpha = 0x7F060054;

  public static final int black_color_80_alpha = 0x7F060055;

  public static final int black_color_clicked = 0x7F060056;

  public static final int blur_bg_color = 0x7F060057;

  public static final int blur_new_view_bg_color = 0x7F060058;

  public static final int blur_view_bg_color = 0x7F060059;

  public static final int blur_view_bg_night_color = 0x7F06005A;

  /**
   * Jump from 0x7F06005A to 0x7F060063, nine entry indices apart. None of the eight numbers in
   * between is held by a field here.
   */
  public static final int bright_foreground_disabled_material_dark = 0x7F060063;

  public static final int bright_foreground_disabled_material_light = 0x7F060064;

  public static final int bright_foreground_inverse_material_dark = 0x7F060065;

  public static final int bright_foreground_inverse_material_light = 0x7F060066;

  public static final int bright_foreground_material_dark = 0x7F060067;

  public static final int bright_foreground_material_light = 0x7F060068;

  public static final int button_bg_color = 0x7F060069;

  public static final int button_bg_color_clicked = 0x7F06006A;

  public static final int button_bg_color_clicked_monster = 0x7F06006B;

  public static final int button_bg_color_normal_monster = 0x7F06006C;

  public static final int button_material_dark = 0x7F06006D;

  public static final int button_material_light = 0x7F06006E;

  public static final int button_pressed_background_color = 0x7F06006F;

  public static final int button_select_stroke_color = 0x7F060070;

  public static final int button_select_stroke_fill_color = 0x7F060071;

  public static final int calculator_background = 0x7F060072;

  public static final int calendar_event_dot = 0x7F060073;

  public static final int calendar_event_dot_dark = 0x7F060074;

  public static final int calendar_selected_day = 0x7F060075;

  public static final int calendar_selected_day_night = 0x7F060076;

  public static final int calendar_text_blue = 0x7F060077;

  public static final int calendar_today = 0x7F060078;

  public static final int calendar_weekend_grey = 0x7F060079;

  public static final int calendar_weekend_grey_night = 0x7F06007A;

  public static final int card_ability_text_color = 0x7F06007B;

  public static final int card_ability_text_color_night = 0x7F06007C;

  /**
   * As constant expressions, these IDs can appear in switch case labels. For example, a case
   * card_bg_color matches 0x7F06007D. That works only while the values stay compile-time constants
   * in the class being compiled against.
   */
  public static final int card_bg_color = 0x7F06007D;

  public static final int card_blur_bg_for_style_1 = 0x7F06007E;

  public static final int card_blur_bg_for_style_2 = 0x7F06007F;

  public static final int card_blur_bg_for_style_3 = 0x7F060080;

  public static final int card_blur_bg_for_style_3_gs = 0x7F060081;

  public static final int card_blur_bg_for_style_4 = 0x7F060082;

  public static final int card_blur_bg_for_style_4_gs = 0x7F060083;

  public static final int card_btn_color = 0x7F060084;

  public static final int card_btn_color_clicked = 0x7F060085;

  public static final int card_btn_color_normal = 0x7F060086;

  public static final int card_drag_item_bg = 0x7F060087;

  public static final int card_error_text = 0x7F060088;

  public static final int card_error_text_pressed = 0x7F060089;

  public static final int card_headline_setting_text_color = 0x7F06008A;

  public static final int card_headline_title_text_color = 0x7F06008B;

  public static final int card_headline_view_divider_color = 0x7F06008C;

  public static final int card_headline_view_divider_color_26000000 = 0x7F06008D;

  public static final int card_headline_view_divider_night_color = 0x7F06008E;

  public static final int card_headline_word_logo_text_color = 0x7F06008F;

  public static final int card_list_divider_color = 0x7F060090;

  public static final int card_managermant_sub_title_text_color = 0x7F060091;

  public static final int card_recommand_bg_color_fos9 = 0x7F060092;

  public static final int card_recommend_add_text_color = 0x7F060093;

  public static final int card_recommend_default_image_background = 0x7F060094;

  public static final int card_recommend_introduce_text_color = 0x7F060095;

  public static final int card_recommend_list_background_click_os9 = 0x7F060096;

  public static final int card_recommend_list_background_os9 = 0x7F060097;

  public static final int card_stroke_color = 0x7F060098;

  public static final int card_update_textview_round_border_grey_color = 0x7F060099;

  public static final int card_view_background_color = 0x7F06009A;

  public static final int cards_detail_bottom_text_added_color = 0x7F06009B;

  public static final int cards_detail_bottom_text_background_color = 0x7F06009C;

  public static final int cards_detail_bottom_text_background_light_color = 0x7F06009D;

  public static final int cards_detail_bottom_text_color = 0x7F06009E;

  public static final int cards_detail_bottom_text_downloaded = 0x7F06009F;

  public static final int cards_detail_card_new_version_text_color = 0x7F0600A0;

  public static final int cards_detail_card_old_version_text_color = 0x7F0600A1;

  public static final int cards_detail_card_summary_text_color = 0x7F0600A2;

  public static final int cards_new_version_text_color = 0x7F0600A3;

  public static final int cards_recommand_text_no_selected_click_color = 0x7F0600A4;

  public static final int cards_recommand_text_no_selected_click_color_fos9 = 0x7F0600A5;

  public static final int cards_recommand_text_no_selected_color = 0x7F0600A6;

  public static final int cards_recommand_text_no_selected_color_fos9 = 0x7F0600A7;

  public static final int cards_recommand_text_selected_click_color = 0x7F0600A8;

  public static final int cards_recommand_text_selected_click_color_fos9 = 0x7F0600A9;

  public static final int cards_recommand_text_selected_color = 0x7F0600AA;

  public static final int cards_recommand_text_selected_color_fos9 = 0x7F0600AB;

  public static final int cards_recommend_divider_color = 0x7F0600AC;

  public static final int cards_recommend_divider_color_night = 0x7F0600AD;

  public static final int cards_setting_drag_divider_color = 0x7F0600AE;

  public static final int cards_setting_drag_divider_color_fos9 = 0x7F0600AF;

  public static final int cards_setting_fragment_added_card_text_color = 0x7F0600B0;

  public static final int cards_setting_fragment_added_card_text_color_night = 0x7F0600B1;

  public static final int cards_udpate_listview_item_summary_text_color = 0x7F0600B2;

  public static final int cards_update_bottom_text_color = 0x7F0600B3;

  public static final int cards_update_card_title_text_color = 0x7F0600B4;

  public static final int cards_update_listview_item_background = 0x7F0600B5;

  public static final int cards_update_listview_item_text_color = 0x7F0600B6;

  public static final int cardview_dark_background = 0x7F0600B7;

  public static final int cardview_light_background = 0x7F0600B8;

  public static final int cardview_shadow_end_color = 0x7F0600B9;

  public static final int cardview_shadow_start_color = 0x7F0600BA;

  public static final int checkbox_part_checked = 0x7F0600BB;

  public static final int checkbox_part_unchecked = 0x7F0600BC;

  public static final int checkbox_themeable_attribute_color = 0x7F0600BD;

  public static final int click_check_text_color = 0x7F0600BE;

  public static final int cm_bubble_color = 0x7F0600BF;

  public static final int cm_card_text_color = 0x7F0600C0;

  public static final int cm_recent_end = 0x7F0600C1;

  public static final int cm_recent_start = 0x7F0600C2;

  public static final int collection_guide_text_color = 0x7F0600C3;

  public static final int collection_news_from_text_color = 0x7F0600C4;

  public static final int collection_news_image_default_color = 0x7F0600C5;

  public static final int collection_word_item_bg_clicked = 0x7F0600C6;

  /**
   * The hex digits in names like color_000000 are part of the name only. The field value is a
   * resource ID (here 0x7F0600C7), and the color is whatever the resource table holds for that ID
   * at runtime.
   */
  public static final int color_000000 = 0x7F0600C7;

  public static final int color_00000000 = 0x7F0600C8;

  public static final int color_00F2F2F5 = 0x7F0600C9;

  public static final int color_00F8F8F8 = 0x7F0600CA;

  public static final int color_00FFFFFF = 0x7F0600CB;

  public static final int color_01000000 = 0x7F0600CC;

  /**
   * Here 0x7F0600CC is followed by 0x7F0600CE, so the entry index skips 0xCD. Two fields being
   * next to each other in the listing does not make their numbers consecutive.
   */
  public static final int color_08000000 = 0x7F0600CE;

  public static final int color_09000000 = 0x7F0600CF;

  public static final int color_0A000000 = 0x7F0600D0;

  public static final int color_0AFFFFFF = 0x7F0600D1;

  public static final int color_0D000000 = 0x7F0600D2;

  public static final int color_0DFFFFFF = 0x7F0600D3;

  public static final int color_0F77FF = 0x7F0600D4;

  public static final int color_0FFFFFFF = 0x7F0600D5;

  public static final int color_12FFFFFF = 0x7F0600D6;

  public static final int color_14000000 = 0x7F0600D7;

  public static final int color_141E3D = 0x7F0600D8;

  public static final int color_14FFFFFF = 0x7F0600D9;

  public static final int color_17000000 = 0x7F0600DA;

  public static final int color_171616 = 0x7F0600DB;

  public static final int color_171A1F = 0x7F0600DC;

  public static final int color_1A000000 = 0x7F0600DD;

  public static final int color_1A579CF8 = 0x7F0600DE;

  public static final int color_1A75CD81 = 0x7F0600DF;

  public static final int color_1AED4D47 = 0x7F0600E0;

  public static final int color_1AFFFFFF = 0x7F0600E1;

  public static final int color_1EFFFFFF = 0x7F0600E2;

  public static final int color_1F000000 = 0x7F0600E3;

  public static final int color_1FA9A9BF = 0x7F0600E4;

  public static final int color_1FB0B0B0 = 0x7F0600E5;

  public static final int color_1FFFFFFF = 0x7F0600E6;

  public static final int color_202020 = 0x7F0600E7;

  /**
   * Digits in names such as color_20_000000 and color_90_000000 belong to the identifier alone.
   * Code must not parse a field name to infer a color; it has to resolve the ID through a resource
   * lookup.
   */
  public static final int color_20_000000 = 0x7F0600E8;

  public static final int color_212952 = 0x7F0600E9;

  public static final int color_21FFFFFF = 0x7F0600EA;

  public static final int color_26000000 = 0x7F0600EB;

  public static final int color_26666666 = 0x7F0600EC;

  public static final int color_26D8D8D8 = 0x7F0600ED;

  public static final int color_26FFFFFF = 0x7F0600EE;

  public static final int color_282828 = 0x7F0600EF;

  public static final int color_2E979797 = 0x7F0600F0;

  public static final int color_33000000 = 0x7F0600F1;

  public static final int color_333333 = 0x7F0600F2;

  public static final int color_334E8CDF = 0x7F0600F3;

  public static final int color_33FFFFFF = 0x7F0600F4;

  public static final int color_373737 = 0x7F0600F5;

  public static final int color_40FFFFFF = 0x7F0600F6;

  public static final int color_415FFF = 0x7F0600F7;

  /**
   * From 0x7F0600F7 to 0x7F0600F9 the index skips 0xF8. This is the last gap before the entry
   * index crosses a byte boundary a few fields below.
   */
  public static final int color_4D000000 = 0x7F0600F9;

  public static final int color_4E8CDF = 0x7F0600FA;

  public static final int color_4FC9A5 = 0x7F0600FB;

  public static final int color_524621 = 0x7F0600FC;

  public static final int color_579DFA = 0x7F0600FD;

  public static final int color_59000000 = 0x7F0600FE;

  public static final int color_59FFFFFF = 0x7F0600FF;

  /**
   * Entry 0x0100 follows 0x00FF. The index is 16 bits wide, so the carry goes into the third byte
   * of the ID and leaves the type byte 0x06 and the package byte 0x7F unchanged: 0x7F0600FF, then
   * 0x7F060100.
   */
  public static final int color_63000000 = 0x7F060100;

  public static final int color_634FC9A5 = 0x7F060101;

  public static final int color_65000000 = 0x7F060102;

  public static final int color_66000000 = 0x7F060103;

  public static final int color_664FC9A5 = 0x7F060104;

  public static final int color_66F2F2F2 = 0x7F060105;

  public static final int color_66F55353 = 0x7F060106;

  public static final int color_66FFFFFF = 0x7F060107;

  public static final int color_73000000 = 0x7F060108;

  public static final int color_73FFFFFF = 0x7F060109;

  public static final int color_777777 = 0x7F06010A;

  public static final int color_78000000 = 0x7F06010B;

  public static final int color_78FFFFFF = 0x7F06010C;

  public static final int color_7A000000 = 0x7F06010D;

  public static final int color_80000000 = 0x7F06010E;

  public static final int color_80FFFFFF = 0x7F06010F;

  public static final int color_878787 = 0x7F060110;

  public static final int color_8E8E8E = 0x7F060111;

  public static final int color_90_000000 = 0x7F060112;

  public static final int color_99000000 = 0x7F060113;

  public static final int color_99FFFFFF = 0x7F060114;

  public static final int color_A6000000 = 0x7F060115;

  public static final int color_A6FFFFFF = 0x7F060116;

  public static final int color_B1000000 = 0x7F060117;

  public static final int color_B3FFFFFF = 0x7F060118;

  public static final int color_B9F1F1F1 = 0x7F060119;

  public static final int color_BFBFBF = 0x7F06011A;

  public static final int color_C5C6C7 = 0x7F06011B;

  public static final int color_CC000000 = 0x7F06011C;

  public static final int color_CCD5FF = 0x7F06011D;

  public static final int color_CCFFFFFF = 0x7F06011E;

  public static final int color_CD000000 = 0x7F06011F;

  public static final int color_D9FFFFFF = 0x7F060120;

  public static final int color_DFEAFF = 0x7F060121;

  public static final int color_E3474D = 0x7F060122;

  public static final int color_E5E5E5 = 0x7F060123;

  public static final int color_E6000000 = 0x7F060124;

  public static final int color_E6E6E6 = 0x7F060125;

  public static final int color_E6FFFFFF = 0x7F060126;

  public static final int color_F0F0F0 = 0x7F060127;

  public static final int color_F2F2F5 = 0x7F060128;

  public static final int color_F2FFFFFF = 0x7F060129;

  public static final int color_F55353 = 0x7F06012A;

  public static final int color_F7F7F7 = 0x7F06012B;

  public static final int color_F8F8F8 = 0x7F06012C;

  public static final int color_F9C272 = 0x7F06012D;

  public static final int color_F9F9F9 = 0x7F06012E;

  public static final int color_FBEFC9 = 0x7F06012F;

  public static final int color_FDC03A = 0x7F060130;

  /**
   * The field value is an ID, not a color. Passing color_FF000000 (0x7F060131) straight to a
   * method that wants ARGB, such as TextView.setTextColor(int), would be read as alpha 0x7F, red
   * 0x06, green 0x01 and blue 0x31. That gives a half-transparent near-black unrelated to the
   * resource. Resolve the ID first with a Resources or ContextCompat lookup.
   */
  public static final int color_FF000000 = 0x7F060131;

  public static final int color_FF0F77FF = 0x7F060132;

  public static final int color_FF16B898 = 0x7F060133;

  public static final int color_FF1A1A1A = 0x7F060134;

  public static final int color_FF242424 = 0x7F060135;

  public static final int color_FF24CFC2 = 0x7F060136;

  public static final int color_FF2785FF = 0x7F060137;

  public static final int color_FF286EE0 = 0x7F060138;

  public static final int color_FF29E683 = 0x7F060139;

  public static final int color_FF2FC8A9 = 0x7F06013A;

  public static final int color_FF32BF55 = 0x7F06013B;

  public static final int color_FF333333 = 0x7F06013C;

  public static final int color_FF3CCF93 = 0x7F06013D;

  public static final int color_FF3F3F3F = 0x7F06013E;

  public static final int color_FF456FFF = 0x7F06013F;

  public static final int color_FF47C9D6 = 0x7F060140;

  public static final int color_FF484848 = 0x7F060141;

  public static final int color_FF4C4C4C = 0x7F060142;

  public static final int color_FF56E5CE = 0x7F060143;

  public static final int color_FF579CF8 = 0x7F060144;

  public static final int color_FF579DFA = 0x7F060145;

  public static final int color_FF5EAEFA = 0x7F060146;

  public static final int color_FF707DF9 = 0x7F060147;

  public static final int color_FF75CD81 = 0x7F060148;

  public static final int color_FF7937 = 0x7F060149;

  public static final int color_FF7F7F7F = 0x7F06014A;

  public static final int color_FF999999 = 0x7F06014B;

  public static final int color_FF9C9C9C = 0x7F06014C;

  public static final int color_FFA6A6A6 = 0x7F06014D;

  public static final int color_FFB2B2B2 = 0x7F06014E;

  public static final int color_FFB8B8B8 = 0x7F06014F;

  public static final int color_FFCC1F52 = 0x7F060150;

  public static final int color_FFCCCCCC = 0x7F060151;

  public static final int color_FFD6D6D6 = 0x7F060152;

  public static final int color_FFE2474D = 0x7F060153;

  public static final int color_FFED4D47 = 0x7F060154;

  public static final int color_FFEF5F5A = 0x7F060155;

  public static final int color_FFF2F2F2 = 0x7F060156;

  public static final int color_FFF55353 = 0x7F060157;

  public static final int color_FFF5F5F5 = 0x7F060158;

  public static final int color_FFF6C100 = 0x7F060159;

  public static final int color_FFF6F6F6 = 0x7F06015A;

  public static final int color_FFF8F8F8 = 0x7F06015B;

  public static final int color_FFFA541C = 0x7F06015C;

  public static final int color_FFFBD568 = 0x7F06015D;

  public static final int color_FFFCF5 = 0x7F06015E;

  public static final int color_FFFF4949 = 0x7F06015F;

  public static final int color_FFFF852E = 0x7F060160;

  public static final int color_FFFFC800 = 0x7F060161;

  public static final int color_FFFFFF = 0x7F060162;

  public static final int color_app_recommend_widget_bg_color_night = 0x7F060163;

  public static final int color_app_recommend_widget_bg_color_normal = 0x7F060164;

  public static final int color_black_60alpha = 0x7F060165;

  public static final int color_black_66000000 = 0x7F060166;

  public static final int color_black_80alpha = 0x7F060167;

  public static final int color_black_FF000000 = 0x7F060168;

  /**
   * Jump from 0x7F060168 to 0x7F06016D. The four entry indices between these two fields are not
   * used by any field in this class.
   */
  public static final int color_find_double_card_bg = 0x7F06016D;

  public static final int color_first_level_text = 0x7F06016E;

  public static final int color_first_level_text_night = 0x7F06016F;

  public static final int color_grey_980D0D0D = 0x7F060170;

  public static final int color_grey_FF676767 = 0x7F060171;

  /**
   * After 0x7F060171 the next value is 0x7F060175. The entry index here is 0x0175, which is 373 in
   * decimal (256 plus 117).
   */
  public static final int color_jovi_advice_bottom_buttons_bg = 0x7F060175;

  public static final int color_jovi_advice_bottom_buttons_bg_night = 0x7F060176;

  public static final int color_night_card_OS50 = 0x7F060177;

  public static final int color_night_multi_card_top_layer = 0x7F060178;

  public static final int color_night_search_OS50 = 0x7F060179;

  public static final int color_normal_card_OS50 = 0x7F06017A;

  public static final int color_popup_window_background_night = 0x7F06017B;

  public static final int color_popwindow_bg_OS50 = 0x7F06017C;

  public static final int color_popwindow_bg_night_OS50 = 0x7F06017D;

  public static final int color_power_save_mode = 0x7F06017E;

  public static final int color_red_FFF2F2F2 = 0x7F06017F;

  public static final int color_red_FFF55353 = 0x7F060180;

  public static final int color_second_level_text = 0x7F060181;

  public static final int color_second_level_text_night = 0x7F060182;

  public static final int color_six_element_pop_view_tv_color = 0x7F060183;

  /**
   * The value jumps from 0x7F060183 to 0x7F06018A, seven apart. From here the fields run in
   * unbroken steps of one through 0x7F06019A.
   */
  public static final int color_title_search_icon_OS50 = 0x7F06018A;

  public static final int color_norsabex_flightno_background_dark = 0x7F06018B;

  public static final int color_norsabex_flightno_background_normal = 0x7F06018C;

  public static final int color_white = 0x7F06018D;

  public static final int color_white_alpha_94 = 0x7F06018E;

  public static final int comment_no_data_tv_color = 0x7F06018F;

  public static final int common_custom_dialog_banner_indicator_selected = 0x7F060190;

  public static final int common_custom_dialog_banner_indicator_unselect = 0x7F060191;

  public static final int commuter_gray_text_color = 0x7F060192;

  public static final int commuter_gray_updatetime_text_color = 0x7F060193;

  public static final int commuter_self_driving_traffic_condition_default = 0x7F060194;

  public static final int commuter_transfer_border_color = 0x7F060195;

  public static final int connect_success_layout_background = 0x7F060196;

  public static final int contact_card_empty_content_indicator = 0x7F060197;

  public static final int contact_card_headline_setting = 0x7F060198;

  public static final int contact_photo_empty_color = 0x7F060199;

  public static final int contacts_secondary_indexer_title_text_color = 0x7F06019A;

  /**
   * Last jump in the listing, from 0x7F06019A to 0x7F06019D. The entries 0x19E, 0x19F and 0x1A0
   * that follow are consecutive.
   */
  public static final int count_down_page_btn_stroke_color = 0x7F06019D;

  public static final int countdown_day_btn_color = 0x7F06019E;

  public static final int countdown_day_cal_type = 0x7F06019F;

  /**
   * Highest value in the listing: 0x7F0601A0 is 2131100064 in decimal (2131099648 for 0x7F060000,
   * plus 0x1A0, which is 416). No field here holds a higher value. Adding a color means rebuilding
   * the resource table so that the new ID and its constant agree, not picking the next number by
   * hand.
   */
  public static final int cp_account_binding_activity_separate_line_color = 0x7F0601A0;
}
