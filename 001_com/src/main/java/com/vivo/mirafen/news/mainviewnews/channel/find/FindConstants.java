/*
 * Shared integer and string codes for the discovery and double-column feed, including scene ids,
 * item and view types, slide directions and the SDK type sent with requests.
 */
package com.vivo.mirafen.news.mainviewnews.channel.find;

public class FindConstants {

    /**
     * Integer forms of boolean flags.
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;

    /**
     * 场景id
     */
    //发现频道
    public static final int RECOMMEND = 1303;
    public static final int SCENE_TYPE_DOUBLE_COLUMN_ALG = 1705; //双列页
    public static final String HOST_ENTRANCE_FIND_DOUBLE = "mirafen_double_column";

    public static final float SCALE_FACTOR = 1.12f;//画面放大比例

    /**
     * Direction codes for a slide gesture.
     */
    public interface SlideType {
        int SLIDE_UP = 0;
        int SLIDE_DOWN = 1;
    }

    /**
     * These view type numbers do not line up with the ITEM_TYPE_* values below (an ad is 2 here
     * but 3 there), so map between them explicitly. 10002 sits well apart from the 0 to 5 range of
     * the SDK types.
     */
    public static class DoubleColumnViewType {
        public static final int NEWS_PREPARE_FULL_SCREEN_LAYOUT = 10002; //双列页-新闻预览
        public static final int UGC_SDK_DOUBLE_COLUMN_VIDEO_TYPE = 0; //视频
        public static final int UGC_SDK_DOUBLE_COLUMN_AD_TYPE = 2; //广告
        public static final int UGC_SDK_DOUBLE_COLUMN_IMAGE_TXT_TYPE = 3; //图文
        public static final int UGC_SDK_DOUBLE_COLUMN_NOTE_TYPE = 4; //图集
        public static final int UGC_SDK_DOUBLE_COLUMN_PLAYLET_TYPE = 5; //小剧场
    }

    /**
     * item类型
     */
    public static final int ITEM_TYPE_VIDEO = 1;  // 视频 单图(原gif) 视频合集
    public static final int ITEM_TYPE_AD = 3; //广告
    public static final int ITEM_TYPE_MAGAZINE_IMAGE_TXT = 8; //图文
    public static final int ITEM_TYPE_NOTE = 10; //图集
    public static final int ITEM_TYPE_PLAYLET = 9; //小剧场

    /**
     * 视频类型
     */
    public static final int VIDEO_TYPE_SMALL = 2;

    public static class MagazineTypeAlg {
        public static final int MAGAZINE_TYPE_VIDEO_ALG = 0;    // 二图视频
        public static final int MAGAZINE_TYPE_HORIZONTAL_VIDEO_ALG = 1;    // 横版视频
        public static final int MAGAZINE_TYPE_IMAGE_TXT_ALG = 2;    // 图文
    }

    /**
     * Sent as the "pType" request parameter by FindUtils.addUgcDoubleCommonParams.
     */
    public static final String KXK_SDK = "2"; //pType 2 为科学KXK sdk

}
