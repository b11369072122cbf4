/*
 * Gson-mapped report fields for the switch states and the short-play info.
 */
package com.quadedor.vv.share;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SwitchEpisodeReportBean {
    @SerializedName(value = "off_on_states")
    public String switchOnStates ;

    @SerializedName(value = "playlet_info")
    public String playletReportInfo;
}
