package com.quadedor.vv.report.thirdparty.bean;

import androidx.annotation.Keep;

import java.util.List;

//封装 A 渠道的结构体
@Keep
public class ThirdAppStartBean {
    public static final String EVENT_ID = "appstart";
    public String ip;// ip address
    public String ua;// user agent
    public String area;// location info for example: 广东省深圳市南山区
    public String interestTag;
    public long clickTime;// 数据请求时间（ms)
    /**
     * Valid values are 1 or 2, per the note on this line.
     */
    public int startupType;// 1:正常启动 2:只上报分发渠道签名
    public String videoId;
    public String title;// v title
    public int age;// age
    public int gender;// gender(1:male,2:female)
    public int launchPath;// 1:点击app图标start/2:从通知栏进来

    public List<String> query;
    public List<String> applist;
}
