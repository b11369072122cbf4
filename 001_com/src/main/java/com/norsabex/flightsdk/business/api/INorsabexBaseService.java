/*
 * Empty marker type extended by the alarm and network service interfaces.
 */
package com.norsabex.flightsdk.business.api;

public interface INorsabexBaseService {

}
