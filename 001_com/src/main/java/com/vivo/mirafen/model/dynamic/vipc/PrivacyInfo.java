/*
 * Mutable record of two privacy flags, their version numbers and an operation type. The public
 * constructor leaves both flags false and the operation type 0 but starts both versions at 1,
 * while copy goes through the private all-field constructor to duplicate every field. Because
 * every field is primitive, a copy shares no state with its source, so changing one never affects
 * the other.
 */
package com.vivo.mirafen.model.dynamic.vipc;

public class PrivacyInfo {
    private int defaultPrivacyVersion;
    private boolean isDefaultPrivacy;
    private boolean isOtherPrivacy;
    private int operationType;
    private int otherPrivacyVersion;

    public PrivacyInfo() {
        this.defaultPrivacyVersion = 1;
        this.otherPrivacyVersion = 1;
    }

    /**
     * Reachable only from copy; taking all five fields lets copy reproduce values that differ from
     * the public constructor's defaults, such as versions other than 1.
     */
    private PrivacyInfo(boolean isDefaultPrivacy, boolean isOtherPrivacy, int operationType, int defaultPrivacyVersion, int otherPrivacyVersion) {
        this.isDefaultPrivacy = isDefaultPrivacy;
        this.isOtherPrivacy = isOtherPrivacy;
        this.operationType = operationType;
        this.defaultPrivacyVersion = defaultPrivacyVersion;
        this.otherPrivacyVersion = otherPrivacyVersion;
    }

    public PrivacyInfo copy() {
        return new PrivacyInfo(this.isDefaultPrivacy, this.isOtherPrivacy, this.operationType, this.defaultPrivacyVersion, this.otherPrivacyVersion);
    }

    public int getDefaultPrivacyVersion() {
        return this.defaultPrivacyVersion;
    }

    public int getOperationType() {
        return this.operationType;
    }

    public int getOtherPrivacyVersion() {
        return this.otherPrivacyVersion;
    }

    public boolean isDefaultPrivacy() {
        return this.isDefaultPrivacy;
    }

    public boolean isOtherPrivacy() {
        return this.isOtherPrivacy;
    }

    public void setDefaultPrivacy(boolean isDefaultPrivacy) {
        this.isDefaultPrivacy = isDefaultPrivacy;
    }

    public void setDefaultPrivacyVersion(int defaultPrivacyVersion) {
        this.defaultPrivacyVersion = defaultPrivacyVersion;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setOtherPrivacy(boolean isOtherPrivacy) {
        this.isOtherPrivacy = isOtherPrivacy;
    }

    public void setOtherPrivacyVersion(int otherPrivacyVersion) {
        this.otherPrivacyVersion = otherPrivacyVersion;
    }

    /**
     * Lists the two flags and two versions but not the operation type.
     */
    public String toString() {
        return "PrivacyInfo{isDefaultPrivacy=" + this.isDefaultPrivacy + ", isOtherPrivacy=" + this.isOtherPrivacy + ", defaultPrivacyVersion=" + this.defaultPrivacyVersion + ", otherPrivacyVersion=" + this.otherPrivacyVersion + '}';
    }
}
