/*
 * Groups the nearby restaurant and cinema card state on top of BaseHbCardInfo. It declares action
 * codes and string keys as constants, plus per-instance loading flags, index lists, display
 * strings, deeplinks and two lists of RestaurantBean and CinemaBean records. Instance fields are
 * public, with getters and setters that store and return references unchanged, so a list handed
 * out stays shared with this object. The only constructor takes a JSON string but just logs it;
 * every field keeps its declared default until a setter or a direct assignment fills it.
 */
package com.vivo.mirafen.model.config;

import com.vivo.mirafen.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 美食啊电影全部数据
 */

public class NearbyFoodInfo extends BaseHbCardInfo {
    /**
     * 按钮点击
     */
    public static final int BTN_NEARBY_MORE = 128;
    /**
     * The action codes run from 128 to 135, one value each. A new code that reused one of these
     * values could not be told apart from the existing one.
     */
    public static final int BTN_NEARBY_SHUFFLE = 129;
    public static final int BTN_NEARBY_REFRESH = 130;
    public static final int BTN_NEARBY_TYPE_CHANGE = 131;
    public static final int BTN_NEARBY_FOOD_ITEM_CLICK = 132;
    public static final int BTN_NEARBY_CINEMA_ITEM_CLICK = 133;
    public static final int BTN_NEARBY_CINEMA_ADDRESS_CLICK = 134;
    public static final int BTN_NEARBY_SHUFFLE_DATA = 135;

    /**
     * 点击的主题 电影，美食
     */
    public static final String TYPE_CINEMA = "cinema";
    public static final String TYPE_RESTAURANT = "restaurant";
    /**
     * 传递的key值
     */
    public static final String KEY_NEARBY_TYPE = "nearby_type";
    /**
     * KEY_TYPE and KEY_NEARBY_TYPE hold different strings, so a value stored under one key is not
     * found under the other.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_NEARBY_POSITION = "position";
    public static final String KEY_NEARBY_DEEPLINK = "nearby_deeplink";
    public static final String KEY_NEARBY_ADRESS = "nearby_adress";
    public static final String KEY_NEARBY_SHUFFLE_DATA = "nearby_shuffle_data";

    /**
     * Fixed version id for serialized instances; changing it makes earlier serialized forms
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * tab and state are primitives with no initializer, so both read 0 until set.
     */
    public int tab;
    public boolean orderProcessing; //是否正在订座位处理中
    public int  state;
    /**
     * Restaurants and cinemas each have their own loading flag, and both start false; setting one
     * does not touch the other.
     */
    public boolean isRestaurantLoading;
    public boolean isCinemaLoading;
    /**
     * Both index lists start empty and non-null, but their setters accept any reference, null
     * included.
     */
    public ArrayList<Integer> restaurantIndexs = new ArrayList<>();
    public ArrayList<Integer> cinemaIndexs = new ArrayList<>();

    /**
     * These text fields start null and stay null until assigned; nothing here supplies fallback
     * text.
     */
    public String loading;
    public String noRestaurantDataTips;
    public String noCinemaDataTips;
    public String noMoreRestaurantDataTips;
    public String noMoreCinemaDataTips;
    public String moreActionText;
    public String shuffleActionText;
    public String refreshActionText;
    public String nearbyBtnOrderProcessingText;
    public String nearbyBtnOrderDetailText;
    public String noNetConnections;
    public String checkInternet;
    public String noLocationTips;

    public String restaurantDeeplink;
    public String cinemaDeeplink;

    /**
     * indexNames and indexTypes are separate lists; nothing in this class keeps them the same
     * length or in matching order.
     */
    public List<String> indexNames = new ArrayList<>();
    public List<String> indexTypes = new ArrayList<>();

    public String getCheckInternet() {
        return checkInternet;
    }

    /**
     * Returns cinemaBeans, which is declared near the end of the class but is already an empty
     * list by the time any method can run.
     */
    public ArrayList<CinemaBean> getCinemaBeans() {
        return cinemaBeans;
    }

    public String getCinemaDeeplink() {
        return cinemaDeeplink;
    }

    public ArrayList<Integer> getCinemaIndexs() {
        return cinemaIndexs;
    }

    public List<String> getIndexNames() {
        return indexNames;
    }

    public List<String> getIndexTypes() {
        return indexTypes;
    }

    public String getLoading() {
        return loading;
    }

    public String getMoreActionText() {
        return moreActionText;
    }

    public String getNearbyBtnOrderDetailText() {
        return nearbyBtnOrderDetailText;
    }

    public String getNearbyBtnOrderProcessingText() {
        return nearbyBtnOrderProcessingText;
    }

    public String getNoCinemaDataTips() {
        return noCinemaDataTips;
    }

    public String getNoLocationTips() {
        return noLocationTips;
    }

    public String getNoMoreCinemaDataTips() {
        return noMoreCinemaDataTips;
    }

    public String getNoMoreRestaurantDataTips() {
        return noMoreRestaurantDataTips;
    }

    public String getNoNetConnections() {
        return noNetConnections;
    }

    public String getNoRestaurantDataTips() {
        return noRestaurantDataTips;
    }

    public String getRefreshActionText() {
        return refreshActionText;
    }

    public ArrayList<RestaurantBean> getRestaurantBeans() {
        return restaurantBeans;
    }

    public String getRestaurantDeeplink() {
        return restaurantDeeplink;
    }

    public ArrayList<Integer> getRestaurantIndexs() {
        return restaurantIndexs;
    }

    public String getShuffleActionText() {
        return shuffleActionText;
    }

    public int getState() {
        return state;
    }

    public int getTab() {
        return tab;
    }

    public boolean isCinemaLoading() {
        return isCinemaLoading;
    }

    public boolean isOrderProcessing() {
        return orderProcessing;
    }

    public boolean isRestaurantLoading() {
        return isRestaurantLoading;
    }

    public void setCheckInternet(String checkInternet) {
        this.checkInternet = checkInternet;
    }

    /**
     * Stores the caller's list without copying it.
     */
    public void setCinemaBeans(ArrayList<CinemaBean> cinemaBeans) {
        this.cinemaBeans = cinemaBeans;
    }

    public void setCinemaDeeplink(String cinemaDeeplink) {
        this.cinemaDeeplink = cinemaDeeplink;
    }

    public void setCinemaIndexs(ArrayList<Integer> cinemaIndexs) {
        this.cinemaIndexs = cinemaIndexs;
    }

    public void setCinemaLoading(boolean cinemaLoading) {
        isCinemaLoading = cinemaLoading;
    }

    public void setIndexNames(List<String> indexNames) {
        this.indexNames = indexNames;
    }

    public void setIndexTypes(List<String> indexTypes) {
        this.indexTypes = indexTypes;
    }

    public void setLoading(String loading) {
        this.loading = loading;
    }

    public void setMoreActionText(String moreActionText) {
        this.moreActionText = moreActionText;
    }

    public void setNearbyBtnOrderDetailText(String nearbyBtnOrderDetailText) {
        this.nearbyBtnOrderDetailText = nearbyBtnOrderDetailText;
    }

    public void setNearbyBtnOrderProcessingText(String nearbyBtnOrderProcessingText) {
        this.nearbyBtnOrderProcessingText = nearbyBtnOrderProcessingText;
    }

    public void setNoCinemaDataTips(String noCinemaDataTips) {
        this.noCinemaDataTips = noCinemaDataTips;
    }

    public void setNoLocationTips(String noLocationTips) {
        this.noLocationTips = noLocationTips;
    }

    public void setNoMoreCinemaDataTips(String noMoreCinemaDataTips) {
        this.noMoreCinemaDataTips = noMoreCinemaDataTips;
    }

    public void setNoMoreRestaurantDataTips(String noMoreRestaurantDataTips) {
        this.noMoreRestaurantDataTips = noMoreRestaurantDataTips;
    }

    public void setNoNetConnections(String noNetConnections) {
        this.noNetConnections = noNetConnections;
    }

    public void setNoRestaurantDataTips(String noRestaurantDataTips) {
        this.noRestaurantDataTips = noRestaurantDataTips;
    }

    public void setOrderProcessing(boolean orderProcessing) {
        this.orderProcessing = orderProcessing;
    }

    public void setRefreshActionText(String refreshActionText) {
        this.refreshActionText = refreshActionText;
    }

    /**
     * Stores the caller's list without copying it; null is accepted and later returned by
     * getRestaurantBeans.
     */
    public void setRestaurantBeans(ArrayList<RestaurantBean> restaurantBeans) {
        this.restaurantBeans = restaurantBeans;
    }

    public void setRestaurantDeeplink(String restaurantDeeplink) {
        this.restaurantDeeplink = restaurantDeeplink;
    }

    public void setRestaurantIndexs(ArrayList<Integer> restaurantIndexs) {
        this.restaurantIndexs = restaurantIndexs;
    }

    public void setRestaurantLoading(boolean restaurantLoading) {
        isRestaurantLoading = restaurantLoading;
    }

    public void setShuffleActionText(String shuffleActionText) {
        this.shuffleActionText = shuffleActionText;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    /**
     * Declared after the methods, yet initialized during construction after super() and before the
     * constructor body's logging runs, because instance initializers run in textual order ahead of
     * the body.
     */
    public ArrayList<RestaurantBean> restaurantBeans = new ArrayList<>();


    public ArrayList<CinemaBean> cinemaBeans = new ArrayList<>();

    /**
     * Prints only this class's instance fields; constants and superclass fields are left out.
     * Restaurant and cinema elements print as class name and hash code, because neither bean
     * overrides toString.
     */
    @Override
    public String toString() {
        return "NearbyFoodInfo{" +
                "tab=" + tab +
                ", orderProcessing=" + orderProcessing +
                ", state=" + state +
                ", isRestaurantLoading=" + isRestaurantLoading +
                ", isCinemaLoading=" + isCinemaLoading +
                ", restaurantIndexs=" + restaurantIndexs +
                ", cinemaIndexs=" + cinemaIndexs +
                ", loading='" + loading + '\'' +
                ", noRestaurantDataTips='" + noRestaurantDataTips + '\'' +
                ", noCinemaDataTips='" + noCinemaDataTips + '\'' +
                ", noMoreRestaurantDataTips='" + noMoreRestaurantDataTips + '\'' +
                ", noMoreCinemaDataTips='" + noMoreCinemaDataTips + '\'' +
                ", moreActionText='" + moreActionText + '\'' +
                ", shuffleActionText='" + shuffleActionText + '\'' +
                ", refreshActionText='" + refreshActionText + '\'' +
                ", nearbyBtnOrderProcessingText='" + nearbyBtnOrderProcessingText + '\'' +
                ", nearbyBtnOrderDetailText='" + nearbyBtnOrderDetailText + '\'' +
                ", noNetConnections='" + noNetConnections + '\'' +
                ", checkInternet='" + checkInternet + '\'' +
                ", noLocationTips='" + noLocationTips + '\'' +
                ", restaurantDeeplink='" + restaurantDeeplink + '\'' +
                ", cinemaDeeplink='" + cinemaDeeplink + '\'' +
                ", indexNames=" + indexNames +
                ", indexTypes=" + indexTypes +
                ", restaurantBeans=" + restaurantBeans +
                ", cinemaBeans=" + cinemaBeans +
                '}';
    }

    /**
     * A restaurant record made only of public String fields, with no accessors or constructor.
     * cost, distance, score and votes are held as text, so no numeric parsing or checking happens
     * here.
     */
    public static class RestaurantBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public String approx;
        public String city;
        public String cost;
        public String currency;
        public String deeplink;
        public String description;
        public String discount;
        public String dishes;
        public String distance;
        public String distanceunit;
        public String iconUrl;
        public String id;
        public String name;
        public String reviews;
        public String score;
        public String votes;
    }

    /**
     * A cinema record shaped the same way as RestaurantBean: public String fields, a fixed version
     * id and no behaviour.
     */
    public static class CinemaBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public String address;
        public String city;
        public String deeplink;
        public String description;
        public String distance;
        public String id;
        public String name;
    }

    /**
     * Declaring this constructor removes Java's implicit no-arg one, so every instance must be
     * created with a string. The body does nothing except log that string.
     */
    public NearbyFoodInfo(String json) {
        try {
            // String concatenation turns a null argument into the text "json:null", so a null json
            // does not throw here.
            LogUtils.debug("NearbyFoodInfo", "json:"+json);
        } catch (Exception e) {
            // Anything thrown by the debug logging call is caught and logged as an error, so
            // construction does not fail because of logging.
            LogUtils.error("CardData", "parse CardData error", e);
        }
    }
}
