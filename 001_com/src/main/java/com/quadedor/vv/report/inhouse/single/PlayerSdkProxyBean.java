/*
 * Holds the playback proxy's stage markers (start, ready, finish and error) plus forbidden and
 * play-error values.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PlayerSdkProxyBean {

    @SerializedName("proxy_start")
    public String proxyStartPlay = "-1";

    @SerializedName("proxy_ready")
    public String proxyReady = "-1";

    @SerializedName("proxy_finish")
    public String proxyFinished = "-1";

    @SerializedName("proxy_error")
    public String proxyError = "-1";

    /**
     * Unlike the four fields above, these two have no default and stay null until set.
     */
    @SerializedName("proxy_forbidden")
    public String proxyForbidden;

    @SerializedName("proxy_play_error")
    public String proxyPlayError;
}
