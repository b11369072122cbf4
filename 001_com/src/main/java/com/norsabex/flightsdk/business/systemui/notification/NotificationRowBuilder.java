/*
 * Builds and fills the notification row view for a flight bean, and decides whether that row may
 * be shown right now. makeView inflates or reuses a layout, then setViewContent asks
 * NotificationLayoutTool for a content wrapper, checking the V3 feature first, then V2, then
 * falling back to a legacy wrapper that also receives the current time. allowDisplayOnLocation
 * gates V2 and V3 beans: it sorts the time left until planned departure into one of three bit-flag
 * buckets and compares that flag with a per-notification-type mask from the V2 or V3 table. Beans
 * that are neither V2 nor V3 are never filtered.
 */
package com.norsabex.flightsdk.business.systemui.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.systemui.SysUIViewBuilder;
import com.norsabex.flightsdk.business.systemui.notification.util.NotificationLayoutTool;
import com.norsabex.flightsdk.business.systemui.notification.wrap.SuperXContentViewWrapper;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import java.util.HashMap;
import java.util.Map;

public class NotificationRowBuilder implements SysUIViewBuilder {

    private static final String TAG = "NotificationRowBuilder";

    /**
     * 86,400,000 ms and 18,000,000 ms; these are the bucket boundaries used by
     * calculateCurrentTimeStampArea.
     */
    private static final long TIME_LONG_24H = 24 * 60 * 60 * 1000;
    private static final long TIME_LONG_5H = 5 * 60 * 60 * 1000;
    /**
     * Both tables map a notification type string to a bitmask of allowed time buckets. They are
     * read only in allowDisplayOnLocation, where a type missing from the relevant table leaves
     * equalTimestamp false, so a V2 or V3 bean of that type is not displayed.
     */
    public static Map<String, Integer> PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2 = new HashMap<>();
    public static Map<String, Integer> PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3 = new HashMap<>();

    // 时间区间位标记：1 = 24h以上，16 = 登机前24至5h，256 = 5h以下；值为允许显示的区间组合
    static {
        // v2代码实现逻辑
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2.put(
                "norsabex_flight_purchase_trigger_notification ",
                17);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2.put(
                "norsabex_flight_book_opened_notification",
                17);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2.put(
                "norsabex_flight_online_checked_opend_notification",
                17);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2.put(
                "norsabex_flight_waitgo_notification",
                16);
        // 273 is 1 + 16 + 256, so this type passes in every bucket; 272 is 16 + 256 (under 24h),
        // 17 is 1 + 16 (5h or more), and 256 alone means under 5h.
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2.put(
                "norsabex_flight_checked_in_notification",
                273);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2.put(
                "norsabex_flight_securityCheck_notification",
                272);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2.put(
                "norsabex_flight_before_45min_provider_notification",
                256);
        // 开始登机
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2.put(
                "norsabex_flight_boarding_start_notification",
                256);
        // 催促登机
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2.put(
                "norsabex_flight_boarding_urge_notification",
                256);
        // 已成功登机
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2.put(
                "norsabex_flight_already_boarded_notification",
                256);
        // 结束登机
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2.put(
                "norsabex_flight_boarding_finish_notification",
                256);
        // 已起飞
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2.put(
                "norsabex_flight_take_off_notification",
                256);
        // 已到达
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2.put(
                "norsabex_flight_arrived_dest_notication",
                256);
        // 取消
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2.put(
                "norsabex_flight_cancel_notification",
                273);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2.put(
                "norsabex_flight_dept_terminal_change_notification",
                17);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2.put(
                "norsabex_flight_boarding_gate_change_notification",
                256);
        // 托运行李变更
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2.put(
                "norsabex_flight_bag_change_notification",
                256);

        // v3代码实现逻辑
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_purchase_trigger_notification ",
                17);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_todaygo_notification",
                16);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_tomorrowgo_notification",
                17);
        // Mask 1 admits only the bucket for more than 24h before departure.
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_next_tomorrowgo_notification",
                1);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_delay_notification",
                272);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_book_opened_notification",
                17);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_online_checked_opend_notification",
                17);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_checked_in_notification",
                273);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_securityCheck_notification",
                272);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_before_45min_provider_notification",
                256);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_boarding_start_notification",
                256);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_boarding_urge_notification",
                256);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_already_boarded_notification",
                256);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_boarding_finish_notification",
                256);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_take_off_notification",
                256);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_arrived_dest_notication",
                256);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_cancel_notification",
                273);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_dept_terminal_change_notification",
                17);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_boarding_gate_change_notification",
                256);
        PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.put(
                "norsabex_flight_bag_change_notification",
                256);
    }

    /**
     * A non-null view passed in is reused and only refilled; otherwise the layout is looked up by
     * resource name and inflated without attaching to parent. Content is bound with the current
     * time, and null is returned only if inflation yields null.
     */
    @Override
    public View makeView(NorsabexFlightBean flightBean, Context context, View view, ViewGroup parent) {
        int layoutId = ResTool.getLayoutId(context, "vivo_super_x_norsabex_default_layout");
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(layoutId, parent, false);
        }

        if (view != null) {
            setViewContent(flightBean, view, context, System.currentTimeMillis());
            return view;
        }
        return null;
    }

    /**
     * V3 is tested before V2, so a bean meeting both gets the V3 wrapper, and only the legacy
     * wrapper gets broadCastTize. When the chosen wrapper is null the view is left as inflated.
     * Any exception while picking or binding is logged and swallowed, so makeView still returns
     * the view, possibly only partly filled.
     */
    private void setViewContent(NorsabexFlightBean flightBean, View view, Context context,
                                long broadCastTize) {
        try {
            SuperXContentViewWrapper wrapper;
            if (NotificationLayoutTool.getInstance().featureVersionNorsabexUpgradeV3(flightBean)) {
                wrapper = NotificationLayoutTool.getInstance()
                        .getLayoutWrapperByFlightTypeV3(flightBean, view, context);
            } else if (NotificationLayoutTool.getInstance()
                    .featureVersionNorsabexUpgradeV2(flightBean)) {
                wrapper = NotificationLayoutTool
                        .getInstance()
                        .getLayoutWrapperByFlightTypeV2(flightBean, view, context);

            } else {
                wrapper =
                        NotificationLayoutTool
                                .getInstance()
                                .getLayoutWrapperByFlightType(flightBean, view, context, broadCastTize);
            }

            if (wrapper != null) {
                wrapper.initView();
                wrapper.bindViewData();
            }
        } catch (Exception e) {
            LogTool.e(TAG, "e:" + e.getMessage());
        }

    }

    /**
     * Legacy beans always pass. For a V3 bean the V3 table is used even if V2 also holds,
     * otherwise the V2 table. Example: departure 10h away gives bucket 16; securityCheck has mask
     * 272, and 272 & 16 is 16, so the row shows, while next_tomorrowgo has mask 1, and 1 & 16 is
     * 0, so it is hidden.
     */
    @Override
    public boolean allowDisplayOnLocation(NorsabexFlightBean flightBean) {
        //既非v2也非v3版本时无需过滤布局
        if (!NotificationLayoutTool.getInstance().featureVersionNorsabexUpgradeV2(flightBean)
                && !NotificationLayoutTool.getInstance().featureVersionNorsabexUpgradeV3(flightBean)) {
            return true;
        }

        boolean equalTimestamp = false;
        if (NotificationLayoutTool.getInstance().featureVersionNorsabexUpgradeV3(flightBean)) {
            if (flightBean != null &&
                    PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3.get(flightBean.getNotificationType())
                            != null) {
                int calculateTimeStamp = calculateCurrentTimeStampArea(flightBean);
                int expectTimeStamp = PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V3
                        .get(flightBean.getNotificationType());
                LogTool.d(TAG, "allowDisplayOnLocation:"
                        + flightBean.getNotificationType()
                        + "," + calculateTimeStamp + " --compare-- " + expectTimeStamp);
                // Passes when the current bucket bit is one of the bits set in the mask.
                equalTimestamp = (calculateTimeStamp & expectTimeStamp) != 0;
            }
        } else {
            if (flightBean != null &&
                    PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2.get(flightBean.getNotificationType())
                            != null) {
                int calculateTimeStamp = calculateCurrentTimeStampArea(flightBean);
                int expectTimeStamp = PANEL_SUPPORT_DISPLAY_TYPE_AND_TIMESTAMP_V2
                        .get(flightBean.getNotificationType());
                LogTool.d(TAG, "allowDisplayOnLocation:"
                        + flightBean.getNotificationType()
                        + "," + calculateTimeStamp + " --compare-- " + expectTimeStamp);
                // Same bit test as the V3 branch, using the V2 mask.
                equalTimestamp = (calculateTimeStamp & expectTimeStamp) != 0;
            }
        }

        return equalTimestamp;
    }

    /**
     * Returns 1 when more than 24h remain, 256 when under 5h, else 16. Boundaries fall into 16:
     * exactly 24h or exactly 5h left both give 16. A departure already in the past gives a
     * negative leftTime and so 256; 30h left gives 1, 3h left gives 256.
     */
    public static int calculateCurrentTimeStampArea(NorsabexFlightBean flightBean) {
        long flightPlanDepartTimeInMillis =
                FlightBeanUtils.getFlightPlanDepartTimeInMillis(flightBean);
        long leftTime = flightPlanDepartTimeInMillis - System.currentTimeMillis();

        if (leftTime > TIME_LONG_24H) {
            // 24h以上
            return 1;
        } else if (leftTime < TIME_LONG_5H) {
            // 5h以下
            return 256;
        } else {
            // 登机前24至5h前
            return 16;
        }

    }

    /**
     * Delegates to NotificationLayoutTool, which derives the jump link tag from the flight type
     * and the given view.
     */
    @Override
    public String getJumpLinkKey(Context context, View view) {
        return NotificationLayoutTool.getInstance().getJumpLinkTagByFlightType(context, view);
    }
}
