/*
 * Observer base that clients extend to receive scene events. Registration and unregistration go
 * through the SceneServiceManager singleton, passing the event id, the payload and the observer
 * itself as the callback, and the same instance is passed again when unregistering.
 */
package com.vivo.aisdk.scenesys.base;

import com.vivo.aisdk.scenesys.service.SceneServiceManager;

public abstract class SceneEventObserver implements IEventCallback {


    /**
     * 注册事件触发
     * @param event
     * @return
     */
    public int registerEvent(Event event) {
        // A null event returns 300 without calling the manager.
        if (event == null)
            return 300;
        int ret = SceneServiceManager.getInstance().registerEvent(event.getEventId(), event.getDataJson(), this);
        // pullUp is requested only when registration returned RESULT_OK. Its result then replaces
        // the registration result, so the caller sees the pullUp outcome.
        if (event.isPullUp() && ret == SceneSysConstant.RESULT_OK) {
            return SceneServiceManager.getInstance().pullUp(event.getEventId());
        }
        return ret;
    }


    /**
     * 取消注册监听事件
     * @param event
     */
    @Deprecated
    public void unregisterEvent(Event event) {
        SceneServiceManager.getInstance().unregisterEvent(event.getEventId(), this);
    }


    /**
     * 用事件id来反注册
     * @param eventId 预定义的eveentId
     */
    public void unregisterEvent(int eventId) {
        SceneServiceManager.getInstance().unregisterEvent(eventId, this);
    }

    /**
     * 取消所有注册监听事件
     */
    public void unregisterAllEvents() {
        SceneServiceManager.getInstance().unregisterAllEvents(this);
    }

}
