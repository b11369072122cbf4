/*
 * Holds a calendar-event or note card read from the JSON keys title, begin, end, time_zone,
 * event_id, note_id and account_name, and tags it as NOTE or CALENDAR by account name. Unlike the
 * other card classes here, getEventStartTime returns the parsed begin time; the remaining
 * overrides return fixed values.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import android.text.TextUtils;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import org.json.JSONObject;

public class CalendarNoteInfo extends RecommandCardInfo {
    // 卡片的标题
    private String title;
    // 卡片的开始时间
    private long startTime;
    // 卡片的结束时间
    private long endTime;
    // 卡片对应的timezone
    private String timezone;
    // calendar的卡片上报的对应的event_id
    private int eventId;
    // note的卡片上报的对应的note_id
    private long noteId;
    // 卡片的类型：note or calendar
    private String Type;
    // 卡片对应保存的账户名
    private String accountName;

    public CalendarNoteInfo(String cardId, JSONObject cardJson) {
        super(cardId, cardJson);
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return false;
    }

    @Override
    public void parseCardInfo(JSONObject cardJson) {
        // Exceptions are swallowed without logging. Missing keys leave the org.json defaults of ""
        // and 0.
        try {
            title = cardJson.optString("title");
            startTime = cardJson.optLong("begin");
            endTime = cardJson.optLong("end");
            timezone = cardJson.optString("time_zone");
            eventId = cardJson.optInt("event_id");
            // note_id is read as an int and widened into the long field; a missing key gives 0.
            noteId = cardJson.optInt("note_id");
            accountName = cardJson.optString("account_name");
            // Only the exact account name "bbknotes" gives NOTE. Any other name, an empty one
            // included, gives CALENDAR.
            if (TextUtils.equals(accountName, "bbknotes")) {
                Type = "NOTE";
            } else {
                Type = "CALENDAR";
            }
        } catch (Exception e) {
        }
    }

    public int getEventId() {
        return eventId;
    }

    public String getType() {
        return Type;
    }

    public long getNoteId() {
        return noteId;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Sets the same field that parseCardInfo derives from account_name, so a later parse
     * overwrites it.
     */
    public void setType(String type) {
        Type = type;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setNoteId(long noteId) {
        this.noteId = noteId;
    }

    /**
     * 更新卡片数据
     *
     * @param newInfo
     */
    @Override
    public void updateCardInfo(JSONObject newInfo) {
        // Only forwards to the base class and does not parse again here, unlike
        // AccountBindingInfo.updateCardInfo.
        super.updateCardInfo(newInfo);
    }

    /**
     * Returns the parsed begin value, or 0 when the key was missing.
     */
    @Override
    public long getEventStartTime() {
        return startTime;
    }

    @Override
    public int getRecommendCardType() {
        // Fixed type code for calendar and note cards.
        return 1008;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        return false;
    }

}
