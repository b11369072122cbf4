/*
 * Holds one image-load monitoring record for Gson serialization. contentId and pageSource go out
 * under snake_case keys set by SerializedName, and the other fields keep their own names. The two
 * int constants give the success and failure codes.
 */
package com.quadedor.vv.baselibrary.imageloader.monitor;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ImageLoaderMonitorBean {
    /**
     * 图片加载成功
     */
    public static final int IMAGE_LOAD_SUCCESS = 1000;

    /**
     * 图片加载失败
     */
    public static final int IMAGE_LOAD_FAILED = 1001;

    // 100000 = 非0码值
    public String error_code;
    // exception error message
    public String error_msg;

    // result=0表示曝光，result=1表示不曝光
    public String result;

    // image url
    public String url;

    // image content_id
    @SerializedName("content_id")
    public String contentId;

    @SerializedName("page_source")
    public String pageSource;
}
