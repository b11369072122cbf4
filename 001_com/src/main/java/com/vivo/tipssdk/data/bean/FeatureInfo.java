package com.vivo.tipssdk.data.bean;

import java.util.List;

/**
 * The new features of one app version as the tips server returns them: the app and version they
 * belong to, the entry type (type 2 carries a typeId to open) and the functions to show.
 */
public class FeatureInfo {
    private int id;
    private String appPackageName;
    private String version;
    private long versionCode;
    private int type;
    private int typeId;
    private List<Function> functions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public List<Function> getFunctions() {
        return functions;
    }

    public void setFunctions(List<Function> functions) {
        this.functions = functions;
    }

    @Override
    public String toString() {
        return "FeatureInfo{id=" + id + ", appPackageName='" + appPackageName + "', version='" + version
                + "', versionCode=" + versionCode + ", type=" + type + ", typeId=" + typeId
                + ", functions=" + functions + "}";
    }
}
