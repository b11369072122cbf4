/*
 * Holds one card's server description: the constructor parses it from a JSON object, and the
 * getters read it afterwards. Parsing fills the fields, posts a refresh event when a control
 * duration is present, and sets the valid flag once. getCardStyle derives a style when the server
 * sent none. toHybridJson packs the hybrid-related fields into a JSON string.
 */
package card.recommend;

import android.text.TextUtils;

import app.event.CardRefreshEvent;
import app.log.AppLog;
import com.vivo.mirafen.basemodules.util.BaseUtils;

import eventbus.EventBus2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块实体类
 */
public class CardRecommendInfo {

    /**
     * Set from the JSON "id" key, which gives 0 when that key is missing; -1 remains only when
     * nothing is parsed.
     */
    private int cardType = -1;
    //卡片功能介绍
    private String cardRemark;
    private int cardSize;
    //列表缩略图链接
    private String thumbnailUrl;
    //详情页缩略图
    private String detailThumbnailUrl;
    //卡片下载地址
    private String downloadUrl;
    //版本号
    private int versionCode;
    //版本名
    private String versionName;
    private int cardStatus = 0;
    private int loadFlag = 0;
    /**
     * Set from the JSON "cardType" key, not from "id"; -1 means the server sent no style, and
     * getCardStyle then derives one.
     */
    private int cardStyle = -1;

    private int reservedFlag = 0;

    private int isPrivacy = 0;

    private int reservedCount = 0;

    /**
     * 卡片信息是否有效
     */
    private boolean valid = true;

    /**
     * 卡片名称（产品定义）(对应查询卡片详情接口中的cardName)
     */
    private String cardName;

    /**
     * 卡服务器端定义的数字版本号
     */
    private int serviceVersionCode;

    private String serviceId;

    /**
     * 卡片功能介绍
     */
    private String cardDesc = "";

    //rpk控制刷新时间
    private int controlDuration;
    // 移动网络下刷新间隔
    private int refreshDuration;
    // wifi网络下刷新间隔
    private int refreshDurationWifi;
    // rpk package name
    private String rpkName;
    // url resource
    private String hybridUrl;
    // rpk card path
    private String rpkCardPath;
    // minPlatformVersion
    private int minPlatformVersion;
    // card support fold
    private int enableFold;
    // card iconUrl
    private String iconUrl;
    // min height
    private String minHeight;
    private int parseStatus = 0;

    public void setHybridUrl(String hybridUrl) {
        this.hybridUrl = hybridUrl;
    }

    private String cardUrl;

    private ArrayList<CardRecommendInfo> subCards = new ArrayList<>();

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns the server style unless it is -1. In that case a negative type gives -2, a type
     * below 50 gives 2 and any other type gives 0; for example, type 30 gives 2 and type 60 gives
     * 0.
     */
    public int getCardStyle() {
        AppLog.debugLegacy("CardRecommandInfo", "mCardStyle: " + cardStyle + ", mCardTyle: " + cardType);
        int result = cardStyle;
        if (cardStyle == -1) {
            // style not given by server: derive it from the card type
            if (cardType < 0) {
                result = -2;
            } else if (cardType < 50) {
                result = 2;
            } else {
                result = 0;
            }
        }
        return result;
    }

    public String getCardName() {
        return cardName;
    }

    public int getCardType() {
        return cardType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Writes under its own key names: minPlatformVersion becomes minEngineVersion, hybridUrl
     * becomes cardUrl, and the two intervals become refreshDuraInMobile and refreshDuraInWlan.
     * org.json drops a key whose value is null, so unset strings are absent rather than null. On a
     * JSONException the error is logged and whatever was put so far is returned.
     */
    public String toHybridJson() {
        JSONObject hybridJson = new JSONObject();
        try {
            hybridJson.put("rpkName", rpkName);
            hybridJson.put("rpkCardPath", rpkCardPath);
            hybridJson.put("minEngineVersion", minPlatformVersion);
            hybridJson.put("cardUrl", hybridUrl);
            hybridJson.put("versionCode", versionCode);
            hybridJson.put("enableFold", enableFold);
            hybridJson.put("iconUrl", iconUrl);
            hybridJson.put("minHeight", minHeight);
            hybridJson.put("refreshDuraInMobile", refreshDuration);
            hybridJson.put("refreshDuraInWlan", refreshDurationWifi);
        } catch (JSONException e) {
            AppLog.errorWithThrowable("CardRecommandInfo", "getHybridPath error", e);
        }
        return hybridJson.toString();
    }

    public String getRpkName() {
        return rpkName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getServiceVersionCode() {
        return serviceVersionCode;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * A card needs a non-empty name and a download URL beginning with http (so https passes too)
     * before its type, style and rpk name go to the shared check. The raw cardStyle field is
     * passed, so -1 reaches that check rather than the style getCardStyle would derive.
     */
    private boolean checkValid() {
        if (TextUtils.isEmpty(cardName) || TextUtils.isEmpty(downloadUrl) || !downloadUrl.startsWith("http")) {
            AppLog.error("CardRecommandInfo", "invalid cardInfo, will be discard, info: " + toString());
            return false;
        }
        return BaseUtils.isCardValid(cardType, cardStyle, rpkName);
    }

    /**
     * Leaves every field at its initial value, so valid is true and getCardStyle derives from
     * cardType -1, giving -2.
     */
    public CardRecommendInfo(){}

    /**
     * Reads every key with the opt getters, so a missing key gives 0 for numbers and an empty
     * string for text instead of throwing. With null input the method returns at once and all
     * defaults stand, valid included.
     */
    private void parseFromJson(JSONObject cardRecommendJson) {
        if (cardRecommendJson == null) {
            return;
        }
        this.cardType = cardRecommendJson.optInt("id");
        this.cardName = cardRecommendJson.optString("cardName");
        this.cardRemark = cardRecommendJson.optString("cardRemark");
        this.cardDesc = cardRecommendJson.optString("cardDesc");
        this.cardSize = cardRecommendJson.optInt("cardSize");
        JSONArray thumbNailArray = cardRecommendJson.optJSONArray("cardScreenshots");
        // Without a screenshot array no thumbnails are set, and parsing goes on with the other
        // fields and the validity check.
        if (thumbNailArray == null) {
            AppLog.debugLegacy("CardRecommandInfo", "thumbNailArray is null");
            thumbNailArray = new JSONArray();
        }
        // An entry with showOrder 1 sets both thumbnails, and one with showOrder 2 sets only the
        // detail one, so order matters. [1:a, 2:b] gives list a and detail b, while [2:b, 1:a]
        // leaves both as a.
        for (int i = 0; i < thumbNailArray.length(); i++) {
            JSONObject thumbSubJson = thumbNailArray.optJSONObject(i);
            if ("1".equals(thumbSubJson.optString("showOrder"))) {
                this.thumbnailUrl = thumbSubJson.optString("screenshotUrl");
                this.detailThumbnailUrl = thumbSubJson.optString("screenshotUrl");
            }
            if ("2".equals(thumbSubJson.optString("showOrder"))) {
                this.detailThumbnailUrl = thumbSubJson.optString("screenshotUrl");
            }
        }
        //rpk包名
        this.rpkName = cardRecommendJson.optString("rpkName");
        // An empty rpkName falls back to apkName, and this must happen before checkValid, which
        // passes rpkName on.
        if (TextUtils.isEmpty(rpkName)) {
            rpkName = cardRecommendJson.optString("apkName");
        }
        this.downloadUrl = cardRecommendJson.optString("downloadUrl");

        this.versionCode = cardRecommendJson.optInt("versionCode");
        this.versionName = cardRecommendJson.optString("versionName");
        this.refreshDuration = cardRecommendJson.optInt("refreshDuration");
        this.refreshDurationWifi = cardRecommendJson.optInt("refreshDurationWifi");
        this.controlDuration = cardRecommendJson.optInt("controlDuration");
        this.cardStyle = cardRecommendJson.optInt("cardType", -1);
        this.iconUrl = cardRecommendJson.optString("iconUrl");
        this.enableFold = cardRecommendJson.optInt("enableFold");
        this.rpkCardPath = cardRecommendJson.optString("rpkCardPath");
        this.minHeight = cardRecommendJson.optString("minHeight");
        this.minPlatformVersion = cardRecommendJson.optInt("minPlatformVersion");
        this.serviceId = cardRecommendJson.optString("serviceId");
        this.serviceVersionCode = cardRecommendJson.optInt("serviceVersionCode");
        this.isPrivacy = cardRecommendJson.optInt("isPrivacy");
        this.cardUrl = cardRecommendJson.optString("cardUrl");
        // The event is posted before the validity check, so a card that is later marked invalid
        // still announces its refresh intervals.
        if (this.controlDuration > 0) {
            EventBus2.getDefault().post(new CardRefreshEvent(cardType, refreshDuration, controlDuration));
        }
        // Validity is fixed here; setHybridUrl and later calls never recompute it.
        valid = checkValid();
        // A non-empty cardUrl becomes the hybrid URL. Otherwise hybridUrl stays null until
        // setHybridUrl is called, and toHybridJson leaves cardUrl out.
        if (!TextUtils.isEmpty(cardUrl)) {
            hybridUrl = cardUrl;
        }
    }

    @Override
    public String toString() {
        // The labels differ from the fields they print: mCardTitle holds cardName, mCardUrl holds
        // downloadUrl and mCardIntroduce holds cardRemark.
        StringBuilder sb = new StringBuilder();
        sb.append("CardRecommandInfo [mCardType=").append(cardType).append(
                ", mCardTitle=").append(
                cardName).append(
                ", mCardIntroduce=").append(cardRemark).append(
                ", mCardSize=").append(cardSize).append(
                ", mCardThumbUrlForList=").append(thumbnailUrl).append(
                ", mCardUrl=").append(downloadUrl).append(
                ", mCardVersionCode=").append(versionCode).append(
                ", mCardVersionName=").append(versionName).append(
                ", mCardStatus=").append(cardStatus).append(
                ", mRefreshDuration=").append(refreshDuration).append(
                ", mControllRefreshDuration=").append(controlDuration).append(
                ", mIsPrivacy=").append(isPrivacy).append("]");
        return sb.toString();
    }

    /**
     * This is the only constructor that parses, so every derived value, including valid, is set
     * here.
     */
    public CardRecommendInfo(JSONObject cardRecommandObj) {
        parseStatus = 0;
        parseFromJson(cardRecommandObj);
    }
}
