/*
 * Builds the display data for one recommendation card from a JSON object. The constructor stores
 * the schema and card id, then parseObject picks a branch by schema. That branch fills the title,
 * the times and the meeting state, plus a parsed card-info object for flight, train and schedule
 * input. The schedule branch replaces the schema with NOTE or CALENDAR, so getSchema, getTimeText,
 * equals and hashCode see the replaced value. The type label is resolved once after parsing, while
 * the time text is rebuilt on each getTimeText call and cached in a field that toString reads.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard;

import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.CalendarNoteInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.FlightRecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.TrainRecommandCardInfo;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;
import news.cards.RecommandCardConstants;

import org.json.JSONObject;

/**
 * 推荐卡数据对象<br>
 */
public class ScheduleInfo {

    private String title;
    private String timeText;
    private String typeLabel;
    private String schema;
    private String cardId;
    /**
     * Stays "-1" unless the meeting branch overwrites it, and only meeting labels read it.
     */
    private String state = "-1";
    /**
     * Read with optLong, so a missing key leaves 0; flight and train entries keep their times
     * inside cardInfo instead.
     */
    private long startTime;
    private long endTime;
    /**
     * Set only for flight, train and schedule input; getTimeText casts it back to the flight or
     * train type by schema.
     */
    private RecommandCardInfo cardInfo;

    /**
     * schema must be non-null, since parseObject switches on it and a switch on a null String
     * throws NullPointerException.
     */
    public ScheduleInfo(JSONObject jsonObject, String schema, String cardId) {
        this.schema = schema;
        this.cardId = cardId;
        parseObject(jsonObject);
    }

    /**
     * Never returns null: ("", "Shanghai") gives "Shanghai", and (null, null) gives "".
     */
    private String firstNonEmpty(String preferred, String fallback) {
        if (!TextUtils.isEmpty(preferred)) {
            return preferred;
        }
        return TextUtils.isEmpty(fallback) ? "" : fallback;
    }

    /**
     * Prefixes a non-empty value with " - " so a missing end part leaves no dangling dash:
     * "Beijing" becomes " - Beijing" and null becomes "".
     */
    private String withSeparator(String value) {
        return TextUtils.isEmpty(value) ? "" : " - " + value;
    }

    private void parseObject(JSONObject object) {
        // With null input every parsed field keeps its default and typeLabel stays null, because
        // the method returns before the label is resolved.
        if (object == null) {
            AppLog.info("ScheduleInfo", "object is null");
            return;
        }
        StringBuilder titleBuilder = new StringBuilder();
        // A schema matching no case leaves title, times and cardInfo unset but still gets an empty
        // type label below.
        switch (schema) {
            case "FLIGHT":
                FlightRecommandCardInfo flightRecommandCardInfo = new FlightRecommandCardInfo(schema, object);
                cardInfo = flightRecommandCardInfo;
                flightRecommandCardInfo.setRecommendCardId(cardId);
                String startAirport = firstNonEmpty(flightRecommandCardInfo.getStartAirport().getCityName(), flightRecommandCardInfo.getStartCity());
                // Prepends the city unless the airport name already begins with it: city
                // "Shanghai" with airport "Pudong" gives "ShanghaiPudong", while "Shanghai Pudong"
                // is kept as is. An empty city matches every name, so the airport name is then
                // used alone.
                String startName = !flightRecommandCardInfo.getStartAirport().getAirportName().startsWith(startAirport) ? startAirport + flightRecommandCardInfo.getStartAirport().getAirportName() : flightRecommandCardInfo.getStartAirport().getAirportName();
                String endAirport = firstNonEmpty(flightRecommandCardInfo.getEndAirport().getCityName(), flightRecommandCardInfo.getEndCity());
                String endName = !flightRecommandCardInfo.getEndAirport().getAirportName().startsWith(endAirport) ? endAirport + flightRecommandCardInfo.getEndAirport().getAirportName() : flightRecommandCardInfo.getEndAirport().getAirportName();
                // Joins flight number, start and end, e.g. "MU123·ShanghaiPudong -
                // BeijingCapital"; with an empty end name the title stops after the start name.
                title = titleBuilder.append(flightRecommandCardInfo.getFlightNo()).append("·").append(startName).append(withSeparator(endName)).toString();
                break;
            case "TRAIN":
                TrainRecommandCardInfo trainRecommandCardInfo = new TrainRecommandCardInfo(schema, object);
                cardInfo = trainRecommandCardInfo;
                trainRecommandCardInfo.setRecommendCardId(cardId);
                // Same shape as the flight title, e.g. "G1·Shanghai - Beijing", and it stops at
                // the start station when the end station is empty.
                title = titleBuilder.append(trainRecommandCardInfo.getTrainNo()).append("·")
                        .append(trainRecommandCardInfo.getStartStation())
                        .append(withSeparator(trainRecommandCardInfo.getEndStation())).toString();
                break;
            case "FILM":
                title = object.optString("movie_name");
                startTime = object.optLong("start_time");
                break;
            case "HOTEL":
                title = object.optString("hotel_name");
                startTime = object.optLong("check_in_time");
                endTime = object.optLong("check_out_time");
                break;
            case "MEETING":
                String topic = object.optString("topic");
                // Rewrites a bracketed prefix tag in the topic into a dot-joined form that matches
                // the "·" separator used in other titles.
                topic = topic.replace("【Examplecorp】", "Examplecorp·");
                title = topic;
                startTime = object.optLong("beginTime");
                endTime = object.optLong("endTime");
                // optInt yields 0 when the key is missing, so state becomes "0" rather than
                // keeping the "-1" default.
                this.state = String.valueOf(object.optInt("state"));
                break;
            case "SCHEDULE":
                CalendarNoteInfo calendarNoteInfo = new CalendarNoteInfo(schema, object);
                cardInfo = calendarNoteInfo;
                title = calendarNoteInfo.getTitle();
                startTime = calendarNoteInfo.getStartTime();
                endTime = calendarNoteInfo.getEndTime();
                // Any type other than NOTE, including null, maps to CALENDAR; from here on the
                // schema field no longer reads SCHEDULE.
                if ("NOTE".equals(calendarNoteInfo.getType())) {
                    schema = "NOTE";
                } else {
                    schema = "CALENDAR";
                }
                break;
        }
        // Runs after the switch so it sees the NOTE or CALENDAR schema and any meeting state set
        // above.
        typeLabel = resolveTypeLabel(schema, state);

    }

    /**
     * 根据schema获取指定类型的类型
     */
    public String resolveTypeLabel(String schema, String state) {
        // Looks up a localized label in app resources by schema. SCHEDULE has no case and gets "".
        // Only MEETING consults state, and it yields "" for any state other than the four
        // constants.
        String typeLabel;
        switch (schema) {
            case "NOTE":
                typeLabel = BaseModuleApplication.getApplication().getResources().getString(R.string.note);
                break;
            case "CALENDAR":
                typeLabel = BaseModuleApplication.getApplication().getResources().getString(R.string.calendar_card_title);
                break;
            case "MEETING":
                if (TextUtils.equals(state, RecommandCardConstants.STATE_NONE)) {
                    typeLabel = BaseModuleApplication.getApplication().getString(R.string.meeting);
                } else if (TextUtils.equals(state, RecommandCardConstants.STATE_ONE)) {
                    typeLabel = BaseModuleApplication.getApplication().getResources().getString(R.string.meeting_cancel);
                } else if (TextUtils.equals(state, RecommandCardConstants.STATE_TWO)) {
                    typeLabel = BaseModuleApplication.getApplication().getResources().getString(R.string.meeting_update);
                } else if (TextUtils.equals(state, RecommandCardConstants.STATE_THREE)) {
                    typeLabel = BaseModuleApplication.getApplication().getResources().getString(R.string.meeting_conflict);
                } else {
                    typeLabel = "";
                }
                break;
            case "FILM":
                typeLabel = BaseModuleApplication.getApplication().getResources().getString(R.string.film);
                break;
            case "HOTEL":
                typeLabel = BaseModuleApplication.getApplication().getResources().getString(R.string.hotel);
                break;
            case "FLIGHT":
                typeLabel = BaseModuleApplication.getApplication().getResources().getString(R.string.air_flight);
                break;
            case "TRAIN":
                typeLabel = BaseModuleApplication.getApplication().getResources().getString(R.string.train);
                break;
            default:
                typeLabel = "";
                break;

        }
        return typeLabel;
    }

    public String getSchema() {
        return schema;
    }

    /**
     * Recomputes on every call from the final schema and stores the result in timeText; a schema
     * with no case returns the previous value, which starts as null.
     */
    public String getTimeText() {
        StringBuilder timeBuilder = new StringBuilder();
        switch (schema) {
            case "MEETING":
            case "CALENDAR":
                timeText = DateTimeUtils.formatScheduleDateRange(BaseModuleApplication.getApplication(), startTime, endTime);
                break;
            case "FILM":
            case "NOTE":
                timeText = timeBuilder.append(DateTimeUtils.formatScheduleDateTime(BaseModuleApplication.getApplication(), startTime)).toString();
                break;
            case "HOTEL":
                timeText = DateTimeUtils.formatDayRange(BaseModuleApplication.getApplication(), startTime, endTime);
                break;
            case "FLIGHT":
                // The cast holds because parseObject stored a FlightRecommandCardInfo for this
                // schema.
                FlightRecommandCardInfo flightRecommandCardInfo = (FlightRecommandCardInfo) this.cardInfo;
                String arriveDayTime = flightRecommandCardInfo.getArriveTimeWithDate();
                // Produces date, a space, the departure time, then " - " and the arrival only when
                // the arrival text is non-empty.
                timeText = timeBuilder.append(flightRecommandCardInfo.getDataTime(true)).append(" ")
                        .append(flightRecommandCardInfo.getStartTime())
                        .append(withSeparator(arriveDayTime)).toString();
                break;
            case "TRAIN":
                TrainRecommandCardInfo trainRecommandCardInfo = (TrainRecommandCardInfo) this.cardInfo;
                String arriveDayTime1 = trainRecommandCardInfo.getArriveTimeWithDate();
                // Drops the arrival part when the end station is empty, keeping the time text in
                // step with a title that also stops at the start station.
                String arriveDay = TextUtils.isEmpty(trainRecommandCardInfo.getEndStation()) ? "" : arriveDayTime1;
                timeText = timeBuilder.append(trainRecommandCardInfo.getDataTime()).append(" ")
                        .append(trainRecommandCardInfo.getStartTime()).append(withSeparator(arriveDay)).toString();
                break;
        }
        return timeText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ScheduleInfo that = (ScheduleInfo) o;
        // Identity is schema plus cardId only, matching hashCode; title, times and state are
        // ignored, and a schedule entry compares by its NOTE or CALENDAR schema.
        if (schema != null ? !schema.equals(that.schema) : that.schema != null) {
            return false;
        }
        return cardId != null ? cardId.equals(that.cardId) : that.cardId == null;
    }

    public String getTitle() {
        return title;
    }

    public String getState() {
        return state;
    }

    public RecommandCardInfo getCardInfo() {
        return cardInfo;
    }

    @Override
    public int hashCode() {
        int result = schema != null ? schema.hashCode() : 0;
        // Combines the same two fields that equals compares with the usual multiplier 31, counting
        // null as 0.
        result = 31 * result + (cardId != null ? cardId.hashCode() : 0);
        return result;
    }

    public String getCardId() {
        return cardId;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    @Override
    public String toString() {
        // timeText shows as null here until getTimeText has run at least once.
        return "ScheduleInfo{" +
                "mScheduleTitle='" + title + '\'' +
                ", mScheduleTime=" + timeText +
                ", mScheduleSchema=" + schema +
                ", mScheduleCardId=" + cardId +
                ", mState=" + state +
                '}';
    }
}
