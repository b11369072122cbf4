package com.quadedor.vv.ad.promote;

import androidx.annotation.Keep;

@Keep
public class KxkAdPromoteConfig {
    // 开关
    public int abSwitch = 0;
    // 滑动区域 最小角度
    public int miniSlideAngle = -45;
    // 滑动区域 最大角度
    public int maxSlideAngle = 45;
    // 一天内 最多展示次数
    public int dailyShowTimes = 3;
}
