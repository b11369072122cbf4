/*
 * Parses one card update entry from server JSON and decides whether it can be offered as an
 * update. The constructor copies the fields and normalizes the server status. It posts a
 * CardRefreshControlEvent on EventBus2 when the control duration is positive, and finally runs
 * checkValid, whose result isUpdatable reports. toHybridJson packs the hybrid fields into a JSON
 * string with the same keys as CardRecommendInfo.getHybridPath.
 */
package card;

import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.HybridVersionHelper;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import app.log.AppLog;

import eventbus.EventBus2;

import app.event.CardRefreshControlEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class CardUpdateInfo {
    private int id;
    private String title;
    private String summary;
    private int versionCode;
    private String versionName;
    private int cardSize;
    private String iconUrl;
    private int progress;
    private int statusFromServer;
    private String rpkName;
    private int cardType = -1;
    private String cardUrl;
    private String downloadUrl;
    private int refreshDuration;
    private int refreshDurationWifi;
    private int controlDuration;
    /**
     * Overwritten by checkValid at the end of the constructor.
     */
    private boolean updatable = true;
    private String controlUrl;
    private String extraTag;

    /**
     * Not parsed; set only through setCardStyle.
     */
    private int cardStyle;
    private int enableFold;
    private String rpkCardPath;
    private String minHeight;
    private int minPlatformVersion;
    private String serviceId;
    private int serviceVersionCode;
    private int clickAction = 0;

    private int privacy = 0;

    /**
     * The -1 and empty defaults are overwritten in the constructor, where a missing key gives 0
     * and an empty string instead.
     */
    private int classifyId = -1;

    private String classifyName = "";

    private static final String TAG = "CardsUpdateInfo";

    /**
     * json must not be null, since every field is read from it directly.
     */
    public CardUpdateInfo(JSONObject json){
        id = json.optInt("id");
        title = json.optString("cardName");
        summary = json.optString("cardRemark");
        versionCode = json.optInt("versionCode");
        versionName = json.optString("versionName");
        cardSize = json.optInt("cardSize");
        iconUrl = json.optString("iconUrl");
        progress = 0;
        // Keeps 1, 0 and -1 and turns any other status into 1; a missing status reads as 0 and is
        // kept, so 5 becomes 1 but absence becomes 0.
        if (json.optInt("status") == 1 || json.optInt("status") == 0 || json.optInt("status") == -1){
            statusFromServer = json.optInt("status");
        } else {
            statusFromServer = 1;
        }
        rpkName = json.optString("rpkName");
        downloadUrl = json.optString("downloadUrl");
        cardUrl = json.optString("cardUrl");
        refreshDuration = json.optInt("refreshDuration");
        refreshDurationWifi = json.optInt("refreshDurationWifi");
        controlDuration = json.optInt("controlDuration");
        controlUrl = json.optString("controlUrl");
        enableFold = json.optInt("enableFold");
        rpkCardPath = json.optString("rpkCardPath");
        minHeight = json.optString("minHeight");
        // Unlike id, this comes from the "cardType" key and stays -1 when absent.
        cardType = json.optInt("cardType", -1);
        minPlatformVersion = json.optInt("minPlatformVersion");
        serviceId = json.optString("serviceId");
        serviceVersionCode = json.optInt("serviceVersionCode");
        privacy = json.optInt("isPrivacy");
        classifyId = json.optInt("similarCategoryId");
        classifyName = json.optString("similarCategoryName");
        // Posted before the validity check, so entries later found not updatable still send the
        // event.
        if (controlDuration > 0){
            EventBus2.getInstance().post(new CardRefreshControlEvent(id, refreshDuration, controlDuration));
        }
        updatable = checkValid();

    }

    /**
     * Card id 37 is exempt from the size check, and both URLs must start with http. The entry then
     * passes only if the platform version is at least minPlatformVersion, which reads as 0 when
     * missing.
     */
    private boolean checkValid() {
        if (!TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(versionName)
                && (id == 37 || cardSize > 0)
                && !TextUtils.isEmpty(iconUrl)
                && iconUrl.startsWith("http")
                && !TextUtils.isEmpty(downloadUrl)
                && downloadUrl.startsWith("http")) {
            return HybridVersionHelper.getPlatformVersionCode(BaseModuleApplication.getApplication()) >= minPlatformVersion;
        }
        AppLog.info(TAG, "invalid update info, will be discard, info: " + toString());
        return false;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getCardSize() {
        return cardSize;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * One of 1, 0 or -1 after the constructor's normalization.
     */
    public int getStatusFromServer() {
        return statusFromServer;
    }

    /**
     * Returns the style parsed from "cardType", not the card id.
     */
    public int getCardType(){
        return cardType;
    }

    public void setExtraTag(String tag){extraTag = tag;}

    public String getExtraTag(){ return extraTag;}

    public String getRpkName() {
        return rpkName;
    }

    public String getControlUrl() {
        return serviceId;
    }

    public int getControlDuration(){
        return controlDuration;
    }

    public int getServiceVersionCode() {
        return serviceVersionCode;
    }

    /**
     * Fixed at construction; the later setters do not rerun checkValid.
     */
    public boolean isUpdatable() {
        return updatable;
    }

    public void setCardUrl(String url) {
        cardUrl = url;
    }

    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    /**
     * Built anew on each call; fields read with optString are empty strings rather than null, so
     * their keys are present, and minPlatformVersion goes out as minEngineVersion.
     */
    public String toHybridJson(){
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

    /**
     * Returns the int read from "isPrivacy", not a boolean.
     */
    public int isPrivacy() {
        return privacy;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    /**
     * Used by the log line in checkValid.
     */
    @Override
    public String toString() {
        return "CardUpdateInfo: [ type: " + getId() +
                "; title: " + getTitle() +
                "; summary: " + getSummary() +
                "; newVersionCode: " + getVersionCode() +
                "; newVersionName: " + getVersionName() +
                "; size: " + getCardSize() +
                "; iconUrl: " + getIconUrl() +
                "; downloadUrl: " + getDownloadUrl() +
                "; statusFromServer: " + getStatusFromServer() +
                "; isPrivacy: " + isPrivacy() +
                "; mCardClassifyId: " + getClassifyId() +
                "; mCardClassifyName: " + getClassifyName();
    }
}
