/*
 * Lets other code push strings to clients and set the controller through the registered service.
 */
package com.vivo.railwaysdk.connect;

import railway3.RailwayBindingQuery;
import railway3.RailwayTag;

public interface RailwayServiceApi extends RailwayTag {

    String callbackData(String data);

    void registerController(RailwayBindingQuery controller);
}
