/*
 * Defines the string names for one SDK command type and for the instructions sent under it: SDK
 * init, data warm-up, page jumps, closing the comment popup, emoji lookup and text handling, image
 * parameter filtering and first-frame preloading. Every value is a compile-time constant string.
 */
package com.vivo.mirafen.news.ugcvideo;

/**
 * The class holds only static constants. The nested class groups the instruction names that go
 * with KXK_SDK_VEXPORT_COMMAND.
 */
public class PluginMessageTypeConstant {
    // Ugc SDK命令类型
    public static final String KXK_SDK_VEXPORT_COMMAND = "KxkSdkVExportCommand";

    // KxkSdkVExportCommand对应指令常量
    public static class UgcSdkVExportCommandConstant {
        // 初始化Kxk SDK
        public static final String UGC_SDK_INIT = "initKxkSDK";

        // 通知Kxk SDK预加载数据
        public static final String NOTIFY_KXK_WARMUP_DATA = "notifyKxkWarmupData";

        // 跳到UGC小视频播放界面
        public static final String JUMP_UGC_VIDEO = "jumpUgcVideo";

        // 跳到小视频更多UGC界面
        public static final String JUMP_SMALL_VIDEO_MORE_UGC = "jumpSmallVideoMoreUgc";

        // 关闭UGC评论弹窗
        public static final String CLOSE_UGC_COMMENT_POPUP_VIEW = "closeUgcCommentPopupView";

        // 跳到UGC详情页
        public static final String JUMP_UGC_NOTE_PAGE = "jumpUgcNotePage";

        // 获取表情列表
        public static final String GET_EMOJI_MAP = "getEmojiMap";

        // 处理Kxk SDK表情文本
        public static final String HANDLE_KXK_SDK_EMOJI_TEXT = "handleKxkSdkEmojiText";

        // 跳到UGC搜索结果页
        public static final String JUMP_UGC_SEARCH_PAGE = "jumpUgcSearchPage";

        // 跳到UGC作者页
        public static final String JUMP_UGC_FROM_AUTHOR_PAGE = "jumpUgcFromAuthorPage";

        // 处理图片参数
        public static final String FILTER_IMAGE_PARAMS = "filterImageParams";

        // 预加载首帧
        public static final String PRELOAD_FIRST_FRAME = "preloadFirstFrame";
    }
}
