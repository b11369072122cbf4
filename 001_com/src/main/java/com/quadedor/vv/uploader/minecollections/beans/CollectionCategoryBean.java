/*
 * A category tag deserialized by Gson, with the JSON keys tagId, tagName and count mapped onto
 * categoryId, title and num. MineCollectionFragmentAdapter shows the title as a page title.
 */
package com.quadedor.vv.uploader.minecollections.beans;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CollectionCategoryBean {
    @SerializedName("tagId")
    public int categoryId;

    @SerializedName("tagName")
    public String title;

    @SerializedName("count")
    public int num;

    public int getCategoryId() {
        return categoryId;
    }

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
