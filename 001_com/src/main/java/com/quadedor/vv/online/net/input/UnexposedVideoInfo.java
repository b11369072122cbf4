/*
 * Video details for an unexposed feed entry. Play and duration figures are kept as strings and the
 * rank score as a double.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class UnexposedVideoInfo {

    public String videoId;

    public String playRate;

    public String duration;

    public String validPlay;

    public double basicRankScore;

    public List<String> topCategory;

    public List<String> subCategory;
}
