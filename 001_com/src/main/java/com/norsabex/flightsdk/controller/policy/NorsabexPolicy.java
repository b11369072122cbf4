/*
 * Maps flight policy types to notification keys and picks a policy type for a card on request.
 * onPolicyChoose checks the host package and the card id, then fetches the card from the
 * NorsabexController singleton. It asks the factory's policy object to decide a type, and stores
 * the decided type's name on the card as its UI status. Both methods are static and share no
 * state.
 */
package com.norsabex.flightsdk.controller.policy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.NorsabexController;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;
import com.norsabex.flightsdk.controller.policy.impl.NorsabexPolicyFactory;

public class NorsabexPolicy {
    private static final String TAG = "NorsabexPolicy";

    /**
     * @param type
     * @return notification key for the policy type, or "" if none
     */
    public static String getPolicyNotification(PolicyType type){
        // A null type, or a type with no case below, yields the empty string, so callers get ""
        // rather than null.
        String result = "";
        if(type != null){
            switch (type){
                case BOOKOPENED:
                    result = "norsabex_flight_book_opened_notification";
                    break;
                case TICKETBUYED:
                    result = "norsabex_flight_purchase_trigger_notification ";
                    break;
                case CAROUSELCHANGE:
                    result = "norsabex_flight_bag_change_notification";
                    break;
                case ONLINEOPENED:
                    result = "norsabex_flight_online_checked_opend_notification";
                    break;
                case GATECHANGE:
                    result = "norsabex_flight_boarding_gate_change_notification";
                    break;
                case TERMINALCHANGE:
                    result = "norsabex_flight_dept_terminal_change_notification";
                    break;
                // The three provider reminder types, 45 minutes, 5 hours and 2 hours, all share a
                // single notification key.
                case PROVIDERBEFORE45MIN:
                case PROVIDERBEFORE5H:
                case PROVIDERBEFORE2H:
                    result = "norsabex_flight_before_45min_provider_notification";
                    break;
                case WAITGO:
                    result = "norsabex_flight_waitgo_notification";
                    break;
                case CHECKEDIN:
                    result = "norsabex_flight_checked_in_notification";
                    break;
                case SECURITYCHECKED:
                    result = "norsabex_flight_securityCheck_notification";
                    break;
                case BOARDSTART:
                    result = "norsabex_flight_boarding_start_notification";
                    break;
                case BOARDURGE:
                    result = "norsabex_flight_boarding_urge_notification";
                    break;
                case BOARDED:
                    result = "norsabex_flight_already_boarded_notification";
                    break;
                case BOARDEND:
                    result = "norsabex_flight_boarding_finish_notification";
                    break;
                case INFLIGHT:
                    result = "norsabex_flight_take_off_notification";
                    break;
                case ARRIVE:
                    result = "norsabex_flight_arrived_dest_notication";
                    break;
                case CANCEL:
                    result = "norsabex_flight_cancel_notification";
                    break;
                case DELAY:
                    result = "norsabex_flight_delay_notification";
                    break;
                case TODAYGO:
                    result  = "norsabex_flight_todaygo_notification";
                    break;
                case TOMORROWGO:
                    result = "norsabex_flight_tomorrowgo_notification";
                    break;
                case NEXTTOMORROWGO:
                    result = "norsabex_flight_next_tomorrowgo_notification";
                    break;
            }
        }
        return result;
    }

    /**
     * @param entry
     * @param cardId
     * @param args
     * @return the chosen policy type, or null
     */
    public static PolicyType onPolicyChoose(Context context,int entry, String cardId, Bundle args) {
        // Stays null when the package does not match, the card id is empty, or the controller has
        // no card for that id; in these cases the factory is not consulted and the card is not
        // touched.
        PolicyType result = null;

        // Policies are chosen only when running inside the single host application whose package
        // name is compared here; any other caller gets null.
        if (!TextUtils.equals(context.getPackageName(), "com.vivo.assistant")) {
            LogTool.d(TAG, "onPolicyChoose package name is not assistant");
            return result;
        }

        if (TextUtils.isEmpty(cardId)) {
            LogTool.d(TAG, "onPolicyChoose cardId is empty");
            return result;
        }

        if (!isEntryAllow(entry)){
            LogTool.d(TAG, "onPolicyChoose entry error");
        }

        NorsabexFlightBean bean = NorsabexController.getInstance(context).getData(cardId);
        if (bean == null) {
            LogTool.d(TAG, "onPolicyChoose data is null");
            return result;
        }

        // Within this method the factory is always asked with PolicyType.CANCEL together with the
        // entry. The policy it returns computes the resulting type from the entry, the card and
        // the extra args.
        result = NorsabexPolicyFactory.getPolicyByPolicyType(entry, PolicyType.CANCEL).onPolicy(entry, bean, args);
        if (result != null) {
            // The card object itself is changed, so the new UI status is not written to storage by
            // this call. A null result leaves the previous status in place.
            bean.setUiStatus(result.name());
        }
        return result;
    }

    /**
     * Accepts exactly the entry values 1, 2 and 3; any other value returns false.
     */
    private static boolean isEntryAllow(int entry) {
        return entry == 1 ||
                entry == 2
                || entry == 3;
    }
}
