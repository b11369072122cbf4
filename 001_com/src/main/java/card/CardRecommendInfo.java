/*
 * Describes either one recommended card or one cross-recommendation entry parsed from server JSON,
 * and hands card data on as a Bundle or a JSON string. Ranked entries with rankType 0 are parsed
 * as a card from cardInfoVo. Entries with rankType 1 are parsed from crossRecommendVo, where
 * opType chooses between a list of nested cards (1 to 3) and a banner (4). Parsing a card ends
 * with checkValid, and nested cards that fail it or carry the disabled flag after
 * CardDataManager.loadCardState are dropped. Fields the JSON does not supply, such as cardUrl,
 * downloadStatus and priority, are set later through setters.
 */
package card;

import android.os.Bundle;
import android.text.TextUtils;

import app.card.CardDataManager;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import app.log.AppLog;

import banner.BannerItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.card3.CardStoreUtils;

public class CardRecommendInfo {

    private static final String TAG = "CardRecommandInfo";

    private String title;

    /**
     * The card id, read from the JSON key "id"; -1 until parsed.
     */
    private int cardType = -1;

    private String introduce;

    private String cardDesc = "";

    private String downloadCountText;

    private int downloadCount;

    /**
     * 0 until setDownloadStatus is called; copied into the Bundle and into toString.
     */
    private int downloadStatus = 0;

    private int cardSize;

    private String thumbUrl2;

    private String thumbUrlForList;

    private String downloadUrl;

    private int versionCode;

    private String versionName;

    private int refreshDuration;

    private int refreshDurationWifi;

    private int controlDuration;

    /**
     * Read from the JSON key "cardType"; -1 when absent, which getCardStyle replaces by a value
     * derived from cardType.
     */
    private int cardStyle = -1;

    private String rpkName;

    private String iconUrl;

    private String cardUrl;

    private int disabledFlag = 0;

    private int enableFold;

    private String rpkCardPath;

    private String minHeight;

    private int minPlatformVersion;

    private String serviceId;

    private int serviceVersionCode;

    private int isPrivacy = 0;

    /**
     * 0 for a plain card; for a cross recommendation, 1 to 3 fill crossCards and 4 fills opInfo.
     */
    private int opType = 0;

    private long opId;

    private String activityName;

    private String imgUrl;

    private int priority = 0;

    /**
     * Filled only for opType 1 to 3 and returned without a copy by getCrossCards.
     */
    private ArrayList<CardRecommendInfo> crossCards = new ArrayList<>();

    private BannerItem opInfo;

    public boolean isValid() {
        return valid;
    }

    /**
     * Set only by parseCard, so cross recommendations, null input, unknown rankType values and the
     * no-argument constructor keep true.
     */
    private boolean valid = true; // 标记卡片信息是否有效，无效则丢弃

    public boolean isVisible() {
        return visible;
    }

    private boolean visible = true;

    public CardRecommendInfo() {
    }

    /**
     * Parses a bare card object, as used for the nested cards of a cross recommendation; a null
     * object leaves the defaults.
     */
    public CardRecommendInfo(JSONObject cardJson){
        opType = 0;
        parseCard(cardJson);
    }
    /**
     * rankType 0 parses cardInfoVo as a card and 1 parses crossRecommendVo; any other value, or
     * null data, leaves every default.
     */
    public CardRecommendInfo(JSONObject data, boolean isRankCoordinate) {
        if(data == null) return;
        int rankType = data.optInt("rankType");
        if(rankType == 0){
            opType = 0;
            JSONObject cardJson = data.optJSONObject("cardInfoVo");
            parseCard(cardJson);
        }else if(rankType == 1){
            // A null crossRecommendVo leaves opType at 0, so the entry looks like a plain card
            // with no fields.
            JSONObject crossJson =  data.optJSONObject("crossRecommendVo");
            parseCrossRecommend(crossJson);
        }
    }


    /**
     * startsWith("http") also accepts https URLs; an entry failing these checks is logged with
     * toString and reported invalid.
     */
    private boolean checkValid(){
        if (!TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(downloadUrl)
                && downloadUrl.startsWith("http")) {
            return BaseUtils.isCardValid(cardType, cardStyle, rpkName);
        }
        AppLog.error(TAG, "invalid cardInfo, will be discard, info: " + toString());
        return false;
    }

    private void parseCard(JSONObject cardJson){
        if(cardJson == null)return;
        JSONObject cardInfoJson = cardJson;
        cardType = cardInfoJson.optInt("id");
        title = resolveTitle(cardInfoJson);
        introduce = cardInfoJson.optString("cardRemark");
        cardDesc = cardInfoJson.optString("cardDesc");
        // showCount is read twice: once formatted for display and once as a plain int.
        downloadCountText = CardStoreUtils.formatDownloadCount(BaseModuleApplication.getApplication(),cardInfoJson.optString("showCount"));
        downloadCount = cardInfoJson.optInt("showCount");
        cardSize = cardInfoJson.optInt("cardSize");
        JSONArray thumbNailArray = cardInfoJson.optJSONArray("cardScreenshots");
        if(thumbNailArray == null){
            AppLog.debugLegacy(TAG,"thumbNailArray is null");
            // An empty array lets the fields below and the validity check still be parsed.
            thumbNailArray = new JSONArray();
        }
        // showOrder "1" sets both thumbnails and "2" sets only thumbUrl2, so the later entry wins:
        // [1:A, 2:B] gives list A and thumbUrl2 B, while [2:B, 1:A] gives A for both.
        for(int cardNum = 0; cardNum < thumbNailArray.length(); ++cardNum){
            JSONObject singleCardInfoObj = thumbNailArray.optJSONObject(cardNum);
            if("1".equals(singleCardInfoObj.optString("showOrder"))){
                thumbUrl2 = singleCardInfoObj.optString("screenshotUrl");
                thumbUrlForList = thumbUrl2;
            }
            if("2".equals(singleCardInfoObj.optString("showOrder"))){
                thumbUrl2 = singleCardInfoObj.optString("screenshotUrl");
            }
        }
        rpkName = cardInfoJson.optString("rpkName");
        // optString returns an empty string for a missing key, so apkName is used when rpkName is
        // absent or empty.
        if(TextUtils.isEmpty(rpkName)){
            rpkName = cardInfoJson.optString("apkName");
        }
        // Card id 27 always gets a fixed package name, whatever the JSON says.
        if(cardType == 27){
            rpkName = "com.vivo.childrenmode";
        }
        downloadUrl = cardInfoJson.optString("downloadUrl");
        versionCode = cardInfoJson.optInt("versionCode");
        versionName = cardInfoJson.optString("versionName");
        refreshDuration = cardInfoJson.optInt("refreshDuration");
        refreshDurationWifi = cardInfoJson.optInt("refreshDurationWifi");
        controlDuration = cardInfoJson.optInt("controlDuration");
        // Note the key: cardStyle comes from "cardType", while cardType above comes from "id".
        cardStyle = cardInfoJson.optInt("cardType", -1);
        iconUrl = cardInfoJson.optString("iconUrl");
        enableFold = cardInfoJson.optInt("enableFold");
        rpkCardPath = cardInfoJson.optString("rpkCardPath");
        minHeight = cardInfoJson.optString("minHeight");
        minPlatformVersion = cardInfoJson.optInt("minPlatformVersion");
        serviceId = cardInfoJson.optString("serviceId");
        serviceVersionCode = cardInfoJson.optInt("serviceVersionCode");
        isPrivacy = cardInfoJson.optInt("isPrivacy");

        // Runs last because checkValid reads title, downloadUrl, cardType, cardStyle and rpkName.
        valid = checkValid();

    }


    /**
     * For four listed package names in apkName the title comes from BaseUtils.getAppLabel;
     * otherwise it is cardName, or an empty string when missing.
     */
    private String resolveTitle(JSONObject cardInfoJson) {
        if (cardInfoJson == null) {
            return "";
        }
        String rpkName =  cardInfoJson.optString("apkName");
        switch (rpkName) {
            case "com.evmerel.theme":
            case "com.cymerio.secure":
            case "com.android.VideoPlayer":
            case "com.android.bbkmusic":{
                return BaseUtils.getAppLabel(BaseModuleApplication.getApplication(), rpkName);
            }
            default:{
                return cardInfoJson.optString("cardName");
            }
        }
    }


    private void parseCrossRecommend(JSONObject crossJson){
        if(crossJson == null)return;
        crossCards.clear();
        opType = crossJson.optInt("opType");
        opId = crossJson.optLong("id");
        activityName = crossJson.optString("activityName");
        imgUrl = crossJson.optString("imgUrl");
        // Values other than 1 to 4 keep only the common fields above.
        switch (opType){
            case 1:
            case 2:
            case 3: {
                try {
                    JSONArray cardsArray = crossJson.optJSONArray("cardInfoVos");
                    if (cardsArray != null && cardsArray.length() > 0) {
                        for (int i = 0; i < cardsArray.length(); i++) {
                            // getJSONObject throws when an element is not an object; the catch
                            // below then ends the loop, so the cards after it are lost.
                            CardRecommendInfo cardRecommendInfo = new CardRecommendInfo(cardsArray.getJSONObject(i));
                            if (!cardRecommendInfo.isValid()) {
                                AppLog.warn(TAG, "op got an invalid card info, discard it, info: " + cardRecommendInfo.toString());
                                continue;
                            }
                            // Parsing leaves disabledFlag at 0, so the check below sees only a
                            // flag set through setDisabledFlag after parsing.
                            CardDataManager.getInstance().loadCardState(cardRecommendInfo);
                            if (cardRecommendInfo.getDisabledFlag() == 1) {
                                AppLog.warn(TAG, "op got an disabled card ,discard it,info:" + cardRecommendInfo.toString());
                                // A disabled card is left out of crossCards and passed to
                                // removeCardFromDb with its card id.
                                CardDataManager.getInstance().removeCardFromDb(cardRecommendInfo.getCardType());
                            } else {
                                crossCards.add(cardRecommendInfo);
                            }
                        }
                    }
                } catch (JSONException e) {
                    app.log.AppLog.errorWithThrowable(TAG, "parse op info error", e);
                }

                break;
            }
            case 4:{
                opInfo = new BannerItem(crossJson);
            }
        }
    }

    public int getRefreshDuration() {
        return refreshDuration;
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

    /**
     * Falls back when no style was parsed: cardType 12 gives 2, cardType 60 gives 0 and a negative
     * cardType gives -2; the values are logged on each call.
     */
    public int getCardStyle() {
        AppLog.debugLegacy(TAG, "mCardStyle: " + cardStyle + ", mCardTyle: " + cardType);
        int style = cardStyle;
        if (style == -1) {
            style = cardType >= 0 ? (cardType < 50 ? 2 : 0) : -2;
        }
        return style;
    }
    public int getDownloadCount(){return downloadCount;}

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setCardDesc(String desc) {
        cardDesc = desc;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public String getDownloadCountText() {
        return downloadCountText;
    }

    public int getCardSize() {
        return cardSize;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getThumbUrl2() {
        return thumbUrl2;
    }

    public String getTitle() {
        return title;
    }

    public int getCardType() {
        return cardType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadStatus(int status) {
        downloadStatus = status;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public int getDisabledFlag() {
        return disabledFlag;
    }

    public void setTitle(String str){
        title = str;
    }

    public void setCardType(int type){
        cardType = type;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setCardUrl(String url) {
        this.cardUrl = url;
    }

    /**
     * Builds a fresh JSON string on each call. cardUrl is set only through setCardUrl, and
     * org.json drops keys whose value is null, so that key is absent until then.
     * minPlatformVersion goes out as minEngineVersion.
     */
    public String getHybridPath(){
        JSONObject result  = new JSONObject();
        try {
            result.put("rpkName", rpkName);
            result.put("rpkCardPath", rpkCardPath);
            result.put("minEngineVersion", minPlatformVersion);
            result.put("cardUrl", cardUrl);
            result.put("versionCode", versionCode);
            result.put("enableFold", enableFold);
            result.put("iconUrl", iconUrl);
            result.put("minHeight", minHeight);
            result.put("refreshDuraInMobile", refreshDuration);
            result.put("refreshDuraInWlan", refreshDurationWifi);
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "getHybridPath error", e);
        }
        return result.toString();
    }


    public void setDisabledFlag(int flag) {
        disabledFlag = flag;
    }

    public int getPrivacy() {
        return isPrivacy;
    }

    public int getOpType() {
        return opType;
    }

    public Long getOpId() {
        return opId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public void setOpId(Long opId) {
        this.opId = opId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public ArrayList<CardRecommendInfo> getCrossCards() {
        return crossCards;
    }

    public int getPriority() {
        return priority;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    private boolean pendingFlag = false;

    public void setPending(boolean pending) {
        pendingFlag = pending;
    }

    public void setRefreshDuration(int time){refreshDuration = time;};

    /**
     * A null bundle is ignored; the package name goes under "rpkPackagename" and the hybrid data
     * as the string from getHybridPath.
     */
    public void writeToBundle(Bundle bundle){
        if(bundle == null)return;
        bundle.putInt("cardType", cardType);
        bundle.putInt("cardStyle", cardStyle);
        bundle.putString("title", title);
        bundle.putInt("downloadStatus", downloadStatus);
        bundle.putInt("versionCode", versionCode);
        bundle.putString("versionName", versionName);
        bundle.putString("rpkPackagename", rpkName);
        bundle.putString("hybridPath", getHybridPath());
        bundle.putInt("serviceVersion", serviceVersionCode);
        bundle.putString("serviceId", serviceId);
    }

    /**
     * Used by the invalid-card log lines; lists only some fields, under labels that differ from
     * the field names.
     */
    @Override
    public String toString() {
        return "CardRecommandInfo ["+
                "mCardType="+cardType+
                ", mCardTitle="+title+
                ", mCardIntroduce="+introduce+
                ", mCardDownloadCount="+ downloadCountText +
                ", mCardSize="+cardSize+
                ", mCardThumbUrlForList="+thumbUrlForList+
                ", mCardUrl="+downloadUrl+
                ", mCardVersionCode="+ versionCode +
                ", mCardVersionName="+versionName+
                ", mCardStatus="+downloadStatus+
                ", mRefreshDuration="+refreshDuration+
                ", mControllRefreshDuration="+controlDuration+
                ", mIsPrivacy="+isPrivacy+
                "]";
    }


    /**
     * The keyword of an opType 4 entry lives on its banner.
     */
    public BannerItem getKeyWordInfo() {
        return opInfo;
    }

    /**
     * Both getters return the same banner, which is null unless the entry was parsed with opType
     * 4.
     */
    public BannerItem getOpInfo() {
        return opInfo;
    }
}
