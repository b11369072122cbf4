package com.quadedor.vv.small.detail.bind;

import androidx.annotation.Keep;

/**
 * 搜索绑定活动信息
 */
@Keep
public class SearchActivityInfo {
    // 活动ID
    public Integer id;
    // 活动模式
    public Integer type;

    // 展示时间
    public Long showStartTime;
    /**
     * Kept boxed, so an absent value arrives as null. Callers must check for null before unboxing.
     */
    public Long showEndTime;

    // 活动开始时间
    public String startDate;
    // 活动结束时间
    public String endDate;

    // 活动标题
    public String title;

    // 活动图标
    public String icon_url;

    // 活动总量、剩余名额
    public String total;

    // 显示位置
    public Integer position;

    // h5链接
    public String h5_link;

    // 是否填写中奖表单
    public Integer isPrizing;
}
