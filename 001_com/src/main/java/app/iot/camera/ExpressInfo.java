/*
 * Wraps one parcel-tracking record parsed from JSON, keeping the source object alongside the
 * extracted fields. The constructor reads every key and then derives statusInteger, a number from
 * 1 to 10, either from the statusCode key or, when that is empty, from the localized status text.
 * needsAutoRemoval combines that number with the verification flag and the card's time fields to
 * decide whether the card has expired. getLastModifyTime exposes the same update-then-modify time
 * preference that the removal check falls back to.
 */
package app.iot.camera;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

import org.json.JSONObject;

public class ExpressInfo {
    private int cardType = 0;
    private String company;
    private String contentText;
    private String cpCode;
    private String fetchCode;
    private boolean isOnlyFengChao;
    private String lastDesc;
    /**
     * Null rather than empty when the JSON lacks the key, because the constructor passes null as
     * the fallback; the same holds for cardUpdateTime and cardDisappearTime.
     */
    @Nullable
    private String lastModifyTime;
    private String secretKey;
    private JSONObject sourceJsonObj;
    private String status;
    private String statusCode;
    /**
     * Both parsers below produce the same 1 to 10 scale; needsAutoRemoval treats 7 and 8
     * specially, the values for the SIGN and REJECT codes.
     */
    private int statusInteger;
    private String tailNumber;
    /**
     * -1 when the key is absent, both from this initializer and as the optInt fallback in the
     * constructor.
     */
    private int expType = -1;
    private int codeState;
    private String mobile;
    private String cabinetPosition;
    private String city;
    private String realWaybillCode;
    private String mailNo;
    private String dataSourceStr;
    private String dataSource;
    private String logisticsDetail;
    private String arriveTime;
    private String cardDisappearTime;
    private String cardUpdateTime;
    private boolean verifyComplete;
    private String expressId;
    /** The recommendation card this item stands for, set when a guide item is ignored. */
    private String cardId;

    /**
     * Tests the text against localized phrases in a fixed order and returns the first hit, so text
     * containing both the first and second phrase yields 1. Every step uses contains except the
     * refusal step, which needs an exact match with one of two phrases. Null or empty text matches
     * nothing and gives 10.
     */
    private int parseStatusFromText(String text) {
        if (!TextUtils.isEmpty(text) && text.contains(AppContextProvider.getContext().getResources().getString(R.string.expressinfo_standby))) {
            return 1;
        }
        if (!TextUtils.isEmpty(text) && text.contains(AppContextProvider.getContext().getResources().getString(R.string.expressinfo_deliver))) {
            return 2;
        }
        if (!TextUtils.isEmpty(text) && text.contains(AppContextProvider.getContext().getResources().getString(R.string.expressinfo_transport))) {
            return 3;
        }
        if (!TextUtils.isEmpty(text) && text.contains(AppContextProvider.getContext().getResources().getString(R.string.expressinfo_collected))) {
            return 4;
        }
        if (!TextUtils.isEmpty(text) && text.contains(AppContextProvider.getContext().getResources().getString(R.string.expressinfo_received))) {
            return 5;
        }
        if (!TextUtils.isEmpty(text) && text.contains(AppContextProvider.getContext().getResources().getString(R.string.expressinfo_ordered))) {
            return 6;
        }
        if (!TextUtils.isEmpty(text) && text.contains(AppContextProvider.getContext().getResources().getString(R.string.expressinfo_signed))) {
            return 7;
        }
        if (TextUtils.equals(text, AppContextProvider.getContext().getResources().getString(R.string.expressinfo_refused_type_1)) || TextUtils.equals(text, AppContextProvider.getContext().getResources().getString(R.string.expressinfo_refused_type_2))) {
            return 8;
        }
        if (!TextUtils.isEmpty(text) && text.contains(AppContextProvider.getContext().getResources().getString(R.string.expressinfo_error))) {
            return 9;
        }
        return 10;
    }

    /**
     * Codes must match exactly, case included; the same numbers as the text parser come back,
     * except that the unknown case differs (6 here, 10 there).
     */
    private int parseStatusCode(String statusCode) {
        if (TextUtils.equals("AGENT_SIGN", statusCode)) {
            return 1;
        }
        if (TextUtils.equals("DELIVERING", statusCode)) {
            return 2;
        }
        if (TextUtils.equals("TRANSPORT", statusCode)) {
            return 3;
        }
        if (TextUtils.equals("ACCEPT", statusCode)) {
            return 4;
        }
        if (TextUtils.equals("CONSIGN", statusCode)) {
            return 5;
        }
        if (TextUtils.equals("CREATE", statusCode)) {
            return 6;
        }
        if (TextUtils.equals("SIGN", statusCode)) {
            return 7;
        }
        if (TextUtils.equals("REJECT", statusCode)) {
            return 8;
        }
        if (TextUtils.equals("FAILED", statusCode)) {
            return 9;
        }
        if (TextUtils.equals("NO_INFORMATION", statusCode)) {
            return 10;
        }
        // Unrecognized codes are treated like CREATE
        return 6;
    }

    public int getCardType() {
        return this.cardType;
    }

    /**
     * Prefers cardUpdateTime when it is non-empty and otherwise returns lastModifyTime, which may
     * be null or empty.
     */
    @Nullable
    public String getLastModifyTime() {
        AppLog.debugLegacy("ExpressInfo", "getLastModifyTime: mUpdateTime = " + this.cardUpdateTime + ", lastModifyTime = " + this.lastModifyTime);
        if (!TextUtils.isEmpty(this.cardUpdateTime)) {
            return this.cardUpdateTime;
        }
        return this.lastModifyTime;
    }

    public String getCpCode() {
        return this.cpCode;
    }

    public boolean isVerifyComplete() {
        return verifyComplete;
    }

    /**
     * Returns false for any record whose verifyComplete flag is off, whatever its times; all time
     * strings are read as epoch milliseconds and compared with System.currentTimeMillis.
     */
    public boolean needsAutoRemoval() {
        if (!this.verifyComplete) {
            return false;
        }
        try {
            long currentTime = System.currentTimeMillis();
            AppLog.debugLegacy("ExpressInfo", "checkNeedRemoveAuto: mDisapperTime = " + this.cardDisappearTime + ", mUpdateTime = " + this.cardUpdateTime + ", lastModifyTime = " + this.lastModifyTime);
            // An explicit disappear time wins: the card goes once the clock reaches it, and no
            // status rule applies.
            if (!TextUtils.isEmpty(this.cardDisappearTime)) {
                long disapperTime = Long.parseLong(this.cardDisappearTime);
                AppLog.debugLegacy("ExpressInfo", "checkNeedRemoveAuto: disapperTime = " + disapperTime);
                if (currentTime - disapperTime >= 0) {
                    return true;
                }
                return false;
            }
            // The base time is cardUpdateTime, else lastModifyTime, else 0; with 0 the age is the
            // whole clock value, so every threshold below is exceeded and the result is true.
            long parseLong = 0;
            if (!TextUtils.isEmpty(this.cardUpdateTime)) {
                parseLong = Long.parseLong(this.cardUpdateTime);
            } else if (!TextUtils.isEmpty(this.lastModifyTime)) {
                parseLong = Long.parseLong(this.lastModifyTime);
            }
            // Status 7 expires after 12 hours when BaseUtils.isAssistantSupported is true and
            // after 24 hours otherwise, status 8 after 1 hour, and every other status after 72
            // hours. Example: status 8 with an update time two hours old gives an age of 7,200,000
            // ms, above 3,600,000, so true.
            if (this.statusInteger == 7) {
                if (BaseUtils.isAssistantSupported(BaseModuleApplication.getApplication())) {
                    if (currentTime - parseLong > 43200000L) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (currentTime - parseLong > 86400000L) {
                    return true;
                } else {
                    return false;
                }
            } else if (this.statusInteger != 8) {
                return currentTime - parseLong > 259200000L;
            } else {
                if (currentTime - parseLong > 3600000L) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            // A time string that is not a whole number makes Long.parseLong throw, which lands
            // here and keeps the card.
            AppLog.debugLegacyWithThrowable("ExpressInfo", "parser lastModifyTime error:", e);
            return false;
        }
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getMailNo() {
        return this.mailNo;
    }

    public String getContentText() {
        return this.contentText;
    }

    public String getStatus() {
        return this.status;
    }

    public String getDataSource() {
        return this.dataSource;
    }

    public String getArriveTime() {
        return this.arriveTime;
    }

    public String getCabinetPosition() {
        return this.cabinetPosition;
    }

    public String getCity() {
        return this.city;
    }

    public String getLogisticsDetail() {
        return this.logisticsDetail;
    }

    public String getMobile() {
        return this.mobile;
    }

    public int getCodeState() {
        return this.codeState;
    }

    public String getCompany() {
        return this.company;
    }

    public String getRealWaybillCode() {
        return this.realWaybillCode;
    }

    public boolean isOnlyFengChao() {
        return this.isOnlyFengChao;
    }

    public String getSecretKey() {
        return this.secretKey;
    }

    public String getDataSourceStr() {
        return this.dataSourceStr;
    }

    public JSONObject getSourceJsonObj() {
        return this.sourceJsonObj;
    }

    public int getExpType() {
        return this.expType;
    }

    public String getTailNumber() {
        return this.tailNumber;
    }

    public String getExpressId() {
        return this.expressId;
    }

    public String toString() {
        return "ExpressInfo{verifyComplete=" + this.verifyComplete + ", cardType=" + this.cardType + ", contentText='" + this.contentText + '\'' + ", status='" + this.status + '\'' + ", statusCode='" + this.statusCode + '\'' + ", statusInteger=" + this.statusInteger + ", cpCode='" + this.cpCode + '\'' + ", fetchCode='" + this.fetchCode + '\'' + ", mailNo='" + this.mailNo + '\'' + ", realWaybillCode='" + this.realWaybillCode + '\'' + ", company='" + this.company + '\'' + ", codeState=" + this.codeState + ", isOnlyFengChao=" + this.isOnlyFengChao + ", lastModifyTime='" + this.lastModifyTime + '\'' + ", lastDesc='" + this.lastDesc + '\'' + ", dataSource='" + this.dataSource + '\'' + ", mobile='" + this.mobile + '\'' + ", cabinetPosition='" + this.cabinetPosition + '\'' + ", city='" + this.city + '\'' + ", dataSourceStr='" + this.dataSourceStr + '\'' + ", sourceJsonObj=" + this.sourceJsonObj + ", secretKey='" + this.secretKey + '\'' + ", receiveOrSend=" + this.expType + ", logisticsDetail=" + this.logisticsDetail + ", tailNumber=" + this.tailNumber + ", cardDisappearTime=" + this.cardDisappearTime + ", cardUpdateTime=" + this.cardUpdateTime + ", arriveTime=" + this.arriveTime + "}";
    }

    /**
     * Leaves every field at its initializer; only setMailNo and setCardId can fill it afterwards.
     */
    public ExpressInfo() {
    }

    /**
     * A null object throws on the first read; the catch logs it and leaves every field at its
     * initial value, such as expType -1 and cardType 0.
     */
    public ExpressInfo(JSONObject jsonObject) {
        try {
            this.verifyComplete = jsonObject.optBoolean("verifyComplete");
            this.cardType = jsonObject.optInt("cardType");
            this.expType = jsonObject.optInt("expType", -1);
            this.mailNo = jsonObject.optString("mailNo");
            this.realWaybillCode = jsonObject.optString("realWaybillCode");
            this.contentText = jsonObject.optString("contentText");
            this.status = jsonObject.optString("status");
            this.cpCode = jsonObject.optString("cpCode");
            this.dataSource = jsonObject.optString("dataSource");
            this.dataSourceStr = jsonObject.optString("dataSourceStr");
            this.mobile = jsonObject.optString("mobile");
            this.codeState = jsonObject.optInt("codeState");
            this.fetchCode = jsonObject.optString("fetchCode");
            this.isOnlyFengChao = jsonObject.optBoolean("isOnlyFengChao");
            this.lastModifyTime = jsonObject.optString("lastModifyTime", null);
            this.lastDesc = jsonObject.optString("lastDesc");
            this.cabinetPosition = jsonObject.optString("cabinetPosition");
            this.city = jsonObject.optString("city");
            this.secretKey = jsonObject.optString("secretKey");
            this.statusCode = jsonObject.optString("statusCode", "");
            this.logisticsDetail = jsonObject.optString("logisticsDetail");
            this.tailNumber = jsonObject.optString("tailNumber");
            this.arriveTime = jsonObject.optString("arriveTime");
            this.cardUpdateTime = jsonObject.optString("cardUpdateTime", null);
            this.cardDisappearTime = jsonObject.optString("cardDisappearTime", null);
            this.expressId = jsonObject.optString("id", "");
            // statusCode falls back to an empty string, so the text parser is used both when the
            // key is missing and when it is blank.
            if (TextUtils.isEmpty(this.statusCode)) {
                this.statusInteger = parseStatusFromText(this.status);
            } else {
                this.statusInteger = parseStatusCode(this.statusCode);
            }
            // These two assignments run after status parsing, so an exception thrown there leaves
            // sourceJsonObj and company null.
            this.sourceJsonObj = jsonObject;
            this.company = jsonObject.optString("company");
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("ExpressPkgStatusInfo", "ExpressPkgStatusInfo: e = ", e);
        }
    }

    public int getStatusInteger() {
        return this.statusInteger;
    }

    /** The pickup code of a received parcel. */
    public String getCode() {
        return this.fetchCode;
    }

    /** A guide item (card type 2) stands for an express service the user has not subscribed to. */
    public boolean isSubscribed() {
        return this.cardType != 2;
    }

    public String getCardId() {
        return this.cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
