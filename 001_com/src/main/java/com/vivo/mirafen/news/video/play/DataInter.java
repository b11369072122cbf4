/*
 * Shared constants for the video player: event codes, keys for values exchanged through the
 * player's group value, and the receiver keys under which ReceiverGroupManager registers covers.
 */
package com.vivo.mirafen.news.video.play;

public interface DataInter {
    /**
     * Event codes with their own block of values, separate from the codes in Event.
     */
    interface PrivateEvent {
        int EVENT_CODE_UPDATE_SEEK = -201;
    }
    /**
     * All codes are negative; a new code must not reuse a value from this block or from
     * PrivateEvent.
     */
    interface Event {
        int EVENT_CODE_ERROR_SHOW = -111;
        int EVENT_CODE_NOT_NETWORK_ERROR = -112;
        int EVENT_CODE_HIDE_LODING = -113;
        int EVENT_CODE_PLAY_THREE_SECONDS = -114;
        int EVENT_CODE_REQUEST_BACK = -100;
        int EVENT_CODE_REQUEST_TOGGLE_SCREEN = -104;
    }

    /**
     * Keys for shared player values. The string is the actual key, so two constants with the same
     * string would refer to the same value.
     */
    interface Key {
        String KEY_NEWS_INFO = "news_info";
        String KEY_INITIAL_SHOW = "initial_show";
        String KEY_MOBILE_SHOW = "mobile_show";
        String KEY_HIDE_MOBILE_ERROR_SHOW = "hide_mobile_error_show";
        String KEY_INSIDE_MOBILE_SHOW = "inside_mobile_show";
        String KEY_CONTROLLER_SHOW = "controller_show";
        /**
         * 控制控制器底部部分（进度条与横竖转换按钮）是否显示
         */
        String KEY_CONTROLLER_BOTTOM_ENABLE = "controller_bottom_enable";
        String KEY_CONTROLLER_FULL_SCREEN_STATUSBAR_APPEAR = "controller_full_screen_status_bar_appear";
        String KEY_AMOUNT_OF_PLAY = "amount_of_play";
        String KEY_COMPLETE_SHOW = "complete_show";
        String KEY_MUTE_PLAY = "mute_play";
        String KEY_MUTE_PLAY_HIDE = "mute_play_hide";
        String KEY_ERROR_SHOW = "error_show";
        String KEY_NOT_NETWORK_ERROR_SHOW = "not_network_error_show";
        String KEY_DEFAULT_VIDEO_FRAME = "video_default_frame_image_url";
        String KEY_DATA_SOURCE = "data_source";
        String KEY_KEEP_SCREEN_LIGHTING = "keep_screen_lighting";
        String KEY_TIMER_UPDATE_ENABLE = "timer_update_enable";
        String KEY_IS_NEWSDETAIL_LANDSCAPE = "isNewsDetailLandscape";
        String KEY_IS_FEED_LANDSCAPE = "isFeedVideoLandscape";
        String KEY_LOADING_SHOW = "loading_show";
        String KEY_LOADING_COVER_CLICKABLE = "loading_cover_clickable";
        String KEY_VIEW_VISIBILITY = "view_visibility";
        String KEY_COMPLETE_PATCH_AD = "complete_patch_ad"; //当前正在播放的贴片广告视频播放完成后，显示线索组件使用
        String KEY_REQUEST_PATCH_AD = "request_patch_ad";
        String KEY_PLAY_PATCH_AD = "play_patch_ad"; //当前是否正在播放广告
        String KEY_CONTROLLER_MAIN_SEEKBAR_ENABLE = "controller_main_seekbar_enable";
        String KEY_SWITCH_PORTRAIT_WHEN_PLAY_PATCH_AD = "switch_portrait_when_play_patch_ad"; //贴片广告播完后，视频自动切换到竖屏播放
        String KEY_CONTROLLER_TOP_ENABLE = "controller_top_enable"; //贴片广告播放的时候，要隐藏控制器顶部部分
        String KEY_NETWORK_RESOURCE = "network_resource"; // 当前网络状态

        String KEY_VIDEO_ID = "playing_video_id"; // 当前正在播放视频的id
        String KEY_VIDEO_SIZE = "playing_video_size"; // 当前正在播放视频的大小
        String KEY_VIDEO_SIZE_LOADING = "loading_video_size"; // loading过程视频的大小
        String KEY_VIDEO_CURRENT_TIME = "video_current_time"; // 当前视频播放位置
        String KEY_VIDEO_FEED_WORD_SHOW = "video_feed_word_show"; //显示视频feed词
        String KEY_VIDEO_FEED_WORD_REQUEST = "video_feed_word_request"; //请求视频feed词
    }

    /**
     * Names used with addReceiver in ReceiverGroupManager; each group holds at most the covers
     * registered under these keys.
     */
    interface ReceiverKey {
        String KEY_COMPLETE_COVER = "complete_cover";
        String KEY_ERROR_COVER = "error_cover";
        /**
         * This has the same string as Key.KEY_INITIAL_SHOW, so changing one of the two values does
         * not change the other.
         */
        String KEY_INITIAL_COVER = "initial_show";
        String KEY_BACKGROUND_COVER = "video_background_cover";
        String KEY_LOADING_COVER = "loading_cover";
        String KEY_PLAYING_COVER = "playing_cover";
        String KEY_CONTROLLER_COVER = "controller_cover";
        String KEY_MOBILE_COVER = "news_mobile_cover";
    }
}
