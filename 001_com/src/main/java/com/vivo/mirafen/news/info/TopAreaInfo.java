/*
 * A news entry holding a Gson-filled list of inner items, whose object id joins the inner items'
 * ids.
 */
package com.vivo.mirafen.news.info;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopAreaInfo extends NewsInfo {

    @NonNull
    @SerializedName("article")
    public final ArrayList<NewsInfo> topItemInfoList = new ArrayList<>();
    private String id;
    public boolean topControl = true;

    @Override
    public String getObjectId() {
        // The id is cached after the first call. Items with ids "a" and "b" give "ab", later
        // changes to the list leave it unchanged, and an empty list gives an empty string.
        if (id == null) {
            if (topItemInfoList != null) {
                StringBuilder newsArticleNo = new StringBuilder();
                for (NewsInfo newsInfo : topItemInfoList) {
                    newsArticleNo.append(newsInfo.getObjectId());
                }
                id = newsArticleNo.toString();
            }
        }
        return id;
    }
}
