/*
 * Describes a city recommendation card built from a flat JSON object. parseCardInfo composes a
 * display name from province and city. It also groups link fields into four maps, one for the city
 * and one each for scenery, food and hotels, alongside their image addresses and service flags.
 * Each parse replaces every map with a new one. Removal depends on user activity: the card never
 * expires until a click time is set, then expires one day after it.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import android.text.TextUtils;

import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.common.log.HiLogger;

import java.util.HashMap;

import org.json.JSONObject;

public class CityRecommendInfo extends RecommandCardInfo {

    private static final String TAG = "CityRecommendInfo";

    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000.
     */
    private static final long MAX_TIME_GAP = 24 * 60 * 60 * 1000;
    /**
     * Zero means no click has been recorded; checkNeedRemoveAuto treats any value at or below zero
     * that way.
     */
    private long mLastClickTime = 0;
    private String cityImageUrl;
    private String cityName;
    /**
     * Keys are districtAppurl, districtKurl and districtH5url, set by parseCardInfo.
     */
    private HashMap<String, String> cityLinkMap;
    private boolean isHaveSceneryService;
    private boolean isHaveFoodService;
    private boolean isHaveHotelService;

    private String sight1Name;
    private String sight2Name;
    //推荐景点图片地址
    private String sceneImageUrl;
    //推荐景点的跳转链接地址
    private HashMap<String, String>sceneryLinkMap;

    //推荐美食图片地址
    private String foodImageUrl;
    //推荐美食的跳转链接地址
    private HashMap<String, String>foodLinkMap;

    //推荐酒店图片地址
    private String hotelImageUrl;
    //推荐酒店的跳转链接地址
    private HashMap<String, String>hotelLinkMap;



    public CityRecommendInfo(String key, JSONObject jsonObject) {
        super(key, jsonObject);
    }

    public CityRecommendInfo() {
    }

    public CityRecommendInfo(String name, String data) {
        super(name, data);
    }

    public void setLastClickTime(long lastClickTime) {
        mLastClickTime = lastClickTime;
    }

    public long getLastClickTime() {
        return mLastClickTime;
    }

    /**
     * A card that was never clicked is never removed. After a click at T this returns true from
     * T+86,400,001 onward, and a later click moves the deadline.
     */
    @Override
    public boolean checkNeedRemoveAuto() {
        long lastClickTime = getLastClickTime();
        if (lastClickTime <= 0) {
            return false;
        }

        return System.currentTimeMillis() > getLastClickTime() + MAX_TIME_GAP;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    @Override
    public int getCardType() {
        return 1005;
    }

    public String getCityImageUrl() {
        return cityImageUrl;
    }

    public void setCityImageUrl(String cityImageUrl) {
        this.cityImageUrl = cityImageUrl;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public HashMap<String, String> getCityLinkMap() {
        return cityLinkMap;
    }

    public void setCityLinkMap(HashMap<String, String> cityLinkMap) {
        this.cityLinkMap = cityLinkMap;
    }

    public boolean isHaveSceneryService() {
        return isHaveSceneryService;
    }

    public void setHaveSceneryService(boolean haveSceneryService) {
        isHaveSceneryService = haveSceneryService;
    }

    public boolean isHaveFoodService() {
        return isHaveFoodService;
    }

    public void setHaveFoodService(boolean haveFoodService) {
        isHaveFoodService = haveFoodService;
    }

    public boolean isHaveHotelService() {
        return isHaveHotelService;
    }

    public void setHaveHotelService(boolean haveHotelService) {
        isHaveHotelService = haveHotelService;
    }

    public HashMap<String, String> getSceneryLinkMap() {
        return sceneryLinkMap;
    }

    public void setSceneryLinkMap(HashMap<String, String> sceneryLinkMap) {
        this.sceneryLinkMap = sceneryLinkMap;
    }

    public HashMap<String, String> getFoodLinkMap() {
        return foodLinkMap;
    }

    public void setFoodLinkMap(HashMap<String, String> foodLinkMap) {
        this.foodLinkMap = foodLinkMap;
    }

    public HashMap<String, String> getHotelLinkMap() {
        return hotelLinkMap;
    }

    public void setHotelLinkMap(HashMap<String, String> hotelLinkMap) {
        this.hotelLinkMap = hotelLinkMap;
    }

    public String getSight1Name() {
        return sight1Name;
    }

    public String getSight2Name() {
        return sight2Name;
    }

    public String getSceneImageUrl() {
        return sceneImageUrl;
    }

    public String getHotelImageUrl() {
        return hotelImageUrl;
    }

    public String getFoodImageUrl() {
        return foodImageUrl;
    }

    /**
     * Needs all three images to be non-empty. A missing key stores an empty string through
     * optString, which makes this false.
     */
    public boolean isShowDetail() {
        return !TextUtils.isEmpty(sceneImageUrl) && !TextUtils.isEmpty(foodImageUrl)
                && !TextUtils.isEmpty(hotelImageUrl);
    }

    /**
     * Runs the superclass update, then a full re-parse, so every map and flag is replaced from the
     * new object.
     */
    @Override
    public void updateCardInfo(JSONObject subCardObject) {
        super.updateCardInfo(subCardObject);
        parseCardInfo(subCardObject);
    }

    @Override
    public void parseCardInfo(JSONObject cardObj) {
        HiLogger.Logger.info(TAG,"parse city recommend card info: " + cardObj.toString());
        try {
            // optString yields an empty string for any missing key, so every map entry exists even
            // when the source lacks it.
            cityImageUrl = cardObj.optString("districtImage");
            String districtAppUrl = cardObj.optString("districtAppurl");
            String districtKUrl = cardObj.optString("districtKurl");
            String districtH5Url = cardObj.optString("districtH5url");
            // City links use the full source key names as map keys, unlike the shorter keys in the
            // other three maps.
            cityLinkMap = new HashMap<>();
            cityLinkMap.put("districtAppurl", districtAppUrl);
            cityLinkMap.put("districtKurl", districtKUrl);
            cityLinkMap.put("districtH5url", districtH5Url);

            // Sight names are copied as plain strings, with no links or images of their own.
            sight1Name = cardObj.optString("sight1Name");
            sight2Name = cardObj.optString("sight2Name");
            String province = cardObj.optString("province");
            String city = cardObj.optString("city");
            // For province "A" and city "B" the name is "A·B"; when the two match, only the city
            // is used. Missing keys make both sides empty and equal, which gives an empty name.
            if (!province.equals(city)) {
                cityName = province + "·" + city;
            } else {
                cityName = city;
            }

            String sceneryAppUrl = cardObj.optString("sceneryAppurl");
            String sceneryKUrl = cardObj.optString("sceneryKurl");
            String sceneryH5Url = cardObj.optString("sceneryH5url");
            String rankSceneryAppUrl = cardObj.optString("rankSceneryAppurl");
            String rankSceneryKUrl = cardObj.optString("rankSceneryKurl");
            String rankSceneryH5Url = cardObj.optString("rankSceneryH5url");
            sceneImageUrl = cardObj.optString("sightImage");
            // The scenery, food and hotel maps share the same six keys (Appurl, Kurl, H5url and
            // their rank variants), so each category is read with the same keys.
            sceneryLinkMap = new HashMap<>();
            sceneryLinkMap.put("Appurl", sceneryAppUrl);
            sceneryLinkMap.put("Kurl", sceneryKUrl);
            sceneryLinkMap.put("H5url", sceneryH5Url);
            sceneryLinkMap.put("rankAppurl", rankSceneryAppUrl);
            sceneryLinkMap.put("rankKurl", rankSceneryKUrl);
            sceneryLinkMap.put("rankH5url", rankSceneryH5Url);

            String foodAppUrl = cardObj.optString("foodAppurl");
            String foodKUrl = cardObj.optString("foodKurl");
            String foodH5Url = cardObj.optString("foodH5url");
            String rankFoodAppUrl = cardObj.optString("rankFoodAppurl");
            String rankFoodKUrl = cardObj.optString("rankFoodKurl");
            String rankFoodH5Url = cardObj.optString("rankFoodH5url");
            foodImageUrl = cardObj.optString("foodImage");
            foodLinkMap = new HashMap<>();
            foodLinkMap.put("Appurl", foodAppUrl);
            foodLinkMap.put("Kurl", foodKUrl);
            foodLinkMap.put("H5url", foodH5Url);
            foodLinkMap.put("rankAppurl", rankFoodAppUrl);
            foodLinkMap.put("rankKurl", rankFoodKUrl);
            foodLinkMap.put("rankH5url", rankFoodH5Url);


            String hotelAppUrl = cardObj.optString("hotelAppurl");
            String hotelKUrl = cardObj.optString("hotelKurl");
            String hotelH5Url = cardObj.optString("hotelH5url");
            String rankHotelAppUrl = cardObj.optString("rankHotelAppurl");
            String rankHotelKUrl = cardObj.optString("rankHotelKurl");
            String rankHotelH5Url = cardObj.optString("rankHotelH5url");
            hotelImageUrl = cardObj.optString("hotelImage");
            hotelLinkMap = new HashMap<>();
            hotelLinkMap.put("Appurl", hotelAppUrl);
            hotelLinkMap.put("Kurl", hotelKUrl);
            hotelLinkMap.put("H5url", hotelH5Url);
            hotelLinkMap.put("rankAppurl", rankHotelAppUrl);
            hotelLinkMap.put("rankKurl", rankHotelKUrl);
            hotelLinkMap.put("rankH5url", rankHotelH5Url);

            // optBoolean defaults to false, so a category flag stays off unless the JSON sets it.
            isHaveSceneryService = cardObj.optBoolean("scenery");
            isHaveFoodService = cardObj.optBoolean("food");
            isHaveHotelService = cardObj.optBoolean("hotel");
        } catch (Exception e) {
            // Logs only the message; fields parsed before the failure keep their new values.
            HiLogger.Logger.warn(TAG,e.getMessage());
        }
    }

    @Override
    public long getEventStartTime() {
        return 0;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        // Unlike the other card classes here, this one returns true.
        return true;
    }
}
