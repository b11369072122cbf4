/*
 * Carries one calendar event or note read from a JSON object whose keys (begin, end, time_zone,
 * event_id, note_id, account_name) are copied into fields. The account name decides the Type
 * label, and the begin time is what getEventStartTime reports.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import android.text.TextUtils;

import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;

import org.json.JSONObject;

public class CalendarNoteInfo extends RecommandCardInfo {
    private String title;
    private long startTime;
    private long endTime;
    private String timezone;
    private int eventId;
    private long noteId;
    private String accountName;
    /**
     * Holds NOTE or CALENDAR, as set by parseCardInfo or by setType.
     */
    private String Type;

    public CalendarNoteInfo(String key, JSONObject jsonObject) {
        super(key, jsonObject);
    }

    @Override
    public void parseCardInfo(JSONObject object) {
        try {
            title = object.optString("title");
            startTime = object.optLong("begin");
            endTime = object.optLong("end");
            timezone = object.optString("time_zone");
            eventId = object.optInt("event_id");
            // Read as an int and widened to the long field.
            noteId = object.optInt("note_id");
            accountName = object.optString("account_name");
            // Only the exact account "bbknotes" gives NOTE. Any other value gives CALENDAR,
            // including the empty string from a missing key.
            if (TextUtils.equals(accountName,"bbknotes")) {
                Type = "NOTE";
            } else {
                Type = "CALENDAR";
            }
        } catch (Exception e) {
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public long getNoteId() {
        return noteId;
    }

    public void setNoteId(long noteId) {
        this.noteId = noteId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Only the superclass update runs; this override does no parsing of its own.
     */
    @Override
    public void updateCardInfo(JSONObject object) {
        super.updateCardInfo(object);
    }

    @Override
    public boolean checkNeedRemoveAuto() {
        return false;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    @Override
    public int getCardType() {
        return 1008;
    }

    @Override
    public long getEventStartTime() {
        return startTime;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return false;
    }
}
