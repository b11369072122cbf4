/*
 * Gson-serialized record of one cache query's timing and outcome, written under the snake_case
 * names given in @SerializedName. The constructor sets only the querying package and the start
 * time; the end time, step durations, key name and error fields stay at Java defaults until
 * assigned.
 */
package com.quadedor.vv.small.videoshare.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 实体类:缓存查询上报数据
 */
@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class CacheQueryBean {
    /**
     * Static, so Gson leaves it out of the serialized report.
     */
    public static final String CURRENT_PKG_NAME = "current_pkg_name"; // 当前包名

    // query上报参数：
    @SerializedName("query_start_time")
    public long queryStartTime; // 查询开始时间

    @SerializedName("query_end_time")
    public long queryEndTime; // 查询结束时间

    @SerializedName("query_pkg_name")
    public String queryPkgName; // 查询的包名

    @SerializedName("content_resolver_query_time")
    public long contentResolverQueryTime; // contentResolver.query接口耗时

    @SerializedName("get_online_video_time")
    public long getOnlineVideoTime; // 获取在线视频耗时

    @SerializedName("copy_file_time")
    public long copyFileTime; // 拷贝文件耗时

    @SerializedName("key_name")
    public String keyName; // 查询的缓存数据类型

    @SerializedName("err_code")
    public int errCode; // 查询结果的错误码

    @SerializedName("error_msg")
    public String errorMsg; // 查询结果返回的错误信息

    public CacheQueryBean(String packageName, long time) {
        this.queryPkgName = packageName;
        this.queryStartTime = time;
    }
}
