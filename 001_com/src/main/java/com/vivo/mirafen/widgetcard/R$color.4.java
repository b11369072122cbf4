/*
 * Holds integer identifiers for colour resources, which code passes to the Android resource system
 * to look up the real colour or colour state list at run time. Nothing is computed here. Each
 * field is a compile-time constant, so the Java compiler copies its number into every class that
 * reads it. Each value follows the usual Android 0xPPTTEEEE layout: package byte 0x7f, a type byte
 * shared by all entries in this class, and a 16-bit entry index. Entries are listed in ascending
 * byte-wise (ASCII) order of their names, and their indices rise in that same order.
 */
package com.vivo.mirafen.widgetcard;

// Colour resource identifiers.
public final class R$color {
        
        
        /**
         * 0x7f060a73 splits into package 0x7f, type 0x06 and entry 0x0a73, which is 10×256 + 7×16
         * + 3 = 2675. A caller hands the whole int to a Resources or Context lookup; it is a
         * resource key, not an ARGB colour, so drawing with it directly gives a meaningless
         * colour.
         */
        public static final int vigour_preference_category_text_color_dark=0x7f060a73;
        
        /**
         * The dark and light forms of one name are separate entries at adjacent indices, 0x0a73
         * and 0x0a74. Nothing in this class reacts to the current theme, so the code that reads
         * these fields decides which of the two identifiers to use.
         */
        public static final int vigour_preference_category_text_color_light=0x7f060a74;
        
        /**
         * The field is static final with a constant initialiser, so a changed number here reaches
         * only classes recompiled against it. Class files built earlier keep the old value
         * 0x7f060a75 inlined.
         */
        public static final int vigour_preference_dialog_message_text_color=0x7f060a75;
        
        /**
         * Names are ordered byte by byte. edit_text_cursor gets 0x0a76 and edit_text_hint gets
         * 0x0a77 because the names first differ at 'c' versus 'h', and 'c' comes first.
         */
        public static final int vigour_preference_edit_text_cursor_color=0x7f060a76;
        
        public static final int vigour_preference_edit_text_hint_color_light=0x7f060a77;
        
        /**
         * The subtitle group has a plain, dark, dark_disabled and disabled entry, at 0x0a78
         * through 0x0a7b. 'dark' comes before 'dark_disabled' because a name that is a prefix of a
         * longer one sorts ahead of it.
         */
        public static final int vigour_preference_subtitle_text_color=0x7f060a78;
        
        public static final int vigour_preference_subtitle_text_color_dark=0x7f060a79;
        
        public static final int vigour_preference_subtitle_text_color_dark_disabled=0x7f060a7a;
        
        public static final int vigour_preference_subtitle_text_color_disabled=0x7f060a7b;
        
        /**
         * The summary group repeats the subtitle group's four-way split, at 0x0a7c through 0x0a7f.
         * A caller that switches between enabled and disabled text must switch between these
         * identifiers itself; nothing here links them.
         */
        public static final int vigour_preference_summary_text_color=0x7f060a7c;
        
        public static final int vigour_preference_summary_text_color_dark=0x7f060a7d;
        
        public static final int vigour_preference_summary_text_color_dark_disabled=0x7f060a7e;
        
        public static final int vigour_preference_summary_text_color_disabled=0x7f060a7f;
        
        /**
         * Entry 0x0a80 is 2688 in decimal. Going from 0x0a7f to 0x0a80 is ordinary hexadecimal
         * carrying, so the previous entry (2687) and this one are consecutive, not a jump.
         */
        public static final int vigour_preference_title_text_color=0x7f060a80;
        
        public static final int vigour_preference_title_text_color_dark=0x7f060a81;
        
        public static final int vigour_preference_title_text_color_dark_disabled=0x7f060a82;
        
        public static final int vigour_preference_title_text_color_disabled=0x7f060a83;
        
        /**
         * Only the identifier is defined here; the colour value lives in the resource table. To
         * change what gets drawn, edit that resource. Editing this number would instead point
         * readers at a different entry.
         */
        public static final int vigour_shadow_dark_background=0x7f060a84;
        
        public static final int vigour_shadow_light_background=0x7f060a85;
        
        public static final int vigour_stroke_color=0x7f060a86;
        
        /**
         * Begin and end pairs such as 0x0a87 and 0x0a88 are two independent identifiers. Any
         * blending or animation between them belongs to whatever code reads both; this class only
         * names them.
         */
        public static final int vigour_switch_bg_begin_color=0x7f060a87;
        
        public static final int vigour_switch_bg_end_color=0x7f060a88;
        
        public static final int vigour_switch_ring_begin_color=0x7f060a89;
        
        public static final int vigour_switch_ring_end_color=0x7f060a8a;
        
        /**
         * The thumb pair finishes the switch-related run at 0x0a8b and 0x0a8c. 'thumb' sorts after
         * 'ring', which sorts after 'bg', and so on down the alphabet.
         */
        public static final int vigour_switch_thumb_begin_color=0x7f060a8b;
        
        public static final int vigour_switch_thumb_end_color=0x7f060a8c;
        
        public static final int vigour_tmbsel_bgcolor_normal=0x7f060a8d;
        
        public static final int vigour_tmbtoast_text_color_dark=0x7f060a8e;
        
        public static final int vigour_tmbtoast_text_color_light=0x7f060a8f;
        
        /**
         * The name prefix changes here, but the index keeps climbing from the previous field
         * instead of restarting. All entries in this class share one index space under the same
         * type byte.
         */
        public static final int vision_window_item_function_text_color=0x7f060a90;
        
        public static final int vision_window_item_title_text_color=0x7f060a91;
        
        public static final int vivo_ad_barrage_text_color=0x7f060a93;
        
        public static final int vivo_ad_big_button_background_color=0x7f060a94;
        
        public static final int vivo_ad_bottom_view_background=0x7f060a95;
        
        public static final int vivo_ad_bottom_view_text_color=0x7f060a96;
        
        /**
         * A hex-looking suffix in a name is just text. The identifier 0x7f060a97 carries no colour
         * channels, and the resource it points to may define any value, so do not read the colour
         * from the name.
         */
        public static final int vivo_ad_card_bg_99a4a4a4=0x7f060a97;
        
        public static final int vivo_ad_card_bg_bdbdbd=0x7f060a98;
        
        public static final int vivo_ad_card_bg_d7d7d7=0x7f060a99;
        
        /**
         * Dark-mode variants are stored as their own entries, not as a flag on a shared
         * identifier. Supporting both appearances means picking between distinct ints such as
         * 0x0a9a and the plain bottom background entries.
         */
        public static final int vivo_ad_dark_mode_bottom_background_color=0x7f060a9a;
        
        public static final int vivo_ad_download_text_color=0x7f060a9b;
        
        public static final int vivo_ad_ending_card_background_color=0x7f060a9c;
        
        public static final int vivo_ad_ending_replay_background_color=0x7f060a9d;
        
        public static final int vivo_ad_label_background_color=0x7f060a9e;
        
        public static final int vivo_ad_label_bottom_background_color=0x7f060a9f;
        
        public static final int vivo_ad_label_line_color=0x7f060aa0;
        
        public static final int vivo_ad_list_bottom_line=0x7f060aa1;
        
        /**
         * The dark_mode form of list_bottom_line sits right after the plain one (0x0aa1, 0x0aa2)
         * because 'bottom' sorts before 'dark'. It is not placed there to pair with it.
         */
        public static final int vivo_ad_list_dark_mode_bottom_line=0x7f060aa2;
        
        public static final int vivo_ad_list_dark_mode_dsp_name_color=0x7f060aa3;
        
        public static final int vivo_ad_list_dark_mode_title_color=0x7f060aa4;
        
        public static final int vivo_ad_list_no_image_background_color=0x7f060aa5;
        
        public static final int vivo_ad_list_no_image_dark_mode_background_color=0x7f060aa6;
        
        public static final int vivo_ad_list_text_color=0x7f060aa7;
        
        /**
         * point_description, rating and tag_line follow in the order p, r, t, and get 0x0aa8,
         * 0x0aa9 and 0x0aaa one after another.
         */
        public static final int vivo_ad_point_description_background_color=0x7f060aa8;
        
        public static final int vivo_ad_rating_text_color=0x7f060aa9;
        
        public static final int vivo_ad_tag_line_color=0x7f060aaa;
        
        public static final int vivo_ad_user_icon_civ_border_color=0x7f060aab;

        /**
         * This short name sorts after every ad_ entry only because 'b' comes after 'a' at the
         * fifth character. It gets 0x0aac, right after the ad group ends at 0x0aab.
         */
        public static final int vivo_blue=0x7f060aac;
        
        /**
         * Digits sort before uppercase letters. So the names ending 66…, 80…, E6256…, E6FFF…,
         * FF456… and FF505… take indices 0x0aad to 0x0ab2 in that order; 'E6256' comes before
         * 'E6FFF' because '2' is less than 'F'.
         */
        public static final int vivo_color_66000000=0x7f060aad;
        
        public static final int vivo_color_80FFFFFF=0x7f060aae;
        
        public static final int vivo_color_E6256FFF=0x7f060aaf;
        
        public static final int vivo_color_E6FFFFFF=0x7f060ab0;
        
        public static final int vivo_color_FF456FFF=0x7f060ab1;
        
        public static final int vivo_color_FF505050=0x7f060ab2;
        
        public static final int vivo_feed_ad_bottom_view_background=0x7f060ab3;
        
        /**
         * Each feed entry's _night form directly follows its plain form, because a name that is a
         * prefix of another sorts first. The result is two pairs, 0x0ab3/0x0ab4 and 0x0ab5/0x0ab6.
         */
        public static final int vivo_feed_ad_bottom_view_background_night=0x7f060ab4;
        
        public static final int vivo_feed_ad_tag_line_color=0x7f060ab5;
        
        public static final int vivo_feed_ad_tag_line_color_night=0x7f060ab6;

        public static final int vivo_orange=0x7f060ab7;
        
        public static final int vivo_popup_menu_item_divider_color=0x7f060ab8;
        
        public static final int vivo_popup_menu_item_text_color=0x7f060ab9;
        
        /**
         * The upgrade-prefixed block starts at 0x0aba (2746) and ends at 0x0b8c (2956). 2956 −
         * 2746 + 1 = 211 indices, one for each field in the block, with none left unused.
         */
        public static final int vivo_upgrade_00_FFF=0x7f060aba;
        
        public static final int vivo_upgrade_0A_000=0x7f060abb;
        
        public static final int vivo_upgrade_0F77FF=0x7f060abc;
        
        public static final int vivo_upgrade_0F_000=0x7f060abd;
        
        public static final int vivo_upgrade_0F_FFF=0x7f060abe;
        
        public static final int vivo_upgrade_1A1A1A=0x7f060abf;
        
        public static final int vivo_upgrade_1A_000=0x7f060ac0;
        
        public static final int vivo_upgrade_1A_579CF8=0x7f060ac1;
        
        public static final int vivo_upgrade_1A_FFF=0x7f060ac2;
        
        public static final int vivo_upgrade_1E1E1E=0x7f060ac3;
        
        /**
         * '1f000000' sorts after '1E1E1E' because uppercase 'E' (0x45) is lower in byte order than
         * lowercase 'f' (0x66). Letter case in a name therefore changes where it lands and which
         * index it gets.
         */
        public static final int vivo_upgrade_1f000000=0x7f060ac4;
        
        public static final int vivo_upgrade_282828=0x7f060ac5;
        
        public static final int vivo_upgrade_2A72FF=0x7f060ac6;
        
        public static final int vivo_upgrade_33000000=0x7f060ac7;
        
        /**
         * '_333' comes after '_33000000' because, at the third character, '0' sorts before '3'.
         * Digit strings are compared character by character, not as numbers.
         */
        public static final int vivo_upgrade_333=0x7f060ac8;
        
        public static final int vivo_upgrade_3D3D3D=0x7f060ac9;
        
        public static final int vivo_upgrade_3D_579CF8=0x7f060aca;
        
        public static final int vivo_upgrade_45_FFF=0x7f060acb;
        
        public static final int vivo_upgrade_4DFFFFFF=0x7f060acc;
        
        public static final int vivo_upgrade_4D_333=0x7f060acd;
        
        public static final int vivo_upgrade_4D_456FFF=0x7f060ace;
        
        public static final int vivo_upgrade_4D_668BDD=0x7f060acf;
        
        public static final int vivo_upgrade_579CF8=0x7f060ad0;
        
        public static final int vivo_upgrade_59_FFF=0x7f060ad1;
        
        public static final int vivo_upgrade_5C81FF=0x7f060ad2;
        
        public static final int vivo_upgrade_668BDD=0x7f060ad3;
        
        public static final int vivo_upgrade_66_000=0x7f060ad4;
        
        public static final int vivo_upgrade_999=0x7f060ad5;
        
        public static final int vivo_upgrade_99_000=0x7f060ad6;
        
        public static final int vivo_upgrade_99_FFF=0x7f060ad7;
        
        /**
         * Names built from repeated letters, such as AAA here, still sort by plain character
         * order. That is why this entry falls between 99_FFF (0x0ad7) and B2B2B2 (0x0ad9).
         */
        public static final int vivo_upgrade_AAA=0x7f060ad8;
        
        public static final int vivo_upgrade_B2B2B2=0x7f060ad9;
        
        public static final int vivo_upgrade_BFBFBF=0x7f060ada;
        
        public static final int vivo_upgrade_CBCBCB=0x7f060adb;
        
        public static final int vivo_upgrade_D1D1D1=0x7f060adc;
        
        public static final int vivo_upgrade_DE_FFF=0x7f060add;
        
        public static final int vivo_upgrade_E02020=0x7f060ade;
        
        public static final int vivo_upgrade_E13939=0x7f060adf;
        
        public static final int vivo_upgrade_E4E4E4=0x7f060ae0;
        
        public static final int vivo_upgrade_E5E5E5=0x7f060ae1;
        
        public static final int vivo_upgrade_E6E6E6=0x7f060ae2;
        
        public static final int vivo_upgrade_E6_0F77FF=0x7f060ae3;
        
        public static final int vivo_upgrade_E6_579CF8=0x7f060ae4;
        
        public static final int vivo_upgrade_E6_F55353=0x7f060ae5;
        
        public static final int vivo_upgrade_E6_FFF=0x7f060ae6;
        
        public static final int vivo_upgrade_EBEBEB=0x7f060ae7;
        
        public static final int vivo_upgrade_F2F2F2=0x7f060ae8;
        
        public static final int vivo_upgrade_F55353=0x7f060ae9;
        
        public static final int vivo_upgrade_FFD45E=0x7f060aea;
        
        /**
         * This name sorts after FFD45E because 'O' comes after 'F'. It also comes before 'black'
         * because every uppercase letter sorts ahead of every lowercase one, which gives it
         * 0x0aeb.
         */
        public static final int vivo_upgrade_OF_000=0x7f060aeb;
        
        public static final int vivo_upgrade_black=0x7f060aec;
        
        public static final int vivo_upgrade_blue=0x7f060aed;
        
        /**
         * The _day, _day_night and _night suffixes sort in that order. '_day' is a prefix of
         * '_day_night', and 'd' comes before 'n'. So a full triplet takes three consecutive
         * indices, here 0x0aee to 0x0af0.
         */
        public static final int vivo_upgrade_checkbox_text_color_day=0x7f060aee;
        
        public static final int vivo_upgrade_checkbox_text_color_day_night=0x7f060aef;
        
        public static final int vivo_upgrade_checkbox_text_color_night=0x7f060af0;
        
        public static final int vivo_upgrade_checkbox_unchecked_normal_color=0x7f060af1;
        
        public static final int vivo_upgrade_checkbox_unselect_color_day_night=0x7f060af2;
        
        public static final int vivo_upgrade_desc_text_color_day=0x7f060af3;
        
        public static final int vivo_upgrade_desc_text_color_day_night=0x7f060af4;
        
        public static final int vivo_upgrade_desc_text_color_night=0x7f060af5;
        
        /**
         * 'description' comes after 'desc_text' because '_' (0x5F) sorts before 'r' (0x72). A
         * name's place can hinge on an underscore in this way.
         */
        public static final int vivo_upgrade_description_color=0x7f060af6;
        
        public static final int vivo_upgrade_description_content_color=0x7f060af7;
        
        public static final int vivo_upgrade_dialog_bg_color_day=0x7f060af8;
        
        public static final int vivo_upgrade_dialog_bg_color_day_night=0x7f060af9;
        
        public static final int vivo_upgrade_dialog_bg_color_night=0x7f060afa;
        
        public static final int vivo_upgrade_download_progress_bg_color_day=0x7f060afb;
        
        public static final int vivo_upgrade_download_progress_bg_color_day_night=0x7f060afc;
        
        public static final int vivo_upgrade_download_progress_bg_color_night=0x7f060afd;
        
        public static final int vivo_upgrade_download_progress_color_day=0x7f060afe;
        
        public static final int vivo_upgrade_download_progress_color_day_night=0x7f060aff;
        
        public static final int vivo_upgrade_download_progress_text_color_day=0x7f060b00;
        
        public static final int vivo_upgrade_download_progress_text_color_day_night=0x7f060b01;
        
        public static final int vivo_upgrade_error_message_text_color_day=0x7f060b02;
        
        public static final int vivo_upgrade_error_message_text_color_day_night=0x7f060b03;
        
        public static final int vivo_upgrade_install_message_text_color_day=0x7f060b04;
        
        public static final int vivo_upgrade_install_message_text_color_day_night=0x7f060b05;
        
        /**
         * Each triplet sits in one contiguous run. Given the day form 0x0b06, the day_night and
         * night forms of the same name are at 0x0b07 and 0x0b08.
         */
        public static final int vivo_upgrade_line_color_day=0x7f060b06;
        
        public static final int vivo_upgrade_line_color_day_night=0x7f060b07;
        
        public static final int vivo_upgrade_line_color_night=0x7f060b08;
        
        public static final int vivo_upgrade_monster_ui_blue_day=0x7f060b09;
        
        public static final int vivo_upgrade_monster_ui_blue_day_night=0x7f060b0a;
        
        public static final int vivo_upgrade_monster_ui_blue_night=0x7f060b0b;
        
        /**
         * A group with a version-style prefix still sorts alphabetically as text. 'os11' comes
         * before 'os20' because '1' is less than '2', and all of them come after 'monster' because
         * 'm' precedes 'o'.
         */
        public static final int vivo_upgrade_os11_negative_btn_bg_color_day=0x7f060b0c;
        
        public static final int vivo_upgrade_os11_negative_btn_bg_color_day_night=0x7f060b0d;
        
        public static final int vivo_upgrade_os11_negative_btn_bg_color_night=0x7f060b0e;
        
        public static final int vivo_upgrade_os11_negative_btn_text_color_day=0x7f060b0f;
        
        public static final int vivo_upgrade_os11_negative_btn_text_color_day_night=0x7f060b10;
        
        public static final int vivo_upgrade_os11_positive_btn_bg_color_day=0x7f060b11;
        
        public static final int vivo_upgrade_os11_positive_btn_bg_color_day_night=0x7f060b12;
        
        public static final int vivo_upgrade_os11_positive_btn_text_color_day=0x7f060b13;
        
        public static final int vivo_upgrade_os11_positive_btn_text_color_day_night=0x7f060b14;
        
        public static final int vivo_upgrade_os11_positive_btn_text_color_night=0x7f060b15;
        
        public static final int vivo_upgrade_os20_checkbox_text_color_day=0x7f060b16;
        
        public static final int vivo_upgrade_os20_checkbox_text_color_day_night=0x7f060b17;
        
        public static final int vivo_upgrade_os20_checkbox_text_color_night=0x7f060b18;
        
        public static final int vivo_upgrade_os20_checkbox_unselect_color_day=0x7f060b19;
        
        public static final int vivo_upgrade_os20_checkbox_unselect_color_day_night=0x7f060b1a;
        
        public static final int vivo_upgrade_os20_checkbox_unselect_color_night=0x7f060b1b;
        
        public static final int vivo_upgrade_os20_desc_text_color_day=0x7f060b1c;
        
        public static final int vivo_upgrade_os20_desc_text_color_day_night=0x7f060b1d;
        
        public static final int vivo_upgrade_os20_desc_text_color_night=0x7f060b1e;
        
        public static final int vivo_upgrade_os20_dialog_bg_color_day=0x7f060b1f;
        
        public static final int vivo_upgrade_os20_dialog_bg_color_day_night=0x7f060b20;
        
        public static final int vivo_upgrade_os20_dialog_bg_color_night=0x7f060b21;
        
        public static final int vivo_upgrade_os20_download_progress_bg_color_day=0x7f060b22;
        
        public static final int vivo_upgrade_os20_download_progress_bg_color_day_night=0x7f060b23;
        
        public static final int vivo_upgrade_os20_download_progress_bg_color_night=0x7f060b24;
        
        public static final int vivo_upgrade_os20_download_progress_text_color_day=0x7f060b25;
        
        public static final int vivo_upgrade_os20_download_progress_text_color_day_night=0x7f060b26;
        
        public static final int vivo_upgrade_os20_download_progress_text_color_night=0x7f060b27;
        
        public static final int vivo_upgrade_os20_error_message_text_color_day=0x7f060b28;
        
        public static final int vivo_upgrade_os20_error_message_text_color_day_night=0x7f060b29;
        
        public static final int vivo_upgrade_os20_error_message_text_color_night=0x7f060b2a;
        
        public static final int vivo_upgrade_os20_negative_btn_text_color_day=0x7f060b2b;
        
        public static final int vivo_upgrade_os20_negative_btn_text_color_day_night=0x7f060b2c;
        
        public static final int vivo_upgrade_os20_negative_btn_text_color_night=0x7f060b2d;
        
        public static final int vivo_upgrade_os20_negative_pressed_btn_text_color_day=0x7f060b2e;
        
        public static final int vivo_upgrade_os20_negative_pressed_btn_text_color_day_night=0x7f060b2f;
        
        public static final int vivo_upgrade_os20_negative_pressed_btn_text_color_night=0x7f060b30;
        
        public static final int vivo_upgrade_os20_single_btn_bg_color_day_night=0x7f060b31;
        
        public static final int vivo_upgrade_os20_subtitle_text_color_day=0x7f060b32;
        
        public static final int vivo_upgrade_os20_subtitle_text_color_day_night=0x7f060b33;
        
        public static final int vivo_upgrade_os20_subtitle_text_color_night=0x7f060b34;
        
        /**
         * The unsuffixed title colour is a prefix of its _day and _night forms, so it takes
         * 0x0b35, one index ahead of the _day form at 0x0b36.
         */
        public static final int vivo_upgrade_os20_title_text_color=0x7f060b35;
        
        public static final int vivo_upgrade_os20_title_text_color_day=0x7f060b36;
        
        public static final int vivo_upgrade_os20_title_text_color_day_night=0x7f060b37;
        
        public static final int vivo_upgrade_os20_title_text_color_night=0x7f060b38;
        
        /**
         * A colour identifier can point at either a single colour or a colour state-list resource.
         * Which kind this one is depends on its resource definition; the int looks the same in
         * both cases.
         */
        public static final int vivo_upgrade_os40_noemphasize_btn_selector_day=0x7f060b39;
        
        public static final int vivo_upgrade_os40_noemphasize_btn_selector_day_night=0x7f060b3a;
        
        public static final int vivo_upgrade_os40_noemphasize_btn_selector_night=0x7f060b3b;
        
        public static final int vivo_upgrade_os50_checkbox_unselect_color_day=0x7f060b3c;
        
        public static final int vivo_upgrade_os50_checkbox_unselect_color_day_night=0x7f060b3d;
        
        public static final int vivo_upgrade_os50_checkbox_unselect_color_night=0x7f060b3e;
        
        /**
         * 'pad_' entries come after all 'os' entries because 'p' follows 'o'. Their three triplets
         * run from 0x0b3f to 0x0b47.
         */
        public static final int vivo_upgrade_pad_os20_checkbox_text_color_day=0x7f060b3f;
        
        public static final int vivo_upgrade_pad_os20_checkbox_text_color_day_night=0x7f060b40;
        
        public static final int vivo_upgrade_pad_os20_checkbox_text_color_night=0x7f060b41;
        
        public static final int vivo_upgrade_pad_os20_subtitle_text_color_day=0x7f060b42;
        
        public static final int vivo_upgrade_pad_os20_subtitle_text_color_day_night=0x7f060b43;
        
        public static final int vivo_upgrade_pad_os20_subtitle_text_color_night=0x7f060b44;
        
        public static final int vivo_upgrade_pad_os20_title_text_color_day=0x7f060b45;
        
        public static final int vivo_upgrade_pad_os20_title_text_color_day_night=0x7f060b46;
        
        public static final int vivo_upgrade_pad_os20_title_text_color_night=0x7f060b47;
        
        public static final int vivo_upgrade_single_btn_bg_color_day=0x7f060b48;
        
        public static final int vivo_upgrade_single_btn_bg_color_day_night=0x7f060b49;
        
        public static final int vivo_upgrade_single_btn_bg_color_night=0x7f060b4a;
        
        public static final int vivo_upgrade_slash1_color=0x7f060b4b;
        
        public static final int vivo_upgrade_subtitle_text_color_day=0x7f060b4c;
        
        public static final int vivo_upgrade_subtitle_text_color_day_night=0x7f060b4d;
        
        public static final int vivo_upgrade_subtitle_text_color_night=0x7f060b4e;
        
        /**
         * The base theme colour is followed by its _day and _night forms (0x0b4f–0x0b51), then by
         * the groups with suffixed variants. '_os' sorts after '_night' because 'o' follows 'n',
         * and '_vos' comes after both.
         */
        public static final int vivo_upgrade_theme_color=0x7f060b4f;
        
        public static final int vivo_upgrade_theme_color_day=0x7f060b50;
        
        public static final int vivo_upgrade_theme_color_night=0x7f060b51;
        
        public static final int vivo_upgrade_theme_color_os50=0x7f060b52;
        
        public static final int vivo_upgrade_theme_color_os50_day=0x7f060b53;
        
        public static final int vivo_upgrade_theme_color_os50_night=0x7f060b54;
        
        public static final int vivo_upgrade_theme_color_vos50=0x7f060b55;
        
        public static final int vivo_upgrade_theme_color_vos50_day=0x7f060b56;
        
        public static final int vivo_upgrade_theme_color_vos50_night=0x7f060b57;
        
        /**
         * Within the theme colour groups, 'vos50' sorts before 'vos60' by the digit '5' versus
         * '6'. That makes this base entry 0x0b58 and its _night form 0x0b5a.
         */
        public static final int vivo_upgrade_theme_color_vos60=0x7f060b58;
        
        public static final int vivo_upgrade_theme_color_vos60_day=0x7f060b59;
        
        public static final int vivo_upgrade_theme_color_vos60_night=0x7f060b5a;
        
        public static final int vivo_upgrade_title_text_color_day=0x7f060b5b;
        
        public static final int vivo_upgrade_title_text_color_day_night=0x7f060b5c;
        
        public static final int vivo_upgrade_title_text_color_night=0x7f060b5d;
        
        public static final int vivo_upgrade_vigour_color_btn_round_background=0x7f060b5e;
        
        public static final int vivo_upgrade_vos20_checkbox_text_color_day=0x7f060b5f;
        
        public static final int vivo_upgrade_vos20_checkbox_text_color_day_night=0x7f060b60;
        
        public static final int vivo_upgrade_vos20_checkbox_text_color_night=0x7f060b61;
        
        public static final int vivo_upgrade_vos20_desc_text_color_day=0x7f060b62;
        
        public static final int vivo_upgrade_vos20_desc_text_color_day_night=0x7f060b63;
        
        public static final int vivo_upgrade_vos20_desc_text_color_night=0x7f060b64;
        
        /**
         * vos20 entries come after every 'title' name because 'v' sorts after 't'. Inside the
         * vos20 group, 'dialog' follows 'desc' by the third letter, 'a' before 'e'.
         */
        public static final int vivo_upgrade_vos20_dialog_bg_day=0x7f060b65;
        
        public static final int vivo_upgrade_vos20_dialog_bg_day_night=0x7f060b66;
        
        public static final int vivo_upgrade_vos20_dialog_bg_night=0x7f060b67;
        
        public static final int vivo_upgrade_vos20_download_progress_bg_color_day=0x7f060b68;
        
        public static final int vivo_upgrade_vos20_download_progress_bg_color_day_night=0x7f060b69;
        
        public static final int vivo_upgrade_vos20_download_progress_bg_color_night=0x7f060b6a;
        
        public static final int vivo_upgrade_vos20_download_progress_color_day=0x7f060b6b;
        
        public static final int vivo_upgrade_vos20_download_progress_color_day_night=0x7f060b6c;
        
        public static final int vivo_upgrade_vos20_download_progress_color_night=0x7f060b6d;
        
        public static final int vivo_upgrade_vos20_download_progress_text_color_day=0x7f060b6e;
        
        public static final int vivo_upgrade_vos20_download_progress_text_color_day_night=0x7f060b6f;
        
        public static final int vivo_upgrade_vos20_download_progress_text_color_night=0x7f060b70;
        
        public static final int vivo_upgrade_vos20_error_message_text_color_day=0x7f060b71;
        
        public static final int vivo_upgrade_vos20_error_message_text_color_day_night=0x7f060b72;
        
        public static final int vivo_upgrade_vos20_error_message_text_color_night=0x7f060b73;
        
        public static final int vivo_upgrade_vos20_install_message_text_color_day=0x7f060b74;
        
        public static final int vivo_upgrade_vos20_install_message_text_color_day_night=0x7f060b75;
        
        public static final int vivo_upgrade_vos20_install_message_text_color_night=0x7f060b76;
        
        public static final int vivo_upgrade_vos20_line_color_day=0x7f060b77;
        
        public static final int vivo_upgrade_vos20_line_color_day_night=0x7f060b78;
        
        public static final int vivo_upgrade_vos20_line_color_night=0x7f060b79;
        
        public static final int vivo_upgrade_vos20_subtitle_text_color_day=0x7f060b7a;
        
        public static final int vivo_upgrade_vos20_subtitle_text_color_day_night=0x7f060b7b;
        
        public static final int vivo_upgrade_vos20_subtitle_text_color_night=0x7f060b7c;
        
        /**
         * Here the theme colour triplet has no base name, so it starts directly with the _day form
         * at 0x0b7d and ends with _night at 0x0b7f.
         */
        public static final int vivo_upgrade_vos20_theme_color_day=0x7f060b7d;
        
        public static final int vivo_upgrade_vos20_theme_color_day_night=0x7f060b7e;
        
        public static final int vivo_upgrade_vos20_theme_color_night=0x7f060b7f;
        
        public static final int vivo_upgrade_vos20_title_text_color_day=0x7f060b80;
        
        public static final int vivo_upgrade_vos20_title_text_color_day_night=0x7f060b81;
        
        public static final int vivo_upgrade_vos20_title_text_color_night=0x7f060b82;
        
        public static final int vivo_upgrade_vos50_checkbox_text_color_day=0x7f060b83;
        
        public static final int vivo_upgrade_vos50_checkbox_text_color_day_night=0x7f060b84;
        
        public static final int vivo_upgrade_vos50_checkbox_text_color_night=0x7f060b85;
        
        /**
         * In this group the order is settled at 't' versus 'u', before the capital S is reached.
         * The mixed case in 'unSelect' therefore does not change its index, 0x0b86.
         */
        public static final int vivo_upgrade_vos50_checkbox_unSelect_color_day=0x7f060b86;
        
        public static final int vivo_upgrade_vos50_checkbox_unSelect_color_day_night=0x7f060b87;
        
        public static final int vivo_upgrade_vos50_checkbox_unSelect_color_night=0x7f060b88;
        
        public static final int vivo_upgrade_vos50_desc_text_color_day=0x7f060b89;
        
        public static final int vivo_upgrade_vos50_desc_text_color_day_night=0x7f060b8a;
        
        public static final int vivo_upgrade_vos50_desc_text_color_night=0x7f060b8b;
        
        /**
         * 'white' comes after every 'vos' name because 'w' follows 'v'. This closes the upgrade
         * block at 0x0b8c.
         */
        public static final int vivo_upgrade_white=0x7f060b8c;
        
        /**
         * This name comes after every 'vivo_upgrade_' name because, at the sixth character, 'w'
         * follows 'u'.
         */
        public static final int vivo_wallpaper_color=0x7f060b8d;
        
        /**
         * 'weather' sorts after all 'vivo' names because 'e' comes after... at the second
         * character, so the order is decided by 'w' against 'v' at the first character instead,
         * and 'w' is greater. It takes index 0x0b8e.
         */
        public static final int weather_card_title_divider_color=0x7f060b8e;
        
        public static final int weather_warning_title_color=0x7f060b8f;
        
        /**
         * 'webview' comes after 'weather' at the third character, since 'a' sorts before 'b'. The
         * digit and underscore endings in the webview names then order the three entries up to
         * 0x0b92.
         */
        public static final int webview_sdk_black_color=0x7f060b90;
        
        public static final int webview_sdk_divider_color_fos9=0x7f060b91;
        
        /**
         * 0x0b92 is entry 2962. Every identifier here has 0x7f as its high byte and so is nonzero,
         * which keeps it apart from 0, the value Android reserves for no resource
         * (Resources.ID_NULL).
         */
        public static final int webview_sdk_invalide_url_layout_close_bg=0x7f060b92;

}
