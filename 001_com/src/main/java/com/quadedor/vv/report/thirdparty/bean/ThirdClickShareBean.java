/*
 * Share-button report with category, video id and share position kept private behind getters and
 * setters; Gson reads the fields directly, so access level does not change the output, and it
 * skips the static EVENT_ID.
 */
package com.quadedor.vv.report.thirdparty.bean;

import androidx.annotation.Keep;

@Keep
public class ThirdClickShareBean extends ThirdBaseBean {
    public static final String EVENT_ID = "shareButton";
    private String category;//视频分类
    private String videoId;
    private int position;//分享位置

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
