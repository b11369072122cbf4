package com.dorrelix.trainsdk.connect;

import app.device.BaseServiceInterface;
import app.device.RailwayBindingController;

/**
 * Local contract through which other components reach RailwayService via ComponentRegistry.
 */
public interface RailwayServiceContract extends BaseServiceInterface {

    void registerController(RailwayBindingController controller);

    String callbackData(String data);

}
