/*
 * Gson-serialized holder for local proxy task milestones and errors, each written under its
 * snake_case key. Every field starts as the string "-1", so an untouched field can be told apart
 * from a recorded one. @Keep keeps the fields from being removed or renamed by code shrinking, so
 * the JSON keys stay stable.
 */
package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PlayerSdkProxyBean {

    //缓存 key
    @SerializedName("cache_key")
    public String cacheKey = "-1";

    //addTask 信息
    @SerializedName("add_task")
    public String proxyAddTask = "-1";

    //startTask 信息
    @SerializedName("start_task")
    public String proxyStartTask = "-1";

    //代理开始播放信息
    @SerializedName("proxy_start")
    public String proxyStartPlay = "-1";

    //代理返回ready回调
    @SerializedName("proxy_ready")
    public String proxyReady = "-1";

    //代理返回finish回调
    @SerializedName("proxy_finish")
    public String proxyFinished = "-1";

    //代理返回error回调， 返回的错误码
    @SerializedName("proxy_error")
    public String proxyError = "-1";

    //代理返回error回调的错误原因
    @SerializedName("proxy_error_msg")
    public String proxyErrorMsg = "-1";

    //代理被禁用的原因
    @SerializedName("proxy_forbidden")
    public String proxyForbidden = "-1";

    //代理播放过程中发生的错误
    @SerializedName("proxy_play_error")
    public String proxyPlayError = "-1";
}
