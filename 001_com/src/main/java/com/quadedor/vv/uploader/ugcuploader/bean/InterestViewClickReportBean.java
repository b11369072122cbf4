/*
 * Report payload for deleting or dropping an interest. It pairs the followed uploader's id, source
 * and status with the current uploader's id and source.
 */
package com.quadedor.vv.uploader.ugcuploader.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 我的关注删除或解除感兴趣的上报数据
 */
@Keep
public class InterestViewClickReportBean {
    @SerializedName("focuse_up_id")
    public String focuseUpId;
    @SerializedName("focuse_up_source")
    public String focuseUpSource;
    /**
     * Held as an int here, whereas UgcUploaderExposeBean carries focus status as a String.
     */
    @SerializedName("focuse_status")
    public int focuseStatus;
    @SerializedName("up_id")
    public String upId;
    @SerializedName("up_source")
    public String upSource;

    public InterestViewClickReportBean(String focuseUpId, String focuseUpSource, int focuseStatus, String upId, String upSource){
        this.focuseUpId = focuseUpId;
        this.focuseUpSource = focuseUpSource;
        this.focuseStatus = focuseStatus;
        this.upId = upId;
        this.upSource = upSource;
    }
}
