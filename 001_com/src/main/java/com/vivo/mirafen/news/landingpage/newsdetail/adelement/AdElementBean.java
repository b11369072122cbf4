/*
 * Holds one app's download, developer, privacy and permission details as public fields, nearly all
 * of them text.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.adelement;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AdElementBean {

    // 版本号
    public String versionCode;
    // 版本名称
    public String versionName;
    // 应用名称
    public String name;
    // 应用包名
    public String appPackage;
    // 下载地址
    public String downloadUrl;
    // MD5
    public String md5;
    // 应用大小
    public String size;
    // 下载次数
    public String downloadCount;
    public String thirdStParam;
    // 加密参数
    public String encryptParam;
    // 应用描述
    public String description;
    public String id;
    // 开发者
    public String developer;
    // 隐私政策
    public String privacyPolicyUrl;
    // 渠道
    public String channel;
    public String packageChannel;
    public String iconUrl;
    public String score;
    /**
     * Each entry supplies the title and description that AdElementPermissionAdapter shows in one
     * row.
     */
    public List<AdPermissionBean> permission;
    public String installedShow;

}
