/*
 * Holds one operation card whose content comes in one of four shapes: a select topic, a recommend
 * card, a top-news list or a morning-news list. Each shape is bound to the JSON key that equals
 * its type code (ST, CR, SR or MC) through Gson's SerializedName, and operationType names the
 * shape that applies. parseCardInfo ignores its JSON, so content arrives through the setters or
 * through Gson. The content getters also write operationID as a side effect. getOperationID
 * therefore depends on which of those getters ran last, and it stays unset until one of them has
 * run with data present.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.card.recommandcard.operationcard.opType.morningnews.MorningNewsBean;
import com.vivo.mirafen.card.recommandcard.operationcard.opType.recommendcard.RecommendCardFYBean;
import com.vivo.hiboard.card.recommandcard.operationcard.opType.selecttopic.model.bean.SelectTopic;
import com.vivo.mirafen.card.recommandcard.operationcard.opType.topnews.TopNewsBean;
import com.vivo.hiboard.common.log.HiLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class OperationBean extends RecommandCardInfo {
    public static final String TAG = "OperationBean";

    public static final String OPERATION_TYPE_ST = "ST";
    public static final String OPERATION_TYPE_CR = "CR";
    public static final String OPERATION_TYPE_SR = "SR";
    public static final String OPERATION_TYPE_MC = "MC";

    private String operationType;
    /**
     * The serialized key is the same code that operationType holds, so a payload's field name and
     * its type value line up.
     */
    @SerializedName(OPERATION_TYPE_ST)
    private SelectTopic selectTopic;
    @SerializedName(OPERATION_TYPE_CR)
    private RecommendCardFYBean recommendCard;
    @SerializedName(OPERATION_TYPE_SR)
    private List<TopNewsBean> topNewsCard;
    @SerializedName(OPERATION_TYPE_MC)
    private List<MorningNewsBean> morningNewsCard;

    /**
     * No setter writes this. Only the content getters overwrite it, each with an id derived from
     * its own content.
     */
    private String operationID;
    public long requestTime;

    public OperationBean() {
        super();
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    /**
     * When a topic is present, its numeric operation id is stored as text in operationID before
     * returning. A null topic leaves operationID unchanged.
     */
    public SelectTopic getSelectTopic() {
        if (selectTopic != null) {
            operationID = String.valueOf(selectTopic.getOperationId());
        }
        return selectTopic;
    }

    public void setSelectTopic(SelectTopic selectTopic) {
        this.selectTopic = selectTopic;
    }

    public RecommendCardFYBean getRecommendCardFYBean() {
        if (recommendCard != null) {
            operationID = String.valueOf(recommendCard.getOpId());
        }
        return recommendCard;
    }

    public void setRecommendCardFYBean(RecommendCardFYBean card) {
        recommendCard = card;
    }

    /**
     * Only the first list element is exposed, and its article number becomes operationID. A null
     * or empty list returns null and leaves operationID as it was.
     */
    public TopNewsBean getTopNewsCard() {
        if (topNewsCard != null && topNewsCard.size() > 0) {
            operationID = topNewsCard.get(0).getArticleNo();
        }
        return (topNewsCard == null || topNewsCard.size() == 0) ? null : topNewsCard.get(0);
    }

    public void setTopNewsCard(List<TopNewsBean> card) {
        topNewsCard = card;
    }

    public String getOperationID() {
        return operationID;
    }

    public void setMorningNewsCard(List<MorningNewsBean> card) {
        morningNewsCard = card;
    }

    /**
     * With five or more items, operationID becomes today's date in the device's default zone, for
     * example "20240105" style yyyyMMdd text. With fewer items, the list is still returned but the
     * id is not touched. A four-item list therefore passes isCardInfoInvalid without setting an id
     * here.
     */
    public List<MorningNewsBean> getMorningNewsCard() {
        if (morningNewsCard != null && morningNewsCard.size() >= 5) {
            operationID = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        }
        return morningNewsCard;
    }

    /**
     * Intentionally empty: this card's fields are not read from the content JSON.
     */
    @Override
    public void parseCardInfo(final JSONObject contentObj) {
        // do nothing
    }

    @Override
    public int getCardType() {
        return 1015;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    /**
     * Only the MC type can be invalid, when its list is null or holds fewer than four items. Every
     * other type, including a null operationType, reports valid.
     */
    @Override
    public boolean isCardInfoInvalid() {
        boolean isInvalid = false;
        if (TextUtils.equals(operationType, OPERATION_TYPE_MC)) {
            if (morningNewsCard == null || morningNewsCard.size() < 4) {
                isInvalid = true;
            }
        }
        HiLogger.info(TAG, "isCardInfoInvalid" + isInvalid);
        return isInvalid;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return false;
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        return false;
    }

    @Override
    public long getEventStartTime() {
        return 0;
    }

    /**
     * The morning-news list is printed only as its size, with 0 for null.
     */
    @Override
    public String toString() {
        return "OperationBean{"
                + "operationType='"
                + operationType + '\''
                + ", selectTopic=" + selectTopic
                + ", recommendCard=" + recommendCard
                + ", topNewsCard=" + topNewsCard
                + ", morningNewsCard=" + (morningNewsCard != null ? morningNewsCard.size() : 0)
                + '}';
    }

    /**
     * Compares type and the four content fields and requires the exact same runtime class.
     * operationID, requestTime and inherited state are ignored, so two beans built from the same
     * content match even if different getters ran.
     */
    public boolean isEquals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OperationBean that = (OperationBean) o;
        return  Objects.equals(operationType, that.operationType)
                && Objects.equals(selectTopic, that.selectTopic)
                && Objects.equals(recommendCard, that.recommendCard)
                && Objects.equals(topNewsCard, that.topNewsCard)
                && Objects.equals(morningNewsCard, that.morningNewsCard);
    }

    /**
     * Hashes the same five fields that isEquals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(operationType, selectTopic, recommendCard, topNewsCard, morningNewsCard);
    }
}
