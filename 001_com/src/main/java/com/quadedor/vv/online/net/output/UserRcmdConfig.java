/*
 * Config holding a requested author count and a watch duration in minutes.
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

@Keep
public class UserRcmdConfig {
    // 请求作者数量
    public int reqNum;
    // 观看影响时长,单位分钟
    public int watchDuration;
}
