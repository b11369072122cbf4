/*
 * Decides whether a flight notification may appear on the lock screen and, when it may, inflates
 * and fills one of five card layouts for it. allowDisplayOnLocation chooses a rule set from the
 * feature version the bean reports. For V2 or V3 it checks a bitmask table, keyed by notification
 * type, against the current time area; otherwise it uses a fixed list of types. makeView then
 * walks an ordered chain of type-and-state predicates, and the first match chooses the layout and
 * the data written into it; when nothing matches it returns null. Departure and arrival instants
 * come from getTicketDepartureTimeMillis or getTicketArrivalTimeMillis and are formatted by
 * getTimeString in the matching airport's time zone, which rewrites the shared mCalendar field on
 * every call.
 */
package com.norsabex.flightsdk.business.systemui.keyguard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.systemui.SysUIViewBuilder;
import com.norsabex.flightsdk.business.systemui.notification.NotificationRowBuilder;
import com.norsabex.flightsdk.business.systemui.notification.util.NotificationLayoutTool;
import com.norsabex.flightsdk.business.systemui.util.NorsabexBeautifyUtil;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.TypefaceUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Lock-screen implementation of SysUIViewBuilder. Its only instance field is mCalendar, which
 * getTimeString overwrites before each use, so every result depends only on the bean, the context
 * and the current clock.
 */
public class KeyguardViewBuilder implements SysUIViewBuilder {
    /**
     * Milliseconds per minute. The window checks divide a millisecond gap by it with integer
     * division, so any partial minute is dropped before comparing.
     */
    public static final long MILLIS_MINUTE = 60000;
    /**
     * Placeholder value that setTextString treats the same as an empty string, showing "--"
     * instead of it.
     */
    public static final String UNSURE_GATE_DATA = "待定";
    private static final String TAG = "KeyguardViewBuilder";

    /**
     * 24-hour hour-and-minute pattern handed to DateFormat.format in getTimeString, producing text
     * such as "14:05".
     */
    private static final String FORMAT_TIME_24 = "kk:mm";
    /**
     * Replaced by a fresh Calendar on every getTimeString call; no other method reads it.
     */
    private Calendar mCalendar;


    /**
     * Maps a notification type to the bitmask of time areas in which the lock screen may show it,
     * for beans that report feature version V2. The map is public, static and mutable, so a change
     * made anywhere affects every instance.
     */
    public static Map<String, Integer> KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP;

    static {
        // A type missing from this map is refused under V2: allowDisplayNorsabex returns false
        // before it computes any time area.
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP = new HashMap<>();
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_purchase_trigger_notification ", 16);//购票触发通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_book_opened_notification", 16); //值机开放通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_online_checked_opend_notification", 16);//线上值机通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_waitgo_notification", 16);//值机开始待乘机

        // 272 is 256 + 16, so these types pass when the current area has either of those two bits
        // set. Types mapped to 16 or to 256 alone pass in only one of the two.
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_checked_in_notification",
                272);//值机成功通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_securityCheck_notification",
                272);//过安检通知

        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_before_45min_provider_notification", 256);//待乘机提示
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_boarding_start_notification", 256);//开始登机通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_boarding_urge_notification", 256);//催促登机通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_already_boarded_notification", 256);//已登机通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_boarding_finish_notification", 256);//登机结束通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_take_off_notification", 256);//起飞通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_arrived_dest_notication", 256);//到达目的地

        // 273 is 256 + 16 + 1, the widest mask in this table; the terminal-change entry's 17 is 16
        // + 1.
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_cancel_notification", 273);//取消通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_boarding_gate_change_notification", 256);//登机口变更通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_dept_terminal_change_notification", 17);//出发航站楼变更通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP.put("norsabex_flight_bag_change_notification", 256);//行李转盘变更通知
    }

    /**
     * Same role as the V2 table but read for V3 beans. It repeats most V2 entries and adds the
     * same-day, next-day and day-after departure reminders plus the delay notification.
     */
    public static Map<String, Integer> KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3;
    static {
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3 = new HashMap<>();
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_purchase_trigger_notification ", 16);//购票触发通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_book_opened_notification", 16); //值机开放通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_online_checked_opend_notification", 16);//线上值机通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_waitgo_notification", 16);//值机开始待乘机

        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_checked_in_notification",
                272);//值机成功通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_securityCheck_notification",
                272);//过安检通知

        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_before_45min_provider_notification", 256);//待乘机提示
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_boarding_start_notification", 256);//开始登机通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_boarding_urge_notification", 256);//催促登机通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_already_boarded_notification", 256);//已登机通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_boarding_finish_notification", 256);//登机结束通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_take_off_notification", 256);//起飞通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_arrived_dest_notication", 256);//到达目的地

        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_cancel_notification", 273);//取消通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_boarding_gate_change_notification", 256);//登机口变更通知

        // These three reminders use masks 16, 17 and 1, so each opens in a different set of areas;
        // mask 1 passes only when the current area has its lowest bit set.
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_todaygo_notification", 16);//当日待乘机
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_tomorrowgo_notification", 17); //次日待乘机
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_next_tomorrowgo_notification", 1);//次次日待乘机

        // Delay shares mask 272 with the check-in and security-check success types, so all three
        // open in the same areas.
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_delay_notification", 272);//延误通知

        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_dept_terminal_change_notification", 17);//出发航站楼变更通知
        KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put("norsabex_flight_bag_change_notification", 256);//行李转盘变更通知
    }

    /**
     * Used by both the V2 and V3 paths. It returns false for a null bean or for a type absent from
     * the given map; otherwise it tests whether the current time area overlaps the type's declared
     * mask. The map itself must be non-null, because it is read before any other check.
     */
    private boolean allowDisplayNorsabex(NorsabexFlightBean keyguardFlightBean, Map<String, Integer> map) {
        if (keyguardFlightBean == null || map.get(keyguardFlightBean.getNotificationType()) == null) {
            LogTool.d(TAG, "allowDisplayNorsabex, do not allow Display On LockScreen, notificationType = "
                    + (keyguardFlightBean == null ? null : keyguardFlightBean.getNotificationType()));
            return false;
        }

        //calculateCurrentTimeStampArea计算当前的时间属于哪一个时机区间
        //map根据消息类型获取应该展示的时机区间组合
        int timestampArea = NotificationRowBuilder.calculateCurrentTimeStampArea(keyguardFlightBean);
        //和消息类型对应的允许区间进行与操作，判断当前区间是否存在指定的区间组合之内
        int declaredTimeStampArea = (map.get(keyguardFlightBean.getNotificationType()));

        // Any shared bit allows display. Example: area 16 against mask 272 gives 16 & 272 = 16, so
        // the card is allowed; area 16 against mask 256 gives 0, so it is refused.
        boolean allow = (timestampArea & declaredTimeStampArea) != 0;
        LogTool.d(TAG, "allowDisplayOnLocation:" + keyguardFlightBean.getNotificationType() +
                "," + timestampArea + " --compare-- " + declaredTimeStampArea + " , allowDisplay = " + allow);
        return allow;
    }

    /**
     * Rule set for beans that are neither V2 nor V3. It uses no time-area table, only a fixed set
     * of types plus the delay and arrival predicates. The bean must be non-null here, because its
     * type is read at once.
     */
    private boolean allowDisplayBeforeNorsabexV1(NorsabexFlightBean keyguardFlightBean) {
        String notificationType = keyguardFlightBean.getNotificationType();
        // The predicates come in delayed and non-delayed pairs, so together they accept the
        // arrival-station and check-in-overdue types whatever the delay state. Gate change,
        // departure and the other listed literal types pass unconditionally, with no time window.
        if ("norsabex_flight_boarding_gate_change_notification".equals(notificationType)
                || isDelayAfterArrive(keyguardFlightBean, notificationType)
                || isDelayUnArrive(keyguardFlightBean, notificationType)
                || isBoardingDelay(keyguardFlightBean, notificationType)
                || isAfterArrive(keyguardFlightBean, notificationType)
                || isBoarding(keyguardFlightBean, notificationType)
                || "norsabex_flight_departure_notification".equals(notificationType)
                || "norsabex_flight_cancel_notification".equals(notificationType)
                || "norsabex_flight_boarding_start_notification".equals(notificationType)
                || "norsabex_flight_take_off_notification".equals(notificationType)
                || "norsabex_flight_boarding_finish_notification".equals(notificationType)
                || "norsabex_flight_baggage_notification".equals(notificationType)) {
            return true;
        }
        LogTool.d(TAG, "NorsabexV1, do not allow Display On LockScreen, notificationType = " + notificationType);
        return false;
    }


    /**
     * The version checks run in order, so a bean for which both the V2 and the V3 checks are true
     * is judged by the V2 table alone.
     */
    @Override
    public boolean allowDisplayOnLocation(NorsabexFlightBean norsabexFlightBean) {
        if(NotificationLayoutTool.getInstance().featureVersionNorsabexUpgradeV2(norsabexFlightBean)){
            return allowDisplayNorsabex(norsabexFlightBean,KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP);
        }
        if (NotificationLayoutTool.getInstance().featureVersionNorsabexUpgradeV3(norsabexFlightBean)) {
            LogTool.d(TAG, "allowDisplayOnLocation, featureVersionNorsabexUpgradeV3");
            return allowDisplayNorsabex(norsabexFlightBean,KEYGUARD_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3);
        }
        // Reached only when neither upgrade check holds.
        return allowDisplayBeforeNorsabexV1(norsabexFlightBean);
    }

    /**
     * Lock-screen cards carry no jump link, so the key is empty whatever the context or view.
     */
    @Override
    public String getJumpLinkKey(Context context, View view) {
        return "";
    }

    /**
     * Whole minutes from now to the effective departure, compared with 45. Integer division
     * truncates toward zero, so 45 minutes 59 seconds gives 45 and passes. A departure already in
     * the past gives zero or a negative count, which passes too.
     */
    public boolean isIn45Minutes(NorsabexFlightBean keyguardFlightBean) {
        return (getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightEtdTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightRealDepartureTimeInMillis(keyguardFlightBean)) - System.currentTimeMillis()) / MILLIS_MINUTE <= 45;
    }

    /**
     * The band is (45, 240] minutes before the effective departure: exactly 45 belongs to
     * isIn45Minutes, and exactly 240 falls here. Each window helper reads the clock on its own, so
     * two calls a moment apart can land on opposite sides of a boundary.
     */
    public boolean isIn4HoursAnd45Minutes(NorsabexFlightBean keyguardFlightBean) {
        long durationMinutes = (getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightEtdTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightRealDepartureTimeInMillis(keyguardFlightBean)) - System.currentTimeMillis()) / MILLIS_MINUTE;
        return durationMinutes > 45 && durationMinutes <= (4 * 60);
    }

    /**
     * Next band out, (240, 720] minutes, so the three window helpers never overlap for one reading
     * of the clock.
     */
    public boolean isIn12HoursAnd4Hours(NorsabexFlightBean keyguardFlightBean) {
        long durationMinutes = (getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightEtdTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightRealDepartureTimeInMillis(keyguardFlightBean)) - System.currentTimeMillis()) / MILLIS_MINUTE;
        return durationMinutes > (4 * 60) && durationMinutes <= (12 * 60);
    }

    /**
     * A gate change 45 minutes to 4 hours before departure with no delay; the next method is
     * identical except that it requires the delay.
     */
    public boolean isAfterArriveForGateChange(NorsabexFlightBean keyguardFlightBean, String notificationType) {
        return "norsabex_flight_boarding_gate_change_notification".equals(notificationType) && isIn4HoursAnd45Minutes(keyguardFlightBean) && !isDelay(keyguardFlightBean);
    }

    public boolean isAfterArriveDelayForGateChange(NorsabexFlightBean keyguardFlightBean, String notificationType) {
        return "norsabex_flight_boarding_gate_change_notification".equals(notificationType) && isIn4HoursAnd45Minutes(keyguardFlightBean) && isDelay(keyguardFlightBean);
    }


    /**
     * Departure notification with no delay and no time window; isDelayUnArrive is its delayed
     * counterpart.
     */
    public boolean isUnArrive(NorsabexFlightBean keyguardFlightBean, String notificationType) {
        return "norsabex_flight_departure_notification".equals(notificationType) && !isDelay(keyguardFlightBean);
    }

    /**
     * Same as isUnArrive but also confined to the 4-to-12-hour band before departure.
     */
    public boolean isUnArriveIn12HoursAnd4Hours(NorsabexFlightBean keyguardFlightBean, String notificationType) {
        return "norsabex_flight_departure_notification".equals(notificationType) && isIn12HoursAnd4Hours(keyguardFlightBean) && !isDelay(keyguardFlightBean);
    }


    /**
     * Arrival-station notification without delay; in makeView it selects the flight-number layout
     * and shows the departure time.
     */
    public boolean isAfterArrive(NorsabexFlightBean keyguardFlightBean, String notificationType) {
        return "norsabex_flight_arrival_station_notification".equals(notificationType) && !isDelay(keyguardFlightBean);
    }

    /**
     * Check-in-overdue notification without delay; in makeView it selects the boarding-time
     * variant of the board-delay layout.
     */
    public boolean isBoarding(NorsabexFlightBean keyguardFlightBean, String notificationType) {
        return "norsabex_flight_check_in_overdue_notification".equals(notificationType) && !isDelay(keyguardFlightBean);
    }

    /**
     * A gate change within 45 minutes of departure while the boarding status equals one of three
     * fixed strings; the delay state is not consulted. makeView tests this before the board-delay
     * branch. That branch's gate-change predicates require the status to be none of the same
     * strings, so each gate change in this window reaches exactly one of the two.
     */
    private boolean isDuringBoardingForGateChange(NorsabexFlightBean keyguardFlightBean, String notificationType) {
        return "norsabex_flight_boarding_gate_change_notification".equals(notificationType) && isIn45Minutes(keyguardFlightBean)
                && ("\u5f00\u59cb\u767b\u673a".equals(keyguardFlightBean.getBoardingStatus())
                || "\u7ed3\u675f\u767b\u673a".equals(keyguardFlightBean.getBoardingStatus())
                || "\u50ac\u4fc3\u767b\u673a".equals(keyguardFlightBean.getBoardingStatus()));
    }

    /**
     * A gate change within 45 minutes, with no delay and a boarding status that is none of the
     * three strings used in isDuringBoardingForGateChange. A null status also counts as none of
     * them, because equals on a literal returns false for null.
     */
    public boolean isBoardingOverForGateChange(NorsabexFlightBean keyguardFlightBean, String notificationType) {
        return "norsabex_flight_boarding_gate_change_notification".equals(notificationType) && isIn45Minutes(keyguardFlightBean) && !isDelay(keyguardFlightBean) && !"\u5f00\u59cb\u767b\u673a".equals(keyguardFlightBean.getBoardingStatus()) && !"\u7ed3\u675f\u767b\u673a".equals(keyguardFlightBean.getBoardingStatus()) && !"\u50ac\u4fc3\u767b\u673a".equals(keyguardFlightBean.getBoardingStatus());
    }

    /**
     * Delayed counterpart of isBoardingOverForGateChange, with the same status test.
     */
    public boolean isBoardingOverDelayForGateChange(NorsabexFlightBean keyguardFlightBean, String notificationType) {
        return "norsabex_flight_boarding_gate_change_notification".equals(notificationType) && isIn45Minutes(keyguardFlightBean) && isDelay(keyguardFlightBean) && !"\u5f00\u59cb\u767b\u673a".equals(keyguardFlightBean.getBoardingStatus()) && !"\u7ed3\u675f\u767b\u673a".equals(keyguardFlightBean.getBoardingStatus()) && !"\u50ac\u4fc3\u767b\u673a".equals(keyguardFlightBean.getBoardingStatus());
    }



    /**
     * Check-in-overdue notification while delayed; it pairs with isBoarding.
     */
    public boolean isBoardingDelay(NorsabexFlightBean keyguardFlightBean, String notificationType) {
        return "norsabex_flight_check_in_overdue_notification".equals(notificationType) && isDelay(keyguardFlightBean);
    }

    /**
     * Delay is decided from the bean's UI status through FlightBeanUtils.getShowDelayStatus. A
     * null or empty status short-circuits to false without that call.
     */
    public boolean isDelay(NorsabexFlightBean keyguardFlightBean) {
        if (TextUtils.isEmpty(keyguardFlightBean.getUiStatus())) {
            return false;
        }
        return FlightBeanUtils.getShowDelayStatus(keyguardFlightBean,keyguardFlightBean.getUiStatus());
    }

    /**
     * Delayed departure notification; makeView routes it to the delay-or-cancel layout.
     */
    public boolean isDelayUnArrive(NorsabexFlightBean keyguardFlightBean, String notificationType) {
        return "norsabex_flight_departure_notification".equals(notificationType) && isDelay(keyguardFlightBean);
    }

    /**
     * Delayed arrival-station notification; makeView gives it the flight-number layout with the
     * delay label shown.
     */
    public boolean isDelayAfterArrive(NorsabexFlightBean keyguardFlightBean, String notificationType) {
        return "norsabex_flight_arrival_station_notification".equals(notificationType) && isDelay(keyguardFlightBean);
    }

    /**
     * Builds the lock-screen card. The if-else chain is ordered and the first true predicate wins.
     * Each branch inflates its own layout with no parent, finds its views by resource name through
     * ResTool, fills them from the bean, then applies KeyguardTypeface. A type matched by no
     * branch, including several accepted by the V2 and V3 tables, is logged as an error and gives
     * null, which callers must handle.
     */
    @Override
    public View makeView(NorsabexFlightBean keyguardFlightBean, Context context, View root, ViewGroup parent) {
        //首先是获取传过来的到哪个数据
        String notificationType = keyguardFlightBean.getNotificationType();
        LogTool.d(TAG, "notificationType = " + notificationType);
        // Stays null unless one of the branches inflates a layout.
        View superxView = null;
        // Arrival-station notifications, and gate changes 45 minutes to 4 hours out, share the
        // flight-number layout whether delayed or not; an inner test further down separates the
        // delayed ones.
        if (isAfterArrive(keyguardFlightBean, notificationType) || isDelayAfterArrive(keyguardFlightBean, notificationType)
                || isAfterArriveForGateChange(keyguardFlightBean, notificationType) || isAfterArriveDelayForGateChange(keyguardFlightBean, notificationType)) {
            LogTool.d(TAG, "vivo_keyguard_superx_title_detail_for_flight_num ");
            //获取调用返回返回vivo_keyguard_superx_title_detail_for_flight_num的layoutId
            int ResId = ResTool.getLayoutId(context, "vivo_keyguard_superx_title_detail_for_flight_num");
            //使用layout资源加载器从哪个layoutId来获取view
            superxView = LayoutInflater.from(context).inflate(ResId, null, false);
            //使用獲得的superxView 还使用findViewById来获取所有控件
            TextView title = superxView.findViewById(ResTool.getId(context, "kg_superx_title"));
            // setFallbackLineSpacing exists only from Android P onward, hence the version guard;
            // every branch repeats it for its title.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                title.setFallbackLineSpacing(false);
            }
            TextView oldTitle = superxView.findViewById(ResTool.getId(context, "kg_superx_old_title"));
            TextView detail = superxView.findViewById(ResTool.getId(context, "kg_superx_detail"));
            TextView flightDelayText = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_delay_text"));
            TextView flightNumText = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_num"));
            TextView extraNum = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_extra_num"));
            TextView extraText = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_extra_text"));
            TextView waitingGateNum = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_extra_num_for_for_waiting_gate"));

            ImageView flightNumBackground = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_num_background"));
            // A white flight number on the red background is this branch's default; the delayed
            // path sets the same red drawable again.
            flightNumText.setTextColor(Color.parseColor("#ffffff"));
            Drawable drawable = context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_flight_train_num_red_background"));
            flightNumBackground.setBackground(drawable);
            // A first fill only: each inner branch below replaces extraNum with a departure time.
            setTextString(extraNum, keyguardFlightBean.getCheckinCounter());
            // A missing gate or counter becomes "--", so the swap below never writes an empty
            // string.
            String waitingGate = TextUtils.isEmpty(keyguardFlightBean.getBoardingGate()) ? "--" : keyguardFlightBean.getBoardingGate();
            String checkInCounter = TextUtils.isEmpty(keyguardFlightBean.getCheckinCounter()) ? "--" : keyguardFlightBean.getCheckinCounter();
            waitingGateNum.setVisibility(View.VISIBLE);
            flightNumText.setText(keyguardFlightBean.getFlightNo());
            // Check-in state decides which value is the headline. Checked-in users see the gate as
            // title and the counter in the secondary slot; others see the reverse, and the two
            // labels are swapped to match.
            if (keyguardFlightBean.isUserCheckinStatus()) {
                detail.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_bording_gate")));
                title.setText(waitingGate);
                waitingGateNum.setText(checkInCounter);
                extraText.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_wating_gate")));
            } else {
                detail.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_wating_gate")));
                title.setText(checkInCounter);
                waitingGateNum.setText(waitingGate);
                extraText.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_bording_gate")));
            }

            // Non-delayed path: only the departure time is written, and the delay text keeps
            // whatever visibility the layout gives it.
            if (isAfterArrive(keyguardFlightBean, notificationType) || isAfterArriveForGateChange(keyguardFlightBean, notificationType)) {
                LogTool.d(TAG, "vivo_keyguard_superx_title_detail_for_flight_num,  isAfterArrive or isAfterArriveForGateChange");
                extraNum.setText(getTimeString(getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightEtdTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightRealDepartureTimeInMillis(keyguardFlightBean)), keyguardFlightBean.getDeptTimeZone()));
            } else if (isDelayAfterArrive(keyguardFlightBean, notificationType) || isAfterArriveDelayForGateChange(keyguardFlightBean, notificationType)) {
                LogTool.d(TAG, "vivo_keyguard_superx_title_detail_for_flight_num,  isDelayAfterArrive or isAfterArriveDelayForGateChange");
                // The effective departure prefers the estimate, then the actual time, then the
                // schedule, so a delayed flight shows its new time whenever an estimate is
                // present.
                long delayBoardingTime = getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightEtdTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightRealDepartureTimeInMillis(keyguardFlightBean));

                extraNum.setText(getTimeString(delayBoardingTime, keyguardFlightBean.getDeptTimeZone()));
                flightDelayText.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_train_delay_manual")));

                flightDelayText.setVisibility(View.VISIBLE);
                drawable = context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_flight_train_num_red_background"));
                flightNumBackground.setBackground(drawable);
                // Only this path gives the delay label a typeface, because only here is it made
                // visible.
                KeyguardTypeface.setTypeface(70, flightDelayText);
            }
            //使用包装类来设置字体
            KeyguardTypeface.setTypeface(50, waitingGateNum);
            KeyguardTypeface.setTypeface(80, flightNumText);
            KeyguardTypeface.setTypeface(50, extraNum);
            KeyguardTypeface.setTypeface(50, extraText);
            KeyguardTypeface.setTypeface(70, title, detail);
        } else if (isDuringBoardingForGateChange(keyguardFlightBean, notificationType) || "norsabex_flight_boarding_start_notification".equals(notificationType)) {
            LogTool.d(TAG, "vivo_keyguard_superx_title_detail_for_flight_boarding");
            int ResId = ResTool.getLayoutId(context, "vivo_keyguard_superx_title_detail_for_flight_boarding");
            superxView = LayoutInflater.from(context).inflate(ResId, null, false);
            TextView boardingText = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_boarding_text"));
            TextView oldTitle = superxView.findViewById(ResTool.getId(context, "kg_superx_old_title"));
            TextView flightNumText = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_num"));
            TextView boardingGate = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_boarding_gate_num"));
            TextView gateText = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_boarding_gate_text"));
            TextView flightTime = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_time"));
            // The headline text depends only on whether the user has already boarded.
            if (keyguardFlightBean.isUserBoardingStatus()) {
                boardingText.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_already_boarding_text")));
            } else {
                boardingText.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_boarding_text")));
            }
            flightNumText.setText(keyguardFlightBean.getFlightNo());
            // The gate text comes from NorsabexBeautifyUtil; an empty value or the placeholder
            // shows "--".
            setTextString(boardingGate, NorsabexBeautifyUtil.getInstance().getBeautifulBoardGate(keyguardFlightBean));
            // When the gate changed and the old one is known, it appears struck through and the
            // gate label turns red; the text set on the next line keeps that color.
            setOldTitleForChanged(context, oldTitle, keyguardFlightBean.isBoardingGateChange(), keyguardFlightBean.getOldBoardingGate(), gateText);
            gateText.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_bording_gate")));
            // The view found under the flight-time id receives the seat number here; an empty seat
            // shows "--".
            setTextString(flightTime, keyguardFlightBean.getSeatNum());
            KeyguardTypeface.setTypeface(60, boardingText);
            KeyguardTypeface.setTypeface(80, flightNumText);
            KeyguardTypeface.setTypeface(60, boardingGate);
            KeyguardTypeface.setTypeface(50, gateText);
            KeyguardTypeface.setTypeface(70, flightTime);
        } else if (isUnArrive(keyguardFlightBean, notificationType) || "norsabex_flight_baggage_notification".equals(notificationType) || "norsabex_flight_take_off_notification".equals(notificationType) || "norsabex_flight_boarding_finish_notification".equals(notificationType)) {
            LogTool.d(TAG, "vivo_keyguard_superx_title_detail_for_flight_normal");
            int ResId = ResTool.getLayoutId(context, "vivo_keyguard_superx_title_detail_for_flight_normal");
            superxView = LayoutInflater.from(context).inflate(ResId, null, false);
            TextView title = superxView.findViewById(ResTool.getId(context, "kg_superx_title"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                title.setFallbackLineSpacing(false);
            }
            TextView oldTitle = superxView.findViewById(ResTool.getId(context, "kg_superx_old_title"));
            TextView detail = superxView.findViewById(ResTool.getId(context, "kg_superx_detail"));
            ImageView backgroud = superxView.findViewById(ResTool.getId(context, "kg_superx_title_detail_backgroud"));
            TextView tomorrow = superxView.findViewById(ResTool.getId(context, "kg_superx_tomorrow"));
            if (isUnArrive(keyguardFlightBean, notificationType)) {
                LogTool.d(TAG, "vivo_keyguard_superx_title_detail_for_flight_normal,  isUnArrive");

                // Title is the effective departure time in the departure zone. Detail is the
                // airport name, with the terminal appended directly when one is set.
                long ticketDeptTime = getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightEtdTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightRealDepartureTimeInMillis(keyguardFlightBean));
                String deptTimeStr = getTimeString(ticketDeptTime, keyguardFlightBean.getDeptTimeZone());

                title.setText(deptTimeStr);
                if (TextUtils.isEmpty(keyguardFlightBean.getDeptTerminal())) {
                    detail.setText(FlightBeanUtils.getRefactorAirportName(keyguardFlightBean.getDeptAirportName(), keyguardFlightBean.getDeptCityName()));
                } else {
                    detail.setText(FlightBeanUtils.getRefactorAirportName(keyguardFlightBean.getDeptAirportName(), keyguardFlightBean.getDeptCityName()) + keyguardFlightBean.getDeptTerminal());
                }
                setDrawable(context, ResTool.getDrawableId(context, "vivo_keyguard_superx_flight_airplane"), backgroud);
                // The next-day marker appears only when the scheduled departure falls on the
                // following calendar day in the departure zone; dayDiff uses the schedule here,
                // not the estimate shown in the title. Example: now 23:30 and scheduled 00:40 next
                // day, both local, gives 1, so the marker shows.
                if (dayDiff(System.currentTimeMillis(), keyguardFlightBean.getDeptTimeZone(), FlightBeanUtils.getFlightPlanDepartTimeInMillis(keyguardFlightBean), keyguardFlightBean.getDeptTimeZone()) == 1) {
                    tomorrow.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_train_tomorrow")));
                    tomorrow.setVisibility(View.VISIBLE);
                }
                // Only this sub-case pins the icon to the bottom of its parent. The cast holds
                // only while the layout keeps this icon inside a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroud.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                backgroud.setLayoutParams(layoutParams);
            } else if ("norsabex_flight_baggage_notification".equals(notificationType)) {
                LogTool.d(TAG, "vivo_keyguard_superx_title_detail_for_flight_normal,  NORSABEX_FLIGHT_BAGGAGE_NOTIFICATION");
                setTextString(title, NorsabexBeautifyUtil.getInstance().getBeautifulCarousel(keyguardFlightBean));
                setOldTitleForChanged(context, oldTitle, keyguardFlightBean.carouselChange, keyguardFlightBean.oldCarousel, detail);
                detail.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_gage")));
                setDrawable(context, ResTool.getDrawableId(context, "vivo_keyguard_superx_flight_luggate"), backgroud);
            } else if ("norsabex_flight_take_off_notification".equals(notificationType) || "norsabex_flight_boarding_finish_notification".equals(notificationType)) {
                LogTool.d(TAG, "vivo_keyguard_superx_title_detail_for_flight_normal,  NORSABEX_FLIGHT_TAKE_OFF_NOTIFICATION");
                long ticketArriveTime = getTicketArrivalTimeMillis(FlightBeanUtils.getFlightPlanDestTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightEtaTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightRealArriveTimeInMillis(keyguardFlightBean));

                String arvTimeStr = getTimeString(ticketArriveTime, keyguardFlightBean.getDestTimeZone());
                title.setText(arvTimeStr);
                if (TextUtils.isEmpty(keyguardFlightBean.getDestTerminal())) {
                    detail.setText(FlightBeanUtils.getRefactorAirportName(keyguardFlightBean.getDestAirportName(), keyguardFlightBean.getDestCityName()));
                } else {
                    detail.setText(FlightBeanUtils.getRefactorAirportName(keyguardFlightBean.getDestAirportName(), keyguardFlightBean.getDestCityName()) + keyguardFlightBean.getDestTerminal());
                }
                setDrawable(context, ResTool.getDrawableId(context, "vivo_keyguard_superx_flight_flying"), backgroud);
                // Today's date is taken in the departure zone and the scheduled arrival's date in
                // the destination zone, so each date is the local date at its own airport.
                if (dayDiff(System.currentTimeMillis(), keyguardFlightBean.getDeptTimeZone(), FlightBeanUtils.getFlightPlanDestTimeInMillis(keyguardFlightBean), keyguardFlightBean.getDestTimeZone()) == 1) {
                    tomorrow.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_train_tomorrow")));
                    tomorrow.setVisibility(View.VISIBLE);
                }
            }
            // The next-day view gets its typeface even when it stays hidden.
            KeyguardTypeface.setTypeface(40, tomorrow);
            KeyguardTypeface.setTypeface(70, title, detail);
        } else if (isBoarding(keyguardFlightBean, notificationType) || isBoardingOverForGateChange(keyguardFlightBean, notificationType) || isBoardingOverDelayForGateChange(keyguardFlightBean, notificationType) || isBoardingDelay(keyguardFlightBean, notificationType)) {
            LogTool.d(TAG, "vivo_keyguard_superx_title_detail_for_flight_num_board_delay");
            int ResId = ResTool.getLayoutId(context, "vivo_keyguard_superx_title_detail_for_flight_num_board_delay");
            superxView = LayoutInflater.from(context).inflate(ResId, null, false);
            TextView oldTitle;
            TextView boardingTime;
            TextView boardingInfo;
            TextView title = superxView.findViewById(ResTool.getId(context, "kg_superx_title"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                title.setFallbackLineSpacing(false);
            }
            oldTitle = superxView.findViewById(ResTool.getId(context, "kg_superx_old_title"));
            TextView detail = superxView.findViewById(ResTool.getId(context, "kg_superx_detail"));
            TextView flightDelayText = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_delay_text"));
            TextView flightNumText = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_num"));
            ImageView flightNumBackground = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_num_background"));
            TextView flightDelayTime = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_delay_time"));
            // Title is the gate, from the same helper as the boarding layout. Detail is the gate
            // label, turned red by setOldTitleForChanged when the gate changed.
            setTextString(title, NorsabexBeautifyUtil.getInstance().getBeautifulBoardGate(keyguardFlightBean));
            setOldTitleForChanged(context, oldTitle, keyguardFlightBean.isBoardingGateChange(), keyguardFlightBean.getOldBoardingGate(), detail);
            detail.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_bording_gate")));
            flightNumText.setText(keyguardFlightBean.getFlightNo());
            flightNumText.setTextColor(Color.parseColor("#ffffff"));
            // The delay-time view is hidden in every case of this branch; the boarding time and
            // its label are shown in its place.
            flightDelayTime.setVisibility(View.GONE);
            boardingTime = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_boarding_time"));
            boardingInfo = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_boarding_time_text"));
            boardingTime.setVisibility(View.VISIBLE);
            boardingInfo.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                boardingTime.setFallbackLineSpacing(false);
                boardingInfo.setFallbackLineSpacing(false);
            }
            // Delayed cases keep the layout's own background, set the delay text, and show the
            // effective departure time with its own label.
            if (isBoardingDelay(keyguardFlightBean, notificationType) || isBoardingOverDelayForGateChange(keyguardFlightBean, notificationType)) {
                LogTool.d(TAG, "vivo_keyguard_superx_title_detail_for_flight_num_board_delay, is isBoardingDelay or isBoardingOverDelayForGateChange");
                flightDelayText.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_train_delay_manual")));
                boardingTime.setText(getTimeString(getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightEtdTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightRealDepartureTimeInMillis(keyguardFlightBean)), keyguardFlightBean.getDeptTimeZone()));
                boardingInfo.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_except_fly")));
            } else if (isBoarding(keyguardFlightBean, notificationType) || isBoardingOverForGateChange(keyguardFlightBean, notificationType)) {
                LogTool.d(TAG, "vivo_keyguard_superx_title_detail_for_flight_num_board_delay, is isBoarding or isBoardingOverForGateChange");
                Drawable drawable = context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_flight_num_green_background"));
                flightNumBackground.setBackground(drawable);
                flightDelayText.setVisibility(View.GONE);
                boardingInfo.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_boarding_time")));
                // The boarding open time is kept as text. When it splits on spaces into two or
                // more parts, only the second part is shown, so "D 09:30" gives "09:30", while a
                // value with no space is shown whole.
                if (!TextUtils.isEmpty(keyguardFlightBean.getBoardingOpenTime())) {
                    String boardingTimeStr = keyguardFlightBean.getBoardingOpenTime();
                    String[] times = boardingTimeStr.split(" ");
                    if (times.length < 2) {
                        boardingTime.setText(boardingTimeStr);
                    } else {
                        boardingTime.setText(!TextUtils.isEmpty(times[1]) ? times[1] : "--");
                    }
                } else {
                    // Without a boarding open time it falls back to the effective departure time
                    // and replaces the info label set a few lines above.
                    boardingTime.setText(getTimeString(getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightEtdTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightRealDepartureTimeInMillis(keyguardFlightBean)), keyguardFlightBean.getDeptTimeZone()));
                    boardingInfo.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_except_fly")));
                }
            }
            KeyguardTypeface.setTypeface(70, boardingTime);
            KeyguardTypeface.setTypeface(50, boardingInfo);
            KeyguardTypeface.setTypeface(60, title, detail);
            KeyguardTypeface.setTypeface(70, flightDelayText);
            KeyguardTypeface.setTypeface(80, flightNumText);
            KeyguardTypeface.setTypeface(70, flightDelayTime);
        } else if ("norsabex_flight_cancel_notification".equals(notificationType) || isDelayUnArrive(keyguardFlightBean, notificationType)) {
            LogTool.d(TAG, "vivo_keyguard_superx_title_detail_for_flight_delay_or_cancel");
            int ResId = ResTool.getLayoutId(context, "vivo_keyguard_superx_title_detail_for_flight_delay_or_cancel");
            superxView = LayoutInflater.from(context).inflate(ResId, null, false);
            TextView title = superxView.findViewById(ResTool.getId(context, "kg_superx_title"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                title.setFallbackLineSpacing(false);
            }
            TextView detail = superxView.findViewById(ResTool.getId(context, "kg_superx_detail"));
            TextView flightNumText = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_num"));
            TextView flightDelayText = superxView.findViewById(ResTool.getId(context, "kg_superx_flight_delay"));
            long ticketDeptTime = getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightEtdTimeInMillis(keyguardFlightBean), FlightBeanUtils.getFlightRealDepartureTimeInMillis(keyguardFlightBean));
            String deptTimeStr = getTimeString(ticketDeptTime, keyguardFlightBean.getDeptTimeZone());
            title.setText(deptTimeStr);
            if (TextUtils.isEmpty(keyguardFlightBean.getDeptTerminal())) {
                detail.setText(FlightBeanUtils.getRefactorAirportName(keyguardFlightBean.getDeptAirportName(), keyguardFlightBean.getDeptCityName()));
            } else {
                detail.setText(FlightBeanUtils.getRefactorAirportName(keyguardFlightBean.getDeptAirportName(), keyguardFlightBean.getDeptCityName()) + keyguardFlightBean.getDeptTerminal());
            }
            flightNumText.setText(keyguardFlightBean.getFlightNo());
            // The two conditions test different types, so they exclude each other and exactly one
            // status text is set.
            if (isDelayUnArrive(keyguardFlightBean, notificationType)) {
                flightDelayText.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_train_delay_manual")));
            } else if ("norsabex_flight_cancel_notification".equals(notificationType)) {
                flightDelayText.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_canceled")));
            }
            KeyguardTypeface.setTypeface(60, title, detail);
            KeyguardTypeface.setTypeface(80, flightNumText);
            KeyguardTypeface.setTypeface(70, flightDelayText);
        } else {
            // Unmatched types leave superxView null and only log the type.
            LogTool.e(TAG, "makeView notificationType is other, notificationType: " + notificationType);
        }
        // The returned view has no parent and is not attached; the caller places it.
        LogTool.d(TAG, "makeView:" + superxView);
        return superxView;
    }

    /**
     * Writes "--" for a null or empty string or the placeholder, otherwise the text as given. The
     * view itself must be non-null.
     */
    public void setTextString(TextView textView, String str) {
        if (TextUtils.isEmpty(str) || TextUtils.equals(str, UNSURE_GATE_DATA)) {
            textView.setText("--");
        } else {
            textView.setText(str);
        }
    }

    /**
     * 设置drawable
     */
    private void setDrawable(Context con, int resId, ImageView imageView) {
        // A null context or image view is only logged, and the call returns without touching
        // anything.
        if (null == imageView || null == con) {
            LogTool.i(TAG, "return  setDrawable for context or view is null!");
            return;
        }
        // If the drawable lookup yields null, the current image is left in place.
        Drawable backgroudDrawable = con.getDrawable(resId);
        if (backgroudDrawable != null) {
            imageView.setImageDrawable(backgroudDrawable);
        }
    }


    /**
     * Counts calendar days from the day of from, taken in nowTimeZoneId, to the day of since,
     * taken in timeZoneId; an empty zone id means the device default. It returns 0 at once
     * whenever since is not later than from.
     */
    public int dayDiff(long from, String nowTimeZoneId, long since, String timeZoneId) {
        if (from >= since) {
            return 0;
        }
        // TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so a malformed
        // zone shifts the dates instead of throwing.
        Calendar fromCal = TextUtils.isEmpty(nowTimeZoneId) ? Calendar.getInstance() : Calendar.getInstance(TimeZone.getTimeZone(nowTimeZoneId));
        fromCal.setTimeInMillis(from);
        Calendar sinceCal = TextUtils.isEmpty(timeZoneId) ? Calendar.getInstance() :
                Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        sinceCal.setTimeInMillis(since);
        long fromDayOfYear = fromCal.get(Calendar.DAY_OF_YEAR);
        long sinceDayOfYear = sinceCal.get(Calendar.DAY_OF_YEAR);
        int fromYear = fromCal.get(Calendar.YEAR);
        int sinceYear = sinceCal.get(Calendar.YEAR);

        // Across years it adds the full length of each year from fromYear up to, but not
        // including, sinceYear, then the day-of-year gap. Example: from on day 365 of a 365-day
        // year and since on day 1 of the next gives 365 + (1 − 365) = 1.
        if (fromYear != sinceYear) {
            int days = 0;
            int formStartYear = fromYear;
            while (formStartYear < sinceYear) {
                // Gregorian leap-year rule: divisible by 4 but not by 100, or divisible by 400.
                if ((formStartYear % 4 == 0 && formStartYear % 100 != 0) || (formStartYear % 400 == 0)) {
                    days += 366;
                } else {
                    days += 365;
                }
                formStartYear++;
            }
            return days + (int) (sinceDayOfYear - fromDayOfYear);
        }
        // Within one year the gap is floored at 0. This covers zone offsets that put since on an
        // earlier calendar day than from, even though since is later in time.
        return Math.max((int) (sinceDayOfYear - fromDayOfYear), 0);
    }

    /**
     * Formats an instant as 24-hour hours and minutes in the given zone, or in the device default
     * zone when the id is empty.
     */
    public String getTimeString(long currentTimeMillis, String timezone) {
        mCalendar = Calendar.getInstance(TextUtils.isEmpty(timezone) ? TimeZone.getDefault() : TimeZone.getTimeZone(timezone));
        mCalendar.setTimeInMillis(currentTimeMillis);
        return DateFormat.format(FORMAT_TIME_24, mCalendar).toString();
    }

    /**
     * 获取机票起飞时间(计划起飞时间&预计起飞时间&实际起飞时间)
     *
     * @param scheDeptTimeMillis 计划起飞时间
     * @param etdTimeMillis      预计起飞时间
     * @param realDeptTimeMillis 实际起飞时间
     */
    public long getTicketDepartureTimeMillis(long scheDeptTimeMillis, long etdTimeMillis, long realDeptTimeMillis) {
        // The priority is estimate, then actual, then schedule, and zero or negative values count
        // as absent. Example: schedule 1000, estimate 0 and actual 1300 give 1300; estimate 1200
        // with actual 1300 gives 1200, because a positive estimate wins even when an actual time
        // exists.
        long deptTimeMillis = scheDeptTimeMillis;
        if (etdTimeMillis > 0) {
            deptTimeMillis = etdTimeMillis;
        } else if (realDeptTimeMillis > 0) {
            deptTimeMillis = realDeptTimeMillis;
        }
        return deptTimeMillis;
    }

    /**
     * 获取机票降落时间(计划降落时间&预计降落时间&实际降落时间)
     * 如果没有预计降落时间和实际降落时间，取的就是计划降落时间
     *
     * @param scheArvTimeMillis 计划降落时间
     * @param etaTimeMillis     预计降落时间
     * @param realArvTimeMillis 实际降落时间
     */
    public long getTicketArrivalTimeMillis(long scheArvTimeMillis, long etaTimeMillis, long realArvTimeMillis) {
        // Same rule for arrival: a positive estimate first, then a positive actual time, otherwise
        // the schedule, unchecked.
        long arvTimeMillis = scheArvTimeMillis;
        if (etaTimeMillis > 0) {
            arvTimeMillis = etaTimeMillis;
        } else if (realArvTimeMillis > 0) {
            arvTimeMillis = realArvTimeMillis;
        }
        return arvTimeMillis;
    }

    /**
     * Acts only when the value changed and the old value is non-empty. Otherwise the old title
     * keeps the visibility its layout gives it and detail keeps its color.
     */
    private void setOldTitleForChanged(Context con, TextView oldTitle, boolean changed, String oldStatus,TextView detail) {
        if (changed && !TextUtils.isEmpty(oldStatus)) {
            oldTitle.setText(oldStatus);
            oldTitle.setVisibility(View.VISIBLE);
            // setFlags replaces every paint flag on the old title, leaving only strike-through and
            // anti-aliasing.
            oldTitle.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            oldTitle.setTypeface(TypefaceUtils.getHanYiTypeface(con, 60));
            // Detail turns an opaque red to mark the change. Nothing in this class resets the
            // color, so a reused view would keep it.
            detail.setTextColor(Color.parseColor("#FFE3474D"));
        }
    }
}
