/*
 * Bundles a user, as a Videos.User subclass, with two aggregation lists and two video lists, all
 * public fields without logic.
 */
package com.quadedor.vv.search.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class MultiResultUserVideosBean extends Videos.User {
    public List<Aggregation> aggregations;

    public List<Aggregation> aggregationsV2;

    public List<Videos> videoBOS;

    public List<Videos> videos;
}
