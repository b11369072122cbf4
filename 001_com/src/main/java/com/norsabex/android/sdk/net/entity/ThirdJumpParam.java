/*
 * Carries the settings for a jump: a jump type, package name, parameter string, a flag, a content
 * provider uri and method name, an app id, two scope lists, a scheme parameter and a target page
 * id. Values are stored and returned as given, except by the two scope getters, which fall back on
 * each other.
 */
package com.norsabex.android.sdk.net.entity;

import java.io.Serializable;
import java.util.List;

public class ThirdJumpParam implements Serializable {
    private String jumpType; //跳转类型
    private String packageName; //包名
    private String parameter; //参数
    private String flag; //跳转方式
    private String providerUri; //provider 的 Uri
    private String providerMethod; //provider 的方法名
    private String appId;
    private List<String> scopeList; // scope列表
    private List<String> scopeNames; // scope名称列表
    private String schemeParam; //协议
    private String targetPageId;//目标页面id

    public String getAppId ( ) {
        return appId;
    }

    public String getJumpType ( ) {
        return jumpType;
    }

    public String getPackageName ( ) {
        return packageName;
    }

    public String getParameter ( ) {
        return parameter;
    }

    public String getProviderMethod ( ) {
        return providerMethod;
    }

    public String getProviderUri ( ) {
        return providerUri;
    }

    public String getSchemeParam ( ) {
        return schemeParam;
    }

    /**
     * Returns scopeList when it holds at least one entry, otherwise scopeNames; for example, an
     * empty scopeList and a scopeNames of ["a"] give ["a"]. If both are null or empty the result
     * may be null, and the live list is returned, so changing it changes this object.
     */
    public List<String> getScopeList ( ) {
        return scopeList != null && scopeList.size ( ) >= 1 ? scopeList : scopeNames;
    }

    /**
     * Mirrors getScopeList with the two lists swapped, so when only one list is filled, both
     * getters return that same list.
     */
    public List<String> getScopeNames ( ) {
        return scopeNames != null && scopeNames.size ( ) >= 1 ? scopeNames : scopeList;
    }

    public String getTargetPageId ( ) {
        return targetPageId;
    }

    public void setAppId ( String appId ) {
        this.appId = appId;
    }

    /**
     * Writes the flag field; the setter name is plural while the field is not, so bean-style tools
     * see a property named flags.
     */
    public void setFlags ( String flag ) {
        this.flag = flag;
    }

    public void setJumpType ( String jumpType ) {
        this.jumpType = jumpType;
    }

    public void setPackageName ( String packageName ) {
        this.packageName = packageName;
    }

    public void setParameter ( String parameter ) {
        this.parameter = parameter;
    }

    public void setProviderMethod ( String providerMethod ) {
        this.providerMethod = providerMethod;
    }

    public void setProviderUri ( String provideruri ) {
        this.providerUri = provideruri;
    }

    public void setSchemeParam ( String schemeParam ) {
        this.schemeParam = schemeParam;
    }

    public void setScopeList ( List<String> scopeList ) {
        this.scopeList = scopeList;
    }

    public void setScopeNames ( List<String> scopeNames ) {
        this.scopeNames = scopeNames;
    }

    public void setTargetPageId ( String targetPageId ) {
        this.targetPageId = targetPageId;
    }
}
