/*
 * String keys naming flight notification events, one per event kind, held as public static final
 * fields. Being compile-time constants, their values are copied into any class that uses them at
 * build time, so changing a value means rebuilding those classes. Several values do not repeat
 * their constant name letter for letter, so any comparison must use the field, not retyped text.
 */
package com.norsabex.flightsdk.common;

public class FlightAtomConstant {
    public static final String NORSABEX_FLIGHT_DEPARTURE_NOTIFICATION = "norsabex_flight_departure_notification";
    public static final String NORSABEX_FLIGHT_CANCEL_NOTIFICATION = "norsabex_flight_cancel_notification";
    public static final String NORSABEX_FLIGHT_DELAY_NOTIFICATION = "norsabex_flight_delay_notification";
    public static final String NORSABEX_FLIGHT_TAKE_OFF_NOTIFICATION = "norsabex_flight_take_off_notification";
    public static final String NORSABEX_FLIGHT_BAGGAGE_NOTIFICATION = "norsabex_flight_baggage_notification";
    public static final String NORSABEX_FLIGHT_CHECKED_IN_NOTIFICATION = "norsabex_flight_checked_in_notification";
    /**
     * For the three boarding keys the value puts boarding before start, urge or finish, the
     * reverse of the field names.
     */
    public static final String NORSABEX_FLIGHT_START_BOARDING_NOTIFICATION = "norsabex_flight_boarding_start_notification";
    public static final String NORSABEX_FLIGHT_URGE_BOARDING_NOTIFICATION = "norsabex_flight_boarding_urge_notification";
    public static final String NORSABEX_FLIGHT_FINISH_BOARDING_NOTIFICATION = "norsabex_flight_boarding_finish_notification";
    /**
     * The value ends in notication rather than notification; the not-checked-in key below is spelt
     * the same way.
     */
    public static final String NORSABEX_FLIGHT_ARRIVED_DEST_NOTIFICATION = "norsabex_flight_arrived_dest_notication";
    /**
     * The value ends with a trailing space, which is part of the key; trimming it would stop it
     * matching.
     */
    public static final String NORSABEX_FLIGHT_PURCHASE_TRIGGER_NOTIFICATION = "norsabex_flight_purchase_trigger_notification ";
    public static final String NORSABEX_FLIGHT_BOOK_OPENED_NOTIFICATION = "norsabex_flight_book_opened_notification";
    /**
     * The value spells opened as opend.
     */
    public static final String NORSABEX_FLIGHT_ONLINE_CHECKED_OPENED_NOTIFICATION = "norsabex_flight_online_checked_opend_notification";
    /**
     * Tomorrow and go are joined without an underscore in these values, as are todaygo and waitgo.
     */
    public static final String NORSABEX_FLIGHT_NEXT_TOMORROW_GO_NOTIFICATION = "norsabex_flight_next_tomorrowgo_notification";
    public static final String NORSABEX_FLIGHT_TOMORROW_GO_NOTIFICATION = "norsabex_flight_tomorrowgo_notification";
    public static final String NORSABEX_FLIGHT_TODAY_GO_NOTIFICATION = "norsabex_flight_todaygo_notification";
    public static final String NORSABEX_FLIGHT_WAIT_GO_NOTIFICATION = "norsabex_flight_waitgo_notification";
    public static final String NORSABEX_FLIGHT_BEFORE_45MIN_PROVIDER_NOTIFICATION = "norsabex_flight_before_45min_provider_notification";
    public static final String NORSABEX_FLIGHT_ALREADY_BOARDED_NOTIFICATION = "norsabex_flight_already_boarded_notification";
    /**
     * The value has a capital C in securityCheck, so any case-sensitive match needs that exact
     * case.
     */
    public static final String NORSABEX_FLIGHT_SECURITYCHECK_NOTIFICATION = "norsabex_flight_securityCheck_notification";
    public static final String NORSABEX_FLIGHT_NOT_CHECK_IN_NOTIFICATION = "norsabex_flight_not_check_in_notication";
    public static final String NORSABEX_FLIGHT_BAG_CHANGE_NOTIFICATION = "norsabex_flight_bag_change_notification";
    public static final String NORSABEX_FLIGHT_BAG_SUCCESS_NOTIFICATION = "norsabex_flight_bag_success_notification";
    public static final String NORSABEX_FLIGHT_CHECK_IN_OVERDUE_NOTIFICATION = "norsabex_flight_check_in_overdue_notification";
    public static final String NORSABEX_FLIGHT_LEAVE_STATION_NOTIFICATION = "norsabex_flight_leave_station_notification";
    public static final String NORSABEX_FLIGHT_ARRIVAL_STATION_NOTIFICATION = "norsabex_flight_arrival_station_notification";
    public static final String NORSABEX_FLIGHT_DEPT_TERMINAL_CHANGE_NOTIFICATION = "norsabex_flight_dept_terminal_change_notification";
    public static final String NORSABEX_FLIGHT_BOARDING_GATE_CHANGE_NOTIFICATION = "norsabex_flight_boarding_gate_change_notification";
}
