/*
 * Holds one hotel booking shown as a recommendation card, filled from a JSON object and checked by
 * the card list for expiry. updateCardInfo runs the base update and then parseCardInfo, so the
 * hotel fields are assigned last. checkNeedRemoveAuto works out a cutoff in the Asia/Shanghai zone
 * from the check-in or check-out time, and reports the card as expired once the current time is
 * past it. The other overrides return fixed values, and getEventStartTime exposes the check-in
 * time.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import com.google.gson.reflect.TypeToken;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardApplication;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.util.GsonUtils;
import com.vivo.hiboard.log.core.HiLogger;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotelCardInfo extends RecommandCardInfo {

    private static final String TAG = "jovicard_HotelCardInfo";
    private String hotelName;
    private String hotelAddress;
    private String hotelPhone;
    /**
     * Epoch milliseconds as read by optLong; 0 when the key is missing, and getEventStartTime then
     * reports 0 as the start.
     */
    private long checkInTime;
    /**
     * Epoch milliseconds; 0 means no check-out was given, which sends checkNeedRemoveAuto to the
     * check-in-plus-one-day rule on non-pad devices.
     */
    private long checkOutTime;
    private String source;
    private String id;
    private int cardSource;
    /**
     * Stays null until a non-empty jump_link array has been parsed.
     */
    private List<JumpLink> jumpLink;

    public HotelCardInfo() {
    }

    public HotelCardInfo(String srcName, String cardId) {
        super(srcName, cardId);
    }

    public HotelCardInfo(String srcName, JSONObject jsonObject) {
        super(srcName, jsonObject);
    }

    @Override
    public void updateCardInfo(JSONObject jsonObject) {
        // The base update runs before parseCardInfo, so the hotel-specific fields are written
        // after it.
        super.updateCardInfo(jsonObject);
        parseCardInfo(jsonObject);
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    /**
     * The cutoff depends on device and data. On a pad it is the end of the check-in day, and
     * checkOutTime is ignored. Otherwise, with a check-out time it is noon of the check-out day,
     * and without one it is noon of the day after check-in. Example on a non-pad device: a
     * check-out at 09:30 gives a cutoff of 12:00 that day, so the card is kept at 11:59 and
     * removed at 12:01. A check-in at 22:00 with no check-out gives 12:00 the next day.
     */
    @Override
    public boolean checkNeedRemoveAuto() {
        boolean needRemove = false;
        // The fixed zone decides which wall-clock noon or midnight the cutoff falls on, whatever
        // zone the device is set to.
        Calendar calendarCurrentTime = TimeUtils.getCalendar(System.currentTimeMillis(),
                TimeZone.getTimeZone("Asia/Shanghai"));
        HiLogger.info(TAG, "calendarCurrentTime.getTimeInMillis()=");

        Calendar calendarOverTime;
        if (BaseUtils.isPad(JoviCardApplication.getApplication())) {
            //订单时间的一天
            calendarOverTime = TimeUtils.getCalendar(checkInTime,
                    TimeZone.getTimeZone("Asia/Shanghai"));
            // With Calendar's default lenient handling, hour 24 rolls over to midnight at the
            // start of the following day, which is the end of the check-in day.
            calendarOverTime.set(Calendar.HOUR_OF_DAY, 24);
            calendarOverTime.set(Calendar.MINUTE, 0);
            calendarOverTime.set(Calendar.SECOND, 0);
        } else if (checkOutTime > 0) {
            calendarOverTime = TimeUtils.getCalendar(checkOutTime,
                    TimeZone.getTimeZone("Asia/Shanghai"));
            //离店日当天中午12点消失
            calendarOverTime.set(Calendar.HOUR_OF_DAY, 12);
            calendarOverTime.set(Calendar.MINUTE, 0);
            calendarOverTime.set(Calendar.SECOND, 0);
        } else {
            //checkInTime + 1
            calendarOverTime = TimeUtils.getCalendar(checkInTime,
                    TimeZone.getTimeZone("Asia/Shanghai"));
            //入住日次日中午12点消失
            calendarOverTime.add(Calendar.DAY_OF_MONTH, 1);
            // Noon is set after the one-day add, and add carries month and year boundaries. So a
            // check-in on the last day of a month gives noon on the first of the next month.
            calendarOverTime.set(Calendar.HOUR_OF_DAY, 12);
            calendarOverTime.set(Calendar.MINUTE, 0);
            calendarOverTime.set(Calendar.SECOND, 0);
        }
        HiLogger.info(TAG, "overTime.getTimeInMillis()=");

        // The test is strictly earlier than now, so a cutoff equal to the current millisecond
        // keeps the card until the next check.
        if (calendarOverTime.getTimeInMillis() < calendarCurrentTime.getTimeInMillis()) {
            needRemove = true;
        }
        return needRemove;
    }

    @Override
    public void parseCardInfo(JSONObject jsonObject) {
        try {
            // The three hotel text fields are assigned only when the key is present and not JSON
            // null, so an update that omits them keeps the previous values instead of blanking
            // them.
            if (!jsonObject.isNull("hotel_name")) {
                hotelName = jsonObject.optString("hotel_name", "");
            }
            if (!jsonObject.isNull("hotel_address")) {
                hotelAddress = jsonObject.optString("hotel_address", "");
            }
            if (!jsonObject.isNull("hotel_phone")) {
                hotelPhone = jsonObject.optString("hotel_phone", "");
            }
            // Unlike the hotel text fields, these are always overwritten: a missing source or id
            // becomes "", and missing times become 0.
            source = jsonObject.optString("source", "");
            checkInTime = jsonObject.optLong("check_in_time");
            checkOutTime = jsonObject.optLong("check_out_time");
            id = jsonObject.optString("id");
            if (jsonObject.has("card_source")) {
                cardSource = jsonObject.optInt("card_source");
            }
            // jump_link is replaced only by a non-empty array; an empty or non-array value leaves
            // the earlier list in place. Gson needs the TypeToken subclass to keep the
            // List<JumpLink> element type at run time.
            if (jsonObject.has("jump_link")) {
                JSONArray links = jsonObject.optJSONArray("jump_link");
                if (links != null && links.length() > 0) {
                    jumpLink = GsonUtils.fromJson(
                            links.toString(), new TypeToken<List<JumpLink>>() {
                            }.getType());
                }
            }
        } catch (Exception e) {
            // Any parse failure is logged and swallowed. Fields assigned before the failure keep
            // their new values, and the rest stay unchanged.
            HiLogger.error(TAG, "parseCardInfo error:" + e);
        }
    }

    public int getCardSource() {
        return cardSource;
    }

    public List<JumpLink> getJumpLink() {
        return jumpLink;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public String getHotelPhone() {
        return hotelPhone;
    }

    public void setHotelPhone(String hotelPhone) {
        this.hotelPhone = hotelPhone;
    }

    public long getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(long checkInTime) {
        this.checkInTime = checkInTime;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public long getEventStartTime() {
        return checkInTime;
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
                '}';
    }

    @Override
    public int getCardType() {
        return 1007;
    }

    @Override
    public boolean isCardInfoInvalid() {
        // Hotel cards are never reported invalid; within this class, only checkNeedRemoveAuto
        // decides when the card goes.
        return false;
    }

    @Override
    public int getTopSort() {
        return 0;
    }
}
