/*
 * Holds a parking-location card read from a flat JSON object, with position, address, navigation
 * options and text for how long the user stayed parked. Parsing is repeated on every
 * updateCardInfo, so each parsed field reflects the latest JSON. Automatic removal is timed from
 * createCardTime, which the first removal check stamps if it is still zero. The card reports type
 * 1016 and is never treated as invalid.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;

import org.json.JSONObject;

public class ParkingInfo extends RecommandCardInfo {

    // 逗留时常文案，例：YYYY-MM-DD HH:MM-停车逗留0分钟
    private String parkTimeDistance;

    // 停车纬度
    private double latitude;

    // 停车经度
    private double longitude;

    // 地址
    private String addressName;

    // 是否显示导航按钮
    private boolean isShowNavBtn;

    // 导航跳转地址
    private String navAction;

    // 导航app的状态
    private int navAppState;

    // 导航类型
    private int navType;

    // 卡片创建时间
    private long createCardTime;

    // 停车位置类型
    private String parkLocType;

    // 停车卡创建类型
    private String parkCardCreateType;

    // 自动移除时间 一天
    private static final long AUTO_REMOVE_TIME = (long)(1000 * 60 * 60 * 24);

    public ParkingInfo(String id, String contentStr) {
        super(id, contentStr);
    }

    public ParkingInfo(String id, JSONObject jsonBody) {
        super(id, jsonBody);
    }

    public String getParkTimeDistance() {
        return parkTimeDistance;
    }
    public void setParkTimeDistance(String parkTimeDistance) {
        this.parkTimeDistance = parkTimeDistance;
    }

    public double getLatitude() {
        return latitude;
    }
    /**
     * The base update runs first, then every parsed field is rebuilt from the same object. A key
     * missing from a later update resets text fields to "", integers to 0, the flag to false and
     * the coordinates to NaN.
     */
    @Override
    public void updateCardInfo(final JSONObject contentObj) {
        super.updateCardInfo(contentObj);
        parseCardInfo(contentObj);
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The longitude key is spelled "park_longtitude", and the sender must use that exact name. The
     * optX calls fall back to defaults instead of throwing, so the empty catch only guards
     * unexpected failures.
     */
    @Override
    public void parseCardInfo(final JSONObject ajsonObj) {
        try {
            this.parkTimeDistance = ajsonObj.optString("park_contextText", "");
            this.latitude = ajsonObj.optDouble("park_latitude");
            this.longitude = ajsonObj.optDouble("park_longtitude");
            this.addressName = ajsonObj.optString("park_addressName", "");
            this.isShowNavBtn = ajsonObj.optBoolean("park_isShowNavBtn");
            this.navAction = ajsonObj.optString("nav_action", "");
            this.navAppState = ajsonObj.optInt("nav_appState");
            this.navType = ajsonObj.optInt("nav_type");
            this.parkLocType = ajsonObj.optString("parkLocType", "");
            this.parkCardCreateType = ajsonObj.optString("parkCardType", "");
        } catch (Exception e) {
        }
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public boolean isShowNavBtn() {
        return isShowNavBtn;
    }

    public void setShowNavBtn(boolean showNavBtn) {
        isShowNavBtn = showNavBtn;
    }

    public String getNavAction() {
        return navAction;
    }

    public void setNavAction(String navAction) {
        this.navAction = navAction;
    }

    public int getNavAppState() {
        return navAppState;
    }

    public void setNavAppState(int navAppState) {
        this.navAppState = navAppState;
    }

    public int getNavType() {
        return navType;
    }

    public void setNavType(int navType) {
        this.navType = navType;
    }

    public long getCreateCardTime() {
        return createCardTime;
    }

    public void setCreateCardTime(long createCardTime) {
        this.createCardTime = createCardTime;
    }

    public String getParkLocType() {
        return parkLocType;
    }

    public String getParkCardCreateType() {
        return parkCardCreateType;
    }

    /**
     * The first call on a card with createCardTime 0 records the current time and returns false.
     * Later calls remove the card only once strictly more than 86,400,000 ms have passed. For
     * example, with creation at T, a check at T plus exactly one day keeps the card, and one
     * millisecond later removes it. Setting createCardTime back to 0 restarts the clock on the
     * next check.
     */
    @Override
    public boolean checkNeedRemoveAuto() {
        boolean needRemoveCard = false;
        long currentTime = System.currentTimeMillis();
        // 自动移除规则，创建卡片时间超过一天后卡片移除
        if (createCardTime == 0) {
            createCardTime = currentTime;
        } else {
            if (currentTime - createCardTime > AUTO_REMOVE_TIME) {
                needRemoveCard = true;
            }
        }
        return needRemoveCard;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public int getCardType() {
        return 1016;
    }

    @Override
    public long getEventStartTime() {
        return 0;
    }

    @Override
    public int getTopSort() {
        return 0;
    }
}
