/*
 * Wake-up report carrying the event id, the events payload, start type and source, and the wake-up
 * count.
 */
package com.quadedor.vv.report.thirdparty.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * <p>
 * URL 唤醒事件上报 新增或更新状态
 */
@Keep
public class ThirdReportBean {
    public String eventId;    //新增事件ID，用于区分appstart 和线上补录事件
    public String events;
    public String startType; //"1:正常启动 2:只上报分发渠道签名",
    public String startSource; //2000 4000 7000渠道
    public int startTimes;  //当前的第几次唤醒埋点,第一次唤醒传0

    public ThirdReportBean(@NonNull String eventId, @NonNull String events, String startType, String startSource, int startTimes) {
        this.eventId = eventId;
        this.events = events;
        this.startType = startType;
        this.startSource = startSource;
        this.startTimes = startTimes;
    }
}
