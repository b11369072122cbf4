/*
 * Response wrapper whose categoryList Gson fills from the JSON key collectTags. The getter returns
 * the parsed list as it is, so it is null when the key is absent.
 */
package com.quadedor.vv.uploader.net.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.uploader.minecollections.beans.CollectionCategoryBean;

import java.util.List;

@Keep
public class CollectionsTagOutput {

    @SerializedName("collectTags")
    public List<CollectionCategoryBean> categoryList;

    public List<CollectionCategoryBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(
            List<CollectionCategoryBean> categoryList) {
        this.categoryList = categoryList;
    }
}
