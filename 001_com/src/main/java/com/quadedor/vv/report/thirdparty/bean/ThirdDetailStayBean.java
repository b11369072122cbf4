/*
 * Detail-page stay report for one video, holding every value as a String.
 */
package com.quadedor.vv.report.thirdparty.bean;

import androidx.annotation.Keep;

//新增 staydetailpage 指标
@Keep
public class ThirdDetailStayBean {
    public static final String EVENT_ID = "staydetailpage";

    public String videoId;
    public String category;
    public String staePageValue;// 由于 jsonobject put long 会自动截断结尾的0，会丢失毫秒位

    /**
     * Turns both numbers into strings at construction, so category 3 and a stay of 15000 become
     * "3" and "15000".
     */
    public ThirdDetailStayBean(String videoId, int category, long staePageValue) {
        this.videoId = videoId;
        this.category = String.valueOf(category);
        this.staePageValue = String.valueOf(staePageValue);
    }

}
