/*
 * Holds integer resource IDs for the app's color resources, one public static final int per entry,
 * so code can name a color by a constant instead of by a string lookup. The class has no methods
 * and no mutable state. A caller passes a constant to the Android resource API, such as
 * Context.getColor or ContextCompat.getColor, which resolves it to an ARGB value, or to a
 * ColorStateList through getColorStateList, for the current configuration. Every constant here
 * that has a value shares the 0x7f06 prefix: a package byte, then a type byte, then a 16-bit entry
 * index.
 */
package com.vivo.mirafen.widgetcard;

/**
 * Declared final so the table cannot be subclassed. Every member is static, so callers read the
 * fields through the class and never need an instance.
 */
public final class R$color {
    /**
     * Read the value as three parts: 0x7f is the package byte, 0x06 is the type byte shared by
     * this class, and 0x0001 is the entry index. In decimal this is 2131099649, which is how the
     * ID shows up when it is printed as a plain int.
     */
    public static final int Write = 0x7f060001;
    /**
     * If an entry's resource is a color state list, read it with getColorStateList. Calling
     * getColor on such an ID returns only the list's default color, so pressed, checked or
     * disabled states would be lost.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060002;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060003;
    /**
     * A static final int with a literal initializer is a compile-time constant, so javac copies
     * 0x7f060004 into every class that reads it. If a value here changes, any caller compiled
     * against the old value keeps the old number until it is recompiled.
     */
    public static final int abc_btn_colored_borderless_text_material = 0x7f060004;
    public static final int abc_btn_colored_text_material = 0x7f060005;
    /**
     * Because these fields are constant expressions, they can serve as case labels in a switch
     * over a resource ID. A switch that needs them would stop compiling if the fields lost their
     * initializers or their final modifier.
     */
    public static final int abc_color_highlight_material = 0x7f060006;
    public static final int abc_decor_view_status_guard = 0x7f060007;
    public static final int abc_decor_view_status_guard_light = 0x7f060008;
    public static final int abc_hint_foreground_material_dark = 0x7f060009;
    public static final int abc_hint_foreground_material_light = 0x7f06000a;
    /**
     * Within this run the entry index goes up by one per line: 0x7f06000b here, 0x7f06000c on the
     * next line. That adjacency comes from position in the list only and says nothing about how
     * alike the two resolved colors are.
     */
    public static final int abc_primary_text_disable_only_material_dark = 0x7f06000b;
    public static final int abc_primary_text_disable_only_material_light = 0x7f06000c;
    public static final int abc_primary_text_material_dark = 0x7f06000d;
    public static final int abc_primary_text_material_light = 0x7f06000e;
    public static final int abc_search_url_text = 0x7f06000f;
    public static final int abc_search_url_text_normal = 0x7f060010;
    public static final int abc_search_url_text_pressed = 0x7f060011;
    public static final int abc_search_url_text_selected = 0x7f060012;
    public static final int abc_secondary_text_material_dark = 0x7f060013;
    public static final int abc_secondary_text_material_light = 0x7f060014;
    public static final int abc_tint_btn_checkable = 0x7f060015;
    /**
     * Entry index 0x0016 is 22, so the ID is 0x7f060000 plus 22, or 2131099670 in decimal. The
     * same sum works for any constant in this class: add the low four hex digits to 2131099648.
     */
    public static final int abc_tint_default = 0x7f060016;
    public static final int abc_tint_edittext = 0x7f060017;
    public static final int abc_tint_seek_thumb = 0x7f060018;
    public static final int abc_tint_spinner = 0x7f060019;
    public static final int abc_tint_switch_track = 0x7f06001a;
    /**
     * Index 0x001b is 27, which gives decimal 2131099675. Match an ID seen in a log or a stack
     * trace against the hex literals here by first converting it with this sum.
     */
    public static final int about_setting_text_color = 0x7f06001b;
    public static final int accent_material_dark = 0x7f06001c;
    public static final int accent_material_light = 0x7f06001d;
    public static final int account_title_bg = 0x7f06001e;
    public static final int account_title_line_bg = 0x7f06001f;
    public static final int activity_title_background_color_9 = 0x7f060020;
    public static final int ad_feed_back_title_color_for_feed = 0x7f060021;
    public static final int ad_feed_back_white_color = 0x7f060022;
    public static final int add_more_card_in_main_bg_color = 0x7f060023;
    public static final int ads_easy_picker_view_black_color = 0x7f060024;
    public static final int ai_recommand_top_right_text_color = 0x7f060025;
    public static final int alert_black = 0x7f060026;
    public static final int alert_blue = 0x7f060027;
    public static final int alert_orange = 0x7f060028;
    public static final int alert_red = 0x7f060029;
    public static final int alert_white = 0x7f06002a;
    public static final int alert_yellow = 0x7f06002b;
    /**
     * Compare IDs with == as plain ints. Two different IDs can still resolve to the same color, so
     * compare the resolved values whenever the displayed color is what matters.
     */
    public static final int all_cards_update_hint = 0x7f06002c;
    public static final int all_divider_uniform_color = 0x7f06002d;
    public static final int androidx_core_ripple_material_light = 0x7f06002e;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f06002f;
    public static final int animbutton_background = 0x7f060030;
    public static final int applet_card_defalut_image_color = 0x7f060031;
    public static final int apprecommend_widget_open_switch_tips_blur_color = 0x7f060032;
    /**
     * The _night names are separate IDs from their plain partners on the neighbouring lines.
     * Choosing between the two is up to the calling code. The framework's configuration-based
     * lookup picks an alternative for one ID at a time and never switches from one constant name
     * to another.
     */
    public static final int apprecommend_widget_open_switch_tips_blur_color_night = 0x7f060033;
    public static final int apprecommend_widget_open_switch_tips_color = 0x7f060034;
    public static final int apprecommend_widget_open_switch_tips_color_night = 0x7f060035;
    public static final int apprecommend_widget_title_color = 0x7f060036;
    public static final int apprecommend_widget_title_color_night = 0x7f060037;
    /**
     * Only the entry index separates this pair: 0x0038 and 0x0039 differ by one. Any light or dark
     * choice between them is made by whoever reads the constants.
     */
    public static final int background_floating_material_dark = 0x7f060038;
    public static final int background_floating_material_light = 0x7f060039;
    public static final int background_material_dark = 0x7f06003a;
    public static final int background_material_light = 0x7f06003b;
    public static final int badge_bg_color = 0x7f06003c;
    public static final int banner_default_drawable_color = 0x7f06003d;
    public static final int banner_default_drawable_color_os9 = 0x7f06003e;
    public static final int banner_indicator_selected = 0x7f06003f;
    public static final int banner_indicator_unselect = 0x7f060040;
    public static final int banner_title_bg = 0x7f060041;
    public static final int banner_title_txt_color = 0x7f060042;
    /**
     * base_my_primary_color, its _day_color and _night_color variants and the _origin_night_color
     * variant are four distinct IDs, 0x7f060043 through 0x7f060046. Swapping one for another at a
     * call site changes which resource is looked up.
     */
    public static final int base_my_primary_color = 0x7f060043;
    public static final int base_my_primary_day_color = 0x7f060044;
    public static final int base_my_primary_night_color = 0x7f060045;
    public static final int base_my_primary_origin_night_color = 0x7f060046;
    public static final int base_my_secondary_color = 0x7f060047;
    /**
     * Reading these fields needs no locking. They are final and are set once when the class
     * initializes, and because they are compile-time constants most reads never touch this class
     * at run time.
     */
    public static final int bbk_title_view_back_color = 0x7f060048;
    public static final int bbk_title_view_back_dark_color = 0x7f060049;
    public static final int bbk_title_view_center_textline_color = 0x7f06004a;
    public static final int bbk_title_view_center_textline_dark_color = 0x7f06004b;
    public static final int bg_world_clock_card_view = 0x7f06004c;
    public static final int bind_card_bar_ant_forest_color = 0x7f06004d;
    public static final int bind_card_bar_ccrgt_color = 0x7f06004e;
    public static final int bind_card_bar_tongcheng_color = 0x7f06004f;
    public static final int bind_card_bar_ume_color = 0x7f060050;
    public static final int bind_card_bar_norsabex2_color = 0x7f060051;
    /**
     * black and black_color, on the next line, hold different IDs, 0x7f060052 and 0x7f060053.
     * Equal-sounding names do not make the IDs interchangeable in code that compares IDs.
     */
    public static final int black = 0x7f060052;
    public static final int black_color = 0x7f060053;
    public static final int black_color_24_alpha = 0x7f060054;
    public static final int black_color_80_alpha = 0x7f060055;
    public static final int black_color_clicked = 0x7f060056;
    public static final int blur_bg_color = 0x7f060057;
    public static final int blur_new_view_bg_color = 0x7f060058;
    public static final int blur_view_bg_color = 0x7f060059;
    /**
     * Index 0x005a is 90, so this ID is 2131099738 in decimal. It follows blur_view_bg_color
     * directly, as most pairs in this table do.
     */
    public static final int blur_view_bg_night_color = 0x7f06005a;
    public static final int brand_ad_split_line_color = 0x7f06005b;
    public static final int brand_ad_split_line_color_night = 0x7f06005c;
    public static final int brand_ad_template_bottom_bg_color = 0x7f06005d;
    public static final int brand_ad_template_bottom_bg_color_night = 0x7f06005e;
    public static final int brand_ad_template_top_bg_color = 0x7f06005f;
    public static final int brand_ad_textlink_title_color = 0x7f060060;
    public static final int brand_ad_textlink_title_color_night = 0x7f060061;
    public static final int brand_textchain_ad_more_text_color = 0x7f060062;
    public static final int bright_foreground_disabled_material_dark = 0x7f060063;
    public static final int bright_foreground_disabled_material_light = 0x7f060064;
    public static final int bright_foreground_inverse_material_dark = 0x7f060065;
    public static final int bright_foreground_inverse_material_light = 0x7f060066;
    public static final int bright_foreground_material_dark = 0x7f060067;
    public static final int bright_foreground_material_light = 0x7f060068;
    public static final int button_bg_color = 0x7f060069;
    /**
     * The _clicked and _monster variants each get their own entry index in sequence, 0x006a
     * through 0x006c. A caller picks among them by name, and nothing in this class ties them
     * together.
     */
    public static final int button_bg_color_clicked = 0x7f06006a;
    public static final int button_bg_color_clicked_monster = 0x7f06006b;
    public static final int button_bg_color_normal_monster = 0x7f06006c;
    public static final int button_material_dark = 0x7f06006d;
    public static final int button_material_light = 0x7f06006e;
    public static final int button_pressed_background_color = 0x7f06006f;
    public static final int button_select_stroke_color = 0x7f060070;
    public static final int button_select_stroke_fill_color = 0x7f060071;
    public static final int calculator_background = 0x7f060072;
    /**
     * Calendar entries run from 0x7f060073 to 0x7f06007a. The dark and night names among them are
     * separate IDs, like the other suffixed pairs in this table.
     */
    public static final int calendar_event_dot = 0x7f060073;
    public static final int calendar_event_dot_dark = 0x7f060074;
    public static final int calendar_selected_day = 0x7f060075;
    public static final int calendar_selected_day_night = 0x7f060076;
    public static final int calendar_text_blue = 0x7f060077;
    public static final int calendar_today = 0x7f060078;
    public static final int calendar_weekend_grey = 0x7f060079;
    public static final int calendar_weekend_grey_night = 0x7f06007a;
    public static final int card_ability_text_color = 0x7f06007b;
    public static final int card_ability_text_color_night = 0x7f06007c;
    /**
     * card_bg_color has index 0x007d, which is 125, giving decimal 2131099773. The blur style
     * variants that follow take 0x007e through 0x0083, one index each.
     */
    public static final int card_bg_color = 0x7f06007d;
    public static final int card_blur_bg_for_style_1 = 0x7f06007e;
    public static final int card_blur_bg_for_style_2 = 0x7f06007f;
    public static final int card_blur_bg_for_style_3 = 0x7f060080;
    public static final int card_blur_bg_for_style_3_gs = 0x7f060081;
    public static final int card_blur_bg_for_style_4 = 0x7f060082;
    public static final int card_blur_bg_for_style_4_gs = 0x7f060083;
    public static final int card_btn_color = 0x7f060084;
    public static final int card_btn_color_clicked = 0x7f060085;
    public static final int card_btn_color_normal = 0x7f060086;
    public static final int card_drag_item_bg = 0x7f060087;
    public static final int card_error_text = 0x7f060088;
    public static final int card_error_text_pressed = 0x7f060089;
    public static final int card_headline_setting_text_color = 0x7f06008a;
    public static final int card_headline_title_text_color = 0x7f06008b;
    public static final int card_headline_view_divider_color = 0x7f06008c;
    /**
     * The hex digits in this field's name are only part of the identifier. The field's value is
     * the ID 0x7f06008d, and the color it stands for comes from resolving that ID through the
     * resource API, not from parsing the name.
     */
    public static final int card_headline_view_divider_color_26000000 = 0x7f06008d;
    public static final int card_headline_view_divider_night_color = 0x7f06008e;
    public static final int card_headline_word_logo_text_color = 0x7f06008f;
    public static final int card_list_divider_color = 0x7f060090;
    public static final int card_managermant_sub_title_text_color = 0x7f060091;
    public static final int card_recommand_bg_color_fos9 = 0x7f060092;
    public static final int card_recommend_add_text_color = 0x7f060093;
    public static final int card_recommend_default_image_background = 0x7f060094;
    public static final int card_recommend_introduce_text_color = 0x7f060095;
    public static final int card_recommend_list_background_click_os9 = 0x7f060096;
    public static final int card_recommend_list_background_os9 = 0x7f060097;
    /**
     * The stroke color ID is an int like every other entry. A method that expects an ARGB color
     * int accepts it without complaint but draws whatever color that number happens to encode, so
     * resolve it first.
     */
    public static final int card_stroke_color = 0x7f060098;
    public static final int card_update_textview_round_border_grey_color = 0x7f060099;
    public static final int card_view_background_color = 0x7f06009a;
    public static final int cards_detail_bottom_text_added_color = 0x7f06009b;
    public static final int cards_detail_bottom_text_background_color = 0x7f06009c;
    public static final int cards_detail_bottom_text_background_light_color = 0x7f06009d;
    public static final int cards_detail_bottom_text_color = 0x7f06009e;
    public static final int cards_detail_bottom_text_downloaded = 0x7f06009f;
    public static final int cards_detail_card_new_version_text_color = 0x7f0600a0;
    public static final int cards_detail_card_old_version_text_color = 0x7f0600a1;
    public static final int cards_detail_card_summary_text_color = 0x7f0600a2;
    public static final int cards_new_version_text_color = 0x7f0600a3;
    public static final int cards_recommand_text_no_selected_click_color = 0x7f0600a4;
    public static final int cards_recommand_text_no_selected_click_color_fos9 = 0x7f0600a5;
    public static final int cards_recommand_text_no_selected_color = 0x7f0600a6;
    public static final int cards_recommand_text_no_selected_color_fos9 = 0x7f0600a7;
    public static final int cards_recommand_text_selected_click_color = 0x7f0600a8;
    public static final int cards_recommand_text_selected_click_color_fos9 = 0x7f0600a9;
    public static final int cards_recommand_text_selected_color = 0x7f0600aa;
    public static final int cards_recommand_text_selected_color_fos9 = 0x7f0600ab;
    public static final int cards_recommend_divider_color = 0x7f0600ac;
    public static final int cards_recommend_divider_color_night = 0x7f0600ad;
    public static final int cards_setting_drag_divider_color = 0x7f0600ae;
    public static final int cards_setting_drag_divider_color_fos9 = 0x7f0600af;
    public static final int cards_setting_fragment_added_card_text_color = 0x7f0600b0;
    public static final int cards_setting_fragment_added_card_text_color_night = 0x7f0600b1;
    public static final int cards_udpate_listview_item_summary_text_color = 0x7f0600b2;
    public static final int cards_update_bottom_text_color = 0x7f0600b3;
    public static final int cards_update_card_title_text_color = 0x7f0600b4;
    public static final int cards_update_listview_item_background = 0x7f0600b5;
    public static final int cards_update_listview_item_text_color = 0x7f0600b6;
    /**
     * The cardview_ background and shadow entries take four consecutive indices, 0x00b7 through
     * 0x00ba. Each is looked up like any other color ID.
     */
    public static final int cardview_dark_background = 0x7f0600b7;
    public static final int cardview_light_background = 0x7f0600b8;
    public static final int cardview_shadow_end_color = 0x7f0600b9;
    public static final int cardview_shadow_start_color = 0x7f0600ba;
    public static final int checkbox_part_checked = 0x7f0600bb;
    public static final int checkbox_part_unchecked = 0x7f0600bc;
    public static final int checkbox_themeable_attribute_color = 0x7f0600bd;
    public static final int click_check_text_color = 0x7f0600be;
    public static final int cm_bubble_color = 0x7f0600bf;
    public static final int cm_card_text_color = 0x7f0600c0;
    public static final int cm_recent_end = 0x7f0600c1;
    public static final int cm_recent_start = 0x7f0600c2;
    public static final int collection_guide_text_color = 0x7f0600c3;
    public static final int collection_news_from_text_color = 0x7f0600c4;
    public static final int collection_news_image_default_color = 0x7f0600c5;
    public static final int collection_word_item_bg_clicked = 0x7f0600c6;
    /**
     * This starts the hex-named block. color_000000 holds ID 0x7f0600c7: index 0xc7 is 199, giving
     * decimal 2131099847, and that number is unrelated to the digits in the name.
     */
    public static final int color_000000 = 0x7f0600c7;
    /**
     * Although the name is all zeros, the value is the nonzero ID 0x7f0600c8. Android treats
     * resource ID 0 as no resource, so passing 0 instead of this constant to getColor throws
     * Resources.NotFoundException.
     */
    public static final int color_00000000 = 0x7f0600c8;
    public static final int color_00F2F2F5 = 0x7f0600c9;
    public static final int color_00F8F8F8 = 0x7f0600ca;
    public static final int color_00FFFFFF = 0x7f0600cb;
    public static final int color_01000000 = 0x7f0600cc;
    public static final int color_05000000 = 0x7f0600cd;
    public static final int color_08000000 = 0x7f0600ce;
    public static final int color_09000000 = 0x7f0600cf;
    public static final int color_0A000000 = 0x7f0600d0;
    public static final int color_0AFFFFFF = 0x7f0600d1;
    public static final int color_0D000000 = 0x7f0600d2;
    public static final int color_0DFFFFFF = 0x7f0600d3;
    /**
     * The names in this block mix six-digit and eight-digit hex forms, such as color_0F77FF here
     * and color_FF0F77FF below. They are still distinct IDs, 0x7f0600d4 and 0x7f060132.
     */
    public static final int color_0F77FF = 0x7f0600d4;
    public static final int color_0FFFFFFF = 0x7f0600d5;
    public static final int color_12FFFFFF = 0x7f0600d6;
    public static final int color_14000000 = 0x7f0600d7;
    public static final int color_141E3D = 0x7f0600d8;
    public static final int color_14FFFFFF = 0x7f0600d9;
    public static final int color_17000000 = 0x7f0600da;
    public static final int color_171616 = 0x7f0600db;
    public static final int color_171A1F = 0x7f0600dc;
    public static final int color_1A000000 = 0x7f0600dd;
    public static final int color_1A579CF8 = 0x7f0600de;
    public static final int color_1A75CD81 = 0x7f0600df;
    public static final int color_1AED4D47 = 0x7f0600e0;
    public static final int color_1AFFFFFF = 0x7f0600e1;
    public static final int color_1EFFFFFF = 0x7f0600e2;
    public static final int color_1F000000 = 0x7f0600e3;
    public static final int color_1FA9A9BF = 0x7f0600e4;
    public static final int color_1FB0B0B0 = 0x7f0600e5;
    public static final int color_1FFFFFFF = 0x7f0600e6;
    public static final int color_202020 = 0x7f0600e7;
    /**
     * Spelled with an extra underscore in its name but otherwise an ordinary entry, with index
     * 0x00e8. Refer to it by the exact identifier, since lookups by name must match it character
     * for character.
     */
    public static final int color_20_000000 = 0x7f0600e8;
    public static final int color_212952 = 0x7f0600e9;
    public static final int color_21FFFFFF = 0x7f0600ea;
    public static final int color_26000000 = 0x7f0600eb;
    public static final int color_26666666 = 0x7f0600ec;
    public static final int color_26D8D8D8 = 0x7f0600ed;
    public static final int color_26FFFFFF = 0x7f0600ee;
    public static final int color_282828 = 0x7f0600ef;
    public static final int color_2E979797 = 0x7f0600f0;
    public static final int color_33000000 = 0x7f0600f1;
    public static final int color_333333 = 0x7f0600f2;
    public static final int color_334E8CDF = 0x7f0600f3;
    public static final int color_33FFFFFF = 0x7f0600f4;
    public static final int color_373737 = 0x7f0600f5;
    public static final int color_40FFFFFF = 0x7f0600f6;
    public static final int color_415FFF = 0x7f0600f7;
    public static final int color_4C000000 = 0x7f0600f8;
    public static final int color_4D000000 = 0x7f0600f9;
    public static final int color_4E8CDF = 0x7f0600fa;
    public static final int color_4FC9A5 = 0x7f0600fb;
    public static final int color_524621 = 0x7f0600fc;
    public static final int color_579DFA = 0x7f0600fd;
    public static final int color_59000000 = 0x7f0600fe;
    public static final int color_59FFFFFF = 0x7f0600ff;
    public static final int color_63000000 = 0x7f060100;
    public static final int color_634FC9A5 = 0x7f060101;
    public static final int color_65000000 = 0x7f060102;
    public static final int color_66000000 = 0x7f060103;
    public static final int color_664FC9A5 = 0x7f060104;
    public static final int color_66F2F2F2 = 0x7f060105;
    public static final int color_66F55353 = 0x7f060106;
    public static final int color_66FFFFFF = 0x7f060107;
    public static final int color_73000000 = 0x7f060108;
    public static final int color_73FFFFFF = 0x7f060109;
    public static final int color_777777 = 0x7f06010a;
    public static final int color_78000000 = 0x7f06010b;
    public static final int color_78FFFFFF = 0x7f06010c;
    public static final int color_7A000000 = 0x7f06010d;
    public static final int color_80000000 = 0x7f06010e;
    public static final int color_80FFFFFF = 0x7f06010f;
    public static final int color_878787 = 0x7f060110;
    public static final int color_8E8E8E = 0x7f060111;
    /**
     * Index 0x0112 is 274, so this ID equals 2131099922 in decimal. Sums past 0xff carry into the
     * third hex digit as usual.
     */
    public static final int color_90_000000 = 0x7f060112;
    public static final int color_99000000 = 0x7f060113;
    public static final int color_99FFFFFF = 0x7f060114;
    public static final int color_A6000000 = 0x7f060115;
    public static final int color_A6FFFFFF = 0x7f060116;
    public static final int color_B1000000 = 0x7f060117;
    public static final int color_B3FFFFFF = 0x7f060118;
    public static final int color_B9F1F1F1 = 0x7f060119;
    public static final int color_BFBFBF = 0x7f06011a;
    public static final int color_C5C6C7 = 0x7f06011b;
    public static final int color_CC000000 = 0x7f06011c;
    public static final int color_CCD5FF = 0x7f06011d;
    public static final int color_CCFFFFFF = 0x7f06011e;
    public static final int color_CD000000 = 0x7f06011f;
    public static final int color_D9FFFFFF = 0x7f060120;
    public static final int color_DFEAFF = 0x7f060121;
    public static final int color_E3474D = 0x7f060122;
    public static final int color_E5E5E5 = 0x7f060123;
    public static final int color_E6000000 = 0x7f060124;
    public static final int color_E6E6E6 = 0x7f060125;
    public static final int color_E6FFFFFF = 0x7f060126;
    public static final int color_F0F0F0 = 0x7f060127;
    public static final int color_F2F2F5 = 0x7f060128;
    public static final int color_F2FFFFFF = 0x7f060129;
    public static final int color_F55353 = 0x7f06012a;
    public static final int color_F7F7F7 = 0x7f06012b;
    public static final int color_F8F8F8 = 0x7f06012c;
    public static final int color_F9C272 = 0x7f06012d;
    public static final int color_F9F9F9 = 0x7f06012e;
    public static final int color_FBEFC9 = 0x7f06012f;
    public static final int color_FDC03A = 0x7f060130;
    /**
     * color_FF000000 here and color_black_FF000000 further down are separate IDs, 0x7f060131 and
     * 0x7f060168. Code that stores or compares IDs must not treat them as the same entry.
     */
    public static final int color_FF000000 = 0x7f060131;
    public static final int color_FF0F77FF = 0x7f060132;
    public static final int color_FF16B898 = 0x7f060133;
    public static final int color_FF1A1A1A = 0x7f060134;
    public static final int color_FF242424 = 0x7f060135;
    public static final int color_FF24CFC2 = 0x7f060136;
    public static final int color_FF2785FF = 0x7f060137;
    public static final int color_FF286EE0 = 0x7f060138;
    public static final int color_FF29E683 = 0x7f060139;
    public static final int color_FF2FC8A9 = 0x7f06013a;
    public static final int color_FF32BF55 = 0x7f06013b;
    public static final int color_FF333333 = 0x7f06013c;
    public static final int color_FF3CCF93 = 0x7f06013d;
    public static final int color_FF3F3F3F = 0x7f06013e;
    public static final int color_FF456FFF = 0x7f06013f;
    public static final int color_FF47C9D6 = 0x7f060140;
    public static final int color_FF484848 = 0x7f060141;
    public static final int color_FF4C4C4C = 0x7f060142;
    public static final int color_FF56E5CE = 0x7f060143;
    public static final int color_FF579CF8 = 0x7f060144;
    public static final int color_FF579DFA = 0x7f060145;
    public static final int color_FF5EAEFA = 0x7f060146;
    public static final int color_FF707DF9 = 0x7f060147;
    public static final int color_FF75CD81 = 0x7f060148;
    public static final int color_FF7937 = 0x7f060149;
    public static final int color_FF7F7F7F = 0x7f06014a;
    public static final int color_FF999999 = 0x7f06014b;
    public static final int color_FF9C9C9C = 0x7f06014c;
    public static final int color_FFA6A6A6 = 0x7f06014d;
    public static final int color_FFB2B2B2 = 0x7f06014e;
    public static final int color_FFB8B8B8 = 0x7f06014f;
    public static final int color_FFCC1F52 = 0x7f060150;
    public static final int color_FFCCCCCC = 0x7f060151;
    public static final int color_FFD6D6D6 = 0x7f060152;
    public static final int color_FFE2474D = 0x7f060153;
    public static final int color_FFED4D47 = 0x7f060154;
    public static final int color_FFEF5F5A = 0x7f060155;
    public static final int color_FFF2F2F2 = 0x7f060156;
    public static final int color_FFF55353 = 0x7f060157;
    public static final int color_FFF5F5F5 = 0x7f060158;
    public static final int color_FFF6C100 = 0x7f060159;
    public static final int color_FFF6F6F6 = 0x7f06015a;
    public static final int color_FFF8F8F8 = 0x7f06015b;
    public static final int color_FFFA541C = 0x7f06015c;
    public static final int color_FFFBD568 = 0x7f06015d;
    public static final int color_FFFCF5 = 0x7f06015e;
    public static final int color_FFFF4949 = 0x7f06015f;
    public static final int color_FFFF852E = 0x7f060160;
    public static final int color_FFFFC800 = 0x7f060161;
    /**
     * color_FFFFFF closes the hex-named run at index 0x0162. The descriptive color_ names that
     * follow carry on the same sequence from 0x0163.
     */
    public static final int color_FFFFFF = 0x7f060162;
    /**
     * The _night and _normal variants here are two IDs, 0x7f060163 and 0x7f060164. The caller
     * decides which one to resolve.
     */
    public static final int color_app_recommend_widget_bg_color_night = 0x7f060163;
    public static final int color_app_recommend_widget_bg_color_normal = 0x7f060164;
    public static final int color_black_60alpha = 0x7f060165;
    public static final int color_black_66000000 = 0x7f060166;
    public static final int color_black_80alpha = 0x7f060167;
    public static final int color_black_FF000000 = 0x7f060168;
    public static final int color_calorie_daily = 0x7f060169;
    public static final int color_calorie_daily_end = 0x7f06016a;
    public static final int color_calorie_daily_start = 0x7f06016b;
    public static final int color_capsule_btn_bg = 0x7f06016c;
    public static final int color_find_double_card_bg = 0x7f06016d;
    public static final int color_first_level_text = 0x7f06016e;
    public static final int color_first_level_text_night = 0x7f06016f;
    /**
     * This name mixes a color word with hex digits. As elsewhere, only the ID 0x7f060170 matters
     * to code, and the displayed color comes from resolution.
     */
    public static final int color_grey_980D0D0D = 0x7f060170;
    public static final int color_grey_FF676767 = 0x7f060171;
    public static final int color_intensity_daily = 0x7f060172;
    public static final int color_intensity_daily_end = 0x7f060173;
    public static final int color_intensity_daily_start = 0x7f060174;
    public static final int color_jovi_advice_bottom_buttons_bg = 0x7f060175;
    public static final int color_jovi_advice_bottom_buttons_bg_night = 0x7f060176;
    /**
     * The OS50-suffixed entries spread across this block, 0x7f060177 through 0x7f06018a, are
     * ordinary IDs. The suffix plays no part in how the resource API resolves them.
     */
    public static final int color_night_card_OS50 = 0x7f060177;
    public static final int color_night_multi_card_top_layer = 0x7f060178;
    public static final int color_night_search_OS50 = 0x7f060179;
    public static final int color_normal_card_OS50 = 0x7f06017a;
    public static final int color_popup_window_background_night = 0x7f06017b;
    public static final int color_popwindow_bg_OS50 = 0x7f06017c;
    public static final int color_popwindow_bg_night_OS50 = 0x7f06017d;
    public static final int color_power_save_mode = 0x7f06017e;
    public static final int color_red_FFF2F2F2 = 0x7f06017f;
    public static final int color_red_FFF55353 = 0x7f060180;
    public static final int color_second_level_text = 0x7f060181;
    public static final int color_second_level_text_night = 0x7f060182;
    public static final int color_six_element_pop_view_tv_color = 0x7f060183;
    /**
     * The daily, _end and _start triples for stand and step hold three separate IDs each. A
     * gradient that needs both ends must resolve the _start and _end entries separately.
     */
    public static final int color_stand_daily = 0x7f060184;
    public static final int color_stand_daily_end = 0x7f060185;
    public static final int color_stand_daily_start = 0x7f060186;
    public static final int color_step_daily = 0x7f060187;
    public static final int color_step_daily_end = 0x7f060188;
    public static final int color_step_daily_start = 0x7f060189;
    public static final int color_title_search_icon_OS50 = 0x7f06018a;
    /**
     * Entries in this table are not in strict alphabetical order; this one follows
     * color_title_search_icon_OS50. Find a constant by name rather than by expected position.
     */
    public static final int color_norsabex_flightno_background_dark = 0x7f06018b;
    public static final int color_norsabex_flightno_background_normal = 0x7f06018c;
    /**
     * Index 0x018d is 397, so color_white equals 2131100045 in decimal. It is distinct from
     * color_FFFFFF at 0x7f060162.
     */
    public static final int color_white = 0x7f06018d;
    public static final int color_white_alpha_94 = 0x7f06018e;
    public static final int comment_no_data_tv_color = 0x7f06018f;
    /**
     * These indicator entries come as selected and unselect pairs of consecutive IDs, 0x0190 and
     * 0x0191. The calling code chooses which one to resolve for each state.
     */
    public static final int common_custom_dialog_banner_indicator_selected = 0x7f060190;
    public static final int common_custom_dialog_banner_indicator_unselect = 0x7f060191;
    public static final int commuter_gray_text_color = 0x7f060192;
    public static final int commuter_gray_updatetime_text_color = 0x7f060193;
    public static final int commuter_self_driving_traffic_condition_default = 0x7f060194;
    public static final int commuter_transfer_border_color = 0x7f060195;
    public static final int connect_success_layout_background = 0x7f060196;
    public static final int contact_card_empty_content_indicator = 0x7f060197;
    public static final int contact_card_headline_setting = 0x7f060198;
    public static final int contact_photo_empty_color = 0x7f060199;
    public static final int contacts_secondary_indexer_title_text_color = 0x7f06019a;
    public static final int copilot_service_item_bg_color;
    public static final int copilot_service_item_bg_color_night;
    /**
     * Index 0x019d is 413, giving decimal 2131100061. From here on the countdown entries continue
     * the sequence one index at a time.
     */
    public static final int count_down_page_btn_stroke_color = 0x7f06019d;
    public static final int countdown_day_btn_color = 0x7f06019e;
    public static final int countdown_day_cal_type = 0x7f06019f;
    public static final int cp_account_binding_activity_separate_line_color = 0x7f0601a0;
    public static final int cp_account_binding_activity_separate_line_dark_color = 0x7f0601a1;
    public static final int cp_guide_content_color = 0x7f0601a2;
    /**
     * The last entry in the table: index 0x01a3 is 419, giving decimal 2131100067, the highest ID
     * in this class.
     */
    public static final int cp_guide_title_color = 0x7f0601a3;
}
