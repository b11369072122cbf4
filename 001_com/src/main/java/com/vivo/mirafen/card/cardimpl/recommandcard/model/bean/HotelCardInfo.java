/*
 * Holds one hotel-stay recommendation card. parseCardInfo reads the name, address, phone, stay
 * times, source tags, jump links and app or quick URLs from JSON, and updateCardInfo runs the base
 * update and then reparses. It reports card type 1007, top sort 0 and assistant-model origin, and
 * never marks itself invalid. checkNeedRemoveAuto builds an expiry instant in the Asia/Shanghai
 * zone from checkInTime or checkOutTime, chosen by whether the system supports the assistant, and
 * removes the card once that instant has passed. Two source-check methods classify the order from
 * its source and msgBusiness fields.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import com.google.gson.reflect.TypeToken;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.util.GsonUtils;
import com.vivo.mirafen.widgetcard.R;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.AppLog;

public class HotelCardInfo extends RecommandCardInfo {

    private static final String TAG = "jovicard_HotelCardInfo";

    private String hotelName;
    private String hotelAddress;
    private String hotelPhone;
    private long checkInTime;
    private long checkOutTime;
    private String source;
    private String id;
    private int cardSource;
    /**
     * Replaced only when the JSON carries a non-empty jump_link array, so it stays null until such
     * data arrives.
     */
    private List<JumpLink> jumpLink;
    public String msgBusiness;
    public String appUrl;
    public String quickUrl;

    /**
     * Position among hotel cards, set by callers through setIndexInHotelCards and never by the
     * parser.
     */
    private int indexInHotelsCards;

    private boolean isLocationAbroad;

    public HotelCardInfo() {
    }

    public HotelCardInfo(String cardId, String schema) {
        super(cardId, schema);
    }

    public HotelCardInfo(String cardId, JSONObject jsonData) {
        super(cardId, jsonData);
    }

    @Override
    public int getRecommendCardType() {
        return 1007;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public boolean checkNeedRemoveAuto() {

        // The current time and the expiry are both built in the same fixed zone, so the day
        // boundaries below fall on that zone's calendar days.
        Calendar calendarCurrentTime = TimeUtils.getCalendar(System.currentTimeMillis(), TimeZone.getTimeZone("Asia/Shanghai"));
        Calendar overTime;
        AppLog.info(TAG, "calendarCurrentTime.getTimeInMillis()=");
        if (BaseUtils.isAssistantSupported(BaseModuleApplication.getApplication())) { // 当前系统支持
            // 入住当天结束后自动消失
            overTime = TimeUtils.getCalendar(checkInTime, TimeZone.getTimeZone("Asia/Shanghai"));
            // On a lenient calendar, hour 24 rolls into 00:00 of the following day. A check-in at
            // 14:30 on day D therefore expires at 00:00 on day D+1. MILLISECOND is not reset here.
            overTime.set(Calendar.HOUR_OF_DAY, 24);
            overTime.set(Calendar.MINUTE, 0);
            overTime.set(Calendar.SECOND, 0);

        } else {
            // When a check-out time is known, the card lasts until noon of the check-out day. For
            // example, a check-out at 10:00 on day D+2 gives an expiry of 12:00 on day D+2.
            if (checkOutTime > 0) {
                overTime = TimeUtils.getCalendar(checkOutTime, TimeZone.getTimeZone("Asia/Shanghai"));
                overTime.set(Calendar.HOUR_OF_DAY, 12);
                overTime.set(Calendar.MINUTE, 0);
                overTime.set(Calendar.SECOND, 0);
            } else {
                // Without a check-out time, noon of the day after check-in is used: a check-in on
                // day D gives 12:00 on day D+1.
                overTime = TimeUtils.getCalendar(checkInTime, TimeZone.getTimeZone("Asia/Shanghai"));
                overTime.add(Calendar.DAY_OF_MONTH, 1);
                overTime.set(Calendar.HOUR_OF_DAY, 12);
                overTime.set(Calendar.MINUTE, 0);
                overTime.set(Calendar.SECOND, 0);
            }
        }

        AppLog.info(TAG, "overTime.getTimeInMillis()=");
        // The comparison is strictly less-than, so a current time equal to the expiry still keeps
        // the card.
        return overTime.getTimeInMillis() < calendarCurrentTime.getTimeInMillis();
    }

    public boolean isTongChengHotel() {
        // True when source equals the literal tag, or when msgBusiness equals the localized string
        // resource R.string.tongcheng, which is read through the app context.
        return "tongcheng".equals(getSource()) || BaseUtils.getStringById(AppContextProvider.getContext(), R.string.tongcheng).equals(msgBusiness);
    }

    /**
     * Unlike isTongChengHotel, this checks only the source field.
     */
    public boolean isTongChengNetHotelOrder() {
        return "tongcheng".equals(getSource());
    }

    public boolean getIsLocationAbroad() {
        return isLocationAbroad;
    }

    public String getId() {
        return id;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public String getHotelPhone() {
        return hotelPhone;
    }

    public long getCheckInTime() {
        return checkInTime;
    }

    public long getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(long checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCardSource() {
        return cardSource;
    }

    public List<JumpLink> getJumpLink() {
        return jumpLink;
    }

    @Override
    public long getEventStartTime() {
        return checkInTime;
    }

    public void setCheckInTime(long checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public void setHotelPhone(String hotelPhone) {
        this.hotelPhone = hotelPhone;
    }

    @Override
    public void parseCardInfo(JSONObject cardData) {
        try {
            // Name, address and phone change only when their keys are present and not JSON null.
            if (!cardData.isNull("hotel_name")) {
                hotelName = cardData.optString("hotel_name", "");
            }
            if (!cardData.isNull("hotel_address")) {
                hotelAddress = cardData.optString("hotel_address", "");
            }
            if (!cardData.isNull("hotel_phone")) {
                hotelPhone = cardData.optString("hotel_phone", "");
            }
            // source, both stay times and id are always overwritten, so missing keys reset them to
            // empty text or 0.
            source = cardData.optString("source", "");

            checkInTime = cardData.optLong("check_in_time");
            checkOutTime = cardData.optLong("check_out_time");
            id = cardData.optString("id");

            // card_source, msgBusiness, quickUrl and appUrl keep their old values when their keys
            // are absent.
            if (cardData.has("card_source")) {
                cardSource = cardData.optInt("card_source");
            }
            if (cardData.has("jump_link")) {
                JSONArray array = cardData.optJSONArray("jump_link");
                if (array != null && array.length() > 0) {
                    // The anonymous TypeToken keeps the List<JumpLink> element type for Gson,
                    // which a plain List.class would lose to erasure. An empty or missing array
                    // leaves the previous list in place.
                    Type listType = new TypeToken<List<JumpLink>>() {}.getType();
                    jumpLink = (List<JumpLink>) GsonUtils.fromJsonType(array.toString(), listType);
                }
            }
            if (cardData.has("msgBusiness")) {
                msgBusiness = cardData.optString("msgBusiness");
            }
            if (cardData.has("quickUrl")) {
                quickUrl = cardData.optString("quickUrl");
            }
            if (cardData.has("appUrl")) {
                appUrl = cardData.optString("appUrl");
            }
            // The flag is reset to false on every parse whose data lacks a boolean
            // isLocationAbroad value.
            isLocationAbroad = cardData.optBoolean("isLocationAbroad", false);
        } catch (Exception e) {
            // The failure is logged and ends parsing, and the fields assigned before it keep their
            // new values.
            AppLog.debugLegacyWithThrowable(TAG, "parseCardInfo error:", e);
        }

    }

    @Override
    public void updateCardInfo(JSONObject data) {
        super.updateCardInfo(data);
        parseCardInfo(data);
    }

    @Override
    public String toString() {
        return "HotelCardInfo{" +
                "hotelName='" + hotelName + '\'' +
                ", hotelAddress='" + hotelAddress + '\'' +
                ", hotelPhone='" + hotelPhone + '\'' +
                ", checkInTime=" + checkInTime +
                ", checkOutTime=" + checkOutTime +
                ", source='" + source + '\'' +
                ", id='" + id + '\'' +
                ", cardSource=" + cardSource +
                ", jumpLink=" + jumpLink +
                ", msgBusiness=" + msgBusiness +
                ", appUrl=" + appUrl +
                ", quickUrl=" + quickUrl +
                ", isLocationAbroad=" + isLocationAbroad +
                '}';
    }

    public int getIndexInHotelCards() {
        // Every read of the index is logged at debug level.
        AppLog.debugLegacy(TAG, "indexInHotelsCards = " + indexInHotelsCards);
        return indexInHotelsCards;
    }

    public void setIndexInHotelCards(int mIndexInHotelsCard) {
        this.indexInHotelsCards = mIndexInHotelsCard;
    }

}
