package com.quadedor.vv.small.report.expand;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 展开上报实体类
 */
@Keep
public class ExpandReportBean
{
    /**
     * 内容id
     */
    @SerializedName("content_id")
    public String contentId;
}
