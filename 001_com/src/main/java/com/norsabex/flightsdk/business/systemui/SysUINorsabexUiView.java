/*
 * Wraps one flight bean for the system UI surfaces: notification panel, keyguard, status-bar
 * capsule and island. The constructor fixes the card id, creation timestamp, removal time and
 * island validity time once, so later clock changes do not alter them. View creation is delegated
 * to the shared builders held by the provider singleton, and each builder receives the same bean.
 * Other methods read the bean to decide heads-up display, layout, jump links and capsule checks,
 * and to produce numeric codes for the notification node and the time before takeoff. Most
 * accessors dereference the bean directly and expect it to be non-null.
 */
package com.norsabex.flightsdk.business.systemui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.norsabex.flightsdk.business.assistant.AssistantCardUtils;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.systemui.notification.NotificationRowBuilder;
import com.norsabex.flightsdk.business.systemui.notification.util.NotificationLayoutTool;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

import java.util.HashMap;

public class SysUINorsabexUiView extends NorsabexUiView {
    private final static String TAG = "SysUINorsabexUiView";

    /**
     * Codes returned by getTimeUntilTakeoff. 0 means the UI status is missing or matches none of
     * the three provider stages.
     */
    public static final int TIME_UNKNOWN = 0;
    public static final int TIME_BEFORE_45MIN = 1;
    public static final int TIME_BEFORE_2H = 2;
    public static final int TIME_BEFORE_5H = 3;
    public static final int NORSABEX_UPGRADE_V2 = 5;
    public static final int NORSABEX_UPGRADE_V3 = 10;

    private HashMap<String, String> mJumpLink;
    /**
     * One minute in milliseconds (60,000), the unit for every removal and island offset below.
     */
    private static final long ONE_MIN_TIME = 1000 * 60;

    /**
     * Epoch millis until which the island stays valid, or -1 when no island rule applies.
     */
    private long islandValidTime;

    private static final String ASSISTANT_PREFIX = "assistant://assistant.example/guide?to=scheduleall&from=core_nt&id=";
    private static final String ASSISTANT_SUFFIX = "&parm=FLIGHT";

    private NorsabexFlightBean mBean;

    /**
     * Epoch millis returned by getRemoveTime, chosen in the constructor according to the upgrade
     * version.
     */
    private long removeTime;

    public SysUINorsabexUiView(NorsabexFlightBean bean) {
        mJumpLink = new HashMap<>();
        this.mBean = bean;
        // A null bean gives an empty card id and data report instead of failing at this point.
        setCardId(mBean != null ? mBean.getCardId() : "");
        setTimestamp(System.currentTimeMillis());
        // Beans under upgrade V2 or V3 use the type-specific timeouts. All others use the default
        // removal time from FlightBeanUtils.
        if (NotificationLayoutTool.getInstance().featureVersionNorsabexUpgradeV2(bean)
                || NotificationLayoutTool.getInstance().featureVersionNorsabexUpgradeV3(bean)) {
            removeTime = getSystemUITimeout(bean);
        } else {
            removeTime = FlightBeanUtils.getRemoveTime(bean);
        }
        setDataReport(mBean != null ? mBean.getDataReport() : "");
        islandValidTime = getSystemIslandValidTime(bean);
    }

    private long getSystemIslandValidTime(NorsabexFlightBean bean) {
        if (bean != null) {
            int timeStampValue = NotificationRowBuilder.calculateCurrentTimeStampArea(bean);
            // A missing push time (0 or below) is replaced by the current time, so validity is
            // counted from construction.
            long ticketTime = bean.pushTicketTime <= 0 ? System.currentTimeMillis() : bean.pushTicketTime;
            // Purchase triggers get a window only outside the under-5-hour area, while
            // check-in-opened and cancel types get one in any area. For example, a cancel pushed
            // at 1,000,000 ms stays valid until 1,300,000 ms.
            if (timeStampValue != SysUIViewBuilder.TIMESTAMP_5H_LESS && "norsabex_flight_purchase_trigger_notification ".equals(bean.getNotificationType())) {
                //起飞前 5 小时外的购票触发通知, 预测岛有效期: 1min
                return ticketTime + ONE_MIN_TIME;
            } else if ("norsabex_flight_online_checked_opend_notification".equals(bean.getNotificationType())
                    || "norsabex_flight_cancel_notification".equals(bean.getNotificationType())) {
                //航班取消通知 or 在线值机开放通知, 预测岛有效期: 5min
                return ticketTime + 5 * ONE_MIN_TIME;
            }
        }
        // -1 marks the absence of an island window, for a null bean and for every other type.
        return -1;
    }

    /**
     * Custom timeouts apply only when the flight is more than 24h away; e.g. push time T plus 60
     * minutes for booking/check-in types, delays or terminal changes, plus 30 minutes for
     * cancellation. A missing pushTicketTime (0 or below) is replaced by the current time, as in
     * the island rule.
     */
    private long getSystemUITimeout(NorsabexFlightBean bean) {
        if (bean != null && NotificationRowBuilder.calculateCurrentTimeStampArea(bean) == SysUIViewBuilder.TIMESTAMP_24H_MORE) {
            long ticketTime = bean.pushTicketTime <= 0 ? System.currentTimeMillis() : bean.pushTicketTime;
            if (TextUtils.equals(bean.getNotificationType(), "norsabex_flight_purchase_trigger_notification ") ||
                    TextUtils.equals(bean.getNotificationType(), "norsabex_flight_book_opened_notification")
                    || TextUtils.equals(bean.getNotificationType(), "norsabex_flight_online_checked_opend_notification")
                    || TextUtils.equals(bean.getNotificationType(), "norsabex_flight_checked_in_notification")) {
                LogTool.d(TAG, "notificationType pair 60 min");
                return ticketTime + 60 * ONE_MIN_TIME;
            } else if (TextUtils.equals(bean.getFlightStatus(), "\u5ef6\u8bef")
                    || bean.isDeptTerminalChange()) {
                LogTool.d(TAG, "spe nodeType pair 60 min");
                return ticketTime + 60 * ONE_MIN_TIME;
            } else if (TextUtils.equals(bean.getNotificationType(), "norsabex_flight_cancel_notification")) {
                LogTool.d(TAG, "cancel type pair 30 min");
                return ticketTime + 30 * ONE_MIN_TIME;
            } else {
                LogTool.d(TAG, "default remove time");
                // Types with no custom rule keep the default removal time even beyond 24 hours.
                return FlightBeanUtils.getRemoveTime(bean);
            }
        }
        return FlightBeanUtils.getRemoveTime(bean);
    }

    public boolean isValidData() {
        // Valid only when a bean exists and carries a non-empty notification type.
        return mBean != null && !TextUtils.isEmpty(mBean.getNotificationType());
    }

    public int getLayoutId(String location) {
        // Only the panel location gets a layout, chosen from the flight type at the current time;
        // any other location yields -1.
        int layoutId = -1;
        if (TextUtils.equals(SystemuiBusinessWrapper.LOC_PANEL, location)) {
            layoutId = NotificationLayoutTool.getInstance().getLayoutTypeByFlightType(mBean, System.currentTimeMillis());
        }
        return layoutId;
    }

    public boolean needShowHeadsUp() {
        if (mBean == null || TextUtils.isEmpty(mBean.getNotificationType())) {
            return false;
        }
        LogTool.d(TAG, "needShowHeadsUp bean == " + mBean.getNeedShowHeadsUp());
        // Heads-up display needs both the boarding state at the current time and the bean's own
        // flag.
        return NotificationLayoutTool.getInstance().isStartBoardingStatus(mBean, System.currentTimeMillis()) && mBean.getNeedShowHeadsUp();
    }

    @Override
    public long getRemoveTime() {
        return removeTime;
    }

    public boolean isUserCheckinStatus() {
        return mBean.isUserCheckinStatus();
    }

    public View makeNotificationRow(Context context, View convertView, ViewGroup parent) {
        return SysUIViewBuilderProvider.getInstance().getNotificationViewBuilder().makeView(mBean, context, convertView, parent);
    }

    public String getSupportBtnLink(Context context, View btnView) {
        // V2 and V3 beans resolve the link through NotificationLayoutTool. Other beans look it up
        // in the bean's jump URL list, using the key the notification builder derives from the
        // tapped button.
        if (NotificationLayoutTool.getInstance().featureVersionNorsabexUpgradeV2(mBean)
                || NotificationLayoutTool.getInstance().featureVersionNorsabexUpgradeV3(mBean)) {
            return NotificationLayoutTool.getInstance().getSupportBtnLink(context, btnView, mBean);
        }
        return AssistantCardUtils.getJumpLink(mBean.getJumpUrlList(),
                SysUIViewBuilderProvider.getInstance().getNotificationViewBuilder().getJumpLinkKey(context, btnView));
    }

    public View makeKeyguardView(Context context, View convertView, ViewGroup parent) {
        return SysUIViewBuilderProvider.getInstance().getKeyguardViewBuilder().makeView(mBean, context, convertView, parent);
    }

    public View makeOs2KeyguardView(Context context, View convertView, ViewGroup parent) {
        return SysUIViewBuilderProvider.getInstance().getOs2KeyguardViewBuilder().makeView(mBean, context, convertView, parent);
    }

    public View makeCapsuleView(Context context, View convertView, ViewGroup parent) {
        return SysUIViewBuilderProvider.getInstance().getCapsuleViewBuilder().makeView(mBean, context, convertView, parent);
    }

    public View makeKeyguardCapsuleView(Context context, View convertView, ViewGroup parent) {
        // Uses the same capsule builder as makeCapsuleView, so the lock-screen capsule and the
        // unlocked capsule share one view logic.
        return SysUIViewBuilderProvider.getInstance().getCapsuleViewBuilder().makeView(mBean, context, convertView, parent);
    }

    public int getNotificationNode() {
        // Maps each listed notification type to a node number from 1 to 15, and unknown types to
        // 0. A null type throws NullPointerException, as any switch on a null String does.
        switch (mBean.getNotificationType()) {
            case "norsabex_flight_purchase_trigger_notification ":
                return 1;
            case "norsabex_flight_online_checked_opend_notification":
                return 2;
            case "norsabex_flight_checked_in_notification":
                return 3;
            case "norsabex_flight_securityCheck_notification":
                return 4;
            case "norsabex_flight_delay_notification":
                return 5;
            case "norsabex_flight_boarding_gate_change_notification":
                return 6;
            case "norsabex_flight_before_45min_provider_notification":
                return 7;
            case "norsabex_flight_boarding_start_notification":
                return 8;
            case "norsabex_flight_boarding_urge_notification":
                return 9;
            case "norsabex_flight_boarding_finish_notification":
                return 10;
            case "norsabex_flight_already_boarded_notification":
                return 11;
            case "norsabex_flight_arrived_dest_notication":
                return 12;
            case "norsabex_flight_baggage_notification":
                return 13;
            case "norsabex_flight_bag_change_notification":
                return 14;
            case "norsabex_flight_cancel_notification":
                return 15;
            default:
                return 0;
        }
    }

    public Bundle makeIslandView(Context context, View convertView, ViewGroup parent, Bundle languageBundle) {
        // The interface default returns null, so the bundle depends on the capsule builder
        // overriding makeIslandView.
        return SysUIViewBuilderProvider.getInstance().getCapsuleViewBuilder().makeIslandView(mBean, context, convertView, parent, languageBundle);
    }

    public boolean isSecurityCheck() {
        if(mBean == null) {
            LogTool.d(TAG, "isSecurityCheck: mBean is null");
            return false;
        }
        return mBean.isSecurityCheck();
    }

    //胶囊状态即通知类型, 为空时返回空串
    public String getCapsuleViewStatus() {
        return !TextUtils.isEmpty(mBean.getNotificationType()) ? mBean.getNotificationType() : "";
    }

    /**
     * 胶囊登机提醒 需要校验入参
     * 登机开始：座位号 seatNum
     * 值机超时：登机口 boardingGate
     *
     * @return true 入参无误  false 入参有误
     */
    public boolean checkCapsuleBoardingData() {
        String notificationType = mBean.getNotificationType();
        String gate = mBean.getBoardingGate();
        LogTool.i(TAG, "checkCapsuleBoardingData notificationType = " + notificationType);
        // Fails only for a boarding start without a seat number or a check-in overdue without a
        // gate. For example, a boarding start with an empty seat gives false, while any unlisted
        // type gives true.
        return !("norsabex_flight_boarding_start_notification".equals(notificationType) && TextUtils.isEmpty(mBean.getSeatNum())) &&
                !("norsabex_flight_check_in_overdue_notification".equals(notificationType) && TextUtils.isEmpty(gate));
    }

    public String  getDeepLink() {
        // The detail link is the jump URL stored under the key activityDetail.
        return AssistantCardUtils.getJumpLink(mBean.getJumpUrlList(), "activityDetail");
    }

    public long getIslandValidTime() {
        return islandValidTime;
    }

    public boolean isInDepAirPort() {
        return mBean.isInDepAirPort;
    }

    public int getTimeUntilTakeoff() {
        if (mBean == null || TextUtils.isEmpty(mBean.getUiStatus())) {
            LogTool.d(TAG, "getTimeUntilTakeoff: mBean is null or uiStatus is empty");
            return TIME_UNKNOWN;
        }
        String uiStatus = mBean.getUiStatus();
        // Compares against enum constant names, so the UI status must spell the policy type name
        // exactly.
        if (TextUtils.equals(uiStatus, PolicyType.PROVIDERBEFORE45MIN.name())) {
            return TIME_BEFORE_45MIN;
        } else if (TextUtils.equals(uiStatus, PolicyType.PROVIDERBEFORE2H.name())) {
            return TIME_BEFORE_2H;
        } else if(TextUtils.equals(uiStatus, PolicyType.PROVIDERBEFORE5H.name())) {
            return TIME_BEFORE_5H;
        }
        return TIME_UNKNOWN;
    }
}
