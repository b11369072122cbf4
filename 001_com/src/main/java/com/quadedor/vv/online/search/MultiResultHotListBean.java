/*
 * Groups hot videos under one titled list, together with that list's hot value and rank, for a
 * search result row.
 */
package com.quadedor.vv.online.search;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class MultiResultHotListBean {
    public int listType;
    public String hotTitle;
    public int hotValue;
    public int hotRank;
    public List<Videos> videos;
}
