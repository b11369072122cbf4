/*
 * Holds a train-trip recommendation card whose fields parseCardInfo reads from a JSON object,
 * keyed by the public constants declared here. It reports card type 1027 and top sort 2, does not
 * claim assistant-model origin, and never marks itself invalid. getEventStartTime returns the
 * departure time. checkNeedRemoveAuto decides removal from removeTime together with the shared
 * ChinaRailwayDataManager state. The card's index in the train card list is not parsed and is set
 * from outside.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.traincard.ChinaRailwayDataManager;

import org.json.JSONObject;

public class GuoTieTrainBean extends RecommandCardInfo {

    public static final String REMOVE_TIME = "removeTime"; //卡片主动销毁的timestamp
    public static final String TRAIN_NO = "trainNo";
    public static final String DEPARTURE_TIME = "departureTime";
    public static final String DEPARTURE_STATION = "departureStation";
    public static final String DEPARTURE_CITY = "departureCity";
    public static final String VERSION = "version";

    private String trainNo;
    private long departureTime;
    private long removeTime;
    private String departureStation;
    private String departureCity;
    private int version;
    private int mIndexInTrainCards;

    public GuoTieTrainBean(String cardId, JSONObject cardData) {
        super(cardId, cardData);
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        long currentTime = System.currentTimeMillis();
        // A removeTime of 0, which optLong gives when the key is missing, turns the timed check
        // off; otherwise the card goes once the clock reaches removeTime. When
        // ChinaRailwayDataManager reports the assistant as authorized, the card is removed
        // regardless of time.
        if ((removeTime != 0 && currentTime >= removeTime) || ChinaRailwayDataManager.INSTANCE.isAssistantAuthorized()) {
            return true;
        }
        return false;
    }


    public String getTrainNo() {
        return trainNo;
    }

    public String getDepartureCity() {
        return departureCity;
    }

    public long getRemoveTime() {
        return removeTime;
    }

    public String getDepartureStation() {
        return departureStation;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public long getEventStartTime() {
        return departureTime;
    }

    @Override
    public void parseCardInfo(JSONObject cardData) {
        // A null object returns early and leaves every field as it was.
        if (cardData == null) {
            return;
        }
        // Every field below is overwritten, so missing keys reset strings to empty text and
        // numbers to 0. recommendCardId is replaced by the data's own cardId value.
        recommendCardId = cardData.optString("cardId");
        departureTime = cardData.optLong(DEPARTURE_TIME);
        trainNo = cardData.optString(TRAIN_NO);
        departureStation = cardData.optString(DEPARTURE_STATION);
        departureCity = cardData.optString(DEPARTURE_CITY);
        removeTime = cardData.optLong(REMOVE_TIME);
        version = cardData.optInt(VERSION);
    }


    @Override
    public String toString() {
        return "GuoTieTrainBean{" +
                "cardId='" + recommendCardId + '\'' +
                ", schema='" + getSchema() + '\'' +
                ", trainNo='" + trainNo + '\'' +
                ", departureTime='" + departureTime + '\'' +
                ", departureStation='" + departureStation + '\'' +
                ", notifyType='" + notifyType + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

    @Override
    public int getRecommendCardType() {
        return 1027;
    }

    @Override
    public int getTopSort() {
        return 2;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return false;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    /**
     * The index is never set by parseCardInfo; it holds whatever setIndexInTrainCards last stored,
     * 0 by default.
     */
    public int getIndexInTrainCards() {
        return mIndexInTrainCards;
    }

    public void setIndexInTrainCards(int mIndexInTrainCards) {
        this.mIndexInTrainCards = mIndexInTrainCards;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
