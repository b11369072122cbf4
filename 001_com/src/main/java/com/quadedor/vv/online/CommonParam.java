/*
 * Plain @Keep data holder grouping device identifiers, network IP, app code and id, and
 * first-access time.
 */
package com.quadedor.vv.online;

import androidx.annotation.Keep;

@Keep
public class CommonParam {
    // 唯一识别码
    public String udid;

    // 网络ip
    public String ip;

    // appcode
    public int appCode;

    // 首次访问时间
    public long  firstAccessTime;

    public String openudid;

    public int appId;
}
