/*
 * Maps drawable resource names to integer IDs so that code can load an image, shape, selector or
 * animation frame by constant rather than by string lookup. Every field is a public static final
 * int holding one ID, and its Javadoc gives the matching @drawable reference. The class holds no
 * state and has no methods, so values are only read and never change at run time. Callers pass
 * these IDs to platform APIs that resolve drawables, and the value that comes back depends on the
 * resources packaged with the app and the current configuration.
 */
package com.vivo.mirafen.res;

/**
 * Each ID is a compile-time constant, so the Java compiler copies its value into any class that
 * reads it; if an ID here changes, every class that uses it must be recompiled, or it keeps the
 * old number. The values follow the Android 0xPPTTEEEE layout: for example, 2131231617 is
 * 0x7F080381, with package byte 0x7F, type byte 0x08 and entry 0x0381. The values have gaps
 * (2131231702 is followed by 2131231714), and the names are not in strict alphabetical order, so
 * do not find a neighbour by adding one or by sorting.
 */
public final class R$drawable {

    /**
     * Being private, this constructor blocks creating an instance, and final on the class blocks
     * subclassing, so the constants can only be reached statically, for example
     * R$drawable.card_bg.
     */
    private R$drawable() {}

    /** @drawable/abc_ab_share_pack_mtrl_alpha*/
    public static final int abc_ab_share_pack_mtrl_alpha=2131231617;
    /** @drawable/abc_action_bar_item_background_material*/
    public static final int abc_action_bar_item_background_material=2131231618;
    /** @drawable/abc_btn_borderless_material*/
    public static final int abc_btn_borderless_material=2131231619;
    /** @drawable/abc_btn_check_material*/
    public static final int abc_btn_check_material=2131231620;
    /** @drawable/abc_btn_check_material_anim*/
    public static final int abc_btn_check_material_anim=2131231621;
    /** @drawable/abc_btn_check_to_on_mtrl_000*/
    public static final int abc_btn_check_to_on_mtrl_000=2131231622;
    /** @drawable/abc_btn_check_to_on_mtrl_015*/
    public static final int abc_btn_check_to_on_mtrl_015=2131231623;
    /** @drawable/abc_btn_colored_material*/
    public static final int abc_btn_colored_material=2131231624;
    /** @drawable/abc_btn_default_mtrl_shape*/
    public static final int abc_btn_default_mtrl_shape=2131231625;
    /** @drawable/abc_btn_radio_material*/
    public static final int abc_btn_radio_material=2131231626;
    /** @drawable/abc_btn_radio_material_anim*/
    public static final int abc_btn_radio_material_anim=2131231627;
    /** @drawable/abc_btn_radio_to_on_mtrl_000*/
    public static final int abc_btn_radio_to_on_mtrl_000=2131231628;
    /** @drawable/abc_btn_radio_to_on_mtrl_015*/
    public static final int abc_btn_radio_to_on_mtrl_015=2131231629;
    /** @drawable/abc_btn_switch_to_on_mtrl_00001*/
    public static final int abc_btn_switch_to_on_mtrl_00001=2131231630;
    /** @drawable/abc_btn_switch_to_on_mtrl_00012*/
    public static final int abc_btn_switch_to_on_mtrl_00012=2131231631;
    /** @drawable/abc_cab_background_internal_bg*/
    public static final int abc_cab_background_internal_bg=2131231632;
    /** @drawable/abc_cab_background_top_material*/
    public static final int abc_cab_background_top_material=2131231633;
    /** @drawable/abc_cab_background_top_mtrl_alpha*/
    public static final int abc_cab_background_top_mtrl_alpha=2131231634;
    /** @drawable/abc_control_background_material*/
    public static final int abc_control_background_material=2131231635;
    /** @drawable/abc_dialog_material_background*/
    public static final int abc_dialog_material_background=2131231636;
    /** @drawable/abc_edit_text_material*/
    public static final int abc_edit_text_material=2131231637;
    /** @drawable/abc_ic_ab_back_material*/
    public static final int abc_ic_ab_back_material=2131231638;
    /** @drawable/abc_ic_arrow_drop_right_black_24dp*/
    public static final int abc_ic_arrow_drop_right_black_24dp=2131231639;
    /** @drawable/abc_ic_clear_material*/
    public static final int abc_ic_clear_material=2131231640;
    /** @drawable/abc_ic_commit_search_api_mtrl_alpha*/
    public static final int abc_ic_commit_search_api_mtrl_alpha=2131231641;
    /** @drawable/abc_ic_go_search_api_material*/
    public static final int abc_ic_go_search_api_material=2131231642;
    /** @drawable/abc_ic_menu_copy_mtrl_am_alpha*/
    public static final int abc_ic_menu_copy_mtrl_am_alpha=2131231643;
    /** @drawable/abc_ic_menu_cut_mtrl_alpha*/
    public static final int abc_ic_menu_cut_mtrl_alpha=2131231644;
    /** @drawable/abc_ic_menu_overflow_material*/
    public static final int abc_ic_menu_overflow_material=2131231645;
    /** @drawable/abc_ic_menu_paste_mtrl_am_alpha*/
    public static final int abc_ic_menu_paste_mtrl_am_alpha=2131231646;
    /** @drawable/abc_ic_menu_selectall_mtrl_alpha*/
    public static final int abc_ic_menu_selectall_mtrl_alpha=2131231647;
    /** @drawable/abc_ic_menu_share_mtrl_alpha*/
    public static final int abc_ic_menu_share_mtrl_alpha=2131231648;
    /** @drawable/abc_ic_search_api_material*/
    public static final int abc_ic_search_api_material=2131231649;
    /** @drawable/abc_ic_star_black_16dp*/
    public static final int abc_ic_star_black_16dp=2131231650;
    /** @drawable/abc_ic_star_black_36dp*/
    public static final int abc_ic_star_black_36dp=2131231651;
    /** @drawable/abc_ic_star_black_48dp*/
    public static final int abc_ic_star_black_48dp=2131231652;
    /** @drawable/abc_ic_star_half_black_16dp*/
    public static final int abc_ic_star_half_black_16dp=2131231653;
    /** @drawable/abc_ic_star_half_black_36dp*/
    public static final int abc_ic_star_half_black_36dp=2131231654;
    /** @drawable/abc_ic_star_half_black_48dp*/
    public static final int abc_ic_star_half_black_48dp=2131231655;
    /** @drawable/abc_ic_voice_search_api_material*/
    public static final int abc_ic_voice_search_api_material=2131231656;
    /** @drawable/abc_item_background_holo_dark*/
    public static final int abc_item_background_holo_dark=2131231657;
    /** @drawable/abc_item_background_holo_light*/
    public static final int abc_item_background_holo_light=2131231658;
    /** @drawable/abc_list_divider_material*/
    public static final int abc_list_divider_material=2131231659;
    /** @drawable/abc_list_divider_mtrl_alpha*/
    public static final int abc_list_divider_mtrl_alpha=2131231660;
    /** @drawable/abc_list_focused_holo*/
    public static final int abc_list_focused_holo=2131231661;
    /** @drawable/abc_list_longpressed_holo*/
    public static final int abc_list_longpressed_holo=2131231662;
    /** @drawable/abc_list_pressed_holo_dark*/
    public static final int abc_list_pressed_holo_dark=2131231663;
    /** @drawable/abc_list_pressed_holo_light*/
    public static final int abc_list_pressed_holo_light=2131231664;
    /** @drawable/abc_list_selector_background_transition_holo_dark*/
    public static final int abc_list_selector_background_transition_holo_dark=2131231665;
    /** @drawable/abc_list_selector_background_transition_holo_light*/
    public static final int abc_list_selector_background_transition_holo_light=2131231666;
    /** @drawable/abc_list_selector_disabled_holo_dark*/
    public static final int abc_list_selector_disabled_holo_dark=2131231667;
    /** @drawable/abc_list_selector_disabled_holo_light*/
    public static final int abc_list_selector_disabled_holo_light=2131231668;
    /** @drawable/abc_list_selector_holo_dark*/
    public static final int abc_list_selector_holo_dark=2131231669;
    /** @drawable/abc_list_selector_holo_light*/
    public static final int abc_list_selector_holo_light=2131231670;
    /** @drawable/abc_menu_hardkey_panel_mtrl_mult*/
    public static final int abc_menu_hardkey_panel_mtrl_mult=2131231671;
    /** @drawable/abc_popup_background_mtrl_mult*/
    public static final int abc_popup_background_mtrl_mult=2131231672;
    /** @drawable/abc_ratingbar_indicator_material*/
    public static final int abc_ratingbar_indicator_material=2131231673;
    /** @drawable/abc_ratingbar_material*/
    public static final int abc_ratingbar_material=2131231674;
    /** @drawable/abc_ratingbar_small_material*/
    public static final int abc_ratingbar_small_material=2131231675;
    /** @drawable/abc_scrubber_control_off_mtrl_alpha*/
    public static final int abc_scrubber_control_off_mtrl_alpha=2131231676;
    /** @drawable/abc_scrubber_control_to_pressed_mtrl_000*/
    public static final int abc_scrubber_control_to_pressed_mtrl_000=2131231677;
    /** @drawable/abc_scrubber_control_to_pressed_mtrl_005*/
    public static final int abc_scrubber_control_to_pressed_mtrl_005=2131231678;
    /** @drawable/abc_scrubber_primary_mtrl_alpha*/
    public static final int abc_scrubber_primary_mtrl_alpha=2131231679;
    /** @drawable/abc_scrubber_track_mtrl_alpha*/
    public static final int abc_scrubber_track_mtrl_alpha=2131231680;
    /** @drawable/abc_seekbar_thumb_material*/
    public static final int abc_seekbar_thumb_material=2131231681;
    /** @drawable/abc_seekbar_tick_mark_material*/
    public static final int abc_seekbar_tick_mark_material=2131231682;
    /** @drawable/abc_seekbar_track_material*/
    public static final int abc_seekbar_track_material=2131231683;
    /** @drawable/abc_spinner_mtrl_am_alpha*/
    public static final int abc_spinner_mtrl_am_alpha=2131231684;
    /** @drawable/abc_spinner_textfield_background_material*/
    public static final int abc_spinner_textfield_background_material=2131231685;
    /** @drawable/abc_switch_thumb_material*/
    public static final int abc_switch_thumb_material=2131231686;
    /** @drawable/abc_switch_track_mtrl_alpha*/
    public static final int abc_switch_track_mtrl_alpha=2131231687;
    /** @drawable/abc_tab_indicator_material*/
    public static final int abc_tab_indicator_material=2131231688;
    /** @drawable/abc_tab_indicator_mtrl_alpha*/
    public static final int abc_tab_indicator_mtrl_alpha=2131231689;
    /** @drawable/abc_text_cursor_material*/
    public static final int abc_text_cursor_material=2131231690;
    /** @drawable/abc_text_select_handle_left_mtrl_dark*/
    public static final int abc_text_select_handle_left_mtrl_dark=2131231691;
    /** @drawable/abc_text_select_handle_left_mtrl_light*/
    public static final int abc_text_select_handle_left_mtrl_light=2131231692;
    /** @drawable/abc_text_select_handle_middle_mtrl_dark*/
    public static final int abc_text_select_handle_middle_mtrl_dark=2131231693;
    /** @drawable/abc_text_select_handle_middle_mtrl_light*/
    public static final int abc_text_select_handle_middle_mtrl_light=2131231694;
    /** @drawable/abc_text_select_handle_right_mtrl_dark*/
    public static final int abc_text_select_handle_right_mtrl_dark=2131231695;
    /** @drawable/abc_text_select_handle_right_mtrl_light*/
    public static final int abc_text_select_handle_right_mtrl_light=2131231696;
    /** @drawable/abc_textfield_activated_mtrl_alpha*/
    public static final int abc_textfield_activated_mtrl_alpha=2131231697;
    /** @drawable/abc_textfield_default_mtrl_alpha*/
    public static final int abc_textfield_default_mtrl_alpha=2131231698;
    /** @drawable/abc_textfield_search_activated_mtrl_alpha*/
    public static final int abc_textfield_search_activated_mtrl_alpha=2131231699;
    /** @drawable/abc_textfield_search_default_mtrl_alpha*/
    public static final int abc_textfield_search_default_mtrl_alpha=2131231700;
    /** @drawable/abc_textfield_search_material*/
    public static final int abc_textfield_search_material=2131231701;
    /** @drawable/abc_vector_test*/
    public static final int abc_vector_test=2131231702;
    /** @drawable/activity_top_right_icon*/
    public static final int activity_top_right_icon=2131231714;
    /** @drawable/activity_top_right_icon_bg*/
    public static final int activity_top_right_icon_bg=2131231715;
    /** @drawable/add_card_black*/
    public static final int add_card_black=2131231717;
    /** @drawable/add_card_black_night*/
    public static final int add_card_black_night=2131231718;
    /** @drawable/adfdffsfsa*/
    public static final int adfdffsfsa=2131231721;
    /** @drawable/aircrafbattle_icon*/
    public static final int aircrafbattle_icon=2131231722;
    /** @drawable/alarm_wave_background*/
    public static final int alarm_wave_background=2131231723;
    /** @drawable/alarm_wave_background_click*/
    public static final int alarm_wave_background_click=2131231724;
    /** @drawable/alert_blue_normal*/
    public static final int alert_blue_normal=2131231725;
    /** @drawable/alert_orange_normal*/
    public static final int alert_orange_normal=2131231727;
    /** @drawable/alert_red_normal*/
    public static final int alert_red_normal=2131231728;
    /** @drawable/alert_white_01*/
    public static final int alert_white_01=2131231729;
    /** @drawable/alert_white_02*/
    public static final int alert_white_02=2131231730;
    /** @drawable/alert_white_03*/
    public static final int alert_white_03=2131231731;
    /** @drawable/alert_white_04*/
    public static final int alert_white_04=2131231732;
    /** @drawable/alert_white_05*/
    public static final int alert_white_05=2131231733;
    /** @drawable/alert_white_06*/
    public static final int alert_white_06=2131231734;
    /** @drawable/alert_white_07*/
    public static final int alert_white_07=2131231735;
    /** @drawable/alert_white_08*/
    public static final int alert_white_08=2131231736;
    /** @drawable/alert_white_09*/
    public static final int alert_white_09=2131231737;
    /** @drawable/alert_white_10*/
    public static final int alert_white_10=2131231738;
    /** @drawable/alert_white_11*/
    public static final int alert_white_11=2131231739;
    /** @drawable/alert_white_12*/
    public static final int alert_white_12=2131231740;
    /** @drawable/alert_white_13*/
    public static final int alert_white_13=2131231741;
    /** @drawable/alert_white_14*/
    public static final int alert_white_14=2131231742;
    /** @drawable/alert_white_15*/
    public static final int alert_white_15=2131231743;
    /** @drawable/alert_white_16*/
    public static final int alert_white_16=2131231744;
    /** @drawable/alert_white_17*/
    public static final int alert_white_17=2131231745;
    /** @drawable/alert_white_18*/
    public static final int alert_white_18=2131231746;
    /** @drawable/alert_white_19*/
    public static final int alert_white_19=2131231747;
    /** @drawable/alert_white_20*/
    public static final int alert_white_20=2131231748;
    /** @drawable/alert_white_21*/
    public static final int alert_white_21=2131231749;
    /** @drawable/alert_white_22*/
    public static final int alert_white_22=2131231750;
    /** @drawable/alert_white_23*/
    public static final int alert_white_23=2131231751;
    /** @drawable/alert_white_24*/
    public static final int alert_white_24=2131231752;
    /** @drawable/alert_white_25*/
    public static final int alert_white_25=2131231753;
    /** @drawable/alert_white_26*/
    public static final int alert_white_26=2131231754;
    /** @drawable/alert_white_27*/
    public static final int alert_white_27=2131231755;
    /** @drawable/alert_white_28*/
    public static final int alert_white_28=2131231756;
    /** @drawable/alert_white_29*/
    public static final int alert_white_29=2131231757;
    /** @drawable/alert_white_30*/
    public static final int alert_white_30=2131231758;
    /** @drawable/alert_white_31*/
    public static final int alert_white_31=2131231759;
    /** @drawable/alert_white_32*/
    public static final int alert_white_32=2131231760;
    /** @drawable/alert_white_33*/
    public static final int alert_white_33=2131231761;
    /** @drawable/alert_white_34*/
    public static final int alert_white_34=2131231762;
    /** @drawable/alert_white_35*/
    public static final int alert_white_35=2131231763;
    /** @drawable/alert_white_36*/
    public static final int alert_white_36=2131231764;
    /** @drawable/alert_white_37*/
    public static final int alert_white_37=2131231765;
    /** @drawable/alert_yellow_normal*/
    public static final int alert_yellow_normal=2131231766;
    /** @drawable/ali_pay_fes*/
    public static final int ali_pay_fes=2131231767;
    /** @drawable/alipay_icon*/
    public static final int alipay_icon=2131231768;
    /** @drawable/all_card_updated_finish*/
    public static final int all_card_updated_finish=2131231769;
    /** @drawable/anim_drawable_collect*/
    public static final int anim_drawable_collect=2131231770;
    /** @drawable/anim_drawable_collect_detail*/
    public static final int anim_drawable_collect_detail=2131231771;
    /** @drawable/ant_forest_bg*/
    public static final int ant_forest_bg=2131231772;
    /** @drawable/ant_forest_bg_night*/
    public static final int ant_forest_bg_night=2131231773;
    /** @drawable/ant_forest_bind_bottom_textview_light_round_border*/
    public static final int ant_forest_bind_bottom_textview_light_round_border=2131231774;
    /** @drawable/ant_forest_bind_bottom_textview_round_border*/
    public static final int ant_forest_bind_bottom_textview_round_border=2131231775;
    /** @drawable/ant_forest_bind_bottom_textview_rounder_border_selector*/
    public static final int ant_forest_bind_bottom_textview_rounder_border_selector=2131231776;
    /** @drawable/ant_forest_cp_bind_pre*/
    public static final int ant_forest_cp_bind_pre=2131231777;
    /** @drawable/ant_forest_cp_bind_pre_night*/
    public static final int ant_forest_cp_bind_pre_night=2131231778;
    /** @drawable/ant_forest_icon*/
    public static final int ant_forest_icon=2131231779;
    /** @drawable/app_countdown_day_card_icon*/
    public static final int app_countdown_day_card_icon=2131231780;
    /** @drawable/app_recommand_card_icon*/
    public static final int app_recommand_card_icon=2131231782;
    /** @drawable/app_timer_card_icon*/
    public static final int app_timer_card_icon=2131231785;
    /** @drawable/app_upgrade_hint*/
    public static final int app_upgrade_hint=2131231786;
    /** @drawable/applet_card_defalut_image*/
    public static final int applet_card_defalut_image=2131231789;
    /** @drawable/applet_card_icon*/
    public static final int applet_card_icon=2131231790;
    /** @drawable/applet_recommand_default*/
    public static final int applet_recommand_default=2131231791;
    /** @drawable/applet_recommand_next*/
    public static final int applet_recommand_next=2131231792;
    /** @drawable/arrow*/
    public static final int arrow=2131231794;
    /** @drawable/back_to_festival_venue*/
    public static final int back_to_festival_venue=2131231803;
    /** @drawable/back_top_image*/
    public static final int back_top_image=2131231804;
    /** @drawable/banner_default_drawable*/
    public static final int banner_default_drawable=2131231806;
    /** @drawable/beescactus01*/
    public static final int beescactus01=2131231807;
    /** @drawable/beescactus02*/
    public static final int beescactus02=2131231808;
    /** @drawable/beescactus03*/
    public static final int beescactus03=2131231809;
    /** @drawable/beesmap*/
    public static final int beesmap=2131231810;
    /** @drawable/bg_weather_card_alert*/
    public static final int bg_weather_card_alert=2131231811;
    /** @drawable/bg_weather_card_alert_night*/
    public static final int bg_weather_card_alert_night=2131231812;
    /** @drawable/bird1*/
    public static final int bird1=2131231813;
    /** @drawable/bird2*/
    public static final int bird2=2131231814;
    /** @drawable/blue_bullet*/
    public static final int blue_bullet=2131231815;
    /** @drawable/bomb_award*/
    public static final int bomb_award=2131231816;
    /** @drawable/bottom_enter_jovi_icon*/
    public static final int bottom_enter_jovi_icon=2131231817;
    /** @drawable/brand_ad_slogan_bg*/
    public static final int brand_ad_slogan_bg=2131231819;
    /** @drawable/browser_card_icon*/
    public static final int browser_card_icon=2131231825;
    /** @drawable/btn__aircrafbattle_start*/
    public static final int btn__aircrafbattle_start=2131231828;
    /** @drawable/btn_adopt*/
    public static final int btn_adopt=2131231829;
    /** @drawable/btn_aircrafbattle_continue*/
    public static final int btn_aircrafbattle_continue=2131231830;
    /** @drawable/btn_aircrafbattle_replayt*/
    public static final int btn_aircrafbattle_replayt=2131231831;
    /** @drawable/btn_auto*/
    public static final int btn_auto=2131231832;
    /** @drawable/btn_autoing*/
    public static final int btn_autoing=2131231833;
    /** @drawable/btn_checkbox_checked_mtrl*/
    public static final int btn_checkbox_checked_mtrl=2131231834;
    /** @drawable/btn_checkbox_checked_to_unchecked_mtrl_animation*/
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=2131231835;
    /** @drawable/btn_checkbox_unchecked_mtrl*/
    public static final int btn_checkbox_unchecked_mtrl=2131231836;
    /** @drawable/btn_checkbox_unchecked_to_checked_mtrl_animation*/
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=2131231837;
    /** @drawable/btn_continue*/
    public static final int btn_continue=2131231838;
    /** @drawable/btn_game_over*/
    public static final int btn_game_over=2131231839;
    /** @drawable/btn_game_over_huo*/
    public static final int btn_game_over_huo=2131231840;
    /** @drawable/btn_jump_to_skin*/
    public static final int btn_jump_to_skin=2131231841;
    /** @drawable/btn_radio_off_mtrl*/
    public static final int btn_radio_off_mtrl=2131231842;
    /** @drawable/btn_radio_off_to_on_mtrl_animation*/
    public static final int btn_radio_off_to_on_mtrl_animation=2131231843;
    /** @drawable/btn_radio_on_mtrl*/
    public static final int btn_radio_on_mtrl=2131231844;
    /** @drawable/btn_radio_on_to_off_mtrl_animation*/
    public static final int btn_radio_on_to_off_mtrl_animation=2131231845;
    /** @drawable/btn_replay*/
    public static final int btn_replay=2131231846;
    /** @drawable/btn_start_game*/
    public static final int btn_start_game=2131231847;
    /** @drawable/btscore0*/
    public static final int btscore0=2131231848;
    /** @drawable/btscore1*/
    public static final int btscore1=2131231849;
    /** @drawable/btscore2*/
    public static final int btscore2=2131231850;
    /** @drawable/btscore3*/
    public static final int btscore3=2131231851;
    /** @drawable/btscore4*/
    public static final int btscore4=2131231852;
    /** @drawable/btscore5*/
    public static final int btscore5=2131231853;
    /** @drawable/btscore6*/
    public static final int btscore6=2131231854;
    /** @drawable/btscore7*/
    public static final int btscore7=2131231855;
    /** @drawable/btscore8*/
    public static final int btscore8=2131231856;
    /** @drawable/btscore9*/
    public static final int btscore9=2131231857;
    /** @drawable/bubble_long_image*/
    public static final int bubble_long_image=2131231858;
    /** @drawable/bubble_short_image*/
    public static final int bubble_short_image=2131231859;
    /** @drawable/bubble_with_arrow_bg*/
    public static final int bubble_with_arrow_bg=2131231860;
    /** @drawable/bullet_award*/
    public static final int bullet_award=2131231861;
    /** @drawable/cactus01*/
    public static final int cactus01=2131231864;
    /** @drawable/cactus02*/
    public static final int cactus02=2131231865;
    /** @drawable/cactus03*/
    public static final int cactus03=2131231866;
    /** @drawable/calculator_card_icon*/
    public static final int calculator_card_icon=2131231867;
    /** @drawable/calculator_dot*/
    public static final int calculator_dot=2131231868;
    /** @drawable/calendar_card_icon*/
    public static final int calendar_card_icon=2131231869;
    /** @drawable/calendar_event_dot*/
    public static final int calendar_event_dot=2131231870;
    /** @drawable/calendar_event_dot_dark*/
    public static final int calendar_event_dot_dark=2131231871;
    /** @drawable/calendar_next_month_disable*/
    public static final int calendar_next_month_disable=2131231872;
    /** @drawable/calendar_next_month_enable*/
    public static final int calendar_next_month_enable=2131231873;
    /** @drawable/calendar_next_month_enable_night*/
    public static final int calendar_next_month_enable_night=2131231874;
    /** @drawable/calendar_pre_month_disable*/
    public static final int calendar_pre_month_disable=2131231875;
    /** @drawable/calendar_pre_month_enable*/
    public static final int calendar_pre_month_enable=2131231876;
    /** @drawable/calendar_pre_month_enable_night*/
    public static final int calendar_pre_month_enable_night=2131231877;
    /** @drawable/calendar_reminder_card*/
    public static final int calendar_reminder_card=2131231878;
    /** @drawable/calendar_reminder_card_os6*/
    public static final int calendar_reminder_card_os6=2131231879;
    /** @drawable/calendar_reminder_card_os6_night*/
    public static final int calendar_reminder_card_os6_night=2131231880;
    /** @drawable/calendar_selected_day_bg*/
    public static final int calendar_selected_day_bg=2131231881;
    /** @drawable/calendar_selected_day_night_bg*/
    public static final int calendar_selected_day_night_bg=2131231882;
    /** @drawable/calendar_today_bg*/
    public static final int calendar_today_bg=2131231883;
    /** @drawable/can_fold*/
    public static final int can_fold=2131231884;
    /** @drawable/card_bg*/
    public static final int card_bg=2131231885;
    /** @drawable/card_bg_bottom_area*/
    public static final int card_bg_bottom_area=2131231886;
    /** @drawable/card_bg_bottom_area_dark_mode*/
    public static final int card_bg_bottom_area_dark_mode=2131231887;
    /** @drawable/card_bg_hint*/
    public static final int card_bg_hint=2131231888;
    /** @drawable/card_bg_new*/
    public static final int card_bg_new=2131231889;
    /** @drawable/card_bg_new_os50*/
    public static final int card_bg_new_os50=2131231890;
    /** @drawable/card_bg_night*/
    public static final int card_bg_night=2131231891;
    /** @drawable/card_bg_night_new*/
    public static final int card_bg_night_new=2131231892;
    /** @drawable/card_bg_night_new_os50*/
    public static final int card_bg_night_new_os50=2131231893;
    /** @drawable/card_bg_normal_1*/
    public static final int card_bg_normal_1=2131231894;
    /** @drawable/card_bg_top_area*/
    public static final int card_bg_top_area=2131231895;
    /** @drawable/card_bg_top_area_dark_mode*/
    public static final int card_bg_top_area_dark_mode=2131231896;
    /** @drawable/card_bg_top_area_dark_mode_os50*/
    public static final int card_bg_top_area_dark_mode_os50=2131231897;
    /** @drawable/card_bg_norsabex*/
    public static final int card_bg_norsabex=2131231898;
    /** @drawable/card_category_empty_image*/
    public static final int card_category_empty_image=2131231899;
    /** @drawable/card_commuter_icon_bus*/
    public static final int card_commuter_icon_bus=2131231900;
    /** @drawable/card_commuter_icon_bus_white*/
    public static final int card_commuter_icon_bus_white=2131231901;
    /** @drawable/card_commuter_icon_driving*/
    public static final int card_commuter_icon_driving=2131231902;
    /** @drawable/card_commuter_icon_driving_white*/
    public static final int card_commuter_icon_driving_white=2131231903;
    /** @drawable/card_default_icon*/
    public static final int card_default_icon=2131231904;
    /** @drawable/card_detail_bottom_textview_light_round_border*/
    public static final int card_detail_bottom_textview_light_round_border=2131231905;
    /** @drawable/card_detail_bottom_textview_round_border*/
    public static final int card_detail_bottom_textview_round_border=2131231906;
    /** @drawable/card_detail_bottom_textview_round_border_no_click*/
    public static final int card_detail_bottom_textview_round_border_no_click=2131231907;
    /** @drawable/card_detail_bottom_textview_rounder_border_selector*/
    public static final int card_detail_bottom_textview_rounder_border_selector=2131231908;
    /** @drawable/card_hint_view_close_btn*/
    public static final int card_hint_view_close_btn=2131231909;
    /** @drawable/card_hint_view_close_btn_selector*/
    public static final int card_hint_view_close_btn_selector=2131231910;
    /** @drawable/card_hint_view_close_selector*/
    public static final int card_hint_view_close_selector=2131231911;
    /** @drawable/card_icon_shade_45*/
    public static final int card_icon_shade_45=2131231912;
    /** @drawable/card_icon_shade_48*/
    public static final int card_icon_shade_48=2131231913;
    /** @drawable/card_icon_shade_60*/
    public static final int card_icon_shade_60=2131231914;
    /** @drawable/card_list_category_image*/
    public static final int card_list_category_image=2131231915;
    /** @drawable/card_list_hot_topic_image*/
    public static final int card_list_hot_topic_image=2131231916;
    /** @drawable/card_list_new_card_image*/
    public static final int card_list_new_card_image=2131231917;
    /** @drawable/card_managent_icon_icoosecure*/
    public static final int card_managent_icon_icoosecure=2131231918;
    /** @drawable/card_managent_icon_music*/
    public static final int card_managent_icon_music=2131231919;
    /** @drawable/card_managent_icon_note*/
    public static final int card_managent_icon_note=2131231920;
    /** @drawable/card_more*/
    public static final int card_more=2131231921;
    /** @drawable/card_recommand_banner_black_background*/
    public static final int card_recommand_banner_black_background=2131231922;
    /** @drawable/card_recommand_bg_normal*/
    public static final int card_recommand_bg_normal=2131231923;
    /** @drawable/card_recommand_list_item_background_selector*/
    public static final int card_recommand_list_item_background_selector=2131231924;
    /** @drawable/card_recommend_add_icon*/
    public static final int card_recommend_add_icon=2131231925;
    /** @drawable/card_recommend_op_multi_default_image*/
    public static final int card_recommend_op_multi_default_image=2131231926;
    /** @drawable/card_recommend_op_single_tag_background*/
    public static final int card_recommend_op_single_tag_background=2131231927;
    /** @drawable/card_recommend_search_box_bg*/
    public static final int card_recommend_search_box_bg=2131231928;
    /** @drawable/card_recommend_search_box_bg_night*/
    public static final int card_recommend_search_box_bg_night=2131231929;
    /** @drawable/card_recommend_search_box_bg_os6*/
    public static final int card_recommend_search_box_bg_os6=2131231930;
    /** @drawable/card_recommend_store_search_box_bg*/
    public static final int card_recommend_store_search_box_bg=2131231931;
    /** @drawable/card_setting_no_selected_no_click*/
    public static final int card_setting_no_selected_no_click=2131231932;
    /** @drawable/card_shop_enter_image_state_one*/
    public static final int card_shop_enter_image_state_one=2131231933;
    /** @drawable/card_shop_icon_bg*/
    public static final int card_shop_icon_bg=2131231934;
    /** @drawable/card_title_expand_icon*/
    public static final int card_title_expand_icon=2131231935;
    /** @drawable/card_title_expand_icon_white*/
    public static final int card_title_expand_icon_white=2131231936;
    /** @drawable/card_title_more_icon*/
    public static final int card_title_more_icon=2131231937;
    /** @drawable/card_title_more_icon_white*/
    public static final int card_title_more_icon_white=2131231938;
    /** @drawable/card_update_textview_round_border_grey*/
    public static final int card_update_textview_round_border_grey=2131231939;
    /** @drawable/card_view_custom_bottom_btn_bg*/
    public static final int card_view_custom_bottom_btn_bg=2131231940;
    /** @drawable/card_view_custom_bottom_btn_bg_dark*/
    public static final int card_view_custom_bottom_btn_bg_dark=2131231941;
    /** @drawable/cards_update_load_icon*/
    public static final int cards_update_load_icon=2131231942;
    /** @drawable/cardstore_ic_title_back_arrow_white*/
    public static final int cardstore_ic_title_back_arrow_white=2131231943;
    /** @drawable/cardstore_title_back_arrow_white_jovi_os*/
    public static final int cardstore_title_back_arrow_white_jovi_os=2131231944;
    /** @drawable/ccrgt_bg*/
    public static final int ccrgt_bg=2131231945;
    /** @drawable/ccrgt_bg_night*/
    public static final int ccrgt_bg_night=2131231946;
    /** @drawable/ccrgt_bg_os6*/
    public static final int ccrgt_bg_os6=2131231947;
    /** @drawable/ccrgt_bg_os6_night*/
    public static final int ccrgt_bg_os6_night=2131231948;
    /** @drawable/check_box_is_selected*/
    public static final int check_box_is_selected=2131231949;
    /** @drawable/check_box_no_selected*/
    public static final int check_box_no_selected=2131231950;
    /** @drawable/checkbox_selector*/
    public static final int checkbox_selector=2131231951;
    /** @drawable/child_boy2*/
    public static final int child_boy2=2131231952;
    /** @drawable/child_girl2*/
    public static final int child_girl2=2131231953;
    /** @drawable/childrenmode_card_icon*/
    public static final int childrenmode_card_icon=2131231954;
    /** @drawable/china_railway_cp_bind_pre*/
    public static final int china_railway_cp_bind_pre=2131231955;
    /** @drawable/china_railway_cp_bind_pre_night*/
    public static final int china_railway_cp_bind_pre_night=2131231956;
    /** @drawable/city_card_cover*/
    public static final int city_card_cover=2131231960;
    /** @drawable/city_recommend_card_icon*/
    public static final int city_recommend_card_icon=2131231961;
    /** @drawable/city_recommend_card_more_icon*/
    public static final int city_recommend_card_more_icon=2131231962;
    /** @drawable/city_recommend_card_tv_bg*/
    public static final int city_recommend_card_tv_bg=2131231963;
    /** @drawable/city_recommendcard_location_bg*/
    public static final int city_recommendcard_location_bg=2131231964;
    /** @drawable/city_recommendcard_sightname_bg*/
    public static final int city_recommendcard_sightname_bg=2131231965;
    /** @drawable/click_btn_unselected_drwable*/
    public static final int click_btn_unselected_drwable=2131231968;
    /** @drawable/click_toast_background*/
    public static final int click_toast_background=2131231970;
    /** @drawable/click_toast_background_dark*/
    public static final int click_toast_background_dark=2131231971;
    /** @drawable/click_toast_user_growth_background*/
    public static final int click_toast_user_growth_background=2131231972;
    /** @drawable/clone_flag*/
    public static final int clone_flag=2131231973;
    /** @drawable/clone_flag_normal*/
    public static final int clone_flag_normal=2131231974;
    /** @drawable/close_app_bridge*/
    public static final int close_app_bridge=2131231975;
    /** @drawable/close_open_0*/
    public static final int close_open_0=2131231976;
    /** @drawable/close_open_1*/
    public static final int close_open_1=2131231977;
    /** @drawable/close_open_10*/
    public static final int close_open_10=2131231978;
    /** @drawable/close_open_11*/
    public static final int close_open_11=2131231979;
    /** @drawable/close_open_12*/
    public static final int close_open_12=2131231980;
    /** @drawable/close_open_13*/
    public static final int close_open_13=2131231981;
    /** @drawable/close_open_14*/
    public static final int close_open_14=2131231982;
    /** @drawable/close_open_15*/
    public static final int close_open_15=2131231983;
    /** @drawable/close_open_16*/
    public static final int close_open_16=2131231984;
    /** @drawable/close_open_17*/
    public static final int close_open_17=2131231985;
    /** @drawable/close_open_18*/
    public static final int close_open_18=2131231986;
    /** @drawable/close_open_19*/
    public static final int close_open_19=2131231987;
    /** @drawable/close_open_2*/
    public static final int close_open_2=2131231988;
    /** @drawable/close_open_20*/
    public static final int close_open_20=2131231989;
    /** @drawable/close_open_21*/
    public static final int close_open_21=2131231990;
    /** @drawable/close_open_22*/
    public static final int close_open_22=2131231991;
    /** @drawable/close_open_23*/
    public static final int close_open_23=2131231992;
    /** @drawable/close_open_24*/
    public static final int close_open_24=2131231993;
    /** @drawable/close_open_25*/
    public static final int close_open_25=2131231994;
    /** @drawable/close_open_26*/
    public static final int close_open_26=2131231995;
    /** @drawable/close_open_27*/
    public static final int close_open_27=2131231996;
    /** @drawable/close_open_28*/
    public static final int close_open_28=2131231997;
    /** @drawable/close_open_29*/
    public static final int close_open_29=2131231998;
    /** @drawable/close_open_3*/
    public static final int close_open_3=2131231999;
    /** @drawable/close_open_30*/
    public static final int close_open_30=2131232000;
    /** @drawable/close_open_31*/
    public static final int close_open_31=2131232001;
    /** @drawable/close_open_32*/
    public static final int close_open_32=2131232002;
    /** @drawable/close_open_33*/
    public static final int close_open_33=2131232003;
    /** @drawable/close_open_34*/
    public static final int close_open_34=2131232004;
    /** @drawable/close_open_35*/
    public static final int close_open_35=2131232005;
    /** @drawable/close_open_36*/
    public static final int close_open_36=2131232006;
    /** @drawable/close_open_37*/
    public static final int close_open_37=2131232007;
    /** @drawable/close_open_38*/
    public static final int close_open_38=2131232008;
    /** @drawable/close_open_39*/
    public static final int close_open_39=2131232009;
    /** @drawable/close_open_4*/
    public static final int close_open_4=2131232010;
    /** @drawable/close_open_40*/
    public static final int close_open_40=2131232011;
    /** @drawable/close_open_41*/
    public static final int close_open_41=2131232012;
    /** @drawable/close_open_42*/
    public static final int close_open_42=2131232013;
    /** @drawable/close_open_43*/
    public static final int close_open_43=2131232014;
    /** @drawable/close_open_44*/
    public static final int close_open_44=2131232015;
    /** @drawable/close_open_45*/
    public static final int close_open_45=2131232016;
    /** @drawable/close_open_46*/
    public static final int close_open_46=2131232017;
    /** @drawable/close_open_47*/
    public static final int close_open_47=2131232018;
    /** @drawable/close_open_48*/
    public static final int close_open_48=2131232019;
    /** @drawable/close_open_49*/
    public static final int close_open_49=2131232020;
    /** @drawable/close_open_5*/
    public static final int close_open_5=2131232021;
    /** @drawable/close_open_50*/
    public static final int close_open_50=2131232022;
    /** @drawable/close_open_51*/
    public static final int close_open_51=2131232023;
    /** @drawable/close_open_52*/
    public static final int close_open_52=2131232024;
    /** @drawable/close_open_53*/
    public static final int close_open_53=2131232025;
    /** @drawable/close_open_54*/
    public static final int close_open_54=2131232026;
    /** @drawable/close_open_55*/
    public static final int close_open_55=2131232027;
    /** @drawable/close_open_56*/
    public static final int close_open_56=2131232028;
    /** @drawable/close_open_57*/
    public static final int close_open_57=2131232029;
    /** @drawable/close_open_58*/
    public static final int close_open_58=2131232030;
    /** @drawable/close_open_59*/
    public static final int close_open_59=2131232031;
    /** @drawable/close_open_6*/
    public static final int close_open_6=2131232032;
    /** @drawable/close_open_7*/
    public static final int close_open_7=2131232033;
    /** @drawable/close_open_8*/
    public static final int close_open_8=2131232034;
    /** @drawable/close_open_9*/
    public static final int close_open_9=2131232035;
    /** @drawable/cm_bubble*/
    public static final int cm_bubble=2131232036;
    /** @drawable/cm_module_b_report_bg*/
    public static final int cm_module_b_report_bg=2131232037;
    /** @drawable/cm_recent_bg*/
    public static final int cm_recent_bg=2131232038;
    /** @drawable/cm_right_arrow*/
    public static final int cm_right_arrow=2131232039;
    /** @drawable/collection_guide*/
    public static final int collection_guide=2131232040;
    /** @drawable/collection_word_list_bg_color*/
    public static final int collection_word_list_bg_color=2131232041;
    /** @drawable/common_button_bg_normal_corner_4dp*/
    public static final int common_button_bg_normal_corner_4dp=2131232044;
    /** @drawable/common_card_title_expand_image*/
    public static final int common_card_title_expand_image=2131232045;
    /** @drawable/common_right_arrow*/
    public static final int common_right_arrow=2131232046;
    /** @drawable/commuting*/
    public static final int commuting=2131232166;
    /** @drawable/comprehensive_panel_in_detail_bg*/
    public static final int comprehensive_panel_in_detail_bg=2131232167;
    /** @drawable/contact_card_add_starred_contact*/
    public static final int contact_card_add_starred_contact=2131232168;
    /** @drawable/contact_card_default_photo*/
    public static final int contact_card_default_photo=2131232169;
    /** @drawable/contact_card_default_photo_night*/
    public static final int contact_card_default_photo_night=2131232170;
    /** @drawable/contact_card_empty_icon*/
    public static final int contact_card_empty_icon=2131232171;
    /** @drawable/contact_card_icon*/
    public static final int contact_card_icon=2131232172;
    /** @drawable/contact_card_photo_shade*/
    public static final int contact_card_photo_shade=2131232173;
    /** @drawable/contacts_secondary_indexer*/
    public static final int contacts_secondary_indexer=2131232174;
    /** @drawable/contacts_secondary_indexer_under*/
    public static final int contacts_secondary_indexer_under=2131232175;
    /** @drawable/countdown_check_box*/
    public static final int countdown_check_box=2131232178;
    /** @drawable/countdown_check_box_normal*/
    public static final int countdown_check_box_normal=2131232179;
    /** @drawable/countdown_check_box_select*/
    public static final int countdown_check_box_select=2131232180;
    /** @drawable/countdown_day_delete_bg*/
    public static final int countdown_day_delete_bg=2131232181;
    /** @drawable/countdown_day_delete_icon*/
    public static final int countdown_day_delete_icon=2131232182;
    /** @drawable/countdown_day_delete_icon_night*/
    public static final int countdown_day_delete_icon_night=2131232183;
    /** @drawable/cp_12306_icon*/
    public static final int cp_12306_icon=2131232184;
    /** @drawable/cp_ant_forest_icon*/
    public static final int cp_ant_forest_icon=2131232185;
    /** @drawable/cp_bind_icon_foreground*/
    public static final int cp_bind_icon_foreground=2131232186;
    /** @drawable/cp_ccrgt_card_icon*/
    public static final int cp_ccrgt_card_icon=2131232187;
    /** @drawable/cp_morning_express_icon*/
    public static final int cp_morning_express_icon=2131232188;
    /** @drawable/cp_tongcheng_icon*/
    public static final int cp_tongcheng_icon=2131232189;
    /** @drawable/cp_norsabex_icon*/
    public static final int cp_norsabex_icon=2131232190;
    /** @drawable/dark_theme_window_background*/
    public static final int dark_theme_window_background=2131232191;
    /** @drawable/default_expand_card*/
    public static final int default_expand_card=2131232192;
    /** @drawable/default_icon*/
    public static final int default_icon=2131232193;
    /** @drawable/delete_card*/
    public static final int delete_card=2131232194;
    /** @drawable/delete_icon*/
    public static final int delete_icon=2131232195;
    /** @drawable/delete_icon_night*/
    public static final int delete_icon_night=2131232196;
    /** @drawable/delete_icon_os50_night*/
    public static final int delete_icon_os50_night=2131232197;
    /** @drawable/delete_search*/
    public static final int delete_search=2131232198;
    /** @drawable/dialog_top_banner*/
    public static final int dialog_top_banner=2131232205;
    /** @drawable/digit0*/
    public static final int digit0=2131232206;
    /** @drawable/digit1*/
    public static final int digit1=2131232207;
    /** @drawable/digit2*/
    public static final int digit2=2131232208;
    /** @drawable/digit3*/
    public static final int digit3=2131232209;
    /** @drawable/digit4*/
    public static final int digit4=2131232210;
    /** @drawable/digit5*/
    public static final int digit5=2131232211;
    /** @drawable/digit6*/
    public static final int digit6=2131232212;
    /** @drawable/digit7*/
    public static final int digit7=2131232213;
    /** @drawable/digit8*/
    public static final int digit8=2131232214;
    /** @drawable/digit9*/
    public static final int digit9=2131232215;
    /** @drawable/dinosaur*/
    public static final int dinosaur=2131232216;
    /** @drawable/dinosaur_icon*/
    public static final int dinosaur_icon=2131232217;
    /** @drawable/dinosaur_recovery_default_skin*/
    public static final int dinosaur_recovery_default_skin=2131232218;
    /** @drawable/dinosaur_skin_bees*/
    public static final int dinosaur_skin_bees=2131232219;
    /** @drawable/dinosaur_skin_bees_choice*/
    public static final int dinosaur_skin_bees_choice=2131232220;
    /** @drawable/dinosaur_skin_bees_lock*/
    public static final int dinosaur_skin_bees_lock=2131232221;
    /** @drawable/dinosaur_skin_bg*/
    public static final int dinosaur_skin_bg=2131232222;
    /** @drawable/dinosaur_skin_buy_icon*/
    public static final int dinosaur_skin_buy_icon=2131232223;
    /** @drawable/dinosaur_skin_choice*/
    public static final int dinosaur_skin_choice=2131232224;
    /** @drawable/dinosaur_skin_defaut*/
    public static final int dinosaur_skin_defaut=2131232225;
    /** @drawable/dinosaur_skin_defaut_choice*/
    public static final int dinosaur_skin_defaut_choice=2131232226;
    /** @drawable/dinosaur_skin_green*/
    public static final int dinosaur_skin_green=2131232227;
    /** @drawable/dinosaur_skin_green_choice*/
    public static final int dinosaur_skin_green_choice=2131232228;
    /** @drawable/dinosaur_skin_green_lock*/
    public static final int dinosaur_skin_green_lock=2131232229;
    /** @drawable/dinosaur_skin_hot*/
    public static final int dinosaur_skin_hot=2131232230;
    /** @drawable/dinosaur_skin_hot_choice*/
    public static final int dinosaur_skin_hot_choice=2131232231;
    /** @drawable/dinosaur_skin_hot_lock*/
    public static final int dinosaur_skin_hot_lock=2131232232;
    /** @drawable/dinosaur_skin_panda*/
    public static final int dinosaur_skin_panda=2131232233;
    /** @drawable/dinosaur_skin_panda_choice*/
    public static final int dinosaur_skin_panda_choice=2131232234;
    /** @drawable/dinosaur_skin_panda_lock*/
    public static final int dinosaur_skin_panda_lock=2131232235;
    /** @drawable/dinosaur_skin_wait*/
    public static final int dinosaur_skin_wait=2131232236;
    /** @drawable/divider_card*/
    public static final int divider_card=2131232237;
    /** @drawable/divider_card_night*/
    public static final int divider_card_night=2131232238;
    /** @drawable/divider_line*/
    public static final int divider_line=2131232239;
    /** @drawable/dog_talk*/
    public static final int dog_talk=2131232241;
    /** @drawable/drag_forbidden_bg*/
    public static final int drag_forbidden_bg=2131232244;
    /** @drawable/drag_forbidden_bg_rtl*/
    public static final int drag_forbidden_bg_rtl=2131232245;
    /** @drawable/drag_list_divider*/
    public static final int drag_list_divider=2131232246;
    /** @drawable/drag_list_divider_fos9*/
    public static final int drag_list_divider_fos9=2131232247;
    /** @drawable/drag_to_launcher_bg*/
    public static final int drag_to_launcher_bg=2131232248;
    /** @drawable/drag_to_launcher_bg_night*/
    public static final int drag_to_launcher_bg_night=2131232249;
    /** @drawable/drag_to_launcher_bg_night_rtl*/
    public static final int drag_to_launcher_bg_night_rtl=2131232250;
    /** @drawable/drag_to_launcher_bg_rtl*/
    public static final int drag_to_launcher_bg_rtl=2131232251;
    /** @drawable/edit_sort*/
    public static final int edit_sort=2131232254;
    /** @drawable/edit_sort_icon*/
    public static final int edit_sort_icon=2131232255;
    /** @drawable/edit_sort_icon_night*/
    public static final int edit_sort_icon_night=2131232256;
    /** @drawable/expand_icon*/
    public static final int expand_icon=2131232262;
    /** @drawable/express_guide_image_os6*/
    public static final int express_guide_image_os6=2131232264;
    /** @drawable/express_guide_image_os6_night*/
    public static final int express_guide_image_os6_night=2131232265;
    /** @drawable/favorite_0*/
    public static final int favorite_0=2131232266;
    /** @drawable/favorite_1*/
    public static final int favorite_1=2131232267;
    /** @drawable/favorite_10*/
    public static final int favorite_10=2131232268;
    /** @drawable/favorite_11*/
    public static final int favorite_11=2131232269;
    /** @drawable/favorite_12*/
    public static final int favorite_12=2131232270;
    /** @drawable/favorite_13*/
    public static final int favorite_13=2131232271;
    /** @drawable/favorite_14*/
    public static final int favorite_14=2131232272;
    /** @drawable/favorite_15*/
    public static final int favorite_15=2131232273;
    /** @drawable/favorite_16*/
    public static final int favorite_16=2131232274;
    /** @drawable/favorite_17*/
    public static final int favorite_17=2131232275;
    /** @drawable/favorite_18*/
    public static final int favorite_18=2131232276;
    /** @drawable/favorite_19*/
    public static final int favorite_19=2131232277;
    /** @drawable/favorite_2*/
    public static final int favorite_2=2131232278;
    /** @drawable/favorite_20*/
    public static final int favorite_20=2131232279;
    /** @drawable/favorite_21*/
    public static final int favorite_21=2131232280;
    /** @drawable/favorite_22*/
    public static final int favorite_22=2131232281;
    /** @drawable/favorite_23*/
    public static final int favorite_23=2131232282;
    /** @drawable/favorite_24*/
    public static final int favorite_24=2131232283;
    /** @drawable/favorite_25*/
    public static final int favorite_25=2131232284;
    /** @drawable/favorite_26*/
    public static final int favorite_26=2131232285;
    /** @drawable/favorite_27*/
    public static final int favorite_27=2131232286;
    /** @drawable/favorite_28*/
    public static final int favorite_28=2131232287;
    /** @drawable/favorite_29*/
    public static final int favorite_29=2131232288;
    /** @drawable/favorite_3*/
    public static final int favorite_3=2131232289;
    /** @drawable/favorite_30*/
    public static final int favorite_30=2131232290;
    /** @drawable/favorite_31*/
    public static final int favorite_31=2131232291;
    /** @drawable/favorite_32*/
    public static final int favorite_32=2131232292;
    /** @drawable/favorite_33*/
    public static final int favorite_33=2131232293;
    /** @drawable/favorite_34*/
    public static final int favorite_34=2131232294;
    /** @drawable/favorite_4*/
    public static final int favorite_4=2131232295;
    /** @drawable/favorite_5*/
    public static final int favorite_5=2131232296;
    /** @drawable/favorite_6*/
    public static final int favorite_6=2131232297;
    /** @drawable/favorite_7*/
    public static final int favorite_7=2131232298;
    /** @drawable/favorite_8*/
    public static final int favorite_8=2131232299;
    /** @drawable/favorite_9*/
    public static final int favorite_9=2131232300;
    /** @drawable/favorite_app_icon*/
    public static final int favorite_app_icon=2131232301;
    /** @drawable/favorite_app_icon_new*/
    public static final int favorite_app_icon_new=2131232302;
    /** @drawable/favorite_auth_guide*/
    public static final int favorite_auth_guide=2131232303;
    /** @drawable/favorite_card_thumbnail_expand_image*/
    public static final int favorite_card_thumbnail_expand_image=2131232304;
    /** @drawable/favorite_detail_0*/
    public static final int favorite_detail_0=2131232305;
    /** @drawable/favorite_detail_1*/
    public static final int favorite_detail_1=2131232306;
    /** @drawable/favorite_detail_10*/
    public static final int favorite_detail_10=2131232307;
    /** @drawable/favorite_detail_11*/
    public static final int favorite_detail_11=2131232308;
    /** @drawable/favorite_detail_12*/
    public static final int favorite_detail_12=2131232309;
    /** @drawable/favorite_detail_13*/
    public static final int favorite_detail_13=2131232310;
    /** @drawable/favorite_detail_14*/
    public static final int favorite_detail_14=2131232311;
    /** @drawable/favorite_detail_15*/
    public static final int favorite_detail_15=2131232312;
    /** @drawable/favorite_detail_16*/
    public static final int favorite_detail_16=2131232313;
    /** @drawable/favorite_detail_17*/
    public static final int favorite_detail_17=2131232314;
    /** @drawable/favorite_detail_18*/
    public static final int favorite_detail_18=2131232315;
    /** @drawable/favorite_detail_19*/
    public static final int favorite_detail_19=2131232316;
    /** @drawable/favorite_detail_2*/
    public static final int favorite_detail_2=2131232317;
    /** @drawable/favorite_detail_20*/
    public static final int favorite_detail_20=2131232318;
    /** @drawable/favorite_detail_21*/
    public static final int favorite_detail_21=2131232319;
    /** @drawable/favorite_detail_22*/
    public static final int favorite_detail_22=2131232320;
    /** @drawable/favorite_detail_23*/
    public static final int favorite_detail_23=2131232321;
    /** @drawable/favorite_detail_24*/
    public static final int favorite_detail_24=2131232322;
    /** @drawable/favorite_detail_25*/
    public static final int favorite_detail_25=2131232323;
    /** @drawable/favorite_detail_26*/
    public static final int favorite_detail_26=2131232324;
    /** @drawable/favorite_detail_27*/
    public static final int favorite_detail_27=2131232325;
    /** @drawable/favorite_detail_28*/
    public static final int favorite_detail_28=2131232326;
    /** @drawable/favorite_detail_29*/
    public static final int favorite_detail_29=2131232327;
    /** @drawable/favorite_detail_3*/
    public static final int favorite_detail_3=2131232328;
    /** @drawable/favorite_detail_30*/
    public static final int favorite_detail_30=2131232329;
    /** @drawable/favorite_detail_31*/
    public static final int favorite_detail_31=2131232330;
    /** @drawable/favorite_detail_32*/
    public static final int favorite_detail_32=2131232331;
    /** @drawable/favorite_detail_33*/
    public static final int favorite_detail_33=2131232332;
    /** @drawable/favorite_detail_34*/
    public static final int favorite_detail_34=2131232333;
    /** @drawable/favorite_detail_4*/
    public static final int favorite_detail_4=2131232334;
    /** @drawable/favorite_detail_5*/
    public static final int favorite_detail_5=2131232335;
    /** @drawable/favorite_detail_6*/
    public static final int favorite_detail_6=2131232336;
    /** @drawable/favorite_detail_7*/
    public static final int favorite_detail_7=2131232337;
    /** @drawable/favorite_detail_8*/
    public static final int favorite_detail_8=2131232338;
    /** @drawable/favorite_detail_9*/
    public static final int favorite_detail_9=2131232339;
    /** @drawable/festival_card_bg*/
    public static final int festival_card_bg=2131232343;
    /** @drawable/festival_content_bg*/
    public static final int festival_content_bg=2131232344;
    /** @drawable/festival_toast_bg*/
    public static final int festival_toast_bg=2131232345;
    /** @drawable/festival_white_color*/
    public static final int festival_white_color=2131232346;
    /** @drawable/film_poster_default*/
    public static final int film_poster_default=2131232347;
    /** @drawable/film_poster_default_night*/
    public static final int film_poster_default_night=2131232348;
    /** @drawable/find_applet*/
    public static final int find_applet=2131232349;
    /** @drawable/flow_tag_item_background*/
    public static final int flow_tag_item_background=2131232356;
    /** @drawable/focusenews_icon*/
    public static final int focusenews_icon=2131232357;
    /** @drawable/fold_icon*/
    public static final int fold_icon=2131232358;
    /** @drawable/fold_icon_normal*/
    public static final int fold_icon_normal=2131232359;
    /** @drawable/fold_icon_pressed*/
    public static final int fold_icon_pressed=2131232360;
    /** @drawable/frame_close_open*/
    public static final int frame_close_open=2131232364;
    /** @drawable/frame_open_close*/
    public static final int frame_open_close=2131232365;
    /** @drawable/game_bg*/
    public static final int game_bg=2131232366;
    /** @drawable/game_big*/
    public static final int game_big=2131232367;
    /** @drawable/game_bomb*/
    public static final int game_bomb=2131232368;
    /** @drawable/game_card_icon*/
    public static final int game_card_icon=2131232369;
    /** @drawable/game_card_mask*/
    public static final int game_card_mask=2131232370;
    /** @drawable/game_dinosaur_gold*/
    public static final int game_dinosaur_gold=2131232371;
    /** @drawable/game_dinosaur_gold_huo*/
    public static final int game_dinosaur_gold_huo=2131232372;
    /** @drawable/game_dinosaur_gold_icon*/
    public static final int game_dinosaur_gold_icon=2131232373;
    /** @drawable/game_dinosaur_gold_icon_huo*/
    public static final int game_dinosaur_gold_icon_huo=2131232374;
    /** @drawable/game_dinosaur_pause0*/
    public static final int game_dinosaur_pause0=2131232375;
    /** @drawable/game_dinosaur_pause0_huo*/
    public static final int game_dinosaur_pause0_huo=2131232376;
    /** @drawable/game_dinosaur_pause1*/
    public static final int game_dinosaur_pause1=2131232377;
    /** @drawable/game_dinosaur_pause1_huo*/
    public static final int game_dinosaur_pause1_huo=2131232378;
    /** @drawable/game_explosion*/
    public static final int game_explosion=2131232379;
    /** @drawable/game_invincible_plane*/
    public static final int game_invincible_plane=2131232380;
    /** @drawable/game_live_bg*/
    public static final int game_live_bg=2131232381;
    /** @drawable/game_live_os50_bg*/
    public static final int game_live_os50_bg=2131232382;
    /** @drawable/game_loading_bg*/
    public static final int game_loading_bg=2131232383;
    /** @drawable/game_middle*/
    public static final int game_middle=2131232384;
    /** @drawable/game_pause*/
    public static final int game_pause=2131232385;
    /** @drawable/game_pause1*/
    public static final int game_pause1=2131232386;
    /** @drawable/game_pause2*/
    public static final int game_pause2=2131232387;
    /** @drawable/game_plane*/
    public static final int game_plane=2131232388;
    /** @drawable/game_plane_icon*/
    public static final int game_plane_icon=2131232389;
    /** @drawable/game_race_live_bg*/
    public static final int game_race_live_bg=2131232390;
    /** @drawable/game_shadow_bg*/
    public static final int game_shadow_bg=2131232391;
    /** @drawable/game_small*/
    public static final int game_small=2131232392;
    /** @drawable/game_square_activity_title_bg*/
    public static final int game_square_activity_title_bg=2131232393;
    /** @drawable/game_square_card_bottom_btn_bg*/
    public static final int game_square_card_bottom_btn_bg=2131232394;
    /** @drawable/game_square_card_image*/
    public static final int game_square_card_image=2131232395;
    /** @drawable/game_square_card_subscribe_tv_bg*/
    public static final int game_square_card_subscribe_tv_bg=2131232396;
    /** @drawable/game_square_game_video_placeholder*/
    public static final int game_square_game_video_placeholder=2131232397;
    /** @drawable/game_square_icon*/
    public static final int game_square_icon=2131232398;
    /** @drawable/gray_arrow_icon*/
    public static final int gray_arrow_icon=2131232401;
    /** @drawable/greencactus01*/
    public static final int greencactus01=2131232402;
    /** @drawable/greencactus02*/
    public static final int greencactus02=2131232403;
    /** @drawable/greencactus03*/
    public static final int greencactus03=2131232404;
    /** @drawable/greenlong1*/
    public static final int greenlong1=2131232405;
    /** @drawable/greenlong2*/
    public static final int greenlong2=2131232406;
    /** @drawable/greenlong3*/
    public static final int greenlong3=2131232407;
    /** @drawable/greenlong4*/
    public static final int greenlong4=2131232408;
    /** @drawable/greenmap*/
    public static final int greenmap=2131232409;
    /** @drawable/guidance_close_btn_image*/
    public static final int guidance_close_btn_image=2131232410;
    /** @drawable/guidance_fullnews_arrow*/
    public static final int guidance_fullnews_arrow=2131232411;
    /** @drawable/guidance_life_close_image*/
    public static final int guidance_life_close_image=2131232412;
    /** @drawable/guidance_page_first_pointer*/
    public static final int guidance_page_first_pointer=2131232413;
    /** @drawable/guidance_textview_light_round_border2*/
    public static final int guidance_textview_light_round_border2=2131232414;
    /** @drawable/guidance_textview_round_border*/
    public static final int guidance_textview_round_border=2131232415;
    /** @drawable/guidance_textview_round_border2*/
    public static final int guidance_textview_round_border2=2131232416;
    /** @drawable/guidance_textview_round_border_selector2*/
    public static final int guidance_textview_round_border_selector2=2131232417;
    /** @drawable/guidance_third_arrow*/
    public static final int guidance_third_arrow=2131232418;
    /** @drawable/guidance_third_rect*/
    public static final int guidance_third_rect=2131232419;
    /** @drawable/guidance_three_six_textview_light_round_border*/
    public static final int guidance_three_six_textview_light_round_border=2131232420;
    /** @drawable/guidance_three_six_textview_round_border*/
    public static final int guidance_three_six_textview_round_border=2131232421;
    /** @drawable/guidance_three_six_textview_round_border_selector*/
    public static final int guidance_three_six_textview_round_border_selector=2131232422;
    /** @drawable/guotie_cp_bind_pre*/
    public static final int guotie_cp_bind_pre=2131232423;
    /** @drawable/guotie_cp_bind_pre_night*/
    public static final int guotie_cp_bind_pre_night=2131232424;
    /** @drawable/hanglv_bg*/
    public static final int hanglv_bg=2131232425;
    /** @drawable/hanglv_bg_night*/
    public static final int hanglv_bg_night=2131232426;
    /** @drawable/hanglv_bg_os6*/
    public static final int hanglv_bg_os6=2131232427;
    /** @drawable/hanglv_bg_os6_night*/
    public static final int hanglv_bg_os6_night=2131232428;
    /** @drawable/hanglv_cp_bind_pre_night_os3*/
    public static final int hanglv_cp_bind_pre_night_os3=2131232429;
    /** @drawable/hanglv_cp_bind_pre_night_os4*/
    public static final int hanglv_cp_bind_pre_night_os4=2131232430;
    /** @drawable/hanglv_cp_bind_pre_os3*/
    public static final int hanglv_cp_bind_pre_os3=2131232431;
    /** @drawable/hanglv_cp_bind_pre_os4*/
    public static final int hanglv_cp_bind_pre_os4=2131232432;
    /** @drawable/headline_fold_expand_bg*/
    public static final int headline_fold_expand_bg=2131232435;
    /** @drawable/headline_fold_expand_bg_night*/
    public static final int headline_fold_expand_bg_night=2131232436;
    /** @drawable/headline_fold_no_bg*/
    public static final int headline_fold_no_bg=2131232437;
    /** @drawable/headline_fold_no_bg_night*/
    public static final int headline_fold_no_bg_night=2131232438;
    /** @drawable/headline_oval_expand_bg*/
    public static final int headline_oval_expand_bg=2131232439;
    /** @drawable/headline_oval_expand_bg_night*/
    public static final int headline_oval_expand_bg_night=2131232440;
    /** @drawable/health_card_icon*/
    public static final int health_card_icon=2131232441;
    /** @drawable/mirafen_icon*/
    public static final int mirafen_icon=2131232442;
    /** @drawable/mirafen_permission*/
    public static final int mirafen_permission=2131232443;
    /** @drawable/mirafen_permission_6x*/
    public static final int mirafen_permission_6x=2131232444;
    /** @drawable/mirafen_workspace_full_screen_bg*/
    public static final int mirafen_workspace_full_screen_bg=2131232445;
    /** @drawable/hiboardworkspace_default_bg*/
    public static final int hiboardworkspace_default_bg=2131232446;
    /** @drawable/hot_news*/
    public static final int hot_news=2131232447;
    /** @drawable/hot_selected_fold_bg*/
    public static final int hot_selected_fold_bg=2131232448;
    /** @drawable/hot_selected_unflod_arrow*/
    public static final int hot_selected_unflod_arrow=2131232449;
    /** @drawable/hotcactus01*/
    public static final int hotcactus01=2131232450;
    /** @drawable/hotcactus02*/
    public static final int hotcactus02=2131232451;
    /** @drawable/hotcactus03*/
    public static final int hotcactus03=2131232452;
    /** @drawable/huobird1*/
    public static final int huobird1=2131232453;
    /** @drawable/huobird2*/
    public static final int huobird2=2131232454;
    /** @drawable/huolong0*/
    public static final int huolong0=2131232455;
    /** @drawable/huolong1*/
    public static final int huolong1=2131232456;
    /** @drawable/huolong2*/
    public static final int huolong2=2131232457;
    /** @drawable/huolong3*/
    public static final int huolong3=2131232458;
    /** @drawable/huolong4*/
    public static final int huolong4=2131232459;
    /** @drawable/huomap*/
    public static final int huomap=2131232460;
    /** @drawable/huoyun*/
    public static final int huoyun=2131232461;
    /** @drawable/ic_a_and_m*/
    public static final int ic_a_and_m=2131232462;
    /** @drawable/ic_ac*/
    public static final int ic_ac=2131232463;
    /** @drawable/ic_add_more_card_in_main_plus*/
    public static final int ic_add_more_card_in_main_plus=2131232466;
    /** @drawable/ic_arrow_down_24dp*/
    public static final int ic_arrow_down_24dp=2131232467;
    /** @drawable/ic_arrow_right*/
    public static final int ic_arrow_right=2131232468;
    /** @drawable/ic_arrow_right_normal*/
    public static final int ic_arrow_right_normal=2131232469;
    /** @drawable/ic_brand_ad_icon*/
    public static final int ic_brand_ad_icon=2131232470;
    /** @drawable/ic_calendar_schedule_card_icon*/
    public static final int ic_calendar_schedule_card_icon=2131232471;
    /** @drawable/ic_chenghao*/
    public static final int ic_chenghao=2131232475;
    /** @drawable/ic_chuhao*/
    public static final int ic_chuhao=2131232476;
    /** @drawable/ic_clear*/
    public static final int ic_clear=2131232478;
    /** @drawable/ic_close*/
    public static final int ic_close=2131232480;
    /** @drawable/ic_close_normal*/
    public static final int ic_close_normal=2131232481;
    /** @drawable/ic_collection_newsdetail_btn*/
    public static final int ic_collection_newsdetail_btn=2131232482;
    /** @drawable/ic_countdown_detail_edit_icon*/
    public static final int ic_countdown_detail_edit_icon=2131232484;
    /** @drawable/ic_countdown_detail_edit_icon_night*/
    public static final int ic_countdown_detail_edit_icon_night=2131232485;
    /** @drawable/ic_denghao*/
    public static final int ic_denghao=2131232486;
    /** @drawable/ic_drag_normal*/
    public static final int ic_drag_normal=2131232488;
    /** @drawable/ic_drag_normal_night*/
    public static final int ic_drag_normal_night=2131232489;
    /** @drawable/ic_express_icon*/
    public static final int ic_express_icon=2131232490;
    /** @drawable/ic_flight_icon*/
    public static final int ic_flight_icon=2131232491;
    /** @drawable/ic_health_auth_guide_image*/
    public static final int ic_health_auth_guide_image=2131232493;
    /** @drawable/ic_icon_list_arrow*/
    public static final int ic_icon_list_arrow=2131232494;
    /** @drawable/ic_icon_list_arrow_dark*/
    public static final int ic_icon_list_arrow_dark=2131232495;
    /** @drawable/ic_iot_power_off*/
    public static final int ic_iot_power_off=2131232496;
    /** @drawable/ic_iot_power_off_night*/
    public static final int ic_iot_power_off_night=2131232497;
    /** @drawable/ic_iot_power_on*/
    public static final int ic_iot_power_on=2131232498;
    /** @drawable/ic_jovi_authorization*/
    public static final int ic_jovi_authorization=2131232499;
    /** @drawable/ic_jovi_authorization_guide*/
    public static final int ic_jovi_authorization_guide=2131232500;
    /** @drawable/ic_jovi_authorization_icon*/
    public static final int ic_jovi_authorization_icon=2131232501;
    /** @drawable/ic_jovi_upgrade_guide_card_image_os6*/
    public static final int ic_jovi_upgrade_guide_card_image_os6=2131232543;
    /** @drawable/ic_jovi_upgrade_guide_card_image_os6_night*/
    public static final int ic_jovi_upgrade_guide_card_image_os6_night=2131232544;
    /** @drawable/ic_minus*/
    public static final int ic_minus=2131232562;
    /** @drawable/ic_news_news_detail_ac_title_back_os_white*/
    public static final int ic_news_news_detail_ac_title_back_os_white=2131232567;
    /** @drawable/ic_no_collection_newsdetail_btn*/
    public static final int ic_no_collection_newsdetail_btn=2131232568;
    /** @drawable/ic_noraml_card_830*/
    public static final int ic_noraml_card_830=2131232571;
    /** @drawable/ic_os50_denghao*/
    public static final int ic_os50_denghao=2131232572;
    /** @drawable/ic_os50_night_denghao*/
    public static final int ic_os50_night_denghao=2131232573;
    /** @drawable/ic_parking_widget_guide_card_icon*/
    public static final int ic_parking_widget_guide_card_icon=2131232574;
    /** @drawable/ic_plus*/
    public static final int ic_plus=2131232575;
    /** @drawable/ic_plus_icon*/
    public static final int ic_plus_icon=2131232576;
    /** @drawable/ic_qf_add_more_app_arrow*/
    public static final int ic_qf_add_more_app_arrow=2131232577;
    /** @drawable/ic_qs_setting_edit_icon*/
    public static final int ic_qs_setting_edit_icon=2131232578;
    /** @drawable/ic_qs_setting_edit_icon_night*/
    public static final int ic_qs_setting_edit_icon_night=2131232579;
    /** @drawable/ic_scan*/
    public static final int ic_scan=2131232580;
    /** @drawable/ic_secure_space_arrow*/
    public static final int ic_secure_space_arrow=2131232581;
    /** @drawable/ic_secure_space_arrow_night*/
    public static final int ic_secure_space_arrow_night=2131232582;
    /** @drawable/ic_setting_icon*/
    public static final int ic_setting_icon=2131232583;
    /** @drawable/ic_share_newsdetail_btn*/
    public static final int ic_share_newsdetail_btn=2131232584;
    /** @drawable/ic_title_back_arrow_black*/
    public static final int ic_title_back_arrow_black=2131232586;
    /** @drawable/ic_title_back_arrow_gray*/
    public static final int ic_title_back_arrow_gray=2131232587;
    /** @drawable/ic_title_back_arrow_white*/
    public static final int ic_title_back_arrow_white=2131232588;
    /** @drawable/ic_train_icon*/
    public static final int ic_train_icon=2131232590;
    /** @drawable/ic_upgrade_error*/
    public static final int ic_upgrade_error=2131232591;
    /** @drawable/icon_iot*/
    public static final int icon_iot=2131232629;
    /** @drawable/icon_news_usergrowth_arrow_down*/
    public static final int icon_news_usergrowth_arrow_down=2131232634;
    /** @drawable/icon_news_usergrowth_close*/
    public static final int icon_news_usergrowth_close=2131232635;
    /** @drawable/icon_qs_add_more_disable*/
    public static final int icon_qs_add_more_disable=2131232644;
    /** @drawable/icon_qs_add_more_disable_night*/
    public static final int icon_qs_add_more_disable_night=2131232645;
    /** @drawable/icon_qs_add_more_enable*/
    public static final int icon_qs_add_more_enable=2131232646;
    /** @drawable/icon_qs_add_more_enable_night*/
    public static final int icon_qs_add_more_enable_night=2131232647;
    /** @drawable/icon_quick_service_help*/
    public static final int icon_quick_service_help=2131232648;
    /** @drawable/icon_quick_service_help_night*/
    public static final int icon_quick_service_help_night=2131232649;
    /** @drawable/icon_scan_night*/
    public static final int icon_scan_night=2131232652;
    /** @drawable/icon_setting_night*/
    public static final int icon_setting_night=2131232653;
    /** @drawable/icon_stroke_45*/
    public static final int icon_stroke_45=2131232654;
    /** @drawable/icon_stroke_48*/
    public static final int icon_stroke_48=2131232655;
    /** @drawable/icon_stroke_48_night*/
    public static final int icon_stroke_48_night=2131232656;
    /** @drawable/icon_stroke_60*/
    public static final int icon_stroke_60=2131232657;
    /** @drawable/icon_stroke_60_night*/
    public static final int icon_stroke_60_night=2131232658;
    /** @drawable/icon_usergrowth_pet*/
    public static final int icon_usergrowth_pet=2131232659;
    /** @drawable/img_aircrafbattle_bg*/
    public static final int img_aircrafbattle_bg=2131232668;
    /** @drawable/indicator_selected_drwable*/
    public static final int indicator_selected_drwable=2131232673;
    /** @drawable/indicator_unselected_drwable*/
    public static final int indicator_unselected_drwable=2131232674;
    /** @drawable/iot_charging*/
    public static final int iot_charging=2131232675;
    /** @drawable/iot_device_icon_placeholder*/
    public static final int iot_device_icon_placeholder=2131232676;
    /** @drawable/iot_device_icon_placeholder_night*/
    public static final int iot_device_icon_placeholder_night=2131232677;
    /** @drawable/iot_earphone_box*/
    public static final int iot_earphone_box=2131232678;
    /** @drawable/iot_earphone_box_low_battery*/
    public static final int iot_earphone_box_low_battery=2131232679;
    /** @drawable/iot_earphone_box_low_battery_night*/
    public static final int iot_earphone_box_low_battery_night=2131232680;
    /** @drawable/iot_earphone_box_night*/
    public static final int iot_earphone_box_night=2131232681;
    /** @drawable/iot_left_earphone_icon*/
    public static final int iot_left_earphone_icon=2131232682;
    /** @drawable/iot_left_earphone_icon_night*/
    public static final int iot_left_earphone_icon_night=2131232683;
    /** @drawable/iot_right_earphone_icon*/
    public static final int iot_right_earphone_icon=2131232684;
    /** @drawable/iot_right_earphone_icon_night*/
    public static final int iot_right_earphone_icon_night=2131232685;
    /** @drawable/iot_watch_icon*/
    public static final int iot_watch_icon=2131232686;
    /** @drawable/iot_watch_icon_night*/
    public static final int iot_watch_icon_night=2131232687;
    /** @drawable/iqoo_secure_card_icon_830*/
    public static final int iqoo_secure_card_icon_830=2131232688;
    /** @drawable/iqoo_secure_card_icon_fos*/
    public static final int iqoo_secure_card_icon_fos=2131232689;
    /** @drawable/iqoo_secure_card_icon_monster*/
    public static final int iqoo_secure_card_icon_monster=2131232690;
    /** @drawable/itheme_card_icon*/
    public static final int itheme_card_icon=2131232691;
    /** @drawable/jar_stat2_sys_download_rom3*/
    public static final int jar_stat2_sys_download_rom3=2131232692;
    /** @drawable/jar_stat3_sys_download_anim_b_rom3*/
    public static final int jar_stat3_sys_download_anim_b_rom3=2131232693;
    /** @drawable/jar_stat3_sys_download_anim_w_rom3*/
    public static final int jar_stat3_sys_download_anim_w_rom3=2131232694;
    /** @drawable/jovi_calendar_join_meeting_bg*/
    public static final int jovi_calendar_join_meeting_bg=2131232697;
    /** @drawable/jovi_calendar_schedule_banner_guide_bg*/
    public static final int jovi_calendar_schedule_banner_guide_bg=2131232698;
    /** @drawable/jovi_calendar_schedule_banner_guide_bg_dark*/
    public static final int jovi_calendar_schedule_banner_guide_bg_dark=2131232699;
    /** @drawable/jovi_flight*/
    public static final int jovi_flight=2131232703;
    /** @drawable/jovi_ic_calendar_schedule_banner_guide_delete*/
    public static final int jovi_ic_calendar_schedule_banner_guide_delete=2131232705;
    /** @drawable/jovi_ic_calendar_schedule_banner_guide_delete_dark*/
    public static final int jovi_ic_calendar_schedule_banner_guide_delete_dark=2131232706;
    /** @drawable/jovi_ic_calendar_schedule_bubble_guide_delete*/
    public static final int jovi_ic_calendar_schedule_bubble_guide_delete=2131232707;
    /** @drawable/jovi_ic_calendar_schedule_card_icon*/
    public static final int jovi_ic_calendar_schedule_card_icon=2131232708;
    /** @drawable/jovi_icon*/
    public static final int jovi_icon=2131232710;
    /** @drawable/jovi_schedule_icon*/
    public static final int jovi_schedule_icon=2131232712;
    /** @drawable/jovi_tongcheng_banner_bg*/
    public static final int jovi_tongcheng_banner_bg=2131232713;
    /** @drawable/jovi_tongcheng_banner_bg_night*/
    public static final int jovi_tongcheng_banner_bg_night=2131232714;
    /** @drawable/jovi_train*/
    public static final int jovi_train=2131232717;
    /** @drawable/jovi_voice_copilot_card_image*/
    public static final int jovi_voice_copilot_card_image=2131232718;
    /** @drawable/jovi_voice_copilot_icon*/
    public static final int jovi_voice_copilot_icon=2131232719;
    /** @drawable/jovicard_express_direction_receive*/
    public static final int jovicard_express_direction_receive=2131232723;
    /** @drawable/jovicard_express_direction_send*/
    public static final int jovicard_express_direction_send=2131232724;
    /** @drawable/jovicard_flightcard_end_dot*/
    public static final int jovicard_flightcard_end_dot=2131232725;
    /** @drawable/jovicard_flightcard_end_dot_night*/
    public static final int jovicard_flightcard_end_dot_night=2131232726;
    /** @drawable/jovicard_flightcard_flight_label*/
    public static final int jovicard_flightcard_flight_label=2131232727;
    /** @drawable/jovicard_flightcard_flight_label_night*/
    public static final int jovicard_flightcard_flight_label_night=2131232728;
    /** @drawable/jovicard_flightcard_plan_time_container_bg*/
    public static final int jovicard_flightcard_plan_time_container_bg=2131232729;
    /** @drawable/jovicard_flightcard_start_dot*/
    public static final int jovicard_flightcard_start_dot=2131232730;
    /** @drawable/jovicard_flightcard_start_dot_night*/
    public static final int jovicard_flightcard_start_dot_night=2131232731;
    /** @drawable/keyguard_unlock_image*/
    public static final int keyguard_unlock_image=2131232766;
    /** @drawable/lexicon_choosen*/
    public static final int lexicon_choosen=2131232821;
    /** @drawable/lexicon_selected*/
    public static final int lexicon_selected=2131232822;
    /** @drawable/life_service_mobile_charge_icon*/
    public static final int life_service_mobile_charge_icon=2131232823;
    /** @drawable/life_service_news_arrow*/
    public static final int life_service_news_arrow=2131232824;
    /** @drawable/life_services_cainiaogg_icon*/
    public static final int life_services_cainiaogg_icon=2131232825;
    /** @drawable/life_services_card_icon*/
    public static final int life_services_card_icon=2131232826;
    /** @drawable/life_services_cityservice_icon*/
    public static final int life_services_cityservice_icon=2131232827;
    /** @drawable/life_services_didi_icon*/
    public static final int life_services_didi_icon=2131232828;
    /** @drawable/life_services_divider_line*/
    public static final int life_services_divider_line=2131232829;
    /** @drawable/life_services_divider_night_line*/
    public static final int life_services_divider_night_line=2131232830;
    /** @drawable/life_services_fengchao_icon*/
    public static final int life_services_fengchao_icon=2131232831;
    /** @drawable/life_services_life_charge_icon*/
    public static final int life_services_life_charge_icon=2131232832;
    /** @drawable/life_services_movieticket_icon*/
    public static final int life_services_movieticket_icon=2131232833;
    /** @drawable/life_services_mttakeaway_icon*/
    public static final int life_services_mttakeaway_icon=2131232834;
    /** @drawable/life_services_mymovie_icon*/
    public static final int life_services_mymovie_icon=2131232835;
    /** @drawable/life_services_news_icon*/
    public static final int life_services_news_icon=2131232836;
    /** @drawable/life_services_place_bg*/
    public static final int life_services_place_bg=2131232837;
    /** @drawable/life_services_scenicguide_icon*/
    public static final int life_services_scenicguide_icon=2131232838;
    /** @drawable/life_services_weipinhui_icon*/
    public static final int life_services_weipinhui_icon=2131232839;
    /** @drawable/life_services_xiecheng_icon*/
    public static final int life_services_xiecheng_icon=2131232840;
    /** @drawable/lifelife*/
    public static final int lifelife=2131232841;
    /** @drawable/list_divider*/
    public static final int list_divider=2131232842;
    /** @drawable/long1*/
    public static final int long1=2131232932;
    /** @drawable/long2*/
    public static final int long2=2131232933;
    /** @drawable/long3*/
    public static final int long3=2131232934;
    /** @drawable/long4*/
    public static final int long4=2131232935;
    /** @drawable/ls_icon_manage*/
    public static final int ls_icon_manage=2131232936;
    /** @drawable/main_add_componet_icon*/
    public static final int main_add_componet_icon=2131232945;
    /** @drawable/main_list_button_bg*/
    public static final int main_list_button_bg=2131232946;
    /** @drawable/main_list_button_bg_night*/
    public static final int main_list_button_bg_night=2131232947;
    /** @drawable/main_search_icon*/
    public static final int main_search_icon=2131232948;
    /** @drawable/main_search_icon_night*/
    public static final int main_search_icon_night=2131232949;
    /** @drawable/main_setting_icon*/
    public static final int main_setting_icon=2131232950;
    /** @drawable/main_view_bottom_add_card_bg*/
    public static final int main_view_bottom_add_card_bg=2131232951;
    /** @drawable/main_view_guidance_textview_color_selector*/
    public static final int main_view_guidance_textview_color_selector=2131232952;
    /** @drawable/main_view_guidance_textview_light_round_border*/
    public static final int main_view_guidance_textview_light_round_border=2131232953;
    /** @drawable/main_view_guidance_textview_round_border*/
    public static final int main_view_guidance_textview_round_border=2131232954;
    /** @drawable/main_view_guidance_textview_rounder_border_selector*/
    public static final int main_view_guidance_textview_rounder_border_selector=2131232955;
    /** @drawable/main_view_setting_bg*/
    public static final int main_view_setting_bg=2131232956;
    /** @drawable/main_view_setting_bg_night*/
    public static final int main_view_setting_bg_night=2131232957;
    /** @drawable/main_view_top_scan_icon*/
    public static final int main_view_top_scan_icon=2131232958;
    /** @drawable/main_view_update_bubble_background*/
    public static final int main_view_update_bubble_background=2131232959;
    /** @drawable/main_view_update_bubble_tri*/
    public static final int main_view_update_bubble_tri=2131232960;
    /** @drawable/map*/
    public static final int map=2131232964;
    /** @drawable/map1*/
    public static final int map1=2131232965;
    /** @drawable/message_num_bridge_bg*/
    public static final int message_num_bridge_bg=2131232976;
    /** @drawable/mifeng0*/
    public static final int mifeng0=2131232977;
    /** @drawable/mifeng1*/
    public static final int mifeng1=2131232978;
    /** @drawable/mifeng2*/
    public static final int mifeng2=2131232979;
    /** @drawable/mifeng3*/
    public static final int mifeng3=2131232980;
    /** @drawable/mifeng4*/
    public static final int mifeng4=2131232981;
    /** @drawable/mini_video_image_default*/
    public static final int mini_video_image_default=2131232984;
    /** @drawable/module_c_default_videopic1*/
    public static final int module_c_default_videopic1=2131232988;
    /** @drawable/module_c_default_videopic2*/
    public static final int module_c_default_videopic2=2131232989;
    /** @drawable/module_c_default_videopic3*/
    public static final int module_c_default_videopic3=2131232990;
    /** @drawable/module_c_default_videopic4*/
    public static final int module_c_default_videopic4=2131232991;
    /** @drawable/module_c_default_videopic5*/
    public static final int module_c_default_videopic5=2131232992;
    /** @drawable/module_c_default_videopic6*/
    public static final int module_c_default_videopic6=2131232993;
    /** @drawable/more_applet*/
    public static final int more_applet=2131232994;
    /** @drawable/more_btn*/
    public static final int more_btn=2131232995;
    /** @drawable/more_popupwindow_bg*/
    public static final int more_popupwindow_bg=2131232999;
    /** @drawable/more_popupwindow_bg_night*/
    public static final int more_popupwindow_bg_night=2131233000;
    /** @drawable/morenews_tab_select*/
    public static final int morenews_tab_select=2131233003;
    /** @drawable/morning_cp_bind_pre_new*/
    public static final int morning_cp_bind_pre_new=2131233004;
    /** @drawable/morning_news_setting_layout_close_icon*/
    public static final int morning_news_setting_layout_close_icon=2131233005;
    /** @drawable/morning_news_setting_layout_set_icon*/
    public static final int morning_news_setting_layout_set_icon=2131233006;
    /** @drawable/my_cursor*/
    public static final int my_cursor=2131233019;
    /** @drawable/mycard_setting_background_color*/
    public static final int mycard_setting_background_color=2131233020;
    /** @drawable/mycard_setting_background_color_dark*/
    public static final int mycard_setting_background_color_dark=2131233021;
    /** @drawable/mycard_setting_background_color_new*/
    public static final int mycard_setting_background_color_new=2131233022;
    /** @drawable/mycard_setting_background_pressed_color*/
    public static final int mycard_setting_background_pressed_color=2131233023;
    /** @drawable/mycard_setting_layout_pre*/
    public static final int mycard_setting_layout_pre=2131233024;
    /** @drawable/mycard_setting_layout_pre_dark*/
    public static final int mycard_setting_layout_pre_dark=2131233025;
    /** @drawable/mycard_setting_layout_selector*/
    public static final int mycard_setting_layout_selector=2131233026;
    /** @drawable/mycard_textview_round_border*/
    public static final int mycard_textview_round_border=2131233027;
    /** @drawable/network_error_img_card*/
    public static final int network_error_img_card=2131233029;
    /** @drawable/network_error_img_os2*/
    public static final int network_error_img_os2=2131233030;
    /** @drawable/network_error_img_os6*/
    public static final int network_error_img_os6=2131233031;
    /** @drawable/new_card_bg_night*/
    public static final int new_card_bg_night=2131233032;
    /** @drawable/new_setting_add_icon*/
    public static final int new_setting_add_icon=2131233033;
    /** @drawable/new_setting_add_icon_night*/
    public static final int new_setting_add_icon_night=2131233034;
    /** @drawable/news_album_back*/
    public static final int news_album_back=2131233049;
    /** @drawable/news_card_network_error_icon*/
    public static final int news_card_network_error_icon=2131233077;
    /** @drawable/news_check_box*/
    public static final int news_check_box=2131233080;
    /** @drawable/news_check_box_normal*/
    public static final int news_check_box_normal=2131233081;
    /** @drawable/news_check_box_select*/
    public static final int news_check_box_select=2131233082;
    /** @drawable/news_data_empty_os*/
    public static final int news_data_empty_os=2131233111;
    /** @drawable/news_data_empty_os6*/
    public static final int news_data_empty_os6=2131233112;
    /** @drawable/news_data_empty_os_dark*/
    public static final int news_data_empty_os_dark=2131233113;
    /** @drawable/news_default_author_icon*/
    public static final int news_default_author_icon=2131233115;
    /** @drawable/news_deleted_os*/
    public static final int news_deleted_os=2131233116;
    /** @drawable/news_play_control_pause*/
    public static final int news_play_control_pause=2131233367;
    /** @drawable/news_play_control_pause_p*/
    public static final int news_play_control_pause_p=2131233368;
    /** @drawable/news_play_control_start*/
    public static final int news_play_control_start=2131233369;
    /** @drawable/news_play_control_start_p*/
    public static final int news_play_control_start_p=2131233370;
    /** @drawable/news_pre_choose_guide_bg*/
    public static final int news_pre_choose_guide_bg=2131233397;
    /** @drawable/news_pull_down_arrow*/
    public static final int news_pull_down_arrow=2131233431;
    /** @drawable/news_search_empty_os6*/
    public static final int news_search_empty_os6=2131233452;
    /** @drawable/news_search_result_empty_os_dark*/
    public static final int news_search_result_empty_os_dark=2131233459;
    /** @drawable/news_search_result_empty_os_default*/
    public static final int news_search_result_empty_os_default=2131233460;
    /** @drawable/news_title_icon*/
    public static final int news_title_icon=2131233483;
    /** @drawable/news_title_search_end_icon*/
    public static final int news_title_search_end_icon=2131233486;
    /** @drawable/news_title_search_icon*/
    public static final int news_title_search_icon=2131233487;
    /** @drawable/news_title_search_icon_full_screen*/
    public static final int news_title_search_icon_full_screen=2131233488;
    /** @drawable/no_card_image*/
    public static final int no_card_image=2131233553;
    /** @drawable/no_content_img*/
    public static final int no_content_img=2131233554;
    /** @drawable/no_content_img_night*/
    public static final int no_content_img_night=2131233555;
    /** @drawable/no_document_img*/
    public static final int no_document_img=2131233556;
    /** @drawable/no_document_img_night*/
    public static final int no_document_img_night=2131233557;
    /** @drawable/no_search_tips_arrow*/
    public static final int no_search_tips_arrow=2131233558;
    /** @drawable/no_search_tips_arrow_night*/
    public static final int no_search_tips_arrow_night=2131233559;
    /** @drawable/nofile*/
    public static final int nofile=2131233560;
    /** @drawable/nofile_dark*/
    public static final int nofile_dark=2131233561;
    /** @drawable/nofile_os6*/
    public static final int nofile_os6=2131233562;
    /** @drawable/notification_action_background*/
    public static final int notification_action_background=2131233564;
    /** @drawable/notification_bg*/
    public static final int notification_bg=2131233565;
    /** @drawable/notification_bg_low*/
    public static final int notification_bg_low=2131233566;
    /** @drawable/notification_bg_low_normal*/
    public static final int notification_bg_low_normal=2131233567;
    /** @drawable/notification_bg_low_pressed*/
    public static final int notification_bg_low_pressed=2131233568;
    /** @drawable/notification_bg_normal*/
    public static final int notification_bg_normal=2131233569;
    /** @drawable/notification_bg_normal_pressed*/
    public static final int notification_bg_normal_pressed=2131233570;
    /** @drawable/notification_icon_background*/
    public static final int notification_icon_background=2131233571;
    /** @drawable/notification_template_icon_bg*/
    public static final int notification_template_icon_bg=2131233572;
    /** @drawable/notification_template_icon_low_bg*/
    public static final int notification_template_icon_low_bg=2131233573;
    /** @drawable/notification_tile_bg*/
    public static final int notification_tile_bg=2131233574;
    /** @drawable/notify_panel_notification_icon_bg*/
    public static final int notify_panel_notification_icon_bg=2131233575;
    /** @drawable/op_banner_default_drawable*/
    public static final int op_banner_default_drawable=2131233576;
    /** @drawable/op_pop_window_round_bounder*/
    public static final int op_pop_window_round_bounder=2131233577;
    /** @drawable/open_close_0*/
    public static final int open_close_0=2131233580;
    /** @drawable/open_close_1*/
    public static final int open_close_1=2131233581;
    /** @drawable/open_close_10*/
    public static final int open_close_10=2131233582;
    /** @drawable/open_close_11*/
    public static final int open_close_11=2131233583;
    /** @drawable/open_close_12*/
    public static final int open_close_12=2131233584;
    /** @drawable/open_close_13*/
    public static final int open_close_13=2131233585;
    /** @drawable/open_close_14*/
    public static final int open_close_14=2131233586;
    /** @drawable/open_close_15*/
    public static final int open_close_15=2131233587;
    /** @drawable/open_close_16*/
    public static final int open_close_16=2131233588;
    /** @drawable/open_close_17*/
    public static final int open_close_17=2131233589;
    /** @drawable/open_close_18*/
    public static final int open_close_18=2131233590;
    /** @drawable/open_close_19*/
    public static final int open_close_19=2131233591;
    /** @drawable/open_close_2*/
    public static final int open_close_2=2131233592;
    /** @drawable/open_close_20*/
    public static final int open_close_20=2131233593;
    /** @drawable/open_close_21*/
    public static final int open_close_21=2131233594;
    /** @drawable/open_close_22*/
    public static final int open_close_22=2131233595;
    /** @drawable/open_close_23*/
    public static final int open_close_23=2131233596;
    /** @drawable/open_close_24*/
    public static final int open_close_24=2131233597;
    /** @drawable/open_close_25*/
    public static final int open_close_25=2131233598;
    /** @drawable/open_close_26*/
    public static final int open_close_26=2131233599;
    /** @drawable/open_close_27*/
    public static final int open_close_27=2131233600;
    /** @drawable/open_close_28*/
    public static final int open_close_28=2131233601;
    /** @drawable/open_close_29*/
    public static final int open_close_29=2131233602;
    /** @drawable/open_close_3*/
    public static final int open_close_3=2131233603;
    /** @drawable/open_close_30*/
    public static final int open_close_30=2131233604;
    /** @drawable/open_close_31*/
    public static final int open_close_31=2131233605;
    /** @drawable/open_close_32*/
    public static final int open_close_32=2131233606;
    /** @drawable/open_close_33*/
    public static final int open_close_33=2131233607;
    /** @drawable/open_close_34*/
    public static final int open_close_34=2131233608;
    /** @drawable/open_close_35*/
    public static final int open_close_35=2131233609;
    /** @drawable/open_close_36*/
    public static final int open_close_36=2131233610;
    /** @drawable/open_close_37*/
    public static final int open_close_37=2131233611;
    /** @drawable/open_close_38*/
    public static final int open_close_38=2131233612;
    /** @drawable/open_close_39*/
    public static final int open_close_39=2131233613;
    /** @drawable/open_close_4*/
    public static final int open_close_4=2131233614;
    /** @drawable/open_close_40*/
    public static final int open_close_40=2131233615;
    /** @drawable/open_close_41*/
    public static final int open_close_41=2131233616;
    /** @drawable/open_close_42*/
    public static final int open_close_42=2131233617;
    /** @drawable/open_close_43*/
    public static final int open_close_43=2131233618;
    /** @drawable/open_close_44*/
    public static final int open_close_44=2131233619;
    /** @drawable/open_close_45*/
    public static final int open_close_45=2131233620;
    /** @drawable/open_close_46*/
    public static final int open_close_46=2131233621;
    /** @drawable/open_close_47*/
    public static final int open_close_47=2131233622;
    /** @drawable/open_close_48*/
    public static final int open_close_48=2131233623;
    /** @drawable/open_close_49*/
    public static final int open_close_49=2131233624;
    /** @drawable/open_close_5*/
    public static final int open_close_5=2131233625;
    /** @drawable/open_close_50*/
    public static final int open_close_50=2131233626;
    /** @drawable/open_close_51*/
    public static final int open_close_51=2131233627;
    /** @drawable/open_close_52*/
    public static final int open_close_52=2131233628;
    /** @drawable/open_close_53*/
    public static final int open_close_53=2131233629;
    /** @drawable/open_close_54*/
    public static final int open_close_54=2131233630;
    /** @drawable/open_close_55*/
    public static final int open_close_55=2131233631;
    /** @drawable/open_close_56*/
    public static final int open_close_56=2131233632;
    /** @drawable/open_close_57*/
    public static final int open_close_57=2131233633;
    /** @drawable/open_close_58*/
    public static final int open_close_58=2131233634;
    /** @drawable/open_close_59*/
    public static final int open_close_59=2131233635;
    /** @drawable/open_close_6*/
    public static final int open_close_6=2131233636;
    /** @drawable/open_close_7*/
    public static final int open_close_7=2131233637;
    /** @drawable/open_close_8*/
    public static final int open_close_8=2131233638;
    /** @drawable/open_close_9*/
    public static final int open_close_9=2131233639;
    /** @drawable/open_schedule_tip*/
    public static final int open_schedule_tip=2131233640;
    /** @drawable/operation_card_textview_light_round_border*/
    public static final int operation_card_textview_light_round_border=2131233641;
    /** @drawable/operation_card_textview_round_border*/
    public static final int operation_card_textview_round_border=2131233642;
    /** @drawable/operation_card_textview_round_border_selector*/
    public static final int operation_card_textview_round_border_selector=2131233643;
    /** @drawable/operation_card_textview_white_light_round_border*/
    public static final int operation_card_textview_white_light_round_border=2131233644;
    /** @drawable/operation_card_textview_white_round_border*/
    public static final int operation_card_textview_white_round_border=2131233645;
    /** @drawable/operation_card_textview_white_round_border_selector*/
    public static final int operation_card_textview_white_round_border_selector=2131233646;
    /** @drawable/operation_loading_image*/
    public static final int operation_loading_image=2131233672;
    /** @drawable/operation_op_ad_title_shadow*/
    public static final int operation_op_ad_title_shadow=2131233693;
    /** @drawable/operation_op_news_title_shadow*/
    public static final int operation_op_news_title_shadow=2131233694;
    /** @drawable/operation_op_news_top_shadow*/
    public static final int operation_op_news_top_shadow=2131233695;
    /** @drawable/operation_popup_close_btn*/
    public static final int operation_popup_close_btn=2131233697;
    /** @drawable/operation_setting_example_image_7x*/
    public static final int operation_setting_example_image_7x=2131233699;
    /** @drawable/operation_setting_example_image_7x_night*/
    public static final int operation_setting_example_image_7x_night=2131233700;
    /** @drawable/operation_setting_example_image_os50_7x*/
    public static final int operation_setting_example_image_os50_7x=2131233701;
    /** @drawable/operation_setting_example_image_os50_7x_night*/
    public static final int operation_setting_example_image_os50_7x_night=2131233702;
    /** @drawable/torviria_anim_fab_rom14_0*/
    public static final int torviria_anim_fab_rom14_0=2131233737;
    /** @drawable/torviria_dialog_background_rom13_5*/
    public static final int torviria_dialog_background_rom13_5=2131233743;
    /** @drawable/torviria_dialog_scrollbar_vertical_rom13_5*/
    public static final int torviria_dialog_scrollbar_vertical_rom13_5=2131233744;
    /** @drawable/torviria_scrollbar_handle_vertical_rom13_0*/
    public static final int torviria_scrollbar_handle_vertical_rom13_0=2131233746;
    /** @drawable/torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0*/
    public static final int torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0=2131233747;
    /** @drawable/torviria_toastselctor_bground_rom13_5*/
    public static final int torviria_toastselctor_bground_rom13_5=2131233774;
    /** @drawable/torviria_toastselector_bground_dark_rom13_5*/
    public static final int torviria_toastselector_bground_dark_rom13_5=2131233775;
    /** @drawable/torviria_toastthumb_background_dark_rom13_5*/
    public static final int torviria_toastthumb_background_dark_rom13_5=2131233776;
    /** @drawable/torviria_toastthumb_background_light_rom13_5*/
    public static final int torviria_toastthumb_background_light_rom13_5=2131233777;
    /** @drawable/torviria_toolbar_icon_back_rom13_5*/
    public static final int torviria_toolbar_icon_back_rom13_5=2131233778;
    /** @drawable/torviria_toolbar_icon_left_arrow*/
    public static final int torviria_toolbar_icon_left_arrow=2131233779;
    /** @drawable/torviria_toolbar_icon_right_arrow*/
    public static final int torviria_toolbar_icon_right_arrow=2131233780;
    /** @drawable/torviria_vcheckbox_all_none_anim_off_light_13_5*/
    public static final int torviria_vcheckbox_all_none_anim_off_light_13_5=2131233781;
    /** @drawable/torviria_vcheckbox_all_none_anim_off_light_14_0*/
    public static final int torviria_vcheckbox_all_none_anim_off_light_14_0=2131233782;
    /** @drawable/torviria_vcheckbox_all_none_anim_on_light_13_5*/
    public static final int torviria_vcheckbox_all_none_anim_on_light_13_5=2131233783;
    /** @drawable/torviria_vcheckbox_all_none_anim_on_light_14_0*/
    public static final int torviria_vcheckbox_all_none_anim_on_light_14_0=2131233784;
    /** @drawable/torviria_vcheckbox_all_none_dialog_anim_off_light_13_5*/
    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_13_5=2131233785;
    /** @drawable/torviria_vcheckbox_all_none_dialog_anim_off_light_14_0*/
    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_14_0=2131233786;
    /** @drawable/torviria_vcheckbox_all_none_dialog_anim_on_light_13_5*/
    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_13_5=2131233787;
    /** @drawable/torviria_vcheckbox_all_none_dialog_anim_on_light_14_0*/
    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_14_0=2131233788;
    /** @drawable/torviria_vcheckbox_all_none_picture_anim_off_light_13_5*/
    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_13_5=2131233789;
    /** @drawable/torviria_vcheckbox_all_none_picture_anim_off_light_14_0*/
    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_14_0=2131233790;
    /** @drawable/torviria_vcheckbox_all_none_picture_anim_on_light_13_5*/
    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_13_5=2131233791;
    /** @drawable/torviria_vcheckbox_all_none_picture_anim_on_light_14_0*/
    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_14_0=2131233792;
    /** @drawable/torviria_vcheckbox_all_part_anim_off_light_13_5*/
    public static final int torviria_vcheckbox_all_part_anim_off_light_13_5=2131233793;
    /** @drawable/torviria_vcheckbox_all_part_anim_off_light_14_0*/
    public static final int torviria_vcheckbox_all_part_anim_off_light_14_0=2131233794;
    /** @drawable/torviria_vcheckbox_all_part_anim_on_light_13_5*/
    public static final int torviria_vcheckbox_all_part_anim_on_light_13_5=2131233795;
    /** @drawable/torviria_vcheckbox_all_part_anim_on_light_14_0*/
    public static final int torviria_vcheckbox_all_part_anim_on_light_14_0=2131233796;
    /** @drawable/torviria_vcheckbox_all_part_picture_anim_off_light_13_5*/
    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_13_5=2131233797;
    /** @drawable/torviria_vcheckbox_all_part_picture_anim_off_light_14_0*/
    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_14_0=2131233798;
    /** @drawable/torviria_vcheckbox_all_part_picture_anim_on_light_13_5*/
    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_13_5=2131233799;
    /** @drawable/torviria_vcheckbox_all_part_picture_anim_on_light_14_0*/
    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_14_0=2131233800;
    /** @drawable/torviria_vcheckbox_dialog_off_normal_light_13_5*/
    public static final int torviria_vcheckbox_dialog_off_normal_light_13_5=2131233801;
    /** @drawable/torviria_vcheckbox_dialog_off_normal_light_14_0*/
    public static final int torviria_vcheckbox_dialog_off_normal_light_14_0=2131233802;
    /** @drawable/torviria_vcheckbox_dialog_on_normal_light_13_5*/
    public static final int torviria_vcheckbox_dialog_on_normal_light_13_5=2131233803;
    /** @drawable/torviria_vcheckbox_dialog_on_normal_light_14_0*/
    public static final int torviria_vcheckbox_dialog_on_normal_light_14_0=2131233804;
    /** @drawable/torviria_vcheckbox_off_normal_light_13_5*/
    public static final int torviria_vcheckbox_off_normal_light_13_5=2131233805;
    /** @drawable/torviria_vcheckbox_off_normal_light_14_0*/
    public static final int torviria_vcheckbox_off_normal_light_14_0=2131233806;
    /** @drawable/torviria_vcheckbox_on_normal_light_13_5*/
    public static final int torviria_vcheckbox_on_normal_light_13_5=2131233807;
    /** @drawable/torviria_vcheckbox_on_normal_light_14_0*/
    public static final int torviria_vcheckbox_on_normal_light_14_0=2131233808;
    /** @drawable/torviria_vcheckbox_part_none_anim_off_light_13_5*/
    public static final int torviria_vcheckbox_part_none_anim_off_light_13_5=2131233809;
    /** @drawable/torviria_vcheckbox_part_none_anim_off_light_14_0*/
    public static final int torviria_vcheckbox_part_none_anim_off_light_14_0=2131233810;
    /** @drawable/torviria_vcheckbox_part_none_anim_on_light_13_5*/
    public static final int torviria_vcheckbox_part_none_anim_on_light_13_5=2131233811;
    /** @drawable/torviria_vcheckbox_part_none_anim_on_light_14_0*/
    public static final int torviria_vcheckbox_part_none_anim_on_light_14_0=2131233812;
    /** @drawable/torviria_vcheckbox_part_none_picture_anim_off_light_13_5*/
    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_13_5=2131233813;
    /** @drawable/torviria_vcheckbox_part_none_picture_anim_off_light_14_0*/
    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_14_0=2131233814;
    /** @drawable/torviria_vcheckbox_part_none_picture_anim_on_light_13_5*/
    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_13_5=2131233815;
    /** @drawable/torviria_vcheckbox_part_none_picture_anim_on_light_14_0*/
    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_14_0=2131233816;
    /** @drawable/torviria_vcheckbox_part_on_normal_light_13_5*/
    public static final int torviria_vcheckbox_part_on_normal_light_13_5=2131233817;
    /** @drawable/torviria_vcheckbox_part_on_normal_light_14_0*/
    public static final int torviria_vcheckbox_part_on_normal_light_14_0=2131233818;
    /** @drawable/torviria_vcheckbox_picture_off_normal_light_13_5*/
    public static final int torviria_vcheckbox_picture_off_normal_light_13_5=2131233819;
    /** @drawable/torviria_vcheckbox_picture_off_normal_light_14_0*/
    public static final int torviria_vcheckbox_picture_off_normal_light_14_0=2131233820;
    /** @drawable/torviria_vcheckbox_picture_on_normal_light_13_5*/
    public static final int torviria_vcheckbox_picture_on_normal_light_13_5=2131233821;
    /** @drawable/torviria_vcheckbox_picture_on_normal_light_14_0*/
    public static final int torviria_vcheckbox_picture_on_normal_light_14_0=2131233822;
    /** @drawable/torviria_vcheckbox_picture_part_on_normal_light_13_5*/
    public static final int torviria_vcheckbox_picture_part_on_normal_light_13_5=2131233823;
    /** @drawable/torviria_vcheckbox_picture_part_on_normal_light_14_0*/
    public static final int torviria_vcheckbox_picture_part_on_normal_light_14_0=2131233824;
    /** @drawable/torviria_vlistitem_badge_background_rom13_0*/
    public static final int torviria_vlistitem_badge_background_rom13_0=2131233835;
    /** @drawable/torviria_vlistitem_content_icon_arrow_right_disable_rom14_0*/
    public static final int torviria_vlistitem_content_icon_arrow_right_disable_rom14_0=2131233836;
    /** @drawable/torviria_vlistitem_content_icon_arrow_right_normal_rom14_0*/
    public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom14_0=2131233837;
    /** @drawable/torviria_vlistitem_content_icon_arrow_right_normal_rom16_0*/
    public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom16_0=2131233838;
    /** @drawable/torviria_vlistitem_content_icon_arrow_right_normal_vos7_0*/
    public static final int torviria_vlistitem_content_icon_arrow_right_normal_vos7_0=2131233839;
    /** @drawable/torviria_vlistitem_content_icon_arrow_right_rom14_0*/
    public static final int torviria_vlistitem_content_icon_arrow_right_rom14_0=2131233840;
    /** @drawable/torviria_vlistitem_heading_icon_arrow_right_disable_rom14_0*/
    public static final int torviria_vlistitem_heading_icon_arrow_right_disable_rom14_0=2131233841;
    /** @drawable/torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0*/
    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0=2131233842;
    /** @drawable/torviria_vlistitem_heading_icon_arrow_right_normal_rom16_0*/
    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom16_0=2131233843;
    /** @drawable/torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0*/
    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0=2131233844;
    /** @drawable/torviria_vlistitem_heading_icon_arrow_right_rom14_0*/
    public static final int torviria_vlistitem_heading_icon_arrow_right_rom14_0=2131233845;
    /** @drawable/torviria_vlistitem_icon_arrow_disable_rom13_0*/
    public static final int torviria_vlistitem_icon_arrow_disable_rom13_0=2131233846;
    /** @drawable/torviria_vlistitem_icon_arrow_down_normal_rom13_5*/
    public static final int torviria_vlistitem_icon_arrow_down_normal_rom13_5=2131233847;
    /** @drawable/torviria_vlistitem_icon_arrow_down_normal_rom14_0*/
    public static final int torviria_vlistitem_icon_arrow_down_normal_rom14_0=2131233848;
    /** @drawable/torviria_vlistitem_icon_arrow_down_normal_vos7_0*/
    public static final int torviria_vlistitem_icon_arrow_down_normal_vos7_0=2131233849;
    /** @drawable/torviria_vlistitem_icon_arrow_down_pressed_rom13_5*/
    public static final int torviria_vlistitem_icon_arrow_down_pressed_rom13_5=2131233850;
    /** @drawable/torviria_vlistitem_icon_arrow_down_pressed_rom14_0*/
    public static final int torviria_vlistitem_icon_arrow_down_pressed_rom14_0=2131233851;
    /** @drawable/torviria_vlistitem_icon_arrow_down_rom13_5*/
    public static final int torviria_vlistitem_icon_arrow_down_rom13_5=2131233852;
    /** @drawable/torviria_vlistitem_icon_arrow_down_rom14_0*/
    public static final int torviria_vlistitem_icon_arrow_down_rom14_0=2131233853;
    /** @drawable/torviria_vlistitem_icon_arrow_normal_rom13_0*/
    public static final int torviria_vlistitem_icon_arrow_normal_rom13_0=2131233854;
    /** @drawable/torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5*/
    public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5=2131233855;
    /** @drawable/torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0*/
    public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0=2131233856;
    /** @drawable/torviria_vlistitem_icon_arrow_rom13_0*/
    public static final int torviria_vlistitem_icon_arrow_rom13_0=2131233857;
    /** @drawable/torviria_vlistitem_icon_arrow_up_normal_rom13_5*/
    public static final int torviria_vlistitem_icon_arrow_up_normal_rom13_5=2131233858;
    /** @drawable/torviria_vlistitem_icon_arrow_up_normal_rom14_0*/
    public static final int torviria_vlistitem_icon_arrow_up_normal_rom14_0=2131233859;
    /** @drawable/torviria_vlistitem_icon_arrow_up_pressed_rom13_5*/
    public static final int torviria_vlistitem_icon_arrow_up_pressed_rom13_5=2131233860;
    /** @drawable/torviria_vlistitem_icon_arrow_up_pressed_rom14_0*/
    public static final int torviria_vlistitem_icon_arrow_up_pressed_rom14_0=2131233861;
    /** @drawable/torviria_vlistitem_icon_arrow_up_rom13_5*/
    public static final int torviria_vlistitem_icon_arrow_up_rom13_5=2131233862;
    /** @drawable/torviria_vlistitem_icon_arrow_up_rom14_0*/
    public static final int torviria_vlistitem_icon_arrow_up_rom14_0=2131233863;
    /** @drawable/torviria_vradiobutton_light_anim_off_13_5*/
    public static final int torviria_vradiobutton_light_anim_off_13_5=2131233873;
    /** @drawable/torviria_vradiobutton_light_anim_on_13_5*/
    public static final int torviria_vradiobutton_light_anim_on_13_5=2131233874;
    /** @drawable/torviria_vradiobutton_off_normal_light_13_5*/
    public static final int torviria_vradiobutton_off_normal_light_13_5=2131233875;
    /** @drawable/torviria_vradiobutton_on_normal_light_13_5*/
    public static final int torviria_vradiobutton_on_normal_light_13_5=2131233876;
    /** @drawable/torviria_vsearchview2_back_icon_rom13_5*/
    public static final int torviria_vsearchview2_back_icon_rom13_5=2131233877;
    /** @drawable/torviria_vsearchview_2_content_bg_rom13_0*/
    public static final int torviria_vsearchview_2_content_bg_rom13_0=2131233878;
    /** @drawable/torviria_vsearchview_back_icon_rom13_5*/
    public static final int torviria_vsearchview_back_icon_rom13_5=2131233879;
    /** @drawable/torviria_vsearchview_back_icon_rom16_0*/
    public static final int torviria_vsearchview_back_icon_rom16_0=2131233880;
    /** @drawable/torviria_vsearchview_back_icon_vos5_0*/
    public static final int torviria_vsearchview_back_icon_vos5_0=2131233881;
    /** @drawable/torviria_vsearchview_back_icon_vos6_0*/
    public static final int torviria_vsearchview_back_icon_vos6_0=2131233882;
    /** @drawable/torviria_vsearchview_icon_clear_dark_rom13_0*/
    public static final int torviria_vsearchview_icon_clear_dark_rom13_0=2131233883;
    /** @drawable/torviria_vsearchview_icon_clear_light_rom13_0*/
    public static final int torviria_vsearchview_icon_clear_light_rom13_0=2131233884;
    /** @drawable/torviria_vsearchview_icon_search_dark_rom13_0*/
    public static final int torviria_vsearchview_icon_search_dark_rom13_0=2131233885;
    /** @drawable/torviria_vsearchview_search_indicator_icon_rom13_0*/
    public static final int torviria_vsearchview_search_indicator_icon_rom13_0=2131233886;
    /** @drawable/torviria_vsearchview_text_cursor_rom13_0*/
    public static final int torviria_vsearchview_text_cursor_rom13_0=2131233887;
    /** @drawable/torviria_vsearchview_view_icon_search_light_rom13_0*/
    public static final int torviria_vsearchview_view_icon_search_light_rom13_0=2131233888;
    /** @drawable/torviria_vtablayout_background_rom13_0*/
    public static final int torviria_vtablayout_background_rom13_0=2131233890;
    /** @drawable/torviria_vtablayout_background_vos5_0*/
    public static final int torviria_vtablayout_background_vos5_0=2131233891;
    /** @drawable/torviria_vtablayout_default_indicator_rom13_0*/
    public static final int torviria_vtablayout_default_indicator_rom13_0=2131233892;
    /** @drawable/torviria_vtablayout_icon_mask_bg_rom13_0*/
    public static final int torviria_vtablayout_icon_mask_bg_rom13_0=2131233893;
    /** @drawable/torviria_vtoolbar_icon_add_rom13_5*/
    public static final int torviria_vtoolbar_icon_add_rom13_5=2131233902;
    /** @drawable/torviria_vtoolbar_icon_adjust_font_rom13_5*/
    public static final int torviria_vtoolbar_icon_adjust_font_rom13_5=2131233903;
    /** @drawable/torviria_vtoolbar_icon_all_view_rom13_5*/
    public static final int torviria_vtoolbar_icon_all_view_rom13_5=2131233904;
    /** @drawable/torviria_vtoolbar_icon_camera_rom13_5*/
    public static final int torviria_vtoolbar_icon_camera_rom13_5=2131233905;
    /** @drawable/torviria_vtoolbar_icon_choose_rom13_5*/
    public static final int torviria_vtoolbar_icon_choose_rom13_5=2131233906;
    /** @drawable/torviria_vtoolbar_icon_close_x_rom13_5*/
    public static final int torviria_vtoolbar_icon_close_x_rom13_5=2131233907;
    /** @drawable/torviria_vtoolbar_icon_complete_rom13_5*/
    public static final int torviria_vtoolbar_icon_complete_rom13_5=2131233908;
    /** @drawable/torviria_vtoolbar_icon_contact_rom13_5*/
    public static final int torviria_vtoolbar_icon_contact_rom13_5=2131233909;
    /** @drawable/torviria_vtoolbar_icon_convert_doc_rom13_5*/
    public static final int torviria_vtoolbar_icon_convert_doc_rom13_5=2131233910;
    /** @drawable/torviria_vtoolbar_icon_delete_rom13_5*/
    public static final int torviria_vtoolbar_icon_delete_rom13_5=2131233911;
    /** @drawable/torviria_vtoolbar_icon_delivery_rom13_5*/
    public static final int torviria_vtoolbar_icon_delivery_rom13_5=2131233912;
    /** @drawable/torviria_vtoolbar_icon_details_rom13_5*/
    public static final int torviria_vtoolbar_icon_details_rom13_5=2131233913;
    /** @drawable/torviria_vtoolbar_icon_edit_rom13_5*/
    public static final int torviria_vtoolbar_icon_edit_rom13_5=2131233914;
    /** @drawable/torviria_vtoolbar_icon_email_rom13_5*/
    public static final int torviria_vtoolbar_icon_email_rom13_5=2131233915;
    /** @drawable/torviria_vtoolbar_icon_export_rom13_5*/
    public static final int torviria_vtoolbar_icon_export_rom13_5=2131233916;
    /** @drawable/torviria_vtoolbar_icon_filter_rom13_5*/
    public static final int torviria_vtoolbar_icon_filter_rom13_5=2131233917;
    /** @drawable/torviria_vtoolbar_icon_fun_description_rom13_5*/
    public static final int torviria_vtoolbar_icon_fun_description_rom13_5=2131233918;
    /** @drawable/torviria_vtoolbar_icon_game_data_rom13_5*/
    public static final int torviria_vtoolbar_icon_game_data_rom13_5=2131233919;
    /** @drawable/torviria_vtoolbar_icon_help_rom13_5*/
    public static final int torviria_vtoolbar_icon_help_rom13_5=2131233920;
    /** @drawable/torviria_vtoolbar_icon_history_rom13_5*/
    public static final int torviria_vtoolbar_icon_history_rom13_5=2131233921;
    /** @drawable/torviria_vtoolbar_icon_home_rom13_5*/
    public static final int torviria_vtoolbar_icon_home_rom13_5=2131233922;
    /** @drawable/torviria_vtoolbar_icon_label_rom13_5*/
    public static final int torviria_vtoolbar_icon_label_rom13_5=2131233923;
    /** @drawable/torviria_vtoolbar_icon_like_rom13_5*/
    public static final int torviria_vtoolbar_icon_like_rom13_5=2131233924;
    /** @drawable/torviria_vtoolbar_icon_list_rom13_5*/
    public static final int torviria_vtoolbar_icon_list_rom13_5=2131233925;
    /** @drawable/torviria_vtoolbar_icon_listen_off_rom13_5*/
    public static final int torviria_vtoolbar_icon_listen_off_rom13_5=2131233926;
    /** @drawable/torviria_vtoolbar_icon_listen_on_rom13_5*/
    public static final int torviria_vtoolbar_icon_listen_on_rom13_5=2131233927;
    /** @drawable/torviria_vtoolbar_icon_menu_rom13_5*/
    public static final int torviria_vtoolbar_icon_menu_rom13_5=2131233928;
    /** @drawable/torviria_vtoolbar_icon_message_rom13_5*/
    public static final int torviria_vtoolbar_icon_message_rom13_5=2131233929;
    /** @drawable/torviria_vtoolbar_icon_more_rom13_5*/
    public static final int torviria_vtoolbar_icon_more_rom13_5=2131233930;
    /** @drawable/torviria_vtoolbar_icon_music_recognizer_rom13_5*/
    public static final int torviria_vtoolbar_icon_music_recognizer_rom13_5=2131233931;
    /** @drawable/torviria_vtoolbar_icon_next_rom13_5*/
    public static final int torviria_vtoolbar_icon_next_rom13_5=2131233932;
    /** @drawable/torviria_vtoolbar_icon_option_rom13_5*/
    public static final int torviria_vtoolbar_icon_option_rom13_5=2131233933;
    /** @drawable/torviria_vtoolbar_icon_palace_grid_rom13_5*/
    public static final int torviria_vtoolbar_icon_palace_grid_rom13_5=2131233934;
    /** @drawable/torviria_vtoolbar_icon_picture_rom13_5*/
    public static final int torviria_vtoolbar_icon_picture_rom13_5=2131233935;
    /** @drawable/torviria_vtoolbar_icon_previous_rom13_5*/
    public static final int torviria_vtoolbar_icon_previous_rom13_5=2131233936;
    /** @drawable/torviria_vtoolbar_icon_projection_screen_rom13_5*/
    public static final int torviria_vtoolbar_icon_projection_screen_rom13_5=2131233937;
    /** @drawable/torviria_vtoolbar_icon_ring_bell_rom13_5*/
    public static final int torviria_vtoolbar_icon_ring_bell_rom13_5=2131233938;
    /** @drawable/torviria_vtoolbar_icon_save_rom13_5*/
    public static final int torviria_vtoolbar_icon_save_rom13_5=2131233939;
    /** @drawable/torviria_vtoolbar_icon_scan_card_rom13_5*/
    public static final int torviria_vtoolbar_icon_scan_card_rom13_5=2131233940;
    /** @drawable/torviria_vtoolbar_icon_scan_rom13_5*/
    public static final int torviria_vtoolbar_icon_scan_rom13_5=2131233941;
    /** @drawable/torviria_vtoolbar_icon_schedule_rom13_5*/
    public static final int torviria_vtoolbar_icon_schedule_rom13_5=2131233942;
    /** @drawable/torviria_vtoolbar_icon_search_rom13_5*/
    public static final int torviria_vtoolbar_icon_search_rom13_5=2131233943;
    /** @drawable/torviria_vtoolbar_icon_settings_rom13_5*/
    public static final int torviria_vtoolbar_icon_settings_rom13_5=2131233944;
    /** @drawable/torviria_vtoolbar_icon_share_rom13_5*/
    public static final int torviria_vtoolbar_icon_share_rom13_5=2131233945;
    /** @drawable/torviria_vtoolbar_icon_shop_cart_rom13_5*/
    public static final int torviria_vtoolbar_icon_shop_cart_rom13_5=2131233946;
    /** @drawable/torviria_vtoolbar_icon_sort_rom13_5*/
    public static final int torviria_vtoolbar_icon_sort_rom13_5=2131233947;
    /** @drawable/torviria_vtoolbar_icon_timer_rom13_5*/
    public static final int torviria_vtoolbar_icon_timer_rom13_5=2131233948;
    /** @drawable/torviria_vtoolbar_icon_traffic_switch_rom13_5*/
    public static final int torviria_vtoolbar_icon_traffic_switch_rom13_5=2131233949;
    /** @drawable/torviria_vtoolbar_icon_unlock_rom13_5*/
    public static final int torviria_vtoolbar_icon_unlock_rom13_5=2131233950;
    /** @drawable/torviria_vtoolbar_icon_video_rom13_5*/
    public static final int torviria_vtoolbar_icon_video_rom13_5=2131233951;
    /** @drawable/torviria_vtoolbar_icon_voice_rom13_5*/
    public static final int torviria_vtoolbar_icon_voice_rom13_5=2131233952;
    /** @drawable/torviria_vtoolbar_icon_window_scale_big_vos6*/
    public static final int torviria_vtoolbar_icon_window_scale_big_vos6=2131233953;
    /** @drawable/torviria_vtoolbar_icon_window_scale_small_rom13_5*/
    public static final int torviria_vtoolbar_icon_window_scale_small_rom13_5=2131233954;
    /** @drawable/os_2_abnormal_bg_grey*/
    public static final int os_2_abnormal_bg_grey=2131233955;
    /** @drawable/os_2_abnormal_bg_red*/
    public static final int os_2_abnormal_bg_red=2131233956;
    /** @drawable/outof_screen_time_icon*/
    public static final int outof_screen_time_icon=2131233957;
    /** @drawable/over*/
    public static final int over=2131233958;
    /** @drawable/pandacactus01*/
    public static final int pandacactus01=2131233959;
    /** @drawable/pandacactus02*/
    public static final int pandacactus02=2131233960;
    /** @drawable/pandacactus03*/
    public static final int pandacactus03=2131233961;
    /** @drawable/pandamap*/
    public static final int pandamap=2131233962;
    /** @drawable/parking_camera_icon*/
    public static final int parking_camera_icon=2131233963;
    /** @drawable/parking_camera_icon_dark*/
    public static final int parking_camera_icon_dark=2131233964;
    /** @drawable/parking_default_outline_bg*/
    public static final int parking_default_outline_bg=2131233965;
    /** @drawable/parking_default_outline_bg_dark*/
    public static final int parking_default_outline_bg_dark=2131233966;
    /** @drawable/parking_gps_hint_bg*/
    public static final int parking_gps_hint_bg=2131233967;
    /** @drawable/parking_gps_hint_dark_bg*/
    public static final int parking_gps_hint_dark_bg=2131233968;
    /** @drawable/parking_invalid_pic_icon*/
    public static final int parking_invalid_pic_icon=2131233969;
    /** @drawable/parking_invalid_pic_icon_dark*/
    public static final int parking_invalid_pic_icon_dark=2131233970;
    /** @drawable/parking_widget_dynamic_guide_card_img*/
    public static final int parking_widget_dynamic_guide_card_img=2131233971;
    /** @drawable/parking_widget_guide_card*/
    public static final int parking_widget_guide_card=2131233972;
    /** @drawable/percent*/
    public static final int percent=2131233994;
    /** @drawable/permanent_service_edit_delete_icon*/
    public static final int permanent_service_edit_delete_icon=2131233995;
    /** @drawable/permanent_service_edit_delete_icon_night*/
    public static final int permanent_service_edit_delete_icon_night=2131233996;
    /** @drawable/permanent_service_edit_sort_icon*/
    public static final int permanent_service_edit_sort_icon=2131233997;
    /** @drawable/permanent_service_edit_sort_icon_night*/
    public static final int permanent_service_edit_sort_icon_night=2131233998;
    /** @drawable/permission_calendar_expressed_bg*/
    public static final int permission_calendar_expressed_bg=2131233999;
    /** @drawable/perpetual_calendar_icon*/
    public static final int perpetual_calendar_icon=2131234000;
    /** @drawable/pet_abandon_btn*/
    public static final int pet_abandon_btn=2131234002;
    /** @drawable/pet_abandon_btn_pressed*/
    public static final int pet_abandon_btn_pressed=2131234003;
    /** @drawable/pet_adopt_btn*/
    public static final int pet_adopt_btn=2131234004;
    /** @drawable/pet_adopt_btn_pressed*/
    public static final int pet_adopt_btn_pressed=2131234005;
    /** @drawable/pet_card_abandon_dialog_bg*/
    public static final int pet_card_abandon_dialog_bg=2131234006;
    /** @drawable/play*/
    public static final int play=2131234008;
    /** @drawable/pop_window_foreground*/
    public static final int pop_window_foreground=2131234011;
    /** @drawable/preference_list_divider_material*/
    public static final int preference_list_divider_material=2131234014;
    /** @drawable/preview_tag*/
    public static final int preview_tag=2131234015;
    /** @drawable/privacy_setting_enter_arrow*/
    public static final int privacy_setting_enter_arrow=2131234016;
    /** @drawable/privacy_setting_enter_arrow_selector*/
    public static final int privacy_setting_enter_arrow_selector=2131234017;
    /** @drawable/protect_red_icon*/
    public static final int protect_red_icon=2131234022;
    /** @drawable/protect_yellow_icon*/
    public static final int protect_yellow_icon=2131234023;
    /** @drawable/push_notifyicon*/
    public static final int push_notifyicon=2131234024;
    /** @drawable/pushpin_white*/
    public static final int pushpin_white=2131234025;
    /** @drawable/qf_add_more_app_arrow*/
    public static final int qf_add_more_app_arrow=2131234027;
    /** @drawable/qf_add_more_bg_selector*/
    public static final int qf_add_more_bg_selector=2131234028;
    /** @drawable/qf_icon_ali_bus*/
    public static final int qf_icon_ali_bus=2131234029;
    /** @drawable/qf_icon_alipay_paycode*/
    public static final int qf_icon_alipay_paycode=2131234030;
    /** @drawable/qf_icon_alipay_scan*/
    public static final int qf_icon_alipay_scan=2131234031;
    /** @drawable/qf_icon_bus_card*/
    public static final int qf_icon_bus_card=2131234032;
    /** @drawable/qf_icon_calculator*/
    public static final int qf_icon_calculator=2131234033;
    /** @drawable/qf_icon_camera_question*/
    public static final int qf_icon_camera_question=2131234034;
    /** @drawable/qf_icon_default*/
    public static final int qf_icon_default=2131234035;
    /** @drawable/qf_icon_eid*/
    public static final int qf_icon_eid=2131234036;
    /** @drawable/qf_icon_flash_light*/
    public static final int qf_icon_flash_light=2131234037;
    /** @drawable/qf_icon_guard_card*/
    public static final int qf_icon_guard_card=2131234038;
    /** @drawable/qf_icon_manage*/
    public static final int qf_icon_manage=2131234039;
    /** @drawable/qf_icon_nfcpay_paycode*/
    public static final int qf_icon_nfcpay_paycode=2131234040;
    /** @drawable/qf_icon_paypass_scan*/
    public static final int qf_icon_paypass_scan=2131234041;
    /** @drawable/qf_icon_super_screenshot*/
    public static final int qf_icon_super_screenshot=2131234042;
    /** @drawable/qf_icon_vivo_pay*/
    public static final int qf_icon_vivo_pay=2131234043;
    /** @drawable/qf_icon_vivo_recognition*/
    public static final int qf_icon_vivo_recognition=2131234044;
    /** @drawable/qf_icon_voice_translate*/
    public static final int qf_icon_voice_translate=2131234045;
    /** @drawable/qf_icon_wechat_bus*/
    public static final int qf_icon_wechat_bus=2131234046;
    /** @drawable/qf_icon_wechat_paycode*/
    public static final int qf_icon_wechat_paycode=2131234047;
    /** @drawable/qf_icon_wechat_paycode_dual*/
    public static final int qf_icon_wechat_paycode_dual=2131234048;
    /** @drawable/qf_icon_wechat_scan*/
    public static final int qf_icon_wechat_scan=2131234049;
    /** @drawable/qf_icon_wechat_scan_dual*/
    public static final int qf_icon_wechat_scan_dual=2131234050;
    /** @drawable/qf_setting_background_color*/
    public static final int qf_setting_background_color=2131234051;
    /** @drawable/qf_setting_left_operation_tip_text_bg*/
    public static final int qf_setting_left_operation_tip_text_bg=2131234052;
    /** @drawable/qf_setting_right_operation_tip_text_bg*/
    public static final int qf_setting_right_operation_tip_text_bg=2131234053;
    /** @drawable/qf_view_add_btn*/
    public static final int qf_view_add_btn=2131234054;
    /** @drawable/qf_view_add_btn_night*/
    public static final int qf_view_add_btn_night=2131234055;
    /** @drawable/qf_view_add_btn_os50_night*/
    public static final int qf_view_add_btn_os50_night=2131234056;
    /** @drawable/qf_view_add_os50_btn*/
    public static final int qf_view_add_os50_btn=2131234057;
    /** @drawable/qf_view_remove_btn*/
    public static final int qf_view_remove_btn=2131234058;
    /** @drawable/qf_view_remove_btn_night*/
    public static final int qf_view_remove_btn_night=2131234059;
    /** @drawable/qf_view_remove_btn_os50_night*/
    public static final int qf_view_remove_btn_os50_night=2131234060;
    /** @drawable/qs_card_title_red_dot_drawable*/
    public static final int qs_card_title_red_dot_drawable=2131234061;
    /** @drawable/qs_divider_horizontal_dark*/
    public static final int qs_divider_horizontal_dark=2131234062;
    /** @drawable/qs_icon_foreground*/
    public static final int qs_icon_foreground=2131234063;
    /** @drawable/qs_icon_foreground_night*/
    public static final int qs_icon_foreground_night=2131234064;
    /** @drawable/qs_icon_manage*/
    public static final int qs_icon_manage=2131234065;
    /** @drawable/qs_icon_manage_night*/
    public static final int qs_icon_manage_night=2131234066;
    /** @drawable/quick_function_empty_pos*/
    public static final int quick_function_empty_pos=2131234068;
    /** @drawable/quick_function_emtpy_pos_night*/
    public static final int quick_function_emtpy_pos_night=2131234069;
    /** @drawable/quick_function_reddot_tip_bg*/
    public static final int quick_function_reddot_tip_bg=2131234070;
    /** @drawable/quick_function_text_tip_bg*/
    public static final int quick_function_text_tip_bg=2131234071;
    /** @drawable/quick_news_card_icon*/
    public static final int quick_news_card_icon=2131234072;
    /** @drawable/quick_service_card_bg_setting*/
    public static final int quick_service_card_bg_setting=2131234073;
    /** @drawable/quick_service_card_bg_setting_night*/
    public static final int quick_service_card_bg_setting_night=2131234074;
    /** @drawable/quick_service_pushpin*/
    public static final int quick_service_pushpin=2131234075;
    /** @drawable/quick_service_setting_divider*/
    public static final int quick_service_setting_divider=2131234076;
    /** @drawable/quick_service_setting_divider_new*/
    public static final int quick_service_setting_divider_new=2131234077;
    /** @drawable/quick_service_setting_example_image_7x*/
    public static final int quick_service_setting_example_image_7x=2131234078;
    /** @drawable/quick_service_setting_example_image_7x_night*/
    public static final int quick_service_setting_example_image_7x_night=2131234079;
    /** @drawable/quick_service_setting_example_image_os50_7x*/
    public static final int quick_service_setting_example_image_os50_7x=2131234080;
    /** @drawable/quick_service_setting_example_image_os50_7x_night*/
    public static final int quick_service_setting_example_image_os50_7x_night=2131234081;
    /** @drawable/quick_services_icon_bg*/
    public static final int quick_services_icon_bg=2131234082;
    /** @drawable/quick_services_icon_night_bg*/
    public static final int quick_services_icon_night_bg=2131234083;
    /** @drawable/quick_services_place_bg*/
    public static final int quick_services_place_bg=2131234084;
    /** @drawable/dorroria_card_icon*/
    public static final int dorroria_card_icon=2131234085;
    /** @drawable/cydavia_spin_icon*/
    public static final int cydavia_spin_icon=2131234086;
    /** @drawable/real_time_protection*/
    public static final int real_time_protection=2131234089;
    /** @drawable/realtime_bus_card_icon*/
    public static final int realtime_bus_card_icon=2131234090;
    /** @drawable/realtime_bus_card_image*/
    public static final int realtime_bus_card_image=2131234091;
    /** @drawable/zenlanex_card_right_arrow*/
    public static final int zenlanex_card_right_arrow=2131234092;
    /** @drawable/recommend_card_meeting_icon*/
    public static final int recommend_card_meeting_icon=2131234093;
    /** @drawable/recommend_card_meeting_place_icon*/
    public static final int recommend_card_meeting_place_icon=2131234094;
    /** @drawable/recommend_card_meeting_time_icon*/
    public static final int recommend_card_meeting_time_icon=2131234095;
    /** @drawable/recommend_card_parking_icon*/
    public static final int recommend_card_parking_icon=2131234096;
    /** @drawable/recommend_icon*/
    public static final int recommend_icon=2131234098;
    /** @drawable/red_comments*/
    public static final int red_comments=2131234099;
    /** @drawable/red_dot_bg*/
    public static final int red_dot_bg=2131234100;
    /** @drawable/return_to_bg*/
    public static final int return_to_bg=2131234102;
    /** @drawable/return_to_bg_pressed*/
    public static final int return_to_bg_pressed=2131234103;
    /** @drawable/round_both_end_bg_blue_boarder*/
    public static final int round_both_end_bg_blue_boarder=2131234104;
    /** @drawable/round_both_end_bg_btn_bg*/
    public static final int round_both_end_bg_btn_bg=2131234105;
    /** @drawable/round_both_end_bg_btn_bg_night*/
    public static final int round_both_end_bg_btn_bg_night=2131234106;
    /** @drawable/round_both_end_bg_btn_bg_night_new*/
    public static final int round_both_end_bg_btn_bg_night_new=2131234107;
    /** @drawable/round_rect_express_copy_bg*/
    public static final int round_rect_express_copy_bg=2131234109;
    /** @drawable/round_rect_express_copy_bg_night*/
    public static final int round_rect_express_copy_bg_night=2131234110;
    /** @drawable/round_rect_setting_bg*/
    public static final int round_rect_setting_bg=2131234111;
    /** @drawable/round_rect_setting_bg_green*/
    public static final int round_rect_setting_bg_green=2131234112;
    /** @drawable/round_rect_setting_bg_night*/
    public static final int round_rect_setting_bg_night=2131234113;
    /** @drawable/round_rect_setting_bg_orange*/
    public static final int round_rect_setting_bg_orange=2131234114;
    /** @drawable/round_rect_setting_bg_red*/
    public static final int round_rect_setting_bg_red=2131234115;
    /** @drawable/round_rect_ticket_status*/
    public static final int round_rect_ticket_status=2131234116;
    /** @drawable/round_rect_user_growth_guide*/
    public static final int round_rect_user_growth_guide=2131234117;
    /** @drawable/round_rect_weather_service_warning_bg*/
    public static final int round_rect_weather_service_warning_bg=2131234118;
    /** @drawable/round_rect_weather_service_warning_bg_white*/
    public static final int round_rect_weather_service_warning_bg_white=2131234119;
    /** @drawable/scene_service_image*/
    public static final int scene_service_image=2131234123;
    /** @drawable/schedule_card_icon*/
    public static final int schedule_card_icon=2131234124;
    /** @drawable/schedule_item_bg_rect*/
    public static final int schedule_item_bg_rect=2131234125;
    /** @drawable/schedule_item_bg_rect_clicked*/
    public static final int schedule_item_bg_rect_clicked=2131234126;
    /** @drawable/schedule_item_bg_rect_night*/
    public static final int schedule_item_bg_rect_night=2131234127;
    /** @drawable/schedule_item_bg_rect_normal*/
    public static final int schedule_item_bg_rect_normal=2131234128;
    /** @drawable/schedule_item_bg_round*/
    public static final int schedule_item_bg_round=2131234129;
    /** @drawable/schedule_item_bg_round_clicked*/
    public static final int schedule_item_bg_round_clicked=2131234130;
    /** @drawable/schedule_item_bg_round_night*/
    public static final int schedule_item_bg_round_night=2131234131;
    /** @drawable/schedule_meeting_state_bg_grey*/
    public static final int schedule_meeting_state_bg_grey=2131234132;
    /** @drawable/schedule_meeting_state_bg_red*/
    public static final int schedule_meeting_state_bg_red=2131234133;
    /** @drawable/score0*/
    public static final int score0=2131234134;
    /** @drawable/score1*/
    public static final int score1=2131234135;
    /** @drawable/score2*/
    public static final int score2=2131234136;
    /** @drawable/score3*/
    public static final int score3=2131234137;
    /** @drawable/score4*/
    public static final int score4=2131234138;
    /** @drawable/score5*/
    public static final int score5=2131234139;
    /** @drawable/score6*/
    public static final int score6=2131234140;
    /** @drawable/score7*/
    public static final int score7=2131234141;
    /** @drawable/score8*/
    public static final int score8=2131234142;
    /** @drawable/score9*/
    public static final int score9=2131234143;
    /** @drawable/screen_time_app_stroke*/
    public static final int screen_time_app_stroke=2131234144;
    /** @drawable/screen_time_card_icon*/
    public static final int screen_time_card_icon=2131234145;
    /** @drawable/screen_time_rounded_rect*/
    public static final int screen_time_rounded_rect=2131234146;
    /** @drawable/screen_time_rounded_rect_night*/
    public static final int screen_time_rounded_rect_night=2131234147;
    /** @drawable/search_box_bg*/
    public static final int search_box_bg=2131234148;
    /** @drawable/search_box_bg_dark_mode*/
    public static final int search_box_bg_dark_mode=2131234149;
    /** @drawable/search_box_bg_dark_mode_os50*/
    public static final int search_box_bg_dark_mode_os50=2131234150;
    /** @drawable/search_card_delete_icon*/
    public static final int search_card_delete_icon=2131234151;
    /** @drawable/search_first_round_rect_setting_bg*/
    public static final int search_first_round_rect_setting_bg=2131234152;
    /** @drawable/search_icon_in_store*/
    public static final int search_icon_in_store=2131234153;
    /** @drawable/search_icon_in_store_night*/
    public static final int search_icon_in_store_night=2131234154;
    /** @drawable/search_icon_in_store_night_os50*/
    public static final int search_icon_in_store_night_os50=2131234155;
    /** @drawable/search_icon_in_store_os6*/
    public static final int search_icon_in_store_os6=2131234156;
    /** @drawable/search_no_result_tips*/
    public static final int search_no_result_tips=2131234157;
    /** @drawable/search_round_rect_setting_bg*/
    public static final int search_round_rect_setting_bg=2131234158;
    /** @drawable/search_round_rect_setting_bg_os50*/
    public static final int search_round_rect_setting_bg_os50=2131234159;
    /** @drawable/setting_icon_bg_fos9*/
    public static final int setting_icon_bg_fos9=2131234164;
    /** @drawable/shape_bg_corner_2_color_0ef55353*/
    public static final int shape_bg_corner_2_color_0ef55353=2131234169;
    /** @drawable/shape_bg_corner_2_color_1fb0b0b0*/
    public static final int shape_bg_corner_2_color_1fb0b0b0=2131234170;
    /** @drawable/shape_dotted_line*/
    public static final int shape_dotted_line=2131234171;
    /** @drawable/shape_dotted_line_26000000*/
    public static final int shape_dotted_line_26000000=2131234172;
    /** @drawable/shape_dotted_line_26_white*/
    public static final int shape_dotted_line_26_white=2131234173;
    /** @drawable/shape_dotted_line_dark*/
    public static final int shape_dotted_line_dark=2131234174;
    /** @drawable/shape_point_circular_big*/
    public static final int shape_point_circular_big=2131234175;
    /** @drawable/shape_point_circular_big_selector*/
    public static final int shape_point_circular_big_selector=2131234176;
    /** @drawable/shape_rectangle_four_corner_66000000*/
    public static final int shape_rectangle_four_corner_66000000=2131234177;
    /** @drawable/shape_rectangle_four_corner_f55353*/
    public static final int shape_rectangle_four_corner_f55353=2131234178;
    /** @drawable/share*/
    public static final int share=2131234181;
    /** @drawable/share_moments*/
    public static final int share_moments=2131234182;
    /** @drawable/share_moments_pressed*/
    public static final int share_moments_pressed=2131234183;
    /** @drawable/share_more*/
    public static final int share_more=2131234184;
    /** @drawable/share_more_pressed*/
    public static final int share_more_pressed=2131234185;
    /** @drawable/share_qq*/
    public static final int share_qq=2131234186;
    /** @drawable/share_qq_pressed*/
    public static final int share_qq_pressed=2131234187;
    /** @drawable/share_qqzone*/
    public static final int share_qqzone=2131234188;
    /** @drawable/share_qqzone_pressed*/
    public static final int share_qqzone_pressed=2131234189;
    /** @drawable/share_title*/
    public static final int share_title=2131234196;
    /** @drawable/share_wechat_pressed*/
    public static final int share_wechat_pressed=2131234197;
    /** @drawable/share_weibo_pressed*/
    public static final int share_weibo_pressed=2131234198;
    /** @drawable/slide_bar_large_text_bg*/
    public static final int slide_bar_large_text_bg=2131234200;
    /** @drawable/slide_bar_large_text_bg_fos9*/
    public static final int slide_bar_large_text_bg_fos9=2131234201;
    /** @drawable/smart_jovi_icon*/
    public static final int smart_jovi_icon=2131234202;
    /** @drawable/status_black*/
    public static final int status_black=2131234210;
    /** @drawable/status_white*/
    public static final int status_white=2131234211;
    /** @drawable/three_point*/
    public static final int three_point=2131234218;
    /** @drawable/timer_card_float_view_background*/
    public static final int timer_card_float_view_background=2131234219;
    /** @drawable/timer_card_float_view_background_night*/
    public static final int timer_card_float_view_background_night=2131234220;
    /** @drawable/timer_card_item_bg*/
    public static final int timer_card_item_bg=2131234221;
    /** @drawable/timer_card_item_click_bg*/
    public static final int timer_card_item_click_bg=2131234222;
    /** @drawable/timer_card_item_normal_bg*/
    public static final int timer_card_item_normal_bg=2131234223;
    /** @drawable/timer_card_pre_min_bg*/
    public static final int timer_card_pre_min_bg=2131234224;
    /** @drawable/timer_locked_notification_button_bg*/
    public static final int timer_locked_notification_button_bg=2131234225;
    /** @drawable/tips_card_icon*/
    public static final int tips_card_icon=2131234226;
    /** @drawable/title_back_arrow_black_jovi_os*/
    public static final int title_back_arrow_black_jovi_os=2131234246;
    /** @drawable/title_back_arrow_white_jovi_os*/
    public static final int title_back_arrow_white_jovi_os=2131234247;
    /** @drawable/title_bg*/
    public static final int title_bg=2131234248;
    /** @drawable/title_blur_mask_inside*/
    public static final int title_blur_mask_inside=2131234249;
    /** @drawable/to_collect*/
    public static final int to_collect=2131234254;
    /** @drawable/to_collect_click*/
    public static final int to_collect_click=2131234255;
    /** @drawable/to_collect_icon*/
    public static final int to_collect_icon=2131234256;
    /** @drawable/to_top*/
    public static final int to_top=2131234257;
    /** @drawable/to_up_unenabled*/
    public static final int to_up_unenabled=2131234258;
    /** @drawable/tongcheng_bg*/
    public static final int tongcheng_bg=2131234259;
    /** @drawable/tongcheng_bg_night*/
    public static final int tongcheng_bg_night=2131234260;
    /** @drawable/tongcheng_bg_os6*/
    public static final int tongcheng_bg_os6=2131234261;
    /** @drawable/tongcheng_bg_os6_night*/
    public static final int tongcheng_bg_os6_night=2131234262;
    /** @drawable/tongcheng_cp_bind_pre*/
    public static final int tongcheng_cp_bind_pre=2131234263;
    /** @drawable/tongcheng_cp_bind_pre_night*/
    public static final int tongcheng_cp_bind_pre_night=2131234264;
    /** @drawable/tongcheng_hotel_preview*/
    public static final int tongcheng_hotel_preview=2131234269;
    /** @drawable/tongcheng_hotel_preview_night*/
    public static final int tongcheng_hotel_preview_night=2131234270;
    /** @drawable/tongcheng_icon*/
    public static final int tongcheng_icon=2131234271;
    /** @drawable/tongcheng_icon_setting*/
    public static final int tongcheng_icon_setting=2131234272;
    /** @drawable/tongcheng_info*/
    public static final int tongcheng_info=2131234273;
    /** @drawable/tooltip_frame_dark*/
    public static final int tooltip_frame_dark=2131234274;
    /** @drawable/tooltip_frame_light*/
    public static final int tooltip_frame_light=2131234275;
    /** @drawable/top_op_more_btn*/
    public static final int top_op_more_btn=2131234276;
    /** @drawable/top_setting_icon_bg*/
    public static final int top_setting_icon_bg=2131234277;
    /** @drawable/topic_to*/
    public static final int topic_to=2131234278;
    /** @drawable/transfer_arrow*/
    public static final int transfer_arrow=2131234280;
    /** @drawable/tv_round_bg*/
    public static final int tv_round_bg=2131234433;
    /** @drawable/update_bubble_icon_background*/
    public static final int update_bubble_icon_background=2131234443;
    /** @drawable/user_account_icon_setting*/
    public static final int user_account_icon_setting=2131234444;
    /** @drawable/user_account_icon_setting_night*/
    public static final int user_account_icon_setting_night=2131234445;
    /** @drawable/user_growth_mask_arrow_down*/
    public static final int user_growth_mask_arrow_down=2131234446;
    /** @drawable/user_growth_mask_arrow_up*/
    public static final int user_growth_mask_arrow_up=2131234447;
    /** @drawable/usergrowth_white_color*/
    public static final int usergrowth_white_color=2131234448;
    /** @drawable/vigour_btn_check_dialog_light*/
    public static final int vigour_btn_check_dialog_light=2131234478;
    /** @drawable/vigour_btn_check_dialog_light_anim_off*/
    public static final int vigour_btn_check_dialog_light_anim_off=2131234479;
    /** @drawable/vigour_btn_check_dialog_light_anim_on*/
    public static final int vigour_btn_check_dialog_light_anim_on=2131234480;
    /** @drawable/vigour_btn_check_off_normal_dialog_light*/
    public static final int vigour_btn_check_off_normal_dialog_light=2131234481;
    /** @drawable/vigour_btn_check_off_normal_light*/
    public static final int vigour_btn_check_off_normal_light=2131234482;
    /** @drawable/vigour_btn_check_on_normal_dialog_light*/
    public static final int vigour_btn_check_on_normal_dialog_light=2131234483;
    /** @drawable/vigour_btn_check_on_normal_light*/
    public static final int vigour_btn_check_on_normal_light=2131234484;
    /** @drawable/vigour_btn_checkbox*/
    public static final int vigour_btn_checkbox=2131234485;
    /** @drawable/vigour_divider_horizontal_dark*/
    public static final int vigour_divider_horizontal_dark=2131234494;
    /** @drawable/vigour_holding_hill*/
    public static final int vigour_holding_hill=2131234497;
    /** @drawable/vigour_holding_mountain*/
    public static final int vigour_holding_mountain=2131234498;
    /** @drawable/vigour_holding_plane*/
    public static final int vigour_holding_plane=2131234499;
    /** @drawable/vigour_holding_sun*/
    public static final int vigour_holding_sun=2131234500;
    /** @drawable/vigour_ic_btn_arrow_disable_light*/
    public static final int vigour_ic_btn_arrow_disable_light=2131234501;
    /** @drawable/vigour_ic_btn_arrow_normal_light*/
    public static final int vigour_ic_btn_arrow_normal_light=2131234502;
    /** @drawable/vigour_ic_btn_arrow_pressed_light*/
    public static final int vigour_ic_btn_arrow_pressed_light=2131234503;
    /** @drawable/vigour_icon_arrow_dark*/
    public static final int vigour_icon_arrow_dark=2131234504;
    /** @drawable/vigour_icon_arrow_disable_dark*/
    public static final int vigour_icon_arrow_disable_dark=2131234505;
    /** @drawable/vigour_icon_arrow_disable_light*/
    public static final int vigour_icon_arrow_disable_light=2131234506;
    /** @drawable/vigour_icon_arrow_light*/
    public static final int vigour_icon_arrow_light=2131234507;
    /** @drawable/vigour_icon_arrow_normal_dark*/
    public static final int vigour_icon_arrow_normal_dark=2131234508;
    /** @drawable/vigour_icon_arrow_normal_light*/
    public static final int vigour_icon_arrow_normal_light=2131234509;
    /** @drawable/vigour_icon_arrow_pressed_dark*/
    public static final int vigour_icon_arrow_pressed_dark=2131234510;
    /** @drawable/vigour_icon_arrow_pressed_light*/
    public static final int vigour_icon_arrow_pressed_light=2131234511;
    /** @drawable/vigour_icon_btn_arrow_light*/
    public static final int vigour_icon_btn_arrow_light=2131234512;
    /** @drawable/vigour_icon_edit_clear*/
    public static final int vigour_icon_edit_clear=2131234513;
    /** @drawable/vigour_preference_dialog_text_background*/
    public static final int vigour_preference_dialog_text_background=2131234514;
    /** @drawable/vigour_preference_dialog_text_background_rom16*/
    public static final int vigour_preference_dialog_text_background_rom16=2131234515;
    /** @drawable/vigour_preference_edit_text_cursor_background*/
    public static final int vigour_preference_edit_text_cursor_background=2131234516;
    /** @drawable/vision_window_arrow*/
    public static final int vision_window_arrow=2131234527;
    /** @drawable/vivo_noti_download_anim_color_0_rom3*/
    public static final int vivo_noti_download_anim_color_0_rom3=2131234582;
    /** @drawable/vivo_noti_download_anim_color_1_rom3*/
    public static final int vivo_noti_download_anim_color_1_rom3=2131234583;
    /** @drawable/vivo_noti_download_anim_color_2_rom3*/
    public static final int vivo_noti_download_anim_color_2_rom3=2131234584;
    /** @drawable/vivo_noti_download_anim_color_3_rom3*/
    public static final int vivo_noti_download_anim_color_3_rom3=2131234585;
    /** @drawable/vivo_noti_download_anim_color_4_rom3*/
    public static final int vivo_noti_download_anim_color_4_rom3=2131234586;
    /** @drawable/vivo_noti_download_anim_white_0_rom3*/
    public static final int vivo_noti_download_anim_white_0_rom3=2131234587;
    /** @drawable/vivo_noti_download_anim_white_1_rom3*/
    public static final int vivo_noti_download_anim_white_1_rom3=2131234588;
    /** @drawable/vivo_noti_download_anim_white_2_rom3*/
    public static final int vivo_noti_download_anim_white_2_rom3=2131234589;
    /** @drawable/vivo_noti_download_anim_white_3_rom3*/
    public static final int vivo_noti_download_anim_white_3_rom3=2131234590;
    /** @drawable/vivo_noti_download_anim_white_4_rom3*/
    public static final int vivo_noti_download_anim_white_4_rom3=2131234591;
    /** @drawable/vivo_push_ard8_icon*/
    public static final int vivo_push_ard8_icon=2131234592;
    /** @drawable/vivo_push_notifyicon*/
    public static final int vivo_push_notifyicon=2131234593;
    /** @drawable/vivo_upgrade_btn_normal*/
    public static final int vivo_upgrade_btn_normal=2131234594;
    /** @drawable/vivo_upgrade_btn_pressed*/
    public static final int vivo_upgrade_btn_pressed=2131234595;
    /** @drawable/vivo_upgrade_checkbox_bg*/
    public static final int vivo_upgrade_checkbox_bg=2131234596;
    /** @drawable/vivo_upgrade_checkbox_normal*/
    public static final int vivo_upgrade_checkbox_normal=2131234598;
    /** @drawable/vivo_upgrade_checkbox_press*/
    public static final int vivo_upgrade_checkbox_press=2131234599;
    /** @drawable/vivo_upgrade_dialog_bg*/
    public static final int vivo_upgrade_dialog_bg=2131234608;
    /** @drawable/vivo_upgrade_dialog_btn_bg*/
    public static final int vivo_upgrade_dialog_btn_bg=2131234610;
    /** @drawable/vivo_upgrade_dialog_cancel_bg*/
    public static final int vivo_upgrade_dialog_cancel_bg=2131234611;
    /** @drawable/vivo_upgrade_dialog_cancel_normal*/
    public static final int vivo_upgrade_dialog_cancel_normal=2131234612;
    /** @drawable/vivo_upgrade_dialog_cancel_press*/
    public static final int vivo_upgrade_dialog_cancel_press=2131234613;
    /** @drawable/vivo_upgrade_dialog_ok_bg*/
    public static final int vivo_upgrade_dialog_ok_bg=2131234614;
    /** @drawable/vivo_upgrade_dialog_ok_normal*/
    public static final int vivo_upgrade_dialog_ok_normal=2131234615;
    /** @drawable/vivo_upgrade_dialog_ok_press*/
    public static final int vivo_upgrade_dialog_ok_press=2131234616;
    /** @drawable/vivo_upgrade_download_notification_icon*/
    public static final int vivo_upgrade_download_notification_icon=2131234622;
    /** @drawable/vivo_upgrade_download_notification_icon_android8*/
    public static final int vivo_upgrade_download_notification_icon_android8=2131234623;
    /** @drawable/vivo_upgrade_download_notification_icon_black*/
    public static final int vivo_upgrade_download_notification_icon_black=2131234624;
    /** @drawable/vivo_upgrade_download_notification_icon_image*/
    public static final int vivo_upgrade_download_notification_icon_image=2131234625;
    /** @drawable/vivo_upgrade_download_notification_icon_rom3*/
    public static final int vivo_upgrade_download_notification_icon_rom3=2131234626;
    /** @drawable/vivo_upgrade_download_notification_icon_white*/
    public static final int vivo_upgrade_download_notification_icon_white=2131234627;
    /** @drawable/vivo_upgrade_noti_download_anim_color_0_rom4*/
    public static final int vivo_upgrade_noti_download_anim_color_0_rom4=2131234633;
    /** @drawable/vivo_upgrade_noti_download_anim_color_1_rom4*/
    public static final int vivo_upgrade_noti_download_anim_color_1_rom4=2131234634;
    /** @drawable/vivo_upgrade_noti_download_anim_color_2_rom4*/
    public static final int vivo_upgrade_noti_download_anim_color_2_rom4=2131234635;
    /** @drawable/vivo_upgrade_noti_download_anim_color_3_rom4*/
    public static final int vivo_upgrade_noti_download_anim_color_3_rom4=2131234636;
    /** @drawable/vivo_upgrade_noti_download_anim_color_4_rom4*/
    public static final int vivo_upgrade_noti_download_anim_color_4_rom4=2131234637;
    /** @drawable/vivo_upgrade_notify*/
    public static final int vivo_upgrade_notify=2131234638;
    /** @drawable/vivo_upgrade_progress_horizontal*/
    public static final int vivo_upgrade_progress_horizontal=2131234643;
    /** @drawable/vivo_upgrade_progress_indeterminate_horizontal*/
    public static final int vivo_upgrade_progress_indeterminate_horizontal=2131234646;
    /** @drawable/vivo_upgrade_progressbar_indeterminate1*/
    public static final int vivo_upgrade_progressbar_indeterminate1=2131234647;
    /** @drawable/vivo_upgrade_progressbar_indeterminate2*/
    public static final int vivo_upgrade_progressbar_indeterminate2=2131234648;
    /** @drawable/vivo_upgrade_progressbar_indeterminate3*/
    public static final int vivo_upgrade_progressbar_indeterminate3=2131234649;
    /** @drawable/vivo_upgrade_stat_sys_download_android8*/
    public static final int vivo_upgrade_stat_sys_download_android8=2131234650;
    /** @drawable/w_bg_cloudy_day*/
    public static final int w_bg_cloudy_day=2131234651;
    /** @drawable/w_bg_cloudy_night*/
    public static final int w_bg_cloudy_night=2131234652;
    /** @drawable/w_bg_flaysh_day*/
    public static final int w_bg_flaysh_day=2131234653;
    /** @drawable/w_bg_flaysh_night*/
    public static final int w_bg_flaysh_night=2131234654;
    /** @drawable/w_bg_fog_day*/
    public static final int w_bg_fog_day=2131234655;
    /** @drawable/w_bg_fog_night*/
    public static final int w_bg_fog_night=2131234656;
    /** @drawable/w_bg_rain_small_day*/
    public static final int w_bg_rain_small_day=2131234657;
    /** @drawable/w_bg_rain_small_night*/
    public static final int w_bg_rain_small_night=2131234658;
    /** @drawable/w_bg_sandstorm_day*/
    public static final int w_bg_sandstorm_day=2131234659;
    /** @drawable/w_bg_sandstorm_night*/
    public static final int w_bg_sandstorm_night=2131234660;
    /** @drawable/w_bg_shade_day*/
    public static final int w_bg_shade_day=2131234661;
    /** @drawable/w_bg_shade_night*/
    public static final int w_bg_shade_night=2131234662;
    /** @drawable/w_bg_snow_large_day*/
    public static final int w_bg_snow_large_day=2131234663;
    /** @drawable/w_bg_snow_large_night*/
    public static final int w_bg_snow_large_night=2131234664;
    /** @drawable/w_bg_snow_medium_day*/
    public static final int w_bg_snow_medium_day=2131234665;
    /** @drawable/w_bg_snow_medium_night*/
    public static final int w_bg_snow_medium_night=2131234666;
    /** @drawable/w_bg_snow_small_day*/
    public static final int w_bg_snow_small_day=2131234667;
    /** @drawable/w_bg_snow_small_night*/
    public static final int w_bg_snow_small_night=2131234668;
    /** @drawable/w_bg_sun_day*/
    public static final int w_bg_sun_day=2131234669;
    /** @drawable/w_bg_sun_night*/
    public static final int w_bg_sun_night=2131234670;
    /** @drawable/w_bg_thundershower_day*/
    public static final int w_bg_thundershower_day=2131234671;
    /** @drawable/w_bg_thundershower_night*/
    public static final int w_bg_thundershower_night=2131234672;
    /** @drawable/we_pay_fes*/
    public static final int we_pay_fes=2131234673;
    /** @drawable/weather_card_icon*/
    public static final int weather_card_icon=2131234674;
    /** @drawable/weather_location_icon*/
    public static final int weather_location_icon=2131234675;
    /** @drawable/weather_service_setting_example_image*/
    public static final int weather_service_setting_example_image=2131234678;
    /** @drawable/weather_service_setting_example_image_night*/
    public static final int weather_service_setting_example_image_night=2131234679;
    /** @drawable/weather_service_setting_example_image_os4*/
    public static final int weather_service_setting_example_image_os4=2131234680;
    /** @drawable/weather_service_setting_example_image_os4_night*/
    public static final int weather_service_setting_example_image_os4_night=2131234681;
    /** @drawable/weather_sunrise_icon*/
    public static final int weather_sunrise_icon=2131234682;
    /** @drawable/weather_sunset_icon*/
    public static final int weather_sunset_icon=2131234683;
    /** @drawable/webprogress_head*/
    public static final int webprogress_head=2131234684;
    /** @drawable/webprogress_highlight*/
    public static final int webprogress_highlight=2131234685;
    /** @drawable/webprogress_tail*/
    public static final int webprogress_tail=2131234686;
    /** @drawable/wechat_icon*/
    public static final int wechat_icon=2131234705;
    /** @drawable/white_color*/
    public static final int white_color=2131234706;
    /** @drawable/widget_cloudy*/
    public static final int widget_cloudy=2131234707;
    /** @drawable/widget_cloudy_night*/
    public static final int widget_cloudy_night=2131234708;
    /** @drawable/widget_cold*/
    public static final int widget_cold=2131234709;
    /** @drawable/widget_flyash*/
    public static final int widget_flyash=2131234714;
    /** @drawable/widget_fog*/
    public static final int widget_fog=2131234715;
    /** @drawable/widget_frezzing_rain*/
    public static final int widget_frezzing_rain=2131234716;
    /** @drawable/widget_hail*/
    public static final int widget_hail=2131234717;
    /** @drawable/widget_heat*/
    public static final int widget_heat=2131234718;
    /** @drawable/widget_place_holder*/
    public static final int widget_place_holder=2131234721;
    /** @drawable/widget_place_holder_nx1*/
    public static final int widget_place_holder_nx1=2131234722;
    /** @drawable/widget_place_holder_recommend*/
    public static final int widget_place_holder_recommend=2131234723;
    /** @drawable/widget_rain_big*/
    public static final int widget_rain_big=2131234724;
    /** @drawable/widget_rain_middle*/
    public static final int widget_rain_middle=2131234725;
    /** @drawable/widget_rain_small*/
    public static final int widget_rain_small=2131234726;
    /** @drawable/widget_sandstorm*/
    public static final int widget_sandstorm=2131234729;
    /** @drawable/widget_shade*/
    public static final int widget_shade=2131234730;
    /** @drawable/widget_sleet*/
    public static final int widget_sleet=2131234731;
    /** @drawable/widget_snow_big*/
    public static final int widget_snow_big=2131234732;
    /** @drawable/widget_snow_ice*/
    public static final int widget_snow_ice=2131234733;
    /** @drawable/widget_snow_middle*/
    public static final int widget_snow_middle=2131234734;
    /** @drawable/widget_snow_small*/
    public static final int widget_snow_small=2131234735;
    /** @drawable/widget_sun*/
    public static final int widget_sun=2131234736;
    /** @drawable/widget_sun_night*/
    public static final int widget_sun_night=2131234737;
    /** @drawable/widget_sunrise_flag*/
    public static final int widget_sunrise_flag=2131234738;
    /** @drawable/widget_sunset_flag*/
    public static final int widget_sunset_flag=2131234739;
    /** @drawable/widget_thundershower*/
    public static final int widget_thundershower=2131234740;
    /** @drawable/widget_wind*/
    public static final int widget_wind=2131234741;
    /** @drawable/word_card_cion*/
    public static final int word_card_cion=2131234749;
    /** @drawable/word_card_jump_setting*/
    public static final int word_card_jump_setting=2131234750;
    /** @drawable/word_card_voice_btn*/
    public static final int word_card_voice_btn=2131234751;
    /** @drawable/word_card_voice_btn_bg*/
    public static final int word_card_voice_btn_bg=2131234752;
    /** @drawable/word_card_voice_btn_bg_night*/
    public static final int word_card_voice_btn_bg_night=2131234753;
    /** @drawable/word_card_voice_btn_night*/
    public static final int word_card_voice_btn_night=2131234754;
    /** @drawable/word_card_voice_btn_press*/
    public static final int word_card_voice_btn_press=2131234755;
    /** @drawable/word_card_voice_btn_press_night*/
    public static final int word_card_voice_btn_press_night=2131234756;
    /** @drawable/word_content_divider*/
    public static final int word_content_divider=2131234757;
    /** @drawable/word_detail_bg*/
    public static final int word_detail_bg=2131234758;
    /** @drawable/word_voice_icon*/
    public static final int word_voice_icon=2131234759;
    /** @drawable/word_voice_icon_clicked*/
    public static final int word_voice_icon_clicked=2131234760;
    /** @drawable/word_voice_icon_normal*/
    public static final int word_voice_icon_normal=2131234761;
    /** @drawable/world_clock*/
    public static final int world_clock=2131234762;
    /** @drawable/world_clock_empty_normal*/
    public static final int world_clock_empty_normal=2131234764;
    /** @drawable/world_clock_empty_pos*/
    public static final int world_clock_empty_pos=2131234765;
    /** @drawable/world_clock_letter_bg*/
    public static final int world_clock_letter_bg=2131234766;
    /** @drawable/wx_fes_bus*/
    public static final int wx_fes_bus=2131234769;
    /** @drawable/wx_share_icon*/
    public static final int wx_share_icon=2131234771;
    /** @drawable/xiongmao1*/
    public static final int xiongmao1=2131234772;
    /** @drawable/xiongmao2*/
    public static final int xiongmao2=2131234773;
    /** @drawable/xiongmao3*/
    public static final int xiongmao3=2131234774;
    /** @drawable/xiongmao4*/
    public static final int xiongmao4=2131234775;
    /** @drawable/yellow_bullet*/
    public static final int yellow_bullet=2131234776;
    /** @drawable/yun*/
    public static final int yun=2131234777;
}
