/*
 * Serializable holder for one city's data: identifiers and names, time zone, several yes/no flags,
 * parent city data, two page links and an ultraviolet index level. It is filled through the
 * fourteen-argument constructor and then read or changed through plain getters and setters, none
 * of which check any value. The parent fields can be reached through two pairs of accessors with
 * different spellings, and both pairs read and write the same storage.
 */
package com.vivo.weathersdk.bean.info;

import java.io.Serializable;

/**
 * 描述：城市信息
 */
public class CityBean implements Serializable {

    /**
     * Fixed so that Java serialization accepts instances written earlier; changing it makes
     * previously serialized city objects fail to load with an InvalidClassException.
     */
    private static final long serialVersionUID = 5827466031221108251L;

    private String cityId;
    private String cityName;

    private String timeZone;

    /**
     * 是否是定位城市
     */
    private boolean local;

    /**
     * 是否是推荐城市
     */
    private boolean recommend;
    private boolean notice;
    private boolean widgtSelected;
    private String countryCode;
    private String parent_id;
    private String parent_city;

    private String uvIndexUrl;
    private String pm25Url;
    private String added;
    private int uvIndexLevel;

    public String getAdded() {
        return added;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getParentCity() {
        return parent_city;
    }

    public String getParentId() {
        return parent_id;
    }

    /**
     * Alias of getParentCity, and getParent_id below mirrors getParentId, reading the same fields.
     * A write through setParentCity is therefore visible through getParent_city and the other way
     * round.
     */
    public String getParent_city() {
        return parent_city;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getPm25Url() {
        return pm25Url;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public int getUvIndexLevel() {
        return uvIndexLevel;
    }

    public String getUvIndexUrl() {
        return uvIndexUrl;
    }

    /**
     * 是否是定位城市
     */
    public boolean isLocal() {
        return local;
    }

    /**
     * 是否通知
     */
    public boolean isNotice() {
        return notice;
    }

    /**
     * 是否是推荐城市
     */
    public boolean isRecommend() {
        return recommend;
    }

    public boolean isWidgtSelected() {
        return widgtSelected;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
    }

    /**
     * setParentCity and setParent_city both overwrite parent_city, so whichever is called last
     * wins; the same holds for setParentId and setParent_id.
     */
    public void setParentCity(String parent_city) {
        this.parent_city = parent_city;
    }

    public void setParentId(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setParent_city(String parent_city) {
        this.parent_city = parent_city;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setPm25Url(String pm25Url) {
        this.pm25Url = pm25Url;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setUvIndexLevel(int uvIndexLevel) {
        this.uvIndexLevel = uvIndexLevel;
    }

    public void setUvIndexUrl(String uvIndexUrl) {
        this.uvIndexUrl = uvIndexUrl;
    }

    public void setWidgtSelected(boolean widgtSelected) {
        this.widgtSelected = widgtSelected;
    }

    @Override
    public String toString() {

        // Writes name:value pairs for each field from timeZone through uvIndexLevel in declaration
        // order, separated by ", ". Null strings appear as the text null through string
        // concatenation.
        String text = ", timeZone:" + timeZone + ", local:" + local+ ", recommend:" + recommend+ ", notice:" + notice
                + ", widgtSelected:" + widgtSelected+ ", countryCode:" + countryCode+ ", parent_id:" + parent_id
                + ", parent_city:" + parent_city+ ", uvIndexUrl:" + uvIndexUrl+ ", pm25Url:" + pm25Url
                + ", added:" + added+ ", uvIndexLevel:" + uvIndexLevel
                + ")";
        return text;
    }


    /**
     * Each field is assigned straight from its argument with no validation, so null strings stay
     * null and uvIndexLevel keeps whatever integer is passed. local, recommend, notice and
     * widgtSelected are four adjacent booleans, so swapping two of those arguments still compiles.
     */
    public CityBean(String cityId, String cityName,
                    String timeZone, boolean local,
                    boolean recommend, boolean notice,
                    boolean widgtSelected,
                    String countryCode, String parent_id, String parent_city, String uvIndexUrl,
                    String pm25Url,String added, int uvIndexLevel) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.timeZone = timeZone;
        this.local = local;
        this.recommend = recommend;
        this.notice = notice;
        this.widgtSelected = widgtSelected;
        this.countryCode = countryCode;
        this.parent_id = parent_id;
        this.parent_city = parent_city;
        this.uvIndexUrl = uvIndexUrl;
        this.pm25Url = pm25Url;
        this.added = added;
        this.uvIndexLevel = uvIndexLevel;
    }
}
