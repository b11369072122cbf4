/*
 * Promote settings with defaults: switch off, slide angles -45 to 45, three daily shows and
 * animations.
 */
package com.quadedor.news.ad.promote;

import androidx.annotation.Keep;

@Keep
public class KNAdPromoteConfig {

    // 1: 开关开启, 0：开关关闭
    public int abSwitch = 0;
    public int miniSlideAngle = -45;
    public int maxSlideAngle = 45;
    public int dailyShowTimes = 3;
    public int slideAnimTimes = 3;
}
