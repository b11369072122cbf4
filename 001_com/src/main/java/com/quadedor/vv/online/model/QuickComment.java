/*
 * Carries one quick-comment entry, made of a top category, a sub category and an emoji string,
 * read from JSON by Gson through the @SerializedName keys. It is Serializable, so it can be
 * written with Java serialization, for example into an Intent extra.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class QuickComment implements Serializable {

    @SerializedName("topCategory")
    private String mTopCategory;

    @SerializedName("subCategory")
    private String mSubCategory;

    @SerializedName("emojis")
    private String mEmojis;

    /**
     * 设置评论的主类型
     */
    public void setTopCategory(String topCategory) {
        mTopCategory = topCategory;
    }

    /**
     * 设置评论的子类型
     */
    public void setSubCategory(String subCategory) {
        mSubCategory = subCategory;
    }

    /**
     * 设置评论的表情
     */
    public void setEmojis(String emojis) {
        mEmojis = emojis;
    }

    /**
     * 获取评论的表情
     */
    public String getEmojis() {
        return mEmojis;
    }

    /**
     * 获取评论的子类型
     */
    public String getSubCategory() {
        return mSubCategory;
    }

    /**
     * 获取评论的主类型
     */
    public String getTopCategory() {
        return mTopCategory;
    }
}
