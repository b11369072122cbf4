/*
 * A Gson-mapped pair of a word name and its int position, which reads 0 until set.
 */
package com.quadedor.vv.search.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SearchRecWordBean {

    @SerializedName("name")
    public String name;
    @SerializedName("position")
    public int position;


}
