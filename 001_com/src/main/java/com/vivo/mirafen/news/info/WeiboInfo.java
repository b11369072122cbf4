/*
 * A news entry whose Gson-mapped article key holds a list of WeiboItemInfo entries.
 */
package com.vivo.mirafen.news.info;

import com.google.gson.annotations.SerializedName;
import com.vivo.mirafen.news.weibohotsearch.bean.WeiboItemInfo;

import java.util.ArrayList;

public class WeiboInfo extends NewsInfo {

    @SerializedName("article")
    public ArrayList<WeiboItemInfo> weiboItemInfoList;


}
