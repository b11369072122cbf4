/*
 * Holds integer resource IDs for colors, one public static int per name, which other code hands to
 * Android calls such as Resources.getColor or ContextCompat.getColor to get the actual color.
 * Nothing here computes a color: each field is only a key into the app's packaged resource table,
 * and a name that spells hex digits is still just an identifier, not the value drawn. Many names
 * come in families that differ only by a suffix such as _night, _dark, _light, _pressed, _press,
 * _disabled or _selected, and every variant is its own field with its own ID. The first block
 * writes IDs in hexadecimal and repeats them in decimal in the static initializer, while the later
 * fields use decimal only.
 */
package com.vivo.mirafen.cardstore;

/**
 * Final, with a private constructor, so the class can be neither subclassed nor instantiated and
 * serves only as a namespace for static int fields.
 */
public final class R$color {

    /**
     * Hex and decimal spellings of the same ID: 0x7f060053 is 2131099731, because 0x7f060000 is
     * 2131099648 and 0x53 is 83, which matches the value this field gets in the static block
     * below. Keep both spellings equal when changing either one.
     */
    public static final int black_color = 0x7f060053;
    /**
     * Spelled recommand here and in cards_recommand_text_selected_color, but recommend in the
     * divider fields. Each spelling is a separate field, so callers must use the exact one.
     */
    public static final int card_recommand_bg_color_fos9 = 0x7f060092;
    public static final int cards_recommand_text_selected_color = 0x7f0600aa;
    public static final int cards_recommend_divider_color = 0x7f0600ac;
    /**
     * The _night twin has the very next ID (0x7f0600ac, then 0x7f0600ad), but it is an independent
     * resource, not a shade derived from the day color, so editing one color leaves the other
     * unchanged.
     */
    public static final int cards_recommend_divider_color_night = 0x7f0600ad;
    public static final int cards_setting_fragment_added_card_text_color = 0x7f0600b0;
    public static final int cards_setting_fragment_added_card_text_color_night = 0x7f0600b1;
    /**
     * The hex digits in names such as color_000000 or color_66000000 are only part of the
     * identifier. The field holds the ID 0x7f0600c7, and whatever is displayed comes from the
     * resource itself, so the name and the drawn color can disagree.
     */
    public static final int color_000000 = 0x7f0600c7;
    public static final int color_09000000 = 0x7f0600cf;
    public static final int color_0A000000 = 0x7f0600d0;
    public static final int color_0D000000 = 0x7f0600d2;
    public static final int color_1FFFFFFF = 0x7f0600e6;
    public static final int color_26D8D8D8 = 0x7f0600ed;
    public static final int color_26FFFFFF = 0x7f0600ee;
    public static final int color_333333 = 0x7f0600f2;
    public static final int color_334E8CDF = 0x7f0600f3;
    public static final int color_373737 = 0x7f0600f5;
    public static final int color_66000000 = 0x7f060103;
    public static final int color_66FFFFFF = 0x7f060107;
    public static final int color_73FFFFFF = 0x7f060109;
    public static final int color_78000000 = 0x7f06010b;
    public static final int color_80FFFFFF = 0x7f06010f;
    public static final int color_A6FFFFFF = 0x7f060116;
    public static final int color_BFBFBF = 0x7f06011a;
    public static final int color_CC000000 = 0x7f06011c;
    public static final int color_CCFFFFFF = 0x7f06011e;
    public static final int color_E6000000 = 0x7f060124;
    public static final int color_E6E6E6 = 0x7f060125;
    public static final int color_E6FFFFFF = 0x7f060126;
    public static final int color_FF0F77FF = 0x7f060132;
    public static final int color_FF2785FF = 0x7f060137;
    public static final int color_FFF5F5F5 = 0x7f060158;
    public static final int current_version_color = 0x7f0601ac;
    /**
     * IDs jump here from 0x7f0601ac to 0x7f060922, so names that sit next to each other in the
     * file need not have nearby numbers.
     */
    public static final int os50_blue_night_color = 0x7f060922;
    public static final int os50_blue_night_light_color = 0x7f060923;
    public static final int preference_card_background_rom15_0 = 0x7f060930;
    public static final int search_box_bg_card_store = 0x7f06097b;
    public static final int search_box_bg_card_store_night = 0x7f06097c;
    public static final int search_box_hint_text_color = 0x7f06097f;
    public static final int search_box_hint_text_color_night = 0x7f060980;
    /**
     * Third hint-color variant, at 0x7f060981 right after the plain and _night entries. Each of
     * the three is chosen by its name, not by an offset from another.
     */
    public static final int search_box_hint_text_color_night_os50 = 0x7f060981;
    public static final int white_color = 0x7f060b9b;

    // Assigned at class initialization rather than as compile-time constants
    static {
        // Each assignment repeats its field's hex initializer in decimal. For example,
        // white_color's 0x7f060b9b is 2131102619, since 0xb9b is 2971 and 2131099648 + 2971 =
        // 2131102619.
        black_color = 2131099731;
        card_recommand_bg_color_fos9 = 2131099794;
        cards_recommand_text_selected_color = 2131099818;
        cards_recommend_divider_color = 2131099820;
        cards_recommend_divider_color_night = 2131099821;
        cards_setting_fragment_added_card_text_color = 2131099824;
        cards_setting_fragment_added_card_text_color_night = 2131099825;
        color_000000 = 2131099847;
        color_09000000 = 2131099855;
        color_0A000000 = 2131099856;
        color_0D000000 = 2131099858;
        color_1FFFFFFF = 2131099878;
        color_26D8D8D8 = 2131099885;
        color_26FFFFFF = 2131099886;
        color_333333 = 2131099890;
        color_334E8CDF = 2131099891;
        color_373737 = 2131099893;
        color_66000000 = 2131099907;
        color_66FFFFFF = 2131099911;
        color_73FFFFFF = 2131099913;
        color_78000000 = 2131099915;
        color_80FFFFFF = 2131099919;
        color_A6FFFFFF = 2131099926;
        color_BFBFBF = 2131099930;
        color_CC000000 = 2131099932;
        color_CCFFFFFF = 2131099934;
        color_E6000000 = 2131099940;
        color_E6E6E6 = 2131099941;
        color_E6FFFFFF = 2131099942;
        color_FF0F77FF = 2131099954;
        color_FF2785FF = 2131099959;
        color_FFF5F5F5 = 2131099992;
        current_version_color = 2131100076;
        // 2131101986 is 0x7f060922, since 0x922 is 2338; this matches the hex initializer of
        // os50_blue_night_color above.
        os50_blue_night_color = 2131101986;
        os50_blue_night_light_color = 2131101987;
        preference_card_background_rom15_0 = 2131102000;
        search_box_bg_card_store = 2131102075;
        search_box_bg_card_store_night = 2131102076;
        search_box_hint_text_color = 2131102079;
        search_box_hint_text_color_night = 2131102080;
        search_box_hint_text_color_night_os50 = 2131102081;
        white_color = 2131102619;
    }



    /**
     * From here on, each field has a decimal constant initializer, which makes it a compile-time
     * constant that javac copies into every class that reads it. A changed value therefore reaches
     * those classes only after they are recompiled.
     */
    public static final int search_cancel_color = 2131102082;
    /**
     * Private and empty, so no instance can be created; every member is static.
     */
    private R$color() {}

    /**
     * The plain and _night edit-text colors have adjacent IDs, 2131102083 and 2131102084, and they
     * are separate entries.
     */
    public static final int search_edit_text_color = 2131102083;
    public static final int search_edit_text_color_night = 2131102084;

    public static final int search_tag_text_color = 2131102086;

    public static final int second_level_color = 2131102087;
    public static final int second_level_color_night = 2131102088;
    /**
     * The _dark/_light pairs have adjacent IDs (2131102089 and 2131102090 here), and like the
     * _night twins, each one resolves on its own.
     */
    public static final int secondary_text_default_material_dark = 2131102089;
    public static final int secondary_text_default_material_light = 2131102090;
    /**
     * The disabled entries sit beside the enabled ones (2131102091 and 2131102092 after 2131102089
     * and 2131102090), but they are distinct fields that callers must pick by name.
     */
    public static final int secondary_text_disabled_material_dark = 2131102091;
    public static final int secondary_text_disabled_material_light = 2131102092;


    /**
     * The name is spelled secondry; callers must use it exactly as written.
     */
    public static final int secondry_indexer_section_text_color = 2131102093;

    /**
     * _clicked and _normal are two fields with consecutive IDs, 2131102106 and 2131102107, one for
     * each button state.
     */
    public static final int set_net_btn_clicked = 2131102106;
    public static final int set_net_btn_normal = 2131102107;
    public static final int setting_activity_divider_color = 2131102108;
    public static final int setting_btn_color = 2131102109;
    /**
     * setting_drag_item_bg_color (2131102110) and setting_item_drag_bg_color (2131102111) differ
     * only in word order, yet they are different IDs. Swapping them compiles without error but
     * resolves to the other resource.
     */
    public static final int setting_drag_item_bg_color = 2131102110;
    public static final int setting_item_drag_bg_color = 2131102111;

    public static final int setting_item_summary_color = 2131102112;
    public static final int setting_item_title_color = 2131102113;
    public static final int setting_new_divider_color = 2131102114;
    public static final int share_sdk_black_color = 2131102116;
    public static final int slide_bar_bg_color = 2131102117;
    public static final int small_button_bg_color_monster = 2131102118;

    public static final int small_title_text_color = 2131102119;
    /**
     * Spelled coloe, not color. Any reference must match this spelling.
     */
    public static final int smartcard_view_bg_coloe = 2131102120;
    /**
     * Camel-case names such as solidColor and strokeColor are plain color IDs, held exactly like
     * the snake-case fields.
     */
    public static final int solidColor = 2131102121;

    /**
     * Four indicator fields cover selected and unselected, each in _black and _white, with IDs
     * 2131102126 to 2131102129. A caller needs the right one of the four, not one color adjusted
     * at runtime.
     */
    public static final int stack_widgets_indicatorSelectedColor_black = 2131102126;
    public static final int stack_widgets_indicatorSelectedColor_white = 2131102127;
    public static final int stack_widgets_indicatorUnselectedColor_black = 2131102128;
    public static final int stack_widgets_indicatorUnselectedColor_white = 2131102129;
    public static final int stack_widgets_indicator_shadow_color = 2131102130;

    public static final int strokeColor = 2131102131;
    public static final int switch_thumb_disabled_material_dark = 2131102132;
    public static final int switch_thumb_disabled_material_light = 2131102133;
    public static final int switch_thumb_material_dark = 2131102134;
    public static final int switch_thumb_material_light = 2131102135;
    public static final int switch_thumb_normal_material_dark = 2131102136;
    public static final int switch_thumb_normal_material_light = 2131102137;
    /**
     * A name with two hex groups still maps to a single ID, 2131102138.
     */
    public static final int tc_FF999999_99FFFFFF = 2131102138;
    public static final int teal_200 = 2131102139;
    public static final int teal_700 = 2131102140;
    public static final int test_color = 2131102141;
    public static final int test_mtrl_calendar_day = 2131102142;
    public static final int test_mtrl_calendar_day_selected = 2131102143;
    public static final int text_color_4D579CF8 = 2131102144;
    public static final int text_color_67000000 = 2131102145;

    public static final int text_color_FF000000 = 2131102146;

    public static final int text_color_FF2A72FF = 2131102147;

    public static final int text_color_FF456FFF = 2131102148;
    public static final int text_color_FF579CF8 = 2131102149;
    public static final int text_color_title = 2131102150;
    public static final int ticket_key_color = 2131102151;
    public static final int ticket_key_color_night = 2131102152;
    public static final int timer_time_unit_color = 2131102153;
    public static final int tips_card_desc_color = 2131102154;
    public static final int tips_card_switch_btn_color = 2131102155;
    /**
     * IDs jump from 2131102155 to 2131102187 here, so an ID must never be computed by adding an
     * offset to a neighbour's value.
     */
    public static final int tooltip_background_dark = 2131102187;
    public static final int tooltip_background_light = 2131102188;
    public static final int topic_color = 2131102189;
    public static final int topic_divider_color = 2131102190;
    public static final int transparent_color = 2131102191;
    /**
     * The 72 tt_ fields run without gaps from 2131102192 to 2131102263, and
     * ttdownloader_transparent follows at 2131102264.
     */
    public static final int tt_adx_logo_des_bg = 2131102192;
    public static final int tt_adx_logo_desc = 2131102193;
    public static final int tt_app_detail_line_bg = 2131102194;
    public static final int tt_app_detail_privacy_text_bg = 2131102195;
    public static final int tt_app_detail_stroke_bg = 2131102196;
    public static final int tt_app_tag_background = 2131102197;
    public static final int tt_app_tag_text_color = 2131102198;
    public static final int tt_appdownloader_notification_material_background_color = 2131102199;
    public static final int tt_appdownloader_notification_title_color = 2131102200;
    /**
     * The numeric suffixes do not order the IDs: s1, s13, s18, s4 and s8 get 2131102201 through
     * 2131102205 in that order, so s4 (2131102204) has a larger ID than s18 (2131102203).
     */
    public static final int tt_appdownloader_s1 = 2131102201;
    public static final int tt_appdownloader_s13 = 2131102202;
    public static final int tt_appdownloader_s18 = 2131102203;
    public static final int tt_appdownloader_s4 = 2131102204;
    public static final int tt_appdownloader_s8 = 2131102205;
    /**
     * Spelled cancle; use the name as written.
     */
    public static final int tt_cancle_bg = 2131102206;
    public static final int tt_dislike_dialog_background = 2131102207;
    public static final int tt_dislike_transparent = 2131102208;
    public static final int tt_divider = 2131102209;
    public static final int tt_download_app_name = 2131102210;

    public static final int tt_download_bar_background = 2131102211;
    public static final int tt_download_bar_background_new = 2131102212;
    public static final int tt_download_text_background = 2131102213;
    public static final int tt_draw_btn_back = 2131102214;
    public static final int tt_full_background = 2131102215;
    public static final int tt_full_interaction_bar_background = 2131102216;
    public static final int tt_full_interaction_dialog_background = 2131102217;
    public static final int tt_full_screen_skip_bg = 2131102218;
    public static final int tt_full_status_bar_color = 2131102219;
    public static final int tt_header_font = 2131102220;
    public static final int tt_heise3 = 2131102221;
    public static final int tt_listview = 2131102222;
    /**
     * Pressed variants in this block use the suffix _press (tt_listview_press,
     * tt_ssxinbaise4_press), while the vigour_ fields use _pressed. The suffix must be typed
     * exactly.
     */
    public static final int tt_listview_press = 2131102223;
    public static final int tt_rating_comment = 2131102224;
    public static final int tt_rating_comment_vertical = 2131102225;
    public static final int tt_rating_star = 2131102226;
    public static final int tt_reward_live_dialog_bg = 2131102227;
    public static final int tt_reward_slide_up_bg = 2131102228;
    public static final int tt_skip_red = 2131102229;
    public static final int tt_splash_click_bar_text_shadow = 2131102230;
    public static final int tt_ssxinbaise4 = 2131102231;
    public static final int tt_ssxinbaise4_press = 2131102232;
    public static final int tt_ssxinheihui3 = 2131102233;
    public static final int tt_ssxinhongse1 = 2131102234;
    public static final int tt_ssxinmian1 = 2131102235;
    public static final int tt_ssxinmian11 = 2131102236;
    public static final int tt_ssxinmian15 = 2131102237;
    public static final int tt_ssxinmian6 = 2131102238;
    public static final int tt_ssxinmian7 = 2131102239;
    public static final int tt_ssxinmian8 = 2131102240;
    public static final int tt_ssxinxian11 = 2131102241;
    public static final int tt_ssxinxian11_selected = 2131102242;
    public static final int tt_ssxinxian3 = 2131102243;
    public static final int tt_ssxinxian3_press = 2131102244;
    public static final int tt_ssxinzi12 = 2131102245;
    public static final int tt_ssxinzi15 = 2131102246;
    public static final int tt_ssxinzi4 = 2131102247;
    public static final int tt_ssxinzi9 = 2131102248;
    public static final int tt_text_font = 2131102249;
    public static final int tt_titlebar_background_dark = 2131102250;
    public static final int tt_titlebar_background_ffffff = 2131102251;
    public static final int tt_titlebar_background_light = 2131102252;
    public static final int tt_trans_black = 2131102253;
    public static final int tt_trans_half_black = 2131102254;
    public static final int tt_transparent = 2131102255;
    public static final int tt_video_player_text = 2131102256;
    public static final int tt_video_player_text_withoutnight = 2131102257;
    public static final int tt_video_shadow_color = 2131102258;
    /**
     * Spelled shaoow, unlike tt_video_shadow_color on the previous line. The two are different
     * fields with IDs 2131102258 and 2131102259.
     */
    public static final int tt_video_shaoow_color_fullscreen = 2131102259;
    public static final int tt_video_time_color = 2131102260;
    public static final int tt_video_traffic_tip_background_color = 2131102261;
    public static final int tt_video_transparent = 2131102262;
    public static final int tt_white = 2131102263;
    public static final int ttdownloader_transparent = 2131102264;
    public static final int upgrade_unlock_tips_text_color = 2131102265;

    /**
     * If the resource behind a name like this is a state list, Resources.getColor returns only its
     * default color, while getColorStateList keeps every state.
     */
    public static final int version_two_guidance_color_selector = 2131102266;
    public static final int version_two_guidance_text_color = 2131102267;
    public static final int version_two_guidance_text_light_color = 2131102268;
    /**
     * The IDs skip from 2131102268 to 2131102270 here, another reason never to derive one ID from
     * the one declared before it.
     */
    public static final int video_controller_bg_dark = 2131102270;
    public static final int video_controller_bg_light = 2131102271;
    public static final int video_error_click_refresh_text_color = 2131102272;
    public static final int video_error_network_set_text_color = 2131102273;
    public static final int video_feed_num_text_color = 2131102274;
    public static final int video_feed_play_next_text_color = 2131102275;
    public static final int video_feed_play_next_title_color = 2131102276;
    /**
     * Each dialog button has a normal field and a _pressed field with consecutive IDs, for example
     * 2131102284 and 2131102285 for cancel.
     */
    public static final int vigour_alert_dialog_btn_cancel = 2131102284;
    public static final int vigour_alert_dialog_btn_cancel_pressed = 2131102285;
    public static final int vigour_alert_dialog_btn_del = 2131102286;
    public static final int vigour_alert_dialog_btn_del_pressed = 2131102287;
    public static final int vigour_alert_dialog_btn_ok = 2131102288;
    public static final int vigour_alert_dialog_btn_ok_pressed = 2131102289;
    public static final int vigour_alert_dialog_btn_text_cancel = 2131102290;
    public static final int vigour_alert_dialog_btn_text_confirm = 2131102291;
    public static final int vigour_alert_dialog_btn_text_del = 2131102292;
    public static final int vigour_alert_dialog_btn_text_ok = 2131102293;
    /**
     * Spelled hightlight in this field and in the vigour_color_btn_hightlight_ fields below;
     * callers must match that spelling.
     */
    public static final int vigour_btn_hightlight_text = 2131102294;
    public static final int vigour_btn_normal_text = 2131102295;
    public static final int vigour_checkbox_part_color = 2131102296;
    public static final int vigour_color_btn_background = 2131102297;
    public static final int vigour_color_btn_hightlight_background = 2131102298;
    public static final int vigour_color_btn_hightlight_background_pressed = 2131102299;
    public static final int vigour_color_btn_hightlight_text = 2131102300;
    public static final int vigour_color_btn_hightlight_text_pressed = 2131102301;
    public static final int vigour_color_btn_normal_background = 2131102302;
    public static final int vigour_color_btn_normal_text = 2131102303;
    public static final int vigour_color_btn_normal_text_pressed = 2131102304;
    /**
     * The IDs skip from 2131102304 to 2131102306, so the edit-text group does not continue the
     * button group's numbering.
     */
    public static final int vigour_color_edittext_hint_text = 2131102306;
    public static final int vigour_color_edittext_line = 2131102307;
    public static final int vigour_color_edittext_text = 2131102308;
    public static final int vigour_color_preference_subtitle = 2131102309;
    public static final int vigour_color_preference_subtitle_dark = 2131102310;

    public static final int vigour_color_preference_summary = 2131102311;

    public static final int vigour_color_preference_summary_dark = 2131102312;
    public static final int vigour_color_preference_title = 2131102313;
    public static final int vigour_color_preference_title_dark = 2131102314;
    public static final int vigour_color_seekbar_level_background = 2131102315;

    public static final int vigour_color_seekbar_progress = 2131102316;
    public static final int vigour_color_seekbar_thumb = 2131102317;
    public static final int vigour_color_seekbar_thumb_OS2_5 = 2131102318;
    public static final int vigour_color_seekbar_tick_mark = 2131102319;
    public static final int vigour_color_seekbar_tick_mark_OS2_5 = 2131102320;
    public static final int vigour_preference_category_divider_color_dark = 2131102321;
    public static final int vigour_preference_category_divider_color_light = 2131102322;
    public static final int vigour_preference_category_text_color_dark = 2131102323;
    public static final int vigour_preference_category_text_color_light = 2131102324;
    public static final int vigour_preference_dialog_message_text_color = 2131102325;
    public static final int vigour_preference_edit_text_cursor_color = 2131102326;
    public static final int vigour_preference_edit_text_hint_color_light = 2131102327;
    /**
     * Subtitle, summary and title each have four fields, in the order base, _dark, _dark_disabled
     * and _disabled, filling 2131102328 through 2131102339 without gaps. Picking a color for one
     * role in one mode means picking one of those four names.
     */
    public static final int vigour_preference_subtitle_text_color = 2131102328;
    public static final int vigour_preference_subtitle_text_color_dark = 2131102329;
    public static final int vigour_preference_subtitle_text_color_dark_disabled = 2131102330;
    public static final int vigour_preference_subtitle_text_color_disabled = 2131102331;

    public static final int vigour_preference_summary_text_color = 2131102332;

    public static final int vigour_preference_summary_text_color_dark = 2131102333;
    public static final int vigour_preference_summary_text_color_dark_disabled = 2131102334;
    public static final int vigour_preference_summary_text_color_disabled = 2131102335;
    public static final int vigour_preference_title_text_color = 2131102336;

    public static final int vigour_preference_title_text_color_dark = 2131102337;
    public static final int vigour_preference_title_text_color_dark_disabled = 2131102338;
    public static final int vigour_preference_title_text_color_disabled = 2131102339;
    public static final int vigour_shadow_dark_background = 2131102340;
    public static final int vigour_shadow_light_background = 2131102341;
    /**
     * The IDs jump from 2131102341 to 2131102349 between the shadow colors and this field.
     */
    public static final int vigour_tmbsel_bgcolor_normal = 2131102349;
    public static final int vigour_tmbtoast_text_color_dark = 2131102350;
    public static final int vigour_tmbtoast_text_color_light = 2131102351;
    public static final int vivo_ad_barrage_text_color = 2131102355;
    public static final int vivo_ad_big_button_background_color = 2131102356;
    public static final int vivo_ad_bottom_view_background = 2131102357;
    public static final int vivo_ad_bottom_view_text_color = 2131102358;
    /**
     * The hex suffixes in these three card background names are identifiers only; the fields hold
     * the IDs 2131102359 to 2131102361.
     */
    public static final int vivo_ad_card_bg_99a4a4a4 = 2131102359;
    public static final int vivo_ad_card_bg_bdbdbd = 2131102360;
    public static final int vivo_ad_card_bg_d7d7d7 = 2131102361;
    public static final int vivo_ad_dark_mode_bottom_background_color = 2131102362;
    public static final int vivo_ad_download_text_color = 2131102363;
    public static final int vivo_ad_ending_card_background_color = 2131102364;
    public static final int vivo_ad_ending_replay_background_color = 2131102365;
    public static final int vivo_ad_label_background_color = 2131102366;
    public static final int vivo_ad_label_bottom_background_color = 2131102367;
    public static final int vivo_ad_label_line_color = 2131102368;
    public static final int vivo_ad_list_bottom_line = 2131102369;
    public static final int vivo_ad_list_dark_mode_bottom_line = 2131102370;
    public static final int vivo_ad_list_dark_mode_dsp_name_color = 2131102371;
    public static final int vivo_ad_list_dark_mode_title_color = 2131102372;
    public static final int vivo_ad_list_no_image_background_color = 2131102373;
    public static final int vivo_ad_list_no_image_dark_mode_background_color = 2131102374;
    public static final int vivo_ad_list_text_color = 2131102375;
    public static final int vivo_ad_point_description_background_color = 2131102376;
    public static final int vivo_ad_rating_text_color = 2131102377;
    public static final int vivo_ad_tag_line_color = 2131102378;
    public static final int vivo_ad_user_icon_civ_border_color = 2131102379;
    public static final int vivo_blue = 2131102380;
    /**
     * Shares its hex suffix with color_66000000 but is a different field. Its ID is 2131102381,
     * while color_66000000 is 0x7f060103, or 2131099907.
     */
    public static final int vivo_color_66000000 = 2131102381;

    public static final int vivo_color_80FFFFFF = 2131102382;
    public static final int vivo_color_E6256FFF = 2131102383;

    public static final int vivo_color_E6FFFFFF = 2131102384;
    /**
     * Shares its hex suffix with text_color_FF456FFF (2131102148) but has its own ID, 2131102385.
     * Either may be changed without touching the other.
     */
    public static final int vivo_color_FF456FFF = 2131102385;
    public static final int vivo_color_FF505050 = 2131102386;
    public static final int vivo_feed_ad_bottom_view_background = 2131102387;
    public static final int vivo_feed_ad_bottom_view_background_night = 2131102388;
    public static final int vivo_feed_ad_tag_line_color = 2131102389;
    public static final int vivo_feed_ad_tag_line_color_night = 2131102390;
    public static final int vivo_orange = 2131102391;
    public static final int vivo_popup_menu_item_divider_color = 2131102392;
    public static final int vivo_popup_menu_item_text_color = 2131102393;
    /**
     * The IDs jump from 2131102393 to 2131102605 here.
     */
    public static final int vivo_wallpaper_color = 2131102605;
    public static final int weather_card_title_divider_color = 2131102606;
    public static final int weather_warning_title_color = 2131102607;
    public static final int webview_sdk_black_color = 2131102608;
    public static final int webview_sdk_divider_color_fos9 = 2131102609;
    /**
     * Spelled invalide; references must match.
     */
    public static final int webview_sdk_invalide_url_layout_close_bg = 2131102610;
    public static final int webview_sdk_network_error_text_color = 2131102611;
    public static final int webview_sdk_network_setting_text_color = 2131102612;
    public static final int webview_sdk_red_color = 2131102613;
    public static final int webview_sdk_refresh_top_text = 2131102614;
    public static final int webview_sdk_refresh_top_text_pressed = 2131102615;
    public static final int webview_sdk_white_color = 2131102616;
    public static final int weibo_hot_search_list_refresh_color = 2131102617;
    /**
     * white (2131102618) and white_color (2131102619, declared in the first block) are different
     * fields, and white_color_alpha follows at 2131102620. Order in the file does not follow ID
     * order.
     */
    public static final int white = 2131102618;
    public static final int white_color_alpha = 2131102620;
    public static final int white_color_clicked = 2131102621;
    public static final int white_color_translucent = 2131102622;
    public static final int white_title_color = 2131102623;
    /**
     * These names carry two hex groups each, but every field is a single ID, running 2131102628 to
     * 2131102630.
     */
    public static final int widgets_tc_a6000000_a6ffffff = 2131102628;
    public static final int widgets_tc_ff000000_b3ffffff = 2131102629;
    public static final int widgets_tc_ffd1d1d1_80d1d1d1 = 2131102630;
    public static final int wifi_name_background = 2131102631;
    public static final int word_card_bottom_btn_color = 2131102632;
    public static final int word_card_text_selector = 2131102633;
    public static final int word_collection_count = 2131102635;
    public static final int word_collection_no_word = 2131102636;
    public static final int word_collection_tab_color_normal = 2131102637;
    public static final int word_collection_tab_color_selected = 2131102638;
    public static final int word_content_color = 2131102639;
    public static final int word_content_color_clicked = 2131102640;
    public static final int word_content_color_os = 2131102641;
    public static final int word_detail_collect_btn_color = 2131102642;
    public static final int word_setting_divider = 2131102643;
    public static final int word_setting_item_bg = 2131102644;
    public static final int word_setting_text_color = 2131102645;
    public static final int world_clock_add_more_city_not_found_text_color = 2131102646;
    public static final int world_clock_add_more_list_item_timezone = 2131102647;
    public static final int world_clock_add_more_text_color_selector = 2131102648;
    public static final int world_clock_icon_view_time = 2131102649;
    public static final int world_clock_icon_view_time_hint = 2131102650;
    /**
     * World-clock time colors have a base field, a _night field and, for the time itself, a
     * _night_dark field, each with its own ID.
     */
    public static final int world_clock_icon_view_time_hint_night = 2131102651;
    public static final int world_clock_icon_view_time_night = 2131102652;
    public static final int world_clock_icon_view_time_night_dark = 2131102653;
    public static final int world_clock_icon_view_timezone = 2131102654;
    public static final int world_clock_icon_view_timezone_night = 2131102655;
    /**
     * Disabled, normal and pressed are three separate fields with consecutive IDs, 2131102656 to
     * 2131102658.
     */
    public static final int world_clock_setting_add_more_text_disabled = 2131102656;
    public static final int world_clock_setting_add_more_text_normal = 2131102657;
    public static final int world_clock_setting_add_more_text_pressed = 2131102658;
    public static final int world_clock_setting_divide_line_background = 2131102659;
    /**
     * These names begin world_color_, not world_clock_ like the fields above, and must be used
     * exactly as written.
     */
    public static final int world_color_setting_title_color_black = 2131102660;
    public static final int world_color_setting_title_color_grey = 2131102661;
    /**
     * Declared last, but its ID 2131102634 sits between word_card_text_selector (2131102633) and
     * word_collection_count (2131102635). Where a field appears in the file has no effect on its
     * value.
     */
    public static final int word_card_voice_text = 2131102634;
}
