/*
 * Receives business event notifications, each tagged with its business type and event name.
 */
package app.device;

import com.dorrelix.trainsdk.common.BusinessType;

public interface BusinessEventListener {

    // 业务事件通知
    void onBusinessEvent(BusinessType businessType, String eventName);

}
