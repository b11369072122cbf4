/*
 * Groups device, account and client details with an events string as plain public string fields;
 * nothing here fills or checks any of them.
 */
package com.quadedor.vv.small.browserexpose;

import androidx.annotation.Keep;

@Keep
public class ExposureDataParam {
    /**
     * 设备id
     */
    public String imei;

    /**
     * 事件批量上报json
     * 格式参考BrowserExposeEvent
     */
    public String events;

    /**
     * 帐号id
     */
    public String accountId;

    /**
     * 上报日期
     */
    public String date;

    /**
     * 设备型号
     */
    public String model;

    /**
     * 客户端版本号
     */
    public String clientVersion;

    /**
     * 用户ID
     */
    public String userId;
}
