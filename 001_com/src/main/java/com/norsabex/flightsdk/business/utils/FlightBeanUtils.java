/*
 * Static helpers that turn the string date, time and time-zone fields of a NorsabexFlightBean into
 * epoch milliseconds, and derive card text, status labels and timing checks from them. The
 * per-field parsers (planned, estimated and actual departure and arrival) each return 0 when a
 * field is missing or cannot be parsed. getDepartTimeInMillis and getDestTimeInMillis pick the
 * first nonzero of actual, estimated and planned, and the removal time, delay display and
 * card-info gating rest on these two. Status text comes from mapping the bean's UI status to
 * resource names, with a delay override applied last. Other helpers cover distance and geocoding,
 * airport-name cleanup, and a first-push timestamp kept in the "norsabex" key-value storage.
 */
package com.norsabex.flightsdk.business.utils;

import android.content.Context;
import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;
import com.norsabex.flightsdk.controller.NorsabexController;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;
import com.norsabex.flightsdk.controller.storage.KVStorageManager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class FlightBeanUtils {

  private static final String TAG = "FlightBeanUtils";

  /**
   * Day, 45-minute and 5-hour spans in milliseconds; 86,400,000 is the largest and still fits an
   * int.
   */
  private static final int HOUR_24 = 1000 * 60 * 60 * 24;
  private static final int MIN_45 = 2700000;
  private static final int HOUR_5 = 1000 * 60 * 60 * 5;

  /**
   * Selectors passed as the type argument of getShowCardInfo to choose which piece of card text it
   * returns.
   */
  public static final int MAIN_INFO_2 = 1;
  public static final int SUB_INFO_1 = 2;
  public static final int SUB_INFO_2 = 3;
  public static final int BTN_INFO = 4;

  /**
   * Suffix of the key-value storage key under which checkNotificationTime keeps the first push
   * time.
   */
  public static final String PUSHTICKETTIMETAG = "pushTicketTime";

  /**
   * Literals compared with the bean's flight status by getFlightCardStatus, getCardRemoveTime and
   * getRemoveTime; getFlightCardStatus also returns them as its result.
   */
  public static final String ACTION_BOARDING = "登机中";
  public static final String ACTION_BOARDING_END = "登机结束";
  public static final String ACTION_CHECKIN_END = "值机结束";
  public static final String ACTION_TAKE_OFF = "起飞";
  public static final String ACTION_ARRIVAL = "到达";
  public static final String ACTION_DELAY = "延误";
  public static final String ACTION_CANCEL = "取消";

  /**
   * The "00" pattern pads to two digits, so 9 becomes "09", and the fixed locale's symbols keep
   * the digits independent of the device locale; used by the two-argument
   * convertTimeMillisToHourAndMins.
   */
  private static DecimalFormat mTimeFormatNoArab = new DecimalFormat("00", new DecimalFormatSymbols(
          Locale.CHINA));

  /**
   * Gives the bean a push time that stays the same across calls for one card and notification
   * type: the first call stores the current time and later calls read it back. Example: card id
   * "A1" with notification type 3 uses the key "A1_3pushTicketTime".
   */
  public static void checkNotificationTime(NorsabexFlightBean norsabexFlightBean) {
    String keyTAG = norsabexFlightBean.getCardId() + "_" + norsabexFlightBean.getNotificationType()
            + PUSHTICKETTIMETAG;
    long tempTime = KVStorageManager.getKVStorage("norsabex").getLong(
            keyTAG);
    // A stored 0 is treated as never recorded, so this branch writes the current time before
    // assigning it to the bean.
    if (tempTime == 0) {
      long currentTime = System.currentTimeMillis();
      KVStorageManager.getKVStorage("norsabex").putLong(
              keyTAG, currentTime);
      norsabexFlightBean.pushTicketTime = currentTime;
    }
    else {
      norsabexFlightBean.pushTicketTime = tempTime;
    }
    LogTool.i(TAG, "setPushTicketTime--------" + norsabexFlightBean.pushTicketTime);
  }

  /**
   * Formats a millisecond span as total hours plus leftover minutes. For example, 9,000,000 ms
   * gives "2h30m", and 90,000,000 ms gives "25h" because hours are not wrapped into days. Zero,
   * negative or sub-minute spans give an empty string.
   */
  public static String convertTimeMillisToHourAndMins(long duration) {
    try {
      long days = duration / HOUR_24;
      long hours = duration / 3600000;
      // The days terms cancel out, so this equals total minutes minus 60 times total hours, which
      // is the minutes past the last whole hour; with 9,000,000 ms that is 150 - 120 = 30.
      long minutes = (duration / 60000 - 24 * 60 * days - 60 * (hours - 24 * days));
      StringBuilder stringBuilder = new StringBuilder();
      if (hours > 0) {
        stringBuilder.append(Math.abs(hours));

        stringBuilder.append("h");
      }
      if (minutes > 0) {
        stringBuilder.append(Math.abs(minutes));
        stringBuilder.append("m");
      }
      return stringBuilder.toString();
    } catch (Exception e) {
      LogTool.e(TAG, "convertTimeMillisToHourAndMins,Exception:", e);
    }
    return "";
  }

  /**
   * Flight duration text, localized with ICU MeasureFormat in the device locale at short width.
   * Estimated arrival minus estimated departure is used when the bean version is at least 2 and
   * both estimates parse; otherwise the planned times are used. Returns "" for a null bean, a
   * non-positive duration or a formatting error.
   */
  public static String convertTimeMillisToHourAndMinsByVersion(NorsabexFlightBean bean) {
    if (bean == null) {
      LogTool.d(TAG, "convertTimeMillisToHourAndMinsByVersion bean is null");
      return "";
    }
    long endTime = FlightBeanUtils.getFlightEtaTimeInMillis(bean);
    long startTime = FlightBeanUtils.getFlightEtdTimeInMillis(bean);
    try {
      // Both ends fall back together, so the span never mixes an estimated end with a planned
      // start.
      if (bean.getVersion() < 2 || endTime == 0 || startTime == 0) {
        endTime = FlightBeanUtils.getFlightPlanDestTimeInMillis(bean);
        startTime = FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean);
      }
      // An end that lies before its start gives a negative duration, so no branch below matches
      // and the result is "".
      long duration = endTime - startTime;
      long days = duration / HOUR_24;
      long hours = duration / 3600000;
      long minutes = (duration / 60000 - 24 * 60 * days - 60 * (hours - 24 * days));
      MeasureFormat format = MeasureFormat
              .getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT);
      // Hours and minutes are emitted together only when both are positive; a zero part is
      // dropped, so 2 h 0 min formats only the hour measure.
      if (hours > 0 && minutes > 0) {
        return format.formatMeasures(new Measure(hours, MeasureUnit.HOUR),
                new Measure(minutes, MeasureUnit.MINUTE));
      } else if (hours > 0) {
        return format.formatMeasures((new Measure(hours, MeasureUnit.HOUR)));
      } else if (minutes > 0) {
        return format.formatMeasures((new Measure(minutes, MeasureUnit.MINUTE)));
      }
    } catch (Exception e) {
      LogTool.e(TAG, "convertTimeMillisToHourAndMins,Exception:" + e.getMessage());
    }
    return "";
  }

  /**
   * Same hour-and-minute split and ICU formatting as the version-aware method, applied to a span
   * the caller supplies; non-positive spans give "".
   */
  public static String convertTimeMillisToHourAndMinsICUFormat(long duration) {
    try {
      long days = duration / HOUR_24;
      long hours = duration / 3600000;
      long minutes = (duration / 60000 - 24 * 60 * days - 60 * (hours - 24 * days));
      MeasureFormat format = MeasureFormat
              .getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT);
      if (hours > 0 && minutes > 0) {
        return format.formatMeasures(new Measure(hours, MeasureUnit.HOUR),
                new Measure(minutes, MeasureUnit.MINUTE));
      } else if (hours > 0) {
        return format.formatMeasures((new Measure(hours, MeasureUnit.HOUR)));
      } else if (minutes > 0) {
        return format.formatMeasures((new Measure(minutes, MeasureUnit.MINUTE)));
      }
    } catch (Exception e) {
      LogTool.e(TAG, "convertTimeMillisToHourAndMins,Exception:" + e.getMessage());
    }
    return "";
  }

  /**
   * True while the current time is not past the best-known departure time (actual, else estimated,
   * else planned). When no departure time parses, that time is 0 and the result is false.
   */
  public static boolean flightStatusIfAfterQF(@NotNull NorsabexFlightBean bean) {
    long currentTime = System.currentTimeMillis();

    if (currentTime > getDepartTimeInMillis(bean)) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Takes the boarding open time, stored as "yyyy-MM-dd HH:mm", parses it in the departure zone
   * and reformats it as "HH:mm". The Beijing zone from CalendarUtils is used when the bean has no
   * departure zone id. Returns "" for a null bean, an empty field or a parse failure.
   */
  public static String getBoardingOpenTimeHM(NorsabexFlightBean flightBean) {
    if (flightBean == null) {
      return "";
    }
    TimeZone timeZone = CalendarUtils.getBeijingTimeZone();
    String timeZoneId = flightBean.getDeptTimeZone();
    if (!TextUtils.isEmpty(timeZoneId)) {
      // TimeZone.getTimeZone returns GMT for an id it does not recognize, so an unknown id changes
      // the parse zone instead of throwing.
      timeZone = TimeZone.getTimeZone(timeZoneId);
    }
    try {
      if (TextUtils.isEmpty(flightBean.getBoardingOpenTime())) {
        return "";
      }
      Calendar calendarTime = CalendarUtils.stringToCalendarFormat(flightBean.getBoardingOpenTime(),
              "yyyy-MM-dd HH:mm", timeZone);
      return CalendarUtils.calendarToString(calendarTime, "HH:mm");
    } catch (Exception e) {
      LogTool.w(TAG, "getFlightChangeArriveTimeInMillis exception: " + e.getMessage());
    }
    return "";
  }

  /**
   * Time after which the card can be removed: 30 minutes from now for a cancelled flight,
   * otherwise one hour after the best-known arrival. If no arrival time parses, this is 3,600,000
   * ms after the epoch, which is already past.
   */
  public static long getCardRemoveTime(NorsabexFlightBean bean) {
    if (bean == null) {
      return 0L;
    }
    // TextUtils.equals accepts a null flight status and simply returns false for it.
    if (TextUtils
            .equals(FlightBeanUtils.ACTION_CANCEL, bean.getFlightStatus())) {
      return System.currentTimeMillis() + 1000 * 60 * 30;
    } else {
      return getDestTimeInMillis(bean) + 1000 * 60 * 60;
    }
  }

  /**
   * Best-known departure instant: the actual departure if it parses, else the estimate, else the
   * plan. Returns 0 for a null bean or when none of them parses.
   */
  public static long getDepartTimeInMillis(NorsabexFlightBean bean) {
    if (bean == null) {
      return 0L;
    }
    long realDepartTime = FlightBeanUtils.getFlightRealDepartureTimeInMillis(bean);
    if (realDepartTime > 0) {
      LogTool.d(TAG, "return realDepartTime more than 0");
      return realDepartTime;
    }

    long predictDepartTime = FlightBeanUtils.getFlightEtdTimeInMillis(bean);
    if (predictDepartTime > 0) {
      LogTool.d(TAG, "return predictDepartTime more than 0");
      return predictDepartTime;
    }

    long planDepartTime = FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean);
    LogTool.d(TAG, "return planDepartTime more than 0");
    return planDepartTime;
  }

  /**
   * Arrival counterpart of getDepartTimeInMillis, with the same actual, estimated, planned
   * priority, parsed in the destination time zone.
   */
  public static long getDestTimeInMillis(NorsabexFlightBean bean) {
    if (bean == null) {
      return 0;
    }
    long realDestTime = FlightBeanUtils.getFlightRealArriveTimeInMillis(bean);
    if (realDestTime > 0) {
      LogTool.d(TAG, "return realDestTime more than 0");
      return realDestTime;
    }

    long predictDestTime = FlightBeanUtils.getFlightEtaTimeInMillis(bean);
    if (predictDestTime > 0) {
      LogTool.d(TAG, "return predictDestTime more than 0");
      return predictDestTime;
    }

    long planDestTime = FlightBeanUtils.getFlightPlanDestTimeInMillis(bean);
    LogTool.d(TAG, "return planDestTime more than 0");
    return planDestTime;
  }

  /**
   * Distance in meters between two points, computed by Location.distanceBetween. This method takes
   * longitude before latitude for each point while the platform call takes latitude first, hence
   * the reordered arguments below. Any out-of-range coordinate is logged and returns positive
   * infinity, which isNearAirport treats as far away.
   */
  public static double getDistance(double startLongitude, double startLatitude,
          double endLongitude, double endLatitude) {
    if (startLatitude < -90 || startLatitude > 90) {
      LogTool.e(TAG, "getDistance error", new IllegalArgumentException("latitude"));
      return Double.POSITIVE_INFINITY;
    }

    if (endLatitude < -90 || endLatitude > 90) {
      LogTool.e(TAG, "getDistance error", new IllegalArgumentException("latitude"));
      return Double.POSITIVE_INFINITY;
    }

    if (startLongitude < -180 || startLongitude > 180) {
      LogTool.e(TAG, "getDistance error", new IllegalArgumentException("longitude"));
      return Double.POSITIVE_INFINITY;
    }

    if (endLongitude < -180 || endLongitude > 180) {
      LogTool.e(TAG, "getDistance error", new IllegalArgumentException("longitude"));
      return Double.POSITIVE_INFINITY;
    }
    // distanceBetween writes the distance into element 0 of this one-slot array.
    float[] distance = new float[1];
    Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, distance);
    return distance[0];
  }

  /**
   * Collapses the flight, boarding and check-in status fields into one card status, checked in a
   * fixed priority: cancelled, arrived, taken off, boarding started or urged, delayed, boarding
   * ended, check-in closed. A delayed flight that is already boarding therefore shows the boarding
   * status. Returns "" when nothing matches.
   */
  public static String getFlightCardStatus(@NotNull NorsabexFlightBean bean) {
    String cardStatus = "";
    LogTool.d(TAG, "getFlightCardStatus");
    if (FlightBeanUtils.ACTION_CANCEL.equals(bean.getFlightStatus())) {
      LogTool.d(TAG, "getFlightCardStatus level 1 ");
      cardStatus = FlightBeanUtils.ACTION_CANCEL;
    } else if (FlightBeanUtils.ACTION_ARRIVAL.equals(bean.getFlightStatus())) {
      LogTool.d(TAG, "getFlightCardStatus level 2 ");
      cardStatus = FlightBeanUtils.ACTION_ARRIVAL;
    } else if (FlightBeanUtils.ACTION_TAKE_OFF.equals(bean.getFlightStatus())) {
      LogTool.d(TAG, "getFlightCardStatus level 3 ");
      cardStatus = FlightBeanUtils.ACTION_TAKE_OFF;
    } else if (("开始登机".equals(bean.getBoardingStatus())) || ("催促登机"
            .equals(bean.getBoardingStatus()))) {
      LogTool.d(TAG, "getFlightCardStatus level 4 ");
      cardStatus = FlightBeanUtils.ACTION_BOARDING;
    } else if (FlightBeanUtils.ACTION_DELAY.equals(bean.getFlightStatus())) {
      LogTool.d(TAG, "getFlightCardStatus level 5 ");
      cardStatus = FlightBeanUtils.ACTION_DELAY;
    } else if ("结束登机".equals(bean.getBoardingStatus())) {
      LogTool.d(TAG, "getFlightCardStatus level 6 ");
      cardStatus = FlightBeanUtils.ACTION_BOARDING_END;
    } else if ("已截止".equals(bean.getCheckinStatus())) {
      LogTool.d(TAG, "getFlightCardStatus level 7 ");
      cardStatus = FlightBeanUtils.ACTION_CHECKIN_END;
    }
    return cardStatus;
  }

  /**
   * Check-in close instant, parsed from the close date and time fields as "yyyy-MM-dd HH:mm" in
   * the departure zone. Returns 0 when either field is empty or parsing throws.
   */
  public static long getFlightCkiCloseTimeInMillis(NorsabexFlightBean bean) {
    if (bean == null) {
      return 0L;
    }
    TimeZone timeZone = CalendarUtils.getBeijingTimeZone();
    String timeZoneId = bean.getDeptTimeZone();
    if (!TextUtils.isEmpty(timeZoneId)) {
      timeZone = TimeZone.getTimeZone(timeZoneId);
    }
    try {
      if ((!TextUtils.isEmpty(bean.getCkiCloseDate())) && (!TextUtils
              .isEmpty(bean.getCkiCloseTime()))) {
        Calendar calendarTime = CalendarUtils.stringToCalendarFormat(
                bean.getCkiCloseDate() + " " + bean.getCkiCloseTime(), "yyyy-MM-dd HH:mm", timeZone);
        return calendarTime.getTimeInMillis();
      }
    } catch (Exception e) {
      LogTool.w(TAG, "getFlightCkiCloseTimeInMillis exception: " + e.getMessage());
    }
    return 0L;
  }

  /**
   * Estimated arrival instant, parsed in the destination zone rather than the departure zone.
   * Returns 0 when the date or the time field is empty or parsing fails.
   */
  public static long getFlightEtaTimeInMillis(NorsabexFlightBean bean) {
    if (bean == null) {
      return 0L;
    }
    TimeZone timeZone = CalendarUtils.getBeijingTimeZone();
    String timeZoneId = bean.getDestTimeZone();
    if (!TextUtils.isEmpty(timeZoneId)) {
      timeZone = TimeZone.getTimeZone(timeZoneId);
    }
    try {
      // Both parts must be present; they are joined with a space to fit the "yyyy-MM-dd HH:mm"
      // pattern.
      if ((!TextUtils.isEmpty(bean.getEstArrDate())) && (!TextUtils.isEmpty(bean.getEta()))) {
        Calendar calendarTime = CalendarUtils.stringToCalendarFormat(
                bean.getEstArrDate() + " " + bean.getEta(), "yyyy-MM-dd HH:mm", timeZone);
        return calendarTime.getTimeInMillis();
      }
    } catch (Exception e) {
      LogTool.w(TAG, "getFlightEtdTimeInMillis exception: " + e.getMessage());
    }
    return 0L;
  }

  /**
   * Estimated departure instant in the departure zone. Returns 0 when the estimated date or time
   * is empty or parsing fails.
   */
  public static long getFlightEtdTimeInMillis(NorsabexFlightBean bean) {
    if (bean == null) {
      return 0L;
    }
    TimeZone timeZone = CalendarUtils.getBeijingTimeZone();
    String timeZoneId = bean.getDeptTimeZone();
    if (!TextUtils.isEmpty(timeZoneId)) {
      timeZone = TimeZone.getTimeZone(timeZoneId);
    }
    try {
      if ((!TextUtils.isEmpty(bean.getEstDepDate())) && (!TextUtils.isEmpty(bean.getEtd()))) {
        Calendar calendarTime = CalendarUtils.stringToCalendarFormat(
                bean.getEstDepDate() + " " + bean.getEtd(), "yyyy-MM-dd HH:mm", timeZone);
        return calendarTime.getTimeInMillis();
      }
    } catch (Exception e) {
      LogTool.w(TAG, "getFlightEtdTimeInMillis exception: " + e.getMessage());
    }
    return 0L;
  }

  /**
   * Planned departure instant. It is the last fallback in getDepartTimeInMillis and the only
   * departure time used by isValidFlight and isStartFlightTimeRangeValidated.
   */
  public static long getFlightPlanDepartTimeInMillis(NorsabexFlightBean bean) {
    if (bean == null) {
      return 0L;
    }
    TimeZone timeZone = CalendarUtils.getBeijingTimeZone();
    String timeZoneId = bean.getDeptTimeZone();
    if (!TextUtils.isEmpty(timeZoneId)) {
      timeZone = TimeZone.getTimeZone(timeZoneId);
    }
    try {
      if ((!TextUtils.isEmpty(bean.getDeptDate())) && (!TextUtils.isEmpty(bean.getDeptTime()))) {
        Calendar calendarTime = CalendarUtils.stringToCalendarFormat(
                bean.getDeptDate() + " " + bean.getDeptTime(), "yyyy-MM-dd HH:mm", timeZone);
        return calendarTime.getTimeInMillis();
      }
    } catch (Exception e) {
      LogTool.w(TAG, "getFlightDepartTimeInMillis exception: " + e.getMessage());
    }
    return 0L;
  }

  /**
   * Planned arrival instant in the destination zone; the last fallback in getDestTimeInMillis.
   */
  public static long getFlightPlanDestTimeInMillis(NorsabexFlightBean bean) {
    if (bean == null) {
      return 0L;
    }
    TimeZone timeZone = CalendarUtils.getBeijingTimeZone();
    String timeZoneId = bean.getDestTimeZone();
    if (!TextUtils.isEmpty(timeZoneId)) {
      timeZone = TimeZone.getTimeZone(timeZoneId);
    }
    try {
      if ((!TextUtils.isEmpty(bean.getDestDate())) && (!TextUtils.isEmpty(bean.getDestTime()))) {
        Calendar calendarTime = CalendarUtils.stringToCalendarFormat(
                bean.getDestDate() + " " + bean.getDestTime(), "yyyy-MM-dd HH:mm", timeZone);
        return calendarTime.getTimeInMillis();
      }
    } catch (Exception e) {
      LogTool.w(TAG, "getFlightDepartTimeInMillis exception: " + e.getMessage());
    }
    return 0L;
  }

  /**
   * Actual arrival instant in the destination zone; the first choice in getDestTimeInMillis when
   * it parses.
   */
  public static long getFlightRealArriveTimeInMillis(NorsabexFlightBean bean) {
    if (bean == null) {
      return 0L;
    }
    TimeZone timeZone = CalendarUtils.getBeijingTimeZone();
    String timeZoneId = bean.getDestTimeZone();
    if (!TextUtils.isEmpty(timeZoneId)) {
      timeZone = TimeZone.getTimeZone(timeZoneId);
    }
    try {
      if ((!TextUtils.isEmpty(bean.getAstArrDate())) && (!TextUtils.isEmpty(bean.getAta()))) {
        Calendar calendarTime = CalendarUtils.stringToCalendarFormat(
                bean.getAstArrDate() + " " + bean.getAta(), "yyyy-MM-dd HH:mm", timeZone);
        return calendarTime.getTimeInMillis();
      }
    } catch (Exception e) {
      LogTool.w(TAG, "getFlightChangeArriveTimeInMillis exception: " + e.getMessage());
    }
    return 0L;
  }

  /**
   * Actual departure instant in the departure zone; the first choice in getDepartTimeInMillis when
   * it parses.
   */
  public static long getFlightRealDepartureTimeInMillis(NorsabexFlightBean bean) {
    if (bean == null) {
      return 0L;
    }
    TimeZone timeZone = CalendarUtils.getBeijingTimeZone();
    String timeZoneId = bean.getDeptTimeZone();
    if (!TextUtils.isEmpty(timeZoneId)) {
      timeZone = TimeZone.getTimeZone(timeZoneId);
    }
    try {
      if ((!TextUtils.isEmpty(bean.getAstDepDate())) && (!TextUtils.isEmpty(bean.getAtd()))) {
        Calendar calendarTime = CalendarUtils.stringToCalendarFormat(
                bean.getAstDepDate() + " " + bean.getAtd(), "yyyy-MM-dd HH:mm", timeZone);
        return calendarTime.getTimeInMillis();
      }
    } catch (Exception e) {
      LogTool.w(TAG, "getFlightChangeDepartureTimeInMillis exception: " + e.getMessage());
    }
    return 0L;
  }

  /**
   * Localized status label, found by comparing the bean's UI status with PolicyType names and
   * loading the matching string resource through ResTool. An unmatched status leaves "". The delay
   * check runs afterwards and replaces whatever was chosen whenever getShowDelayStatus returns
   * true.
   */
  public static String getFlightStatusText(Context context, NorsabexFlightBean norsabexFlightBean) {
    String status = "";
    String uiStatus = norsabexFlightBean.getUiStatus();
    try {
      if (TextUtils.equals(uiStatus, PolicyType.CANCEL.name())) {
        status = context
                .getString(ResTool.getStringId(context, "flight_status_is_cancle"));
      } else if (TextUtils.equals(uiStatus, PolicyType.CAROUSELCHANGE.name())) {
        status = context
                .getString(ResTool.getStringId(context, "flight_carousel_change"));
      } else if (TextUtils.equals(uiStatus, PolicyType.ARRIVE.name())) {
        status = context.getString(ResTool.getStringId(context, "flight_arrive"));
      } else if (TextUtils.equals(uiStatus, PolicyType.INFLIGHT.name())) {
        status = context.getString(ResTool.getStringId(context, "flight_status_flying"));
      } else if (TextUtils.equals(uiStatus, PolicyType.BOARDED.name())) {
        status = context
                .getString(ResTool.getStringId(context, "flight_status_boarded"));
      } else if (TextUtils.equals(uiStatus, PolicyType.BOARDEND.name())) {
        status = context
                .getString(ResTool.getStringId(context, "flight_status_end_boarding"));
      } else if (TextUtils.equals(uiStatus, PolicyType.BOARDURGE.name())) {
        status = context
                .getString(ResTool.getStringId(context, "flight_status_boarding_urge"));
      } else if (TextUtils.equals(uiStatus, PolicyType.BOARDSTART.name())) {
        status = context
                .getString(ResTool.getStringId(context, "flight_status_boarding_open"));
      } else if (TextUtils.equals(uiStatus, PolicyType.GATECHANGE.name())) {
        status = context
                .getString(ResTool.getStringId(context, "flight_baggage_change"));
      } else if (TextUtils.equals(uiStatus, PolicyType.SECURITYCHECKED.name())) {
        status = context
                .getString(ResTool.getStringId(context, "flight_status_cleared_security"));
      } else if (TextUtils.equals(uiStatus, PolicyType.TERMINALCHANGE.name())) {
        status = context
                .getString(ResTool.getStringId(context, "flight_status_change_station"));
      } else if (TextUtils.equals(uiStatus, PolicyType.CHECKEDIN.name())) {
        // Beans of version 10 and up get a different checked-in string.
        if (norsabexFlightBean.getVersion() >= 10) {
          status = context
                  .getString(ResTool.getStringId(context, "flight_checked_in_show"));
        } else {
          status = context
                  .getString(ResTool.getStringId(context, "flight_checked_in"));
        }
      } else if (TextUtils.equals(uiStatus, PolicyType.ONLINEOPENED.name())) {
        status = context.getString(
                ResTool.getStringId(context, "flight_status_online_check_in_open"));
      } else if (TextUtils.equals(uiStatus, PolicyType.BOOKOPENED.name())) {
        status = context
                .getString(ResTool.getStringId(context, "action_pre_check_in_open"));
      } else if (TextUtils.equals(uiStatus, PolicyType.TICKETBUYED.name())) {
        status = context.getString(
                ResTool.getStringId(context, "flight_status_success_ticket_issued"));
      } else if (TextUtils.equals(uiStatus, PolicyType.WAITGO.name())) {
        status = context.getString(ResTool.getStringId(context, "waiting_departure"));
      } else if (TextUtils.equals(uiStatus, PolicyType.TODAYGO.name())) {
        status = context.getString(ResTool.getStringId(context,
                "flight_status_today_go"));
      } else if (TextUtils.equals(uiStatus, PolicyType.TOMORROWGO.name())) {
        status = context.getString(ResTool.getStringId(context,
                "flight_status_tomorrow_go"));
      } else if (TextUtils.equals(uiStatus, PolicyType.NEXTTOMORROWGO.name())) {
        status = context.getString(ResTool.getStringId(context,
                "flight_status_next_tomorrow_go"));
      }
    } catch (Exception e) {
      LogTool.e(TAG, "getFlightStatusText Exception: ", e);
    }
    // This part runs outside the try block, so exceptions from the name lookup or the resource
    // load here reach the caller.
    String eventName = PolicyType.fromName(uiStatus).name();
    boolean showDelay = FlightBeanUtils.getShowDelayStatus(norsabexFlightBean, eventName);
    if (showDelay) {
      LogTool.d(TAG, "getFlightStatusText match delay");
      status = context.getString(ResTool.getStringId(context, "flight_status_delayed"));
    }
    return status;
  }

  /**
   * Number of calendar days between the local departure date and the local arrival date. For
   * example, departing at 23:00 local time and arriving at 01:00 local time the next day gives 1.
   * Returns 0 for a null bean, a missing zone id on either side, a result outside -1 to 9, or any
   * exception.
   */
  public static int getOffsetDays(NorsabexFlightBean flightBean) {
    int offsetDays = 0;
    try {
      if (flightBean != null) {
        LogTool.i(TAG, "flight getOffsetDays bean is not null");
        TimeZone netStartTimeZone = null;
        TimeZone netEndTimeZone = null;
        if (!TextUtils.isEmpty(flightBean.getDeptTimeZone())) {
          netStartTimeZone = TimeZone.getTimeZone(flightBean.getDeptTimeZone());
        }
        if (!TextUtils.isEmpty(flightBean.getDestTimeZone())) {
          netEndTimeZone = TimeZone.getTimeZone(flightBean.getDestTimeZone());
        }

        // Both zone ids are required, because each date is read in its own zone.
        if (netStartTimeZone == null || netEndTimeZone == null) {
          LogTool.i(TAG, "getOffsetDays timezone error netStartTimeZone = " +
                  netStartTimeZone + " netEndTimeZone = " + netEndTimeZone);
          return offsetDays;
        }
        Calendar beginTime = CalendarUtils
                .getCalendar(FlightBeanUtils.getFlightPlanDepartTimeInMillis(flightBean),
                        netStartTimeZone);
        Calendar endTime = CalendarUtils
                .getCalendar(FlightBeanUtils.getFlightPlanDestTimeInMillis(flightBean),
                        netEndTimeZone);
        // Estimated times replace the plan when the bean version is nonzero, both estimates are
        // present, and at least one estimate differs from its planned time.
        if (flightBean.getVersion() != 0 && !TextUtils.isEmpty(flightBean.getEtd())
                && !TextUtils.isEmpty(flightBean.getEta()) && (!TextUtils.equals(flightBean.getEtd(),
                flightBean.getDeptTime()) || !TextUtils.equals(flightBean.getEta(), flightBean.getDestTime()))) {
          beginTime = CalendarUtils
                  .getCalendar(FlightBeanUtils.getFlightEtdTimeInMillis(flightBean),
                          netStartTimeZone);
          endTime = CalendarUtils
                  .getCalendar(FlightBeanUtils.getFlightEtaTimeInMillis(flightBean), netStartTimeZone);
        }
        // Each date is rendered as "yyyy-MM-dd" and pinned to 00:00:01, then both strings are
        // parsed in the same default zone, so the difference counts only date changes and not
        // hours in the air.
        String startDate = CalendarUtils.calendarToString(beginTime, "yyyy-MM-dd", netStartTimeZone)
                + " 00:00:01";
        String endDate = CalendarUtils.calendarToString(endTime, "yyyy-MM-dd", netEndTimeZone)
                + " 00:00:01";
        long startTime = CalendarUtils
                .stringToCalendar(startDate, TimeZone.getDefault())
                .getTimeInMillis();
        long destTime = CalendarUtils
                .stringToCalendar(endDate, TimeZone.getDefault())
                .getTimeInMillis();
        // The difference in whole seconds is divided by 86,400 and truncated; two pinned times one
        // day apart give exactly 1.
        long days = (destTime / 1000 - startTime / 1000) / (60 * 60 * 24);
        // Only -1 through 9 are accepted; anything else leaves offsetDays at 0.
        if (days > -2 && days < 10) {
          offsetDays = (int) days;
        } else {
          LogTool.d(TAG, "getOffsetDays is error ,so return 0");
        }
      }
    } catch (Exception e) {
      LogTool.e(TAG, "getOffsetDays Exception: ", e);
    }
    return offsetDays;
  }

  /**
   * Shortens an airport name for display. The one exact name ERROR_AIRPORTS maps straight to
   * CORRECT_AIRPORTS; any other name has every occurrence of character and of the airport suffix
   * literal removed.
   */
  public static String getRefactorAirportName(@NotNull String airport, @NotNull String character) {
    if (TextUtils.equals(ERROR_AIRPORTS, airport)) {
      return CORRECT_AIRPORTS;
    }
    if (airport.contains(character)) {
      // replaceAll reads character as a regular expression, not as plain text.
      airport = airport.replaceAll(character, "");
    }
    if (airport.contains("机场")) {
      airport = airport.replaceAll("机场", "");
    }
    return airport;
  }

  /**
   * Same rule as getCardRemoveTime, except that a positive timeout already on the bean wins and is
   * returned unchanged.
   */
  public static long getRemoveTime(NorsabexFlightBean bean) {
    if (bean == null) {
      return 0L;
    }
    long timeout = bean.getTimeout();
    if (timeout > 0) {
      return timeout;
    }
    if (TextUtils
            .equals(FlightBeanUtils.ACTION_CANCEL, bean.getFlightStatus())) {
      timeout = System.currentTimeMillis() + 1000 * 60 * 30;
    } else {
      timeout = getDestTimeInMillis(bean) + 1000 * 60 * 60;
    }
    return timeout;
  }

  /**
   * Picks one piece of card text by type. SUB_INFO_1 returns the flight number regardless of
   * timing; other types return null unless departure is less than 5 hours away and the flight
   * supports check-in. After that, the text depends on whether the user has checked in, passed
   * security, or is at the departure airport. bean and context must be non-null, since the labels
   * are formatted before any type check.
   */
  public static String getShowCardInfo(Context context,
          NorsabexFlightBean bean, int type) {
    // Empty counter, gate and seat values are shown as "--" inside their formatted labels.
    String checkTer = !TextUtils.isEmpty(bean.getCheckinCounter()) ? bean.getCheckinCounter() : "--";
    String hall = String.format(
            context.getString(ResTool.getStringId(context, "flight_talkback_with_check_in")),
            checkTer);
    String gate = !TextUtils.isEmpty(bean.getBoardingGate()) ? bean.getBoardingGate() : "--";
    String gateDoor = String.format(context.getString(
            ResTool.getStringId(context, "boarding_gate_number"),
            gate));
    String seatNo = !TextUtils.isEmpty(bean.getSeatNum()) ? bean.getSeatNum() : "--";
    String seat = String.format(
            context.getString(ResTool.getStringId(context, "train_superx_talkback_seat"),
                    seatNo));
    boolean isInDepAirport = bean.isInDepAirPort;
    String checkCounterDoor = bean.getCheckCounterDoor();

    if (type == SUB_INFO_1) {
      return bean.getFlightNo();
    }
    long beginTime = FlightBeanUtils.getDepartTimeInMillis(bean);
    // A departure 6 hours away gives 21,600,000 ≥ 18,000,000 and returns null. A departure time
    // that is past or 0 gives a negative difference and passes this check.
    if ((beginTime - System.currentTimeMillis()) >= (HOUR_5)) {
      return null;
    }
    if (!bean.isSupportCheckin()) {
      return null;
    }
    // Not checked in: MAIN_INFO_2 shows the check-in counter label, BTN_INFO a go-check-in label,
    // and SUB_INFO_2 the counter door, or null when it is empty.
    if (!bean.isUserCheckinStatus()) {
      if(type == MAIN_INFO_2) {
        return hall;
      } else if (type == BTN_INFO) {
        return context.getString(ResTool.getStringId(context, "flight_go_check_in"));
      } else if (type == SUB_INFO_2) {
        return (!TextUtils.isEmpty(checkCounterDoor) && checkCounterDoor != null) ? checkCounterDoor : null;
      }
    } else {
      //当前用户已经值机
      if (type == BTN_INFO) {
        // BTN_INFO is answered before the location checks: the boarding pass label when supported,
        // else null.
        return bean.isSupportBoardingPass()? context.getString(
                ResTool.getStringId(context, "electronic_board")) : null;
      }
      // After security, the gate and seat are shown; at the departure airport before security, the
      // gate and counter; elsewhere, the counter and counter door. Any type not handled in a
      // branch falls through to null.
      if (bean.isSecurityCheckStatus()) {
        if (type == MAIN_INFO_2) {
          return gateDoor;
        } else if (type == SUB_INFO_2) {
          return seat;
        }
      } else if (isInDepAirport) {
        if (type == MAIN_INFO_2) {
          return gateDoor;
        } else if (type == SUB_INFO_2) {
          return hall;
        }
      } else {
        if (type == MAIN_INFO_2) {
          return hall;
        } else if (type == SUB_INFO_2 && !(TextUtils.isEmpty(checkCounterDoor)) && checkCounterDoor != null) {
          return checkCounterDoor;
        }
      }
    }
    return null;
  }

  /**
   * True when eventName is in TARGET_POLICY_TYPES and the flight status equals the delay literal.
   * Beans of version 10 and up also need the best-known departure to be less than 24 hours ahead;
   * a departure already past gives a negative difference and passes.
   */
  public static boolean getShowDelayStatus(NorsabexFlightBean norsabexFlightBean, String eventName) {
    boolean showTime = false;
    boolean match = TARGET_POLICY_TYPES.contains(eventName);
    if (match) {
      if (norsabexFlightBean.getVersion() >= 10) {
        if (!TextUtils.isEmpty(norsabexFlightBean.getFlightStatus()) && TextUtils
                .equals(norsabexFlightBean
                        .getFlightStatus(), "延误") &&
                FlightBeanUtils.getDepartTimeInMillis(norsabexFlightBean) - System
                        .currentTimeMillis() < HOUR_24) {
          showTime = true;
        }
      } else {
        if (!TextUtils.isEmpty(norsabexFlightBean.getFlightStatus()) && TextUtils
                .equals(norsabexFlightBean.getFlightStatus(), "延误")) {
          showTime = true;
        }
      }
    }
    return showTime;
  }

  /**
   * Returns the text after the first space, so "<date> 14:30" gives "14:30". Input without a
   * space, or with an empty second token as with two spaces in a row, comes back unchanged. A null
   * input makes split throw, which is caught, and null is returned.
   */
  public static String getSimpleBoardingOpenTime(String boardingOpenTime) {
    try {
      String[] boardingOpenTimeList = boardingOpenTime.split(" ");
      if (boardingOpenTimeList.length < 2) {
        return boardingOpenTime;
      }
      if (TextUtils.isEmpty(boardingOpenTimeList[1])) {
        return boardingOpenTime;
      } else {
        return boardingOpenTimeList[1];
      }
    } catch (Exception e) {
      LogTool.d(TAG, "getSimpleBoardingOpenTime parse error == " + e.getMessage());
      return boardingOpenTime;
    }
  }

  /**
   * Linear scan over every bean returned by NorsabexController.queryAllDatas, returning the first
   * whose card id equals cardId, or null when none does.
   */
  public static NorsabexFlightBean getNorsabexBeanByCardId(String cardId) {
    List<NorsabexFlightBean> norsabexFlightList = NorsabexController.getInstance(null)
            .queryAllDatas();

    for (NorsabexFlightBean norsabexFlightBean : norsabexFlightList) {
      if (TextUtils.equals(norsabexFlightBean.getCardId(), cardId)) {
        return norsabexFlightBean;
      }
    }
    return null;
  }

  /**
   * True when time is within 4 hours (14,400,000 ms) of now in either direction, boundary
   * included.
   */
  public static boolean is4hFlight(long time) {
    return Math.abs(time - System.currentTimeMillis())
            <= TimeUnit.MILLISECONDS.convert(4, TimeUnit.HOURS);
  }

  /**
   * Compares against the same check-in-closed literal as level 7 of getFlightCardStatus.
   */
  public static boolean isCheckInOverdue(NorsabexFlightBean bean) {
    return TextUtils.equals(bean.getCheckinStatus(), "已截止");
  }

  /**
   * True only within the open hour after the best-known arrival; with no parsed arrival time, this
   * window lies at the epoch and never matches now.
   */
  public static boolean isEndFlightTimeRangeValidated(NorsabexFlightBean bean) {
    long now = System.currentTimeMillis();
    long arrivalTime = getDestTimeInMillis(bean);
    return now > arrivalTime && now < arrivalTime + 60 * 60 * 1000;
  }

  /**
   * Check-in is offered only when the flight supports it, the user has not checked in, and the
   * check-in status equals the open literal.
   */
  public static boolean isFlightCheckInAvailable(NorsabexFlightBean norsabexFlightBean) {
    return norsabexFlightBean.isSupportCheckin() && !norsabexFlightBean.isUserCheckinStatus() &&
            TextUtils.equals(norsabexFlightBean.getCheckinStatus(), "已开放");
  }

  /**
   * Whether departure falls on the same calendar day, in the device's default zone, as now plus
   * flightOffset. For example, an offset of 86,400,000 asks whether the flight leaves tomorrow.
   * Returns false when no departure time parses.
   */
  public static boolean isMatchDayOffset(NorsabexFlightBean norsabexFlightBean, long flightOffset) {
    long flightTime = FlightBeanUtils.getDepartTimeInMillis(norsabexFlightBean);
    if (flightTime > 0) {
      long currentTime = System.currentTimeMillis();
      boolean compareStatus;
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
      compareStatus = TextUtils.equals(sdf.format(new Date(flightTime)),
              sdf.format(new Date(currentTime + flightOffset)));
      LogTool.i(TAG, " isMatchDayOffset compare compareStatus : " + compareStatus);
      return compareStatus;
    }
    return false;
  }

  /**
   * Near means a computed distance above 0 and at most 1,500 meters. Invalid coordinates give
   * infinity, and a distance of exactly 0 also counts as not near; userLocation must be non-null.
   */
  public static boolean isNearAirport(Location userLocation, double mAirportLongitude,
          double mAirportLatitude) {
    double userAirportDistance = FlightBeanUtils
            .getDistance(userLocation.getLongitude(), userLocation.getLatitude(), mAirportLongitude,
                    mAirportLatitude);
    LogTool.d(TAG, "isNearAirport: distance = " + userAirportDistance);
    boolean result = !(userAirportDistance <= 0 || userAirportDistance > 1500);
    if (result) {
      LogTool.d(TAG, "isNearAirport: true");
    } else {
      LogTool.d(TAG, "isNearAirport: false");
    }
    return result;
  }

  /**
   * Uses the planned departure only, and is true strictly between 6 hours (21,600,000 ms) and 45
   * minutes (2,700,000 ms) before it.
   */
  public static boolean isStartFlightTimeRangeValidated(NorsabexFlightBean bean) {
    long now = System.currentTimeMillis();
    long departureTime = getFlightPlanDepartTimeInMillis(bean);
    return now > departureTime - 6 * 60 * 60 * 1000 && now < departureTime - MIN_45;
  }

  /**
   * Exact string match of airportName against the list; a null name never matches.
   */
  public static boolean isNorsabexSupportAirport(String airportName) {
    for (int i = 0; i < NORSABEX_SUPPORT_AIRPORT.length; i++) {
      if (TextUtils.equals(airportName, NORSABEX_SUPPORT_AIRPORT[i])) {
        LogTool.d(TAG, "isNorsabexSupportAirport, return true");
        return true;
      }
    }
    LogTool.d(TAG, "isNorsabexSupportAirport, return false");
    return false;
  }

  /**
   * A flight counts as valid only when it has a departure city name, a flight number and a
   * parseable planned departure.
   */
  public static boolean isValidFlight(NorsabexFlightBean flightBean) {
    if (flightBean == null) {
      return false;
    }
    if (TextUtils.isEmpty(flightBean.getDeptCityName())
            || TextUtils.isEmpty(flightBean.getFlightNo())
            || getFlightPlanDepartTimeInMillis(flightBean) == 0L) {
      return false;
    }
    return true;
  }

  /**
   * Geocodes a place name with the device locale, asking for at most 5 matches and keeping the
   * first. Returns null for an empty name, an IOException or no matches. The Geocoder call is a
   * blocking lookup.
   */
  public static Address name2Location(Context context, String name) {
    if (TextUtils.isEmpty(name)) {
      LogTool.d(TAG, "name2Location,name is null,return");
      return null;
    }
    Geocoder gc = new Geocoder(context, Locale.getDefault());
    List<Address> locations = null;
    try {
      locations = gc.getFromLocationName(name, 5);
    } catch (IOException e) {
      LogTool.e(TAG, "name2LocationError", e);
    }
    if (locations == null || locations.isEmpty() || locations.size() <= 0) {
      LogTool.d(TAG, "name2Location: null");
      return null;
    }
    return locations.get(0);
  }

  /**
   * The duration parameter is read as an epoch instant and rendered as "HH:mm" wall-clock time in
   * the given zone, or in the default zone when the id is empty. For example, 3,600,000 gives
   * "01:00" with "UTC" and "09:00" with "Asia/Shanghai". A value of 0 returns "".
   */
  public static String convertTimeMillisToHourAndMins(long duration, String timeZone) {
    String result = "";
    if (duration == 0) {
      return result;
    }
    try {
      TimeZone netStartTimeZone = null;
      if (!TextUtils.isEmpty(timeZone)) {
        netStartTimeZone = TimeZone.getTimeZone(timeZone);
      } else {
        LogTool.i(TAG,
                "convertTimeMillisToHourAndMins two timezone error use new time zone error networkTimeZoneStr empty");
        netStartTimeZone = TimeZone.getDefault();
      }
      if (netStartTimeZone == null) {
        LogTool.i(TAG, "convertTimeMillisToHourAndMins two timezone error totally error");
        return result;
      }
      // The hour and minute fields are read in the chosen zone, so the same instant shows
      // different hours for different zones.
      Calendar calendar = Calendar.getInstance(netStartTimeZone);
      calendar.setTimeInMillis(duration);
      int hours = calendar.get(Calendar.HOUR_OF_DAY);
      int mins = calendar.get(Calendar.MINUTE);
      result = mTimeFormatNoArab.format(hours) + ":" + mTimeFormatNoArab.format(mins);
    } catch (Exception e) {
      LogTool.e(TAG, "convertTimeMillisToHourAndMins Exception: ", e);
    }
    return result;
  }

  /**
   * Exact input and replacement used by getRefactorAirportName.
   */
  private static final String ERROR_AIRPORTS = "锦州锦州湾机场";
  private static final String CORRECT_AIRPORTS = "锦州湾";

  /**
   * Event names for which getShowDelayStatus may switch the label to delayed; states outside this
   * set never get the delay override.
   */
  private static final Set<String> TARGET_POLICY_TYPES = UniqueSets.of(new String[] {
      PolicyType.WAITGO.name(),
      PolicyType.TICKETBUYED.name(),
      PolicyType.ONLINEOPENED.name(),
      PolicyType.BOOKOPENED.name(),
      PolicyType.CHECKEDIN.name(),
      PolicyType.TERMINALCHANGE.name(),
      PolicyType.CAROUSELCHANGE.name(),
      PolicyType.GATECHANGE.name(),
      PolicyType.SECURITYCHECKED.name(),
      PolicyType.PROVIDERBEFORE2H.name(),
      PolicyType.PROVIDERBEFORE5H.name(),
      PolicyType.PROVIDERBEFORE45MIN.name(),
      PolicyType.DELAY.name()});

  /**
   * Exact names matched by isNorsabexSupportAirport; there are duplicates, and they do not affect
   * the result.
   */
  private static final String[] NORSABEX_SUPPORT_AIRPORT = {
          "内蒙通航", "法库财湖", "中国邮政航空", "珠江客运", "湖南航空", "宁夏货运航空", "中原龙浩航空",
          "福建航空", "阿鲁科尔沁旗通航", "华夏通航", "全一航空公司", "拓源通航", "中航货运", "中国国航",
          "南方航空", "东方航空", "海南航空", "深圳航空", "上海航空", "厦门航空", "四川航空", "山东航空",
          "成都航空", "首都航空", "华夏航空", "河北航空", "吉祥航空", "祥鹏航空", "西部航空", "重庆航空",
          "奥凯航空", "中国联合航空", "天津航空", "昆明航空", "大新华航空", "幸福航空", "河南航空",
          "西藏航空", "苏南瑞丽航空", "乌鲁木齐航空", "福州航空", "青岛航空", "北部湾航空", "江西快线",
          "美盛通航", "中信海直", "河北中航通航", "珠海中航通航", "嘎鲁图通航", "华夏飞滴", "鄂托克旗通航",
          "北方快线", "长三角快线", "东华通航", "天缘航空", "顺丰航空", "南山公务", "华龙航空", "多彩贵州航空",
          "中飞院", "中一航空", "万丰航空", "星雅航空", "纵横航空", "深联航空", "长安航空", "中信海直",
          "亚洲商务航空", "新疆通航", "成功通航", "雄安航空", "华彬亚盛", "新疆通航", "北大荒通航",
          "通用航空", "福年航空", "尊翔公务航空", "普洱通航", "汉宇航空", "天骄航空", "东海公务机",
          "库车航空", "辽宁子午线航空", "湖北蔚蓝航空", "乌拉特中旗", "新昆仑通航", "海南亚太通航",
          "德安航空", "鄂托克前旗通航", "飞龙通航", "快线航空", "三晋通航", "润扬通航", "龙江航空",
          "海丰通航", "西北国际货航", "长龙航空", "蓝天飞院", "天成商务航空", "春回公务航空", "神飞通航",
          "圣若公务航空", "新通商公务航空", "瑞锋通航", "空中快线通航", "凤凰飞院", "领航通航", "启德通航",
          "精功通航", "快乐公务航空", "宏升通航", "华南国际商务航空", "普洱通航", "福航航空学院",
          "未来航空", "鼎龙航空", "南亚通航", "南航河南航空", "远大公司", "中国空军", "亚联航空",
          "首航直升机", "中国货运航空", "金鹏航空", "桂林航空", "京东航空", "亚捷通航", "七彩通航",
          "中州航空", "华彬天星", "江西航空", "圆通航空", "东海航空"
  };

}
