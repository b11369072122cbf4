package app.trainticket;

import android.text.TextUtils;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.logging.LogUtils2;

/**
 * Ticket rules shared by the railway cards: when a card is removed, which UI versions get the new
 * style, the day offset between departure and arrival, seat lists and the status text.
 */
public class TrainTicketHelper {
    private static final String TAG = "TrainTicketHelper";

    /**
     * Train times are given in China standard time.
     */
    private static final TimeZone TRAIN_TIME_ZONE = TimeZone.getTimeZone("GMT+08:00");

    /**
     * Separators between the entries of a seat (or passenger) list, e.g. "12A,12B" or "12A、12B".
     */
    private static final String LIST_SEPARATORS = "[,，、;；|]";

    /**
     * Shown between the entries of a formatted list.
     */
    private static final String LIST_JOINER = "、";

    /**
     * Label the server puts before a check-in gate.
     */
    private static final String GATE_PREFIX = "检票口";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * UI version 0 is the old card style; every later version gets the new style.
     */
    public static boolean isVersionSupported(int version) {
        return version >= 1;
    }

    /**
     * The time the card is taken off: 5 minutes after the scheduled arrival for supported ticket
     * versions, 2 hours after it otherwise (the same rule as the removal alarm). 0 for a null bean.
     */
    public static long getTrainCardRemoveTime(CrgecentTrainBean bean) {
        if (bean == null) {
            return 0L;
        }
        if (isVersionSupported(bean.version)) {
            return TrainBeanUtils.getArrivalTime(bean) + 5 * MINUTE;
        }
        return TrainBeanUtils.getArrivalTime(bean) + 2 * HOUR;
    }

    /**
     * The time until which the card is valid, which is when it is removed.
     */
    public static long getValidTime(CrgecentTrainBean bean) {
        return getTrainCardRemoveTime(bean);
    }

    /**
     * Calendar days (China standard time) the arrival date lies after the departure date; the real
     * times are used where known. 0 for a null bean, a missing time, or a result outside -1..9.
     */
    public static int getOffsetDays(CrgecentTrainBean bean) {
        if (bean == null) {
            return 0;
        }
        long departure = TrainBeanUtils.getDepartureTimeStamp(bean);
        long arrival = TrainBeanUtils.getArrivalTimeStamp(bean);
        if (departure <= 0 || arrival <= 0) {
            return 0;
        }
        long days = (startOfDay(arrival) - startOfDay(departure)) / DAY;
        if (days > -2 && days < 10) {
            return (int) days;
        }
        LogUtils2.debug(TAG, "getOffsetDays out of range: " + days);
        return 0;
    }

    private static long startOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance(TRAIN_TIME_ZONE);
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static List<String> splitList(String text) {
        List<String> items = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return items;
        }
        for (String item : text.split(LIST_SEPARATORS)) {
            String trimmed = item.trim();
            if (!trimmed.isEmpty()) {
                items.add(trimmed);
            }
        }
        return items;
    }

    /**
     * Number of seats in the seat text of one order; 0 when it is empty.
     */
    public static int getSeatCount(String seatNumber) {
        return splitList(seatNumber).size();
    }

    /**
     * A seat list or a check-in gate as shown on the card: entries trimmed and joined by "、". Text
     * without entries comes back unchanged.
     */
    public static String formatSeatOrGateInfo(String info) {
        List<String> items = splitList(info);
        if (items.isEmpty()) {
            return info;
        }
        return TextUtils.join(LIST_JOINER, items);
    }

    /**
     * A passenger or seat list as shown on the card, entries joined by "、". Text without entries
     * comes back as "" when emptyAsBlank is set, else unchanged (so null stays null).
     */
    public static String formatPassengerOrSeatInfo(String info, boolean emptyAsBlank) {
        List<String> items = splitList(info);
        if (items.isEmpty()) {
            return emptyAsBlank ? "" : info;
        }
        return TextUtils.join(LIST_JOINER, items);
    }

    /**
     * The check-in gate without its leading "检票口" label and separator, e.g. "检票口：A3" gives
     * "A3". Null stays null; text without the label comes back trimmed.
     */
    public static String removeGatePrefix(String gate) {
        if (gate == null) {
            return null;
        }
        String result = gate.trim();
        if (result.startsWith(GATE_PREFIX)) {
            result = result.substring(GATE_PREFIX.length()).replaceFirst("^[\\s:：]+", "");
        }
        return result;
    }

    /**
     * Carriage and all seats of an order with several seats, e.g. "05车 12A、12B". Only the part
     * that is known is returned; "- -" when neither is.
     */
    public static String getCarriageSeatText(CrgecentTrainBean bean) {
        if (bean == null) {
            return "";
        }
        String seats = TextUtils.isEmpty(bean.seatNumber) ? "" : formatSeatOrGateInfo(bean.seatNumber);
        if (TextUtils.isEmpty(bean.carriageNumber)) {
            return TextUtils.isEmpty(seats) ? "- -" : seats;
        }
        String carriage = bean.carriageNumber.contains("车") ? bean.carriageNumber : bean.carriageNumber + "车";
        return TextUtils.isEmpty(seats) ? carriage : carriage + " " + seats;
    }

    /**
     * The ticket status shown on a card ("正常", "取消", "停运"): a train stopped after a delay
     * reads as out of service, otherwise the ticket's own status. Null for a null bean.
     */
    public static String getTrainStatusText(CrgecentTrainBean bean) {
        if (bean == null) {
            return null;
        }
        if (Boolean.TRUE.equals(bean.trainStop)) {
            return CrgecentTrainBean.Status.STATUS_OUTAGE;
        }
        return bean.status;
    }

    /**
     * The status a card of the given business shows; all businesses show the ticket status.
     */
    public static String getCardTrainStatus(BusinessType businessType, CrgecentTrainBean bean) {
        String status = getTrainStatusText(bean);
        LogUtils2.debug(TAG, "getCardTrainStatus " + businessType + ": " + status);
        return status;
    }

    /**
     * Package of the 12306 ticket app, which owns every railway card.
     */
    private static final String RAILWAY_APP_PACKAGE = "com.MobileTicket";

    /**
     * Links a card carries when the server sent none: a single button that opens the 12306 app on
     * the order of this card. A null card gets an empty list.
     */
    public static List<com.dorrelix.trainsdk.business.protocol.JumpLinkBean> getDefaultButtonLinks(CrgecentTrainBean bean) {
        List<com.dorrelix.trainsdk.business.protocol.JumpLinkBean> links = new ArrayList<>(1);
        if (bean == null) {
            return links;
        }
        com.dorrelix.trainsdk.business.protocol.ButtonLinkBean link = new com.dorrelix.trainsdk.business.protocol.ButtonLinkBean();
        link.linkName = "12306";
        link.appPackageName = RAILWAY_APP_PACKAGE;
        com.dorrelix.trainsdk.business.protocol.JumpLinkBean button = new com.dorrelix.trainsdk.business.protocol.JumpLinkBean();
        button.setButtonType(0);
        button.setButtonName("12306");
        button.setButtonLink(link);
        links.add(button);
        LogUtils2.debug(TAG, "getDefaultButtonLinks " + bean.orderId + ": " + links);
        return links;
    }
}
