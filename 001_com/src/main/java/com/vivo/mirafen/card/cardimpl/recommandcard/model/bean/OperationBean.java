/*
 * Holds one operation card, whose payload is one of four typed sections (ST, CR, SR, MC) read from
 * the JSON keys named in the @SerializedName annotations, with operationType telling which section
 * applies. The section getters double as the only writers of operationID, so getOperationID
 * returns a value only after the matching getter has run. Validity is judged only for the MC type,
 * by the length of the morning news list. isEquals and hashCode both work on the type plus the
 * four sections.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.morningnews.MorningNewsBean;
import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.recommendcard.RecommendCardFYBean;
import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.selecttopic.model.bean.SelectTopic;
import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.topnews.TopNewsBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.log.AppLog;

import org.json.JSONObject;

/**
 * 描述 : 运营卡片数据
 */
public class OperationBean extends RecommandCardInfo {
    public static final String TAG = "OperationBean";
    /**
     * Type codes compared against operationType; of these, only OPERATION_TYPE_MC changes
     * behaviour in this class, in isCardInfoInvalid.
     */
    public static final String OPERATION_TYPE_ST = "ST";
    public static final String OPERATION_TYPE_CR = "CR";
    public static final String OPERATION_TYPE_SR = "SR";
    public static final String OPERATION_TYPE_MC = "MC";
    /**
     * 运营卡片类型ST、CR、SR、MC
     */
    private String operationType;

    @SerializedName(value = "recMorningTimeLimit")
    private int recMorningTimeLimit;

    @SerializedName(value = "ST")
    private SelectTopic selectTopic;

    @SerializedName(value = "CR")
    private RecommendCardFYBean recommendCard;

    @SerializedName(value = "SR")
    private List<TopNewsBean> topNewsCard;

    @SerializedName(value = "MC")
    private List<MorningNewsBean> morningNewsCard;

    /**
     * Not filled from JSON here; it stays null until one of the section getters sets it, and each
     * later getter call overwrites it.
     */
    private String operationID;

    public long requestTime;

    /**
     * Left empty, so the JSON passed in is ignored; the sections arrive through the annotated
     * fields or the setters instead.
     */
    @Override
    public void parseCardInfo(JSONObject data) {

    }

    @Override
    public int getTopSort() {
        return 0;
    }

    /**
     * 检查卡片是否需要自主移除
     */
    @Override
    public boolean checkNeedRemoveAuto() {
        return false;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return false;
    }

    @Override
    public int getRecommendCardType() {
        // Fixed card type code shared by every operation card, whatever operationType holds.
        return 1015;
    }

    public void setRecommendCardFYBean(RecommendCardFYBean recommendCard) {
        this.recommendCard = recommendCard;
    }

    /**
     * Also sets operationID to the card's op id as text, e.g. an op id of 42 gives "42"; a null
     * section leaves operationID as it was.
     */
    public RecommendCardFYBean getRecommendCardFYBean() {
        if(recommendCard != null) {
            operationID =  String.valueOf(recommendCard.getOpId());
        }
        return recommendCard;
    }

    public void setTopNewsCard(List<TopNewsBean> topNewsCard) {
        this.topNewsCard = topNewsCard;
    }

    /**
     * Exposes only the first list entry and sets operationID to its article number; a null or
     * empty list returns null and leaves operationID unchanged.
     */
    public TopNewsBean getTopNewsCard() {
        if(topNewsCard != null && topNewsCard.size() > 0) {
            operationID = topNewsCard.get(0).getArticleNo();
        }

        return topNewsCard == null || topNewsCard.size() == 0?null:topNewsCard.get(0);
    }

    public void setMorningNewsCard(List<MorningNewsBean> morningNewsCard) {
        this.morningNewsCard = morningNewsCard;
    }

    /**
     * With at least five entries operationID becomes today's date as eight digits (year, month,
     * day); a list of exactly four passes isCardInfoInvalid but leaves operationID unchanged.
     */
    public List<MorningNewsBean> getMorningNewsCard() {
        if(morningNewsCard != null && morningNewsCard.size() >= 5) {
            operationID = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        }
        return morningNewsCard;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    /**
     * Sets operationID from the topic's operation id, e.g. 7 becomes "7"; a null topic leaves it
     * as it was.
     */
    public SelectTopic getSelectTopic() {
        if(selectTopic != null) {
            operationID =  String.valueOf(selectTopic.getOperationId());
        }
        return selectTopic;
    }

    /**
     * Reflects whichever section getter ran last, or null if none has run.
     */
    public String getOperationID() {
        return operationID;
    }

    public void setSelectTopic(SelectTopic selectTopic) {
        this.selectTopic = selectTopic;
    }

    /**
     * Only MC cards can be invalid: a null list or one with fewer than four items, e.g. three,
     * returns true; every other type, including a null operationType, returns false.
     */
    @Override
    public boolean isCardInfoInvalid() {
        boolean ret;
        if(TextUtils.equals(operationType, OPERATION_TYPE_MC)) {
            ret = morningNewsCard == null || morningNewsCard.size() < 4;
        } else {
            ret = false;
        }
        AppLog.debugLegacy(TAG,"isCardInfoInvalid" + ret);
        return ret;
    }

    public int getRecMorningTimeLimit() {
        return recMorningTimeLimit;
    }

    public void setRecMorningTimeLimit(int recMorningTimeLimit) {
        this.recMorningTimeLimit = recMorningTimeLimit;
    }

    @Override
    public String toString() {
        // The morning news list is printed as its size only, so a long list does not flood the
        // log.
        return "OperationBean{" +
                "operationType='" + operationType + '\'' +
                ", recMorningTimeLimit=" + recMorningTimeLimit +
                ", selectTopic=" + selectTopic +
                ", recommendCard=" + recommendCard +
                ", topNewsCard=" + topNewsCard +
                ", morningNewsCard=" + (morningNewsCard != null ? morningNewsCard.size() : null) +
                '}';
    }

    /**
     * A separate method rather than an equals override, so callers must call it by name; it
     * ignores recMorningTimeLimit, operationID and requestTime.
     */
    public boolean isEquals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OperationBean operationBean = (OperationBean) o;
        return Objects.equals(operationType, operationBean.operationType) &&
                Objects.equals(selectTopic, operationBean.selectTopic) &&
                Objects.equals(recommendCard, operationBean.recommendCard) &&
                Objects.equals(topNewsCard, operationBean.topNewsCard) &&
                Objects.equals(morningNewsCard, operationBean.morningNewsCard);
    }

    /**
     * Hashes the same five fields that isEquals compares, so beans that isEquals matches get the
     * same hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(operationType, selectTopic,  recommendCard,  topNewsCard,  morningNewsCard);
    }

    @Override
    public long getEventStartTime() {
        return 0;
    }


}
