/*
 * Abstract base for recommendation card data, where a card is identified by its card id together
 * with its schema string and keeps the raw JSON it was built from. Subclasses fill their own
 * fields in parseCardInfo, which both data constructors call, and supply the card type, validity,
 * sort order and start time. The is…Info predicates classify a card by comparing its schema with
 * fixed strings.
 */
package com.vivo.hiboard.card.recommandcard;

import android.text.TextUtils;

import com.vivo.mirafen.basemvvm.BaseBean;
import log.Logger;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RecommandCardInfo extends BaseBean {
    /**
     * 卡片id
     */
    protected String cardId;
    /**
     * schema协议
     */
    private String schema;
    protected String notifyType;
    protected String listpos;
    protected boolean isExpressCardInfoInvalid = false;
    /**
     * 卡片数据源
     */
    private String originalDataStr;

    public RecommandCardInfo() {
    }

    /**
     * The string is parsed first. Only when it is valid JSON is it kept as originalDataStr and
     * passed to parseCardInfo; on a JSONException both steps are skipped and originalDataStr stays
     * null. Because parseCardInfo runs inside this constructor, any subclass field with an
     * explicit initializer is assigned again after it returns.
     */
    public RecommandCardInfo(String schema, String originalDataStr) {
        this.schema = schema;
        try {
            JSONObject jsonObject = new JSONObject(originalDataStr);

            this.originalDataStr = originalDataStr;
            parseCardInfo(jsonObject);
        } catch (JSONException e) {
            Logger.error("RecommandCardInfo", "parse info error", e);
        }
    }

    /**
     * Unlike the string constructor, this one calls parseCardInfo even when jsonObject is null, so
     * subclasses must accept null. In that case originalDataStr is left null.
     */
    public RecommandCardInfo(String schema, JSONObject jsonObject) {
        this.schema = schema;
        parseCardInfo(jsonObject);
        if (jsonObject != null) {
            this.originalDataStr = jsonObject.toString();
        }
    }

    /**
     * Only the stored raw JSON is replaced; parseCardInfo is not called, so parsed fields keep
     * their earlier values. A null argument leaves the old string in place.
     */
    public void updateCardInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.originalDataStr = jsonObject.toString();
        }
    }

    public abstract void parseCardInfo(JSONObject jsonObject);

    public abstract int getCardType();

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Hashes exactly the two fields that equals compares, so equal cards share a hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(cardId,schema);
    }

    /**
     * Two cards are equal only when they have the same runtime class, the same card id and the
     * same schema, with two nulls counting as a match. Other fields such as notifyType and listpos
     * play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if(this==obj){
            return true;
        }
        if(obj==null || getClass()!=obj.getClass()){
            return false;
        }
        RecommandCardInfo info=(RecommandCardInfo) obj;
        return TextUtils.equals(cardId,info.cardId) && Objects.equals(schema,info.schema);
    }

    @Override
    public String toString() {
        return "RecommandCardInfo{" +
                "cardId='" + cardId + '\'' +
                ", schema='" + schema + '\'' +
                ", notifyType='" + notifyType + '\'' +
                '}';
    }

    /**
     * 是否为官方的快递卡
     */
    public boolean isOfficialExpressInfo() {
        // The schema must be non-null here because equals is called on it. The checks below that
        // use TextUtils.equals return false for a null schema instead.
        return getSchema().equals("OFFICIAL_EXPRESS");
    }


    /**
     * 是否为晨报卡片
     */
    public boolean isMorningNewsInfo() {
        return getSchema().equals("OPERATION");
    }

    /**
     * 是否为多时会议卡片
     */
    public boolean isMulMeetingInfo() {
        return getSchema().equals("mul_meeting");
    }

    /**
     * 是否为会议卡片
     */
    public boolean isMeetingInfo() {
        return getSchema().equals("MEETING");
    }

    /**
     * 是否为jovi日程卡片
     */
    public boolean isJoviCalendarNoteInfo() {
        return TextUtils.equals("SCHEDULE", getSchema());
    }

    /**
     * 是否为jovi多时日程卡片
     */
    public boolean isMultiJoviCalendarNoteInfo() {
        return TextUtils.equals("MULTI_SCHEDULE", getSchema());
    }

    /**
     * 是否为电影卡片
     */
    public boolean isFilmInfo() {
        return getSchema().equals("FILM");
    }

    public boolean isHotelInfo() {
        return getSchema().equals("HOTEL");
    }

    public boolean isExpressInfo(){
        return TextUtils.equals(getSchema(), "EXPRESS_MAIN");
    }

    public boolean isTrainInfo(){
        return TextUtils.equals(getSchema(), "TRAIN");
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }


    public abstract boolean isFromJoviAssistantModel();

    /**
     * 数据是否有效
     *
     * @return true/无效、false/有效
     */
    public abstract boolean isCardInfoInvalid();

    public abstract boolean checkNeedRemoveAuto();

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public String getListpos() {
        return listpos;
    }

    public void setListpos(String listpos) {
        this.listpos = listpos;
    }

    public String getOriginalDataStr() {
        return originalDataStr;
    }

    public abstract int getTopSort();

    public abstract long getEventStartTime();
}
