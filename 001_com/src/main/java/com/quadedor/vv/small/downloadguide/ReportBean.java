/*
 * Report payload for the download-guide popup, sent under the snake_case keys set by
 * SerializedName. The numeric-string constants give popup status values and popup source values,
 * each running "1" to "5". The two sets overlap, so the field holding a value decides its meaning.
 */
package com.quadedor.vv.small.downloadguide;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ReportBean {
    public static final String DOWNLOADING = "2";
    public static final String FIRST_INSTALL_OPEN = "4";
    public static final String INSTALLED_OPEN = "5";
    public static final String INSTALLING = "3";
    /**
     * Unlike its neighbours, this constant is a key name rather than a status or source value.
     */
    public static final String MINI_LAUNCH_SOURCE = "mini_launch_source";
    public static final String SOURCE_ADS_INSERT = "5";
    public static final String SOURCE_BROWSER_CARD = "1";
    public static final String SOURCE_BROWSER_INVALID = "4";
    public static final String SOURCE_PUSH = "3";
    public static final String SOURCE_STATION = "2";
    public static final String TO_DOWNLOAD = "1";
    @SerializedName("from_channel_id")
    public String fromChannel;
    @SerializedName("launch_source")
    public String launchSource;
    @SerializedName("pop_up_source")
    public String popSource;
    @SerializedName("video_pos_id")
    public String pos;
    @SerializedName("pop_up_status")
    public String status;
}
