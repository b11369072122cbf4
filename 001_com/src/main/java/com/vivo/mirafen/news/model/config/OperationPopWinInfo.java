/*
 * Describes one promotional pop-up window: its id, an expose count, a jump type with its target
 * URL, app package or card id, its image URLs and a start and end time. The JSON constructor fills
 * every field from server data, the setters change most of them afterwards, and the three
 * constants name values for jumpType.
 */
package com.vivo.mirafen.news.model.config;

import org.json.JSONObject;

public class OperationPopWinInfo {

    /**
     * The jump kinds are numbered 1 to 3, so a jumpType of 0, which a payload without a jumpType
     * key produces, matches none of them.
     */
    public static final int JUMP_TO_H5_OR_DEEPLINK = 1;
    public static final int JUMP_TO_CARD = 2;
    public static final int CHCNAGE_POSITION = 3;

    /**
     * Leaves cardStyle at -1 and cardPkgName empty; every other field keeps its Java default until
     * a setter runs.
     */
    public OperationPopWinInfo(){
    }

    private int operationId;
    private int exposeCount;
    private int jumpType;
    private String jumpUrl;
    private String jumpAppPkg;
    private int jumpCardId;
    private String popupWindowImg;
    private String btnImg;
    private String btnInsImg;
    private String btnUnInsImg;
    /**
     * Both times are read with optLong, so a missing key gives 0.
     */
    private long startTime;
    private long endTime;
    /**
     * -1 remains only on the no-argument path; the JSON constructor always overwrites it, with 0
     * when cardType is absent, and neither this field nor cardPkgName has a setter.
     */
    private int cardStyle = -1;
    private String cardPkgName = "";

    public String getBtnImg() {
        return btnImg;
    }

    public String getBtnInsImg() {
        return btnInsImg;
    }

    public String getBtnUnInsImg() {
        return btnUnInsImg;
    }

    public String getCardPkgName() {
        return cardPkgName;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getExposeCount() {
        return exposeCount;
    }

    public String getJumpAppPkg() {
        return jumpAppPkg;
    }

    public int getJumpCardId() {
        return jumpCardId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getOperationId() {
        return operationId;
    }

    public String getPopupWindowImg() {
        return popupWindowImg;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setBtnImg(String btnImg) {
        this.btnImg = btnImg;
    }

    public void setBtnInsImg(String btnInsImg) {
        this.btnInsImg = btnInsImg;
    }

    public void setBtnUnInsImg(String btnUnInsImg) {
        this.btnUnInsImg = btnUnInsImg;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExposeCount(int exposeCount) {
        this.exposeCount = exposeCount;
    }

    public void setJumpAppPkg(String jumpAppPkg) {
        this.jumpAppPkg = jumpAppPkg;
    }

    public void setJumpCardId(int jumpCardId) {
        this.jumpCardId = jumpCardId;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public void setPopupWindowImg(String popupWindowImg) {
        this.popupWindowImg = popupWindowImg;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Several JSON keys differ from the field names: id becomes operationId, windowImgUrl
     * popupWindowImg, btnImgUrl btnImg, cardType cardStyle and apkName cardPkgName. Missing keys
     * give 0 or an empty string instead of an exception.
     */
    public OperationPopWinInfo(JSONObject data) {
        operationId = data.optInt("id");
        exposeCount = data.optInt("exposeCount");
        jumpType = data.optInt("jumpType");
        jumpUrl = data.optString("jumpUrl");
        jumpAppPkg = data.optString("jumpAppPkg");
        jumpCardId = data.optInt("jumpCardId");
        popupWindowImg = data.optString("windowImgUrl");
        btnImg = data.optString("btnImgUrl");
        btnInsImg = data.optString("btnInsImgUrl");
        btnUnInsImg = data.optString("btnUnInsImgUrl");
        startTime = data.optLong("startTime");
        endTime = data.optLong("endTime");
        cardStyle = data.optInt("cardType");
        cardPkgName = data.optString("apkName");
    }

    /**
     * Lists all fourteen fields in declaration order, for logging.
     */
    @Override
    public String toString() {
        return "OperationPopWinInfo{" +
                "operationId=" + operationId +
                ", exposeCount=" + exposeCount +
                ", jumpType=" + jumpType +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", jumpAppPkg='" + jumpAppPkg + '\'' +
                ", jumpCardId=" + jumpCardId +
                ", popupWindowImg='" + popupWindowImg + '\'' +
                ", btnImg='" + btnImg + '\'' +
                ", btnInsImg='" + btnInsImg + '\'' +
                ", btnUnInsImg='" + btnUnInsImg + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", cardStyle=" + cardStyle +
                ", cardPkgName='" + cardPkgName + '\'' +
                '}';
    }
}
