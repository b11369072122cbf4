package com.quadedor.vv.report.inhouse.search;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * @apiNote 搜索框的上报数据结构
 */
@Keep
public class SearchEditBarReportBean {

    // 搜索框中显示的暗词
    @SerializedName("dark_word")
    public String darkWord;

    // 内容id
    @SerializedName("content_id")
    public String contentId;

}
