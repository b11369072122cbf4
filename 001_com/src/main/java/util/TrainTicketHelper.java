package util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.ChinaRailwayBeanUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Ticket rules of the 12306 railway cards (ChinaRailwayBean): when a card is removed, the delay
 * window, the key of a deleted card and the parsing of the server's time and gate texts.
 */
public class TrainTicketHelper {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * Train times are given in China standard time.
     */
    private static final TimeZone TRAIN_TIME_ZONE = TimeZone.getTimeZone("GMT+08:00");

    private static final String[] TIME_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};

    /**
     * The card is taken off 2 hours after the scheduled arrival. 0 for a null bean.
     */
    public static long getTrainCardRemoveTime(ChinaRailwayBean bean) {
        if (bean == null) {
            return 0L;
        }
        return bean.arrTime + 2 * HOUR;
    }

    /**
     * True from 3 hours before the scheduled departure until the departure.
     */
    public static boolean isWithin3hDelay(ChinaRailwayBean bean) {
        if (bean == null || bean.depTime <= 0) {
            return false;
        }
        long now = System.currentTimeMillis();
        return now >= bean.depTime - 3 * HOUR && now < bean.depTime;
    }

    /**
     * The key under which a deleted card is remembered: card id and notification type, since each
     * notification of a ticket is its own card. Empty for an empty card id.
     */
    public static String buildDeleteSuperKey(String cardId, String notificationType) {
        if (TextUtils.isEmpty(cardId)) {
            return "";
        }
        return cardId + "_" + notificationType;
    }

    /**
     * Epoch milliseconds of a server time: a number (seconds or milliseconds) or a China-time
     * "yyyy-MM-dd HH:mm[:ss]" text. 0 when it is empty or unreadable.
     */
    public static long convertStringToTimestamp(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }
        String text = time.trim();
        if (TextUtils.isDigitsOnly(text)) {
            try {
                long value = Long.parseLong(text);
                // Ten digits or fewer are seconds.
                return value < 100000000000L ? value * 1000L : value;
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        for (String pattern : TIME_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TRAIN_TIME_ZONE);
            try {
                return format.parse(text).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0L;
    }

    /**
     * The check-in gate without its "检票口" label, as the other railway cards show it.
     */
    public static String removeGatePrefix(String gate) {
        return app.trainticket.TrainTicketHelper.removeGatePrefix(gate);
    }
    /**
     * Calendar days (China standard time) the arrival lies after the departure: 1 for a train
     * arriving the next day. 0 for a null bean, a missing time, or an arrival before departure.
     */
    public static int getTripDays(ChinaRailwayBean bean) {
        if (bean == null || bean.depTime <= 0 || bean.arrTime <= 0 || bean.arrTime < bean.depTime) {
            return 0;
        }
        long offset = TRAIN_TIME_ZONE.getRawOffset();
        long day = 24 * HOUR;
        return (int) ((bean.arrTime + offset) / day - (bean.depTime + offset) / day);
    }

    /**
     * Number of seats in the seat text of one order; 0 when it is empty.
     */
    public static int getSeatCount(String seatNumber) {
        return app.trainticket.TrainTicketHelper.getSeatCount(seatNumber);
    }

    /**
     * A seat list or a check-in gate as the cards show it, entries joined by "、".
     */
    public static String formatSeatOrGateInfo(String info) {
        return app.trainticket.TrainTicketHelper.formatSeatOrGateInfo(info);
    }

    /**
     * Prefix of the notification types the operation config keeps button groups for.
     */
    private static final String OPERATION_NOTICE_PREFIX = "china_railway_";

    /**
     * Key of the operation button group for a card: its notification type when that is one of the
     * config's notice types ("china_railway_..._notification"), else the card's status code
     * (e.g. "Train_01_00"). Null card gives null.
     */
    public static String resolveStatusCode(ChinaRailwayBean bean) {
        if (bean == null) {
            return null;
        }
        if (!TextUtils.isEmpty(bean.notificationType) && bean.notificationType.startsWith(OPERATION_NOTICE_PREFIX)) {
            return bean.notificationType;
        }
        return bean.statusCode;
    }

    /**
     * Status text a card shows: the order status name the server sent, else the train status,
     * else an empty text. Null card gives an empty text.
     */
    public static String getDisplayStatus(Context context, ChinaRailwayBean bean) {
        if (bean == null) {
            return "";
        }
        if (!TextUtils.isEmpty(bean.statusName)) {
            return bean.statusName;
        }
        return bean.trainStatus == null ? "" : bean.trainStatus;
    }

    /**
     * Deep links of the card's buttons by button name, for the default buttons of the state the
     * card is in (its buttons are those the server sent for that state). Null when the card has
     * no buttons.
     */
    public static Map<String, ChinaRailwayBeanUtil.DeepLink> getDeepLinkMap(String stateCode, ChinaRailwayBean bean) {
        if (bean == null || bean.buttons == null || bean.buttons.isEmpty()) {
            return null;
        }
        Map<String, ChinaRailwayBeanUtil.DeepLink> links = new HashMap<>();
        for (ChinaRailwayBeanUtil.Button button : bean.buttons) {
            if (button != null && button.name != null && button.jumpUrl != null) {
                links.put(button.name, button.jumpUrl.deepLink);
            }
        }
        return links;
    }

    /**
     * Deep link of the first of the card's buttons whose link url contains the keyword; null when
     * none does or the keyword is empty.
     */
    public static ChinaRailwayBeanUtil.DeepLink findDeepLink(ChinaRailwayBean bean, String urlKeyword) {
        if (bean == null || bean.buttons == null || TextUtils.isEmpty(urlKeyword)) {
            return null;
        }
        for (ChinaRailwayBeanUtil.Button button : bean.buttons) {
            if (button == null || button.jumpUrl == null || button.jumpUrl.deepLink == null) {
                continue;
            }
            String url = button.jumpUrl.deepLink.url;
            if (url != null && url.contains(urlKeyword)) {
                return button.jumpUrl.deepLink;
            }
        }
        return null;
    }
}
