/*
 * Report payload for removing a fan, holding the uploader id and source under snake_case JSON
 * keys.
 */
package com.quadedor.vv.uploader.ugcuploader.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 移除粉丝上报数据类
 */
@Keep
public class FansDeleteReportBean {
    @SerializedName("up_id")
    public String upId;

    @SerializedName("up_source")
    public String upSource;

    public FansDeleteReportBean(String upId, String upSource){
        this.upId = upId;
        this.upSource = upSource;
    }
}
