/*
 * Extends the uploader type with that user's videos and aggregations, so one object carries both a
 * user card and its content.
 */
package com.quadedor.vv.online.search;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class MultiResultUserVideosBean extends Videos.User {
    public List<Videos> videos;
    public List<Aggregation> aggregations;
}
