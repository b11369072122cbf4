package com.vivo.mirafen.news.info;

/**
 * Extra fields of a saved news item that the news table keeps as one JSON column ("extensions"):
 * the item's oxygen (find) type and its playlet detail, itself stored as a JSON string.
 */
public class NewsDbExtInfo {
    private int oxygenType;
    private String playletDetail;

    public NewsDbExtInfo() {
    }

    public NewsDbExtInfo(int oxygenType, String playletDetail) {
        this.oxygenType = oxygenType;
        this.playletDetail = playletDetail;
    }

    public int getOxygenType() {
        return oxygenType;
    }

    public String getPlayletDetail() {
        return playletDetail;
    }
}
