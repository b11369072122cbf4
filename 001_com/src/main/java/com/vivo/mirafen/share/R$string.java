/*
 * Holds named integer constants for string resources in a final class that cannot be instantiated,
 * so other code refers to each string by field name. Each field is a compile-time constant, so
 * Java copies its value into classes that read it, and a change here reaches them only after they
 * are recompiled.
 */
package com.vivo.mirafen.share;

public final class R$string {
    public static final int abc_action_bar_home_description = 2131820550;
    public static final int abc_action_bar_up_description = 2131820551;
    public static final int abc_action_menu_overflow_description = 2131820552;
    public static final int abc_action_mode_done = 2131820553;
    public static final int abc_activity_chooser_view_see_all = 2131820554;
    public static final int abc_activitychooserview_choose_application = 2131820555;
    public static final int abc_capital_off = 2131820556;
    public static final int abc_capital_on = 2131820557;
    /**
     * Values are not contiguous: the fields above end at 2131820557 and this one jumps to
     * 2131820568, so neighbouring strings cannot be reached by stepping through numbers.
     */
    public static final int abc_search_hint = 2131820568;
    public static final int abc_searchview_description_clear = 2131820569;
    public static final int abc_searchview_description_query = 2131820570;
    public static final int abc_searchview_description_search = 2131820571;
    public static final int abc_searchview_description_submit = 2131820572;
    public static final int abc_searchview_description_voice = 2131820573;
    public static final int abc_shareactionprovider_share_with = 2131820574;
    public static final int abc_shareactionprovider_share_with_application = 2131820575;
    public static final int abc_toolbar_collapse_description = 2131820576;
    public static final int search_menu_title = 2131822943;
    /**
     * These ten share_sdk fields run consecutively from 2131823005 to 2131823014.
     */
    public static final int share_sdk_copy_link = 2131823005;
    public static final int share_sdk_copy_link_tips = 2131823006;
    public static final int share_sdk_more = 2131823007;
    public static final int share_sdk_share = 2131823008;
    public static final int share_sdk_share_to_qq = 2131823009;
    public static final int share_sdk_share_to_qqZone = 2131823010;
    public static final int share_sdk_share_to_weibo = 2131823011;
    public static final int share_sdk_share_to_weixin = 2131823012;
    public static final int share_sdk_share_to_weixin_friend = 2131823013;
    public static final int share_sdk_share_with_no_net = 2131823014;
    public static final int status_bar_notification_info_overflow = 2131823073;

    /**
     * The private constructor blocks instantiation, and the final class blocks subclassing.
     */
    private R$string() {
    }
}
