/*
 * Collects booleans and strings around a pv reason: network response, first image availability,
 * full entry into the slide page, exposure and v3 state. With no SerializedName, keys match the
 * field names.
 */
package com.quadedor.news.report;

import androidx.annotation.Keep;

@Keep
public class UgcSdkPvReasonBean {
    public boolean netResponseZero;//无网络返回
    public boolean firstResultEnable;//首图可用
    public boolean fullIntoSlidePage;//是否全量进入大卡
    public boolean itemExposed;//卡片是否曝光过
    public String pvReason;
    public boolean magazineOptV3Enable;//是否开启v3优化
    public String firstReqFailedReason;//首图不可用原因
    public String currentItemState;
}
