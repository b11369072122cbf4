/*
 * Card model for an assistant calendar event or note. parseCardInfo fills it from a JSON object,
 * and updateCardInfo refreshes it by letting the base class handle the JSON first and then parsing
 * every field here again. A missing title, description, location or meeting URL, or one holding
 * the text "null", is replaced so views get a default title or an empty string.
 * checkNeedRemoveAuto decides expiry from the start and end times, and getCompareStartTime gives
 * the sort time, moving all-day and ongoing multi-day events to the end of a day. Equality and
 * hashing rely only on recommendCardId from the base class.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.log.AppLog;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.widgetcard.R;

import java.util.Calendar;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 日程便签数据类
 */
public class JoviCalendarNoteInfo extends RecommandCardInfo {

    /**
     * allDay value that marks an all-day event, the same 1 that getCompareStartTime tests as a
     * literal.
     */
    public static int ALL_DAY = 1;
    public static int CALENDAR_SUPPORT_CROSS_TIMEZONE_VERSION = 1;
    private static final String TAG = "JoviCalendarNoteInfo";
    /**
     * 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    private static final long MORE_THAN_BEGIN_TIME = 30 * 60 * 1000;
    private String title;

    /**
     * Epoch milliseconds read from "begin"; 0 when the key is absent.
     */
    private long startTime;

    /**
     * Epoch milliseconds read from "end"; 0 when the key is absent, which checkNeedRemoveAuto
     * treats as having no end.
     */
    private long endTime;

    private String timezone;

    /**
     * 日程id
     */
    private long eventId;

    /**
     * 便签id
     */
    private long noteId;
    /**
     * 创建者类型
     */
    private int creatorType;
    /**
     * 事件的描述
     */
    private String description;

    /**
     * 类型：NOTE/CALENDAR
     */
    private String type;
    /**
     * 事件的地址
     */
    private String location;

    /**
     * 账户名
     */
    private String accountName;
    /**
     * 日程颜色
     */
    private int calendarColor;

    /**
     * 会议地址
     */
    private String meetingUrl;

    /**
     * 是否为会议
     */
    private int meetingStatus;

    private int allDay;
    /**
     * 创建时间
     */
    private Long createTime;
    /**
     * Read from "version", defaulting to 0.
     */
    private int version;

    public JoviCalendarNoteInfo() {
    }

    public JoviCalendarNoteInfo(String cardId, String cardInfo) {
        super(cardId, cardInfo);
    }

    public JoviCalendarNoteInfo(String cardId, JSONObject cardJson) {
        super(cardId, cardJson);
    }


    @Override
    public void parseCardInfo(JSONObject infoJson) {
        try {
            // The opt* getters return an empty string or 0 for absent keys instead of throwing, so
            // a partial JSON still sets every field, using defaults where keys are missing.
            title = infoJson.optString("title");
            startTime = infoJson.optLong("begin");
            endTime = infoJson.optLong("end");
            timezone = infoJson.optString("time_zone");
            eventId = infoJson.optLong("event_id");
            noteId = infoJson.optLong("note_id");
            accountName = infoJson.optString("account_name");
            description = infoJson.optString("description");
            location = infoJson.optString("location");
            meetingStatus = infoJson.optInt("meetingStatus");
            meetingUrl = infoJson.optString("meetingUrl");
            creatorType = infoJson.optInt("creatorType");
            version = infoJson.optInt("version", 0);
            // The account name alone decides the kind: one specific account value gives NOTE, and
            // anything else, including an empty name, gives CALENDAR.
            if (TextUtils.equals(accountName, "bbknotes")) {
                type = "NOTE";
            } else {
                type = "CALENDAR";
            }
            // A JSON null can arrive here as the text "null", so it is handled like an empty title
            // and replaced with the default title resource.
            if (TextUtils.isEmpty(title) || "null".equalsIgnoreCase(title)) {
                title = BaseModuleApplication.getApplication().getResources().getString(R.string.jovi_calendar_note_info_title_default);
            }
            // Same handling without a resource: these fields become empty strings rather than
            // "null".
            if (TextUtils.isEmpty(description) || "null".equalsIgnoreCase(description)) {
                description = "";
            }
            if (TextUtils.isEmpty(location) || "null".equalsIgnoreCase(location)) {
                location = "";
            }
            if (TextUtils.isEmpty(meetingUrl) || "null".equalsIgnoreCase(meetingUrl)) {
                meetingUrl = "";
            }
            calendarColor = infoJson.optInt("calendar_color");
            allDay = infoJson.optInt("all_day");
            // optLong's result is boxed into Long, so after parsing createTime is 0 rather than
            // null, even when the key is absent.
            createTime = infoJson.optLong("createTime");
        } catch (Exception e) {
            // The exception is logged and not rethrown, so fields assigned before the failure keep
            // their new values and the rest keep their earlier ones.
            AppLog.errorWithThrowable(TAG, "parseCardInfo error, ", e);
        }
    }

    @Override
    public void updateCardInfo(JSONObject infoJson) {
        // After the base class runs, every field here is assigned again from the same JSON, so a
        // key missing from the update falls back to its opt default instead of keeping the old
        // value.
        super.updateCardInfo(infoJson);
        parseCardInfo(infoJson);
    }

    @Override
    public int getRecommendCardType() {
        return 1008;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    /**
     * 判断是否需要自动移除卡片
     *
     * @return 是否需要移除
     */
    @Override
    public boolean checkNeedRemoveAuto() {
        if (BaseUtils.isAssistantSupported(BaseModuleApplication.getApplication())) {
            // With a real range (end set and different from start), the card expires once end has
            // passed. For a point event (end 0 or equal to start), it expires once more than 30
            // minutes have passed since start, so a 10:00 start with no end is removed after
            // 10:30.
            if (this.endTime != 0 && this.startTime != this.endTime) {
                return this.endTime <= System.currentTimeMillis();
            } else {
                return System.currentTimeMillis() - this.startTime > MORE_THAN_BEGIN_TIME;
            }
        } else {
            // Without assistant support only the end counts, so an end of 0 makes this return
            // true.
            return this.endTime <= System.currentTimeMillis();
        }
    }

    @Override
    public boolean isCardInfoInvalid() {
        return false;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
    }

    public String getLocation() {
        return location;
    }

    @Override
    public long getEventStartTime() {
        // Returns the raw parsed start, without the all-day or multi-day adjustment that
        // getCompareStartTime applies.
        return startTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getCalendarColor() {
        return calendarColor;
    }

    public void setCalendarColor(int calendarColor) {
        this.calendarColor = calendarColor;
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

    public int getCreatorType() {
        return creatorType;
    }

    public void setCreatorType(int creatorType) {
        this.creatorType = creatorType;
    }

    public int getAllDay() {
        return allDay;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getMeetingUrl() {
        return meetingUrl;
    }

    public void setMeetingUrl(String meetingUrl) {
        this.meetingUrl = meetingUrl;
    }

    public int getMeetingStatus() {
        return meetingStatus;
    }

    public void setMeetingStatus(int meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    @Override
    @NonNull
    public String toString() {
        return "JoviCalendarNoteInfo {" +
                "title: " + this.title +
                ", begin: " + this.startTime +
                ", end: " + this.endTime +
                ", timeZone: " + this.timezone +
                ", description: " + this.description +
                ", cardId: " + this.recommendCardId +
                ", calendarColor:" + this.calendarColor +
                ", creatorType: " + this.creatorType +
                ", meetingUrl: " + this.meetingUrl +
                ", meetingStatus : " + this.meetingStatus +
                ", allDay = " + this.allDay +
                ", location : " + this.location +
                ", createTime : " + this.createTime +
                ", version : " + this.version +
                '}';
    }

    /**
     * 获取比较开始时间
     *
     * @return 卡片开始时间
     */
    public long getCompareStartTime() {
        // getInstance uses the device's default time zone, so "end of day" is local to the device
        // and ignores the timezone field.
        Calendar calendar = Calendar.getInstance();
        //全天日程
        if (allDay == 1) {
            // An all-day event sorts at 23:59:59.999 of its start day, placing it after that day's
            // timed events.
            calendar.setTimeInMillis(startTime);
            setEndOfDay(calendar);
            return calendar.getTimeInMillis();
        } else if (!DateTimeUtils.isSameDay(startTime, endTime)) {
            //跨天日程
            long todayTimeMillis = System.currentTimeMillis();
            // A multi-day event already in progress on a day after its start sorts at the end of
            // today. For example, one that began yesterday at 20:00 and ends tomorrow sorts at
            // today's 23:59:59.999, while before it starts or on its first day it keeps its start.
            if (!DateTimeUtils.isSameDay(startTime, todayTimeMillis) && todayTimeMillis >= startTime) {
                calendar.setTimeInMillis(todayTimeMillis);
                setEndOfDay(calendar);
                return calendar.getTimeInMillis();
            }
        }
        // Reached by single-day timed events and by multi-day events that are not yet past their
        // first day.
        return startTime;
    }

    private void setEndOfDay(Calendar calendar) {
        // Leaves the date unchanged and sets the time to the last millisecond of that day.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        JoviCalendarNoteInfo info = (JoviCalendarNoteInfo) obj;
        // Only the card id is compared, so two objects with the same id but different titles are
        // equal; recommendCardId on this object must be non-null.
        return recommendCardId.equals(info.recommendCardId);
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, matching equals.
        return Objects.hash(recommendCardId);
    }
}
