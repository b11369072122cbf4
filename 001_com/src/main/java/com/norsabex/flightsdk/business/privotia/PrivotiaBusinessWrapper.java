/*
 * Builds the view map for one flight notification bean, or an empty map when the bean cannot be
 * shown. A bean first passes a validity check on departure time and on how far ahead the departure
 * is. Its version then selects one of three pairs of supported-type list and adapter: version 10
 * and up, versions 5 to 9, or below 5. Finally the remove time and the notification type are
 * checked. The chosen adapter builds the view, which is returned as the only entry under
 * NORSABEX_KEY_NIGHT_PEARL. The three adapters are created once in the constructor and reused for
 * every call.
 */
package com.norsabex.flightsdk.business.privotia;

import android.content.Context;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.privotia.adapter.AodNorsaBexViewAdapterV1;
import com.norsabex.flightsdk.business.privotia.adapter.AodNorsaBexViewAdapterV2;
import com.norsabex.flightsdk.business.privotia.adapter.AodNorsaBexViewAdapterV3;
import com.norsabex.flightsdk.business.privotia.adapter.BaseAodNorsaBexViewAdapter;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivotiaBusinessWrapper extends DefaultBusinessWrapper {

    private static final String TAG = "PrivoTiaBusinessWrapper";
    /**
     * This is 86,400,000 ms, which fits in an int; it is widened to long when compared with
     * millisecond times.
     */
    private static final int HOUR_24 = 24 * 60 * 60 * 1000;
    private Context mContext;

    /**
     * Key under which generateView returns its single view.
     */
    public static final String NORSABEX_KEY_NIGHT_PEARL = "NIGHT_PEARL_VIEW";

    /**
     * Types still allowed when departure is more than 24 hours away; this check runs before any
     * version list is consulted.
     */
    private static final List<String> SUPPORT_FLIGHT_TYPE_LIST_OUT_24H = new ArrayList<>();
    /**
     * Types for version 10 and up; several types also appear in the other lists.
     */
    private static final List<String> SUPPORT_FLIGHT_TYPE_LIST_V3 = new ArrayList<>();
    /**
     * Types for versions 5 to 9.
     */
    private static final List<String> SUPPORT_FLIGHT_TYPE_LIST_V2 = new ArrayList<>();
    /**
     * Types for versions below 5.
     */
    private static final List<String> SUPPORT_FLIGHT_TYPE_LIST = new ArrayList<>();

    /**
     * One adapter per version group, each built in the constructor from the same context.
     */
    private BaseAodNorsaBexViewAdapter mAodTrainViewAdapterV1;
    private BaseAodNorsaBexViewAdapter mAodTrainViewAdapterV2;
    private BaseAodNorsaBexViewAdapter mAodTrainViewAdapterV3;

    static {
        SUPPORT_FLIGHT_TYPE_LIST_OUT_24H.add("norsabex_flight_dept_terminal_change_notification");
        SUPPORT_FLIGHT_TYPE_LIST_OUT_24H.add("norsabex_flight_tomorrowgo_notification");
        SUPPORT_FLIGHT_TYPE_LIST_OUT_24H.add("norsabex_flight_next_tomorrowgo_notification");

        SUPPORT_FLIGHT_TYPE_LIST_V3.add("norsabex_flight_todaygo_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V3.add("norsabex_flight_tomorrowgo_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V3.add("norsabex_flight_next_tomorrowgo_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V3.add("norsabex_flight_checked_in_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V3.add("norsabex_flight_securityCheck_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V3.add("norsabex_flight_before_45min_provider_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V3.add("norsabex_flight_boarding_start_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V3.add("norsabex_flight_boarding_urge_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V3.add("norsabex_flight_already_boarded_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V3.add("norsabex_flight_boarding_finish_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V3.add("norsabex_flight_take_off_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V3.add("norsabex_flight_arrived_dest_notication");
        SUPPORT_FLIGHT_TYPE_LIST_V3.add("norsabex_flight_bag_change_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V3.add("norsabex_flight_delay_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V3.add("norsabex_flight_boarding_gate_change_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V3.add("norsabex_flight_cancel_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V3.add("norsabex_flight_dept_terminal_change_notification");

        SUPPORT_FLIGHT_TYPE_LIST_V2.add("norsabex_flight_waitgo_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V2.add("norsabex_flight_online_checked_opend_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V2.add("norsabex_flight_book_opened_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V2.add("norsabex_flight_checked_in_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V2.add("norsabex_flight_securityCheck_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V2.add("norsabex_flight_check_in_overdue_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V2.add("norsabex_flight_before_45min_provider_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V2.add("norsabex_flight_boarding_start_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V2.add("norsabex_flight_boarding_urge_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V2.add("norsabex_flight_already_boarded_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V2.add("norsabex_flight_boarding_finish_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V2.add("norsabex_flight_take_off_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V2.add("norsabex_flight_arrived_dest_notication");
        SUPPORT_FLIGHT_TYPE_LIST_V2.add("norsabex_flight_bag_change_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V2.add("norsabex_flight_dept_terminal_change_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V2.add("norsabex_flight_boarding_gate_change_notification");
        SUPPORT_FLIGHT_TYPE_LIST_V2.add("norsabex_flight_cancel_notification");

        SUPPORT_FLIGHT_TYPE_LIST.add("norsabex_flight_departure_notification");
        SUPPORT_FLIGHT_TYPE_LIST.add("norsabex_flight_arrival_station_notification");
        SUPPORT_FLIGHT_TYPE_LIST.add("norsabex_flight_boarding_gate_change_notification");
        SUPPORT_FLIGHT_TYPE_LIST.add("norsabex_flight_check_in_overdue_notification");
        SUPPORT_FLIGHT_TYPE_LIST.add("norsabex_flight_baggage_notification");
        SUPPORT_FLIGHT_TYPE_LIST.add("norsabex_flight_cancel_notification");
        SUPPORT_FLIGHT_TYPE_LIST.add("norsabex_flight_boarding_start_notification");
        SUPPORT_FLIGHT_TYPE_LIST.add("norsabex_flight_take_off_notification");
        SUPPORT_FLIGHT_TYPE_LIST.add("norsabex_flight_boarding_finish_notification");
    }

    public PrivotiaBusinessWrapper(BusinessType businessType,
                                  IModuleCallback callback,
                                  Context context,
                                  IDevAbility devAbility) {
        super(businessType, callback, context, devAbility);
        mContext = context;
        LogTool.d(TAG, "PrivoTiaBusinessWrapper");
        mAodTrainViewAdapterV1 = new AodNorsaBexViewAdapterV1(mContext);
        mAodTrainViewAdapterV2 = new AodNorsaBexViewAdapterV2(mContext);
        mAodTrainViewAdapterV3 = new AodNorsaBexViewAdapterV3(mContext);
    }

    /**
     * Returns true for a null bean or a zero planned departure time. It also returns true when
     * departure is strictly more than 24 hours ahead and the type is not in the out-of-24h list.
     * For example, departure 30 hours ahead with "norsabex_flight_todaygo_notification" is
     * invalid, while "norsabex_flight_tomorrowgo_notification" passes. A departure already in the
     * past gives a negative difference and passes.
     */
    private boolean isInvalidData(NorsabexFlightBean bean) {
        if (bean == null || FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean) == 0) {
            LogTool.e(TAG, "NorsabexFlightBean is null or getFlightPlanDepartTimeInMillis is invalid");
            return true;
        }

        boolean isOuthour = FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean) - System.currentTimeMillis() > HOUR_24;
        boolean isSupportOuthourType = SUPPORT_FLIGHT_TYPE_LIST_OUT_24H.contains(bean.getNotificationType());
        if (isOuthour && !isSupportOuthourType) {
            LogTool.e(TAG, "NorsabexFlightBean is out 24h and not supported type");
            return true;
        }

        return false;
    }

    private boolean isSupportNorsaBexImprove(NorsabexFlightBean bean) {
        // Versions 5 to 9 use V2; version 10 and up are caught first by isSupportNorsaBexImprove3.
        return bean.getVersion() >= 5;
    }

    /**
     * Public and static so it can be checked without an instance; this threshold decides whether
     * the V3 list and adapter are used.
     */
    public static boolean isSupportNorsaBexImprove3(NorsabexFlightBean bean) {
        return bean.getVersion() >= 10;
    }

    @Override
    public Map<String, NorsabexUiView> generateView(NorsabexFlightBean bean) {
        LogTool.d(TAG, "generateView");

        // Each rejection returns a new empty HashMap rather than null.
        if (isInvalidData(bean)) {
            return new HashMap<>();
        }

        List<String> supportFlightTypeList;
        BaseAodNorsaBexViewAdapter mAodTrainViewAdapter;
        // The V3 check must come first, since version 12 also meets the version 5 threshold.
        // Traced: version 12 gives V3, version 7 gives V2, and version 4 gives V1.
        if (isSupportNorsaBexImprove3(bean)) {
            supportFlightTypeList = SUPPORT_FLIGHT_TYPE_LIST_V3;
            mAodTrainViewAdapter = mAodTrainViewAdapterV3;
        } else if (isSupportNorsaBexImprove(bean)) {
            supportFlightTypeList = SUPPORT_FLIGHT_TYPE_LIST_V2;
            mAodTrainViewAdapter = mAodTrainViewAdapterV2;
        } else {
            supportFlightTypeList = SUPPORT_FLIGHT_TYPE_LIST;
            mAodTrainViewAdapter = mAodTrainViewAdapterV1;
        }

        // A remove time equal to now already counts as timed out. The type must be in the list
        // chosen by version. For example, "norsabex_flight_delay_notification" is only in the V3
        // list, so a version 7 bean of that type gets an empty map.
        if (FlightBeanUtils.getRemoveTime(bean) <= System.currentTimeMillis() ||
                !supportFlightTypeList.contains(bean.getNotificationType())) {
            LogTool.d(TAG, "PrivoTia not support currentNotificationType or bean is timeout");
            return new HashMap<>();
        }

        NorsabexUiView asView = null;
        // An adapter exception is logged and treated the same as producing no view.
        try {
            asView = mAodTrainViewAdapter.innerGenerateView(bean);
        } catch (Exception e) {
            LogTool.e(TAG, "generateView Error" + e.getMessage());
        }

        // A view whose view collection is null or empty is dropped, so the caller gets an empty
        // map.
        if (asView == null || asView.getViews() == null || asView.getViews().isEmpty()) {
            return new HashMap<>();
        }
        Map<String, NorsabexUiView> uiViews = new HashMap<>();

        // The result always has exactly one entry when it is non-empty.
        uiViews.put(NORSABEX_KEY_NIGHT_PEARL, asView);
        return uiViews;
    }

}
