package com.norsabex.flightsdk.business.data;

/**
 * 与服务端和悬浮球交互action
 */

public interface NorsabexAction {

    /**
     * 悬浮球取消显示消息提醒
     */
    String ACTION_SERVER_CANCELSHOW = "cancelShow";

    /**
     * 悬浮球show或更新消息
     */
    String ACTION_SERVER_SHOWORUPDATE = "showOrUpdate";

    /**
     * 服务端禁用应用
     */
    String ACTION_SERVER_DISABLE_NORSABEX = "disableNorsabex";

    /**
     * 服务端禁用应用
     */
    String ACTION_SERVER_DISABLE_SUPERX_NORSABEX = "disableSuperxNorsabex";

    /**
     * 推送所有数据
     */
    String ACTION_SERVER_ALLDATA = "allData";

    /**
     * AIDL 绑定action
     */
    String ACTION_CLIENT_BIND = "bind";

    /**
     * AIDL 解绑action
     */
    String ACTION_CLIENT_UNBIND = "unbind";

    /**
     * AIDL 绑定异常action
     */
    String ACTION_CLIENT_BIND_EXCEPTION = "bindException";

    /**
     * aidl 解绑异常action
     */
    String ACTION_CLIENT_UNBIND_EXCEPTION = "unbindException";

    /**
     * 删除通知
     */
    String ACTION_CLIENT_DELETE_NOTIFICATION = "deleteNotification";


}
