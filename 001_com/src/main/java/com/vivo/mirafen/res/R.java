package com.vivo.mirafen.res;

public final class R {
    private R() {
    }

    public static final class menu {
        public static final int main = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int card_bg_hint = 2131623936;
        public static final int card_recommand_bg_click = 2131623937;
        public static final int mirafen_launcher = 2131623938;
        public static final int icon_csv = 2131623941;
        public static final int icon_doc = 2131623942;
        public static final int icon_file = 2131623943;
        public static final int icon_html = 2131623944;
        public static final int icon_letter = 2131623945;
        public static final int icon_link = 2131623946;
        public static final int icon_music = 2131623947;
        public static final int icon_pdf = 2131623948;
        public static final int icon_picture = 2131623949;
        public static final int icon_ppt = 2131623950;
        public static final int icon_txt = 2131623951;
        public static final int icon_vcf = 2131623952;
        public static final int icon_vcs = 2131623953;
        public static final int icon_video = 2131623954;
        public static final int icon_xls = 2131623955;

        private mipmap() {
        }
    }

    public static final class plurals {
        public static final int add_card_limit_remove_mind = 2131689472;
        public static final int card_recommand_text_download_count_new = 2131689473;
        public static final int countdown_day_delete_countdown_day_list_tip_new = 2131689474;
        public static final int news_mine_delete_dialog_title = 2131689477;
        public static final int news_mine_read_content = 2131689478;
        public static final int permanent_countdown_day_talkback_item = 2131689479;
        public static final int permanent_health_card_talkback = 2131689480;
        public static final int permanent_health_card_talkback_authorized = 2131689481;
        public static final int refresh_tips_new = 2131689482;
        public static final int screen_time_plurals_hour = 2131689483;
        public static final int screen_time_plurals_hour_and_minute = 2131689484;
        public static final int screen_time_plurals_minute = 2131689485;
        public static final int talkback_news_video_feed_comment_voice = 2131689486;
        public static final int talkback_news_video_feed_like_voice = 2131689487;
        public static final int talkback_news_video_play_speed_double_click = 2131689488;
        public static final int time_day_update_tail_new = 2131689489;
        public static final int time_hour_update_tail_new = 2131689490;
        public static final int time_update_tail_new = 2131689491;

        private plurals() {
        }
    }

    public static final class raw {
        public static final int blur_filter_shader_radius = 2131755015;
        public static final int citylist_store = 2131755019;
        public static final int com_torviria_widget_scrollbar_keep = 2131755021;
        public static final int com_torviria_widget_vbutton_keep = 2131755022;
        public static final int com_torviria_widget_vcheckbox_keep = 2131755023;
        public static final int com_torviria_widget_vdialog_keep = 2131755024;
        public static final int com_torviria_widget_vindexbar_keep = 2131755025;
        public static final int com_torviria_widget_vsearchview_keep = 2131755027;
        public static final int com_torviria_widget_vtablayout_keep = 2131755028;
        public static final int service_recommend_example_os4 = 2131755067;
        public static final int service_recommend_example_os5 = 2131755068;

        private raw() {
        }
    }

    public static final class xml {
        public static final int applet_setting_preference_layout = 2132017152;
        public static final int device_battery_setting = 2132017153;
        public static final int game_notification_setting = 2132017156;
        public static final int jovi_advice_setting = 2132017160;
        public static final int jovi_advice_setting_os50 = 2132017161;
        public static final int jovi_advice_setting_view = 2132017162;
        public static final int keyguard_mirafen = 2132017163;
        public static final int main_split_config = 2132017164;
        public static final int main_split_config_os50 = 2132017165;
        public static final int my_schedule_setting = 2132017167;
        public static final int network_security_config = 2132017168;
        public static final int news_summary_setting = 2132017169;
        public static final int operation_setting_activity_view = 2132017170;
        public static final int other_setting = 2132017176;
        public static final int personalrecommend_setting_activity_view = 2132017177;
        public static final int privacy_agreement = 2132017178;
        public static final int quickservice_setting_activity_view = 2132017180;
        public static final int recommend_for_you_setting = 2132017181;
        public static final int recommend_service_setting_view = 2132017182;
        public static final int resmap_isolate = 2132017183;
        public static final int resmap_isolate_button = 2132017184;
        public static final int scenes_sevice_setting = 2132017186;
        public static final int upgrade_file_paths = 2132017194;
        public static final int weatherservice_setting_activity_view = 2132017195;

        private xml() {
        }
    }
}
