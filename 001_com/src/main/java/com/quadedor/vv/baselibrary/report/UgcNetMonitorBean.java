package com.quadedor.vv.baselibrary.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 网络监控数据结构
 *
 */
@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class UgcNetMonitorBean {

    /**
     * 请求的唯一标识符，跟一次页面刷新挂钩
     */
    @SerializedName("request_id")
    public String requestId;
    /**
     * 冷启是否第一次刷新
     */
    @SerializedName("is_cold_first_refresh")
    public String isColdFirstRefresh;
    /**
     * 是否预推请求 0:否，1:是
     */
    @SerializedName("is_pre_rec")
    public String preRec;
    /**
     * client_ip
     */
    @SerializedName("client_ip")
    public String clientIp;
    /**
     * 运营商名称
     */
    @SerializedName("operator_name")
    public String operatorName;
    /**
     *  请求开始时间戳(ms)
     */
    @SerializedName("request_start_time")
    public long requestStartTime;
    /**
     * 服务端内容查询时间(ms)
     */
    @SerializedName("content_query_time")
    public String contentQueryTime;
    /**
     * 服务端返回时间戳(ms)
     */
    @SerializedName("server_end_time")
    public String serverEndTime;
    /**
     * 服务端接收请求时间戳(ms)
     */
    @SerializedName("server_start_time")
    public String serverStartTime;
    /**
     * 下行响应报文的大小(byte)
     */
    @SerializedName("download_size")
    public long downloadSize;
    /**
     * 客户端网络可用性
     */
    @SerializedName("network_available")
    public int networkAvailable;
    /**
     * 网络类型
     */
    @SerializedName("network_type")
    public String networkType;
    /**
     * 地址信息
     */
    @SerializedName("location")
    public String location;
    /**
     * 请求服务端的耗时(ms)
     */
    @SerializedName("download_time")
    public long downloadTime;
    /**
     * 端侧本地DNS服务器ip
     */
    @SerializedName("local_dns_address")
    public String localDnsAddress;
    /**
     * 请求信息汇总
     */
    @SerializedName("requests_info")
    public String requestsInfo;
    /**
     * 透传字段
     */
    @SerializedName("alg_time")
    public String algTime;
    /**
     * 代理方式 (none/gost/wap/其他)
     */
    @SerializedName("proxy_type")
    public String proxyType;
    /**
     * exception info
     */
    @SerializedName("exception_info")
    public String exceptionInfo;
    /**
     * 下载执行的耗时(ms)，跟download_time一样
     */
    @SerializedName("read_complete_time_stamp")
    public String readCompleteTimeStamp;
    /**
     * 下载异常原因
     */
    @SerializedName("download_exception")
    public String downloadException;

}
