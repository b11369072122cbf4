/*
 * String codes for kinds of magazine content, grouped in a nested class. The codes are the strings
 * "0" through "5", so compare them with equals, not as numbers.
 */
package com.quadedor.vv.uploader.uploaderdetail.dynamicpicture;

import androidx.annotation.Keep;

/*
 *
 * 双列显示常量定义
 *
 */
@Keep
public class UgcSdkDoubleColumnConstants {

    /**
     * Supported magazine type
     */
    @Keep
    public static class MAGAZINE_TYPE {
        public static final String MAGAZINE_TYPE_WALL_PAPER = "0"; // 壁纸
        public static final String MAGAZINE_TYPE_PICS = "1"; // 图集
        public static final String MAGAZINE_TYPE_HORIZANTAL_VIDEO = "2"; // 横版短视频
        public static final String MAGAZINE_TYPE_VIDEO = "3"; // 短视频
        public static final String MAGAZINE_TYPE_AD = "4"; // 广告
        public static final String MAGAZINE_TYPE_IMAGE_TXT = "5"; // 图文
    }
}
