/*
 * Command codes handled by onCommandExtra, show and hide status values, and the Bundle keys the
 * service and its callers share.
 */
package com.vivo.card.engine.sdk.widget;

public final class WidgetConstant {
    /**
     * Codes 30 to 43 are the switch cases in onCommandExtra; start listening is the only one it
     * handles while no host exists.
     */
    public static final int WIDGET_STOP_LISTENING = 37;
    public static final int WIDGET_START_LISTENING = 36;
    public static final int WIDGET_CONFIGURE_START_ACTIVITY = 35;
    public static final int WIDGET_DELETE_HOST = 34;
    public static final int WIDGET_ALLOCATE_WIDGET_ID = 33;
    public static final int WIDGET_DELETE_ID = 31;
    public static final int WIDGET_CLEAR_HOST_VIEWS = 30;
    public static final int WIDGET_ALL_WIDGET_ID = 32;
    /**
     * 交换老的AppWidgetHost
     */
    public static final int WIDGET_EXCHANGE_HOST_ID = 38;
    /**
     * Key for the id array read by both the host-exchange command and the remove-listening
     * command.
     */
    public static final String WIDGET_EXCHANGE_HOST_ID_ARRAY = "widgetIdArray";
    public static final String OLD_HOST_PACKAGENAME = "oldHostPackageName";

    /**
     * 移除指定桌面小部件的监听
     */
    public static final int WIDGET_REMOVE_LISTENING = 39;

    public static final String WIDGET_START_ACTIVITY_PARAM_VAR1 = "widget_start_activity_param_var1";
    public static final String WIDGET_START_ACTIVITY_PARAM_VAR2 = "widget_start_activity_param_var2";

    /**
     * Status values stored under WIDGET_STATUS_CHANGE by hideCard and showCard.
     */
    public static final int WIDGET_HIDE_STATE = 11;
    public static final int WIDGET_SHOW_STATE = 10;

    //====================Widget Reflect Control Method begin
    public static final int WIDGET_REFLECT_METHOD_PAUSE_WIDGET_UPDATE = 43;
    public static final int WIDGET_REFLECT_METHOD_NOTIFY_WIDGET_UPDATE = 42;
    public static final int WIDGET_REFLECT_METHOD_UPGRADE_CUSTOMER_WIDGET_WHITE_LIST = 41;
    public static final int WIDGET_REFLECT_METHOD_UPDATE_CUSTOMER_WIDGET_WHITE_LIST = 40;
    //====================Widget Reflect Control Method end

    public static final String WIDGET_ID = "widget_id";
    public static final String WIDGET_PROVIDER = "widget_provider";
    /**
     * Key for the id array in the ALL_WIDGET_ID reply and in the bundles stateChange reads.
     */
    public static final String WIDGET_ID_ARRAY = "widget_ids";
    public static final String WIDGET_ID_ALLOCATE = "widget_id_allocate";
    public static final String WIDGET_STATUS_CHANGE = "WIDGET_STATUS_CHANGE";
    /**
     * Failure code createCard passes to onFailure when no CardInfo could be built.
     */
    public static final int WIDGET_CREATE_FAILED = 20;
}
