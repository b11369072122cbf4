package com.vivo.tipssdk.data.bean;

/**
 * How to open what a tip shows: the intent's action, category, target package and component,
 * the permission it needs, its extras as an intent URI, the picture file of the entry, the jump
 * type, whether the target app is there to jump to, and whether the fields have been filled.
 */
public class IntentInfo {
    private String action;
    private String category;
    private String packageName;
    private String componentName;
    private String permission;
    private String intentUri;
    private String fileUri;
    private String type;
    private boolean available;
    private boolean sDataFilled;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getIntentUri() {
        return intentUri;
    }

    public void setIntentUri(String intentUri) {
        this.intentUri = intentUri;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isDataFilled() {
        return sDataFilled;
    }

    public void setsDataFilled(boolean sDataFilled) {
        this.sDataFilled = sDataFilled;
    }
}
