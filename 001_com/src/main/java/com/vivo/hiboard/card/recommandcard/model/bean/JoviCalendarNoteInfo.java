/*
 * Card for a single calendar event or note, filled from a JSON object and checked by the card list
 * for expiry. updateCardInfo runs the base update and then parseCardInfo. parseCardInfo reads
 * times and text, replaces empty or "null" titles and descriptions, and derives the type from the
 * account name. checkNeedRemoveAuto compares the current time with the end time, or, on a pad with
 * no end time, with the start time plus 30 seconds. Equality and hashing use only cardId.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import android.text.TextUtils;

import com.vivo.mirafen.BaseApplication;
import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardApplication;
import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.log.core.HiLogger;

import java.util.Objects;

import org.json.JSONObject;

public class JoviCalendarNoteInfo extends RecommandCardInfo {

    private static final String TAG = "JoviCalendarNoteInfo";
    /**
     * 30 seconds in milliseconds; used only on a pad when no end time is set.
     */
    private static final long MORE_THAN_BEGIN_TIME = 30 * 1000;
    private String title;
    private long startTime;
    private long endTime;
    private String timezone;
    private long eventId;
    private long noteId;
    private String accountName;
    /**
     * Derived during parsing, never read from JSON: "NOTE" for the bbknotes account, "CALENDAR"
     * otherwise.
     */
    private String type;
    private int calendarColor;
    private String description;

    public JoviCalendarNoteInfo(String srcName, String cardId) {
        super(srcName, cardId);
    }

    public JoviCalendarNoteInfo(String srcName, JSONObject jsonObject) {
        super(srcName, jsonObject);
    }

    @Override
    public void updateCardInfo(JSONObject jsonObject) {
        super.updateCardInfo(jsonObject);
        parseCardInfo(jsonObject);
    }

    @Override
    public void parseCardInfo(JSONObject jsonObject) {
        try {
            // optString and optLong return "" and 0 for missing keys, so a sparse update clears
            // these fields instead of keeping the old values.
            title = jsonObject.optString("title");
            startTime = jsonObject.optLong("begin");
            endTime = jsonObject.optLong("end");
            timezone = jsonObject.optString("time_zone");
            eventId = jsonObject.optLong("event_id");
            noteId = jsonObject.optLong("note_id");
            accountName = jsonObject.optString("account_name");
            description = jsonObject.optString("description");

            if (TextUtils.equals(accountName, "bbknotes")) {
                type = "NOTE";
            } else {
                type = "CALENDAR";
            }

            // The text "null" is treated like a missing value, since optString turns a JSON null
            // into that string. Such titles fall back to the default resource string.
            if (TextUtils.isEmpty(title) || "null".equalsIgnoreCase(title)) {
                title = BaseApplication.getApplication().getResources()
                        .getString(R.string.jovi_calendar_note_info_title_default);
            }
            // Descriptions get no default text; an empty or "null" one becomes "".
            if (TextUtils.isEmpty(description) || "null".equalsIgnoreCase(description)) {
                description = "";
            }

            calendarColor = jsonObject.optInt("calendar_color");
        } catch (Exception e) {
            // Failures are logged at debug level only. Fields assigned before the exception keep
            // their new values.
            HiLogger.debug(TAG, "parseCardInfo error, ", e);
        }
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    /**
     * Example on a pad with endTime 0 and startTime at 10:00:00: the card stays until 10:00:30 and
     * is removed from 10:00:30.001. With an endTime set, removal happens once now reaches it, the
     * boundary included. On other devices endTime alone decides, so an endTime of 0 is removed on
     * the first check.
     */
    @Override
    public boolean checkNeedRemoveAuto() {
        boolean needRemove = false;
        if (BaseUtils.isPad(JoviCardApplication.getApplication())) {
            // 平板
            if (endTime != 0) {
                needRemove = (endTime) <= System.currentTimeMillis();
            } else {
                needRemove = (System.currentTimeMillis() - startTime) > MORE_THAN_BEGIN_TIME;
            }
        } else {
            needRemove = (endTime) <= System.currentTimeMillis();
        }
        return needRemove;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        JoviCalendarNoteInfo item = (JoviCalendarNoteInfo) o;
        // Two entries with the same cardId are equal even if their title or times differ. hashCode
        // matches this by hashing cardId alone.
        return cardId.equals(item.cardId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cardId);
    }

    @Override
    public String toString() {
        return "JoviCalendarNoteInfo {"
                + "title: " + title
                + ", begin: " + startTime
                + ", end: " + endTime
                + ", timeZone: " + timezone
                + ", description: " + description
                + ", cardId: " + cardId
                + ", calendarColor:" + calendarColor
                + "}";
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

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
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
        return type;
    }

    @Override
    public long getEventStartTime() {
        // startTime serves as the event start; it is 0 when no begin value was parsed.
        return startTime;
    }

    public int getCalendarColor() {
        return calendarColor;
    }

    public void setCalendarColor(int calendarColor) {
        this.calendarColor = calendarColor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
    }

    @Override
    public int getCardType() {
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
}
