package com.vivo.mirafen.news.landingpage.newsdetail.adelement;

import androidx.annotation.Keep;

/**
 * 新闻广告元素权限描述数据bean
 */
@Keep
public class AdPermissionBean {

    private String describe;
    /**
     * Read by the permission list rows; it is not interpreted in this class.
     */
    private String permissionType;
    private String title;

    /**
     * 获取权限描述
     *
     * @return 权限描述值
     */
    public String getDescribe() {
        return describe;
    }

    /**
     * 获取权限类型
     *
     * @return 权限类型
     */
    public String getPermissionType() {
        return permissionType;
    }

    /**
     * 获取权限标题
     *
     * @return 权限标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置权限描述
     *
     * @param describe 权限描述
     */
    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * 设置权限类型
     *
     * @param permissionType 权限类型
     */
    public void setPermissionType(String permissionType) {
        this.permissionType = permissionType;
    }

    /**
     * 设置权限标题
     *
     * @param title 权限标题
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
