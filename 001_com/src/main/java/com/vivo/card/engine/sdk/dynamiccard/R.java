package com.vivo.card.engine.sdk.dynamiccard;

public final class R {
    private R() {}

    public static final class array {
        public static final int stack_horizontal_bar_condition = 2130903114;

        private array() {}
    }

    public static final class attr {
        public static final int left_bottom_radius = 2130969663;
        public static final int left_top_radius = 2130969664;
        public static final int radius = 2130969945;
        public static final int ratio_offset = 2130969950;
        public static final int ratio_w2h = 2130969951;
        public static final int right_bottom_radius = 2130970000;
        public static final int right_top_radius = 2130970001;

        private attr() {}
    }

    public static final class color {
        public static final int applet_card_defalut_image_color = 2131099697;
        public static final int black = 2131099730;
        public static final int color_00000000 = 2131099848;
        public static final int color_05000000 = 2131099853;
        public static final int color_33000000 = 2131099889;
        public static final int color_4C000000 = 2131099896;
        public static final int color_4D000000 = 2131099897;
        public static final int color_calorie_daily = 2131100009;
        public static final int color_calorie_daily_end = 2131100010;
        public static final int color_calorie_daily_start = 2131100011;
        public static final int color_capsule_btn_bg = 2131100012;
        public static final int color_intensity_daily = 2131100018;
        public static final int color_intensity_daily_end = 2131100019;
        public static final int color_intensity_daily_start = 2131100020;
        public static final int color_stand_daily = 2131100036;
        public static final int color_stand_daily_end = 2131100037;
        public static final int color_stand_daily_start = 2131100038;
        public static final int color_step_daily = 2131100039;
        public static final int color_step_daily_end = 2131100040;
        public static final int color_step_daily_start = 2131100041;
        public static final int commuter_self_driving_traffic_condition_default = 2131100052;
        public static final int horizontalbar_widget_progress_bg_color = 2131100284;
        public static final int min_vigour_switch_thumb_begin_color = 2131100874;
        public static final int min_vigour_switch_thumb_end_color = 2131100875;
        public static final int purple_200 = 2131102015;
        public static final int purple_500 = 2131102016;
        public static final int purple_700 = 2131102017;
        public static final int teal_200 = 2131102139;
        public static final int teal_700 = 2131102140;
        public static final int vigour_switch_bg_begin_color = 2131102343;
        public static final int vigour_switch_bg_end_color = 2131102344;
        public static final int vigour_switch_ring_begin_color = 2131102345;
        public static final int vigour_switch_ring_end_color = 2131102346;
        public static final int vigour_switch_thumb_begin_color = 2131102347;
        public static final int vigour_switch_thumb_end_color = 2131102348;
        public static final int white = 2131102618;

        private color() {}
    }

    public static final class dimen {
        public static final int circlebar_widget_center_icon_width = 2131165675;
        public static final int circlebar_widget_margin_bottom = 2131165676;
        public static final int circlebar_widget_margin_end = 2131165677;
        public static final int circlebar_widget_width = 2131165678;
        public static final int circlebar_widget_width_min = 2131165679;
        public static final int horizontalbar_widget_icon_container_enhance_top_margin = 2131166112;
        public static final int horizontalbar_widget_icon_container_top_margin = 2131166113;
        public static final int horizontalbar_widget_margin_start_end = 2131166114;
        public static final int horizontalbar_widget_progress_bar_thick = 2131166115;
        public static final int horizontalbar_widget_progress_indicator_above_height_max = 2131166116;
        public static final int horizontalbar_widget_progress_indicator_above_top_margin = 2131166117;
        public static final int horizontalbar_widget_progress_indicator_above_width_max = 2131166118;
        public static final int horizontalbar_widget_progress_indicator_enhance_height_max = 2131166119;
        public static final int horizontalbar_widget_progress_indicator_enhance_top_margin = 2131166120;
        public static final int horizontalbar_widget_progress_indicator_enhance_width_max = 2131166121;
        public static final int horizontalbar_widget_progress_indicator_height_max = 2131166122;
        public static final int horizontalbar_widget_progress_indicator_top_margin = 2131166123;
        public static final int horizontalbar_widget_progress_indicator_width_max = 2131166124;
        public static final int horizontalbar_widget_progress_node_enhance_size = 2131166125;
        public static final int horizontalbar_widget_progress_node_size = 2131166126;
        public static final int horizontalbar_widget_progress_node_size_mini = 2131166127;
        public static final int pipupbar_widget_margin_start_end = 2131169089;
        public static final int pipupbar_widget_radius = 2131169090;
        public static final int pipupbar_widget_rect_gap = 2131169091;
        public static final int pipupbar_widget_rect_height = 2131169092;

        private dimen() {}
    }

    public static final class drawable {
        public static final int dynamic_card_defalut_image = 2131232252;
        public static final int ic_capsule_btn_bg = 2131232472;
        public static final int ic_capsule_btn_bg_m = 2131232473;
        public static final int ic_capsule_btn_bg_s = 2131232474;
        public static final int ic_circle_shape = 2131232477;
        public static final int ic_grid_btn_bg = 2131232492;
        public static final int ic_launcher = 2131232555;
        public static final int ic_launcher_background = 2131232556;
        public static final int ic_launcher_foreground = 2131232557;
        public static final int ic_logo_air_china = 2131232558;
        public static final int ic_svg_flight_card_progress_icon = 2131232585;
        public static final int news_schedule_item_bg_rect_clicked = 2131233446;
        public static final int news_schedule_item_bg_rect_normal = 2131233447;
        public static final int title_flight_yellow_bg = 2131234250;
        public static final int title_mask_bg = 2131234251;

        private drawable() {}
    }

    public static final class id {
        public static final int baselayout = 2131296573;
        public static final int capsule_btn_text = 2131296709;
        public static final int capsule_button = 2131296710;
        public static final int card_callback = 2131296722;
        public static final int card_id = 2131296758;
        public static final int chart_layout_auxiliary_text_widget = 2131296801;
        public static final int chart_layout_circle_bar = 2131296802;
        public static final int chart_layout_circle_bar_22 = 2131296803;
        public static final int chart_layout_first_text_list_widget_22 = 2131296804;
        public static final int chart_layout_first_text_list_widget_42 = 2131296805;
        public static final int chart_layout_fourth_text_list_widget_22 = 2131296806;
        public static final int chart_layout_fourth_text_list_widget_42 = 2131296807;
        public static final int chart_layout_main_text_widget = 2131296808;
        public static final int chart_layout_second_text_list_widget_22 = 2131296809;
        public static final int chart_layout_second_text_list_widget_42 = 2131296810;
        public static final int chart_layout_sub_text_widget = 2131296811;
        public static final int chart_layout_third_text_list_widget_22 = 2131296812;
        public static final int chart_layout_third_text_list_widget_42 = 2131296813;
        public static final int chart_sub_layout_auxiliary_text_above = 2131296814;
        public static final int chart_sub_layout_auxiliary_text_below = 2131296815;
        public static final int chart_sub_layout_horizontal_bar = 2131296816;
        public static final int chart_sub_layout_pipup_bar = 2131296817;
        public static final int divider1 = 2131297112;
        public static final int divider2 = 2131297113;
        public static final int divider3 = 2131297114;
        public static final int emptylayout_content = 2131297156;
        public static final int emptylayout_icon = 2131297157;
        public static final int emptylayout_lefticon = 2131297158;
        public static final int emptylayout_topicon = 2131297159;
        public static final int eventwidget = 2131297175;
        public static final int eventwidget_first_content = 2131297176;
        public static final int eventwidget_first_desc = 2131297177;
        public static final int eventwidget_info = 2131297178;
        public static final int eventwidget_second_content = 2131297179;
        public static final int eventwidget_second_desc = 2131297180;
        public static final int first_text = 2131297277;
        public static final int first_text_list_widget = 2131297278;
        public static final int first_text_list_widget_21 = 2131297279;
        public static final int first_text_list_widget_22 = 2131297280;
        public static final int footarea = 2131297335;
        public static final int fourth_text_list_widget = 2131297351;
        public static final int fourth_text_list_widget_22 = 2131297352;
        public static final int funcarea = 2131297366;
        public static final int grid_btn_22 = 2131297427;
        public static final int grid_btn_first = 2131297428;
        public static final int grid_btn_first_22 = 2131297429;
        public static final int grid_btn_fourth = 2131297430;
        public static final int grid_btn_image = 2131297431;
        public static final int grid_btn_image_22 = 2131297432;
        public static final int grid_btn_layout = 2131297433;
        public static final int grid_btn_left = 2131297434;
        public static final int grid_btn_right = 2131297435;
        public static final int grid_btn_second = 2131297436;
        public static final int grid_btn_second_22 = 2131297437;
        public static final int grid_btn_text = 2131297438;
        public static final int grid_btn_text_22 = 2131297439;
        public static final int grid_btn_third = 2131297440;
        public static final int grid_text_22 = 2131297441;
        public static final int grid_text_42 = 2131297442;
        public static final int headarea = 2131297489;
        public static final int helparea = 2131297500;
        public static final int icon_btn = 2131297566;
        public static final int icon_btn_image = 2131297567;
        public static final int image_layout_main_first_text_widget = 2131297595;
        public static final int image_layout_main_second_text_widget = 2131297596;
        public static final int imagelayout = 2131297602;
        public static final int infoarea = 2131297622;
        public static final int labelwidget = 2131297975;
        public static final int list_layout = 2131298045;
        public static final int list_layout_21 = 2131298046;
        public static final int list_layout_22 = 2131298047;
        public static final int lv_service_card_bg = 2131298153;
        public static final int lv_service_card_mask_bg = 2131298154;
        public static final int lv_service_image_card_bg = 2131298155;
        public static final int multicol_sublayout = 2131298349;
        public static final int multicol_sublayout_first = 2131298350;
        public static final int multicol_sublayout_first_desc = 2131298351;
        public static final int multicol_sublayout_first_main = 2131298352;
        public static final int multicol_sublayout_forth = 2131298353;
        public static final int multicol_sublayout_forth_desc = 2131298354;
        public static final int multicol_sublayout_forth_main = 2131298355;
        public static final int multicol_sublayout_second = 2131298356;
        public static final int multicol_sublayout_second_desc = 2131298357;
        public static final int multicol_sublayout_second_main = 2131298358;
        public static final int multicol_sublayout_third = 2131298359;
        public static final int multicol_sublayout_third_desc = 2131298360;
        public static final int multicol_sublayout_third_main = 2131298361;
        public static final int second_text = 2131299258;
        public static final int second_text_list_widget = 2131299259;
        public static final int second_text_list_widget_22 = 2131299260;
        public static final int statearea = 2131299414;
        public static final int switch_btn_text = 2131299448;
        public static final int text = 2131299482;
        public static final int textimg_sublayout = 2131299500;
        public static final int textimg_sublayout_firsttext = 2131299501;
        public static final int textimg_sublayout_secondtext = 2131299502;
        public static final int textlist_img = 2131299509;
        public static final int textlistwidget = 2131299510;
        public static final int third_text_list_widget = 2131299517;
        public static final int third_text_list_widget_22 = 2131299518;
        public static final int titlearea = 2131299613;
        public static final int titlewidget = 2131299617;
        public static final int traffic_bottom_area = 2131299690;
        public static final int traffic_left_bottom = 2131299691;
        public static final int traffic_left_mid = 2131299692;
        public static final int traffic_left_top = 2131299693;
        public static final int traffic_mid_area = 2131299694;
        public static final int traffic_mid_img = 2131299695;
        public static final int traffic_mid_main = 2131299696;
        public static final int traffic_mid_sub = 2131299697;
        public static final int traffic_right_bottom = 2131299698;
        public static final int traffic_right_mid = 2131299699;
        public static final int traffic_right_top = 2131299700;
        public static final int traffic_top_area = 2131299701;
        public static final int trafficwidget = 2131299702;

        private id() {}
    }

    public static final class layout {
        public static final int lv_service_card_21 = 2131493245;
        public static final int lv_service_card_22 = 2131493246;
        public static final int lv_service_card_42 = 2131493247;
        public static final int lv_service_card_baselayout_21 = 2131493248;
        public static final int lv_service_card_baselayout_22 = 2131493249;
        public static final int lv_service_card_baselayout_42 = 2131493250;
        public static final int lv_service_card_capsulebtn = 2131493251;
        public static final int lv_service_card_chart_layout_listtext_circlebar_22 = 2131493252;
        public static final int lv_service_card_chart_layout_listtext_circlebar_42 = 2131493253;
        public static final int lv_service_card_chart_layout_text_circlebar_21 = 2131493254;
        public static final int lv_service_card_chart_layout_text_circlebar_42 = 2131493255;
        public static final int lv_service_card_chart_sub_layout_text_horizontalbar = 2131493256;
        public static final int lv_service_card_chart_sub_layout_text_pipupbar = 2131493257;
        public static final int lv_service_card_chartlayout_21 = 2131493258;
        public static final int lv_service_card_chartlayout_22 = 2131493259;
        public static final int lv_service_card_chartlayout_42 = 2131493260;
        public static final int lv_service_card_chartlayout_sub = 2131493261;
        public static final int lv_service_card_emptylayout_21 = 2131493262;
        public static final int lv_service_card_emptylayout_22 = 2131493263;
        public static final int lv_service_card_eventwidget = 2131493264;
        public static final int lv_service_card_gridbtn_horizontal = 2131493265;
        public static final int lv_service_card_gridbtn_vertical = 2131493266;
        public static final int lv_service_card_gridlayout_21 = 2131493267;
        public static final int lv_service_card_gridlayout_22 = 2131493268;
        public static final int lv_service_card_gridlayout_42 = 2131493269;
        public static final int lv_service_card_iconbtn = 2131493270;
        public static final int lv_service_card_image_fixed_ratio = 2131493271;
        public static final int lv_service_card_image_full_widget = 2131493272;
        public static final int lv_service_card_image_layout_22 = 2131493273;
        public static final int lv_service_card_image_layout_42 = 2131493274;
        public static final int lv_service_card_labelwidget = 2131493275;
        public static final int lv_service_card_listlayout_21 = 2131493276;
        public static final int lv_service_card_listlayout_22 = 2131493277;
        public static final int lv_service_card_listlayout_42 = 2131493278;
        public static final int lv_service_card_statewidget = 2131493279;
        public static final int lv_service_card_sublayout_multicol_42 = 2131493280;
        public static final int lv_service_card_sublayout_textimg_22 = 2131493281;
        public static final int lv_service_card_sublayout_textimg_42 = 2131493282;
        public static final int lv_service_card_switchbtn = 2131493283;
        public static final int lv_service_card_textlistwidget = 2131493284;
        public static final int lv_service_card_textwidget = 2131493285;
        public static final int lv_service_card_trafficwidget_22 = 2131493286;
        public static final int lv_service_card_trafficwidget_42 = 2131493287;
        public static final int lv_service_card_trafficwidget_42_v2 = 2131493288;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623939;
        public static final int ic_launcher_round = 2131623940;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131820679;

        private string() {}
    }

    public static final class styleable {
        public static final int Custom_Round_Image_View_left_bottom_radius = 0;
        public static final int Custom_Round_Image_View_left_top_radius = 1;
        public static final int Custom_Round_Image_View_radius = 2;
        public static final int Custom_Round_Image_View_right_bottom_radius = 3;
        public static final int Custom_Round_Image_View_right_top_radius = 4;
        public static final int RatioLayout_ratio_offset = 0;
        public static final int RatioLayout_ratio_w2h = 1;
        public static final int[] Custom_Round_Image_View = {2130969663, 2130969664, 2130969945, 2130970000, 2130970001};
        public static final int[] RatioLayout = {2130969950, 2130969951};

        private styleable() {}
    }
}
