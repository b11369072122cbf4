package com.vivo.mirafen.news.weibohotsearch.bean;

/**
 * One entry of the Weibo hot-search list, read from the "article" array by Gson.
 */
public class WeiboItemInfo {
    public String articleNo;
    public String title;
    // Heat value shown next to the title; empty hides it
    public String heatRate = "";
    // Tag text such as new or hot; anything else hides the tag
    public String label;
    // Deep link that opens the entry in the quick app
    public String quickAppLink;
}
