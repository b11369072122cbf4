/*
 * Parking card holding a parked location, its address, a time/distance summary and navigation
 * settings, copied from a JSON object by parseCardInfo; updateCardInfo reruns that parse after the
 * superclass update. The card asks to be removed once a day has passed since createCardTime, which
 * is stamped lazily on the first removal check unless set through its setter.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import org.json.JSONObject;

/**
 * 描述 : 停车卡片bean
 */
public class ParkingInfo extends RecommandCardInfo {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long AUTO_REMOVE_TIME = 24 * 60 * 60 * 1000;
    /**
     * Zero means not yet stamped; checkNeedRemoveAuto sets it on its first call.
     */
    private long createCardTime; // 生成卡片的时间
    private String parkTimeDistance; // 摘要（停车时间和公里数）
    private double latitude; // 当前纬度
    private double longitude; // 当前经度
    private String addressName; // 当前位置地址
    private boolean isShowNavBtn; // 是否显示导航按钮
    private String navAction; // 导航跳转action
    private int  navAppState; // 第三方地图安装状态
    private int navType; // 跳转到第三方地图的方式
    private String parkLocType;
    private String parkCardCreateType;

    public ParkingInfo(String cardId, String cardType) {
        super(cardId, cardType);
    }

    public ParkingInfo(String cardId, JSONObject jsonObject) {
        super(cardId, jsonObject);
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    @Override
    public int getRecommendCardType() {
        return 1016;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    /**
     * The opt calls return defaults instead of throwing: "" for the strings given a fallback, NaN
     * for a missing latitude or longitude, false or 0 for the rest. The keys, including
     * "park_longtitude", must match the incoming JSON exactly.
     */
    @Override
    public void parseCardInfo(JSONObject data) {
        try {
            parkTimeDistance = data.optString("park_contextText","");
            latitude = data.optDouble("park_latitude");
            longitude = data.optDouble("park_longtitude");
            addressName = data.optString("park_addressName","");
            isShowNavBtn = data.optBoolean("park_isShowNavBtn");
            navAction = data.optString("nav_action","");
            navAppState = data.optInt("nav_appState");
            navType = data.optInt("nav_type");
            parkLocType = data.optString("parkLocType","");
            // Read from the key "parkCardType", not from a key matching the field name.
            parkCardCreateType = data.optString("parkCardType", "");
        } catch (Exception ex) { }
    }

    @Override
    public void updateCardInfo(JSONObject jsonObject) {
        // Superclass update first, then this card's fields are parsed from the same object.
        super.updateCardInfo(jsonObject);
        parseCardInfo(jsonObject);
    }

    /**
     * The first call stamps the current time and returns false, so the day counts from the first
     * check, not from parsing. Example: stamped at T, a check at T + 25 h sees 90,000,000 ms
     * elapsed, which exceeds 86,400,000, and returns true.
     */
    @Override
    public boolean checkNeedRemoveAuto() {
        long currenTime = System.currentTimeMillis();
        if (createCardTime == 0) {
            createCardTime = currenTime;
        }
        return (currenTime - createCardTime) > AUTO_REMOVE_TIME;
    }

    @Override
    public long getEventStartTime() {
        return 0;
    }

    public void setNavType(int navType) {
        this.navType = navType;
    }

    public int getNavType() {
        return navType;
    }

    public String getParkCardCreateType() {
        return parkCardCreateType;
    }

    public long getCreateCardTime() {
        return createCardTime;
    }

    public void setCreateCardTime(long createCardTime) {
        this.createCardTime = createCardTime;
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

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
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

    public String getParkLocType() {
        return parkLocType;
    }


    public int getNavAppState() {
        return navAppState;
    }

    public void setNavAppState(int navAppState) {
        this.navAppState = navAppState;
    }
}
