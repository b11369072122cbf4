/*
 * Converts raw railway ticket records into ChinaRailwayBean objects and reads display strings and
 * times from them. toTrainBean copies a ChinaRailwayBaseBean field by field, turning its time
 * strings into millisecond timestamps through TrainTicketHelper, and transformFirstTrainBean
 * applies it to a list. The time getters clamp unset or negative times to 0 and hand them to
 * CalendarUtils2 for formatting; isValidTrain checks required fields and that departure comes
 * before arrival, reporting the first failing rule through the ASSISTANT business wrapper.
 */
package util;

import android.content.Context;
import android.text.TextUtils;

import assistant.business.BusinessWrapper;
import assistant.business.BusinessWrapperFactory2;
import com.vivo.railwaysdk.business.data.ChinaRailwayBaseBean;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.common.BusinessType;
import app.util2.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TrainBeanUtils {

    /**
     * hour is the total hour count, not modulo 24, and minute works out to the minutes left after
     * whole hours, since day cancels out; seconds are dropped. Example: 90061000 ms gives day 1,
     * hour 25, minute 1501 - 1440 - 60 = 1, so "25h1m". Zero, less than a minute, or any negative
     * value gives an empty string.
     */
    public static String formatDuration(long diffTime) {
        try {
            long day = diffTime / 86400000;
            long hour = diffTime / 3600000;
            long minute = (diffTime / 60000) - ((day * 24) * 60) - ((hour - (day * 24)) * 60);
            StringBuilder sb = new StringBuilder();
            if (hour > 0) {
                sb.append(Math.abs(hour));
                sb.append("h");
            }
            if (minute > 0) {
                sb.append(Math.abs(minute));
                sb.append("m");
            }
            Logger.debug("TrainBeanUtils", "convertTimeMillisToHourAndMins,diffTime = " + diffTime + ",day = " + day + ",hour = " + hour + ",minute = " + minute + ",stringBuilder = " + sb.toString());
            return sb.toString();
        } catch (Exception e) {
            Logger.errorWithThrowable("TrainBeanUtils", "convertTimeMillisToHourAndMins,Exception:", e);
            return "";
        }
    }

    /**
     * A null bean and a non-positive arrTime both read as 0, so 0 means no usable time.
     */
    public static long getArrivalTimeMillis(ChinaRailwayBean chinaRailwayBean) {
        if (chinaRailwayBean == null) {
            return 0L;
        }
        long arrTime = chinaRailwayBean.arrTime;
        return arrTime > 0 ? arrTime : 0L;
    }

    /**
     * Same clamping as getArrivalTimeMillis, applied to depTime.
     */
    public static long getDepartureTimeMillis(ChinaRailwayBean chinaRailwayBean) {
        if (chinaRailwayBean == null) {
            return 0L;
        }
        long depTime = chinaRailwayBean.depTime;
        return depTime > 0 ? depTime : 0L;
    }

    /**
     * Formatting is delegated to CalendarUtils2.formatHourAndMinutes with the clamped departure
     * time, so a bean without a departure time still formats the value 0.
     */
    public static String getTicketDepartureTimeStr(ChinaRailwayBean chinaRailwayBean, String pattern) {
        if (chinaRailwayBean == null) {
            return "";
        }
        String formatHourAndMinutes = CalendarUtils2.formatHourAndMinutes(getDepartureTimeMillis(chinaRailwayBean), pattern);
        Logger.debug("TrainBeanUtils", "getTicketDepartureTime,timeStr = " + formatHourAndMinutes);
        return formatHourAndMinutes;
    }

    /**
     * Unlike getDepartureTimeMillis this neither checks for null nor clamps: the bean must be
     * non-null, and a negative depTime is returned as is.
     */
    public static long getRawDepartureTime(ChinaRailwayBean chinaRailwayBean) {
        return chinaRailwayBean.depTime;
    }

    /**
     * Builds up to two lines: the Shanghai zone's standard-time display name and a newline, only
     * when CalendarUtils2.isSameRawOffset returns false for that zone, followed by the departure
     * date range formatted in it. Each part is skipped when empty, so the result can be blank.
     */
    public static String getDifferentTimeZoneText(Context context, ChinaRailwayBean chinaRailwayBean) {
        if (chinaRailwayBean == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        TimeZone shanghaiTimeZone = CalendarUtils2.getShanghaiTimeZone();
        if (!CalendarUtils2.isSameRawOffset(shanghaiTimeZone)) {
            String displayName = shanghaiTimeZone.getDisplayName(false, 0, Locale.getDefault());
            if (!TextUtils.isEmpty(displayName)) {
                sb.append(displayName);
                sb.append("\n");
            }
        }
        String formatDateRange = CalendarUtils2.formatDateRange(context, getDepartureTimeMillis(chinaRailwayBean), shanghaiTimeZone);
        if (!TextUtils.isEmpty(formatDateRange)) {
            sb.append(formatDateRange);
        }
        Logger.debug("TrainBeanUtils", "getDifferentTimeZoneDateStr,ticketId = " + chinaRailwayBean.recognizeId + ",value = " + sb.toString());
        return sb.toString();
    }

    public static String getTrainEndTimeStr(ChinaRailwayBean chinaRailwayBean, String pattern) {
        if (chinaRailwayBean == null) {
            return "";
        }
        String formatHourAndMinutes = CalendarUtils2.formatHourAndMinutes(getArrivalTimeMillis(chinaRailwayBean), pattern);
        Logger.debug("TrainBeanUtils", "getTrainEndTimeStr,timeStr = " + formatHourAndMinutes);
        return formatHourAndMinutes;
    }

    /**
     * A null bean gives an empty string, and a bean with no seat number gives the placeholder "-
     * -".
     */
    public static String getSeatNumberDisplay(ChinaRailwayBean chinaRailwayBean) {
        return chinaRailwayBean == null ? "" : TextUtils.isEmpty(chinaRailwayBean.seatNumber) ? "- -" : chinaRailwayBean.seatNumber;
    }

    /**
     * Runs the rules in order (train number, departure station, departure time, arrival station,
     * arrival time, departure before arrival, then at least one of jumpLink, actionButton or
     * buttons) and reports only the first failure to the wrapper, with codes 15 to 20. The link
     * rule applies only while the wrapper exists; the final return rechecks the other rules so
     * they hold without a wrapper too. An exception from the callback makes the result false.
     */
    public static boolean isValidTrain(ChinaRailwayBean chinaRailwayBean) {
        Logger.debug("TrainBeanUtils", "isValidTrain");
        if (chinaRailwayBean == null) {
            Logger.debug("TrainBeanUtils", "isValidTrain : trainBean == null");
            return false;
        }
        try {
            BusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
            if (businessWrapper != null && TextUtils.isEmpty(chinaRailwayBean.trainNo)) {
                Logger.debug("TrainBeanUtils", "isValidTrain : trainBean.trainNo == null");
                businessWrapper.callbackException(15, null);
                return false;
            } else if (businessWrapper != null && TextUtils.isEmpty(chinaRailwayBean.depStation)) {
                Logger.debug("TrainBeanUtils", "isValidTrain : trainBean.depStation == null");
                businessWrapper.callbackException(16, null);
                return false;
            } else if (businessWrapper != null && chinaRailwayBean.depTime <= 0) {
                Logger.debug("TrainBeanUtils", "isValidTrain : trainBean.depTime <= 0");
                businessWrapper.callbackException(17, null);
                return false;
            } else if (businessWrapper != null && TextUtils.isEmpty(chinaRailwayBean.arrStation)) {
                Logger.debug("TrainBeanUtils", "isValidTrain : trainBean.arrStation == null");
                businessWrapper.callbackException(18, null);
                return false;
            } else if (businessWrapper != null && chinaRailwayBean.arrTime <= 0) {
                Logger.debug("TrainBeanUtils", "isValidTrain : trainBean.arrTime <= 0");
                businessWrapper.callbackException(19, null);
                return false;
            } else if (businessWrapper != null && chinaRailwayBean.depTime >= chinaRailwayBean.arrTime) {
                Logger.debug("TrainBeanUtils", "isValidTrain : trainBean.depTime >= trainBean.arrTime");
                businessWrapper.callbackException(20, null);
                return false;
            } else {
                if (businessWrapper != null && chinaRailwayBean.jumpLink == null && chinaRailwayBean.actionButton == null && chinaRailwayBean.buttons == null) {
                    Logger.debug("TrainBeanUtils", "isValidTrain : trainBean.jumpLink == null && trainBean.actionButton == null && trainBean.buttons == null && trainBean.buttons.isEmpty()");
                    businessWrapper.callbackException(20, null);
                    return false;
                }
            }
        } catch (Exception e) {
            Logger.error("TrainBeanUtils", "isValidTrain err :" + e);
            return false;
        }
        return (TextUtils.isEmpty(chinaRailwayBean.trainNo) || TextUtils.isEmpty(chinaRailwayBean.depStation) || chinaRailwayBean.depTime <= 0 || TextUtils.isEmpty(chinaRailwayBean.arrStation) || chinaRailwayBean.arrTime <= 0 || chinaRailwayBean.depTime >= chinaRailwayBean.arrTime) ? false : true;
    }

    /**
     * Returns null only for a null base bean. Reference fields such as buttons and jumpLink are
     * assigned, so both beans share those objects; gate goes through
     * TrainTicketHelper.removeGatePrefix and both times through convertStringToTimestamp, so
     * depTime and arrTime hold whatever those return for missing or malformed strings.
     */
    public static ChinaRailwayBean toTrainBean(String recognizeId, String statusCode, ChinaRailwayBaseBean chinaRailwayBaseBean) {
        Logger.debug("TrainBeanUtils", "transform12306TrainBean");
        if (chinaRailwayBaseBean == null) {
            Logger.debug("TrainBeanUtils", "transform12306TrainBean trainBaseBean is empty");
            return null;
        }
        ChinaRailwayBean chinaRailwayBean = new ChinaRailwayBean();
        chinaRailwayBean.actionButton = chinaRailwayBaseBean.actionButton;
        chinaRailwayBean.trainNo = chinaRailwayBaseBean.trainNo;
        chinaRailwayBean.trainType = chinaRailwayBaseBean.trainType;
        chinaRailwayBean.arrStation = chinaRailwayBaseBean.arrStation;
        chinaRailwayBean.depStation = chinaRailwayBaseBean.depStation;
        chinaRailwayBean.seatNumber = chinaRailwayBaseBean.seatNumber;
        chinaRailwayBean.passengerName = chinaRailwayBaseBean.passengerName;
        chinaRailwayBean.waitingRoom = chinaRailwayBaseBean.waitingRoom;
        chinaRailwayBean.platform = chinaRailwayBaseBean.platform;
        chinaRailwayBean.gate = TrainTicketHelper.removeGatePrefix(chinaRailwayBaseBean.gate);
        chinaRailwayBean.exit = chinaRailwayBaseBean.exit;
        chinaRailwayBean.statusName = chinaRailwayBaseBean.statusName;
        chinaRailwayBean.activityId = chinaRailwayBaseBean.activityId;
        chinaRailwayBean.delayDesc = chinaRailwayBaseBean.delayDesc;
        chinaRailwayBean.detailTime = chinaRailwayBaseBean.detailTime;
        chinaRailwayBean.ticketStatus = chinaRailwayBaseBean.ticketStatus;
        chinaRailwayBean.timeDesc = chinaRailwayBaseBean.timeDesc;
        chinaRailwayBean.jumpLink = chinaRailwayBaseBean.jumpLink;
        chinaRailwayBean.buttons = chinaRailwayBaseBean.buttons;
        chinaRailwayBean.arrTime = TrainTicketHelper.convertStringToTimestamp(chinaRailwayBaseBean.arrTime);
        chinaRailwayBean.depTime = TrainTicketHelper.convertStringToTimestamp(chinaRailwayBaseBean.depTime);
        chinaRailwayBean.recognizeId = recognizeId;
        chinaRailwayBean.statusCode = statusCode;
        // pushTicketTime is stamped with the current time only for these four status codes; any
        // other code leaves it at the bean's default.
        if (TextUtils.equals(statusCode, "Train_01_00") || TextUtils.equals(statusCode, "Train_02_00") || TextUtils.equals(statusCode, "Train_03_00") || TextUtils.equals(statusCode, "Train_04_00")) {
            chinaRailwayBean.pushTicketTime = System.currentTimeMillis();
        }
        return chinaRailwayBean;
    }

    /**
     * Every element is converted, but only the one at index 0 is returned; a null first element
     * yields null, and a null or empty list also returns null.
     */
    public static ChinaRailwayBean transformFirstTrainBean(String recognizeId, String statusCode, List<ChinaRailwayBaseBean> list) {
        Logger.debug("TrainBeanUtils", "transform12306TrainBeanList");
        if (list == null || list.size() == 0) {
            Logger.debug("TrainBeanUtils", "transform12306TrainBeanList trainBaseBeanList is empty");
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (ChinaRailwayBaseBean chinaRailwayBaseBean : list) {
            arrayList.add(toTrainBean(recognizeId, statusCode, chinaRailwayBaseBean));
        }
        return (ChinaRailwayBean) arrayList.get(0);
    }
}
