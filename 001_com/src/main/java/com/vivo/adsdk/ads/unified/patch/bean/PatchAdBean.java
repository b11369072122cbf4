/*
 * Mutable holder for one patch ad's identifiers, token, position id, request id and close code,
 * with one getter and one setter per field and no logic between them.
 */
package com.vivo.adsdk.ads.unified.patch.bean;

public class PatchAdBean {
    /**
     * The string fields start as empty strings, so their getters return "" rather than null until
     * set; reqId has no initializer and reads null, and closeCode reads 0.
     */
    private String mAdUUID = "";
    private String mToken = "";
    private int closeCode;
    private String mAdMuuid = "";
    private String mPositionID = "";
    private String reqId;

    public String getAdMuuid() {
        return mAdMuuid;
    }

    public String getAdUUID() {
        return mAdUUID;
    }

    public int getCloseCode() {
        return closeCode;
    }

    public String getPositionID() {
        return mPositionID;
    }

    public String getReqId() {
        return reqId;
    }

    public String getToken() {
        return mToken;
    }

    public void setAdMuuid(String str) {
        this.mAdMuuid = str;
    }

    public void setAdUUID(String str) {
        this.mAdUUID = str;
    }

    public void setCloseCode(int i) {
        this.closeCode = i;
    }

    public void setPositionID(String str) {
        this.mPositionID = str;
    }

    public void setReqId(String str) {
        this.reqId = str;
    }

    public void setToken(String str) {
        this.mToken = str;
    }
}
