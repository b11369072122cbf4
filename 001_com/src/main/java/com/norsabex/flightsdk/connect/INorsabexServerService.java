/*
 * Server-side contract that adds pushing a string to connected clients, and registering or
 * clearing a server controller.
 */
package com.norsabex.flightsdk.connect;

import com.norsabex.flightsdk.business.api.IServerController;
import com.norsabex.flightsdk.business.api.INorsabexBaseService;

public interface INorsabexServerService extends INorsabexBaseService {
    String callbackData(String response);

    // 注册控制器
    void registerController(IServerController controller);

    void unRegisterController();
}
