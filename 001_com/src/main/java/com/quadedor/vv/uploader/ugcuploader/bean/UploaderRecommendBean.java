/*
 * Recommended-uploader list item. It has no SerializedName annotations, so any JSON keys must
 * match the field names, and isExposed starts false.
 */
package com.quadedor.vv.uploader.ugcuploader.bean;

import androidx.annotation.Keep;

/**
 * UploaderRecommendBean 创作者推荐列表item类
 */
@Keep
public class UploaderRecommendBean {
    public String upId;
    public String avatar;
    public String upName;
    public String source;
    public String reason;
    public boolean isExposed = false;//是否已曝光
}
