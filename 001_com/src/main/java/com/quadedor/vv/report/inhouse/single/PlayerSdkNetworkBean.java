/*
 * Records the network-stage timestamps of one player request (DNS, connect, response header and
 * body) plus the requested byte range, all as strings.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PlayerSdkNetworkBean {
    /**
     * Each field defaults to "-1", so a stage that never ran still serializes as "-1" rather than
     * null.
     */
    @SerializedName("request_start")
    public String requestStartTime = "-1";

    @SerializedName("dns_start")
    public String dnsStartTime = "-1";

    @SerializedName("dns_end")
    public String dnsEndTime = "-1";

    @SerializedName("connect_start")
    public String connectStartTime = "-1";

    @SerializedName("connect_end")
    public String connectEndTime = "-1";

    @SerializedName("connect_failed")
    public String connectFailedTime = "-1";

    @SerializedName("rsp_header_start")
    public String responseHeaderStartTime = "-1";

    @SerializedName("rsp_header_end")
    public String responseHeaderEndTime = "-1";

    @SerializedName("rsp_body_start")
    public String responseBodyStartTime = "-1";

    @SerializedName("rsp_body_end")
    public String responseBodyEndTime = "-1";

    /**
     * The range bounds also default to "-1" when no range was set.
     */
    @SerializedName("range_start")
    public String rangeStart = "-1";

    @SerializedName("range_end")
    public String rangeEnd = "-1";
}
