/*
 * Plain data holder for a light video's id, package name, deep link and referral, with @Keep.
 */
package com.quadedor.vv.small.light;

import androidx.annotation.Keep;

/**
 * 【供轻视频使用的】Description:
 */
@Keep
public class LightVideoData {
    //小视频视频id
    public String videoId;
    //包名
    public String pkgName;
    //deepLink
    public String dpUrl;
    public String ugcReferral;

}
