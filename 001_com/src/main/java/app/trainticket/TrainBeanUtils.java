/*
 * Static helpers that turn train ticket data from the train SDK into display-ready values and
 * check that a ticket is complete. transformCrgecentTrainBean converts a base bean into a
 * CrgecentTrainBean, turning second timestamps into milliseconds, seeding the real timestamps with
 * the scheduled ones and deriving recognizeId and dataReport. The timestamp getters prefer a real
 * time over the scheduled one, and the formatters render those times as text in a given zone,
 * mostly Asia/Shanghai. isValidTrain and the Base64 helpers report missing data as numbered
 * exceptions through the ASSISTANT business wrapper, when one is available.
 */
package app.trainticket;

import static android.text.format.DateUtils.FORMAT_12HOUR;
import static android.text.format.DateUtils.FORMAT_24HOUR;
import static android.text.format.DateUtils.FORMAT_NO_YEAR;
import static android.text.format.DateUtils.FORMAT_NUMERIC_DATE;
import static android.text.format.DateUtils.FORMAT_SHOW_DATE;
import static android.text.format.DateUtils.FORMAT_SHOW_TIME;
import static android.text.format.DateUtils.FORMAT_SHOW_YEAR;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import app.business.BaseBusinessWrapper;
import app.business.BusinessWrapperFactory2;
import app.logging.LogUtils2;
import util.CalendarUtils2;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBaseBean;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TrainBeanUtils {

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TRAIN_BEAN_UTILS = "TrainBeanUtils";

    /**
     * Decodes a Base64 string into a String built with the platform default charset. Empty or null
     * input returns null and reports code 10 to the ASSISTANT wrapper if one exists. On API levels
     * below 26 the empty byte array is kept, so the result is "" rather than a decoded value.
     */
    public static String base64Decode(String str) {
        byte[] b = new byte[0];
        if (TextUtils.isEmpty(str)) {
            BaseBusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
            if (businessWrapper != null) {
                LogUtils2.debug(TRAIN_BEAN_UTILS, "base64Decode businessWrapper is null");
                businessWrapper.callbackException(10, null);
            }
            return null;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            b = Base64.getDecoder().decode(str);
        }
        return new String(b);
    }

    /**
     * Mirror of base64Decode: null or empty input returns null and reports code 9. Below API 26 it
     * returns "". Its null result for an empty travelId leaves recognizeId null in
     * transformCrgecentTrainBean.
     */
    public static String base64Encode(String str) {
        byte[] b = new byte[0];
        if (TextUtils.isEmpty(str)) {
            BaseBusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
            if (businessWrapper != null) {
                LogUtils2.debug(TRAIN_BEAN_UTILS, "base64Encode businessWrapper is null");
                businessWrapper.callbackException(9, null);
            }
            return null;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            b = Base64.getEncoder().encode(str.getBytes());
        }
        return new String(b);
    }

    /**
     * Formats a millisecond duration as hours and minutes, for example "2h30m". Hours are the
     * total hours and are not reduced by whole days, so a 25-hour trip shows as "25h". Zero or
     * negative input yields "", and any exception is logged and also gives "".
     */
    public static String convertTimeMillisToHourAndMins(long diffTime) {
        try {
            long day = diffTime / (1000 * 60 * 60 * 24);
            long hour = diffTime / (1000 * 60 * 60);
            // Minutes left after whole hours: total minutes less day*1440 less the extra hours
            // past full days. For 9,000,000 ms, day=0, hour=2 and minute=150-0-120=30, giving
            // "2h30m". For 90,000,000 ms, day=1, hour=25 and minute=1500-1440-60=0, so no minute
            // part is appended.
            long minute = diffTime / (1000 * 60) - day * 24 * 60 - (hour - day * 24) * 60;
            StringBuilder s = new StringBuilder();
            if (hour > 0) {
                s.append(Math.abs(hour));
                s.append("h");
            }
            if (minute > 0) {
                s.append(Math.abs(minute));
                s.append("m");
            }
            LogUtils2.debug(TRAIN_BEAN_UTILS, "convertTimeMillisToHourAndMins,diffTime = "
                    + diffTime
                    + ",day = "
                    + day
                    + ",hour = "
                    + hour
                    + ",minute = "
                    + minute
                    + ",stringBuilder = "
                    + s.toString());
            return s.toString();
        } catch (Exception e) {
            LogUtils2.error(TRAIN_BEAN_UTILS, "convertTimeMillisToHourAndMins,Exception:", e);
            return "";
        }
    }

    /**
     * Formats a time as if the device were in the zone timeZoneId, using DateUtils, which formats
     * in the default zone. A flags value of exactly FORMAT_SHOW_TIME gains the user's 12 or 24
     * hour setting. Exactly FORMAT_SHOW_DATE gains hide-year when compact is false and show-year
     * when it is true. Any other flags value is passed through unchanged.
     */
    public static String formatDateTime(Context context, long milliseconds, int flags,
            boolean compact, String timeZoneId) {
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
        LogUtils2.debug(TRAIN_BEAN_UTILS, "formatDateTime: timeZone = "
                + timeZone + ", tiemZoneId = " + timeZoneId);
        // For an unknown ID, TimeZone.getTimeZone returns GMT, whose ID differs from the one
        // requested. The fallback to the default zone then makes the offset shift below zero
        // rather than formatting in GMT.
        if (!TextUtils.equals(timeZone.getID(), timeZoneId)) {
            timeZone = TimeZone.getDefault();
        }
        TimeZone defaultTimeZone =TimeZone.getDefault();
        if (flags == FORMAT_SHOW_TIME) {
            if (DateFormat.is24HourFormat(context)) {
                flags |= FORMAT_24HOUR;
            } else {
                flags |= FORMAT_12HOUR;
            }
        } else if (flags == FORMAT_SHOW_DATE) {
            if (!compact) {
                // Hide the year.
                flags |= FORMAT_NO_YEAR;
            } else {
                // Show the year.
                flags |= FORMAT_SHOW_YEAR;
            }
        }
        // Shifting by the target offset minus the default offset makes DateUtils show the target
        // zone's wall clock. With the device on UTC and Asia/Shanghai at +8h, the instant is moved
        // 8 hours forward.
        return DateUtils.formatDateTime(context,
                milliseconds - defaultTimeZone.getOffset(milliseconds) + timeZone.getOffset(milliseconds),
                flags);
    }

    /**
     * Same zone shift and time flags as formatDateTime, but a plain FORMAT_SHOW_DATE request
     * becomes a numeric date. The year is left out when compact is false and included when it is
     * true.
     */
    public static String formatDateTimeCompact(Context context, long milliseconds, int flags,
            boolean compact, String timeZoneId) {
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
        LogUtils2.debug(TRAIN_BEAN_UTILS, "formatDateTime: timeZone = "
                + timeZone + ", tiemZoneId = " + timeZoneId);
        if (!TextUtils.equals(timeZone.getID(), timeZoneId)) {
            timeZone = TimeZone.getDefault();
        }
        TimeZone defaultTimeZone =TimeZone.getDefault();
        if (flags == FORMAT_SHOW_TIME) {
            if (DateFormat.is24HourFormat(context)) {
                flags |= FORMAT_24HOUR;
            } else {
                flags |= FORMAT_12HOUR;
            }
        } else if (flags == FORMAT_SHOW_DATE) {
            if (!compact) {
                // Numeric date without the year.
                flags |= FORMAT_NUMERIC_DATE;
                flags |= FORMAT_NO_YEAR;
            } else {
                // Numeric date with the year.
                flags |= FORMAT_NUMERIC_DATE;
                flags |= FORMAT_SHOW_YEAR;
            }
        }
        return DateUtils.formatDateTime(context,
                milliseconds - defaultTimeZone.getOffset(milliseconds) + timeZone.getOffset(milliseconds),
                flags);
    }

    /**
     * Returns the real arrival time when it is positive, otherwise the scheduled arrival when it
     * is positive, otherwise 0; a null bean also gives 0. Beans from transformCrgecentTrainBean
     * start with both fields equal, in milliseconds.
     */
    public static long getArrivalTimeStamp(CrgecentTrainBean trainBean) {
        if (trainBean == null) {
            return 0;
        }
        if (trainBean.realArrivalTimeStamp > 0) {
            return (trainBean.realArrivalTimeStamp);
        }
        if (trainBean.arrivalTime > 0) {
            return (trainBean.arrivalTime);
        }
        return 0;
    }
    /**
     * Same fallback order as getArrivalTimeStamp, applied to the real and scheduled departure
     * fields.
     */
    public static long getDepartureTimeStamp(CrgecentTrainBean trainBean) {
        if (trainBean == null) {
            return 0;
        }
        if (trainBean.realDepartureTimeStamp > 0) {
            return (trainBean.realDepartureTimeStamp);
        }
        if (trainBean.departureTime > 0) {
            return (trainBean.departureTime);
        }
        return 0;
    }
    /**
     * Reads the scheduled arrival field directly, with no null guard and no fallback to the real
     * time, so callers must pass a non-null bean.
     */
    public static long getArrivalTime(CrgecentTrainBean trainBean) {
        return trainBean.arrivalTime;
    }

    /**
     * Formats a timestamp as a Shanghai date. dataType 1 gives a textual date without the year
     * through formatDateTime. Any other value gives a numeric date with the year through
     * formatDateTimeCompact. A zero timestamp or an exception during formatting yields "".
     */
    public static String getMirafenTrainData(Context context, long timeStamp, int dataType) {
        if (timeStamp == 0) {
            LogUtils2.debug(TRAIN_BEAN_UTILS, "getMirafenTrainData: time is 0");
            return "";
        }

        try {
            if (1 == dataType) {
                return formatDateTime(context, timeStamp, DateUtils.FORMAT_SHOW_DATE, false,
                        "Asia/Shanghai");
            } else {
                return formatDateTimeCompact(context, timeStamp, DateUtils.FORMAT_SHOW_DATE, true,
                        "Asia/Shanghai");
            }
        } catch (Exception e) {
            LogUtils2.debug(TRAIN_BEAN_UTILS, "getMirafenTrainData: e = ", e);
        }
        return "";
    }

    /**
     * Hour-and-minute text of the departure time in the given zone, taken from
     * getDepartureTimeStamp, so a real time wins over the scheduled one. A null bean gives "".
     */
    public static String getTicketDepartureTime(CrgecentTrainBean trainBean, String timeZone) {
        if (trainBean == null) {
            return "";
        }
        String timeStr = CalendarUtils2.formatHourAndMinutes(
                TrainBeanUtils.getDepartureTimeStamp(trainBean), timeZone);
        LogUtils2.debug(TRAIN_BEAN_UTILS, "getTicketDepartureTime,timeStr = " + timeStr);
        return timeStr;
    }
    /**
     * Returns the scheduled departure directly; like getArrivalTime, it has no null guard.
     */
    public static long getDepartureTime(CrgecentTrainBean trainBean) {
        return trainBean.departureTime;
    }

    /**
     * Builds a departure date string in Shanghai time. When CalendarUtils2 reports that the raw
     * offsets differ, it first adds the zone's short display name and a newline, so a user in
     * another zone can see which zone the date belongs to. Either part is skipped when it comes
     * back empty, and a null bean gives "".
     */
    public static String getDifferentTimeZoneDateStr(Context context, CrgecentTrainBean trainBean) {
        if (trainBean == null) {
            return "";
        }
        StringBuilder str = new StringBuilder();
        TimeZone timeZone = CalendarUtils2.getShanghaiTimeZone();
        boolean isSameTimeZoneOffset = CalendarUtils2.isSameRawOffset(timeZone);
        if (!isSameTimeZoneOffset) {
            final String localizedName = timeZone.getDisplayName(false,
                    TimeZone.SHORT, Locale.getDefault());
            if (!TextUtils.isEmpty(localizedName)) {
                str.append(localizedName);
                str.append("\n");
            }
        }
        String trainDate = CalendarUtils2.formatDateRange(context, TrainBeanUtils.getDepartureTimeStamp(trainBean),
                timeZone);
        if (!TextUtils.isEmpty(trainDate)) {
            str.append(trainDate);
        }
        LogUtils2.debug(TRAIN_BEAN_UTILS, "getDifferentTimeZoneDateStr,ticketId = "
                + trainBean.recognizeId + ",value = " + str.toString());
        return str.toString();
    }

    /**
     * Arrival counterpart of getTicketDepartureTime, using getArrivalTimeStamp in the given zone.
     */
    public static String getTrainEndTimeStr(CrgecentTrainBean trainBean, String timeZone) {
        if (trainBean == null) {
            return "";
        }
        String timeStr = CalendarUtils2.formatHourAndMinutes(
                TrainBeanUtils.getArrivalTimeStamp(trainBean), timeZone);
        LogUtils2.debug(TRAIN_BEAN_UTILS, "getTrainEndTimeStr,timeStr = " + timeStr);
        return timeStr;
    }
    /**
     * Returns the real arrival field unguarded, with no fallback to the scheduled time.
     */
    public static long getRealArrivalTimeStamp(CrgecentTrainBean trainBean) {
        return trainBean.realArrivalTimeStamp;
    }

    /**
     * Joins carriage and seat for display: "- -" when both are empty and whichever one is present
     * when only one is. The 车 marker is inserted only when the carriage text lacks it, so carriage
     * "05" with seat "12A" gives "05车12A", and "05车" also gives "05车12A".
     */
    public static String getCarriageAndSeat(CrgecentTrainBean bean) {
        if (bean == null) {
            return "";
        }
        if (TextUtils.isEmpty(bean.carriageNumber) && TextUtils.isEmpty(bean.seatNumber)) {
            return "- -";
        }
        if (TextUtils.isEmpty(bean.carriageNumber)) {
            return bean.seatNumber;
        }
        if (TextUtils.isEmpty(bean.seatNumber)) {
            return bean.carriageNumber;
        }
        if (bean.carriageNumber.contains("车")) {
            return bean.carriageNumber + bean.seatNumber;
        }
        return bean.carriageNumber + "车" + bean.seatNumber;
    }
    /**
     * A train is valid only when it has a train number, both station names and nonzero departure
     * and arrival times, with departure strictly before arrival. The order of checks sets which
     * code (15 to 20) is reported to the ASSISTANT wrapper: only the first failing field is
     * reported, and only when a wrapper exists.
     */
    public static boolean isValidTrain(CrgecentTrainBean trainBean) {
        LogUtils2.debug(TRAIN_BEAN_UTILS, "isValidTrain");
        if (trainBean == null) {
            LogUtils2.debug(TRAIN_BEAN_UTILS, "isValidTrain : trainBean == null");
            return false;
        }
        try {
            BaseBusinessWrapper businessWrapper
                    = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
            if (businessWrapper != null && TextUtils.isEmpty(trainBean.trainNumber)) {
                businessWrapper.callbackException(15,
                        null);
                return false;
            }
            if (businessWrapper != null && TextUtils.isEmpty(trainBean.departureStationName)) {
                businessWrapper.callbackException(16, null);
                return false;
            }
            if (businessWrapper != null && trainBean.departureTime == 0) {
                businessWrapper.callbackException(17, null);
                return false;
            }
            if (businessWrapper != null && TextUtils.isEmpty(trainBean.arrivalStationName)) {
                businessWrapper.callbackException(18, null);
                return false;
            }
            if (businessWrapper != null && trainBean.arrivalTime == 0) {
                businessWrapper.callbackException(19, null);
                return false;
            }
            if (businessWrapper != null && trainBean.departureTime >= trainBean.arrivalTime) {
                businessWrapper.callbackException(20, null);
                return false;
            }
        } catch (Exception e) {
            LogUtils2.error(TRAIN_BEAN_UTILS, "isValidTrain err :" + e);
            return false;
        }
        // Repeats the checks so the result does not depend on a wrapper being available, and also
        // requires recognizeId. A bean whose travelId was empty therefore always fails here,
        // because base64Encode left its recognizeId null.
        if (TextUtils.isEmpty(trainBean.recognizeId) ||
                TextUtils.isEmpty(trainBean.trainNumber) ||
                TextUtils.isEmpty(trainBean.departureStationName) ||
                trainBean.departureTime == 0 ||
                TextUtils.isEmpty(trainBean.arrivalStationName) ||
                trainBean.arrivalTime == 0 ||
                trainBean.departureTime >= trainBean.arrivalTime) {
            return false;
        }
        return true;
    }

    /**
     * Builds a CrgecentTrainBean from a base bean and returns null for null input. Times arrive in
     * seconds and are multiplied by 1000, and each real timestamp starts equal to its scheduled
     * time so the timestamp getters have a value before any update.
     */
    public static CrgecentTrainBean transformCrgecentTrainBean(
            CrgecentTrainBaseBean crgecentTrainBaseBean) {
        LogUtils2.debug(TRAIN_BEAN_UTILS, "transformCrgecentTrainBean");
        if (crgecentTrainBaseBean == null) {
            LogUtils2.debug(TRAIN_BEAN_UTILS, "transformCrgecentTrainBean crgecentTrainBaseBean is empty");
            return null;
        }
        CrgecentTrainBean crgecentTrainBean = new CrgecentTrainBean();
        crgecentTrainBean.appId = crgecentTrainBaseBean.appId;
        crgecentTrainBean.arrivalStation = crgecentTrainBaseBean.arrivalStation;
        crgecentTrainBean.arrivalStationName = crgecentTrainBaseBean.arrivalStationName;
        crgecentTrainBean.arrivalCityName = crgecentTrainBaseBean.arrivalCityName;
        crgecentTrainBean.arrivalTime = crgecentTrainBaseBean.arrivalTime * 1000L;
        crgecentTrainBean.realArrivalTimeStamp = crgecentTrainBaseBean.arrivalTime * 1000L;
        crgecentTrainBean.carriageNumber = crgecentTrainBaseBean.carriageNumber;
        // The check point text goes through TrainTicketHelper.removeGatePrefix before it is
        // stored.
        crgecentTrainBean.checkPoint = TrainTicketHelper.removeGatePrefix(crgecentTrainBaseBean.checkPoint);
        crgecentTrainBean.platform = crgecentTrainBaseBean.platform;
        crgecentTrainBean.departureStation = crgecentTrainBaseBean.departureStation;
        crgecentTrainBean.departureStationName = crgecentTrainBaseBean.departureStationName;
        crgecentTrainBean.departureCityName = crgecentTrainBaseBean.departureCityName;
        crgecentTrainBean.departureTime = crgecentTrainBaseBean.departureTime * 1000L;
        crgecentTrainBean.realDepartureTimeStamp = crgecentTrainBaseBean.departureTime * 1000L;
        crgecentTrainBean.outTripId = crgecentTrainBaseBean.outTripId;
        crgecentTrainBean.seatNumber = crgecentTrainBaseBean.seatNumber;
        crgecentTrainBean.startCheckTime = crgecentTrainBaseBean.startCheckTime;
        crgecentTrainBean.status = crgecentTrainBaseBean.status;
        crgecentTrainBean.stopCheckTime = crgecentTrainBaseBean.stopCheckTime;
        crgecentTrainBean.trainDate = crgecentTrainBaseBean.trainDate;
        crgecentTrainBean.trainNumber = crgecentTrainBaseBean.trainNumber;
        crgecentTrainBean.userCode = crgecentTrainBaseBean.userCode;
        crgecentTrainBean.seatType = crgecentTrainBaseBean.seatType;
        crgecentTrainBean.orderId = crgecentTrainBaseBean.orderId;
        // recognizeId is the Base64 form of travelId. It is null when travelId is empty, and that
        // case also reports code 9.
        crgecentTrainBean.recognizeId = base64Encode(crgecentTrainBaseBean.travelId);
        crgecentTrainBean.userName = crgecentTrainBaseBean.userName;
        crgecentTrainBean.hours = crgecentTrainBaseBean.hours;
        crgecentTrainBean.miles = crgecentTrainBaseBean.miles;
        crgecentTrainBean.hasMeal = crgecentTrainBaseBean.hasMeal;
        crgecentTrainBean.hasWifi = crgecentTrainBaseBean.hasWifi;
        crgecentTrainBean.lastMealTime = crgecentTrainBaseBean.lastMealTime;
        crgecentTrainBean.trainStop = crgecentTrainBaseBean.trainStop;
        // Must run after recognizeId is set, because the report string ends with "id:" followed by
        // it.
        crgecentTrainBean.dataReport = "server:smartscene" + "&" +
                "server_info:scene:" + "tr_crgt" + "#" +
                "id:" + crgecentTrainBean.recognizeId;
        crgecentTrainBean.departureStationLongitude = crgecentTrainBaseBean.departureStationLongitude;
        crgecentTrainBean.departureStationLatitude = crgecentTrainBaseBean.departureStationLatitude;
        crgecentTrainBean.arrivalStationLongitude = crgecentTrainBaseBean.arrivalStationLongitude;
        crgecentTrainBean.arrivalStationLatitude = crgecentTrainBaseBean.arrivalStationLatitude;

        return crgecentTrainBean;
    }

    /**
     * Converts each element in order with transformCrgecentTrainBean, so a null element becomes a
     * null entry. A null or empty input list returns null rather than an empty list.
     */
    public static List<CrgecentTrainBean> transformCrgecentTrainBeanList
            (List<CrgecentTrainBaseBean> crgecentTrainBaseBeanList) {
        LogUtils2.debug(TRAIN_BEAN_UTILS, "transformCrgecentTrainBeanList");
        if (crgecentTrainBaseBeanList == null || crgecentTrainBaseBeanList.size() == 0) {
            LogUtils2.debug(TRAIN_BEAN_UTILS, "transformCrgecentTrainBeanList listCrgecentTrainBaseBean is empty");
            return null;
        }
        List<CrgecentTrainBean> crgecentTrainBeanList = new ArrayList<>();
        for (CrgecentTrainBaseBean crgecentTrainBaseBean : crgecentTrainBaseBeanList) {
            crgecentTrainBeanList.add(transformCrgecentTrainBean(crgecentTrainBaseBean));
        }
        return crgecentTrainBeanList;
    }
}
