/*
 * Gson payload with five lists of FindActionExpoItem, a client user id and three display fields,
 * each under its own JSON key; clone gives a shallow copy.
 */
package com.vivo.mirafen.news.mainviewnews.channel.find.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class FindUserModelData implements Cloneable {
    @SerializedName("tid")
    public String clientUserId;
    @SerializedName("ei")
    public List<FindActionExpoItem> expoItemList;
    @SerializedName("li")
    public List<FindActionExpoItem> likeItemList;
    @SerializedName("di")
    public List<FindActionExpoItem> dislikeItemList;
    @SerializedName("ci")
    public List<FindActionExpoItem> complainItemList;
    @SerializedName("cli_item")
    public List<FindActionExpoItem> clickItemList;
    @SerializedName("res_ratio")
    public String resRatio;
    @SerializedName("is_full_screen")
    public String fullScreen;
    /**
     * This is a boxed Boolean that stays null by default, so Gson's default serializer leaves the
     * key out unless a value is set.
     */
    @SerializedName("filter_col")
    public Boolean filterCol = null;

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies only field references, so the clone shares every list with the
        // original, and changing a list through one object changes it for both.
        return super.clone();
    }
}
