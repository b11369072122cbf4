/*
 * Mutable record for one card: display data such as title, icon and prompt, ordering and enable
 * state, version values, package references, plus a separate group of settings fields. One
 * four-argument constructor fills the card fields; the other fills the settings fields and sets
 * type to -1. Since both take four values, Java picks between them only by argument types.
 * toString reports just order, enabled, status, type and title.
 */
package com.vivo.mirafen.model.config;

public class CardInfo {
    private int addVersion;
    /**
     * A long, while versionCode is a String and addVersion an int; this class compares none of
     * them.
     */
    private long assistantMinVersion;
    private int buttonType;
    private int cardStyle;
    private String controlUrl;
    private int enabled;
    private boolean expand;
    private String iconUrl;
    private int onlineStatus;
    private int order;
    private String packageName;
    private String prompt;
    private int refreshDuration;
    private String rpkName;
    /**
     * These defaults, -1 and an empty title, remain whenever the settings constructor is not used.
     */
    private int settingCardPosition = -1;
    private String settingTitle = "";
    private int settingType;
    private String title;
    private int type;
    private String versionCode;

    public CardInfo() {
    }

    /**
     * Selected when the fourth argument is a String, as in (int, int, int, String); the settings
     * fields keep their defaults.
     */
    public CardInfo(int type, int enabled, int order, String title) {
        this.order = order;
        this.enabled = enabled;
        this.type = type;
        this.title = title;
    }

    /**
     * Selected when the third argument is a String, as in (int, int, String, int). Type becomes
     * -1, unlike the 0 the no-argument constructor leaves or the caller's value in the other
     * constructor.
     */
    public CardInfo(int settingType, int buttonType, String settingTitle, int settingCardPosition) {
        this.settingType = settingType;
        this.buttonType = buttonType;
        this.settingTitle = settingTitle;
        this.type = -1;
        this.settingCardPosition = settingCardPosition;
    }

    public int getAddVersion() {
        return this.addVersion;
    }

    public long getAssistantMinVersion() {
        return this.assistantMinVersion;
    }

    public int getButtonType() {
        return this.buttonType;
    }

    public int getCardStyle() {
        return this.cardStyle;
    }

    public String getControlUrl() {
        return this.controlUrl;
    }

    public int getEnabled() {
        return this.enabled;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public int getOnlineStatus() {
        return this.onlineStatus;
    }

    public int getOrder() {
        return this.order;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getPrompt() {
        return this.prompt;
    }

    public int getRefreshDuration() {
        return this.refreshDuration;
    }

    public String getRpkName() {
        return this.rpkName;
    }

    public int getSettingCardPosition() {
        return this.settingCardPosition;
    }

    public String getSettingTitle() {
        return this.settingTitle;
    }

    public int getSettingType() {
        return this.settingType;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    /**
     * True only when enabled is 0. For example, setEnabled(1) makes this return false, so the
     * stored int is not a flag where 1 means on.
     */
    public boolean isEnabled() {
        return this.enabled == 0;
    }

    public boolean isExpand() {
        return this.expand;
    }

    public void setAddVersion(int addVersion) {
        this.addVersion = addVersion;
    }

    public void setAssistantMinVersion(long assistantMinVersion) {
        this.assistantMinVersion = assistantMinVersion;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    public void setControlUrl(String controlUrl) {
        this.controlUrl = controlUrl;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setRefreshDuration(int refreshDuration) {
        this.refreshDuration = refreshDuration;
    }

    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    public void setSettingCardPosition(int settingCardPosition) {
        this.settingCardPosition = settingCardPosition;
    }

    public void setSettingTitle(String settingTitle) {
        this.settingTitle = settingTitle;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Leaves out most fields, including all settings fields, so two different entries can print
     * the same text.
     */
    public String toString() {
        return "index: " + this.order + ", enabled: " + this.enabled + ",status:" + this.onlineStatus + ", type: " + this.type + ", title:" + this.title;
    }
}
