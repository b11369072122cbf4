/*
 * Abstract base for recommendation card data, identified by its schema plus recommendCardId.
 * Subclasses parse the service JSON in parseCardInfo and supply start time, sort weight, type and
 * validity. The base keeps the raw JSON text, optional service and extra JSON objects, and schema
 * checks that tell card kinds apart. equals and hashCode use only the class, id and schema, so
 * objects with different payloads but the same identity count as one card in sets, maps and list
 * diffs.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard;

import android.text.TextUtils;

import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.IotRecommendCardInfo;

import app.log.AppLog;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RecommandCardInfo extends ICardInfo {
    /**
     * Stored as a string; it stays "-1" until setListpos assigns a position.
     */
    protected String listpos = "-1";
    protected String notifyType;
    private String schema;
    protected String recommendCardId;
    protected boolean isExpressCardInfoInvalid = false;
    private String originalDataStr;
    private JSONObject serviceDataJSONObject;
    private JSONObject extraDataJSONObject;

    /**
     * Only this constructor sets the card form to 2; the other constructors do not call it.
     */
    public RecommandCardInfo() {
        setCardForm(2);
    }

    public RecommandCardInfo(String schema, JSONObject serviceData) {
        this.schema = schema;
        // parseCardInfo runs inside the superclass constructor and may receive null, so
        // implementations must accept null. Any subclass field with an initializer is set again
        // after parseCardInfo returns.
        parseCardInfo(serviceData);
        if (serviceData != null) {
            originalDataStr = serviceData.toString();
        }
    }

    /**
     * Keeps the given JSON objects without parsing; parseCardInfo is not called, so subclass
     * fields stay at their defaults.
     */
    public RecommandCardInfo(String schema, JSONObject serviceData, JSONObject serviceDataJSONObject, JSONObject extraDataJSONObject) {
        this.schema = schema;
        if (serviceData != null) {
            originalDataStr = serviceData.toString();
        }
        if (serviceDataJSONObject != null) {
            this.serviceDataJSONObject = serviceDataJSONObject;
        }
        if (extraDataJSONObject != null) {
            this.extraDataJSONObject = extraDataJSONObject;
        }
    }

    public RecommandCardInfo(String schema, String cardInfoStr) {
        this.schema = schema;
        // originalDataStr is set only after the text parses. On a JSONException the error is
        // logged, and both the raw text and the parsed fields stay unset.
        try {
            JSONObject cardInfoJson = new JSONObject(cardInfoStr);
            originalDataStr = cardInfoStr;
            parseCardInfo(cardInfoJson);
        } catch (JSONException e) {
            AppLog.errorWithThrowable("RecommandCardInfo", "parse info error", e);
        }
    }

    /**
     * Refreshes only the raw text: the parsed fields are not recomputed, and a null argument keeps
     * the old text.
     */
    public void updateCardInfo(JSONObject serviceData) {
        if (serviceData != null) {
            originalDataStr = serviceData.toString();
        }
    }

    /**
     * Each argument replaces its stored object only when non-null, so null cannot clear an earlier
     * value.
     */
    public void updateExtraInfo(JSONObject serviceData, JSONObject extraData) {
        if (serviceData != null) {
            serviceDataJSONObject = serviceData;
        }
        if (extraData != null) {
            extraDataJSONObject = extraData;
        }
    }

    public String getNotifyType() {
        return notifyType;
    }
    public abstract void parseCardInfo(JSONObject object);

    public abstract boolean isFromJoviAssistantModel();

    public String joviAssistantModelNewChannelSchema() {
        return "CardUIData";
    }

    public String getListpos() {
        return listpos;
    }

    public String getRecommendCardId() {
        return recommendCardId;
    }

    public String getSchema() {
        return schema;
    }

    public String getOriginalDataStr() {
        return originalDataStr;
    }

    public JSONObject getServiceData() {
        return serviceDataJSONObject;
    }

    public JSONObject getExtraData() {
        return extraDataJSONObject;
    }

    public void setListpos(String mListpos) {
        this.listpos = mListpos;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setRecommendCardId(String mRecommendCardId) {
        this.recommendCardId = mRecommendCardId;
    }

    @Override
    public String toString() {
        // Includes the full raw and JSON payloads, so the string can be long.
        return "RecommandCardInfo{" +
                "cardId='" + recommendCardId + "'" +
                ", schema='" + schema + "'" +
                ", notifyType='" + notifyType + "'" +
                ", listpos='" + listpos + "'" +
                ", originalDataStr='" + originalDataStr + "'" +
                ", serviceDataJSONObject='" + serviceDataJSONObject + "'" +
                ", extraDataJSONObject='" + extraDataJSONObject + "'" +
                ", isExpressCardInfoInvalid=" + isExpressCardInfoInvalid +
                '}';
    }

    /**
     * 该卡片对应的事件开始时间
     */
    public abstract long getEventStartTime();

    /**
     * 该卡片的排序权重
     */
    public abstract int getTopSort();

    /**
     * 推荐卡片类型
     */
    public abstract int getRecommendCardType();

    /**
     * 卡片是否需要自动消失
     */
    public abstract boolean checkNeedRemoveAuto();

    /**
     * 卡片内容是否无效
     */
    public abstract boolean isCardInfoInvalid();

    public boolean isExpressInfo() {
        return TextUtils.equals(getSchema(), "EXPRESS_MAIN");
    }

    public boolean isOfficialExpressInfo() {
        return TextUtils.equals(getSchema(), "OFFICIAL_EXPRESS");
    }

    public boolean isMeetingInfo() {
        return TextUtils.equals(getSchema(), "MEETING");
    }

    public boolean isHotelInfo() {
        return TextUtils.equals(getSchema(), "HOTEL");
    }

    public boolean isTrainInfo() {
        return TextUtils.equals(getSchema(), "TRAIN");
    }

    public boolean isFilmInfo() {
        return TextUtils.equals(getSchema(), "FILM");
    }

    public boolean isPerformanceInfo() {
        return TextUtils.equals(getSchema(), "PERFORMANCE");
    }

    public boolean isExpressGuideInfo() {
        // A narrower check than isExpressInfo: the same EXPRESS_MAIN schema plus the card id
        // EXPRESS_MAIN_2.
        return TextUtils.equals(getSchema(), "EXPRESS_MAIN") && TextUtils.equals(getRecommendCardId(), "EXPRESS_MAIN_2");
    }

    public boolean isAntForestGuideInfo() {
        return TextUtils.equals(getSchema(), "ACCOUNT_BINDING") && TextUtils.equals(getRecommendCardId(), "ant_forest");
    }

    public boolean isNorsabex2GudieInfo() {
        return TextUtils.equals(getSchema(), "ACCOUNT_BINDING") && TextUtils.equals(getRecommendCardId(), "norsabex");
    }

    public boolean isParkingWidgetDynamicGuideInfo() {
        return TextUtils.equals("PARKING_WIDGET_DYNAMIC_GUIDE", getSchema());

    }

    public boolean isParkingWidgetGuideInfo() {
        return TextUtils.equals("PARKING_WIDGET_GUIDE", getSchema());
    }

    public boolean isJoviCalendarNoteInfo() {
        return TextUtils.equals("SCHEDULE",getSchema());
    }

    public boolean isMultiJoviCalendarNoteInfo() {
        return TextUtils.equals("MULTI_SCHEDULE",getSchema());
    }

    public boolean isScheduleGuideInfo() {
        return TextUtils.equals("SCHEDULE_GUIDE",getSchema());
    }

    public boolean isThirdBluetoothAuthorizationInfo() {
        // Only IotRecommendCardInfo is asked, so every other subclass answers false.
        if(this instanceof IotRecommendCardInfo){
            return ((IotRecommendCardInfo) this).isThirdBluetoothAuthorizationType();
        }else {
            return false;
        }
    }

    public boolean isMorningNewsInfo(){
        return TextUtils.equals(getSchema(),"OPERATION");
    }

    public boolean isMulMeetingInfo(){
        return TextUtils.equals(getSchema(),"mul_meeting");
    }

    public boolean isNorsabex2CardInfo(){
        return TextUtils.equals(getSchema(),"UME2");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Using getClass rather than instanceof means two different subclasses never compare
        // equal, even with the same id and schema.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        RecommandCardInfo cardInfo = (RecommandCardInfo) object;

        // TextUtils.equals and Objects.equals both treat two nulls as equal, so cards with no id
        // and no schema match each other.
        return TextUtils.equals(recommendCardId, cardInfo.recommendCardId)
                && Objects.equals(schema, cardInfo.schema);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals. Changing schema or recommendCardId through the
        // setters while the object is in a hash-based collection changes its hash.
        return Objects.hash(recommendCardId, schema);
    }

}
