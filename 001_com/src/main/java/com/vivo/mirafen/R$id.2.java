package com.vivo.mirafen;

/**
 * Resource IDs for views and view tags, one int per name, referenced from layouts and code as
 * R.id.<name>. Each field is static final with a literal value, so it is a compile-time constant:
 * javac copies the number into every class that reads it and never reads this field at run time.
 * Any class compiled against an older copy keeps the old number. Regenerate this class and
 * recompile its callers together. The constants can also serve as switch case labels.
 */
public final class R$id {
  /**
   * Android packs each ID as 0xPPTTEEEE: package byte, type byte, then a 16-bit entry index. Here
   * 0x7f08089b splits into package 0x7f, type 0x08 and entry 0x089b. Every constant in this class
   * shares the 0x7f08 prefix, so only the entry half varies between them.
   */
  public static final int news_header_layout = 0x7f08089b;
  public static final int news_header_text = 0x7f08089c;
  public static final int news_hot_news_recyclerview = 0x7f08089d;
  public static final int news_hot_selected_nsl3 = 0x7f08089e;
  public static final int news_hot_selected_root = 0x7f08089f;
  public static final int news_hot_spot_content = 0x7f0808a0;
  public static final int news_hot_spot_flipper = 0x7f0808a1;
  public static final int news_hot_title = 0x7f0808a2;
  public static final int news_icon = 0x7f0808a3;
  public static final int news_image = 0x7f0808a4;
  /**
   * news_image_0 through news_image_2 take consecutive values, 0x7f0808a5 to 0x7f0808a7. That
   * adjacency comes only from alphabetical order. A name inserted between them would break any
   * arithmetic on the values, so look each one up by name.
   */
  public static final int news_image_0 = 0x7f0808a5;
  public static final int news_image_1 = 0x7f0808a6;
  public static final int news_image_2 = 0x7f0808a7;
  public static final int news_item_ad_bg = 0x7f0808a8;
  public static final int news_item_ad_play_complete = 0x7f0808a9;
  public static final int news_item_ad_replay = 0x7f0808aa;
  public static final int news_item_bottom_layout = 0x7f0808ab;
  public static final int news_item_no_pic_gap_empty = 0x7f0808ac;
  public static final int news_item_tip_refresh_text = 0x7f0808ad;
  public static final int news_item_tip_refresh_view = 0x7f0808ae;
  public static final int news_item_video_container = 0x7f0808af;
  public static final int news_item_video_cover_image = 0x7f0808b0;
  public static final int news_item_video_cover_mask = 0x7f0808b1;
  public static final int news_item_video_cover_mask_black = 0x7f0808b2;
  public static final int news_item_video_default_image = 0x7f0808b3;
  public static final int news_item_video_default_layout = 0x7f0808b4;
  public static final int news_item_video_duration = 0x7f0808b5;
  public static final int news_item_video_icon = 0x7f0808b6;
  public static final int news_item_video_info = 0x7f0808b7;
  public static final int news_item_video_load_progressbar = 0x7f0808b8;
  public static final int news_item_video_mask_black = 0x7f0808b9;
  public static final int news_item_video_play_cover = 0x7f0808ba;
  public static final int news_item_video_play_image = 0x7f0808bb;
  public static final int news_item_video_play_image_for_small_icon = 0x7f0808bc;
  public static final int news_item_video_right_title = 0x7f0808bd;
  public static final int news_item_video_text_author = 0x7f0808be;
  public static final int news_item_video_text_container = 0x7f0808bf;
  public static final int news_item_video_title_button = 0x7f0808c0;
  public static final int news_item_video_title_scroll_container = 0x7f0808c1;
  public static final int news_item_video_title_view_first = 0x7f0808c2;
  public static final int news_item_video_title_view_second = 0x7f0808c3;
  public static final int news_iv_head_bg = 0x7f0808c4;
  public static final int news_iv_head_raius = 0x7f0808c5;
  public static final int news_iv_item_play = 0x7f0808c6;
  public static final int news_iv_left_arrow = 0x7f0808c7;
  public static final int news_iv_right_arrow = 0x7f0808c8;
  public static final int news_iv_tag_big = 0x7f0808c9;
  public static final int news_label = 0x7f0808ca;
  public static final int news_last_read_text = 0x7f0808cb;
  public static final int news_layout = 0x7f0808cc;
  /**
   * news_list_fifth sorts before news_list_forth, so its value is lower (0x7f0808cd against
   * 0x7f0808ce). The numeric order of IDs follows spelling, not the meaning of the names.
   */
  public static final int news_list_fifth = 0x7f0808cd;
  public static final int news_list_forth = 0x7f0808ce;
  public static final int news_ll_content = 0x7f0808cf;
  public static final int news_ll_hot_list_news = 0x7f0808d0;
  public static final int news_ll_hot_selected_news = 0x7f0808d1;
  public static final int news_mask = 0x7f0808d2;
  public static final int news_message_nsl3 = 0x7f0808d3;
  public static final int news_message_tab_like = 0x7f0808d4;
  public static final int news_message_tab_reply = 0x7f0808d5;
  public static final int news_mine_item_from = 0x7f0808d6;
  public static final int news_mine_item_img = 0x7f0808d7;
  public static final int news_mine_item_title = 0x7f0808d8;
  public static final int news_mine_item_title_layout = 0x7f0808d9;
  public static final int news_mine_layout = 0x7f0808da;
  public static final int news_mine_news_time_tv = 0x7f0808db;
  public static final int news_mine_recycler_view = 0x7f0808dc;
  public static final int news_mine_title_layout = 0x7f0808dd;
  public static final int news_mine_title_text_layout = 0x7f0808de;
  public static final int news_mine_top_tab_layout = 0x7f0808df;
  public static final int news_mine_view_pager = 0x7f0808e0;
  public static final int news_network_error_layout_fullscreen = 0x7f0808e1;
  public static final int news_news_detail_ac_bottom_tv_cancel = 0x7f0808e2;
  public static final int news_news_detail_ac_title_iv_author_photo = 0x7f0808e3;
  public static final int news_news_detail_ac_title_ll_author_info_container = 0x7f0808e4;
  public static final int news_news_detail_ac_title_root = 0x7f0808e5;
  public static final int news_news_detail_ac_title_tv_subscribe = 0x7f0808e6;
  public static final int news_news_detail_daynight_alpha_view = 0x7f0808e7;
  public static final int news_news_detail_daynight_anim_container = 0x7f0808e8;
  public static final int news_news_detail_daynight_anim_view = 0x7f0808e9;
  public static final int news_news_detail_iv_comment = 0x7f0808ea;
  public static final int news_news_detail_iv_zan = 0x7f0808eb;
  public static final int news_news_detail_pop_font_size_view = 0x7f0808ec;
  public static final int news_news_detail_search_icon = 0x7f0808ed;
  public static final int news_news_detail_search_input = 0x7f0808ee;
  public static final int news_news_detail_search_layout = 0x7f0808ef;
  public static final int news_news_detail_title_layout = 0x7f0808f0;
  public static final int news_news_detail_tv_zan_num = 0x7f0808f1;
  public static final int news_news_detail_zan_anim_container = 0x7f0808f2;
  public static final int news_news_details_follow_state_waiting = 0x7f0808f3;
  public static final int news_news_follow_layout = 0x7f0808f4;
  public static final int news_news_title_content = 0x7f0808f5;
  public static final int news_nsl3 = 0x7f0808f6;
  public static final int news_patch_ad_error_desc = 0x7f0808f7;
  public static final int news_patch_ad_video = 0x7f0808f8;
  public static final int news_patch_ad_video_loading = 0x7f0808f9;
  public static final int news_pop_push_close = 0x7f0808fa;
  public static final int news_pop_push_image = 0x7f0808fb;
  public static final int news_pop_push_image_container = 0x7f0808fc;
  public static final int news_pop_push_play = 0x7f0808fd;
  public static final int news_pop_push_root = 0x7f0808fe;
  public static final int news_pop_push_text = 0x7f0808ff;
  public static final int news_pref_bottom_margin = 0x7f080900;
  public static final int news_pref_choose_layout = 0x7f080901;
  public static final int news_pref_dialog_layout = 0x7f080902;
  public static final int news_preference_rootview = 0x7f080903;
  public static final int news_read_all = 0x7f080904;
  public static final int news_read_container = 0x7f080905;
  public static final int news_read_more = 0x7f080906;
  public static final int news_refresh = 0x7f080907;
  public static final int news_refresh_guide = 0x7f080908;
  public static final int news_refresh_layout = 0x7f080909;
  public static final int news_refresh_progressbar = 0x7f08090a;
  public static final int news_refresh_tip_tv = 0x7f08090b;
  public static final int news_scroll_guide_layout = 0x7f08090c;
  public static final int news_search_activity_layout = 0x7f08090d;
  public static final int news_search_background = 0x7f08090e;
  public static final int news_search_history_arrow = 0x7f08090f;
  public static final int news_search_history_text = 0x7f080910;
  public static final int news_search_init_layout = 0x7f080911;
  public static final int news_search_layout_recommend_flow = 0x7f080912;
  public static final int news_search_nsl_view = 0x7f080913;
  public static final int news_search_recommend_text = 0x7f080914;
  public static final int news_search_result_empty = 0x7f080915;
  public static final int news_search_result_empty_image = 0x7f080916;
  public static final int news_search_result_list = 0x7f080917;
  public static final int news_search_result_none_pic_from = 0x7f080918;
  public static final int news_search_result_none_pic_time = 0x7f080919;
  public static final int news_search_result_none_pic_title = 0x7f08091a;
  public static final int news_search_result_small_pic_from = 0x7f08091b;
  public static final int news_search_result_small_pic_img = 0x7f08091c;
  public static final int news_search_result_small_pic_time = 0x7f08091d;
  public static final int news_search_result_small_pic_title = 0x7f08091e;
  public static final int news_search_result_tv = 0x7f08091f;
  public static final int news_search_suggestion_title_text = 0x7f080920;
  public static final int news_search_view = 0x7f080921;
  public static final int news_searchs = 0x7f080922;
  public static final int news_service_feed_content_gradient_end = 0x7f080923;
  public static final int news_service_feed_content_gradient_start = 0x7f080924;
  public static final int news_service_title_content = 0x7f080925;
  public static final int news_setting_root_view = 0x7f080926;
  public static final int news_share_guide = 0x7f080927;
  public static final int news_share_guide_close = 0x7f080928;
  public static final int news_share_guide_link = 0x7f080929;
  public static final int news_share_guide_wx = 0x7f08092a;
  public static final int news_share_guide_wx_friend = 0x7f08092b;
  public static final int news_share_layout = 0x7f08092c;
  public static final int news_source_icon = 0x7f08092d;
  public static final int news_tab_home = 0x7f08092e;
  public static final int news_tab_layout = 0x7f08092f;
  public static final int news_tab_my = 0x7f080930;
  public static final int news_tab_text = 0x7f080931;
  public static final int news_tab_video = 0x7f080932;
  public static final int news_tag_divider = 0x7f080933;
  public static final int news_tag_divider_ignore_prev = 0x7f080934;
  public static final int news_title = 0x7f080935;
  public static final int news_title_author_img_top_space = 0x7f080936;
  public static final int news_title_blur_region = 0x7f080937;
  public static final int news_title_container = 0x7f080938;
  public static final int news_title_container_help = 0x7f080939;
  public static final int news_title_content_bg_top = 0x7f08093a;
  public static final int news_title_material_bg_view = 0x7f08093b;
  public static final int news_title_mine_center = 0x7f08093c;
  public static final int news_title_quick_top = 0x7f08093d;
  public static final int news_title_scan_image = 0x7f08093e;
  public static final int news_title_search_icon = 0x7f08093f;
  public static final int news_title_search_icon_full_screen = 0x7f080940;
  public static final int news_title_set_material = 0x7f080941;
  public static final int news_tv_black_author = 0x7f080942;
  public static final int news_tv_item_content = 0x7f080943;
  public static final int news_tv_item_from = 0x7f080944;
  public static final int news_tv_item_hots = 0x7f080945;
  public static final int news_tv_item_img = 0x7f080946;
  public static final int news_tv_item_index = 0x7f080947;
  public static final int news_tv_item_posttime = 0x7f080948;
  public static final int news_tv_item_special_img = 0x7f080949;
  public static final int news_tv_item_title = 0x7f08094a;
  public static final int news_tv_item_title_container = 0x7f08094b;
  public static final int news_tv_not_interesting = 0x7f08094c;
  public static final int news_tv_updatetime = 0x7f08094d;
  public static final int news_update = 0x7f08094e;
  public static final int news_video_feedback_close = 0x7f08094f;
  public static final int news_video_feedback_content = 0x7f080950;
  public static final int news_video_feedback_title = 0x7f080951;
  public static final int news_video_icon = 0x7f080952;
  public static final int news_video_info = 0x7f080953;
  public static final int news_vp_banner = 0x7f080954;
  public static final int next_station = 0x7f080955;
  public static final int night_news_vertical_divider = 0x7f080956;
  public static final int nine_grid_view_item_img = 0x7f080957;
  public static final int nine_grid_view_item_tv = 0x7f080958;
  public static final int noScroll = 0x7f080959;
  public static final int no_data = 0x7f08095a;
  public static final int no_net_layout = 0x7f08095b;
  public static final int no_net_tip = 0x7f08095c;
  public static final int no_schedule_text = 0x7f08095d;
  public static final int no_search_icon = 0x7f08095e;
  public static final int no_search_result_layout = 0x7f08095f;
  public static final int no_search_tips = 0x7f080960;
  public static final int no_title_only_tag = 0x7f080961;
  /**
   * This is an ordinary nonzero ID named none, not a sentinel. It is not 0 and not View.NO_ID
   * (-1). A check such as id == 0 or id == View.NO_ID will never match it.
   */
  public static final int none = 0x7f080962;
  public static final int none_type = 0x7f080963;
  /**
   * normal, none_type and none are three separate constants. Matching on one will not catch views
   * tagged with the others.
   */
  public static final int normal = 0x7f080964;
  public static final int normal_container = 0x7f080965;
  public static final int normal_game_container = 0x7f080966;
  public static final int normal_game_desc = 0x7f080967;
  public static final int normal_game_name = 0x7f080968;
  /**
   * normal_item_view1 through normal_item_view4 are also consecutive, 0x7f080969 to 0x7f08096c,
   * with normal_item_view_more right after. The same rule applies: do not compute one from
   * another.
   */
  public static final int normal_item_view1 = 0x7f080969;
  public static final int normal_item_view2 = 0x7f08096a;
  public static final int normal_item_view3 = 0x7f08096b;
  public static final int normal_item_view4 = 0x7f08096c;
  public static final int normal_item_view_more = 0x7f08096d;
  public static final int notApplyGlobalTheme = 0x7f08096e;
  public static final int not_interesting = 0x7f08096f;
  public static final int notification_background = 0x7f080970;
  public static final int notification_icon = 0x7f080971;
  public static final int notification_main_column = 0x7f080972;
  public static final int notification_main_column_container = 0x7f080973;
  public static final int notification_title = 0x7f080974;
  public static final int notify_content = 0x7f080975;
  public static final int notify_content_layout = 0x7f080976;
  public static final int notify_cover = 0x7f080977;
  public static final int notify_icon = 0x7f080978;
  public static final int notify_icon_layout = 0x7f080979;
  public static final int notify_icon_rom20 = 0x7f08097a;
  public static final int notify_icon_rom30 = 0x7f08097b;
  public static final int notify_msg = 0x7f08097c;
  public static final int notify_pure_cover = 0x7f08097d;
  public static final int notify_title = 0x7f08097e;
  public static final int notify_when = 0x7f08097f;
  /**
   * numIndicator and numIndicatorInside are separate IDs, one apart. Both can appear in the same
   * hierarchy without clashing.
   */
  public static final int numIndicator = 0x7f080980;
  public static final int numIndicatorInside = 0x7f080981;
  /**
   * number_three sorts before number_two, so 0x7f080982 is the lower value. Do not read a count or
   * an order into these numbers.
   */
  public static final int number_three = 0x7f080982;
  public static final int number_two = 0x7f080983;
  /**
   * off and on are two separate IDs, 0x7f080984 and 0x7f080988. They are not boolean values, and
   * nothing orders them as false and true.
   */
  public static final int off = 0x7f080984;
  /**
   * offsetTime and offset_time are distinct names with distinct values (0x7f080985 and
   * 0x7f080986). A layout that declares one cannot be looked up with the other; findViewById with
   * the wrong one returns null.
   */
  public static final int offsetTime = 0x7f080985;
  public static final int offset_time = 0x7f080986;
  public static final int ok_view = 0x7f080987;
  /**
   * Like off, this is just a view ID with its own value. Code that needs an on/off state must not
   * test against these constants.
   */
  public static final int on = 0x7f080988;
  public static final int onDown = 0x7f080989;
  public static final int onLongPress = 0x7f08098a;
  public static final int onMove = 0x7f08098b;
  public static final int op_ad_content = 0x7f08098c;
  public static final int op_ad_image = 0x7f08098d;
  public static final int op_ad_sub_content = 0x7f08098e;
  public static final int op_card_list_view = 0x7f08098f;
  public static final int op_middle_layout = 0x7f080990;
  public static final int op_name = 0x7f080991;
  public static final int op_top_layout = 0x7f080992;
  public static final int open_schedule_button = 0x7f080993;
  public static final int open_schedule_text = 0x7f080994;
  public static final int open_source_declaration_text = 0x7f080995;
  public static final int open_switch = 0x7f080996;
  public static final int operationArea = 0x7f080997;
  public static final int operation_add_or_check_text = 0x7f080998;
  public static final int operation_add_progressbar = 0x7f080999;
  public static final int operation_banner_container = 0x7f08099a;
  public static final int operation_card_content_layout = 0x7f08099b;
  public static final int operation_card_icon_image = 0x7f08099c;
  public static final int operation_card_introduction_text = 0x7f08099d;
  public static final int operation_card_title_text = 0x7f08099e;
  public static final int operation_ignore_text = 0x7f08099f;
  public static final int operation_image = 0x7f0809a0;
  public static final int operation_nest = 0x7f0809a1;
  public static final int operation_popup_close_btn = 0x7f0809a2;
  public static final int operation_popup_img = 0x7f0809a3;
  public static final int operation_popup_jump_btn = 0x7f0809a4;
  public static final int operation_recyclerView = 0x7f0809a5;
  public static final int operation_root_view = 0x7f0809a6;
  public static final int operation_title = 0x7f0809a7;
  public static final int operation_topic_ignore_text = 0x7f0809a8;
  public static final int operation_type_title_text = 0x7f0809a9;
  public static final int optimize_btn = 0x7f0809aa;
  public static final int optimize_text = 0x7f0809ab;
  public static final int options_container = 0x7f0809ac;
  public static final int original_video_view = 0x7f0809ad;
  public static final int original_video_view_layout = 0x7f0809ae;
  public static final int torviria_dialog_bottom_scroll_view = 0x7f0809af;
  public static final int torviria_dialog_divider = 0x7f0809b0;
  public static final int torviria_dialog_lifecycle_listener = 0x7f0809b1;
  public static final int torviria_dialog_top_cover_view = 0x7f0809b2;
  public static final int torviria_dialog_top_divider = 0x7f0809b3;
  public static final int torviria_dialog_top_scroll_layout = 0x7f0809b4;
  public static final int torviria_dialog_top_scroll_view = 0x7f0809b5;
  public static final int torviria_slipitem_button_id = 0x7f0809b6;
  public static final int torviria_srl_classics_arrow = 0x7f0809b7;
  public static final int torviria_srl_classics_button = 0x7f0809b8;
  public static final int torviria_srl_classics_circular = 0x7f0809b9;
  public static final int torviria_srl_classics_parent = 0x7f0809ba;
  public static final int torviria_srl_classics_progress = 0x7f0809bb;
  public static final int torviria_srl_classics_title = 0x7f0809bc;
  public static final int torviria_switch_need_refresh_rom14 = 0x7f0809bd;
  public static final int torviria_switch_waitlistener_rom14 = 0x7f0809be;
  public static final int torviria_switch_waittype_rom14 = 0x7f0809bf;
  public static final int torviria_toast_textview = 0x7f0809c0;
  /**
   * The torviria_* constants form their own block of IDs. Their names carry rom14, rom15_0 or
   * rom16_0 suffixes, which are part of the name and must be matched as written. The suffix does
   * not change the value type: each one is still a plain 0x7f08 ID.
   */
  public static final int torviria_vbadgedrawable_anchor_parent_rom14_0 = 0x7f0809c1;
  public static final int torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14 = 0x7f0809c2;
  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14 = 0x7f0809c3;
  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14 = 0x7f0809c4;
  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14 = 0x7f0809c5;
  /**
   * This name contains a double underscore before key, unlike its siblings. References must copy
   * it exactly, including both underscores.
   */
  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14 = 0x7f0809c6;
  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14 = 0x7f0809c7;
  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14 = 0x7f0809c8;
  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14 = 0x7f0809c9;
  public static final int torviria_vcore_animatedvectordrawable_listener_rom14 = 0x7f0809ca;
  public static final int torviria_vcore_badge_drawable_attach_animator_rom14 = 0x7f0809cb;
  public static final int torviria_vcore_badge_drawable_detach_animator_rom14 = 0x7f0809cc;
  public static final int torviria_vcore_isblankview_rom16_0 = 0x7f0809cd;
  public static final int torviria_vcore_targetscrollview_childview_first_rom16_0 = 0x7f0809ce;
  public static final int torviria_vcore_targetscrollview_childview_last_rom16_0 = 0x7f0809cf;
  public static final int torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0 = 0x7f0809d0;
  public static final int torviria_vcore_viewtouchlistener_alpha_rom14 = 0x7f0809d1;
  public static final int torviria_vcore_viewtouchlistener_animType_rom14 = 0x7f0809d2;
  public static final int torviria_vcore_viewtouchlistener_checkviewenable_animator_rom14 = 0x7f0809d3;
  public static final int torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 0x7f0809d4;
  public static final int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 0x7f0809d5;
  public static final int torviria_vcore_viewtouchlistener_down_animator_rom14 = 0x7f0809d6;
  public static final int torviria_vcore_viewtouchlistener_scale_rom14 = 0x7f0809d7;
  public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 0x7f0809d8;
  public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = 0x7f0809d9;
  /**
   * IDs ending in _tag or _key can serve as keys for View.setTag(int, Object). The framework
   * requires such keys to be application resource IDs, and every value in this class carries the
   * 0x7f application package byte.
   */
  public static final int torviria_vdialog_multi_choice_view_tag = 0x7f0809da;
  public static final int torviria_vdialog_multiline_view_tag = 0x7f0809db;
  public static final int torviria_vdialog_single_choice_view_tag = 0x7f0809dc;
  public static final int torviria_vdialog_single_view_tag = 0x7f0809dd;
  public static final int torviria_vedittext_line_content = 0x7f0809de;
  public static final int torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0 = 0x7f0809df;
  public static final int torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0 = 0x7f0809e0;
  public static final int torviria_vsearch2_back_img = 0x7f0809e1;
  public static final int torviria_vsearch2_end_func_icon = 0x7f0809e2;
  public static final int torviria_vsearch2_start_func_icon = 0x7f0809e3;
  public static final int torviria_vsmartrefresh_tag = 0x7f0809e4;
  public static final int torviria_vtoolbar_edit_center_title_rom14_0 = 0x7f0809e5;
  public static final int torviria_vtoolbar_edit_left_button_rom14_0 = 0x7f0809e6;
  public static final int torviria_vtoolbar_edit_right_button_rom14_0 = 0x7f0809e7;
  public static final int torviria_vtoolbar_expandedcollasp_container_rom14_0 = 0x7f0809e8;
  public static final int torviria_vtoolbar_expandedcollasp_title_rom14_0 = 0x7f0809e9;
  public static final int torviria_vtoolbar_menu_vcheckbox_rom14_0 = 0x7f0809ea;
  public static final int torviria_vtoolbar_navigation_view_btn_rom14_0 = 0x7f0809eb;
  public static final int torviria_vtoolbar_navigation_view_rom14_0 = 0x7f0809ec;
  public static final int torviria_vtoolbar_normal_sub_title_rom14_0 = 0x7f0809ed;
  public static final int torviria_vtoolbar_normal_title_rom14_0 = 0x7f0809ee;
  public static final int torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0 = 0x7f0809ef;
  public static final int torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0 = 0x7f0809f0;
  public static final int torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0 = 0x7f0809f1;
  public static final int torviria_vtoolbar_veditlayout_container_rom14_0 = 0x7f0809f2;
  public static final int torviria_vtoolbar_viewgroup_vcheckbox_rom14_0 = 0x7f0809f3;
  public static final int torviria_vtoolbar_viewgroup_vprogressbar_rom14_0 = 0x7f0809f4;
  public static final int torviria_vtoolbar_vtoolbarinternal_container_rom14_0 = 0x7f0809f5;
  public static final int torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0 = 0x7f0809f6;
  public static final int os_custom_tv_btn = 0x7f0809f7;
  public static final int os_ll_card_btn_layout = 0x7f0809f8;
  public static final int other_setting_root_view = 0x7f0809f9;
  public static final int outer_page = 0x7f0809fa;
  public static final int outline = 0x7f0809fb;
  public static final int outof_screen_time_btn = 0x7f0809fc;
  public static final int outward = 0x7f0809fd;
  public static final int overseas = 0x7f0809fe;
  public static final int packed = 0x7f0809ff;
  public static final int padding_intent = 0x7f080a00;
  public static final int page_container = 0x7f080a01;
  public static final int pager_bg = 0x7f080a02;
  public static final int pager_debug_layer = 0x7f080a03;
  public static final int parallax = 0x7f080a04;
  /**
   * parent, parentContainer, parentPanel, parentRelative and parent_matrix are five different IDs,
   * not aliases. Each layout must use the exact spelling it declares.
   */
  public static final int parent = 0x7f080a05;
  public static final int parentContainer = 0x7f080a06;
  public static final int parentPanel = 0x7f080a07;
  public static final int parentRelative = 0x7f080a08;
  public static final int parent_matrix = 0x7f080a09;
  public static final int parking_address_name = 0x7f080a0a;
  public static final int parking_barrier_bottom = 0x7f080a0b;
  public static final int parking_barrier_img = 0x7f080a0c;
  public static final int parking_barrier_img_bottom = 0x7f080a0d;
  public static final int parking_card_bottom_btn = 0x7f080a0e;
  public static final int parking_card_img_default_view = 0x7f080a0f;
  public static final int parking_gps_hint = 0x7f080a10;
  public static final int parking_photo_default_img = 0x7f080a11;
  public static final int parking_pic_detial_titlebar = 0x7f080a12;
  public static final int parking_time_distance_info = 0x7f080a13;
  /**
   * The parking_weidget_* names and the parking_widget_* names below are separate sets of IDs. For
   * example, parking_weidget_guide_card_open (0x7f080a14) and parking_widget_guide_card_open_vbtn
   * (0x7f080a1c) differ. Code and layouts must use the spelling each view was declared with, or
   * the lookup returns null.
   */
  public static final int parking_weidget_guide_card_open = 0x7f080a14;
  public static final int parking_weidget_guide_card_title = 0x7f080a15;
  public static final int parking_widget_dynamic_guide_card_container = 0x7f080a16;
  public static final int parking_widget_dynamic_guide_card_content = 0x7f080a17;
  public static final int parking_widget_dynamic_guide_card_open = 0x7f080a18;
  public static final int parking_widget_dynamic_guide_card_title = 0x7f080a19;
  public static final int parking_widget_guide_card_container = 0x7f080a1a;
  public static final int parking_widget_guide_card_content = 0x7f080a1b;
  public static final int parking_widget_guide_card_open_vbtn = 0x7f080a1c;
  public static final int part_cover_landscape = 0x7f080a1d;
  /**
   * The entries run in name order with no gaps, each one higher than the last. From 0x7f08089b
   * here back to 0x7f080a1e below, that is 0xa1e - 0x89b + 1 = 2590 - 2203 + 1 = 388 constants,
   * one per field. Adding or removing a name shifts every value after it. Never persist these
   * numbers or compare them across builds. Look them up by field name instead.
   */
  public static final int part_cover_portrait = 0x7f080a1e;
}
