/*
 * Card model filled from a JSON object. parseCardInfo reads the scalar fields with the opt methods
 * and copies six optional string arrays into lists, and getters and setters then expose the
 * result. Missing keys fall back to the opt defaults: 0 for numbers and an empty string for
 * strings. A missing or non-array list key leaves its list as it was. Lists are created empty at
 * construction, so getters return a non-null list unless a setter stored null.
 */
package com.vivo.mirafen.model.dynamic.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FocusNewsInfo extends RecommandCardInfo {

    private int id;
    private String cardName;
    private String headLine;
    private String bannerImage;
    private int closeRules;//无数据时卡片展示规则
    private int weatherDisplayBelow;//卡片消失时显示下方卡片
    /**
     * The six list fields begin empty and are only appended to by parseCardInfo; their getters
     * hand out the live lists this card keeps.
     */
    private List<String> titles = new ArrayList<String>();
    private List<String> documentColors = new ArrayList<String>();
    private List<String> contentDocumentTops = new ArrayList<String>();
    private List<String> contentDocumentBelows = new ArrayList<String>();
    private String staticsBy;
    private long updateTime;
    private String icon;
    private String connection;
    private List<String> areaLinks = new ArrayList<String>();
    /**
     * Both link type fields hold whatever integer the JSON gives; parseCardInfo does not limit
     * them to the two values listed.
     */
    private int connectionType;//0 信息流  1 H5
    private int areaLinkType;//0 信息流  1 H5
    private ArrayList<String> filterAdUrls = new ArrayList<String>();

    /**
     * Passes the type key to the parent, where together with the card id it decides equality and
     * the default key.
     */
    public FocusNewsInfo(String typeKey) {
        super(typeKey);
    }

    public int getAreaLinkType() {
        return areaLinkType;
    }

    /**
     * Returns the stored list itself, not a copy, so caller edits change this card; the other list
     * getters do the same.
     */
    public List<String> getAreaLinks() {
        return areaLinks;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getCardName() {
        return cardName;
    }

    public int getCloseRules() {
        return closeRules;
    }

    public String getConnection() {
        return connection;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public List<String> getContentDocumentBelows() {
        return contentDocumentBelows;
    }

    public List<String> getContentDocumentTops() {
        return contentDocumentTops;
    }

    public List<String> getDocumentColors() {
        return documentColors;
    }

    public ArrayList<String> getFilterAdUrls() {
        return filterAdUrls;
    }

    public String getHeadLine() {
        return headLine;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getStaticsBy() {
        return staticsBy;
    }

    public List<String> getTitles() {
        return titles;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getWeatherDisplayBelow() {
        return weatherDisplayBelow;
    }

    /**
     * Takes the parsed object from the parent's setData; a null object would make the first optInt
     * call throw. Scalars are read first, then the arrays are fetched and copied in a fixed order.
     */
    @Override
    public void parseCardInfo(JSONObject recommandObject) {
        // Example: {"id":7,"cardName":"A"} gives id 7, cardName "A", headLine "" and closeRules 0,
        // since each opt call returns its default for a missing key.
        id = recommandObject.optInt("id");
        cardName = recommandObject.optString("cardName");
        headLine = recommandObject.optString("headLine");
        bannerImage = recommandObject.optString("bannerImage");
        // optJSONArray returns null when the key is missing or holds a non-array value, which the
        // null checks below rely on.
        JSONArray titleArray = recommandObject.optJSONArray("title");
        JSONArray documentColorArray = recommandObject.optJSONArray("documentColor");
        JSONArray contentDocumentTopArray = recommandObject.optJSONArray("contentDocumentTop");
        JSONArray contentDocumentBelowArray = recommandObject.optJSONArray("contentDocumentBelow");
        JSONArray areaLinkArray = recommandObject.optJSONArray("areaLink");
        JSONArray filterAdsArray = recommandObject.optJSONArray("filterAds");
        staticsBy = recommandObject.optString("staticsBy");
        updateTime = recommandObject.optLong("updateTime");
        closeRules = recommandObject.optInt("closeRules");
        weatherDisplayBelow = recommandObject.optInt("weatherDisplayBelow");
        icon = recommandObject.optString("icon");
        connection = recommandObject.optString("connection");
        connectionType = recommandObject.optInt("connectionType");
        areaLinkType = recommandObject.optInt("areaLinkType");
        // Each element is read with optString(i) and appended to what the list already holds, so
        // parsing a second object adds to the earlier entries rather than replacing them.
        if (titleArray != null) {
            for (int i = 0; i < titleArray.length(); i++) {
                titles.add(titleArray.optString(i));
            }
        }
        if (documentColorArray != null) {
            for (int i = 0; i < documentColorArray.length(); i++) {
                documentColors.add(documentColorArray.optString(i));
            }
        }
        if (contentDocumentTopArray != null) {
            for (int i = 0; i < contentDocumentTopArray.length(); i++) {
                contentDocumentTops.add(contentDocumentTopArray.optString(i));
            }
        }
        if (contentDocumentBelowArray != null) {
            for (int i = 0; i < contentDocumentBelowArray.length(); i++) {
                contentDocumentBelows.add(contentDocumentBelowArray.optString(i));
            }
        }
        if (areaLinkArray != null) {
            for (int i = 0; i < areaLinkArray.length(); i++) {
                areaLinks.add(areaLinkArray.optString(i));
            }
        }

        // Filter ad URLs are gathered the same way and keep the JSON array's order.
        if (filterAdsArray != null) {
            for (int i = 0; i < filterAdsArray.length(); i++) {
                String url = filterAdsArray.optString(i);
                filterAdUrls.add(url);
            }
        }
    }

    public void setAreaLinkType(int areaLinkType) {
        this.areaLinkType = areaLinkType;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCloseRules(int closeRules) {
        this.closeRules = closeRules;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    /**
     * Replaces the list reference, so the list passed in is shared with the caller and later
     * parses append to it; a null list makes a later parse throw when that array is present.
     */
    public void setContentDocumentBelow(List<String> contentDocumentBelows) {
        this.contentDocumentBelows = contentDocumentBelows;
    }

    public void setContentDocumentTop(List<String> contentDocumentTops) {
        this.contentDocumentTops = contentDocumentTops;
    }

    public void setDocumentColor(List<String> documentColors) {
        this.documentColors = documentColors;
    }

    /**
     * The same sharing rule as the other list setters applies here.
     */
    public void setFilterAdUrls(ArrayList<String> filterAdUrls) {
        this.filterAdUrls = filterAdUrls;
    }

    public void setHeadLine(String headLine) {
        this.headLine = headLine;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStaticsBy(String staticsBy) {
        this.staticsBy = staticsBy;
    }

    public void setTitle(List<String> titles) {
        this.titles = titles;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setWeatherDisplayBelow(int weatherDisplayBelow) {
        this.weatherDisplayBelow = weatherDisplayBelow;
    }

    /**
     * Prints every field except filterAdUrls, with string fields in single quotes and lists in
     * their own toString form; null values print as null.
     */
    @Override
    public String toString() {
        return "FocusNewsInfo{" +
                "id=" + id +
                ", cardName='" + cardName + '\'' +
                ", headLine='" + headLine + '\'' +
                ", bannerImage='" + bannerImage + '\'' +
                ", closeRules=" + closeRules +
                ", weatherDisplayBelow=" + weatherDisplayBelow +
                ", titles=" + titles +
                ", documentColors=" + documentColors +
                ", contentDocumentTops=" + contentDocumentTops +
                ", contentDocumentBelows=" + contentDocumentBelows +
                ", staticsBy='" + staticsBy + '\'' +
                ", updateTime=" + updateTime +
                ", icon='" + icon + '\'' +
                ", connection='" + connection + '\'' +
                ", areaLinks=" + areaLinks +
                ", connectionType=" + connectionType +
                ", areaLinkType=" + areaLinkType +
                '}';
    }
}
