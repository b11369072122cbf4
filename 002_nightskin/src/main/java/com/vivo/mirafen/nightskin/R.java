package com.vivo.mirafen.nightskin;

public final class R {

    private R() {
    }

    public static final class drawable {

        public static final int news_comment_dialog_input_bg = 0x7f020000;
        public static final int news_comprehensive_panel_in_detail_bg = 0x7f020001;
        public static final int news_detail_comment_main_body_bg = 0x7f020002;
        public static final int news_detail_empty_author_icon = 0x7f020003;
        public static final int news_detail_navigation_bottom_comment_bg = 0x7f020004;
        public static final int news_detail_title_more = 0x7f020005;
        public static final int news_detail_title_search = 0x7f020006;
        public static final int news_navigation_bottom_comment_bg = 0x7f020007;
        public static final int news_news_detail_ac_title_back = 0x7f020008;
        public static final int news_news_detail_comment_icon = 0x7f020009;
        public static final int news_news_detail_comment_num_bg = 0x7f02000a;
        public static final int news_news_detail_day_night_icon = 0x7f02000b;
        public static final int news_news_detail_feedback_icon = 0x7f02000c;
        public static final int news_news_detail_fontsize_icon = 0x7f02000d;
        public static final int news_news_detail_more_icon = 0x7f02000e;
        public static final int news_news_detail_more_panel_custom_icon_bg = 0x7f02000f;
        public static final int news_news_detail_pop_download_icon = 0x7f020010;
        public static final int news_news_detail_pop_ic_uncollect = 0x7f020011;
        public static final int news_news_detail_pop_look_icon = 0x7f020012;
        public static final int news_news_detail_pop_share_icon = 0x7f020013;
        public static final int news_news_detail_pop_window_bg = 0x7f020014;
        public static final int news_news_detail_refresh_icon = 0x7f020015;
        public static final int news_news_detail_share_icon = 0x7f020016;
        public static final int news_news_detail_unfavorite_icon = 0x7f020017;
        public static final int news_news_detail_unzan_icon = 0x7f020018;


        private drawable() {
        }
    }

    public static final class color {
        public static final int news_bbk_title_color = 0x7f010000;
        public static final int news_color_08000000_2effffff = 0x7f010001;
        public static final int news_color_33d0d0d0_1ad0d0d0 = 0x7f010002;
        public static final int news_color_fff8f8f8_4d4d4d4d = 0x7f010003;
        public static final int news_color_ffffffff_ff1e1e1e = 0x7f010004;
        public static final int news_color_ffffffff_ff232323 = 0x7f010005;
        public static final int news_news_detail_ac_bg_color = 0x7f01000a;
        public static final int news_news_detail_ac_title_text_color = 0x7f01000b;
        public static final int news_news_detail_bottom_bar_bg_color = 0x7f01000c;
        public static final int news_news_detail_bottom_unzan_num_color = 0x7f01000d;
        public static final int news_news_detail_bottom_zan_num_color = 0x7f01000e;
        public static final int news_news_detail_font_size_view_line_color = 0x7f01000f;
        public static final int news_news_detail_font_size_view_slider_inner_color = 0x7f010010;
        public static final int news_news_detail_font_size_view_slider_outer_color = 0x7f010011;
        public static final int news_news_detail_font_size_view_slider_text_color = 0x7f010012;
        public static final int news_news_detail_font_size_view_text_color = 0x7f010013;
        public static final int news_news_detail_pic_pop_window_bg_color = 0x7f010014;
        public static final int news_news_detail_pop_divide_line_color = 0x7f010015;
        public static final int news_news_detail_pop_item_text_color = 0x7f010016;
        public static final int news_news_detail_share_item_color = 0x7f010017;
        public static final int news_news_detail_share_title_color = 0x7f010018;
        public static final int news_detail_bottom_bar_line_color = 0x7f010007;
        public static final int news_detail_bottom_bar_write_comment_hint_color = 0x7f010009;
        public static final int news_detail_activity_network_error_text_color_os20 = 0x7f010006;
        public static final int news_detail_bottom_bar_write_comment_color = 0x7f010008;
        public static final int news_tc_ff000000_b3ffffff = 0x7f010019;
        public static final int news_tc_ffcccccc_33ffffff = 0x7f01001a;

        private color() {
        }
    }
}
