/*
 * Holds a diversion instruction: a mode, an rc count, item ids and a first-level category. The
 * no-arg constructor sets divMode to DEFAULT and rc to 1, so these defaults remain when Gson
 * builds the object from JSON that omits them.
 */
package com.quadedor.news.alg;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 分流数据
 */
@Keep
public class Diversion {
    // 分流模式关键字
    public static final String DIV_MODE_IN_FLOW = "IN_FLOW";
    public static final String DIV_MODE_DEFAULT = "DEFAULT";
    // slideType 为 7 上滑
    public static final String DIV_MODE_MAGAZINE_UP_SLIDE_IN_DOUBLE_COLUMN = "7";
    /**
     * Like the "7" mode, these numeric modes are strings matching slideType values.
     */
    public static final String DIV_MODE_MAGAZINE_DETAILS_IN_DOUBLE_COLUMN = "8";
    public static final String DIV_MODE_MAGAZINE_SLIDE_REC_TAB_IN_DOUBLE_COLUMN = "9";

    public Diversion() {
        divMode = DIV_MODE_DEFAULT;
        rc = 1;
    }

    public int rc;

    // 分流news_ids
    public List<String> items;

    // 一级分类id
    public String cate1;

    @SerializedName("div_mode")
    public String divMode;
}
