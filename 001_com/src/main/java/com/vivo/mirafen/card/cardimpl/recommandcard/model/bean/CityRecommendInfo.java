/*
 * Holds a city travel recommendation card. parseCardInfo reads one flat JSON object into a display
 * name, two sight names, image URLs, three service flags and four link maps (city, scenery, food,
 * hotel). updateCardInfo hands the object to the base class and then reparses it, so each update
 * rebuilds all of these. Auto-removal depends only on the click time set from outside through
 * setLastClickTime: a card never clicked stays, and one clicked more than a day ago is removed.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import android.text.TextUtils;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import app.log.AppLog;

import java.util.HashMap;

import org.json.JSONObject;

public class CityRecommendInfo extends RecommandCardInfo{
    private static final String TAG = "CityRecommendInfo";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in int before it is widened to long.
     */
    private static final long MAX_TIME_GAP = 24 * 60 * 60 * 1000; // 24小时

    private String cityImageUrl;
    
    private String cityName;
    private String sight1Name;
    private String sight2Name;
    private String sceneImageUrl;
    private String foodImageUrl;
    private String hotelImageUrl;
    /**
     * The three service flags start false and are overwritten on every parse; optBoolean yields
     * false for a missing key.
     */
    private boolean isHaveFoodService = false;
    private boolean isHaveSceneryService = false;
    private boolean isHaveHotelService = false;

    /**
     * Each map is replaced by a new HashMap on every parse, and the setters replace a map
     * wholesale, so edits made to a previously returned map do not carry over.
     */
    private HashMap<String, String> cityLinkMap;
    private HashMap<String, String> sceneryLinkMap;
    private HashMap<String, String> foodLinkMap;
    private HashMap<String, String> hotelLinkMap;
    
    // 当前上次点击时间
    private long mLastClickTime = 0;
    
    /**
     * Leaves every string and map null until parseCardInfo or the setters run.
     */
    public CityRecommendInfo(){
    }
    
    public CityRecommendInfo(String cardId, String json) {
        super(cardId, json);
    }
    
    public CityRecommendInfo(String cardId, JSONObject json) {
        super(cardId, json);
    }
    
    @Override
    public void updateCardInfo(JSONObject jsonObject) {
        super.updateCardInfo(jsonObject);
        // Every image field and link map is rebuilt from this object, so values absent from it
        // become empty strings rather than keeping earlier ones.
        parseCardInfo(jsonObject);
    }
    
    @Override
    public int getRecommendCardType(){
        return 1005;
    }
    
    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    @Override
    public int getTopSort() {
        return 0;
    }
    
    @Override
    public void parseCardInfo(JSONObject jsonObj) {
        // toString is called before the try block, so a null object throws NullPointerException
        // here instead of being caught and logged below.
        AppLog.debugLongLegacy(TAG, "parse city recommend card info: " + jsonObj.toString());
        try{
            /* 城市图片URL */
            cityImageUrl = jsonObj.optString("districtImage");
            
            String districtAppUrl = jsonObj.optString("districtAppurl");
            String districtKUrl = jsonObj.optString("districtKurl");
            String districtH5Url = jsonObj.optString("districtH5url");
            
            // The city map keeps the JSON key names as they are, while the scenery, food and hotel
            // maps use shortened keys.
            cityLinkMap = new HashMap<String,String>();
            cityLinkMap.put("districtAppurl", districtAppUrl);
            cityLinkMap.put("districtKurl", districtKUrl);
            cityLinkMap.put("districtH5url", districtH5Url);
            
            sight1Name = jsonObj.optString("sight1Name");
            sight2Name = jsonObj.optString("sight2Name");

            String province = jsonObj.optString("province");
            String city = jsonObj.optString("city");
            // Example: province "A" and city "B" give "A·B", while province and city both "X" give
            // just "X". If both keys are missing, both are "" and cityName becomes "".
            if (!province.equals(city)){
                cityName = province + "·" + city;
            }else{
                cityName = city;
            }
            /*景点链接*/
            String sceneryAppUrl = jsonObj.optString("sceneryAppurl");
            String sceneryKUrl = jsonObj.optString("sceneryKurl");
            String sceneryH5Url = jsonObj.optString("sceneryH5url");
            String rankSceneryAppUrl = jsonObj.optString("rankSceneryAppurl");
            String rankSceneryKUrl = jsonObj.optString("rankSceneryKurl");
            String rankSceneryH5Url = jsonObj.optString("rankSceneryH5url");
            sceneImageUrl = jsonObj.optString("sightImage");
            
            sceneryLinkMap = new HashMap<String,String>();
            // Scenery, food and hotel maps share the same six keys: "Appurl", "Kurl", "H5url" and
            // their "rank" counterparts. Callers can therefore read any of the three with one key
            // set.
            sceneryLinkMap.put("Appurl", sceneryAppUrl);
            sceneryLinkMap.put("Kurl", sceneryKUrl);
            sceneryLinkMap.put("H5url", sceneryH5Url);
            sceneryLinkMap.put("rankAppurl", rankSceneryAppUrl);
            sceneryLinkMap.put("rankKurl", rankSceneryKUrl);
            sceneryLinkMap.put("rankH5url", rankSceneryH5Url);
            
            /* 美食链接*/
            String foodAppUrl = jsonObj.optString("foodAppurl");
            String foodKUrl = jsonObj.optString("foodKurl");
            String foodH5Url = jsonObj.optString("foodH5url");
            String rankFoodAppUrl = jsonObj.optString("rankFoodAppurl");
            String rankFoodKUrl = jsonObj.optString("rankFoodKurl");
            String rankFoodH5Url = jsonObj.optString("rankFoodH5url");
            foodImageUrl = jsonObj.optString("foodImage");
            
            foodLinkMap = new HashMap<String,String>();
            foodLinkMap.put("Appurl", foodAppUrl);
            foodLinkMap.put("Kurl", foodKUrl);
            foodLinkMap.put("H5url", foodH5Url);
            foodLinkMap.put("rankAppurl", rankFoodAppUrl);
            foodLinkMap.put("rankKurl", rankFoodKUrl);
            foodLinkMap.put("rankH5url", rankFoodH5Url);
            
            /* 酒店链接 */
            String hotelAppUrl = jsonObj.optString("hotelAppurl");
            String hotelKUrl = jsonObj.optString("hotelKurl");
            String hotelH5Url = jsonObj.optString("hotelH5url");
            String rankHotelAppUrl = jsonObj.optString("rankHotelAppurl");
            String rankHotelKUrl = jsonObj.optString("rankHotelKurl");
            String rankHotelH5Url = jsonObj.optString("rankHotelH5url");
            hotelImageUrl = jsonObj.optString("hotelImage");
            
            hotelLinkMap = new HashMap<String,String>();
            hotelLinkMap.put("Appurl", hotelAppUrl);
            hotelLinkMap.put("Kurl", hotelKUrl);
            hotelLinkMap.put("H5url", hotelH5Url);
            hotelLinkMap.put("rankAppurl", rankHotelAppUrl);
            hotelLinkMap.put("rankKurl", rankHotelKUrl);
            hotelLinkMap.put("rankH5url", rankHotelH5Url);

            // Each flag is false when its key is missing or not a boolean.
            isHaveSceneryService = jsonObj.optBoolean("scenery");
            isHaveFoodService = jsonObj.optBoolean("food");
            isHaveHotelService = jsonObj.optBoolean("hotel");
        }catch(Exception e){
            AppLog.debugLegacy(TAG, e.getMessage());
        }
    }
    
    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }
    
    @Override
    public long getEventStartTime() {
        return 0;
    }

    // 景点、美食、酒店图片都存在时显示详情
    public boolean isShowDetail(){
        // All three images must be non-empty. One missing image, which is "" after a parse or null
        // before one, hides the detail view.
        if (!TextUtils.isEmpty(sceneImageUrl) && !TextUtils.isEmpty(foodImageUrl)
                && !TextUtils.isEmpty(hotelImageUrl)){
            return true;
        }else{
            return false;
        }
    }
    
    // 是否需要自动删除
    @Override
    public boolean checkNeedRemoveAuto() {
        boolean checkResult = false;
        
        // A click time of 0 or below means the card was never clicked. Such a card is never
        // removed automatically.
        if (getLastClickTime() <= 0){
            //未点击过
            checkResult = false;
        }else{
            //已点击过
            if (System.currentTimeMillis() > getLastClickTime() + MAX_TIME_GAP){
                checkResult = true;
            }else{
                checkResult = false;
            }
        }
        
        return checkResult;
    }

    public String getCityImageUrl() {
        return cityImageUrl;
    }

    public void setCityImageUrl(String cityImageUrl) {
        this.cityImageUrl = cityImageUrl;
    }

    public String getSight1Name(){
        return sight1Name;
    }
    
    public String getSight2Name(){
        return sight2Name;
    }

    public String getSceneImageUrl() {
        return sceneImageUrl;
    }

    public String getFoodImageUrl() {
        return foodImageUrl;
    }

    public String getHotelImageUrl() {
        return hotelImageUrl;
    }

    public HashMap<String, String> getCityLinkMap() {
        return cityLinkMap;
    }
    
    public void setCityLinkMap(HashMap<String, String> cityLinkMap) {
        this.cityLinkMap = cityLinkMap;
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

    public String getCityName(){
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isHaveFoodService() {
        return isHaveFoodService;
    }

    public boolean isHaveSceneryService() {
        return isHaveSceneryService;
    }
    
    public boolean isHaveHotelService() {
        return isHaveHotelService;
    }
    
    public void setHaveFoodService(boolean haveFoodService) {
        isHaveFoodService = haveFoodService;
    }
    
    public void setHaveSceneryService(boolean haveSceneryService) {
        isHaveSceneryService = haveSceneryService;
    }
    
    public void setHaveHotelService(boolean havHotelService) {
        isHaveHotelService = havHotelService;
    }

    public long getLastClickTime() {
        return mLastClickTime;
    }

    /**
     * Passing 0 or a negative value turns time-based removal off again.
     */
    public void setLastClickTime(long lastClickTime) {
        this.mLastClickTime = lastClickTime;
    }
}
