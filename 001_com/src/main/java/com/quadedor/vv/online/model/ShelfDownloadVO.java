/*
 * Holds download details for an app as public fields with no logic: privacy policy and permission
 * links, developer, package name, version strings, package size, introduction and client URL.
 * appPkgSize is a boxed Long, so an absent size stays null rather than 0. The FindBugs annotation
 * silences the warning about the missing serialVersionUID.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.Map;

@Keep
@SuppressFBWarnings("SE_NO_SERIALVERSIONID")
public class ShelfDownloadVO implements Serializable {

    /**
     * 隐私协议url
     */
    public String privacyPolicyUrl;

    /**
     * 开发者
     */
    public String developer;

    /**
     * 应用包名
     */
    public String appPkgName;

    /**
     * 版本号
     */
    public String versionName;

    /**
     * 包大小
     */
    public Long appPkgSize;


    /**
     * 简介
     */
    public String introduction;

    /**
     * 相关权限url
     */
    public String permissionUrl;

    /**
     * 游戏版本
     */
    public String gameVersion;

    /**
     * apk 下载返回的app地址
     */
    public String apkClientUrl;

    /**
     * Carries any further string key–value pairs and stays null unless it is assigned.
     */
    public Map<String, String> extraMap;
}
