package com.norsabex.flightsdk.business.data;

/**
 * 上报action
 *
 */

public interface DataReportAction {

    /**
     * 按钮点击事件
     */
    String ACTION_REPORT_BUTTON_CLICK = "button_click";

    /**
     * 卡片点击事件
     */
    String ACTION_REPORT_CARD_CLICK = "card_click";

    /**
     * 批量删除action
     */
    String ACTION_DELETE_MULTI = "delete_multi";

    /**
     * 单个删除卡片action
     */
    String ACTION_DELETE_SINGLE = "delete_single";

    /**
     * 创建通知过程
     */
    String ACTION_REPORT_NOTIFICATION_CREATE = "notification_create";

    /**
     * api请求
     */
    String ACTION_API_REQUEST = "api_request";

    /**
     * api 响应
     */
    String ACTION_API_RESPONSE = "api_response";

}
