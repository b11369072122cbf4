/*
 * Maps color resource names to fixed int resource IDs, so other code can name a color by a checked
 * identifier instead of a bare number. Every value is a compile-time constant in Android's
 * resource ID layout: the top byte 0x7f is the package ID, the next byte 0x06 is the type ID
 * shared by every field here, and the low 16 bits are the entry index. The class has no behavior,
 * no instances and no mutable state. Values rise down the list, but entry numbers are skipped in
 * places. Java inlines constant fields into the classes that read them, so those readers must be
 * recompiled whenever a value here changes.
 */
package com.vivo.mirafen.common;

/**
 * Being final, the class cannot be subclassed, so the set of names is fixed here. Every member is
 * static, so callers read a field directly, for example R$color.black, without creating an object.
 * The dollar sign is an ordinary identifier character in this class name. It does not make the
 * class nested.
 */
public final class R$color{
  /**
   * The field name Write is used as it stands. Its value has entry index 0x0001, the lowest in the
   * list. Worked through the layout: 0x7f000000 is 2130706432, adding the type part 0x060000
   * (393216) gives 2131099648, and adding entry 1 gives 2131099649. The top byte 0x7f is below
   * 0x80, so every value here stays positive in a signed 32-bit int.
   */
  public static final int Write=0x7f060001;
  /**
   * Dark and light variants of the same role are separate fields with adjacent IDs, 0x…02 and
   * 0x…03 here. Nothing in this class chooses between them by theme. Whoever reads the constant
   * decides which variant to pass, and a swapped choice still compiles.
   */
  public static final int abc_background_cache_hint_selector_material_dark=0x7f060002;
  public static final int abc_background_cache_hint_selector_material_light=0x7f060003;
  public static final int abc_btn_colored_borderless_text_material=0x7f060004;
  public static final int abc_btn_colored_text_material=0x7f060005;
  public static final int abc_color_highlight_material=0x7f060006;
  public static final int abc_decor_view_status_guard=0x7f060007;
  public static final int abc_decor_view_status_guard_light=0x7f060008;
  public static final int abc_hint_foreground_material_dark=0x7f060009;
  public static final int abc_hint_foreground_material_light=0x7f06000a;
  /**
   * The disable_only variants (entries 0x0b and 0x0c) and the plain primary_text variants (0x0d
   * and 0x0e) are distinct entries. A name that differs by one word points at a different
   * resource, so search by exact name rather than prefix when tracing a use.
   */
  public static final int abc_primary_text_disable_only_material_dark=0x7f06000b;
  public static final int abc_primary_text_disable_only_material_light=0x7f06000c;
  public static final int abc_primary_text_material_dark=0x7f06000d;
  public static final int abc_primary_text_material_light=0x7f06000e;
  public static final int abc_search_url_text=0x7f06000f;
  public static final int abc_search_url_text_normal=0x7f060010;
  public static final int abc_search_url_text_pressed=0x7f060011;
  public static final int abc_search_url_text_selected=0x7f060012;
  public static final int abc_secondary_text_material_dark=0x7f060013;
  public static final int abc_secondary_text_material_light=0x7f060014;
  /**
   * The abc_tint_* fields run in steps of one, from 0x15 through 0x1a. Within a run, adjacent
   * entries are consecutive integers, but that only holds inside runs like this one. The whole
   * list has jumps, shown further down.
   */
  public static final int abc_tint_btn_checkable=0x7f060015;
  public static final int abc_tint_default=0x7f060016;
  public static final int abc_tint_edittext=0x7f060017;
  public static final int abc_tint_seek_thumb=0x7f060018;
  public static final int abc_tint_spinner=0x7f060019;
  public static final int abc_tint_switch_track=0x7f06001a;
  public static final int about_setting_text_color=0x7f06001b;
  public static final int accent_material_dark=0x7f06001c;
  public static final int accent_material_light=0x7f06001d;
  public static final int account_title_bg=0x7f06001e;
  public static final int account_title_line_bg=0x7f06001f;
  /**
   * The trailing 9 belongs to the name and is not an index. The entry part of this value is
   * 0x0020, which is 32, giving 2131099648 + 32 = 2131099680. Do not derive the entry from digits
   * in a field name.
   */
  public static final int activity_title_background_color_9=0x7f060020;
  public static final int ad_feed_back_title_color_for_feed=0x7f060021;
  public static final int ad_feed_back_white_color=0x7f060022;
  public static final int add_more_card_in_main_bg_color=0x7f060023;
  public static final int ads_easy_picker_view_black_color=0x7f060024;
  public static final int ai_recommand_top_right_text_color=0x7f060025;
  public static final int alert_black=0x7f060026;
  public static final int alert_blue=0x7f060027;
  public static final int alert_orange=0x7f060028;
  public static final int alert_red=0x7f060029;
  public static final int alert_white=0x7f06002a;
  public static final int alert_yellow=0x7f06002b;
  public static final int all_cards_update_hint=0x7f06002c;
  public static final int all_divider_uniform_color=0x7f06002d;
  public static final int androidx_core_ripple_material_light=0x7f06002e;
  public static final int androidx_core_secondary_text_default_material_light=0x7f06002f;
  public static final int animbutton_background=0x7f060030;
  /**
   * The next declaration jumps from entry 0x31 straight to 0x38. A field's position in this list
   * is therefore not its entry number: counting 51 lines down from Write would not give
   * 0x7f060038. Always read the literal rather than computing an ID by offset.
   */
  public static final int applet_card_defalut_image_color=0x7f060031;
  public static final int background_floating_material_dark=0x7f060038;
  public static final int background_floating_material_light=0x7f060039;
  public static final int background_material_dark=0x7f06003a;
  public static final int background_material_light=0x7f06003b;
  /**
   * Another jump follows this field: entries 0x3c, 0x3f and 0x40 have no field in this class. The
   * _os9 variant on the next line is a separate entry (0x3e) from the plain one (0x3d). Its suffix
   * is only part of the name, and nothing here selects between them.
   */
  public static final int banner_default_drawable_color=0x7f06003d;
  public static final int banner_default_drawable_color_os9=0x7f06003e;
  public static final int banner_title_bg=0x7f060041;
  public static final int banner_title_txt_color=0x7f060042;
  /**
   * The base_my_primary family has four separately numbered members: plain, day, night and origin
   * night, at entries 0x43 to 0x46. No fallback ties them together in this code, so code that
   * needs the night value must name the night field itself.
   */
  public static final int base_my_primary_color=0x7f060043;
  public static final int base_my_primary_day_color=0x7f060044;
  public static final int base_my_primary_night_color=0x7f060045;
  public static final int base_my_primary_origin_night_color=0x7f060046;
  public static final int base_my_secondary_color=0x7f060047;
  public static final int bbk_title_view_back_color=0x7f060048;
  public static final int bbk_title_view_back_dark_color=0x7f060049;
  public static final int bbk_title_view_center_textline_color=0x7f06004a;
  public static final int bbk_title_view_center_textline_dark_color=0x7f06004b;
  public static final int bg_world_clock_card_view=0x7f06004c;
  public static final int bind_card_bar_ant_forest_color=0x7f06004d;
  public static final int bind_card_bar_ccrgt_color=0x7f06004e;
  public static final int bind_card_bar_tongcheng_color=0x7f06004f;
  public static final int bind_card_bar_ume_color=0x7f060050;
  /**
   * This field sorts after ume_color by name yet has the higher ID, 0x51 against 0x50. Values
   * follow declaration order, not alphabetical order of the names, so sorting the fields by name
   * would not sort them by ID.
   */
  public static final int bind_card_bar_norsabex2_color=0x7f060051;
  /**
   * The fields black and black_color have different IDs (0x52 and 0x53). Similar names do not
   * share a resource. Replacing one with the other changes which entry is looked up, even if both
   * happen to resolve to the same shade.
   */
  public static final int black=0x7f060052;
  public static final int black_color=0x7f060053;
  public static final int black_color_24_alpha=0x7f060054;
  public static final int black_color_80_alpha=0x7f060055;
  public static final int black_color_clicked=0x7f060056;
  public static final int blur_bg_color=0x7f060057;
  public static final int blur_new_view_bg_color=0x7f060058;
  public static final int blur_view_bg_color=0x7f060059;
  public static final int blur_view_bg_night_color=0x7f06005a;
  /**
   * The entry number jumps from 0x5a to 0x63 before this field. Code that checks whether an int
   * falls inside this class's ID span by comparing with the first and last constants would accept
   * values that no field names.
   */
  public static final int bright_foreground_disabled_material_dark=0x7f060063;
  public static final int bright_foreground_disabled_material_light=0x7f060064;
  public static final int bright_foreground_inverse_material_dark=0x7f060065;
  public static final int bright_foreground_inverse_material_light=0x7f060066;
  public static final int bright_foreground_material_dark=0x7f060067;
  public static final int bright_foreground_material_light=0x7f060068;
  public static final int button_bg_color=0x7f060069;
  public static final int button_bg_color_clicked=0x7f06006a;
  public static final int button_bg_color_clicked_monster=0x7f06006b;
  public static final int button_bg_color_normal_monster=0x7f06006c;
  public static final int button_material_dark=0x7f06006d;
  public static final int button_material_light=0x7f06006e;
  public static final int button_pressed_background_color=0x7f06006f;
  public static final int button_select_stroke_color=0x7f060070;
  public static final int button_select_stroke_fill_color=0x7f060071;
  public static final int calculator_background=0x7f060072;
  public static final int calendar_event_dot=0x7f060073;
  public static final int calendar_event_dot_dark=0x7f060074;
  public static final int calendar_selected_day=0x7f060075;
  public static final int calendar_selected_day_night=0x7f060076;
  public static final int calendar_text_blue=0x7f060077;
  public static final int calendar_today=0x7f060078;
  public static final int calendar_weekend_grey=0x7f060079;
  public static final int calendar_weekend_grey_night=0x7f06007a;
  public static final int card_ability_text_color=0x7f06007b;
  public static final int card_ability_text_color_night=0x7f06007c;
  public static final int card_bg_color=0x7f06007d;
  public static final int card_blur_bg_for_style_1=0x7f06007e;
  public static final int card_blur_bg_for_style_2=0x7f06007f;
  public static final int card_blur_bg_for_style_3=0x7f060080;
  public static final int card_blur_bg_for_style_3_gs=0x7f060081;
  public static final int card_blur_bg_for_style_4=0x7f060082;
  public static final int card_blur_bg_for_style_4_gs=0x7f060083;
  public static final int card_btn_color=0x7f060084;
  public static final int card_btn_color_clicked=0x7f060085;
  public static final int card_btn_color_normal=0x7f060086;
  public static final int card_drag_item_bg=0x7f060087;
  public static final int card_error_text=0x7f060088;
  public static final int card_error_text_pressed=0x7f060089;
  public static final int card_headline_setting_text_color=0x7f06008a;
  public static final int card_headline_title_text_color=0x7f06008b;
  public static final int card_headline_view_divider_color=0x7f06008c;
  /**
   * The hex-looking suffix 26000000 is part of the identifier only. The ID itself is 0x7f06008d,
   * and nothing in this class links the suffix to the color the resource holds.
   */
  public static final int card_headline_view_divider_color_26000000=0x7f06008d;
  public static final int card_headline_view_divider_night_color=0x7f06008e;
  public static final int card_headline_word_logo_text_color=0x7f06008f;
  public static final int card_list_divider_color=0x7f060090;
  public static final int card_managermant_sub_title_text_color=0x7f060091;
  public static final int card_recommand_bg_color_fos9=0x7f060092;
  public static final int card_recommend_add_text_color=0x7f060093;
  public static final int card_recommend_default_image_background=0x7f060094;
  public static final int card_recommend_introduce_text_color=0x7f060095;
  public static final int card_recommend_list_background_click_os9=0x7f060096;
  public static final int card_recommend_list_background_os9=0x7f060097;
  public static final int card_stroke_color=0x7f060098;
  public static final int card_update_textview_round_border_grey_color=0x7f060099;
  public static final int card_view_background_color=0x7f06009a;
  public static final int cards_detail_bottom_text_added_color=0x7f06009b;
  public static final int cards_detail_bottom_text_background_color=0x7f06009c;
  public static final int cards_detail_bottom_text_background_light_color=0x7f06009d;
  public static final int cards_detail_bottom_text_color=0x7f06009e;
  public static final int cards_detail_bottom_text_downloaded=0x7f06009f;
  public static final int cards_detail_card_new_version_text_color=0x7f0600a0;
  public static final int cards_detail_card_old_version_text_color=0x7f0600a1;
  public static final int cards_detail_card_summary_text_color=0x7f0600a2;
  public static final int cards_new_version_text_color=0x7f0600a3;
  public static final int cards_recommand_text_no_selected_click_color=0x7f0600a4;
  public static final int cards_recommand_text_no_selected_click_color_fos9=0x7f0600a5;
  public static final int cards_recommand_text_no_selected_color=0x7f0600a6;
  public static final int cards_recommand_text_no_selected_color_fos9=0x7f0600a7;
  public static final int cards_recommand_text_selected_click_color=0x7f0600a8;
  public static final int cards_recommand_text_selected_click_color_fos9=0x7f0600a9;
  public static final int cards_recommand_text_selected_color=0x7f0600aa;
  public static final int cards_recommand_text_selected_color_fos9=0x7f0600ab;
  public static final int cards_recommend_divider_color=0x7f0600ac;
  public static final int cards_recommend_divider_color_night=0x7f0600ad;
  public static final int cards_setting_drag_divider_color=0x7f0600ae;
  public static final int cards_setting_drag_divider_color_fos9=0x7f0600af;
  public static final int cards_setting_fragment_added_card_text_color=0x7f0600b0;
  public static final int cards_setting_fragment_added_card_text_color_night=0x7f0600b1;
  public static final int cards_udpate_listview_item_summary_text_color=0x7f0600b2;
  public static final int cards_update_bottom_text_color=0x7f0600b3;
  public static final int cards_update_card_title_text_color=0x7f0600b4;
  public static final int cards_update_listview_item_background=0x7f0600b5;
  public static final int cards_update_listview_item_text_color=0x7f0600b6;
  public static final int cardview_dark_background=0x7f0600b7;
  public static final int cardview_light_background=0x7f0600b8;
  public static final int cardview_shadow_end_color=0x7f0600b9;
  public static final int cardview_shadow_start_color=0x7f0600ba;
  public static final int checkbox_part_checked=0x7f0600bb;
  public static final int checkbox_part_unchecked=0x7f0600bc;
  public static final int checkbox_themeable_attribute_color=0x7f0600bd;
  public static final int click_check_text_color=0x7f0600be;
  public static final int cm_bubble_color=0x7f0600bf;
  public static final int cm_card_text_color=0x7f0600c0;
  public static final int cm_recent_end=0x7f0600c1;
  public static final int cm_recent_start=0x7f0600c2;
  public static final int collection_guide_text_color=0x7f0600c3;
  public static final int collection_news_from_text_color=0x7f0600c4;
  public static final int collection_news_image_default_color=0x7f0600c5;
  public static final int collection_word_item_bg_clicked=0x7f0600c6;
  /**
   * The color_* fields are named with hex digits, but each ID is assigned like every other
   * field's. For example, color_000000 has entry 0xc7 (199) and color_FF000000 has entry 0x131
   * (305). The digits in a name are not checked against the resource by anything in this class.
   */
  public static final int color_000000=0x7f0600c7;
  public static final int color_00000000=0x7f0600c8;
  public static final int color_00F2F2F5=0x7f0600c9;
  public static final int color_00F8F8F8=0x7f0600ca;
  public static final int color_00FFFFFF=0x7f0600cb;
  public static final int color_01000000=0x7f0600cc;
  /**
   * Entry 0xcd is skipped before this field: the run goes 0xcc, then 0xce. Look each constant up
   * by name, never by adding to a neighbour's value.
   */
  public static final int color_08000000=0x7f0600ce;
  public static final int color_09000000=0x7f0600cf;
  public static final int color_0A000000=0x7f0600d0;
  public static final int color_0AFFFFFF=0x7f0600d1;
  public static final int color_0D000000=0x7f0600d2;
  public static final int color_0DFFFFFF=0x7f0600d3;
  public static final int color_0F77FF=0x7f0600d4;
  public static final int color_0FFFFFFF=0x7f0600d5;
  public static final int color_12FFFFFF=0x7f0600d6;
  public static final int color_14000000=0x7f0600d7;
  public static final int color_141E3D=0x7f0600d8;
  public static final int color_14FFFFFF=0x7f0600d9;
  public static final int color_17000000=0x7f0600da;
  public static final int color_171616=0x7f0600db;
  public static final int color_171A1F=0x7f0600dc;
  public static final int color_1A000000=0x7f0600dd;
  public static final int color_1A579CF8=0x7f0600de;
  public static final int color_1A75CD81=0x7f0600df;
  public static final int color_1AED4D47=0x7f0600e0;
  public static final int color_1AFFFFFF=0x7f0600e1;
  public static final int color_1EFFFFFF=0x7f0600e2;
  public static final int color_1F000000=0x7f0600e3;
  public static final int color_1FA9A9BF=0x7f0600e4;
  public static final int color_1FB0B0B0=0x7f0600e5;
  public static final int color_1FFFFFFF=0x7f0600e6;
  public static final int color_202020=0x7f0600e7;
  /**
   * This name separates its digits with an underscore, as does color_90_000000 further on. It is
   * unrelated to color_20… forms with no separator. Only the exact spelling matters, and each
   * spelling is its own entry.
   */
  public static final int color_20_000000=0x7f0600e8;
  public static final int color_212952=0x7f0600e9;
  public static final int color_21FFFFFF=0x7f0600ea;
  public static final int color_26000000=0x7f0600eb;
  public static final int color_26666666=0x7f0600ec;
  public static final int color_26D8D8D8=0x7f0600ed;
  public static final int color_26FFFFFF=0x7f0600ee;
  public static final int color_282828=0x7f0600ef;
  public static final int color_2E979797=0x7f0600f0;
  public static final int color_33000000=0x7f0600f1;
  public static final int color_333333=0x7f0600f2;
  public static final int color_334E8CDF=0x7f0600f3;
  public static final int color_33FFFFFF=0x7f0600f4;
  public static final int color_373737=0x7f0600f5;
  public static final int color_40FFFFFF=0x7f0600f6;
  public static final int color_415FFF=0x7f0600f7;
  /**
   * Entry 0xf8 is skipped before this field (0xf7 precedes it). This is the last jump before the
   * entry index crosses from two hex digits into three.
   */
  public static final int color_4D000000=0x7f0600f9;
  public static final int color_4E8CDF=0x7f0600fa;
  public static final int color_4FC9A5=0x7f0600fb;
  public static final int color_524621=0x7f0600fc;
  public static final int color_579DFA=0x7f0600fd;
  public static final int color_59000000=0x7f0600fe;
  public static final int color_59FFFFFF=0x7f0600ff;
  /**
   * The entry passes 0xff here. 0x7f0600ff plus one is 0x7f060100, so entry 255 becomes 256 and
   * the value is 2131099904. The carry stays inside the low 16 bits, so the type byte is still
   * 0x06. Code that keeps only the low byte as the entry would fold this entry (256) back to 0.
   */
  public static final int color_63000000=0x7f060100;
  public static final int color_634FC9A5=0x7f060101;
  public static final int color_65000000=0x7f060102;
  public static final int color_66000000=0x7f060103;
  public static final int color_664FC9A5=0x7f060104;
  public static final int color_66F2F2F2=0x7f060105;
  public static final int color_66F55353=0x7f060106;
  public static final int color_66FFFFFF=0x7f060107;
  public static final int color_73000000=0x7f060108;
  public static final int color_73FFFFFF=0x7f060109;
  public static final int color_777777=0x7f06010a;
  public static final int color_78000000=0x7f06010b;
  public static final int color_78FFFFFF=0x7f06010c;
  public static final int color_7A000000=0x7f06010d;
  public static final int color_80000000=0x7f06010e;
  public static final int color_80FFFFFF=0x7f06010f;
  public static final int color_878787=0x7f060110;
  public static final int color_8E8E8E=0x7f060111;
  public static final int color_90_000000=0x7f060112;
  public static final int color_99000000=0x7f060113;
  public static final int color_99FFFFFF=0x7f060114;
  public static final int color_A6000000=0x7f060115;
  public static final int color_A6FFFFFF=0x7f060116;
  public static final int color_B1000000=0x7f060117;
  public static final int color_B3FFFFFF=0x7f060118;
  public static final int color_B9F1F1F1=0x7f060119;
  public static final int color_BFBFBF=0x7f06011a;
  public static final int color_C5C6C7=0x7f06011b;
  public static final int color_CC000000=0x7f06011c;
  public static final int color_CCD5FF=0x7f06011d;
  public static final int color_CCFFFFFF=0x7f06011e;
  public static final int color_CD000000=0x7f06011f;
  public static final int color_D9FFFFFF=0x7f060120;
  public static final int color_DFEAFF=0x7f060121;
  public static final int color_E3474D=0x7f060122;
  public static final int color_E5E5E5=0x7f060123;
  public static final int color_E6000000=0x7f060124;
  public static final int color_E6E6E6=0x7f060125;
  public static final int color_E6FFFFFF=0x7f060126;
  public static final int color_F0F0F0=0x7f060127;
  public static final int color_F2F2F5=0x7f060128;
  public static final int color_F2FFFFFF=0x7f060129;
  public static final int color_F55353=0x7f06012a;
  public static final int color_F7F7F7=0x7f06012b;
  public static final int color_F8F8F8=0x7f06012c;
  public static final int color_F9C272=0x7f06012d;
  public static final int color_F9F9F9=0x7f06012e;
  public static final int color_FBEFC9=0x7f06012f;
  public static final int color_FDC03A=0x7f060130;
  /**
   * Three names in this class carry the digits FF000000 or 000000: color_000000, this field, and
   * color_black_FF000000. Their entries are 0xc7, 0x131 and 0x168. They are three separate
   * resources as far as this class shows.
   */
  public static final int color_FF000000=0x7f060131;
  public static final int color_FF0F77FF=0x7f060132;
  public static final int color_FF16B898=0x7f060133;
  public static final int color_FF1A1A1A=0x7f060134;
  public static final int color_FF242424=0x7f060135;
  public static final int color_FF24CFC2=0x7f060136;
  public static final int color_FF2785FF=0x7f060137;
  public static final int color_FF286EE0=0x7f060138;
  public static final int color_FF29E683=0x7f060139;
  public static final int color_FF2FC8A9=0x7f06013a;
  public static final int color_FF32BF55=0x7f06013b;
  public static final int color_FF333333=0x7f06013c;
  public static final int color_FF3CCF93=0x7f06013d;
  public static final int color_FF3F3F3F=0x7f06013e;
  public static final int color_FF456FFF=0x7f06013f;
  public static final int color_FF47C9D6=0x7f060140;
  public static final int color_FF484848=0x7f060141;
  public static final int color_FF4C4C4C=0x7f060142;
  public static final int color_FF56E5CE=0x7f060143;
  public static final int color_FF579CF8=0x7f060144;
  public static final int color_FF579DFA=0x7f060145;
  public static final int color_FF5EAEFA=0x7f060146;
  public static final int color_FF707DF9=0x7f060147;
  public static final int color_FF75CD81=0x7f060148;
  public static final int color_FF7937=0x7f060149;
  public static final int color_FF7F7F7F=0x7f06014a;
  public static final int color_FF999999=0x7f06014b;
  public static final int color_FF9C9C9C=0x7f06014c;
  public static final int color_FFA6A6A6=0x7f06014d;
  public static final int color_FFB2B2B2=0x7f06014e;
  public static final int color_FFB8B8B8=0x7f06014f;
  public static final int color_FFCC1F52=0x7f060150;
  public static final int color_FFCCCCCC=0x7f060151;
  public static final int color_FFD6D6D6=0x7f060152;
  public static final int color_FFE2474D=0x7f060153;
  public static final int color_FFED4D47=0x7f060154;
  public static final int color_FFEF5F5A=0x7f060155;
  public static final int color_FFF2F2F2=0x7f060156;
  public static final int color_FFF55353=0x7f060157;
  public static final int color_FFF5F5F5=0x7f060158;
  public static final int color_FFF6C100=0x7f060159;
  public static final int color_FFF6F6F6=0x7f06015a;
  public static final int color_FFF8F8F8=0x7f06015b;
  public static final int color_FFFA541C=0x7f06015c;
  public static final int color_FFFBD568=0x7f06015d;
  public static final int color_FFFCF5=0x7f06015e;
  public static final int color_FFFF4949=0x7f06015f;
  public static final int color_FFFF852E=0x7f060160;
  public static final int color_FFFFC800=0x7f060161;
  public static final int color_FFFFFF=0x7f060162;
  /**
   * The night and normal variants for the same widget background sit at consecutive entries, 0x163
   * and 0x164. Nothing here links them beyond their shared prefix.
   */
  public static final int color_app_recommend_widget_bg_color_night=0x7f060163;
  public static final int color_app_recommend_widget_bg_color_normal=0x7f060164;
  public static final int color_black_60alpha=0x7f060165;
  public static final int color_black_66000000=0x7f060166;
  public static final int color_black_80alpha=0x7f060167;
  public static final int color_black_FF000000=0x7f060168;
  /**
   * The entry number jumps from 0x168 to 0x16d at this field. IDs with entries 0x169 through 0x16c
   * are not named by any constant in this class.
   */
  public static final int color_find_double_card_bg=0x7f06016d;
  public static final int color_first_level_text=0x7f06016e;
  public static final int color_first_level_text_night=0x7f06016f;
  public static final int color_grey_980D0D0D=0x7f060170;
  public static final int color_grey_FF676767=0x7f060171;
  /**
   * Another jump, from 0x171 to 0x175, comes before this pair of bottom-button colors, whose
   * normal and night forms follow as 0x175 and 0x176.
   */
  public static final int color_jovi_advice_bottom_buttons_bg=0x7f060175;
  public static final int color_jovi_advice_bottom_buttons_bg_night=0x7f060176;
  public static final int color_night_card_OS50=0x7f060177;
  public static final int color_night_multi_card_top_layer=0x7f060178;
  public static final int color_night_search_OS50=0x7f060179;
  public static final int color_normal_card_OS50=0x7f06017a;
  public static final int color_popup_window_background_night=0x7f06017b;
  public static final int color_popwindow_bg_OS50=0x7f06017c;
  public static final int color_popwindow_bg_night_OS50=0x7f06017d;
  public static final int color_power_save_mode=0x7f06017e;
  public static final int color_red_FFF2F2F2=0x7f06017f;
  public static final int color_red_FFF55353=0x7f060180;
  public static final int color_second_level_text=0x7f060181;
  public static final int color_second_level_text_night=0x7f060182;
  public static final int color_six_element_pop_view_tv_color=0x7f060183;
  /**
   * The entry number jumps from 0x183 to 0x18a here. The names in this stretch mix cases such as
   * OS50. Since Java identifiers are case sensitive, color_night_card_OS50 and a lowercase
   * spelling would be different names, and only the spelling shown exists.
   */
  public static final int color_title_search_icon_OS50=0x7f06018a;
  /**
   * This field comes after color_title_search_icon_OS50 and receives the next entry, 0x18b,
   * despite sorting earlier by name. This again shows that IDs follow declaration order.
   */
  public static final int color_norsabex_flightno_background_dark=0x7f06018b;
  public static final int color_norsabex_flightno_background_normal=0x7f06018c;
  public static final int color_white=0x7f06018d;
  public static final int color_white_alpha_94=0x7f06018e;
  public static final int comment_no_data_tv_color=0x7f06018f;
  public static final int common_custom_dialog_banner_indicator_selected=0x7f060190;
  public static final int common_custom_dialog_banner_indicator_unselect=0x7f060191;
  public static final int commuter_gray_text_color=0x7f060192;
  public static final int commuter_gray_updatetime_text_color=0x7f060193;
  public static final int commuter_self_driving_traffic_condition_default=0x7f060194;
  public static final int commuter_transfer_border_color=0x7f060195;
  public static final int connect_success_layout_background=0x7f060196;
  public static final int contact_card_empty_content_indicator=0x7f060197;
  public static final int contact_card_headline_setting=0x7f060198;
  public static final int contact_photo_empty_color=0x7f060199;
  public static final int contacts_secondary_indexer_title_text_color=0x7f06019a;
  /**
   * Entries 0x19b and 0x19c are skipped before this field, and 0x1a2 through 0x1ab are skipped
   * after the cp_account_binding pair. Those gaps are why range arithmetic on these IDs is
   * unreliable.
   */
  public static final int count_down_page_btn_stroke_color=0x7f06019d;
  public static final int countdown_day_btn_color=0x7f06019e;
  public static final int countdown_day_cal_type=0x7f06019f;
  public static final int cp_account_binding_activity_separate_line_color=0x7f0601a0;
  public static final int cp_account_binding_activity_separate_line_dark_color=0x7f0601a1;
  public static final int current_version_color=0x7f0601ac;
  public static final int default_circle_round_background_color=0x7f0601ad;
  public static final int default_circle_round_border=0x7f0601ae;
  public static final int default_shadow_color=0x7f0601af;
  public static final int default_shadowback_color=0x7f0601b0;
  /**
   * The design_* fields run consecutively from 0x1b1. The last constant in this run,
   * design_dark_default_color_primary_dark, has entry 0x1bb, which is 443, giving 2131099648 + 443
   * = 2131100091.
   */
  public static final int design_bottom_navigation_shadow_color=0x7f0601b1;
  public static final int design_box_stroke_color=0x7f0601b2;
  public static final int design_dark_default_color_background=0x7f0601b3;
  public static final int design_dark_default_color_error=0x7f0601b4;
  public static final int design_dark_default_color_on_background=0x7f0601b5;
  public static final int design_dark_default_color_on_error=0x7f0601b6;
  public static final int design_dark_default_color_on_primary=0x7f0601b7;
  public static final int design_dark_default_color_on_secondary=0x7f0601b8;
  public static final int design_dark_default_color_on_surface=0x7f0601b9;
  public static final int design_dark_default_color_primary=0x7f0601ba;
  public static final int design_dark_default_color_primary_dark=0x7f0601bb;

    /**
     * The literals from here down use uppercase hex digits and spaces around the equals sign. Java
     * reads hex digits case-insensitively, so 0x7f06076F equals 0x7f06076f. Its entry is 0x76F,
     * which is 1903, giving 2131101551. The byte extractions id >>> 24 = 127 and (id >>> 16) &
     * 0xFF = 6 match every field above.
     */
    public static final int torviria_sheet_text_description_color_rom14_0 = 0x7f06076F;
    public static final int torviria_sheet_text_description_color_rom15_0 = 0x7f060770;
    public static final int torviria_sheet_text_description_talkback_color_rom15_0 = 0x7f060771;
    public static final int torviria_sheet_text_title_color_rom14_0 = 0x7f060772;
    public static final int torviria_sheet_text_title_color_rom15_0 = 0x7f060773;
    /**
     * The rom16_0 title variant is its own entry, 0x774. Entries 0x775 and 0x776 have no field
     * before the vblank group starts at 0x777.
     */
    public static final int torviria_sheet_text_title_color_rom16_0 = 0x7f060774;
    /**
     * Suffixes such as rom13_5, rom15_0 and vos6_0 are only parts of the names. This class has no
     * logic that picks a variant by any version or mode, so selecting the right suffix is up to
     * the code that reads the constant.
     */
    public static final int torviria_vblank_assist_text_color_rom13_5 = 0x7f060777;
    public static final int torviria_vblank_assist_text_color_rom15_0 = 0x7f060778;
    public static final int torviria_vblank_assist_text_color_rom16_0 = 0x7f060779;
    public static final int torviria_vblank_assist_text_color_vos6_0 = 0x7f06077A;
    public static final int torviria_vblank_background_color_vos5_0 = 0x7f06077B;
    /**
     * This name and the next differ only by an underscore, vos7_0 against vos_7_0. They still have
     * distinct IDs, 0x77C and 0x77D. A typo between them compiles without complaint but refers to
     * a different resource.
     */
    public static final int torviria_vblank_text_color_accessibilityhightext_vos7_0 = 0x7f06077C;
    public static final int torviria_vblank_text_color_accessibilityhightext_vos_7_0 = 0x7f06077D;
    public static final int torviria_vblank_text_color_rom13_5 = 0x7f06077E;
    public static final int torviria_vblank_text_color_rom16_0 = 0x7f06077F;
    public static final int torviria_vblank_text_color_vos6_0 = 0x7f060780;
    public static final int torviria_vblur_linearlayout_divider_color_rom13_0 = 0x7f060781;
    public static final int torviria_vblur_linearlayout_divider_color_rom15_0 = 0x7f060782;
    public static final int torviria_vclickdrawable_background_rom13_5 = 0x7f060783;
    public static final int torviria_vclickdrawable_background_rom15_0 = 0x7f060784;
    public static final int torviria_vclickdrawable_background_vos5 = 0x7f060785;
    public static final int torviria_vclickdrawable_background_vos6 = 0x7f060786;
    public static final int torviria_vclickdrawable_card_bg_default_dark_rom15_0 = 0x7f060787;
    public static final int torviria_vclickdrawable_card_bg_default_light_rom15_0 = 0x7f060788;
    /**
     * The originui_ prefix is used as it stands. Although it sits among torviria_ fields, its IDs
     * continue the same sequence (0x789 through 0x78C). A search by prefix alone would miss these
     * four entries.
     */
    public static final int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0 = 0x7f060789;
    public static final int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0 = 0x7f06078A;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0 = 0x7f06078B;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0 = 0x7f06078C;
    public static final int torviria_vclickdrawable_card_click_background = 0x7f06078D;
    public static final int torviria_vclickdrawable_card_click_background_global_theme = 0x7f06078E;
    public static final int torviria_vclickdrawable_card_default_background = 0x7f06078F;
    public static final int torviria_vclickdrawable_item_high_light_background_rom13_5 = 0x7f060790;
    public static final int torviria_vclickdrawable_item_high_light_background_rom15_0 = 0x7f060791;
    /**
     * The begin/end color pairs in the moveboolbutton family are separate entries, split further
     * by part (bg, ring, thumb, loading), by state (disable, high contrast) and by suffix. Each
     * combination present has exactly one constant. A combination not declared here has no field
     * and would fail to compile if referenced.
     */
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_high_contrast_mode_vos7_0 = 0x7f060792;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom13_5 = 0x7f060793;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0 = 0x7f060794;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom15_0 = 0x7f060795;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom13_5 = 0x7f060796;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom14_0 = 0x7f060797;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom15_0 = 0x7f060798;
    public static final int torviria_vcomponents_moveboolbutton_loading_beginColor_rom15_0 = 0x7f060799;
    public static final int torviria_vcomponents_moveboolbutton_loading_endColor_rom15_0 = 0x7f06079A;
    public static final int torviria_vcomponents_moveboolbutton_loading_ring_endColor_rom15_0 = 0x7f06079B;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_disable_rom13_5 = 0x7f06079C;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_high_contrast_mode_vos7_0 = 0x7f06079D;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom13_5 = 0x7f06079E;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom14_0 = 0x7f06079F;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom15_0 = 0x7f0607A0;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_disable_rom13_5 = 0x7f0607A1;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom13_5 = 0x7f0607A2;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom14_0 = 0x7f0607A3;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom15_0 = 0x7f0607A4;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_disable_rom13_5 = 0x7f0607A5;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom13_5 = 0x7f0607A6;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0 = 0x7f0607A7;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom15_0 = 0x7f0607A8;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_disable_rom13_5 = 0x7f0607A9;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom13_5 = 0x7f0607AA;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0 = 0x7f0607AB;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom15_0 = 0x7f0607AC;
    /**
     * The vmoveboolbutton fields (0x7AD onward) and the vos5moveboolbutton fields (0x7BA onward)
     * form families separate from the moveboolbutton fields above. Similar words in a name do not
     * make two constants interchangeable.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos6_0 = 0x7f0607AD;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos7_0 = 0x7f0607AE;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos6_0 = 0x7f0607AF;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos7_0 = 0x7f0607B0;
    public static final int torviria_vcomponents_vmoveboolbutton_material_color = 0x7f0607B1;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos6_0 = 0x7f0607B2;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos7_0 = 0x7f0607B3;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos6_0 = 0x7f0607B4;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos7_0 = 0x7f0607B5;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos6_0 = 0x7f0607B6;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos7_0 = 0x7f0607B7;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos6_0 = 0x7f0607B8;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos7_0 = 0x7f0607B9;
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0 = 0x7f0607BA;
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0 = 0x7f0607BB;
    public static final int torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0 = 0x7f0607BC;
    public static final int torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0 = 0x7f0607BD;
    public static final int torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0 = 0x7f0607BE;
    public static final int torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0 = 0x7f0607BF;
    /**
     * This is one of the few torviria_ fields with no version suffix. Its entry is 0x7C0, which is
     * 1984.
     */
    public static final int torviria_vdialog_btn_default_text_color = 0x7f0607C0;
    public static final int torviria_vedittext_bg_solid_disenable_rom13_5 = 0x7f0607C1;
    public static final int torviria_vedittext_bg_solid_disenable_rom15_0 = 0x7f0607C2;
    public static final int torviria_vedittext_bg_solid_red_rom13_5 = 0x7f0607C3;
    public static final int torviria_vedittext_bg_solid_red_rom15_0 = 0x7f0607C4;
    public static final int torviria_vedittext_bg_solid_rom13_5 = 0x7f0607C5;
    public static final int torviria_vedittext_bg_solid_rom15_0 = 0x7f0607C6;
    public static final int torviria_vedittext_bg_stroke_rom13_5 = 0x7f0607C7;
    public static final int torviria_vedittext_bg_stroke_rom15_0 = 0x7f0607C8;
    public static final int torviria_vedittext_edittext_bg_disable_solid_rom13_5 = 0x7f0607C9;
    public static final int torviria_vedittext_edittext_bg_normal_solid_rom13_5 = 0x7f0607CA;
    public static final int torviria_vedittext_edittext_bg_normal_solid_rom16_0 = 0x7f0607CB;
    public static final int torviria_vedittext_edittext_bg_normal_stroke_rom13_5 = 0x7f0607CC;
    public static final int torviria_vedittext_hintcolor_rom13_5 = 0x7f0607CD;
    public static final int torviria_vedittext_hintcolor_rom15_0 = 0x7f0607CE;
    public static final int torviria_vedittext_hintcolor_rom16_0 = 0x7f0607CF;
    public static final int torviria_vedittext_line_color_red_rom13_5 = 0x7f0607D0;
    public static final int torviria_vedittext_padtablet_hintcolor_rom13_5 = 0x7f0607D1;
    public static final int torviria_vedittext_padtablet_hintcolor_rom15_0 = 0x7f0607D2;
    public static final int torviria_vedittext_padtablet_textcolor_rom13_0 = 0x7f0607D3;
    public static final int torviria_vedittext_round_textcolor_hint_normal_rom13_5 = 0x7f0607D4;
    public static final int torviria_vedittext_round_textcolor_rom13_5 = 0x7f0607D5;
    public static final int torviria_vedittext_textcolor_rom13_5 = 0x7f0607D6;
    public static final int torviria_vedittext_textcolor_rom15_0 = 0x7f0607D7;
    public static final int torviria_vfeedback_menu_background_rom15_0 = 0x7f0607D8;
    public static final int torviria_vfeedback_menu_background_shadow_color_rom15_0 = 0x7f0607D9;
    public static final int torviria_vfeedback_menu_item_mark_color_rom13_5 = 0x7f0607DA;
    public static final int torviria_vfeedback_menu_item_normal_text_color_light_rom15_0 = 0x7f0607DB;
    public static final int torviria_vfeedback_menu_item_selector_background_rom15_0 = 0x7f0607DC;
    public static final int torviria_vfeedback_menu_linearlayout_divider_color_rom15_0 = 0x7f0607DD;
    public static final int torviria_vfeedback_menu_scrollbar_thumbDrawable_color_rom13_5 = 0x7f0607DE;
    public static final int torviria_vfeedback_menu_second_item_background_rom15_0 = 0x7f0607DF;
    public static final int torviria_vfeedback_menu_second_item_highlight_background_rom15_0 = 0x7f0607E0;
    public static final int torviria_vfeedback_menu_second_item_highlight_text_color_rom15_0 = 0x7f0607E1;
    public static final int torviria_vfeedback_menu_second_item_normal_text_color_light_rom15_0 = 0x7f0607E2;
    public static final int torviria_vigour_preference_edit_hint_text_color_rom13_5 = 0x7f0607E3;
    public static final int torviria_vigour_preference_edit_hint_text_color_rom15_0 = 0x7f0607E4;
    public static final int torviria_vigour_preference_edit_text_bottom_line_rom13_5 = 0x7f0607E5;
    public static final int torviria_vigour_preference_edit_text_bottom_line_rom16_0 = 0x7f0607E6;
    /**
     * Entry 0x7E7 is skipped before this field; the preceding field holds 0x7E6.
     */
    public static final int torviria_vindexbar_active_color_pad_rom15_0 = 0x7f0607E8;
    public static final int torviria_vindexbar_active_color_rom14_0 = 0x7f0607E9;
    public static final int torviria_vindexbar_active_color_rom15_0 = 0x7f0607EA;
    public static final int torviria_vindexbar_hover_color_rom14_0 = 0x7f0607EB;
    public static final int torviria_vindexbar_text_color = 0x7f0607EC;
    public static final int torviria_vindexbar_text_color_rom15_0 = 0x7f0607ED;
    public static final int torviria_vindexbar_text_color_rom16_0 = 0x7f0607EE;
    public static final int torviria_vindexbar_tmbtoast_bground_color = 0x7f0607EF;
    /**
     * The compare variants and the rom_15_0 variants of the tmbtoast background are four separate
     * entries, 0x7EF through 0x7F2. rom_15_0 is spelled with an extra underscore, unlike the
     * rom15_0 used elsewhere, so a search for one spelling will not find the other.
     */
    public static final int torviria_vindexbar_tmbtoast_bground_color_compare = 0x7f0607F0;
    public static final int torviria_vindexbar_tmbtoast_bground_color_compare_rom_15_0 = 0x7f0607F1;
    public static final int torviria_vindexbar_tmbtoast_bground_color_rom_15_0 = 0x7f0607F2;
    public static final int torviria_vindexbar_tmbtoast_text_color = 0x7f0607F3;
    public static final int torviria_vlinearmenu_background_color_card_rom15_0 = 0x7f0607F4;
    public static final int torviria_vlinearmenu_background_color_rom13_5 = 0x7f0607F5;
    public static final int torviria_vlinearmenu_background_color_rom15_0 = 0x7f0607F6;
    public static final int torviria_vlinearmenu_background_color_vos5_0 = 0x7f0607F7;
    public static final int torviria_vlinearmenu_background_stroke_color_rom13_5 = 0x7f0607F8;
    public static final int torviria_vlinearmenu_background_stroke_color_rom15_0 = 0x7f0607F9;
    public static final int torviria_vlinearmenu_background_stroke_color_rom16_0 = 0x7f0607FA;
    public static final int torviria_vlinearmenu_background_stroke_color_vos5_0 = 0x7f0607FB;
    public static final int torviria_vlinearmenu_background_stroke_color_vos6_0 = 0x7f0607FC;
    public static final int torviria_vlinearmenu_float_background_color_rom16_0 = 0x7f0607FD;
    public static final int torviria_vlinearmenu_icon_normal_rom13_5 = 0x7f0607FE;
    public static final int torviria_vlinearmenu_icon_normal_rom15_0 = 0x7f0607FF;
    public static final int torviria_vlinearmenu_icon_spot_shadow_rom13_5 = 0x7f060800;
    public static final int torviria_vlinearmenu_icon_spot_shadow_rom15_0 = 0x7f060801;
    public static final int torviria_vlinearmenu_item_dim_layer_end_color_rom13_5 = 0x7f060802;
    public static final int torviria_vlinearmenu_tabletpad_background_color_rom13_5 = 0x7f060803;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5 = 0x7f060804;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0 = 0x7f060805;
    public static final int torviria_vlinearmenu_text_normal_rom13_5 = 0x7f060806;
    public static final int torviria_vlinearmenu_text_normal_rom15_0 = 0x7f060807;
    public static final int torviria_vlist_text_type_color_rom13_0 = 0x7f060808;
    public static final int torviria_vlistitem_arrow_color_accessbility_vos7_0 = 0x7f060809;
    public static final int torviria_vlistitem_arrow_color_rom13_0 = 0x7f06080A;
    public static final int torviria_vlistitem_arrow_color_rom15_0 = 0x7f06080B;
    public static final int torviria_vlistitem_arrow_color_rom16_0 = 0x7f06080C;
    public static final int torviria_vlistitem_arrow_color_vos7_0 = 0x7f06080D;
    public static final int torviria_vlistitem_badge_color_rom13_0 = 0x7f06080E;
    public static final int torviria_vlistitem_badge_color_rom14_0 = 0x7f06080F;
    public static final int torviria_vlistitem_content_title_color_rom13_0 = 0x7f060810;
    public static final int torviria_vlistitem_content_title_color_rom14_0 = 0x7f060811;
    public static final int torviria_vlistitem_content_title_color_rom16_0 = 0x7f060812;
    public static final int torviria_vlistitem_divider_color = 0x7f060813;
    public static final int torviria_vlistitem_heading_content_title_color_rom13_0 = 0x7f060814;
    public static final int torviria_vlistitem_heading_title_color_rom13_0 = 0x7f060815;
    public static final int torviria_vlistitem_heading_title_color_rom15_0 = 0x7f060816;
    public static final int torviria_vlistitem_heading_title_color_rom16_0 = 0x7f060817;
    public static final int torviria_vlistitem_subtitle_color_rom13_0 = 0x7f060818;
    public static final int torviria_vlistitem_subtitle_color_rom16_0 = 0x7f060819;
    public static final int torviria_vlistitem_summary_color_pad_rom13_0 = 0x7f06081A;
    public static final int torviria_vlistitem_summary_color_rom13_0 = 0x7f06081B;
    public static final int torviria_vlistitem_summary_color_rom15_0 = 0x7f06081C;
    public static final int torviria_vlistitem_summary_color_rom16_0 = 0x7f06081D;
    public static final int torviria_vlistitem_summary_color_vos7_0 = 0x7f06081E;
    public static final int torviria_vlistitem_text_type_color_normal_rom13_0 = 0x7f06081F;
    public static final int torviria_vlistitem_text_type_color_normal_rom15_0 = 0x7f060820;
    public static final int torviria_vlistitem_text_type_color_pressed_rom13_0 = 0x7f060821;
    public static final int torviria_vlistpopupwindow_group_divider_color_rom13_0 = 0x7f060822;
    public static final int torviria_vlistpopupwindow_group_divider_color_rom15_0 = 0x7f060823;
    public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0 = 0x7f060824;
    public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0 = 0x7f060825;
    public static final int torviria_vlistpopupwindow_item_background_selector_color_rom13_0 = 0x7f060826;
    public static final int torviria_vlistpopupwindow_item_mark_color_rom13_5 = 0x7f060827;
    public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 0x7f060828;
    public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0 = 0x7f060829;
    public static final int torviria_vlistpopupwindow_menu_background_rom13_0 = 0x7f06082A;
    public static final int torviria_vlistpopupwindow_menu_background_rom15_0 = 0x7f06082B;
    public static final int torviria_vlistpopupwindow_normal_group_divider_color_rom15_0 = 0x7f06082C;
    public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0 = 0x7f06082D;
    public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0 = 0x7f06082E;
    public static final int torviria_vlistpopupwindow_scrollbar_thumbDrawable_color_rom13_5 = 0x7f06082F;
    public static final int torviria_vmoveboolbutton_bg_begin_color_rom13_5 = 0x7f060830;
    public static final int torviria_vmoveboolbutton_bg_end_color_rom13_5 = 0x7f060831;
    /**
     * The globaltheme loading colors exist only with the rom14_0 and vos5_0 suffixes shown. There
     * is no field for other suffixes in this family.
     */
    public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_rom14_0 = 0x7f060832;
    public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_vos5_0 = 0x7f060833;
    public static final int torviria_vmoveboolbutton_ring_begin_color_rom13_5 = 0x7f060834;
    public static final int torviria_vmoveboolbutton_ring_end_color_rom13_5 = 0x7f060835;
    public static final int torviria_vmoveboolbutton_thumb_begin_color_rom13_5 = 0x7f060836;
    public static final int torviria_vmoveboolbutton_thumb_end_color_rom13_5 = 0x7f060837;
    /**
     * Entries 0x838 through 0x83B are skipped before this field. The fos14_0 suffix appears only
     * in this progress bar group.
     */
    public static final int torviria_vprogressbar_circle_color_fos14_0 = 0x7f06083C;
    public static final int torviria_vprogressbar_horizontal_background_fos14_0 = 0x7f06083D;
    public static final int torviria_vprogressbar_horizontal_progress_fos14_0 = 0x7f06083E;
    public static final int torviria_vprogressbar_horizontal_second_fos14_0 = 0x7f06083F;
    public static final int torviria_vrecyclerview_item_high_light_background_rom13_5 = 0x7f060840;
    public static final int torviria_vrecyclerview_item_high_light_background_rom15_0 = 0x7f060841;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_rom13_5 = 0x7f060842;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_vos6_0 = 0x7f060843;
    public static final int torviria_vscrollbar_popupView_text_color_rom13_5 = 0x7f060844;
    public static final int torviria_vscrollbar_popupView_text_color_special_rom14_0 = 0x7f060845;
    public static final int torviria_vscrollbar_popupView_text_color_vos6_0 = 0x7f060846;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom13_5 = 0x7f060847;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom16_0 = 0x7f060848;
    public static final int torviria_vscrollbar_thumbDrawable_color_vos6_0 = 0x7f060849;
    /**
     * The spellings vsearchview2 and vsearchview_2 both occur in this block, each with its own
     * IDs, 0x84A/0x84B and 0x84C through 0x84F. A reference must match one spelling exactly.
     */
    public static final int torviria_vsearchview2_back_icon_color_rom13_5 = 0x7f06084A;
    public static final int torviria_vsearchview2_back_icon_color_rom16_0 = 0x7f06084B;
    public static final int torviria_vsearchview_2_content_background_color_rom13_0 = 0x7f06084C;
    public static final int torviria_vsearchview_2_content_background_color_rom16_0 = 0x7f06084D;
    public static final int torviria_vsearchview_2_content_stroke_color_rom16_0 = 0x7f06084E;
    public static final int torviria_vsearchview_2_right_button_color_rom13_0 = 0x7f06084F;
    public static final int torviria_vsearchview_back_icon_color_vos5_0 = 0x7f060850;
    public static final int torviria_vsearchview_back_icon_color_vos6_0 = 0x7f060851;
    public static final int torviria_vsearchview_back_icon_color_vos7_0 = 0x7f060852;
    public static final int torviria_vsearchview_bg_card_style_color_rom13_0 = 0x7f060853;
    public static final int torviria_vsearchview_bg_color_rom13_0 = 0x7f060854;
    public static final int torviria_vsearchview_category_button_fill_color = 0x7f060855;
    public static final int torviria_vsearchview_category_button_text_color = 0x7f060856;
    public static final int torviria_vsearchview_divider_color_rom13_0 = 0x7f060857;
    public static final int torviria_vsearchview_edit_text_color_rom13_0 = 0x7f060858;
    public static final int torviria_vsearchview_edit_text_color_rom16_0 = 0x7f060859;
    public static final int torviria_vsearchview_highlight_inverse_light_rom13_0 = 0x7f06085A;
    public static final int torviria_vsearchview_hint_text_color_rom13_0 = 0x7f06085B;
    public static final int torviria_vsearchview_hint_text_color_rom16_0 = 0x7f06085C;
    public static final int torviria_vsearchview_indicator_high_text_color_vos6_0 = 0x7f06085D;
    public static final int torviria_vsearchview_result_background_dark_rom13_0 = 0x7f06085E;
    public static final int torviria_vsearchview_result_background_light_rom13_0 = 0x7f06085F;
    public static final int torviria_vsearchview_right_button_color_rom13_0 = 0x7f060860;
    public static final int torviria_vsearchview_right_button_line_rom13_0 = 0x7f060861;
    /**
     * This is the last and highest value in the class. Its entry is 0x862, which is 2146, giving
     * 2131099648 + 2146 = 2131101794. Every value here therefore lies between 2131099649 and
     * 2131101794, but not every int in that span is named by a field.
     */
    public static final int torviria_vsearchview_right_button_line_rom14_0 = 0x7f060862;
}
