/*
 * Gson fills these from JSON; the key wordPosition lands in wordLocation, and absent keys leave
 * false or 0.
 */
package com.vivo.mirafen.news.config.beans;

import com.google.gson.annotations.SerializedName;

public class SearchKeyWordConfig {
    @SerializedName("wordSwitch")
    public boolean wordSwitch;
    @SerializedName("wordPosition")
    public int wordLocation;
    @SerializedName("wordCount")
    public int wordCount;
}
