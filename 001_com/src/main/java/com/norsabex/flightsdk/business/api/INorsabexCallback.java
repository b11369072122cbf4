/*
 * Delivers named events tagged with a business type to listeners.
 */
package com.norsabex.flightsdk.business.api;

import com.norsabex.flightsdk.common.BusinessType;

public interface INorsabexCallback {
	
	public void onEvent(BusinessType business, final String eventName);

}
