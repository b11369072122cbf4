/*
 * Gson-mapped record of diagnostics for one network request: start time, request id, carrier,
 * location, client IP, network type and availability, DNS and proxy, request and exception info,
 * and download size and time. Fields are public and set directly; each SerializedName gives the
 * snake_case JSON key.
 */
package com.quadedor.news.base.net.inside;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NetMonitorBean {

    public NetMonitorBean() {
    }

    @SerializedName(value = "request_start_time")
    public long requestStartTime = 0;
    @SerializedName(value = "request_id")
    public String requestId;
    @SerializedName(value = "operator_name")
    public String operatorName;
    @SerializedName(value = "location")
    public String location;
    @SerializedName(value = "client_ip")
    public String clientIp;
    @SerializedName(value = "network_type")
    public String networkType;
    @SerializedName(value = "network_available")
    public int networkAvailable;
    @SerializedName(value = "local_dns_address")
    public String localDnsAddress;
    @SerializedName(value = "proxy_type")
    public String proxyType;
    @SerializedName(value = "requests_info")
    public String requestsInfo;
    @SerializedName(value = "exception_info")
    public String exceptionInfo;
    @SerializedName(value = "download_exception")
    public String downloadException;
    @SerializedName(value = "download_size")
    public long downloadSize;
    /**
     * Server start and end and the read-complete stamp are strings, while requestStartTime and
     * downloadTime are longs.
     */
    @SerializedName(value = "server_start_time")
    public String serverStartTime;
    @SerializedName(value = "server_end_time")
    public String serverEndTime;
    @SerializedName(value = "read_complete_time_stamp")
    public String readCompleteTimeStamp;
    @SerializedName(value = "download_time")
    public long downloadTime;

}
