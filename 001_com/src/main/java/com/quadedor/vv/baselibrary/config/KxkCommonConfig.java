/*
 * Declares a fixed list of constants with no fields or methods; all but host_color are prefixed
 * view_ or fun_. ordinal() follows declaration order, so inserting or moving an entry shifts the
 * ordinal of every later one.
 */
package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;

@Keep
public enum KxkCommonConfig {
    host_color, view_btn_search, fun_side_speed_up,
    view_up_avatar, view_up_follow, view_btn_like, view_btn_comment, view_btn_share, fun_avatar_to_up_page,
    fun_default_mute, view_play_mode_tip, view_anchor_entrance, view_up_tag, view_up_name, view_pub_time, view_video_title,
    view_ip_address, fun_topic_to_detail, view_related_recommend, view_related_search, view_hot_rank, view_play_seekbar,
    fun_double_like, fun_clear_screen, view_dialog_speed_up, view_dialog_auto_slide, view_dialog_play_mode, view_dialog_btn_share,
    view_dialog_btn_collect, view_share_to_wx_friend, view_share_to_wx_circle, view_share_to_qq_friend, view_share_to_qq_qzone,
    view_share_to_weibo, fun_slide_to_up_page, fun_slide_to_back,
}
